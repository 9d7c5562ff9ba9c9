package evtabex;

/**
 * A {@code long} value of an annotation.
 */
final class LongValue extends ElementValue {

    LongValue(String name, long value) {
        super(name, value);
    }
}

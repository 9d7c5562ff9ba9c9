package evtabex;

/**
 * A {@code short} value of an annotation.
 */
final class ShortValue extends ElementValue {

    ShortValue(String name, short value) {
        super(name, value);
    }
}

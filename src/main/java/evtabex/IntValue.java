package evtabex;

/**
 * An {@code int} value of an annotation.
 */
final class IntValue extends ElementValue {

    IntValue(String name, int value) {
        super(name, value);
    }
}

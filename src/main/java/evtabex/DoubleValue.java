package evtabex;

/**
 * A {@code double} value of an annotation.
 */
final class DoubleValue extends ElementValue {

    DoubleValue(String name, double value) {
        super(name, value);
    }
}

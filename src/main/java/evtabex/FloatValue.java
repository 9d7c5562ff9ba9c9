package evtabex;

/**
 * A {@code float} value of an annotation.
 */
final class FloatValue extends ElementValue {

    FloatValue(String name, float value) {
        super(name, value);
    }
}

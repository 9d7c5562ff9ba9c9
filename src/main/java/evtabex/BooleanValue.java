package evtabex;

/**
 * A {@code boolean} value of an annotation.
 */
final class BooleanValue extends ElementValue {

    BooleanValue(String name, boolean value) {
        super(name, value);
    }
}

package evtabex;

/**
 * An array value of an annotation.
 */
final class ArrayValue extends ElementValue {

    ArrayValue(String name, ElementValue[] values) {
        super(name, values);
    }
}

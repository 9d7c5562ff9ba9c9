package evtabex;

/**
 * A class value of an annotation.
 */
final class TypeValue extends ElementValue {

    TypeValue(String name, TypeWithVisibility value) {
        super(name, value);
    }
}

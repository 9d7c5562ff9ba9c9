package evtabex;

/**
 * An enum constant value of an annotation, held as {@code Type.CONSTANT}.
 */
final class EnumValue extends ElementValue {

    EnumValue(String name, TypeDescriptor enumType, String constant) {
        super(name, enumType + "." + constant);
    }
}

package evtabex;

/**
 * The sort of a {@link TypeWithVisibility}.
 */
public enum TypeSort {

    CLASS,

    ARRAY,

    PRIMITIVE,

    VOID,

    TYPE_VARIABLE,

    UNRESOLVED_TYPE_VARIABLE,

    WILDCARD_TYPE,

    PARAMETERIZED_TYPE;

    /**
     * The sort stored as a byte.
     *
     * @param value the ordinal of the sort
     * @return the sort
     */
    public static TypeSort fromByte(byte value) {
        return values()[value];
    }
}

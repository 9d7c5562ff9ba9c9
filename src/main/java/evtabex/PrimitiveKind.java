/*
 * The eight primitive kinds; their declaration order is the index order that
 * PrimitiveType.fromIndex uses.
 */
package evtabex;

/**
 * A primitive kind.
 */
public enum PrimitiveKind {

    BYTE,

    CHAR,

    DOUBLE,

    FLOAT,

    INT,

    LONG,

    SHORT,

    BOOLEAN;

    public static PrimitiveKind[] cloneValues() {
        return values().clone();
    }

    /**
     * Unknown names throw IllegalArgumentException.
     */
    public static PrimitiveKind valueOfName(String name) {
        return Enum.valueOf(PrimitiveKind.class, name);
    }
}

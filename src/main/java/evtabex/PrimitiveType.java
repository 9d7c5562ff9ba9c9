/*
 * Models the eight primitive types as shared unannotated constants that can be found by keyword,
 * by descriptor letter or by index. Each one's TypeDescriptor is the lower-cased kind name with no
 * parent, so INT gives "int". withAnnotations returns a fresh instance of the same kind, so
 * annotated primitives are distinct objects from the constants.
 */
package evtabex;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A primitive type.
 */
public final class PrimitiveType extends TypeWithVisibility {
    public static final PrimitiveType BYTE = new PrimitiveType(PrimitiveKind.BYTE);
    public static final PrimitiveType CHAR = new PrimitiveType(PrimitiveKind.CHAR);
    public static final PrimitiveType DOUBLE = new PrimitiveType(PrimitiveKind.DOUBLE);
    public static final PrimitiveType FLOAT = new PrimitiveType(PrimitiveKind.FLOAT);
    public static final PrimitiveType INT = new PrimitiveType(PrimitiveKind.INT);
    public static final PrimitiveType LONG = new PrimitiveType(PrimitiveKind.LONG);
    public static final PrimitiveType SHORT = new PrimitiveType(PrimitiveKind.SHORT);
    public static final PrimitiveType BOOLEAN = new PrimitiveType(PrimitiveKind.BOOLEAN);
    /**
     * Maps each Java keyword to its constant; it is filled once by the static block and only read
     * afterwards, by findByName.
     */
    private static final Map<String, PrimitiveType> BY_NAME = new HashMap<String, PrimitiveType>();

    static {
        BY_NAME.put("byte", BYTE);
        BY_NAME.put("char", CHAR);
        BY_NAME.put("double", DOUBLE);
        BY_NAME.put("float", FLOAT);
        BY_NAME.put("int", INT);
        BY_NAME.put("long", LONG);
        BY_NAME.put("short", SHORT);
        BY_NAME.put("boolean", BOOLEAN);
    }

    private final PrimitiveKind kind;

    private PrimitiveType(PrimitiveKind kind) {
        this(kind, null);
    }

    private PrimitiveType(PrimitiveKind kind, AnnotationEntry[] annotations) {
        // Locale.ENGLISH keeps the lower-casing fixed; under a Turkish default locale, "INT" would
        // otherwise become a name with a dotless i.
        super(new TypeDescriptor(null, kind.name().toLowerCase(Locale.ENGLISH), true, false), annotations);
        this.kind = kind;
    }

    @Override
    public TypeSort getSort() {
        return TypeSort.PRIMITIVE;
    }

    /**
     * The primitive kind.
     *
     * @return the primitive kind
     */
    public PrimitiveKind getKind() {
        return kind;
    }

    @Override
    public PrimitiveType asPrimitive() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof check comes before the cast, so comparing with any other type returns
        // false instead of throwing.
        if (!(other instanceof PrimitiveType)) {
            return false;
        }
        PrimitiveType that = (PrimitiveType) other;
        return super.equals(other) && kind == that.kind;
    }

    @Override
    TypeWithVisibility withAnnotations(AnnotationEntry[] annotations) {
        // Returns a new object, not one of the constants, so compare annotated primitives by
        // equals or getKind rather than by identity.
        return new PrimitiveType(kind, annotations);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + kind.hashCode();
    }

    /**
     * Gives the class-file descriptor letter; LONG maps to 'J', and BOOLEAN is the only kind left
     * for the final 'Z'. It is the inverse of fromDescriptor.
     */
    char getDescriptorChar() {
        if (kind == PrimitiveKind.BYTE) {
            return 'B';
        }
        if (kind == PrimitiveKind.CHAR) {
            return 'C';
        }
        if (kind == PrimitiveKind.DOUBLE) {
            return 'D';
        }
        if (kind == PrimitiveKind.FLOAT) {
            return 'F';
        }
        if (kind == PrimitiveKind.INT) {
            return 'I';
        }
        if (kind == PrimitiveKind.LONG) {
            return 'J';
        }
        if (kind == PrimitiveKind.SHORT) {
            return 'S';
        }
        return 'Z';
    }

    /**
     * The lookup is case-sensitive; "Int" or "void" returns null.
     */
    static PrimitiveType findByName(String name) {
        return BY_NAME.get(name);
    }

    /**
     * Any other letter, such as 'V' or 'L', returns null.
     */
    static PrimitiveType fromDescriptor(char ch) {
        switch (ch) {
            case 'B':
                return BYTE;
            case 'C':
                return CHAR;
            case 'D':
                return DOUBLE;
            case 'F':
                return FLOAT;
            case 'I':
                return INT;
            case 'J':
                return LONG;
            case 'S':
                return SHORT;
            case 'Z':
                return BOOLEAN;
            default:
                return null;
        }
    }

    /**
     * Index i gives the constant whose kind has ordinal i; anything outside 0 to 7 throws
     * IllegalArgumentException.
     */
    static PrimitiveType fromIndex(int index) {
        switch (index) {
            case 0:
                return BYTE;
            case 1:
                return CHAR;
            case 2:
                return DOUBLE;
            case 3:
                return FLOAT;
            case 4:
                return INT;
            case 5:
                return LONG;
            case 6:
                return SHORT;
            case 7:
                return BOOLEAN;
            default:
                throw new IllegalArgumentException();
        }
    }
}

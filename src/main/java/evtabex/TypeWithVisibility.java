package evtabex;

import java.util.Arrays;

/**
 * A type with its name and type annotations.
 */
public abstract class TypeWithVisibility {

    /**
     * Empty array
     */
    public static final TypeWithVisibility[] EMPTY = new TypeWithVisibility[0];

    private final TypeDescriptor typeDescriptor;
    private final AnnotationEntry[] annotations;

    TypeWithVisibility(TypeDescriptor typeDescriptor, AnnotationEntry[] annotations) {
        this.typeDescriptor = typeDescriptor;
        this.annotations = annotations == null ? AnnotationEntry.EMPTY_ARRAY : annotations;
    }

    /**
     * Creates the type of a descriptor stored with its sort.
     *
     * @param type the name of the type; for an array, its JVM descriptor
     * @param sort the sort of the type
     * @return the type
     * @throws IllegalArgumentException for a sort that is not stored by name
     */
    static TypeWithVisibility create(TypeDescriptor type, TypeSort sort) {
        switch (sort) {
            case CLASS:
                return new TypeReference(type);
            case PRIMITIVE:
                return PrimitiveType.findByName(type.toString());
            case VOID:
                return VoidType.INSTANCE;
            case ARRAY: {
                String name = type.getName('/');
                int dimensions = 0;
                while (name.charAt(dimensions) == '[') {
                    dimensions++;
                }
                TypeWithVisibility component = PrimitiveType.fromDescriptor(name.charAt(dimensions));
                if (component == null) {
                    String className = name.substring(dimensions + 1, name.length() - 1);
                    component = new TypeReference(new NameInterner().internName(className, '/'));
                }
                return new ArrayType(component, dimensions);
            }
            case TYPE_VARIABLE:
            case UNRESOLVED_TYPE_VARIABLE:
                return new TypeVariableReference(type.toString());
            default:
                throw new IllegalArgumentException("Unsupported type sort: " + sort);
        }
    }

    /**
     * The name of this type.
     *
     * @return the type descriptor
     */
    public TypeDescriptor getTypeDescriptor() {
        return typeDescriptor;
    }

    AnnotationEntry[] getAnnotationArray() {
        return annotations;
    }

    void appendAnnotations(StringBuilder builder) {
        for (AnnotationEntry annotation : annotations) {
            builder.append(annotation).append(' ');
        }
    }

    /**
     * The sort of this type.
     *
     * @return the sort
     */
    public abstract TypeSort getSort();

    /**
     * This type as a parameterized type.
     *
     * @return this type
     * @throws IllegalStateException if this is not a parameterized type
     */
    public ParameterizedTypeImpl asParameterized() {
        throw new IllegalStateException("Not a parameterized type: " + this);
    }

    /**
     * This type as a primitive type.
     *
     * @return this type
     * @throws IllegalStateException if this is not a primitive type
     */
    public PrimitiveType asPrimitive() {
        throw new IllegalStateException("Not a primitive type: " + this);
    }

    ClassType asClassType() {
        throw new IllegalStateException("Not a type variable: " + this);
    }

    abstract TypeWithVisibility withAnnotations(AnnotationEntry[] annotations);

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        TypeWithVisibility that = (TypeWithVisibility) other;
        return typeDescriptor.equals(that.typeDescriptor) && Arrays.equals(annotations, that.annotations);
    }

    @Override
    public int hashCode() {
        return 31 * typeDescriptor.hashCode() + Arrays.hashCode(annotations);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        appendAnnotations(builder);
        return builder.append(typeDescriptor).toString();
    }
}

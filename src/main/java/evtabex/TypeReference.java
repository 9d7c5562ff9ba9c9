/*
 * Names a class type by its descriptor alone, with sort CLASS. It starts without annotations, and
 * withAnnotations copies the descriptor with new ones.
 */
package evtabex;

/**
 * A reference to a class by its name.
 */
final class TypeReference extends TypeWithVisibility {

    TypeReference(TypeDescriptor type) {
        this(type, null);
    }

    private TypeReference(TypeDescriptor type, AnnotationEntry[] annotations) {
        super(type, annotations);
    }

    @Override
    public TypeSort getSort() {
        return TypeSort.CLASS;
    }

    @Override
    TypeReference withAnnotations(AnnotationEntry[] annotations) {
        return new TypeReference(getTypeDescriptor(), annotations);
    }
}

/*
 * Represents the void type as one shared annotation-free instance; attaching annotations builds a
 * separate copy.
 */
package evtabex;

/**
 * The {@code void} type.
 */
final class VoidType extends TypeWithVisibility {

    static final VoidType INSTANCE = new VoidType(null);

    private VoidType(AnnotationEntry[] annotations) {
        super(new TypeDescriptor(null, "void", true, false), annotations);
    }

    @Override
    public TypeSort getSort() {
        return TypeSort.VOID;
    }

    @Override
    VoidType withAnnotations(AnnotationEntry[] annotations) {
        // A fresh object keeps the shared INSTANCE unannotated.
        return new VoidType(annotations);
    }
}

/*
 * Stands for a type variable known only by name, with sort UNRESOLVED_TYPE_VARIABLE. The
 * parentless descriptor prints as the bare name.
 */
package evtabex;

/**
 * A type variable that is not (yet) resolved to its declaration.
 */
final class TypeVariableReference extends TypeWithVisibility {

    TypeVariableReference(String name) {
        this(name, null);
    }

    private TypeVariableReference(String name, AnnotationEntry[] annotations) {
        super(new TypeDescriptor(null, name, true, false), annotations);
    }

    String getName() {
        return getTypeDescriptor().getSimpleName();
    }

    @Override
    public TypeSort getSort() {
        return TypeSort.UNRESOLVED_TYPE_VARIABLE;
    }

    @Override
    TypeVariableReference withAnnotations(AnnotationEntry[] annotations) {
        // Rebuilding from the simple name keeps the descriptor equal, so copies differ only in
        // annotations.
        return new TypeVariableReference(getName(), annotations);
    }
}

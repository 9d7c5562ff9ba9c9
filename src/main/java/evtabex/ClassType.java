package evtabex;

/**
 * A declared type variable with its bounds.
 */
final class ClassType extends TypeWithVisibility {

    private final TypeWithVisibility[] bounds;
    private final boolean implicitObjectBound;

    /**
     * Creates a type variable.
     *
     * @param name                the name of the variable
     * @param bounds              its bounds
     * @param annotations         its annotations, or null
     * @param implicitObjectBound true when no class bound is declared, only interface bounds
     */
    ClassType(String name, TypeWithVisibility[] bounds, AnnotationEntry[] annotations, boolean implicitObjectBound) {
        super(new TypeDescriptor(null, name, true, false), annotations);
        this.bounds = bounds;
        this.implicitObjectBound = implicitObjectBound;
    }

    String getName() {
        return getTypeDescriptor().getSimpleName();
    }

    TypeWithVisibility[] getTypeArguments() {
        return bounds;
    }

    ClassType withTypeArgument(int index, TypeWithVisibility bound) {
        TypeWithVisibility[] copy = bounds.clone();
        copy[index] = bound;
        return new ClassType(getName(), copy, getAnnotationArray(), implicitObjectBound);
    }

    @Override
    public TypeSort getSort() {
        return TypeSort.TYPE_VARIABLE;
    }

    @Override
    ClassType asClassType() {
        return this;
    }

    @Override
    ClassType withAnnotations(AnnotationEntry[] annotations) {
        return new ClassType(getName(), bounds, annotations, implicitObjectBound);
    }
}

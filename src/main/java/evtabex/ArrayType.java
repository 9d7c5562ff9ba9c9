/*
 * Holds an array type as its component plus a dimension count. The name is built once in the
 * constructor, and withAnnotations rebuilds the type from the same parts.
 */
package evtabex;

/**
 * An array type; its name is the component's followed by {@code []} per dimension.
 */
final class ArrayType extends TypeWithVisibility {

    private final TypeWithVisibility component;
    private final int dimensions;

    ArrayType(TypeWithVisibility component, int dimensions) {
        this(component, dimensions, null);
    }

    private ArrayType(TypeWithVisibility component, int dimensions, AnnotationEntry[] annotations) {
        // The component's text, annotations included, leads the name; a component printed as
        // demo.Config with dimensions 2 gives demo.Config[][].
        super(new TypeDescriptor(null, component + "[]".repeat(dimensions), true, false), annotations);
        this.component = component;
        this.dimensions = dimensions;
    }

    @Override
    public TypeSort getSort() {
        return TypeSort.ARRAY;
    }

    @Override
    ArrayType withAnnotations(AnnotationEntry[] annotations) {
        return new ArrayType(component, dimensions, annotations);
    }
}

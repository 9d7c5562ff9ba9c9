/*
 * Models a wildcard type argument whose descriptor name comes from an optional bound and a
 * direction flag; adding annotations yields a new wildcard keeping both.
 */
package evtabex;

/**
 * A wildcard type argument; its name is {@code ?}, {@code ? extends B} or {@code ? super B}.
 */
final class WildcardType extends TypeWithVisibility {

    private final TypeWithVisibility bound;
    private final boolean upper;

    WildcardType(TypeWithVisibility bound, boolean upper) {
        this(bound, upper, null);
    }

    private WildcardType(TypeWithVisibility bound, boolean upper, AnnotationEntry[] annotations) {
        // A null bound names it "?" whatever upper is; a bound B with upper false gives "? super "
        // followed by B's string form.
        super(new TypeDescriptor(null, bound == null ? "?" : (upper ? "? extends " : "? super ") + bound, true, false),
                annotations);
        this.bound = bound;
        this.upper = upper;
    }

    @Override
    public TypeSort getSort() {
        return TypeSort.WILDCARD_TYPE;
    }

    @Override
    WildcardType withAnnotations(AnnotationEntry[] annotations) {
        // Bound and direction carry over unchanged.
        return new WildcardType(bound, upper, annotations);
    }
}

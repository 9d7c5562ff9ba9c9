package evtabex;

/**
 * A declaration of a type inside what encloses it.
 */
public abstract class TypeDeclaration {

    private final AnnotationTarget enclosing;
    private final TypeWithVisibility type;

    TypeDeclaration(AnnotationTarget enclosing) {
        this(enclosing, null);
    }

    TypeDeclaration(AnnotationTarget enclosing, TypeWithVisibility type) {
        this.enclosing = enclosing;
        this.type = type;
    }

    /**
     * What encloses this declaration.
     *
     * @return the enclosing target
     */
    public AnnotationTarget getEnclosing() {
        return enclosing;
    }

    /**
     * The declared type.
     *
     * @return the type, or null
     */
    public TypeWithVisibility getType() {
        return type;
    }
}

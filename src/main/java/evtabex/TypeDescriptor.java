package evtabex;

/**
 * The name of a class or package, held as a chain of components.
 */
public final class TypeDescriptor {

    /**
     * The descriptor of {@code java.lang.Object}.
     */
    public static final TypeDescriptor OBJECT = new TypeDescriptor(
            new TypeDescriptor(new TypeDescriptor(null, "java", true, false), "lang", true, false),
            "Object", true, false);

    private final TypeDescriptor parent;
    private final String local;
    private final boolean innerClass;

    /**
     * Creates a descriptor.
     *
     * @param parent        the enclosing package or class, or null
     * @param local         the local part of the name
     * @param componentized whether the name is built from components (always true here)
     * @param innerClass    whether this is an inner class of its parent, joined with {@code $}
     */
    public TypeDescriptor(TypeDescriptor parent, String local, boolean componentized, boolean innerClass) {
        this.parent = parent;
        this.local = local;
        this.innerClass = innerClass;
    }

    /**
     * The enclosing package or class.
     *
     * @return the parent, or null
     */
    public TypeDescriptor getParent() {
        return parent;
    }

    /**
     * The local part of the name.
     *
     * @return the simple name
     */
    public String getSimpleName() {
        return local;
    }

    /**
     * The full name, its components joined with a separator, or {@code $} before an inner class.
     *
     * @param separator the separator between components
     * @return the full name
     */
    public String getName(char separator) {
        if (parent == null) {
            return local;
        }
        return parent.getName(separator) + (innerClass ? '$' : separator) + local;
    }

    @Override
    public String toString() {
        return getName('.');
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TypeDescriptor && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}

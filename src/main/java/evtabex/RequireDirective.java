package evtabex;

/**
 * A descriptor for a {@code requires} directive.
 */
public final class RequireDirective {
    /**
     * The two bits are tested separately, and both may be set.
     */
    private static final int TRANSITIVE_FLAG = 0x20;
    private static final int STATIC_FLAG = 0x40;

    private final TypeDescriptor module;
    private final int flags;
    private final String compiledVersion;

    RequireDirective(TypeDescriptor module, int flags, String compiledVersion) {
        this.module = module;
        this.flags = flags;
        this.compiledVersion = compiledVersion;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("requires ");
        // static is printed before transitive, as in "requires static transitive m@1".
        if (isStatic()) {
            builder.append("static ");
        }
        if (isTransitive()) {
            builder.append("transitive ");
        }
        builder.append(module.toString());
        // A null version leaves out the '@' part.
        if (compiledVersion != null) {
            builder.append('@').append(compiledVersion);
        }
        return builder.toString();
    }

    /**
     * The module required by this directive.
     *
     * @return the required module
     */
    public TypeDescriptor getModule() {
        return module;
    }

    /**
     * The flags for this directive.
     *
     * @return the flags (0 if none)
     */
    public int getFlags() {
        return flags;
    }

    /**
     * The module version.
     *
     * @return the module version
     */
    public String getCompiledVersion() {
        return compiledVersion;
    }

    public boolean isStatic() {
        return (flags & STATIC_FLAG) != 0;
    }

    public boolean isTransitive() {
        return (flags & TRANSITIVE_FLAG) != 0;
    }
}

package evtabex;

import java.util.Collections;
import java.util.List;

/**
 * A descriptor for a {@code exports} directive.
 */
public final class ExportDirective {

    private final TypeDescriptor exportedPackage;
    private final int flags;
    private final List<TypeDescriptor> targets;

    ExportDirective(TypeDescriptor exportedPackage, int flags, List<TypeDescriptor> targets) {
        this.exportedPackage = exportedPackage;
        this.flags = flags;
        // The list is stored as passed, without a copy. getTargetsRaw and getTargets both see
        // later changes to it.
        this.targets = targets;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("exports ").append(exportedPackage.toString());
        // An empty target list prints no clause. Otherwise the output reads, for example, "exports
        // p to a, b".
        if (!targets.isEmpty()) {
            builder.append(" to ");
            int n = targets.size();
            for (int i = 0; i < n; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(targets.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * The package exported by this directive.
     *
     * @return the exported package
     */
    public TypeDescriptor getPackage() {
        return exportedPackage;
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
     * Returns true if this directive is targeted.
     *
     * @return true if this directive is targeted
     */
    public boolean hasTargets() {
        return !targets.isEmpty();
    }

    List<TypeDescriptor> getTargetsRaw() {
        return targets;
    }

    /**
     * The targets of this directive.
     *
     * @return the targets
     */
    public List<TypeDescriptor> getTargets() {
        // A read-only view over the same stored list, not a snapshot.
        return Collections.unmodifiableList(targets);
    }
}

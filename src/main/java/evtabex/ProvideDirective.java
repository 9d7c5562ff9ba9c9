/*
 * Holds a provides directive's service and its implementation types; toString prints "provides",
 * the service, then "with" and the comma-separated implementations, leaving out the "with" part
 * when the list is empty.
 */
package evtabex;

import java.util.Collections;
import java.util.List;

/**
 * A descriptor for a {@code provides} directive.
 */
public final class ProvideDirective {

    private final TypeDescriptor service;
    /**
     * Stored as given without copying, so later changes to the caller's list show through both
     * accessors.
     */
    private final List<TypeDescriptor> implementations;

    ProvideDirective(TypeDescriptor service, List<TypeDescriptor> implementations) {
        this.service = service;
        this.implementations = implementations;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("provides ").append(service.toString());
        if (!implementations.isEmpty()) {
            builder.append(" with ");
            int n = implementations.size();
            for (int i = 0; i < n; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(implementations.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * The service provided by this directive.
     *
     * @return the service
     */
    public TypeDescriptor getService() {
        return service;
    }

    /**
     * Returns the stored list itself, which lets package code change it; getImplementations wraps
     * the same list read-only.
     */
    List<TypeDescriptor> getImplementationsRaw() {
        return implementations;
    }

    /**
     * The implementations of this directive.
     *
     * @return the implementations
     */
    public List<TypeDescriptor> getImplementations() {
        return Collections.unmodifiableList(implementations);
    }
}

package evtabex;

import java.util.Comparator;

/**
 * An annotation, its target and its values.
 */
public final class AnnotationEntry {

    /**
     * Empty array
     */
    public static final AnnotationEntry[] EMPTY_ARRAY = new AnnotationEntry[0];

    /**
     * Orders annotations by the name of their type.
     */
    public static final Comparator<AnnotationEntry> TYPE_COMPARATOR =
            Comparator.comparing(entry -> entry.getType().toString());

    private final TypeDescriptor type;
    private final AnnotationTarget target;
    private final ElementValue[] values;

    AnnotationEntry(TypeDescriptor type, AnnotationTarget target, ElementValue[] values) {
        this.type = type;
        this.target = target;
        this.values = values;
    }

    /**
     * The type of this annotation.
     *
     * @return the annotation type
     */
    public TypeDescriptor getType() {
        return type;
    }

    /**
     * What this annotation sits on.
     *
     * @return the target, or null for a nested annotation
     */
    public AnnotationTarget getTarget() {
        return target;
    }

    /**
     * The values of this annotation.
     *
     * @return the values
     */
    public ElementValue[] getValues() {
        return values;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("@").append(type).append('(');
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(values[i]);
        }
        return builder.append(')').toString();
    }
}

package evtabex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A member of the index with its annotations.
 */
public final class MemberAnnotations implements AnnotationTarget {

    private final TypeDescriptor name;
    private final TypeReference returnType;
    private final short flags;
    private final TypeWithVisibility[] parameters;
    private final boolean bridge;

    private Map<TypeDescriptor, List<AnnotationEntry>> annotations = Collections.emptyMap();
    private ModuleDescriptor module;

    MemberAnnotations(TypeDescriptor name, TypeReference returnType, short flags, TypeWithVisibility[] parameters,
            boolean bridge) {
        this.name = name;
        this.returnType = returnType;
        this.flags = flags;
        this.parameters = parameters;
        this.bridge = bridge;
    }

    /**
     * The name of this member.
     *
     * @return the name
     */
    public TypeDescriptor getName() {
        return name;
    }

    TypeReference getReturnType() {
        return returnType;
    }

    @Override
    public short getFlags() {
        return flags;
    }

    TypeWithVisibility[] getParameters() {
        return parameters;
    }

    /**
     * Whether this member is a bridge.
     *
     * @return true for a bridge
     */
    public boolean isBridge() {
        return bridge;
    }

    void setAnnotations(Map<TypeDescriptor, List<AnnotationEntry>> annotations) {
        this.annotations = annotations;
    }

    /**
     * All annotations of this member.
     *
     * @return the annotations
     */
    public Collection<AnnotationEntry> getAnnotations() {
        List<AnnotationEntry> all = new ArrayList<>();
        for (List<AnnotationEntry> entries : annotations.values()) {
            all.addAll(entries);
        }
        return all;
    }

    /**
     * The first annotation of a type.
     *
     * @param type the annotation type
     * @return the annotation, or null if there is none
     */
    public AnnotationEntry findAnnotation(TypeDescriptor type) {
        List<AnnotationEntry> entries = annotations.get(type);
        return entries == null || entries.isEmpty() ? null : entries.get(0);
    }

    /**
     * The annotations of a type whose target has a visibility.
     *
     * @param type       the annotation type
     * @param visibility the visibility of the target
     * @return the matching annotations
     */
    public List<AnnotationEntry> findAnnotations(TypeDescriptor type, Visibility visibility) {
        List<AnnotationEntry> found = new ArrayList<>();
        for (AnnotationEntry entry : annotations.getOrDefault(type, Collections.<AnnotationEntry>emptyList())) {
            if (Visibility.of(entry.getTarget().getFlags()) == visibility) {
                found.add(entry);
            }
        }
        return found;
    }

    void setModule(ModuleDescriptor module) {
        this.module = module;
    }

    /**
     * The module this member describes.
     *
     * @return the module, or null
     */
    public ModuleDescriptor getModule() {
        return module;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}

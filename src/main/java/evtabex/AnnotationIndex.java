package evtabex;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An annotation index: the annotations by type and the members by name, result and argument.
 */
public final class AnnotationIndex {

    private final Map<TypeDescriptor, List<AnnotationEntry>> annotationsByType;
    private final Map<TypeDescriptor, List<MemberAnnotations>> membersByResult;
    private final Map<TypeDescriptor, List<MemberAnnotations>> membersByArgument;
    private final Map<TypeDescriptor, MemberAnnotations> memberByName;

    private AnnotationIndex(Map<TypeDescriptor, List<AnnotationEntry>> annotationsByType,
            Map<TypeDescriptor, List<MemberAnnotations>> membersByResult,
            Map<TypeDescriptor, List<MemberAnnotations>> membersByArgument,
            Map<TypeDescriptor, MemberAnnotations> memberByName) {
        this.annotationsByType = annotationsByType;
        this.membersByResult = membersByResult;
        this.membersByArgument = membersByArgument;
        this.memberByName = memberByName;
    }

    /**
     * Creates an index; this format has no per-member map, so nothing of {@code perMember} is kept.
     */
    static AnnotationIndex of(Map<TypeDescriptor, List<AnnotationEntry>> annotationsByType,
            Map<TypeDescriptor, List<MemberAnnotations>> membersByResult,
            Map<TypeDescriptor, List<MemberAnnotations>> membersByArgument,
            Map<TypeDescriptor, MemberAnnotations> memberByName,
            Map<MemberAnnotations, Map<TypeDescriptor, List<AnnotationEntry>>> perMember) {
        return new AnnotationIndex(annotationsByType, membersByResult, membersByArgument, memberByName);
    }

    /**
     * The annotations of a type.
     *
     * @param annotationType the annotation type
     * @return the annotations, empty if there are none
     */
    public List<AnnotationEntry> getAnnotations(TypeDescriptor annotationType) {
        return listOf(annotationsByType, annotationType);
    }

    /**
     * The members that return a type.
     *
     * @param type the result type
     * @return the members, empty if there are none
     */
    public List<MemberAnnotations> getMembersByResult(TypeDescriptor type) {
        return listOf(membersByResult, type);
    }

    /**
     * The members that take a type as an argument.
     *
     * @param type the argument type
     * @return the members, empty if there are none
     */
    public List<MemberAnnotations> getMembersByArgument(TypeDescriptor type) {
        return listOf(membersByArgument, type);
    }

    /**
     * The member of a name.
     *
     * @param name the member's name
     * @return the member, or null
     */
    public MemberAnnotations getMember(TypeDescriptor name) {
        return memberByName.get(name);
    }

    private static <T> List<T> listOf(Map<TypeDescriptor, List<T>> map, TypeDescriptor key) {
        return Collections.unmodifiableList(map.getOrDefault(key, Collections.<T>emptyList()));
    }
}

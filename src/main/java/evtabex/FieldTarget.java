/*
 * Models an annotated field: its owner, name and type go to ReferenceEntry, while the access flags
 * stay here.
 */
package evtabex;

/**
 * A field as the target of an annotation.
 */
final class FieldTarget extends ReferenceEntry implements AnnotationTarget {

    private final short flags;

    FieldTarget(MemberAnnotations owner, byte[] encodedName, TypeWithVisibility type, short flags) {
        super(owner, new AnnotatedType(encodedName, type));
        this.flags = flags;
    }

    @Override
    public short getFlags() {
        return flags;
    }
}

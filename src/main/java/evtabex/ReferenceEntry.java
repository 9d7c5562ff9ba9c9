package evtabex;

/**
 * A field of a member.
 */
public class ReferenceEntry {

    private final MemberAnnotations owner;
    private final AnnotatedType field;

    ReferenceEntry(MemberAnnotations owner, AnnotatedType field) {
        this.owner = owner;
        this.field = field;
    }

    /**
     * The member that holds the field.
     *
     * @return the owner
     */
    public MemberAnnotations getOwner() {
        return owner;
    }

    /**
     * The name of the field.
     *
     * @return the name
     */
    public String getName() {
        return field.getName();
    }

    /**
     * The type of the field.
     *
     * @return the type
     */
    public TypeWithVisibility getType() {
        return field.getType();
    }

    @Override
    public String toString() {
        return field.describe(owner);
    }
}

package evtabex;

import java.util.AbstractList;

/**
 * A {@link java.util.List} of {@link ReferenceEntry}s for the members of a {@link MemberAnnotations},
 * optionally looked up through an index table.
 */
class ReferenceList extends AbstractList {

    private final AnnotatedType[] members;

    private final MemberAnnotations owner;

    private final byte[] indexes;

    public ReferenceList(MemberAnnotations owner, AnnotatedType[] members, byte[] indexes) {
        this.owner = owner;
        this.members = members;
        this.indexes = indexes;
    }

    public ReferenceEntry getRefAt(int i) {

        // A non-empty index table maps position i through an unsigned byte, reaching members
        // 0..255. size() is always members.length, so such a table needs at least that many
        // entries.
        AnnotatedType m = indexes.length > 0 ? members[indexes[i] & 0xFF] : members[i];
        // A new entry is built on every call; none are cached.
        return new ReferenceEntry(owner, m);
    }

    @Override
    public int size() {
        return members.length;
    }

    @Override
    public Object get(int i) {
        return getRefAt(i);
    }
}

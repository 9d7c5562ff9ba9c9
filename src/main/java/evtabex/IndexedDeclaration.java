package evtabex;

/**
 * A type declaration with a count.
 */
public abstract class IndexedDeclaration extends TypeDeclaration {
    private short count;
    private boolean counted;

    IndexedDeclaration(AnnotationTarget target, int count) {
        super(target);
        // Stored in a short, so only the low 16 bits are kept. getCount reads them back unsigned.
        this.count = (short) count;
    }

    IndexedDeclaration(AnnotationTarget target, TypeWithVisibility type, int count) {
        super(target, type);
        this.count = (short) count;
    }

    // Increments the count at most once
    void markCounted() {
        // The flag turns repeat calls into no-ops, so one declaration adds at most one.
        if (!counted) {
            ++count;
            counted = true;
        }
    }

    /**
     * The count of this declaration, read as an unsigned value.
     *
     * @return the count (>= 0)
     */
    public final int getCount() {
        // The mask undoes sign extension. For example, (short) 40000 reads back as 40000 rather
        // than -25536.
        return count & 0xffff;
    }
}

package evtabex;

/**
 * The visibility given by access flags.
 */
public enum Visibility {

    PUBLIC,

    PROTECTED,

    PACKAGE,

    PRIVATE;

    private static final int ACC_PUBLIC = 0x0001;
    private static final int ACC_PRIVATE = 0x0002;
    private static final int ACC_PROTECTED = 0x0004;

    /**
     * The visibility of access flags.
     *
     * @param flags the access flags
     * @return the visibility
     */
    public static Visibility of(int flags) {
        if ((flags & ACC_PUBLIC) != 0) {
            return PUBLIC;
        }
        if ((flags & ACC_PRIVATE) != 0) {
            return PRIVATE;
        }
        if ((flags & ACC_PROTECTED) != 0) {
            return PROTECTED;
        }
        return PACKAGE;
    }
}

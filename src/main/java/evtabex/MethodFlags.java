package evtabex;

/**
 * The flags of a method target.
 */
final class MethodFlags {

    static final MethodFlags DEFAULT = new MethodFlags();
}

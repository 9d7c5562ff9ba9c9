package evtabex;

/**
 * What an annotation sits on.
 */
public interface AnnotationTarget {

    /**
     * The access flags of what is annotated.
     *
     * @return the access flags
     */
    short getFlags();
}

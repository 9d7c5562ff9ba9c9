package evtabex;

/**
 * Helps with the annotations of an {@link AnnotatedType}.
 */
final class AnnotationHelper {
}

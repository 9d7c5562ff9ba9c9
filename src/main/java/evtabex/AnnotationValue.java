package evtabex;

/**
 * A nested annotation value of an annotation.
 */
final class AnnotationValue extends ElementValue {

    AnnotationValue(String name, AnnotationEntry annotation) {
        super(name, annotation);
    }
}

package evtabex;

/**
 * A parameter of a method as the target of an annotation.
 */
final class IndexedMethodTarget implements AnnotationTarget {

    private final MethodTarget method;
    private final short position;

    IndexedMethodTarget(MethodTarget method, short position) {
        this.method = method;
        this.position = position;
    }

    MethodTarget getMethod() {
        return method;
    }

    int getPosition() {
        return position & 0xFFFF;
    }

    @Override
    public short getFlags() {
        return method.getFlags();
    }
}

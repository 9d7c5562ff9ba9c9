package evtabex;

/**
 * A {@code byte} value of an annotation.
 */
final class ByteValue extends ElementValue {

    ByteValue(String name, byte value) {
        super(name, value);
    }
}

package evtabex;

/**
 * A {@code char} value of an annotation.
 */
final class CharValue extends ElementValue {

    CharValue(String name, char value) {
        super(name, value);
    }
}

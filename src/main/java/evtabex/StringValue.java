package evtabex;

/**
 * A string value of an annotation.
 */
final class StringValue extends ElementValue {

    StringValue(String name, String value) {
        super(name, value);
    }
}

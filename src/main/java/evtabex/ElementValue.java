package evtabex;

import java.util.Arrays;

/**
 * A named value of an annotation.
 */
public abstract class ElementValue {

    private final String name;
    private final Object value;

    ElementValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The name of this value.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * The value.
     *
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + " = " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
    }
}

package evtabex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A pool that keeps the first of equal values; arrays are compared by content.
 *
 * @param <T> the type of the values
 */
class InternPool<T> {

    /**
     * The positions of interned values.
     *
     * @param <T> the type of the values
     */
    interface Indexer<T> {

        /**
         * The position of a value in first-interned order.
         *
         * @param value the value
         * @return the position from 0, or -1 if the value was never interned
         */
        int indexOf(T value);
    }

    private final List<T> values = new ArrayList<T>();

    private final Map<Key, Integer> positions = new HashMap<Key, Integer>();

    /**
     * Interns a value.
     *
     * @param value the value
     * @return the first interned value equal to it
     */
    T intern(T value) {
        Integer position = positions.putIfAbsent(new Key(value), values.size());
        if (position != null) {
            return values.get(position);
        }
        values.add(value);
        return value;
    }

    /**
     * An index of the values interned so far.
     *
     * @return the index
     */
    Indexer<T> indexer() {
        int count = values.size();
        return value -> {
            Integer position = positions.get(new Key(value));
            return position != null && position < count ? position : -1;
        };
    }

    private static final class Key {
        private final Object value;

        Key(Object value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key && Objects.deepEquals(value, ((Key) other).value);
        }

        @Override
        public int hashCode() {
            return Arrays.deepHashCode(new Object[] {value});
        }
    }
}

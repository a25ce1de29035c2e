/*
 * Singleton empty list built on AbstractList, which supplies only get and size, so add, set and
 * remove fall to AbstractList's defaults, which throw UnsupportedOperationException.
 */
package coll;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The shared empty, unmodifiable List. Like any List it equals every other empty List.
 */
public final class EmptyListValue extends AbstractList implements RandomAccess, Serializable {
    public static final EmptyListValue INSTANCE = new EmptyListValue();

    private EmptyListValue() {
    }

    @Override
    public final Object get(int index) {
        // Every index, 0 included, is out of range because size is always 0.
        throw new IndexOutOfBoundsException("Empty list has no element at index " + index + ".");
    }

    @Override
    public final int size() {
        return 0;
    }
}

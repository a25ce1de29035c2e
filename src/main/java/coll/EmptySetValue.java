/*
 * Singleton empty set; AbstractSet builds contains, equals and a hashCode of 0 from the empty
 * iterator and zero size, and add throws as in AbstractCollection.
 */
package coll;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * The shared empty, unmodifiable Set. Like any Set it equals every other empty Set.
 */
public final class EmptySetValue extends AbstractSet implements Serializable {
    public static final EmptySetValue INSTANCE = new EmptySetValue();

    private EmptySetValue() {
    }

    @Override
    public final Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public final int size() {
        return 0;
    }
}

/*
 * Singleton empty map; AbstractMap derives get, size and containsKey from the shared empty entry
 * set, and its put throws UnsupportedOperationException.
 */
package coll;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Set;

/**
 * The shared empty, unmodifiable Map. Like any Map it equals every other empty Map.
 */
public final class EmptyMapValue extends AbstractMap implements Serializable {
    public static final EmptyMapValue INSTANCE = new EmptyMapValue();

    private EmptyMapValue() {
    }

    @Override
    public final Set entrySet() {
        return EmptySetValue.INSTANCE;
    }
}

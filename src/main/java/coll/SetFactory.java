/*
 * Builds ordered sets from arrays.
 */
package coll;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetFactory {
    private SetFactory() {
    }

    /**
     * A Set of the items, in their first order.
     */
    public static <T> Set<T> setOf(T[] items) {
        // Duplicates collapse to their first position, and LinkedHashSet copies the items, so the
        // array can change afterwards.
        return new LinkedHashSet<>(Arrays.asList(items));
    }
}

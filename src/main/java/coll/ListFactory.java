/*
 * Builds read-only lists from arrays.
 */
package coll;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListFactory {
    private ListFactory() {
    }

    /**
     * An unmodifiable List of the items, in order.
     */
    public static <T> List<T> listOf(T[] items) {
        // Cloning first keeps later writes to the caller's array from showing through the view
        // that Arrays.asList returns.
        return Collections.unmodifiableList(Arrays.asList(items.clone()));
    }
}

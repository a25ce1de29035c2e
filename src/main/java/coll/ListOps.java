/*
 * Small list helpers: copying any collection into a new ArrayList, and taking a first element that
 * may be absent.
 */
package coll;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListOps {
    private ListOps() {
    }

    /**
     * A new List of the same elements in order; later changes to the argument don't show in it.
     */
    public static List toList(Collection collection) {
        return new ArrayList(collection);
    }

    public static Object firstOrNull(List list) {
        // A null first element also gives null, so the result can't tell that case from an empty
        // list.
        return list.isEmpty() ? null : list.get(0);
    }
}

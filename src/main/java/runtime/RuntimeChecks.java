/*
 * Equality helper for fields that may be null.
 */
package runtime;

import java.util.Objects;

public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    /**
     * Null-safe equality: two nulls are equal, and null equals nothing else.
     */
    public static boolean areEqual(Object a, Object b) {
        // When a is not null this is a.equals(b).
        return Objects.equals(a, b);
    }
}

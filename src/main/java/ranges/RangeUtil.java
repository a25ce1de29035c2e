/*
 * Clamps numbers into inclusive ranges.
 */
package ranges;

public final class RangeUtil {
    private RangeUtil() {
    }

    /**
     * Returns value when it lies in [min, max], else the nearer bound.
     */
    public static long clampLong(long value, long min, long max) {
        // Example: clampLong(50, 250, 600000) gives 250. When min > max the result is always min.
        return Math.max(min, Math.min(value, max));
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}

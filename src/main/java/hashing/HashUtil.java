/*
 * One static step that value classes call once per String field to fold its hash in.
 */
package hashing;

/**
 * Hash folding for the value classes' hashCode methods.
 */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * Adds the string's hash to hash and multiplies the sum, so fields fold as in List.hashCode.
     */
    public static int combine(int hash, int multiplier, String s) {
        // int arithmetic wraps on overflow without error; a null s throws NullPointerException.
        return (hash + s.hashCode()) * multiplier;
    }
}

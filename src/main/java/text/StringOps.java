/*
 * Thin wrappers over String methods for literal replacement and prefix tests.
 */
package text;

public final class StringOps {
    private StringOps() {
    }

    /**
     * Replaces every occurrence of target.
     */
    public static String replace(String s, String target, String replacement) {
        // target is matched literally, not as a regex.
        return s.replace(target, replacement);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        // regionMatches returns false rather than throwing when prefix is longer than s.
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}

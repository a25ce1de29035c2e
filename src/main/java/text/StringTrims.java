/*
 * Trimming helpers: whitespace off both ends, or one chosen character off the end only.
 */
package text;

public final class StringTrims {
    private StringTrims() {
    }

    /**
     * Drops leading and trailing whitespace, as Character.isWhitespace tells it.
     */
    public static CharSequence trim(String s) {
        return s.strip();
    }

    /**
     * Drops every trailing c. For example, "https://a.example//" and '/' give "https://a.example".
     */
    public static String trimEnd(String s, char c) {
        int end = s.length();
        // end > 0 stops at the empty string, so a string made only of c, such as "///", becomes
        // "".
        while (end > 0 && s.charAt(end - 1) == c) {
            end--;
        }
        return s.substring(0, end);
    }
}

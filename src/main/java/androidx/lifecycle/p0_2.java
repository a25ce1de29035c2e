package androidx.lifecycle;

/**
 * String helpers that the toString methods build their text with.
 */
public final class p0_2 {
    private p0_2() {
    }

    public static String n(String a, String b) {
        return a + b;
    }

    public static StringBuilder r(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Appends a then b to the builder and returns its text.
     */
    public static String q(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}

/*
 * Two-field holder without its own equals or hashCode, so instances compare by identity.
 */
package tuples;

/**
 * A pair of values, such as an endpoint's api and ws URLs.
 */
public final class Tuple2 {
    public final Object first;
    public final Object second;

    public Tuple2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}

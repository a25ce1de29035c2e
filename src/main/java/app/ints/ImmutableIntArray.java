/*
 * Wraps an int array as a value with element-wise equals, hashCode and toString. The constructor
 * keeps the caller's array without copying it, so the contents stay fixed only while nothing else
 * writes to that array.
 */
package app.ints;

import java.io.Serializable;

import support.Util;

public final class ImmutableIntArray implements Serializable {
    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
    public final int[] values;
    public final int length;

    public ImmutableIntArray(int[] values) {
        this.values = values;
        this.length = values.length;
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof ImmutableIntArray) {
            ImmutableIntArray other = (ImmutableIntArray) object;
            int otherLength = other.length;
            if (this.length == otherLength) {
                for (int i = 0; i < this.length; i++) {
                    // These checks cannot fail, since both lengths are equal and i stays below
                    // them.
                    Util.checkElementIndex(i, this.length);
                    int val1 = this.values[i];
                    Util.checkElementIndex(i, otherLength);
                    if (val1 != other.values[i]) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        int hash = 1;
        for (int i = 0; i < this.length; i++) {
            // Same formula as java.util.Arrays.hashCode: start at 1, then multiply by 31 and add
            // each element; e.g. [1, 2] gives (31+1)*31+2 = 994.
            hash = (hash * 31) + this.values[i];
        }
        return hash;
    }

    public final String toString() {
        if (this.length == 0) {
            return "[]";
        }
        // Capacity guesses five characters per element; the builder grows if more are needed.
        StringBuilder sb = new StringBuilder(this.length * 5);
        sb.append('[');
        sb.append(this.values[0]);
        for (int i = 1; i < this.length; i++) {
            sb.append(", ");
            sb.append(this.values[i]);
        }
        sb.append(']');
        return sb.toString();
    }
}

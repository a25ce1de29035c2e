/*
 * Fixed-size List<Integer> view of array positions start (inclusive) to end (exclusive) that reads
 * and writes the shared array directly, with no copy. View indexes are shifted by start on each
 * access, and subList creates a narrower view over the same array. The view is taken to be
 * non-empty: isEmpty returns false and toString reads the first element unchecked, while subList
 * returns an empty list instead of a zero-length view.
 */
package app.ints;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import arrays.IntArrays;
import support.Util;

public final class IntArrayView extends AbstractList<Integer> implements RandomAccess, Serializable {
    /**
     * Shared backing array; set writes through to it, and outside changes to it show in the view.
     */
    public final int[] array;

    public final int end;

    public final int start;

    public IntArrayView(int start, int end, int[] array) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object object) {
        // A result of -1 from IntArrays.indexOf counts as absent; non-Integer objects are never
        // contained.
        if (!(object instanceof Integer) || IntArrays.indexOf(((Integer) object).intValue(), this.start, this.end, this.array) == -1) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Two views are compared straight from their arrays without boxing; any other object goes
        // through AbstractList's element-wise comparison.
        if (object instanceof IntArrayView) {
            IntArrayView other = (IntArrayView) object;
            if (other.size() != size()) {
                return false;
            }
            for (int i = 0; i < size(); i++) {
                int val1 = this.array[this.start + i];
                if (val1 != other.array[other.start + i]) {
                    return false;
                }
            }
            return true;
        }
        return super.equals(object);
    }

    @Override
    public final Integer get(int i) {
        // Checked against the view size, not the array length, so a view never reads outside its
        // own range.
        Util.checkElementIndex(i, size());
        return Integer.valueOf(this.array[this.start + i]);
    }

    @Override
    public final int hashCode() {
        // Same formula as List.hashCode, so a view and an equal list of any kind hash alike; e.g.
        // elements 3, 4 give (31+3)*31+4 = 1058.
        int hash = 1;
        for (int i = this.start; i < this.end; i++) {
            hash = (hash * 31) + this.array[i];
        }
        return hash;
    }

    @Override
    public final int indexOf(Object object) {
        if (object instanceof Integer) {
            int i = IntArrays.indexOf(((Integer) object).intValue(), this.start, this.end, this.array);
            if (i >= 0) {
                // Turns the array position into a view index; e.g. start 2 and a match at array
                // position 5 return 3.
                return i - this.start;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object object) {
        if (object instanceof Integer) {
            int val = ((Integer) object).intValue();
            // Scans backward from the last element toward start, so the highest matching view
            // index is found first.
            int i = this.end - 1;
            while (true) {
                if (i >= this.start) {
                    if (this.array[i] != val) {
                        i--;
                    } else {
                        break;
                    }
                } else {
                    i = -1;
                    break;
                }
            }
            if (i >= 0) {
                return i - this.start;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final Integer set(int i, Integer num) {
        Util.checkElementIndex(i, size());
        int index = this.start + i;
        int oldValue = this.array[index];
        // Throws NullPointerException for a null element before anything is written.
        num.getClass();
        this.array[index] = num.intValue();
        return Integer.valueOf(oldValue);
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }

    @Override
    public final List<Integer> subList(int fromIndex, int toIndex) {
        // Bounds are checked against this view's size, then shifted by start; e.g. a view from 2
        // to 6 with subList(1, 3) becomes a view from 3 to 5 of the same array.
        Util.checkPositionIndexes(fromIndex, toIndex, size());
        if (fromIndex == toIndex) {
            return Collections.emptyList();
        }
        return new IntArrayView(this.start + fromIndex, this.start + toIndex, this.array);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[');
        int[] iArr = this.array;
        int i = this.start;
        // The first element is written before the loop adds separators, which relies on the view
        // holding at least one element.
        sb.append(iArr[i]);
        while (true) {
            i++;
            if (i >= this.end) {
                return sb.append(']').toString();
            }
            sb.append(", ");
            sb.append(this.array[i]);
        }
    }

}

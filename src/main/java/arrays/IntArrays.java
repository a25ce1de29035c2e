/*
 * Static linear search over part of an int array.
 */
package arrays;

public final class IntArrays {
    private IntArrays() {
    }

    /**
     * The first i in [start, end) with array[i] == value, else -1.
     */
    public static int indexOf(int value, int start, int end, int[] array) {
        // There is no bounds check, so a negative start or an end past array.length throws
        // ArrayIndexOutOfBoundsException; start >= end returns -1 at once.
        for (int i = start; i < end; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}

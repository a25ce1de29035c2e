/*
 * Tests IntArrayView as a List<Integer> window [start, end) over a shared int array. The fixture
 * views indexes 1 to 4 of {9, 4, 5, 4, 6, 9}, so it reads [4, 5, 4, 6], and both 9s lie outside
 * it. The cases cover writes through to the array, searches and subList kept inside the window,
 * List equality and hashing, and index checks.
 */
package app.ints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class IntArrayViewTest {
    private final int[] array = {9, 4, 5, 4, 6, 9};
    /**
     * Built fresh for each test, since set writes into array.
     */
    private final IntArrayView view = new IntArrayView(1, 5, this.array);

    @Test
    public void getAndSetShareTheArray() {
        assertEquals(Integer.valueOf(4), this.view.get(0));
        assertEquals(Integer.valueOf(6), this.view.get(3));
        IntArrayView other = new IntArrayView(0, 3, this.array);
        // set returns the old 5 and writes array[2]; other views indexes 0 to 2 of the same array,
        // so it sees 7 at its index 2.
        assertEquals(Integer.valueOf(5), this.view.set(1, 7));
        assertEquals(7, this.array[2]);
        assertEquals(Integer.valueOf(7), other.get(2));
    }

    @Test
    public void searchesStayInsideTheRange() {
        // Results are view positions: the 4s sit at array indexes 1 and 3, which are positions 0
        // and 2.
        assertEquals(0, this.view.indexOf(4));
        assertEquals(2, this.view.lastIndexOf(4));
        // The 9s at array indexes 0 and 5 lie outside the window.
        assertEquals(-1, this.view.indexOf(9));
        assertEquals(-1, this.view.lastIndexOf(9));
        assertTrue(this.view.contains(6));
        assertFalse(this.view.contains(9));
        // The String "4" is not an Integer, so it is not found.
        assertFalse(this.view.contains("4"));
    }

    @Test
    public void subListOffsetsIntoTheView() {
        // subList(1, 3) covers view positions 1 and 2, which are array indexes 2 and 3, giving [5,
        // 4].
        List<Integer> sub = this.view.subList(1, 3);
        assertEquals(Arrays.asList(5, 4), sub);
        assertEquals(1, sub.indexOf(4));
        // from == to gives an empty list.
        assertEquals(Collections.emptyList(), this.view.subList(2, 2));
        assertEquals("[5, 4]", sub.toString());
    }

    @Test
    public void equalsAndHashCodeMatchAnyList() {
        ArrayList<Integer> list = new ArrayList<>(Arrays.asList(4, 5, 4, 6));
        assertEquals(list, this.view);
        assertEquals(this.view, list);
        assertEquals(list.hashCode(), this.view.hashCode());
        // A different array and start still compare equal when the values match; a different
        // length or last value does not.
        assertEquals(this.view, new IntArrayView(0, 4, new int[]{4, 5, 4, 6}));
        assertNotEquals(this.view, new IntArrayView(0, 3, new int[]{4, 5, 4}));
        assertNotEquals(this.view, new IntArrayView(1, 5, new int[]{0, 4, 5, 4, 7}));
    }

    @Test
    public void outOfRangeIndexesThrow() {
        // 4 is past the size of 4, even though array[5] exists.
        assertThrows(IndexOutOfBoundsException.class, () -> this.view.get(4));
        assertThrows(IndexOutOfBoundsException.class, () -> this.view.get(-1));
        assertThrows(IndexOutOfBoundsException.class, () -> this.view.set(4, 1));
        // Throws because from comes after to.
        assertThrows(IndexOutOfBoundsException.class, () -> this.view.subList(3, 2));
        // Throws because 5 is past the size of 4.
        assertThrows(IndexOutOfBoundsException.class, () -> this.view.subList(0, 5));
        // The failed set(4, 1) left array[5] unchanged.
        assertEquals(9, this.array[5]);
    }
}

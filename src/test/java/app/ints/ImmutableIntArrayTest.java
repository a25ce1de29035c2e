/*
 * Checks that ImmutableIntArray compares, hashes and prints by its int contents.
 */
package app.ints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import org.junit.Test;

public class ImmutableIntArrayTest {
    @Test
    public void equalsAndHashCodeFollowTheContents() {
        ImmutableIntArray a = new ImmutableIntArray(new int[]{1, 2, 3});
        assertEquals(a, new ImmutableIntArray(new int[]{1, 2, 3}));
        assertEquals(a.hashCode(), new ImmutableIntArray(new int[]{1, 2, 3}).hashCode());
        // The hash matches List.hashCode of the boxed values; for 1, 2, 3 it folds 1 → 32 → 994 →
        // 30817.
        assertEquals(Arrays.asList(1, 2, 3).hashCode(), a.hashCode());
        assertNotEquals(a, new ImmutableIntArray(new int[]{1, 2, 4}));
        // A shorter array with the same prefix is not equal.
        assertNotEquals(a, new ImmutableIntArray(new int[]{1, 2}));
    }

    @Test
    public void toStringListsTheValues() {
        // EMPTY prints as "[]".
        assertEquals("[]", ImmutableIntArray.EMPTY.toString());
        assertEquals("[7, -1, 12]", new ImmutableIntArray(new int[]{7, -1, 12}).toString());
    }
}

/*
 * Pins IndexMath helpers with worked values: previous of 0 wraps to 4, mod keeps -1's sign, 7 over
 * 2 gives 3, and 4 * 5 + 3 gives 23.
 */
package com.velrerix.index;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndexMathTest {

    @Test
    public void helpers() {
        assertEquals(4, IndexMath.previousIndex(0, 5));
        assertEquals(2, IndexMath.previousIndex(3, 5));
        assertEquals(-1, IndexMath.mod(-1, 5));
        assertEquals(3, IndexMath.divide(7, 2));
        assertEquals(23, IndexMath.multiplyAdd(4, 3, 5));
    }
}

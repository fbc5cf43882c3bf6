package com.velrerix.index;

/**
 * Integer helpers for circular index arithmetic.
 */
public class IndexMath {
    /**
     * @return the index before {@code currIndex} in a circular range of {@code dataSize} indices
     */
    public static int previousIndex(int currIndex, int dataSize) {
        // Adding dataSize before subtracting keeps index 0 from going negative: (0 + 5 - 1) % 5 =
        // 4. A dataSize of 0 throws ArithmeticException.
        return (currIndex + dataSize - 1) % dataSize;
    }

    /**
     * @return {@code x % y}
     */
    public static int mod(int x, int y) {
        // Java's % keeps the sign of x, so mod(-1, 5) is -1, not 4.
        return x % y;
    }

    /**
     * @return {@code x / y}
     */
    public static int divide(int x, int y) {
        return x / y;
    }

    /**
     * @return {@code x * z + y}
     */
    public static int multiplyAdd(int x, int y, int z) {
        return x * z + y;
    }
}

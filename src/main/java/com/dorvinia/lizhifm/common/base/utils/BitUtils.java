package com.dorvinia.lizhifm.common.base.utils;

public class BitUtils {

    /**
     * Copies the indicated bit to another source.
     * 
     * @param target
     *            original integer
     * @param source
     *            integer to copy bit from
     * @param modifyMask
     *            what do we modify
     * @param bitPos
     *            the position to copy
     */
    public static long copyBit(long target, long source, long modifyMask, int bitPos) {

        // Position 0 and any negative position both map to bit 0.
        long mask = (bitPos > 0) ? (1L << bitPos) : 1L;
        // Only bits selected in modifyMask change; every other bit of target keeps its value.
        if ((modifyMask & mask) == mask) {
            long old_state = (source & mask);
            if (old_state == mask) {
                target |= mask;
            } else {
                target &= ~mask;
            }
        }
        return target;
    }

    /**
     * Helper that copies the bits from another source.
     * 
     * @param target
     *            original integer
     * @param source
     *            integer to copy bit from
     * @param modifyMask
     *            what do we modify
     */
    public static long copyBits(long target, long source, long modifyMask) {
        // Covers all 64 bits, so the result is target with the modifyMask bits taken from source.
        // Example: target 0b1010, source 0b0101, mask 0b0011 gives 0b1001.
        for (int i = 0; i < 64; i++) {
            target = copyBit(target, source, modifyMask, i);
        }
        return target;
    }

    /**
     * Utility function to see if the bit at a certain pos in an int is set.
     * 
     * @param src
     *            source integer
     * @param bitPos
     *            position to check if set
     * @return true if it is set, else false
     */
    public static boolean isBitSet(long src, int bitPos) {
        // Uses the same mask rule as copyBit, so a negative bitPos tests bit 0.
        long mask = (bitPos > 0) ? (1L << bitPos) : 1L;
        return ((src & mask) == mask);
    }

    /**
     * Utility function to update a bit in an integer.
     * 
     * @param src
     *            input integer
     * @param pos
     *            the position to update
     * @param state
     *            true clears the bit, false sets it
     * @return output with updated bit
     */
    public static int updateBit(int src, int pos, boolean state) {
        // Java uses only the low 5 bits of an int shift count, so pos 32 acts like pos 0.
        int mask = 1 << pos;
        // true clears the bit and false sets it, as the doc states.
        if (state) {
            src &= ~mask;
        } else {
            src |= mask;
        }
        return src;
    }

    /**
     * Clears a bit at a given position
     * 
     * @param src
     *            this integer
     * @param pos
     *            the position of the bit that we want to clear
     * @return a new int with cleared bit at pos
     */
    public static int clearBit(int src, int pos) {
        int mask = 1 << pos;
        return src & ~mask;
    }

    /**
     * Sets a single bit
     * 
     * @param src
     *            the source integer
     * @param pos
     *            the position where we should set
     * @return src with the bit at pos set, all other bits unchanged
     */
    public static int setBit(int src, int pos) {
        int mask = 1 << pos;
        return src | mask;
    }
}

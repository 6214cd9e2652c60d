/*
 * Bit helpers for byte, short, int and long values. MSB and LSB find the highest and lowest set
 * bit by spreading that bit across the word and counting the set bits with the matching countBits
 * overload. nextPowerOfTwo rounds up through MSB. countBits counts set bits without branches by
 * adding neighbouring bit fields of doubling width. Every method is static and keeps no state.
 */
package com.dorrivio.openglwallpaper.etc;

public final class BitsHelper {

    // Index of the highest set bit, 0 for zero.
    public static int MSB(byte i) {
        // Zero has no set bit, and returning early keeps it from reaching countBits(0) - 1, which
        // would give -1.
        if (i == 0)
            return 0;

        i |= i >>> 1;
        i |= i >>> 2;
        i |= i >>> 4;

        return countBits(i) - 1;
    }

    public static int MSB(short i) {
        if (i == 0)
            return 0;

        i |= i >>> 1;
        i |= i >>> 2;
        i |= i >>> 4;
        i |= i >>> 8;

        return countBits(i) - 1;
    }

    public static int MSB(int i) {
        if (i == 0)
            return 0;

        // Each shift-OR doubles the run of ones below the top bit, so after shifts of 1 to 16
        // every lower bit is set. For 20 (10100b) this gives 31, whose five set bits give index 4.
        i |= i >>> 1;
        i |= i >>> 2;
        i |= i >>> 4;
        i |= i >>> 8;
        i |= i >>> 16;

        return countBits(i) - 1;
    }


    public static int MSB(long i) {
        if (i == 0)
            return 0;

        i |= i >>> 1;
        i |= i >>> 2;
        i |= i >>> 4;
        i |= i >>> 8;
        i |= i >>> 16;
        i |= i >>> 32;

        return countBits(i) - 1;
    }

    // Index of the lowest set bit, 0 for zero.
    public static int LSB(byte i) {
        if (i == 0)
            return 0;

        i |= i << 1;
        i |= i << 2;
        i |= i << 4;

        return 8 - countBits(i);
    }

    public static int LSB(short i) {
        if (i == 0)
            return 0;

        i |= i << 1;
        i |= i << 2;
        i |= i << 4;
        i |= i << 8;

        return 16 - countBits(i);
    }

    public static int LSB(int i) {
        if (i == 0)
            return 0;

        // Left shifts spread the lowest set bit upward instead, so the width minus the count of
        // set bits is its index. For 20, bits 2 through 31 end up set, 30 in all, and 32 - 30
        // gives 2.
        i |= i << 1;
        i |= i << 2;
        i |= i << 4;
        i |= i << 8;
        i |= i << 16;

        return 32 - countBits(i);
    }

    public static int LSB(long i) {
        if (i == 0)
            return 0;

        i |= i << 1;
        i |= i << 2;
        i |= i << 4;
        i |= i << 8;
        i |= i << 16;
        i |= i << 32;

        return 64 - countBits(i);
    }

    public static int nextPowerOfTwo(byte i) {
        if (i == 0)
            return 0;

        // The shift binds after the addition, so this is 1 << (MSB(i - 1) + 1), and i - 1 is an
        // int, so the int MSB runs. For 5, MSB(4) is 2 and the result is 8. For 8, MSB(7) is 2, so
        // 8 stays 8.
        return 1 << MSB(i - 1) + 1;
    }

    public static int nextPowerOfTwo(short i) {
        if (i == 0)
            return 0;

        return 1 << MSB(i - 1) + 1;
    }

    public static int nextPowerOfTwo(int i) {
        if (i == 0)
            return 0;

        return 1 << MSB(i - 1) + 1;
    }

    public static int nextPowerOfTwo(long i) {
        if (i == 0L)
            return 0;

        return 1 << MSB(i - 1L) + 1;
    }

    public static int countBits(byte i) {
        final byte m1 = 0x55
                , m2 = 0x33
                , m3 = 0x0f;
        // Byte arithmetic is done in int, so each sum is cast back to byte before it is stored in
        // i.
        i = (byte)((i & m1) + ((i >>> 1) & m1));
        i = (byte)((i & m2) + ((i >>> 2) & m2));
        i = (byte)((i & m3) + ((i >>> 4) & m3));
        return i;
    }

    public static int countBits(int i) {
        final int m1 = 0x55555555
                , m2 = 0x33333333
                , m3 = 0x0f0f0f0f
                , m4 = 0x00ff00ff
                , m5 = 0x0000ffff;
        // Adds each pair of adjacent bits into a two-bit count, and the following lines add
        // neighbouring 2-, 4-, 8- and 16-bit counts the same way. For 11 (1011b) this step gives
        // 0110b and the next one gives 3.
        i = (i & m1) + ((i >>> 1) & m1);
        i = (i & m2) + ((i >>> 2) & m2);
        i = (i & m3) + ((i >>> 4) & m3);
        i = (i & m4) + ((i >>> 8) & m4);
        i = (i & m5) + ((i >>> 16) & m5);
        return i;
    }

    public static int countBits(long i) {
        final long m1 = 0x5555555555555555L
                , m2 = 0x3333333333333333L
                , m3 = 0x0f0f0f0f0f0f0f0fL
                , m4 = 0x00ff00ff00ff00ffL
                , m5 = 0x0000ffff0000ffffL
                , m6 = 0x00000000ffffffffL;
        i = (i & m1) + ((i >>> 1) & m1);
        i = (i & m2) + ((i >>> 2) & m2);
        i = (i & m3) + ((i >>> 4) & m3);
        i = (i & m4) + ((i >>> 8) & m4);
        i = (i & m5) + ((i >>> 16) & m5);
        i = (i & m6) + ((i >>> 32) & m6);
        // The total is at most 64, so narrowing it to int loses nothing.
        return (int)i;
    }

    public static int countBits(short i) {
        final short m1 = 0x5555
                , m2 = 0x3333
                , m3 = 0x0f0f
                , m4 = 0x00ff;
        i = (short)((i & m1) + ((i >>> 1) & m1));
        i = (short)((i & m2) + ((i >>> 2) & m2));
        i = (short)((i & m3) + ((i >>> 4) & m3));
        i = (short)((i & m4) + ((i >>> 8) & m4));
        return i;
    }
}

package com.jalvatia.plugin.lqutil;

/**
 * 竞彩篮球选项编码: the outcome codes of each play type and their bit in LqItemBean's long.
 */
public class LqItemCodeUtil {
    /**
     * Bits 0-1 SF, 2-3 RFSF, 4-15 SFC, 16-17 DXF.
     */
    private static final String[] CODES = {
            "3", "0",
            "3", "0",
            "01", "02", "03", "04", "05", "06", "11", "12", "13", "14", "15", "16",
            "3", "0"};

    /**
     * Play type p (5 to 8) holds bits START[p - 5] to START[p - 4] - 1.
     */
    private static final int[] START = {0, 2, 4, 16, 18};

    /**
     * The bit of the code under the play type, or -1 when the play type has no such code.
     */
    public static int getPosition(int play, String code) {
        if (play >= 5 && play <= 8) {
            for (int i = START[play - 5]; i < START[play - 4]; i++) {
                if (CODES[i].equals(code)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean check(int play, String code) {
        return getPosition(play, code) >= 0;
    }

    /**
     * Only the play type's bits of the mask.
     */
    public static long getLongItem(int play, long bits) {
        return bits & ((1L << START[play - 4]) - (1L << START[play - 5]));
    }

    public static String getItemCode(int position) {
        return CODES[position];
    }

    public static int countItem(int play, long bits) {
        return Long.bitCount(getLongItem(play, bits));
    }
}

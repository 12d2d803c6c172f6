package com.jalvatia.plugin.jcutil;

/**
 * 竞彩足球选项编码: the outcome codes of each play type and their bit in JcItemBean's long.
 */
public class JcItemCodeUtil {
    /**
     * Bits 0-2 RQSPF, 3-33 CBF, 34-42 BQC, 43-50 JQS, 51-53 SPF.
     */
    private static final String[] CODES = {
            "3", "1", "0",
            "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "9:0",
            "0:0", "1:1", "2:2", "3:3", "9:9",
            "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "0:9",
            "3-3", "3-1", "3-0", "1-3", "1-1", "1-0", "0-3", "0-1", "0-0",
            "0", "1", "2", "3", "4", "5", "6", "7",
            "3", "1", "0"};

    /**
     * Play type p holds bits START[p] to START[p + 1] - 1.
     */
    private static final int[] START = {0, 0, 3, 34, 43, 51, 54};

    /**
     * RQSPF 1, CBF 2, BQC 3, JQS 4, SPF 5; -1 for any other text.
     */
    public static int getPlayType(String prefix) {
        for (int play = 1; play <= 5; play++) {
            if (JcCastCode.getPrefix(play).equalsIgnoreCase(prefix)) {
                return play;
            }
        }
        return -1;
    }

    /**
     * The bit of the code under the play type, or -1 when the play type has no such code.
     */
    public static int getPosition(int play, String code) {
        if (play >= 1 && play <= 5) {
            for (int i = START[play]; i < START[play + 1]; i++) {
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
        return bits & ((1L << START[play + 1]) - (1L << START[play]));
    }

    public static String getItemCode(int position) {
        return CODES[position];
    }

    public static int countItem(int play, long bits) {
        return Long.bitCount(getLongItem(play, bits));
    }
}

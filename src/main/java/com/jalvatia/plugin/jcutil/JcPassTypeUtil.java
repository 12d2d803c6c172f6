package com.jalvatia.plugin.jcutil;

import java.util.HashMap;
import java.util.Map;

/**
 * 竞彩过关方式 "M*N": M matches in a ticket, N bets. One table serves football and basketball.
 */
public class JcPassTypeUtil {
    /**
     * Each pass type with the smallest and the largest number of matches in one of its bets.
     */
    private static final String TABLE = "1*1 1 1,2*1 2 2,3*1 3 3,4*1 4 4,5*1 5 5,6*1 6 6,7*1 7 7,8*1 8 8,"
            + "3*3 2 2,3*4 2 3,4*4 3 3,4*5 3 4,4*6 2 2,4*11 2 4,"
            + "5*5 4 4,5*6 4 5,5*10 2 2,5*16 3 5,5*20 2 3,5*26 2 5,"
            + "6*6 5 5,6*7 5 6,6*15 2 2,6*20 3 3,6*22 4 6,6*35 2 3,6*42 3 6,6*50 2 4,6*57 2 6,"
            + "7*7 6 6,7*8 6 7,7*21 5 5,7*35 4 4,7*120 2 7,"
            + "8*8 7 7,8*9 7 8,8*28 6 6,8*56 5 5,8*70 4 4,8*247 2 8";

    private static final Map<String, int[]> RANGES = new HashMap<String, int[]>();

    static {
        for (String row : TABLE.split(",")) {
            String[] f = row.split(" ");
            RANGES.put(f[0], new int[]{Integer.parseInt(f[0].split("\\*")[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])});
        }
    }

    /**
     * M of a known pass type, -1 for any other text.
     */
    public static int getMaxPassType(String passType) {
        int[] r = RANGES.get(passType);
        return r == null ? -1 : r[0];
    }

    public static int getMinRangePassType(String passType) {
        int[] r = RANGES.get(passType);
        return r == null ? -1 : r[1];
    }

    /**
     * The largest number of matches in one bet, or -1 when M is above the play's maximum: CBF and
     * BQC 4, JQS 6, the others 8.
     */
    public static int checkPassType(int play, String passType) {
        int[] r = RANGES.get(passType);
        int max = (play == 2 || play == 3) ? 4 : (play == 4 ? 6 : 8);
        return r == null || r[0] > max ? -1 : r[2];
    }

    /**
     * The largest M a mixed bet allows; bits holds 1 << play for each play used.
     */
    public static int getMaxHHPassType(long bits) {
        if ((bits & ((1L << 2) | (1L << 3))) != 0) {
            return 4;
        }
        return (bits & (1L << 4)) != 0 ? 6 : 8;
    }
}

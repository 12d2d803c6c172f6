package com.jalvatia.plugin.helper;

import com.mina.rbc.util.StringUtil;

/**
 * Parsing and counting helpers shared by the plugins.
 */
public class PluginUtil {

    public static String[] splitter(String s, String sep) {
        return StringUtil.splitter(s, sep);
    }

    public static int[] SplitterInt(String s, String sep) {
        String[] parts = splitter(s, sep);
        int[] ints = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ints[i] = Integer.parseInt(parts[i].trim());
        }
        return ints;
    }

    public static byte toByte(String s) {
        return Byte.parseByte(s.trim());
    }

    /**
     * The number of r-subsets of n things, e.g. C(2,4)=6; 0 when r<0 or r>n.
     */
    public static int C(int r, int n) {
        if (r < 0 || r > n) {
            return 0;
        }
        long c = 1;
        for (int i = 1; i <= r; i++) {
            c = c * (n - r + i) / i;
        }
        return (int) c;
    }

    /**
     * Sets bit n for each number n; a number outside min..max or given twice is refused.
     */
    public static long convertBallToLong(int[] codes, int min, int max) throws Exception {
        long l = convertBallToLongWithSame(codes, min, max);
        if (Long.bitCount(l) != codes.length) {
            throw new Exception("号码重复");
        }
        return l;
    }

    /**
     * Sets bit n for each number n; a number outside min..max is refused, a repeated one counts
     * once.
     */
    public static long convertBallToLongWithSame(int[] codes, int min, int max) throws Exception {
        long l = 0;
        for (int code : codes) {
            if (code < min || code > max) {
                throw new Exception("号码必须在" + min + "-" + max + "之间");
            }
            l |= 1L << code;
        }
        return l;
    }

    /**
     * The numbers of the set bits, ascending, joined by ",", e.g. "0,5,27".
     */
    public static String longToStringNoPad(long l) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 64; i++) {
            if ((l & (1L << i)) != 0) {
                sb.append(sb.length() > 0 ? "," : "").append(i);
            }
        }
        return sb.toString();
    }
}

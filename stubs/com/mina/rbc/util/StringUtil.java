/*
 * Stand-in for the outside library's com.mina.rbc.util.StringUtil, which no package registry
 * serves. It holds only the two members this project calls, written from those callers.
 */
package com.mina.rbc.util;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Splits s on the literal separator sep ("|", "$" and "+" included). Inner empty fields are
     * kept and trailing empty fields dropped.
     */
    public static String[] splitter(String s, String sep) {
        return s.split(Pattern.quote(sep));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

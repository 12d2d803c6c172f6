package com.jalvatia.plugin.lqutil;

import com.jalvatia.plugin.jcutil.JcPassTypeUtil;

/**
 * 竞彩篮球过关方式, read from the one table of JcPassTypeUtil.
 */
public class LqPassTypeUtil {

    public static int getMaxPassType(String passType) {
        return JcPassTypeUtil.getMaxPassType(passType);
    }

    public static int getMinRangePassType(String passType) {
        return JcPassTypeUtil.getMinRangePassType(passType);
    }

    /**
     * The largest number of matches in one bet, or -1 when M is above the play's maximum: 4 for
     * SFC (7), 8 for the others. Football's CBF (2) and SPF (5) have those same maximums.
     */
    public static int checkPassType(int play, String passType) {
        return JcPassTypeUtil.checkPassType(play == 7 ? 2 : 5, passType);
    }
}

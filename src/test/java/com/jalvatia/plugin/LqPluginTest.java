/*
 * Parses 竞彩篮球 bets of the form PLAY|match=choice,...|pass types with the four plugins, and checks
 * money, combination count, the first split ticket and error messages. A $ separates banker
 * matches from the rest, / gives several choices for one match, and each single bet costs 2.
 */
package com.jalvatia.plugin;

import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.lqutil.LqCastCode;
import com.jalvatia.plugin.sturct.GameCastCode;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/**
 * The 竞彩篮球 plugins 1940 (SF), 1950 (RFSF), 1960 (SFC) and 1970 (DXF).
 */
public class LqPluginTest {

    /**
     * Casts the i-th split entry to LqCastCode and renders it back as a bet string.
     */
    private static String bill(GameCastCode gcc, int i) {
        return ((LqCastCode) gcc.getCast().get(i)).toBillCode();
    }

    @Test
    public void parseGameCastCodeSplitsAndPricesEachPlay() throws Exception {
        Lottery1970 dxf = new Lottery1970();
        // Seven matches, with two choices on the first: 6*1 gives 7 combinations (13 bets) and 5*1
        // gives 21 (36 bets), so 28 combinations, 49 bets and money 98.
        GameCastCode gcc = dxf.parseGameCastCode("DXF|110505001=3/0,110505002=0,110505003=0,110505004=0,110505005=0,110505006=0,110505007=0|6*1,5*1");
        assertEquals(98, gcc.getCastMoney());
        assertEquals(28, gcc.getCombineNum());
        // The first combination is the first six matches in order.
        assertEquals("DXF|110505001=3/0,110505002=0,110505003=0,110505004=0,110505005=0,110505006=0|6*1", bill(gcc, 0));
        // Three bankers plus three or two of six others gives 20 and 15 combinations, doubled by
        // the first match's two choices: 70 bets, 140. Match IDs are listed in order with a comma
        // on each side.
        gcc = dxf.parseGameCastCode("DXF|110505001=3/0,110505002=0,110505003=0$110505004=0,110505005=0,110505006=0,110505007=0,110505008=0,110505009=0|6*1,5*1");
        assertEquals(140, gcc.getCastMoney());
        assertEquals(5, gcc.getCastMethod());
        assertEquals(",110505001,110505002,110505003,110505004,110505005,110505006,110505007,110505008,110505009,", gcc.getMatchID());

        Lottery1950 rfsf = new Lottery1950();
        assertEquals(18, rfsf.parseGameCastCode("RFSF|110505001=3/0,110505002=0,110505003=0,110505004=0|4*1,3*1").getCastMoney());
        // Two bankers and five others: 6*57 takes four of the five, giving 5 combinations of 57
        // bets. 5*1 takes three, giving 10 combinations of one bet. That makes 15 combinations,
        // 295 bets and money 590.
        gcc = rfsf.parseGameCastCode("RFSF|110505001=3,110505002=0$110505003=0,110505004=0,110505005=3,110505006=0,110505007=0|6*57,5*1");
        assertEquals(590, gcc.getCastMoney());
        assertEquals(15, gcc.getCombineNum());

        gcc = new Lottery1940().parseGameCastCode("SF|110505001=0,110505002=0,110505003=0,110505004=0,110505005=0,110505006=0,110505007=0|7*1");
        assertEquals(2, gcc.getCastMoney());
        assertEquals("SF|110505001=0,110505002=0,110505003=0,110505004=0,110505005=0,110505006=0,110505007=0|7*1", bill(gcc, 0));

        gcc = new Lottery1960().parseGameCastCode("SFC|1=01/16,2=11,3=06/12|3*4");
        // 3*4 counts the three pairs and the full triple: 2×1, 2×2, 1×2 and 2×1×2 bets.
        assertEquals(2 * (2 + 4 + 2 + 4), gcc.getCastMoney());
        assertEquals("SFC|1=01/16,2=11,3=06/12|3*4", bill(gcc, 0));
    }

    private static String error(GamePluginAdapter p, String code) {
        return assertThrows(CodeFormatException.class, () -> p.parseGameCastCode(code)).getMessage();
    }

    @Test
    public void parseGameCastCodeRefusesBadBets() {
        // SFC refuses 6*1 and 5*1 with or without bankers; choices outside a play's set are
        // refused next.
        assertEquals("胜分差固定过关玩法不支持过关方式:6*1", error(new Lottery1960(), "SFC|1=11,2=13,3=14,4=04,5=05,6=06|6*1"));
        assertEquals("胜分差固定过关玩法不支持过关方式:5*1", error(new Lottery1960(), "SFC|1=02$2=01,3=03,4=11,5=12|5*1"));
        assertEquals("选号错误", error(new Lottery1940(), "SF|1=1,2=0|2*1"));
        assertEquals("选号错误", error(new Lottery1960(), "SFC|1=07,2=01|2*1"));
        assertEquals("比赛场次重复", error(new Lottery1970(), "DXF|1=3,1=0|2*1"));
        // A space after the comma does not hide a repeated match ID.
        assertEquals("比赛场次重复", error(new Lottery1970(), "DXF|1=3, 1=0|2*1"));
        assertEquals("比赛场次重复", error(new Lottery1940(), "SF|1=3, 1=0|2*1"));
        assertEquals("比赛场次重复", error(new Lottery1960(), "SFC|1=01, 1=02|2*1"));
        // A match may not be both a banker and an other.
        assertEquals("胆码中所选择的场次有重复", error(new Lottery1950(), "RFSF|1=3$2=0,1=0|3*1"));
        assertEquals("格式不符合要求  必须以RFSF|开头", error(new Lottery1950(), "SF|1=3,2=0|2*1"));
        assertEquals("大小分固定过关玩法不支持过关方式:9*1", error(new Lottery1970(), "DXF|1=3,2=0|9*1"));
        // One banker and one other cannot make a 3*1 pass.
        assertEquals("胆码和拖码与选择的过关方式不符", error(new Lottery1940(), "SF|1=3$2=0|3*1"));
    }
}

/*
 * Checks the 竞彩足球 plugins only through parseGameCastCode and isLimitCode. Each bet text is priced
 * at 2 per single bet and cut into JcCastCode splits whose bill codes are compared. Bad texts must
 * fail with an exact CodeFormatException message. Limit rows go through K3PluginTest.limit: each
 * limit must refuse one bet and let another through.
 */
package com.jalvatia.plugin;

import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.jcutil.JcCastCode;
import com.jalvatia.plugin.sturct.GameCastCode;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/**
 * The 竞彩足球 plugins 1700 (HH), 1720 (SPF), 1900 (RQSPF), 1910 (CBF), 1920 (BQC) and 1930 (JQS).
 */
public class JcPluginTest {
    /**
     * Match 1 comes before "$" and offers either SPF with one pick or CBF with two; the other
     * matches have 4, 5 and 6 CBF or BQC picks.
     */
    private static final String HH = "HH|20171206001>SPF=3+CBF=1:0/2:0$20171206002>CBF=1:0/2:0/3:0/4:0,20171206003>CBF=1:0/2:0/3:0/4:0/5:0,20171206004>BQC=3-0/3-3/3-1/1-3/1-1/1-0|3*1";

    private static String bill(GameCastCode gcc, int i) {
        return ((JcCastCode) gcc.getCast().get(i)).toBillCode();
    }

    @Test
    public void parseGameCastCodeSplitsAndPricesEachPlay() throws Exception {
        // Picks 2,2,3,1 give 23 pairs, 28 triples and 12 for all four: 63 bets, 126 money, one
        // split per subset (6+4+1).
        GameCastCode gcc = new Lottery1720().parseGameCastCode("SPF|20171206001=3/1,20171206002=3/0,20171206003=3/1/0,20171206004=3|2*1,3*1,4*1");
        assertEquals(11, gcc.getCast().size());
        assertEquals(11, gcc.getCombineNum());
        assertEquals(126, gcc.getCastMoney());
        assertEquals(",20171206001,20171206002,20171206003,20171206004,", gcc.getMatchID());
        assertEquals("SPF|20171206001=3/1,20171206002=3/0|2*1", bill(gcc, 0));
        assertEquals(2, gcc.getCastMethod());
        assertEquals(5, gcc.getPlayMethod());

        // Triples priced 2+4+2+4 = 12 bets.
        gcc = new Lottery1900().parseGameCastCode("RQSPF|130605005=0,130605006=3/1,130605007=1,130605010=3/1|3*1");
        assertEquals(24, gcc.getCastMoney());
        assertEquals("RQSPF|130605005=0,130605006=3/1,130605007=1|3*1", bill(gcc, 0));

        Lottery1910 cbf = new Lottery1910();
        // Of the 35 four-match subsets, the 20 that hold match 1 count twice: 40+15 = 55 bets.
        assertEquals(110, cbf.parseGameCastCode("CBF|110505001=3:0/1:2,110505002=0:0,110505003=1:0,110505004=2:0,110505005=3:0,110505006=0:9,110505007=0:5|4*1").getCastMoney());
        gcc = cbf.parseGameCastCode("CBF|110505001=3:0/1:2,110505002=0:0$110505003=1:0,110505004=2:0,110505005=3:0,110505006=0:9,110505007=0:5|3*3,2*1");
        // Both matches before "$" are in every split. Each of five 3*3 groups {1,2,x} gives pairs
        // 2+2+1 = 5, and the 2*1 pair of matches 1 and 2 gives 2: 27 bets over 6 splits.
        assertEquals(54, gcc.getCastMoney());
        assertEquals(6, gcc.getCombineNum());
        assertEquals(5, gcc.getCastMethod());
        assertEquals("CBF|110505001=3:0/1:2,110505002=0:0,110505003=1:0|3*3", bill(gcc, 0));
        assertEquals("CBF|110505001=3:0/1:2,110505002=0:0|2*1", bill(gcc, 5));

        // C(7,4) = 35 bets.
        assertEquals(70, new Lottery1920().parseGameCastCode("BQC|110505001=3-0,110505002=3-0,110505003=3-0,110505004=3-0,110505005=3-0,110505006=3-0,110505007=3-0|4*1").getCastMoney());
        gcc = new Lottery1930().parseGameCastCode("JQS|1=0/7,2=3$3=1/2/3,4=6|3*1,2*1");
        // With matches 1 and 2 held in every bet: {1,2,3} gives 2*1*3, {1,2,4} gives 2, and the
        // 2*1 pair {1,2} gives 2.
        assertEquals(2 * (2 * 3 + 2 + 2), gcc.getCastMoney());
        assertEquals("JQS|1=0/7,2=3,3=1/2/3|3*1", bill(gcc, 0));
    }

    @Test
    public void mixedBetsCountAndBillEachPlayCombination() throws Exception {
        GameCastCode gcc = new Lottery1700().parseGameCastCode(HH);
        // Every bet holds match 1 with two of the others: (1+2)*(4*5+4*6+5*6) = 222 bets, over the
        // 3 splits of pairs from the other three.
        assertEquals(444, gcc.getCastMoney());
        assertEquals(3, gcc.getCast().size());
        assertEquals(5, gcc.getCastMethod());
        assertEquals("CBF|20171206001=1:0/2:0,20171206002=1:0/2:0/3:0/4:0,20171206003=1:0/2:0/3:0/4:0/5:0|3*1;"
                + "HH|20171206001>SPF=3,20171206002>CBF=1:0/2:0/3:0/4:0,20171206003>CBF=1:0/2:0/3:0/4:0/5:0|3*1", bill(gcc, 0));
        // With the mix flag a combination must use two play types or more.
        gcc = new Lottery1700().parseGameCastCode(HH + "|1");
        // The all-CBF set of matches 1, 2 and 3 worth 40 drops out, leaving SPF 20+24+30 and CBF
        // 48+60.
        assertEquals(2 * (20 + 48 + 24 + 60 + 30), gcc.getCastMoney());
        assertEquals("HH|20171206001>SPF=3,20171206002>CBF=1:0/2:0/3:0/4:0,20171206003>CBF=1:0/2:0/3:0/4:0/5:0|3*1", bill(gcc, 0));
        // Two picks times three picks, so 6 bets.
        assertEquals(2 * 2 * 3, new Lottery1700().parseGameCastCode("HH|1>SPF=3/1,2>JQS=0/1/7|2*1").getCastMoney());
        // The two SPF entries for match 1 count as the two picks 3 and 1, giving 2 bets.
        assertEquals(2 * 2, new Lottery1700().parseGameCastCode("HH|1>SPF=3+SPF=1,2>SPF=0|2*1").getCastMoney());
    }

    @Test
    public void passTypesCountTheirBets() throws Exception {
        String eight = "SPF|1=3/1,2=3,3=3,4=3,5=3,6=3,7=3,8=3|";
        String[] passes = {"8*1", "8*9", "8*28", "8*247", "7*21", "6*57", "5*10", "4*11", "3*4"};
        // Match 1 has two picks, the rest one. Below 8*N each M-match group is cut first: 7*21
        // gives 7 groups holding match 1 at 2*15+6 = 36 bets each, plus 21, so 273.
        int[] bets = {2, 17, 49, 374, 273, 2247, 700, 1015, 287};
        for (int i = 0; i < passes.length; i++) {
            assertEquals(passes[i], 2 * bets[i], new Lottery1720().parseGameCastCode(eight + passes[i]).getCastMoney());
        }
    }

    private static String error(GamePluginAdapter p, String code) {
        return assertThrows(CodeFormatException.class, () -> p.parseGameCastCode(code)).getMessage();
    }

    @Test
    public void parseGameCastCodeRefusesBadBets() {
        assertEquals("格式不符合要求  必须以SPF|开头", error(new Lottery1720(), "RQSPF|1=3|1*1"));
        assertEquals("格式不符合要求  必须以HH|开头", error(new Lottery1700(), "SPF|1>SPF=3|1*1"));
        assertEquals("比赛场次重复", error(new Lottery1900(), "RQSPF|1=3,1=0|2*1"));
        // A space after the comma still counts as the same match.
        assertEquals("比赛场次重复", error(new Lottery1720(), "SPF|1=3, 1=0|2*1"));
        assertEquals("比赛场次重复", error(new Lottery1920(), "BQC|1=3-0, 1=3-3|2*1"));
        assertEquals("比赛场次重复", error(new Lottery1930(), "JQS|1=3, 1=0|2*1"));
        // A repeated match in a mixed bet gets the 胆码 message even without "$".
        assertEquals("胆码中所选择的场次有重复", error(new Lottery1700(), "HH|1>SPF=3, 1>SPF=0|2*1"));
        assertEquals("胆码中所选择的场次有重复", error(new Lottery1920(), "BQC|1=3-3$1=0-0|2*1"));
        assertEquals("选号错误", error(new Lottery1930(), "JQS|1=8,2=0|2*1"));
        assertEquals("选号错误", error(new Lottery1700(), "HH|1>XYZ=3,2>SPF=3|2*1"));
        assertEquals("this code item value is duplicate", error(new Lottery1720(), "SPF|1=3/3,2=0|2*1"));
        // The pass type exceeds the play's maximum of 4 matches for CBF, and 2*2 is no known pass
        // type; JQS allows at most 6.
        assertEquals("猜比分固定过关玩法不支持过关方式:5*1", error(new Lottery1910(), "CBF|1=1:0,2=1:0,3=1:0,4=1:0,5=1:0|5*1"));
        assertEquals("半全场固定过关玩法不支持过关方式:2*2", error(new Lottery1920(), "BQC|1=3-3,2=0-0|2*2"));
        assertEquals("进球数固定过关玩法不支持过关方式:7*1", error(new Lottery1930(), "JQS|1=0,2=0,3=0,4=0,5=0,6=0,7=0|7*1"));
        // One CBF match caps the mixed bet at 4 matches, and one JQS match caps it at 6.
        assertEquals("当前混合过关不支持过关方式:5*1", error(new Lottery1700(), "HH|1>SPF=3,2>SPF=3,3>SPF=3,4>SPF=3,5>CBF=1:0|5*1"));
        assertEquals("当前混合过关不支持过关方式:7*1", error(new Lottery1700(), "HH|1>SPF=3,2>SPF=3,3>SPF=3,4>SPF=3,5>SPF=3,6>SPF=3,7>JQS=0|7*1"));
        // Three matches held in every bet cannot fit a two-match pass.
        assertEquals("胆码和拖码与选择的过关方式不符", error(new Lottery1900(), "RQSPF|1=3,2=3,3=3$4=3|2*1"));
        // The message ends in a space, and a 3*1 pass needs three matches.
        assertEquals("选择的过关方式不正确 ", error(new Lottery1720(), "SPF|1=3,2=3|3*1"));
    }

    @Test
    public void isLimitCodeRefusesABetCoveringALimitedCode() throws Exception {
        // Each row gives the plugin number, the limited code, a bet the limit must refuse and a
        // bet that must pass.
        String[][] rows = {
                {"1720", "SPF|1=3,2=0|2*1", "SPF|1=3/1,2=3/0,3=1|2*1", "SPF|1=1,2=3/0,3=1|2*1"},
                {"1900", "RQSPF|1=3,2=0|2*1", "RQSPF|1=3,2=0,3=1|3*1", "RQSPF|1=3,3=0|2*1"},
                {"1910", "CBF|1=1:0,2=0:0|2*1", "CBF|1=1:0/2:0,2=0:0|2*1", "CBF|1=1:0,2=1:1|2*1"},
                {"1920", "BQC|1=3-3,2=0-0|2*1", "BQC|1=3-3$2=0-0,3=1-1|2*1", "BQC|1=3-3,2=0-0|1*1"},
                {"1930", "JQS|1=0,2=7|2*1", "JQS|1=0/1,2=7|2*1", "JQS|1=0/1,2=6|2*1"},
                {"1700", "HH|1>SPF=3,2>CBF=1:0|2*1", "HH|1>SPF=3/1,2>CBF=1:0/2:0|2*1", "HH|1>SPF=1,2>CBF=1:0|2*1"},
                // A limit of several selections is hit whatever their order and whatever lies between.
                {"1720", "SPF|1=0/3,2=0|2*1", "SPF|1=3/1/0,2=0|2*1", "SPF|1=3/1,2=0|2*1"},
                {"1900", "RQSPF|1=3/0,2=0|2*1", "RQSPF|1=3/1/0,2=0|2*1", "RQSPF|1=3/1,2=0|2*1"},
                {"1910", "CBF|1=1:0/2:1,2=0:0|2*1", "CBF|1=1:0/2:0/2:1,2=0:0|2*1", "CBF|1=1:0/2:0,2=0:0|2*1"},
                {"1920", "BQC|1=3-3/0-0,2=0-0|2*1", "BQC|1=3-3/3-1/0-0,2=0-0|2*1", "BQC|1=3-3/3-1,2=0-0|2*1"},
                {"1930", "JQS|1=2/0,2=7|2*1", "JQS|1=0/1/2,2=7|2*1", "JQS|1=0/1,2=7|2*1"},
                {"1700", "HH|1>SPF=3/0,2>CBF=1:0|2*1", "HH|1>SPF=3/1/0,2>CBF=1:0|2*1", "HH|1>SPF=3/1,2>CBF=1:0|2*1"},
                // A combination of one play type is billed plain, SPF|1=3,2=1.
                {"1700", "HH|1>SPF=3,2>SPF=1|2*1", "HH|1>SPF=3+CBF=1:0,2>SPF=1|2*1", "HH|1>SPF=3,2>SPF=0|2*1"}};
        for (String[] row : rows) {
            // The plugin class name is built from the number in the row.
            GamePluginAdapter p = (GamePluginAdapter) Class.forName("com.jalvatia.plugin.Lottery" + row[0]).newInstance();
            CodeFormatException e = assertThrows(row[0], CodeFormatException.class, () -> K3PluginTest.limit(p, row[1], row[2]));
            assertEquals(row[1] + "号码已限号!", e.getMessage());
            K3PluginTest.limit(p, row[1], row[3]);
        }
    }
}

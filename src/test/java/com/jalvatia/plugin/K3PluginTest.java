/*
 * Runs the same checks against the four 快三 plugins in PLUGINS, using bet strings of the form
 * numbers:play:cast. It covers price, refusal messages, draw parsing, per-grade hit counts from
 * bingoMatcher and the limit check. Plays 2, 5 and 7 go through own() so that each plugin gets the
 * spelling it accepts. Each single bet costs 2.
 */
package com.jalvatia.plugin;

import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.sturct.GameAwardCode;
import com.jalvatia.plugin.sturct.GameCastCode;
import com.jalvatia.plugin.sturct.LimitCode;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The four 快三 plugins: 1090 writes 三同号通选, 三连号 and 二同号单选 its own way.
 */
public class K3PluginTest {
    private static final GamePluginAdapter[] PLUGINS = {new Lottery1050(), new Lottery1060(), new Lottery1080(), new Lottery1090()};

    /**
     * Both arguments are space-separated lists in the same order, so index k of the result is the
     * same play in either spelling.
     */
    private static String[] own(GamePluginAdapter p, String others, String jiangsu) {
        return p instanceof Lottery1090 ? jiangsu.split(" ") : others.split(" ");
    }

    /**
     * Returns the message of the CodeFormatException the parse must throw; the test fails if the
     * code parses or throws another type.
     */
    private static String parseError(GamePluginAdapter p, String code) {
        return assertThrows(CodeFormatException.class, () -> p.parseGameCastCode(code)).getMessage();
    }

    @Test
    public void parsePricesEachPlayAndCastMethod() throws Exception {
        // Codes pair with money by index. The sum bet 4,5,9 is 3 bets (6). 1,2,3,4 in play 4 is
        // C(4,3)=4 bets (8). 1$2,3,4 adds two of three others to the banker, 3 bets (6). 1,2$3,4
        // adds one of two, 2 bets (4).
        String[] codes = {"4,5,9:1:4", "1,1,1:3:1", "1,2,3,4:4:1", "1,2,3:6:1", "1,2,3:8:1", "1$2,3,4:4:5", "1,2$3,4:4:5", "1$2,3:8:5"};
        int[] money = {6, 2, 8, 6, 6, 6, 4, 4};
        for (GamePluginAdapter p : PLUGINS) {
            for (int i = 0; i < codes.length; i++) {
                assertEquals(codes[i], money[i], p.parseGameCastCode(codes[i]).getCastMoney());
            }
            for (String code : own(p, "0,0,0:2:1 0,0,0:5:1 1,2|3:7:1", "aaa:2:1 abc:5:1 1,1,3:7:1")) {
                // The 1,2|3 form splits into 1|3 and 2|3, so it costs 4; the single forms cost 2.
                assertEquals(code, 2 * (code.equals("1,2|3:7:1") ? 2 : 1), p.parseGameCastCode(code).getCastMoney());
            }
            GameCastCode gcc = p.parseGameCastCode("1$2,3,4:4:5");
            // Numbers are bit masks with bit n for number n: the banker 1 gives 2, and the others
            // 2,3,4 give 4+8+16=28.
            assertEquals(1L << 1, gcc.getFirst());
            assertEquals((1L << 2) | (1L << 3) | (1L << 4), gcc.getSecond());
            assertEquals(5, gcc.getCastMethod());
            assertEquals(4, gcc.getPlayMethod());
        }
    }

    @Test
    public void parseRefusesBadBets() {
        for (GamePluginAdapter p : PLUGINS) {
            // An unknown play (9), or a play with a cast method it lacks (play 1 with cast 1),
            // gets the general message; the next lines each break one play-specific rule.
            assertEquals("投注格式有误", parseError(p, "1,2:9:1"));
            assertEquals("投注格式有误", parseError(p, "1,2,3:1:1"));
            assertEquals("三不同号选号不能少于3个号码", parseError(p, "1,2:4:1"));
            assertEquals("三同号单选格式错误", parseError(p, "1,1,2:3:1"));
            assertEquals("三不同号胆拖投注胆拖不能多于2个", parseError(p, "1,2,3$4:4:5"));
            assertEquals("三不同号胆拖投注胆码与拖码有重复", parseError(p, "1$1,2:4:5"));
            assertEquals("二不同号胆拖投注胆拖不能多于1个", parseError(p, "1,2$3:8:5"));
            assertEquals("投注格式错误", parseError(p, "1,2,3"));
            // Errors in the numbers share this prefix plus detail: a repeat, the sums 3 and 18, a
            // 7, and letters.
            for (String code : new String[]{"1,2,3,3:4:1", "3:1:4", "18:1:4", "1,2,7:4:1", "a,b:8:1"}) {
                assertTrue(code, parseError(p, code).startsWith("投注格式错误 "));
            }
            // Each plugin gets its own play-7 spelling with the pair rule broken.
            assertEquals("二同号单选格式错误", parseError(p, own(p, "1,2|2:7:1", "1,2,3:7:1")[0]));
        }
    }

    @Test
    public void buildAwardCodeKeepsTheNumbersAndTheirSum() throws Exception {
        for (GamePluginAdapter p : PLUGINS) {
            // The draw keeps its numbers in order and stores their sum, 1+2+3=6, as the backup
            // number.
            GameAwardCode gac = p.buildAwardCode("1,2,3");
            assertEquals(1, gac.getFirst());
            assertEquals(2, gac.getSecond());
            assertEquals(3, gac.getThird());
            assertEquals(6, gac.getBackupNo());
            for (String bad : new String[]{"1,2,7", "1,2", "0,1,2"}) {
                assertThrows(CodeFormatException.class, () -> p.buildAwardCode(bad));
            }
        }
    }

    private static int[] grades(GamePluginAdapter p, String draw, String code) throws Exception {
        // Every plugin reports 21 grades, so indexes up to 20 are valid in the result.
        assertEquals(21, p.getGradeNum());
        return p.bingoMatcher(p.parseGameCastCode(code), p.buildAwardCode(draw), p.getGradeNum());
    }

    @Test
    public void bingoMatcherFillsEachPlaysGrade() throws Exception {
        // Each row is draw, bet, grade index and expected count. 1,2,3:8:1 hits three times at 20,
        // since each of its pairs is drawn. 1,2,3,4:4:1 hits once at 16. 4$1,2 hits nothing
        // because the banker 4 is not drawn. The 2,2,5 and 2,5,2 rows show that draw order does
        // not matter.
        String[] rows = {
                "1,2,3 6:1:4 2 1", "1,2,3 7:1:4 2 0", "1,2,3 1,2,3:8:1 20 3", "1,2,3 1,2,3,4:4:1 16 1",
                "1,2,3 1,2,4:4:1 16 0", "1,2,3 1$2,3,4:4:5 16 1", "1,2,3 1$2,3:8:5 20 2", "1,2,3 4$1,2:8:5 20 0",
                "2,2,5 2,3:6:1 18 1", "2,5,2 2,3:6:1 18 1", "2,2,2 2:6:1 18 1", "3,3,3 3,3,3:3:1 15 1", "3,3,3 2,2,2:3:1 15 0"};
        for (GamePluginAdapter p : PLUGINS) {
            for (String row : rows) {
                String[] f = row.split(" ");
                assertEquals(p.getClass().getSimpleName() + " " + row, Integer.parseInt(f[3]), grades(p, f[0], f[1])[Integer.parseInt(f[2])]);
            }
            // Each own-spelled bet gets one winning and one losing draw: play 2 at grade 14 wins
            // on 4,4,4, play 5 at 17 on 3,5,4, and play 7 at 19 on 5,2,2.
            String[] own = own(p, "0,0,0:2:1 0,0,0:5:1 2|5:7:1", "aaa:2:1 abc:5:1 2,2,5:7:1");
            assertEquals(1, grades(p, "4,4,4", own[0])[14]);
            assertEquals(0, grades(p, "4,4,5", own[0])[14]);
            assertEquals(1, grades(p, "3,5,4", own[1])[17]);
            assertEquals(0, grades(p, "3,5,6", own[1])[17]);
            assertEquals(1, grades(p, "5,2,2", own[2])[19]);
            assertEquals(0, grades(p, "2,2,6", own[2])[19]);
        }
    }

    /**
     * Checks bet against the one limited code, both parsed by p.
     */
    static void limit(GamePluginAdapter p, String limited, String bet) throws Exception {
        // The raw text reappears in the error message; the parsed form is what gets compared.
        LimitCode lc = new LimitCode();
        lc.setCode(limited);
        lc.setGcc(p.parseGameCastCode(limited));
        // A hit is signalled only by an exception; a normal return means the bet passes.
        p.isLimitCode(p.parseGameCastCode(bet), Collections.singleton(lc));
    }

    @Test
    public void isLimitCodeRefusesABetCoveringALimitedCode() throws Exception {
        // Each pair is a limited code and a bet that contains it, whether as a subset, through
        // banker expansion or through a sum list.
        String[][] hits = {{"1,2,3:4:1", "1,2,3,4:4:1"}, {"5:1:4", "4,5:1:4"}, {"1,2,3:4:1", "1$2,3:4:5"}, {"1,2:8:1", "1$2,3:8:5"}, {"2:6:1", "1,2:6:1"}};
        for (GamePluginAdapter p : PLUGINS) {
            for (String[] hit : hits) {
                Exception e = assertThrows(Exception.class, () -> limit(p, hit[0], hit[1]));
                assertEquals(hit[0] + "号码已限号!", e.getMessage());
            }
            // None of these bets contains the limit: 3 is missing, the sum differs, 1$2,4 yields
            // only 1,2,4, and play 8 is a different play from play 4. Each must return without
            // throwing.
            limit(p, "1,2,3:4:1", "1,2,4,5:4:1");
            limit(p, "5:1:4", "6:1:4");
            limit(p, "1,2,3:4:1", "1$2,4:4:5");
            limit(p, "1,2,3:4:1", "1,2,3:8:1");
        }
    }
}

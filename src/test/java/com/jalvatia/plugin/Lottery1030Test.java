/*
 * Checks that Lottery1030 prices three-position bets at 2 per single bet and refuses malformed
 * ones.
 */
package com.jalvatia.plugin;

import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.sturct.GameCastCode;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class Lottery1030Test {
    private final Lottery1030 plugin = new Lottery1030();

    @Test
    public void parseGameCastCodePricesEachPlay() throws Exception {
        // Money pairs with codes by index. 01,2,345 by position is 2×1×3=6 bets (12). Sums 4 and 5
        // have 15 and 21 ordered digit triples, so (15+21)×2=72, and sum 13 has 75, giving 150.
        String[] codes = {"5,7,7:1:1", "5,7,27:1:1", "01,2,345:1:2", "9,5,5:2:1", "5,9,5:2:1", "1,2,3:2:1", "1,2:2:1",
                "2,5,7:3:1", "1,2,3,4:3:2", "4,5:1:4", "0:1:4", "1:1:4", "13:1:4", "27:1:4"};
        int[] money = {2, 4, 12, 2, 2, 12, 4, 2, 8, 72, 2, 6, 150, 2};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], money[i], plugin.parseGameCastCode(codes[i]).getCastMoney());
        }
        GameCastCode gcc = plugin.parseGameCastCode("5,7,27:1:1");
        // Each position is a bit mask of its digits, so the repeated 5 in 9,5,5 sets bit 5 once.
        assertEquals(1L << 5, gcc.getFirst());
        assertEquals(1L << 7, gcc.getSecond());
        assertEquals(1, gcc.getPlayMethod());
        assertEquals((1L << 4) | (1L << 5), plugin.parseGameCastCode("4,5:1:4").getFirst());
        assertEquals((1L << 5) | (1L << 9), plugin.parseGameCastCode("9,5,5:2:1").getFirst());
    }

    @Test
    public void parseGameCastCodeRefusesBadBets() {
        // Covers wrong counts and repeats in plays 2 and 3, a sum past 27, repeated digits in one
        // position, letters, play 4, cast 3 and missing fields.
        String[] bad = {"1,1,1:2:1", "1,1,2,3:2:1", "1:2:1", "1,2:3:1", "1,1,2:3:1", "28:1:4", "4,4:1:4", "5,7,77:1:1",
                "5,7:1:1", "5,a,7:1:1", "1,2,3:4:1", "1,2,3:1:3", "4:2:4", "1,2,3"};
        for (String code : bad) {
            assertThrows(code, CodeFormatException.class, () -> plugin.parseGameCastCode(code));
        }
    }
}

/*
 * Checks how LotterySplit1030 cuts sum bets, groups singles into tickets, and cuts by multiple,
 * money and code count. Tickets are codes joined by ; followed by _money_multiple.
 */
package com.jalvatia.split;

import com.jalvatia.plugin.Lottery1030;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class LotterySplit1030Test {

    @Test
    public void getSplitCodeCutsOnlySumBets() throws Exception {
        LotterySplit1030 split = new LotterySplit1030();
        // Only sum bets (cast 4) are cut, one per sum; position bets pass through whole.
        assertEquals("4:1:4;5:1:4", split.getSplitCode("4,5:1:4"));
        assertEquals("13:1:4", split.getSplitCode("13:1:4"));
        assertEquals("5,7,27:1:1", split.getSplitCode("5,7,27:1:1"));
        assertEquals("1,2,3:2:1", split.getSplitCode("1,2,3:2:1"));
    }

    /**
     * Tickets with the codes of each sorted, since a ticket's codes come in HashMap order.
     */
    private static Set<String> tickets(String gid, String codes) throws Exception {
        Set<String> set = new HashSet<String>();
        for (String ticket : LotterySplit1030.getTicket(gid, codes, 2, 1, new Lottery1030())) {
            // Everything before the first _ is the code list; sorting it lets the set compare
            // equal whatever order the codes arrive in.
            int i = ticket.indexOf('_');
            String[] cs = ticket.substring(0, i).split(";");
            Arrays.sort(cs);
            set.add(String.join(";", cs) + ticket.substring(i));
        }
        return set;
    }

    @Test
    public void getTicketGroupsSinglesByPlayAndRepeatCount() throws Exception {
        String codes = "5,7,7:1:1;9,5,5:2:1;1,2,2:2:1;5,7,7:1:1;3,8,8:1:1;5,7,27:1:1;3,4,8:3:1;5,7,7:2:1;2,5,7:3:1;2,5,7:3:1;5,7,27:1:1;";
        // Repeats become a multiple: 5,7,7:1:1 twice gives money 4 with multiple 2, and the three
        // play-2 singles share one ticket at 6. With 01 the three plays share a ticket; with 03
        // they stay apart.
        assertEquals(new HashSet<String>(Arrays.asList("3,8,8:1:1_2_1", "1,2,2:2:1;5,7,7:2:1;9,5,5:2:1_6_1", "3,4,8:3:1_2_1",
                "5,7,7:1:1_4_2", "2,5,7:3:1_4_2", "5,7,27:1:1_8_2")), tickets("03", codes));
        assertEquals(new HashSet<String>(Arrays.asList("1,2,3:3:1;3,8,8:1:1;9,5,5:2:1_6_1")), tickets("01", "3,8,8:1:1;9,5,5:2:1;1,2,3:3:1"));
        assertEquals(3, tickets("03", "3,8,8:1:1;9,5,5:2:1;1,2,3:3:1").size());
    }

    @Test
    public void createBillTicketCutsByMultipleMoneyAndCount() {
        // Input is code|money per multiple; 120 multiples are cut at 50 per ticket, giving
        // 50+50+20 at 2 each.
        assertEquals(Arrays.asList("1,2,3:1:1_100_50", "1,2,3:1:1_100_50", "1,2,3:1:1_40_20"),
                LotterySplit1030.createBillTicket(Arrays.asList("1,2,3:1:1|2"), 120, 5));
        // At 600 a multiple, money caps the ticket first: 33 multiples (19800), then the remaining
        // 17.
        assertEquals(Arrays.asList("a_19800_33", "a_10200_17"), LotterySplit1030.createBillTicket(Arrays.asList("a|600"), 50, 1));
        // A single multiple over that money still gets its own ticket.
        assertEquals(Arrays.asList("a_30000_1", "a_30000_1"), LotterySplit1030.createBillTicket(Arrays.asList("a|30000"), 2, 1));
        // The last argument caps codes per ticket at two, so c starts a new one.
        assertEquals(Arrays.asList("a;b_4_1", "c_2_1"), LotterySplit1030.createBillTicket(Arrays.asList("a|2", "b|2", "c|2"), 1, 2));
        // Only the text after the last | is money, and these two 10000 codes go on separate
        // tickets even though five codes are allowed.
        assertEquals(Arrays.asList("a_10000_1", "b|c_10000_1"), LotterySplit1030.createBillTicket(Arrays.asList("a|10000", "b|c|10000"), 1, 5));
    }
}

/*
 * Checks that each 快三 split cuts compound and banker bets into single bets joined by ;, in
 * combination order, and leaves singles whole.
 */
package com.jalvatia.split;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class K3SplitTest {
    private static final GameSplit[] SPLITS = {new LotterySplit1050(), new LotterySplit1060(), new LotterySplit1080(), new LotterySplit1090()};

    @Test
    public void getSplitCodeCutsCompoundBetsIntoSingles() throws Exception {
        // Banker rows come out as plain cast-1 singles, e.g. 1 joined with each pair of 2,3,5.
        String[][] rows = {
                {"1,2,3,4:4:1", "1,2,3:4:1;1,2,4:4:1;1,3,4:4:1;2,3,4:4:1"},
                {"4,13:1:4", "4:1:4;13:1:4"},
                {"1,2,3:8:1", "1,2:8:1;1,3:8:1;2,3:8:1"},
                {"1$2,3,5:4:5", "1,2,3:4:1;1,2,5:4:1;1,3,5:4:1"},
                {"1$2,3:8:5", "1,2:8:1;1,3:8:1"},
                {"1,2,3:4:1", "1,2,3:4:1"},
                {"3,3,3:3:1", "3,3,3:3:1"}};
        for (GameSplit split : SPLITS) {
            for (String[] row : rows) {
                assertEquals(split.getClass().getSimpleName() + " " + row[0], row[1], split.getSplitCode(row[0]));
            }
        }
        // Only the first three splits take the | two-group form of play 7; 1090 keeps its own form
        // whole.
        for (int i = 0; i < 3; i++) {
            assertEquals("1|3:7:1;1|5:7:1;2|3:7:1;2|5:7:1", SPLITS[i].getSplitCode("1,2|3,5:7:1"));
        }
        // Play 6 cutting is checked on 1050 alone.
        assertEquals("1:6:1;2:6:1;3:6:1", SPLITS[0].getSplitCode("1,2,3:6:1"));
        assertEquals("1,1,3:7:1", SPLITS[3].getSplitCode("1,1,3:7:1"));
    }
}

/*
 * Looks up game IDs in GameContains: known IDs are usable and fall in their groups, unknown or
 * non-numeric ones are not, and IDs map to display names.
 */
package com.jalvatia.plugin.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameContainsTest {

    @Test
    public void lookupsFindEachGroupAndName() {
        assertTrue(GameContains.canUse("1090"));
        assertTrue(GameContains.canUse("1720"));
        assertFalse(GameContains.canUse("1999"));
        assertFalse(GameContains.canUse("abc"));
        assertTrue(GameContains.isKp("1090"));
        // The groups are separate: 1720 is in the Jczq group but not in Kp or Jclq.
        assertFalse(GameContains.isKp("1720"));
        assertTrue(GameContains.isJczq("1720"));
        assertTrue(GameContains.isJclq("1970"));
        assertTrue(GameContains.isR9("1810"));
        assertFalse(GameContains.isJclq("1720"));
        assertEquals("江苏快3", GameContains.getGameName("1090"));
        assertEquals("吉林快3", GameContains.getGameName("1050"));
    }
}

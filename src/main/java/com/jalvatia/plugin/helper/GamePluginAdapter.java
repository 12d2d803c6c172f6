/*
 * Base of the game plugins. A subclass sets its id and name in its constructor and supplies
 * parsing, draw building, grade mapping and prize matching. Limit checking accepts every bet
 * unless a subclass overrides it, and C gives the subset count.
 */
package com.jalvatia.plugin.helper;

import com.jalvatia.plugin.sturct.GameAwardCode;
import com.jalvatia.plugin.sturct.GameCastCode;
import com.jalvatia.plugin.sturct.LimitCode;

import java.util.Set;

/**
 * The base of every game plugin: it parses and prices bets, builds draws, matches prizes and
 * checks limited numbers.
 */
public abstract class GamePluginAdapter {
    private String gameID;
    private String gameName;
    /**
     * Stored for callers; the shown methods do not read it themselves.
     */
    private int gradeNum;

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public void setGradeNum(int gradeNum) {
        this.gradeNum = gradeNum;
    }

    public abstract GameAwardCode buildAwardCode(String awardCode) throws CodeFormatException;

    public abstract GameCastCode parseGameCastCode(String code) throws CodeFormatException;

    public abstract int getRealGrade(int awardgrade);

    //每个奖级的中奖注数
    public abstract int[] bingoMatcher(GameCastCode gcc, GameAwardCode gac, int gradeNum);

    //限号检查, 命中限号时抛出异常; 默认不限号
    public void isLimitCode(GameCastCode gcc, Set<LimitCode> set) throws Exception {
    }

    /**
     * The argument order is r then n, so C(2,4) is 6.
     */
    protected int C(int r, int n) {
        return PluginUtil.C(r, n);
    }
}

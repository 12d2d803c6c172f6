/*
 * Plain carrier of one parsed bet. Lottery1030 fills the masks, methods, money and source text.
 * The match-game plugins in the tests also fill the split list, its count and the match ids. No
 * field is checked or derived here.
 */
package com.jalvatia.plugin.sturct;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed bet: its number masks, play and cast method, money and, for the match games, the split
 * casts, pass types and match ids.
 */
public class GameCastCode
{
    private long first;

    private long second;

    private long third;

    private byte castMethod;

    private byte playMethod;

    /**
     * In every shown plugin and test this is 2 per single bet.
     */
    private int castMoney;

    /**
     * In the tests this equals the number of entries in the split list, for example 11 for 2*1,
     * 3*1 and 4*1 over four matches.
     */
    private int combineNum;

    private String sourceCode;

    private String guoguans;

    /**
     * The tests expect the ids wrapped in commas, ",a,b,c,".
     */
    private String matchID;

    /**
     * Starts empty, putCast appends to it, and getCast returns this same list, so callers see and
     * change the live contents.
     */
    private List<Object> cast = new ArrayList<Object>();

    /**
     * Replaced as a whole by putItems, with no element type.
     */
    private List items;

    public long getFirst()
    {
        return first;
    }

    public void setFirst(long first)
    {
        this.first = first;
    }

    public long getSecond()
    {
        return second;
    }

    public void setSecond(long second)
    {
        this.second = second;
    }

    public void setThird(long third)
    {
        this.third = third;
    }

    public byte getCastMethod()
    {
        return castMethod;
    }

    public void setCastMethod(byte castMethod)
    {
        this.castMethod = castMethod;
    }

    public byte getPlayMethod()
    {
        return playMethod;
    }

    public void setPlayMethod(byte playMethod)
    {
        this.playMethod = playMethod;
    }

    public int getCastMoney()
    {
        return castMoney;
    }

    public void setCastMoney(int castMoney)
    {
        this.castMoney = castMoney;
    }

    public int getCombineNum()
    {
        return combineNum;
    }

    public void setCombineNum(int combineNum)
    {
        this.combineNum = combineNum;
    }

    public void setSourceCode(String sourceCode)
    {
        this.sourceCode = sourceCode;
    }

    public String getGuoguans()
    {
        return guoguans;
    }

    public void setGuoguans(String guoguans)
    {
        this.guoguans = guoguans;
    }

    public String getMatchID()
    {
        return matchID;
    }

    public void setMatchID(String matchID)
    {
        this.matchID = matchID;
    }

    public List<Object> getCast()
    {
        return cast;
    }

    public void putCast(Object obj)
    {
        cast.add(obj);
    }

    public void putItems(List items)
    {
        this.items = items;
    }
}

/*
 * Plain holder of one parsed draw. The three masks and the backup number have getters and setters,
 * while the digit array and the draw text can only be set. Nothing here checks or derives one
 * field from another.
 */
package com.jalvatia.plugin.sturct;

/**
 * A parsed draw: its numbers, one per position, and a backup number such as their sum.
 */
public class GameAwardCode
{
    private int[] singleCode;

    private long first;

    private long second;

    private long third;

    /**
     * A long like the masks; what it holds is up to the plugin that builds the draw.
     */
    private long backupNo;

    private String awardCode;

    public void setSingleCode(int[] singleCode)
    {
        this.singleCode = singleCode;
    }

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

    public long getThird()
    {
        return third;
    }

    public void setThird(long third)
    {
        this.third = third;
    }

    public long getBackupNo()
    {
        return backupNo;
    }

    public void setBackupNo(long backupNo)
    {
        this.backupNo = backupNo;
    }

    public void setAwardCode(String awardCode)
    {
        this.awardCode = awardCode;
    }
}

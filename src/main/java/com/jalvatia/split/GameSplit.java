package com.jalvatia.split;

/**
 * Cuts a compound bet into its single bets.
 */
public abstract class GameSplit
{
    /**
     * The single bets of code joined by ";", or code itself when it is one bet.
     */
    public abstract String getSplitCode(String code) throws Exception;

    /**
     * The numbers of the set bits, ascending, each zero-padded to width digits and joined by sep.
     */
    public String getSourceEx(long bits, int width, String sep)
    {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < 64; i++)
        {
            if((bits & (1L << i)) != 0)
            {
                sb.append(sb.length() > 0 ? sep : "").append(String.format("%0" + width + "d", i));
            }
        }
        return sb.toString();
    }
}

/*
 * Turns a semicolon-separated list of Lottery1030 cast codes into ticket strings. getSplitCode
 * first expands a cast-method-4 code into one code per comma-separated value of its first field.
 * getTicket then parses every code, counts duplicates, and sorts the codes into singles (cast
 * money equal to omoney and cast method not 4) and multiplies. Singles are grouped by repeat
 * count, and for gid 03 also by play type, then passed to createBillTicket with the multiple
 * scaled by that count; each multiply goes alone. createBillTicket cuts the multiple into slices
 * of at most 50 and packs codes into tickets of the form codes_money_multiple under a 20000 money
 * cap.
 */
package com.jalvatia.split;

import com.jalvatia.plugin.Lottery1030;
import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.helper.PluginUtil;
import com.jalvatia.plugin.sturct.GameCastCode;
import com.mina.rbc.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LotterySplit1030 extends GameSplit
{
    /**
     * Returns the input unchanged unless it parses with cast method 4; a parse failure is printed
     * and also yields the unchanged input. For method 4 the first field is rendered as text and
     * each comma-separated piece becomes piece:playMethod:castMethod, so if the field renders as
     * 1,2 and the play method is 3, the result is 1:3:4;2:3:4.
     */
    public String getSplitCode(String code) throws Exception
    {
        GamePluginAdapter plugin = new Lottery1030();
        try
        {
            GameCastCode gcc = plugin.parseGameCastCode(code);
            if(gcc.getCastMethod() == 4)
            {
                String tmp = PluginUtil.longToStringNoPad(gcc.getFirst());
                String[] cs = PluginUtil.splitter(tmp, ",");

                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < cs.length; i++)
                {
                    sb.append(cs[i]).append(":").append(gcc.getPlayMethod()).append(":").append(gcc.getCastMethod()).append(";");
                }
                code = sb.toString();
                if(code.endsWith(";"))
                    code = code.substring(0, code.lastIndexOf(";"));
                return code;
            }
        }
        catch(CodeFormatException e)
        {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Builds tickets for every code in codes: omoney decides which codes are singles, tmuli is the
     * base multiple, objp parses each code and gid 03 turns on the split by play type. All parsing
     * finishes before any ticket is made, so a bad code throws CodeFormatException with no partial
     * result; ticket order follows HashMap iteration, not input order.
     */
    public static List<String> getTicket(String gid, String codes, int omoney, int tmuli, GamePluginAdapter objp) throws CodeFormatException
    {
        List<String> lstTicket = new ArrayList<String>();

        // Both maps key on code|castMoney and count how often that exact text occurs, so a repeat
        // raises a multiple instead of adding an entry; the money suffix is what createBillTicket
        // later reads back as the per-code money.
        HashMap<String, Integer> singles = new HashMap<String, Integer>();
        HashMap<String, Integer> multiplies = new HashMap<String, Integer>();

        boolean flag = false;

        String[] stmp = PluginUtil.splitter(codes, ";");

        for(int i = 0; i < stmp.length; i++)
        {
            String code = stmp[i];
            if(StringUtil.isEmpty(code))
                continue;

            GameCastCode gcc = objp.parseGameCastCode(code);
            // A code is single only if its money equals omoney and its cast method is not 4; every
            // other code, including cast method 4 at the same money, becomes a multiply.
            if(gcc.getCastMoney() == omoney && gcc.getCastMethod() != 4)
            {
                String key = code + "|" + gcc.getCastMoney();
                Integer mul = singles.get(key);
                if(mul == null)
                {
                    singles.put(key, 1);
                }
                else
                {
                    singles.put(key, mul.intValue() + 1);
                    // Records that at least one single repeats, which switches single handling to
                    // grouping by count below.
                    flag = true;
                }
            }
            else
            {
                String key = code + "|" + gcc.getCastMoney();
                Integer mul = multiplies.get(key);
                if(mul == null)
                {
                    multiplies.put(key, 1);
                }
                else
                {
                    multiplies.put(key, mul.intValue() + 1);
                }
            }
        }
        stmp = null;

        // 单注分票
        int max = 5; // 单票最大可购的注数
        // With repeats, singles are grouped by count: codes seen twice go out together at multiple
        // tmuli*2, codes seen once at tmuli, and so on. Without repeats every count is 1, so the
        // else branch treats all singles at tmuli.
        if(flag)
        {
            // Maps each distinct repeat count to itself and serves only as a set of the counts
            // present.
            HashMap<Integer, Integer> muls = new HashMap<Integer, Integer>();

            Iterator<String> skeys = singles.keySet().iterator();
            while(skeys.hasNext())
            {
                String key = skeys.next();
                Integer mul = singles.get(key);
                Integer m = muls.get(mul);
                if(m == null)
                {
                    muls.put(mul, mul);
                }
            }

            Iterator<Integer> smuls = muls.keySet().iterator();
            while(smuls.hasNext())
            {
                Integer skey = smuls.next();
                Integer mul = muls.get(skey);
                Iterator<String> keys = singles.keySet().iterator();

                // A key such as 5,7,7:1:1|2 splits on colons into 5,7,7, 1 and 1|2, so the second
                // piece is the play method; direct, group-3 and all other play types go to
                // separate lists so no ticket mixes them.
                if("03".equalsIgnoreCase(gid))
                {
                    ArrayList<String> array1 = null;
                    ArrayList<String> array2 = null;
                    ArrayList<String> array3 = null;
                    while(keys.hasNext())
                    {
                        String key = keys.next();
                        if(singles.get(key).intValue() == mul)
                        {
                            String[] tmpCode = PluginUtil.splitter(key, ":");
                            byte playType = PluginUtil.toByte(tmpCode[1]);
                            if(playType == Lottery1030.PM_DIRECT)
                            {
                                if(array1 == null)
                                {
                                    array1 = new ArrayList<String>();
                                }
                                array1.add(key);
                            }
                            else if(playType == Lottery1030.PM_GROUP3)
                            {
                                if(array2 == null)
                                {
                                    array2 = new ArrayList<String>();
                                }
                                array2.add(key);
                            }
                            else
                            {
                                if(array3 == null)
                                {
                                    array3 = new ArrayList<String>();
                                }
                                array3.add(key);
                            }
                        }
                    }

                    if(array1 != null)
                    {
                        lstTicket.addAll(createBillTicket(array1, tmuli * mul, max));
                        array1.clear();
                        array1 = null;
                    }

                    if(array2 != null)
                    {
                        lstTicket.addAll(createBillTicket(array2, tmuli * mul, max));
                        array2.clear();
                        array2 = null;
                    }

                    if(array3 != null)
                    {
                        lstTicket.addAll(createBillTicket(array3, tmuli * mul, max));
                        array3.clear();
                        array3 = null;
                    }
                }
                else
                {
                    // Other gids put every single with this count into one list whatever its play
                    // type.
                    List<String> lst = new ArrayList<String>();
                    while(keys.hasNext())
                    {
                        String key = keys.next();
                        if(singles.get(key).intValue() == mul)
                            lst.add(key);
                    }
                    List<String> sList = createBillTicket(lst, tmuli * mul, max);
                    lst = null;
                    lstTicket.addAll(sList);
                }
            }

            singles.clear();
            muls.clear();
            singles = null;
            muls = null;
        }
        else
        {
            // Every single here occurs once, so the same grouping is done at the base multiple
            // tmuli.
            Iterator<String> skeys = singles.keySet().iterator();
            if("03".equalsIgnoreCase(gid))
            {
                ArrayList<String> array1 = null;
                ArrayList<String> array2 = null;
                ArrayList<String> array3 = null;
                while(skeys.hasNext())
                {
                    String key = skeys.next();
                    String[] tmpCode = PluginUtil.splitter(key, ":");
                    byte playType = PluginUtil.toByte(tmpCode[1]);
                    if(playType == Lottery1030.PM_DIRECT)
                    {
                        if(array1 == null)
                        {
                            array1 = new ArrayList<String>();
                        }
                        array1.add(key);
                    }
                    else if(playType == Lottery1030.PM_GROUP3)
                    {
                        if(array2 == null)
                        {
                            array2 = new ArrayList<String>();
                        }
                        array2.add(key);
                    }
                    else
                    {
                        if(array3 == null)
                        {
                            array3 = new ArrayList<String>();
                        }
                        array3.add(key);
                    }
                }

                if(array1 != null)
                {
                    lstTicket.addAll(createBillTicket(array1, tmuli, max));
                    array1.clear();
                    array1 = null;
                }

                if(array2 != null)
                {
                    lstTicket.addAll(createBillTicket(array2, tmuli, max));
                    array2.clear();
                    array2 = null;
                }

                if(array3 != null)
                {
                    lstTicket.addAll(createBillTicket(array3, tmuli, max));
                    array3.clear();
                    array3 = null;
                }
            }
            else
            {
                List<String> slst = new ArrayList<String>();
                while(skeys.hasNext())
                {
                    String key = skeys.next();
                    slst.add(key);
                }
                List<String> sList = createBillTicket(slst, tmuli, max);
                slst = null;
                lstTicket.addAll(sList);
            }
            singles.clear();
            singles = null;
        }

        // 复式分票
        List<String> mlst = null;
        // Each multiply gets its own list and maxNum 1 at tmuli times its repeat count, so it
        // never shares a ticket with another code.
        Iterator<String> mkeys = multiplies.keySet().iterator();
        while(mkeys.hasNext())
        {
            mlst = new ArrayList<String>();
            String key = mkeys.next();
            mlst.add(key);
            List<String> mList = createBillTicket(mlst, tmuli * multiplies.get(key).intValue(), 1);
            lstTicket.addAll(mList);
        }
        multiplies.clear();
        multiplies = null;
        return lstTicket;
    }

    /**
     * Turns code|money entries into ticket strings for total multiple tmuli, each shaped as
     * code;code_money_multiple, where money is the sum of per-code money times that ticket's
     * multiple. maxNum caps codes per ticket, and 1800 characters of text or 20000 money also
     * close a ticket.
     */
    public final static List<String> createBillTicket(List<String> lst, int tmuli, int maxNum)
    {
        // mc is tmuli over 50 rounded up: tmuli 120 gives mc 3 and slices of 50, 50 and 20, the
        // last slice taking the remainder.
        int mc = 0;
        int maxMuli = 50;
        if(tmuli % maxMuli == 0)
            mc = tmuli / maxMuli;
        else
            mc = tmuli / maxMuli + 1;

        List<String> lstTicket = new ArrayList<String>();
        // money and stask stay in step: money is nonzero only while stask holds codes, and both
        // are reset together at every flush.
        int money = 0;
        for(int i = 1; i <= mc; i++)
        {
            int muli = (i == mc) ? (tmuli - (i - 1) * maxMuli) : maxMuli;
            String stask = "";
            int count = 0;
            for(int j = 0; j < lst.size(); j++)
            {
                // The last |-piece is the per-code money; the pieces before it are rejoined with |
                // so the code text is rebuilt as it was.
                String[] tmps = StringUtil.splitter(lst.get(j), "|");
                String stmp = "";
                for(int k = 0; k < tmps.length - 1; k++)
                {
                    if(k != tmps.length - 2)
                    {
                        stmp += tmps[k] + "|";
                    }
                    else
                    {
                        stmp += tmps[k];
                    }
                }
                int smoney = Integer.parseInt(tmps[tmps.length - 1]);
                // A code that reaches 20000 on its own is split by multiple and never joins stask.
                // For example, smoney 600 at multiple 50 is 30000, so amuli is 33 and the tickets
                // carry multiples 33 and 17 (money 19800 and 10200). A code of 20000 or more at
                // multiple 1 goes out one multiple a ticket.
                if(smoney * muli >= 20000)
                {
                    int amuli = Math.max(1, (20000 - 1) / smoney);
                    int anum = 0;
                    if(muli % amuli == 0)
                        anum = muli / amuli;
                    else
                        anum = muli / amuli + 1;

                    for(int k = 0; k < anum; k++)
                    {
                        int m = k == anum - 1 ? muli - amuli * (anum - 1) : amuli;
                        lstTicket.add(stmp + "_" + m * smoney + "_" + m);
                    }
                }
                else if(money + smoney * muli >= 20000)
                {
                    // Adding this code would reach 20000, so the open ticket is flushed first and
                    // the code starts a new one with count 1. stask is never empty here, because
                    // an empty stask means money is 0 and the first branch would already have
                    // caught smoney*muli of 20000 or more.
                    stask = stask.substring(0, stask.length() - 1);
                    lstTicket.add(stask + "_" + money + "_" + muli);
                    stask = stmp + ";";
                    count = 1;
                    money = smoney * muli;
                }
                else
                {
                    money += smoney * muli;
                    stask += stmp + ";";
                    count++;
                    // With maxNum 5, money 2 and multiple 1, the fifth code closes a ticket such
                    // as a;b;c;d;e_10_1.
                    if(stask.length() >= 1800 || count >= maxNum || money >= 20000)
                    {
                        stask = stask.substring(0, stask.length() - 1);
                        lstTicket.add(stask + "_" + money + "_" + muli);
                        stask = "";
                        count = 0;
                        money = 0;
                    }
                }
            }

            // Flushes the partial ticket left at the end of each slice, so no code carries over
            // into the next slice's multiple.
            if(stask.length() > 0)
            {
                stask = stask.substring(0, stask.length() - 1);
                lstTicket.add(stask + "_" + money + "_" + muli);
                stask = "";
                count = 0;
                money = 0;
            }
        }

        return lstTicket;
    }

    /**
     * Demonstration run: each sample code is expanded by getSplitCode, rejoined with semicolons,
     * split into tickets for gid 03 at money 2 and base multiple 1, and printed.
     */
    public static void main(String[] args)
    {
        LotterySplit1030 split = new LotterySplit1030();
        GamePluginAdapter plugin = new Lottery1030();
        String code = "5,7,7:1:1;9,5,5:2:1;1,2,2:2:1;5,7,7:1:1;3,8,8:1:1;5,7,27:1:1;3,4,8:3:1;5,7,7:2:1;2,5,7:3:1;2,5,7:3:1;5,7,27:1:1";
        try
        {
            StringBuffer sb = new StringBuffer();
            String[] tmp = PluginUtil.splitter(code, ";");
            for(int i = 0; i < tmp.length; i++)
            {
                String tm = tmp[i];
                if(StringUtil.isEmpty(code))
                    continue;
                sb.append(split.getSplitCode(tm));
                sb.append(";");
            }

            List<String> lst = LotterySplit1030.getTicket("03", sb.toString(), 2, 1, plugin);
            for(String l : lst)
            {
                System.out.println(l);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

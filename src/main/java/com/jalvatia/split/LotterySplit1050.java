/*
 * Expands one Lottery1050 cast code into a semicolon-joined list of single codes of the form
 * numbers:play:cast. A code whose cast money is 2 comes back unchanged. Otherwise the cast method
 * and play method pick the expansion, and every expansion appends to one shared buffer, mostly
 * from CombineBase sequence callbacks. If nothing was appended, the original code is returned.
 */
package com.jalvatia.split;

import com.jalvatia.plugin.Lottery1050;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.sturct.GameCastCode;
import com.mina.rbc.util.StringUtil;
import com.util.combine.CombineBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LotterySplit1050 extends GameSplit
{

    public String getSplitCode(String code) throws Exception
    {
        GamePluginAdapter plugin = new Lottery1050();
        GameCastCode gcc = plugin.parseGameCastCode(code);
        if(gcc.getCastMoney() == 2)
        {
            return code;
        }

        // Final so the anonymous CombineBase callbacks can append to it; every entry added to it
        // ends in a semicolon.
        final StringBuffer sb = new StringBuffer();
        if(gcc.getCastMethod() == 1 || gcc.getCastMethod() == 2)
        {
            if(gcc.getPlayMethod() == Lottery1050.PM_THREE_NOSAME)
            {
                String _code = getSourceEx(gcc.getFirst(), 1, ",");
                String[] _cs = StringUtil.splitter(_code, ",");
                // Each group of 3 numbers that CombineBase passes to sequence is written as
                // a,b,c:4:1.
                new CombineBase<String>(_cs, 3)
                {
                    @Override
                    public void sequence(List<String> lst)
                    {
                        StringBuffer _sb = new StringBuffer();
                        for(int i = 0; i < lst.size(); i++)
                        {
                            _sb.append(lst.get(i));
                            if(i != lst.size() - 1)
                                _sb.append(",");
                        }
                        _sb.append(":").append(4).append(":").append(1);
                        sb.append(_sb.toString()).append(";");
                    }
                };

            }
            else if(gcc.getPlayMethod() == Lottery1050.PM_TWO_SINGLE)
            {
                // Every number of the first field is paired with every number of the second as
                // s|ns:7:1, so 2 and 3 numbers yield 6 codes.
                String _same = getSourceEx(gcc.getFirst(), 1, ",");
                String _nosame = getSourceEx(gcc.getSecond(), 1, ",");
                String[] sames = StringUtil.splitter(_same, ",");
                String[] nosames = StringUtil.splitter(_nosame, ",");
                for(String s : sames)
                {
                    for(String ns : nosames)
                    {
                        sb.append(s).append("|").append(ns).append(":").append(7).append(":").append(1);
                        sb.append(";");
                    }
                }
            }
            else if(gcc.getPlayMethod() == Lottery1050.PM_TWO_MUL || gcc.getPlayMethod() == Lottery1050.PM_TWO_NOSAME)
            {
                String _code = getSourceEx(gcc.getFirst(), 1, ",");
                String[] _cs = StringUtil.splitter(_code, ",");
                // The group size and output play follow the play method: PM_TWO_MUL takes numbers
                // one at a time and writes play 6, while PM_TWO_NOSAME takes pairs and writes play
                // 8.
                new CombineBase<String>(_cs, gcc.getPlayMethod() == Lottery1050.PM_TWO_MUL ? 1 : 2)
                {
                    @Override
                    public void sequence(List<String> lst)
                    {
                        StringBuffer _sb = new StringBuffer();
                        for(int i = 0; i < lst.size(); i++)
                        {
                            _sb.append(lst.get(i));
                            if(i != lst.size() - 1)
                                _sb.append(",");
                        }
                        _sb.append(":").append(gcc.getPlayMethod() == Lottery1050.PM_TWO_MUL ? 6 : 8).append(":").append(1);
                        sb.append(_sb.toString()).append(";");
                    }
                };
            }
        }
        else if(gcc.getCastMethod() == 5)
        {
            // len counts the set bits of the first field and stands for the number of fixed
            // numbers in ps. r is how many more are drawn from pe to fill 3 or 2 slots, so
            // PM_THREE_NOSAME with 1 fixed number draws groups of 2.
            int len = Long.bitCount(gcc.getFirst());
            String start = getSourceEx(gcc.getFirst(), 1, ",");
            final String[] ps = StringUtil.splitter(start, ",");
            String end = getSourceEx(gcc.getSecond(), 1, ",");
            String[] pe = StringUtil.splitter(end, ",");
            if(gcc.getPlayMethod() == Lottery1050.PM_THREE_NOSAME)
            {
                int r = 3 - len;
                new CombineBase<String>(pe, r)
                {
                    @Override
                    public void sequence(List<String> lst)
                    {
                        StringBuffer _sb = new StringBuffer();
                        List<String> sl = new ArrayList<String>();
                        sl.addAll(lst);
                        for(int i = 0; i < ps.length; i++)
                        {
                            sl.add(ps[i]);
                        }
                        // Fixed and drawn numbers are merged and sorted as strings, so the order
                        // is lexicographic and 10 sorts before 9.
                        Collections.sort(sl);
                        for(int i = 0; i < sl.size(); i++)
                        {
                            _sb.append(sl.get(i));
                            if(i != sl.size() - 1)
                                _sb.append(",");
                        }
                        _sb.append(":").append(4).append(":").append(1);
                        sb.append(_sb.toString()).append(";");
                    }
                };
            }
            else if(gcc.getPlayMethod() == Lottery1050.PM_TWO_NOSAME)
            {
                int r = 2 - len;
                new CombineBase<String>(pe, r)
                {
                    @Override
                    public void sequence(List<String> lst)
                    {
                        StringBuffer _sb = new StringBuffer();
                        List<String> sl = new ArrayList<String>();
                        sl.addAll(lst);
                        for(int i = 0; i < ps.length; i++)
                        {
                            sl.add(ps[i]);
                        }
                        Collections.sort(sl);
                        for(int i = 0; i < sl.size(); i++)
                        {
                            _sb.append(sl.get(i));
                            if(i != sl.size() - 1)
                                _sb.append(",");
                        }
                        _sb.append(":").append(8).append(":").append(1);
                        sb.append(_sb.toString()).append(";");
                    }
                };
            }
        }
        else
        {
            // For PM_SUM each value of the first field becomes its own code v:1:4; any other play
            // method in this branch appends nothing.
            if(gcc.getPlayMethod() == Lottery1050.PM_SUM)
            {
                String _code = getSourceEx(gcc.getFirst(), 1, ",");
                String[] _cs = StringUtil.splitter(_code, ",");
                new CombineBase<String>(_cs, 1)
                {
                    @Override
                    public void sequence(List<String> lst)
                    {
                        StringBuffer _sb = new StringBuffer();
                        for(int i = 0; i < lst.size(); i++)
                        {
                            _sb.append(lst.get(i));
                            if(i != lst.size() - 1)
                                _sb.append(",");
                        }
                        _sb.append(":").append(1).append(":").append(4);
                        sb.append(_sb.toString()).append(";");
                    }
                };
            }
        }
        // The trailing semicolon is removed and the result returned only when something was
        // appended. An unmatched cast or play method leaves the input code unchanged.
        String tmp = sb.toString();
        if(tmp.endsWith(";"))
            code = tmp.substring(0, tmp.length() - 1);
        return code;
    }

    /**
     * Prints one sample code beside its expansion.
     */
    public static void main(String[] args) throws Exception
    {
        List<String> list = new ArrayList<String>();
        list.add("4,13:1:4");
        GameSplit split = new LotterySplit1050();
        for(String s : list)
        {
            String c = split.getSplitCode(s);
            System.out.println(s + " ------> " + c);
        }
    }
}

package com.jalvatia.plugin.jcutil;

import com.jalvatia.plugin.bjutil.CombineUtil;
import com.util.combine.CombineSplit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 竞彩足球投注工具类: one ticket's matches under one pass type, the football twin of LqCastCode.
 */
public class JcCastCode {
    private List<JcItemBean> list = new ArrayList<JcItemBean>();

    private int playtype;//投注方式：1 RQSPF，2 CBF，3 BQC，4 JQS，5 SPF，6 HH（混合）
    private String passType; //过关方式，如4串1，2串3
    private boolean isMix;

    public void setMix(boolean isMix) {
        this.isMix = isMix;
    }

    public void setPlaytype(int playtype) {
        this.playtype = playtype;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void addItemBean(JcItemBean ib) {
        list.add(ib);
    }

    /**
     * The play type of each match, once for a single play type; for HH one list per way of
     * taking one of each match's play types, less those using one play type when mixing is set.
     */
    private List<List<Integer>> getPlayCombinations() {
        final List<List<Integer>> combinations = new ArrayList<List<Integer>>();
        if (playtype != 6) {
            combinations.add(Collections.nCopies(list.size(), playtype));
            return combinations;
        }
        List<Integer[]> lst = new ArrayList<Integer[]>();
        for (JcItemBean item : list) {
            List<Integer> plays = new ArrayList<Integer>();
            for (int play = 1; play < 6; play++) {
                if ((item.getCountItemType() & (1L << play)) != 0) {
                    plays.add(play);
                }
            }
            lst.add(plays.toArray(new Integer[plays.size()]));
        }
        new CombineSplit<Integer>(lst) {
            @Override
            public void sequence(List<Integer> plays) {
                if (!isMix || new HashSet<Integer>(plays).size() >= 2) {
                    combinations.add(plays);
                }
            }
        };
        return combinations;
    }

    /**
     * For each pass size of the pass type, every subset of that many matches adds the product of
     * their pick counts.
     */
    public int getBettingnum() {
        int total = 0;
        int start = JcPassTypeUtil.getMinRangePassType(passType);
        int end = JcPassTypeUtil.checkPassType(playtype, passType);
        for (List<Integer> plays : getPlayCombinations()) {
            for (int i = start; i <= end; i++) {
                for (int[] tmp : CombineUtil.combine(list.size(), i)) {
                    int sub = 1;
                    for (int m = 0; m < tmp.length; m++) {
                        if (tmp[m] > 0) {
                            sub *= list.get(m).getCountItem(plays.get(m));
                        }
                    }
                    total += sub;
                }
            }
        }
        return total;
    }

    /**
     * An unknown play type gives an empty prefix.
     */
    public static String getPrefix(int playtype) {
        String[] prefixes = {"", "RQSPF", "CBF", "BQC", "JQS", "SPF", "HH"};
        return playtype > 0 && playtype < prefixes.length ? prefixes[playtype] : "";
    }

    /**
     * PREFIX|id=a/b,...|passType; for HH one segment per play type combination, joined by ";", in
     * the plain form when every match of it uses one play type, else as HH|id>SPF=a/b,...|passType.
     */
    public String toBillCode() {
        StringBuffer sb = new StringBuffer();
        for (List<Integer> plays : getPlayCombinations()) {
            boolean same = new HashSet<Integer>(plays).size() == 1;
            sb.append(getPrefix(same ? plays.get(0) : playtype)).append("|");
            for (int i = 0; i < list.size(); i++) {
                JcItemBean item = list.get(i);
                sb.append(same ? item.toBillCode(plays.get(i)) : item.getItemid() + ">" + item.getHHCodeDetail(plays.get(i)));
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("|").append(passType).append(";");
        }
        String code = sb.toString();
        return code.endsWith(";") ? code.substring(0, code.length() - 1) : code;
    }
}

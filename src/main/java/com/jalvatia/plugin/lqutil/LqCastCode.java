/*
 * Holds one basketball betting ticket as a list of per-match selections plus a play type and pass
 * type, and derives from them both the bet count and the ticket text. Callers fill it through the
 * setters and addItemBean before calling getBettingnum or toBillCode, since both read the shared
 * list, playtype, passType and isMix at call time. For play type 9 each match may carry several
 * play types, so both methods first build, per match, the ascending list of play types it uses.
 * They then pass those lists to an anonymous CombineSplit subclass whose sequence override
 * receives one picked play type per match.
 */
package com.jalvatia.plugin.lqutil;

import com.jalvatia.plugin.bjutil.CombineUtil;
import com.mina.rbc.util.StringUtil;
import com.util.combine.CombineSplit;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞彩篮球投注工具类
 *
 */
public class LqCastCode {
    /**
     * Per-match selections in the order added; positions in this list are the positions that the
     * combination arrays and the picked play-type lists refer to.
     */
    private List<LqItemBean> list = new ArrayList<LqItemBean>();

    private int playtype;//投注方式：5 SF，6 RFSF，7 SFC，8 DXF，9 HH（混合）
    private String passType; //过关方式，如4串1，2串3
    /**
     * When true, mixed-play picks that use only one distinct play type across all matches are
     * skipped, both in the bet count and in the ticket text.
     */
    private boolean isMix;

    public boolean isMix() {
        return isMix;
    }

    public void setMix(boolean isMix) {
        this.isMix = isMix;
    }

    public int getPlaytype() {
        return playtype;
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

    public void addItemBean(LqItemBean ib) {
        list.add(ib);
    }

    public List<LqItemBean> getLqItemList() {
        return list;
    }

    /**
     * Sums, over every combination size from start to end and every set of that many matches, the
     * product of the selected-option counts of those matches.
     */
    public int getBettingnum() {
        int total = 0;
        int len = list.size();
        int start = LqPassTypeUtil.getMinRangePassType(passType);
        // start and end bound the number of matches per combination; both come from passType, and
        // the upper bound also depends on the play type.
        int end = LqPassTypeUtil.checkPassType(playtype, passType);
        if (playtype == 9) {//混合玩法算注数特殊处理
            List<Integer[]> lst = new ArrayList<Integer[]>();
            // Builds for each match an array of its play types 5 to 8 in ascending order; e.g. a
            // match with selections under play types 5 and 8 yields [5, 8].
            for (int i = 0; i < list.size(); i++) {
                long l = list.get(i).getCountItemType();
                Integer[] t = new Integer[Long.bitCount(l)];
                int index = 0;
                for (int j = 5; j < 9; j++) {
                    if (Long.bitCount(l & (1l << j)) == 1) {
                        t[index] = j;
                        index++;
                    }
                }
                lst.add(t);
            }
            // A one-element array lets the anonymous subclass add to a counter that the enclosing
            // method can read.
            final int[] num = new int[1];
            new CombineSplit<Integer>(lst) {
                @Override
                public void sequence(List<Integer> list) {
                    // Inside sequence, list is the parameter holding one picked play type per
                    // match, not the field; the field is reached through getLqItemList(). t
                    // collects the distinct play types in this pick.
                    long t = 0l;
                    for (int i = 0; i < list.size(); i++) {
                        t |= (1l << list.get(i));
                    }
                    boolean flag = true;
                    // E.g. with match A giving [5, 8] and match B giving [6], the picks [5, 6] and
                    // [8, 6] each have two distinct types and pass; a pick whose matches all share
                    // one type is dropped when isMix is set.
                    if (isMix() && Long.bitCount(t) < 2) {
                        flag = false;
                    }
                    if (flag) {
                        List<LqItemBean> items = getLqItemList();
                        int len = items.size();
                        int start = LqPassTypeUtil.getMinRangePassType(passType);
                        int end = LqPassTypeUtil.checkPassType(playtype, passType);
                        for (int i = start; i <= end; i++) {
                            // Each array from combine is read as one flag per match: a positive
                            // entry at position m puts match m into the combination.
                            List<int[]> _list = CombineUtil.combine(len, i);
                            for (int j = 0; j < _list.size(); j++) {
                                int[] tmp = _list.get(j);
                                int sub = 0;
                                for (int m = 0; m < tmp.length; m++) {
                                    if (tmp[m] > 0) {
                                        // sub starts at 0 and becomes 1 on the first included
                                        // match, so an array with no flagged match adds nothing.
                                        sub = (sub == 0 ? 1 : sub);
                                        // The count uses the play type picked for match m in this
                                        // sequence, so the same matches counted under different
                                        // picks add up separately.
                                        sub = sub * items.get(m).getCountItem(list.get(m));
                                    }
                                }
                                num[0] += sub;
                            }
                            _list.clear();
                            _list = null;
                        }
                    }
                }
            };
            // The total is read right after the anonymous instance is constructed; nothing else
            // adds to num.
            return num[0];
        }

        // Example: three matches with 2, 1 and 3 options and a range of 2 to 2 give 2*1 + 2*3 +
        // 1*3 = 11 bets.
        for (int i = start; i <= end; i++) {
            List<int[]> _list = CombineUtil.combine(len, i);
            for (int j = 0; j < _list.size(); j++) {
                int[] tmp = _list.get(j);
                int sub = 0;
                for (int m = 0; m < tmp.length; m++) {
                    if (tmp[m] > 0) {
                        sub = (sub == 0 ? 1 : sub);
                        sub = sub * list.get(m).getCountItem(playtype);
                    }
                }
                total += sub;
            }
        }
        return total;
    }

    /**
     * Maps play types 5 to 9 to their ticket prefixes; any other value gives an empty string.
     */
    public static String getPrefix(int playtype) {
        String prefix = "";
        if (playtype == 5) {
            prefix = "SF";
        } else if (playtype == 6) {
            prefix = "RFSF";
        } else if (playtype == 7) {
            prefix = "SFC";
        } else if (playtype == 8) {
            prefix = "DXF";
        } else if (playtype == 9) {
            prefix = "HH";
        }
        return prefix;
    }

    /**
     * Single play types produce prefix|itemid=options,...|passType; play type 9 produces one such
     * segment per accepted pick, joined by semicolons.
     */
    public String toBillCode() {
        String prefix = getPrefix(playtype);
        StringBuffer sb = new StringBuffer();
        if (playtype == 9) {//混合玩法按各场玩法组合拆成多条，用分号连接
            List<Integer[]> lst = new ArrayList<Integer[]>();
            for (int i = 0; i < list.size(); i++) {
                long l = list.get(i).getCountItemType();
                Integer[] t = new Integer[Long.bitCount(l)];
                int index = 0;
                for (int j = 5; j < 9; j++) {
                    if (Long.bitCount(l & (1l << j)) == 1) {
                        t[index] = j;
                        index++;
                    }
                }
                lst.add(t);
            }
            new CombineSplit<Integer>(lst) {
                @Override
                public void sequence(List<Integer> list) {
                    long t = 0l;
                    for (int i = 0; i < list.size(); i++) {
                        t |= (1l << list.get(i));
                    }
                    boolean flag = true;
                    if (isMix() && Long.bitCount(t) < 2) {
                        flag = false;
                    }
                    if (flag) {
                        List<LqItemBean> items = getLqItemList();
                        // sameWf holds the play prefix of the first match and num counts matches
                        // whose prefix equals it; once a different prefix appears, num can no
                        // longer reach the match count.
                        String sameWf = "";
                        int num = 0;
                        StringBuffer codes = new StringBuffer();
                        StringBuffer dycodes = new StringBuffer();
                        for (int i = 0; i < list.size(); i++) {
                            int idx = list.get(i);
                            LqItemBean item = items.get(i);
                            codes.append(item.getItemid()).append(">");
                            // detail has the form prefix=options, e.g. SF=03/00, so the text
                            // before = is the play prefix.
                            String detail = item.getHHCodeDetail(idx);
                            codes.append(detail);
                            String wfqz = StringUtil.splitter(detail, "=")[0];
                            if (StringUtil.isEmpty(sameWf) || sameWf.equals(wfqz)) {
                                sameWf = wfqz;
                                num++;
                            }
                            dycodes.append(item.getItemid()).append(item.getDYCodeDetail(idx));
                            if (i != list.size() - 1) {
                                codes.append(",");
                                dycodes.append(",");
                            }
                        }
                        //所有场次为同一玩法时按单一玩法出票
                        StringBuffer _sb = new StringBuffer();
                        // If every match uses the same play type, the segment is written as that
                        // type, e.g. SF|id=03,id=00|passType; otherwise it is
                        // HH|id>SF=03,id>DXF=00|passType.
                        if (num == list.size()) {
                            _sb.append(sameWf).append("|").append(dycodes.toString());
                        } else {
                            _sb.append(getPrefix(playtype)).append("|").append(codes.toString());
                        }
                        _sb.append("|").append(passType);
                        // Every accepted pick ends with a semicolon; the last one is trimmed
                        // below.
                        sb.append(_sb).append(";");
                    }
                }
            };
        } else {
            sb.append(prefix).append("|");
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).toBillCode(playtype));
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("|").append(passType);
        }
        String code = sb.toString();
        // The mixed path appends a semicolon after each segment; if no pick was accepted, sb stays
        // empty and an empty string is returned.
        if (code.endsWith(";")) {
            code = code.substring(0, code.lastIndexOf(";"));
        }
        return code;
    }
}

/*
 * Stores one match's selections as a bitmask in code and renders them as ticket text or option
 * counts. setCode(String, int) validates each slash-separated option through LqItemCodeUtil and
 * ORs its bit into code, so selections for several play types can be merged into one mask for
 * mixed play. The render and count methods read code through LqItemCodeUtil for a given play type,
 * and LqCastCode calls them to build ticket text and bet counts.
 */
package com.jalvatia.plugin.lqutil;

import com.jalvatia.plugin.helper.CodeFormatException;
import com.mina.rbc.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞彩篮球每场选号bean
 *
 */
public class LqItemBean {

    private String itemid;
    /**
     * Bitmask of all selected options; bit positions come from LqItemCodeUtil.getPosition for each
     * play type.
     */
    private long code;

    private double betNum;

    /**
     * Holds only the string from the latest setCode(String, int) call, even though code keeps the
     * bits of earlier calls.
     */
    private String sourceCode;

    public String getSourceCode() {
        return sourceCode;
    }

    public double getBetNum() {
        return betNum;
    }

    public void setBetNum(double betNum) {
        this.betNum = betNum;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public long getCode() {
        return code;
    }

    /**
     * 设置投注号码，如果符合规则，设置，如果不符合，则抛异常
     *
     * @param _code
     * @throws CodeFormatException
     */
    public void setCode(String _code, int playtype) throws CodeFormatException {
        //03/00
        String[] cs = StringUtil.splitter(_code, "/");
        long l = 0l;
        for (int i = 0; i < cs.length; i++) {
            String itemcode = cs[i].trim();
            // Any invalid option aborts the call with an exception before code or sourceCode is
            // changed, since the mask is only merged after the loop.
            if (!LqItemCodeUtil.check(playtype, itemcode)) {
                throw new CodeFormatException(1, "选号错误", itemcode);
            }
            l |= (1l << LqItemCodeUtil.getPosition(playtype, itemcode));
        }
        // Duplicates collapse to one bit, so the count falls short of the entry count.
        if (Long.bitCount(l) != cs.length) {
            throw new CodeFormatException(1, "this code item value is duplicate", _code);
        }
        // Bits are merged into the existing mask, so calls for different play types accumulate.
        code |= l;
        sourceCode = _code;
    }

    /**
     * Writes itemid, then > for mixed play or = otherwise, then the entries of getCodeDetail
     * joined by +; getCodeDetail returns one entry, though the mixed entry itself contains +
     * between play types.
     */
    public String toBillCode(int playtype) {
        StringBuffer sb = new StringBuffer();
        sb.append(itemid);
        List<String> detail = getCodeDetail(playtype);
        if (playtype == 9) {
            sb.append(">");
        } else {
            sb.append("=");
        }
        for (int i = 0; i < detail.size(); i++) {
            sb.append(detail.get(i));
            if (i != detail.size() - 1) {
                sb.append("+");
            }
        }
        return sb.toString();
    }

    /**
     * Returns prefix=options for one play type, e.g. SF=03/00, scanning bit positions 0 to 50;
     * returns an empty string if that play type has no selection.
     */
    public String getHHCodeDetail(int playtype) {
        StringBuffer tsb = new StringBuffer();
        long tmp = LqItemCodeUtil.getLongItem(playtype, code);
        if (Long.bitCount(tmp) > 0) {
            tsb.append(LqCastCode.getPrefix(playtype)).append("=");
            StringBuffer _sb = new StringBuffer();
            for (int i = 0; i <= 50; i++) {
                if (Long.bitCount(tmp & (1l << i)) == 1) {
                    _sb.append(LqItemCodeUtil.getItemCode(i)).append("/");
                }
            }
            String item = _sb.toString();
            if (item.endsWith("/")) {
                item = item.substring(0, item.lastIndexOf("/"));
            }
            tsb.append(item);
        }
        return tsb.toString();
    }

    /**
     * Same as getHHCodeDetail but without the prefix, giving =options, so LqCastCode can append it
     * straight after the item id.
     */
    public String getDYCodeDetail(int playtype) {
        StringBuffer tsb = new StringBuffer();
        long tmp = LqItemCodeUtil.getLongItem(playtype, code);
        if (Long.bitCount(tmp) > 0) {
            tsb.append("=");
            StringBuffer _sb = new StringBuffer();
            for (int i = 0; i <= 50; i++) {
                if (Long.bitCount(tmp & (1l << i)) == 1) {
                    _sb.append(LqItemCodeUtil.getItemCode(i)).append("/");
                }
            }
            String item = _sb.toString();
            if (item.endsWith("/")) {
                item = item.substring(0, item.lastIndexOf("/"));
            }
            tsb.append(item);
        }
        return tsb.toString();
    }

    public List<String> getCodeDetail(int playtype) {
        List<String> list = new ArrayList<String>();
        // For mixed play, joins the non-empty getHHCodeDetail results of types 5 to 8 with +, e.g.
        // SF=03+DXF=00, as a single list entry.
        if (playtype == 9) {
            StringBuffer tsb = new StringBuffer();
            for (int k = 5; k < 9; k++) {
                String tmp = getHHCodeDetail(k);
                if (!StringUtil.isEmpty(tmp)) {
                    tsb.append(tmp).append("+");
                }
            }
            String ctmp = tsb.toString();
            if (ctmp.endsWith("+")) {
                ctmp = ctmp.substring(0, ctmp.lastIndexOf("+"));
            }
            list.add(ctmp);
            return list;
        } else {
            StringBuffer sb = new StringBuffer();
            // Single play types scan bit positions 0 to 17 only and join the matching option codes
            // with /.
            for (int i = 0; i <= 17; i++) {
                long tmp = LqItemCodeUtil.getLongItem(playtype, code);
                if (Long.bitCount(tmp & (1l << i)) == 1) {
                    sb.append(LqItemCodeUtil.getItemCode(i));
                    sb.append("/");
                }
            }
            String s = sb.toString();
            if (s.endsWith("/")) {
                s = s.substring(0, s.lastIndexOf("/"));
            }
            list.add(s);
            return list;
        }
    }

    /**
     * 获取选中的码的个数
     *
     * @return
     */
    public int getCountItem(int playtype) {
        // Count of selected options for one play type; LqCastCode multiplies these across matches
        // to get bet counts.
        return LqItemCodeUtil.countItem(playtype, code);
    }

    /**
     * 混合投注：获取本场选了哪些玩法，按玩法编号（5-8）置位
     *
     * @return
     */
    public long getCountItemType() {
        // Sets bit n for each play type n from 5 to 8 that has at least one selection; e.g.
        // selections under 5 and 7 give bits 5 and 7, which LqCastCode unpacks into [5, 7].
        long l = 0l;
        if (Long.bitCount(LqItemCodeUtil.getLongItem(5, code)) > 0) {
            l |= (1l << 5);
        }
        if (Long.bitCount(LqItemCodeUtil.getLongItem(6, code)) > 0) {
            l |= (1l << 6);
        }
        if (Long.bitCount(LqItemCodeUtil.getLongItem(7, code)) > 0) {
            l |= (1l << 7);
        }
        if (Long.bitCount(LqItemCodeUtil.getLongItem(8, code)) > 0) {
            l |= (1l << 8);
        }
        return l;
    }

    /**
     * Replaces the whole mask, unlike setCode(String, int) which merges, and leaves sourceCode
     * unchanged.
     */
    public void setCode(long code) {
        this.code = code;
    }
}

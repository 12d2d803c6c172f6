/*
 * Represents one match selection whose chosen outcomes are packed into a single long bitmask, with
 * each outcome's bit position supplied by JcItemCodeUtil for the play type. setCode parses a
 * slash-separated outcome string and ORs its bits into code, so calls for several play types
 * accumulate into one mask. The detail methods read the bits back per play type through
 * JcItemCodeUtil.getLongItem and rebuild slash-joined item strings, and toBillCode puts them after
 * the item id. Play type 6 is handled as a mix that gathers play types 1 to 5.
 */
package com.jalvatia.plugin.jcutil;

import com.jalvatia.plugin.helper.CodeFormatException;
import com.mina.rbc.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class JcItemBean {
    private String itemid;
    private long code;
    private String sourceCode;

    public String getSourceCode() {
        return sourceCode;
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
     * Each slash-separated item must pass JcItemCodeUtil.check for the play type, or the call
     * throws with that item. For example, "3/1" sets two distinct bits and passes, while "3/3"
     * sets one bit for two items and fails the duplicate check.
     */
    public void setCode(String _code, int playtype) throws CodeFormatException {

        String[] cs = StringUtil.splitter(_code, "/");
        long l = 0;
        for (int i = 0; i < cs.length; i++) {
            String itemcode = cs[i].trim();
            if (!JcItemCodeUtil.check(playtype, itemcode)) {
                throw new CodeFormatException(1, "选号错误", itemcode);
            }
            l |= (1L << JcItemCodeUtil.getPosition(playtype, itemcode));


        }

        // a repeated item sets the same bit, so the bit count falls short of the item count
        if (Long.bitCount(l) != cs.length) {
            throw new CodeFormatException(1, "this code item value is duplicate", _code);
        }
        // Merged only after every check has passed, so a call that throws leaves code untouched.
        // Bits from earlier calls are kept, which is how one bean holds several play types;
        // sourceCode keeps only the latest string.
        code = code | l;
        sourceCode = _code;
    }


    /**
     * Writes itemid, then ">" for play type 6 or "=" otherwise, then the detail. getCodeDetail
     * always returns a one-element list, so the "+" joiner in this loop never fires; the "+"
     * separators for type 6 are built inside getCodeDetail.
     */
    public String toBillCode(int playtype) {
        StringBuffer sb = new StringBuffer();
        sb.append(itemid);
        List<String> detail = getCodeDetail(playtype);
        if (playtype == 6) {
            sb.append(">");
        } else {
            sb.append("=");
        }
        for (int i = 0; i < detail.size(); i++) {
            sb.append(detail.get(i));
            if (i != (detail.size() - 1)) {
                sb.append("+");
            }
        }
        return sb.toString();
    }

    /**
     * Returns an empty string when the play type has no bits set. Otherwise it returns that type's
     * prefix, "=", and the item codes for set bits 0 to 53 in ascending bit order, joined by "/";
     * bits above 53 are never read.
     */
    public String getHHCodeDetail(int playtype) {
        StringBuffer tsb = new StringBuffer();

        long tmp = JcItemCodeUtil.getLongItem(playtype, code);
        if (Long.bitCount(tmp) > 0) {
            tsb.append(JcCastCode.getPrefix(playtype));
            tsb.append("=");
            StringBuffer _sb = new StringBuffer();
            for (int i = 0; i <= 53; i++) {
                if (Long.bitCount((tmp & (1L << i))) == 1) {
                    _sb.append(JcItemCodeUtil.getItemCode(i));
                    _sb.append("/");
                }
            }

            // The loop leaves a "/" after the last item, and cutting at lastIndexOf removes just
            // that one.
            String item = _sb.toString();
            if (item.endsWith("/")) {
                item = item.substring(0, item.lastIndexOf("/"));
            }

            tsb.append(item);
        }


        return tsb.toString();

    }

    /**
     * Same as getHHCodeDetail without the prefix, so a non-empty result starts with "=".
     */
    public String getDYCodeDetail(int playtype) {
        StringBuffer tsb = new StringBuffer();
        long tmp = JcItemCodeUtil.getLongItem(playtype, code);
        if (Long.bitCount(tmp) > 0) {
            tsb.append("=");
            StringBuffer _sb = new StringBuffer();
            for (int i = 0; i <= 53; i++) {
                if (Long.bitCount((tmp & (0x1L << i))) == 1) {
                    _sb.append(JcItemCodeUtil.getItemCode(i));
                    _sb.append("/");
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
     * For type 6, the non-empty strings for types 1 to 5 are joined with "+", giving for example
     * "P1=a/b+P2=c" when two types have picks, or an empty string when none do. Any other type
     * yields one slash-joined item string without a prefix.
     */
    public List<String> getCodeDetail(int playtype) {
        List<String> list = new ArrayList<String>();
        if (playtype == 6) {
            StringBuffer tsb = new StringBuffer();
            for (int k = 1; k < 6; k++) {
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
            for (int i = 0; i <= 53; i++) {
                // Recomputed on every pass with the same arguments, so each iteration sees the
                // same mask.
                long tmp = JcItemCodeUtil.getLongItem(playtype, code);
                if (Long.bitCount((tmp & (0x1L << i))) == 1) {
                    sb.append(JcItemCodeUtil.getItemCode(i));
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

    public int getCountItem(int playtype) {
        return JcItemCodeUtil.countItem(playtype, code);
    }

    /**
     * Sets bit k (value 1<<k) for each play type k from 1 to 5 that has at least one selected
     * item, and bit 0 stays clear. For example, picks under types 1 and 3 give 0x2|0x8 = 0xA.
     */
    public long getCountItemType() {
        long l = 0L;
        if (Long.bitCount(JcItemCodeUtil.getLongItem(1, code)) > 0) {
            l = l | 0x2;
        }
        if (Long.bitCount(JcItemCodeUtil.getLongItem(2, code)) > 0) {
            l = l | 0x4;
        }
        if (Long.bitCount(JcItemCodeUtil.getLongItem(3, code)) > 0) {
            l = l | 0x8;
        }
        if (Long.bitCount(JcItemCodeUtil.getLongItem(4, code)) > 0) {
            l = l | 0x10;
        }
        if (Long.bitCount(JcItemCodeUtil.getLongItem(5, code)) > 0) {
            l = l | 0x20;
        }
        return l;
    }

    /**
     * Replaces the whole mask without the item checks and leaves sourceCode unchanged.
     */
    public void setCode(long code) {
        this.code = code;
    }


}

/*
 * Parses bet strings of the form CBF|selections|pass types into a GameCastCode, and rejects casts
 * that hit a limited code. Award building, grade mapping and prize matching return fixed null or 0
 * values. parseGameCastCode splits the selection part into match=choice items. It expands them,
 * either plainly or as dan$tuo, into one JcCastCode per match combination and pass type, and
 * records the summed stake. isLimitCode reads the JcCastCode list that parseGameCastCode stores in
 * the GameCastCode, so it needs an already parsed cast.
 */
package com.jalvatia.plugin;

import com.jalvatia.plugin.bjutil.CombineUtil;
import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.jcutil.JcCastCode;
import com.jalvatia.plugin.jcutil.JcItemBean;
import com.jalvatia.plugin.jcutil.JcPassTypeUtil;
import com.jalvatia.plugin.sturct.GameAwardCode;
import com.jalvatia.plugin.sturct.GameCastCode;
import com.jalvatia.plugin.sturct.LimitCode;
import com.mina.rbc.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Lottery1910 extends GamePluginAdapter {
    public GameAwardCode buildAwardCode(String awardCode) throws CodeFormatException {
        return null;
    }

    public int getRealGrade(int awardgrade) {
        return 0;
    }

    /**
     * Fixes play at 2 and starts method at 2, switching method to 5 when the string holds a '$'. A
     * malformed part, a repeated match id or an unsupported pass type throws CodeFormatException
     * carrying a code from 2 to 5 and the original text.
     */
    public GameCastCode parseGameCastCode(String code) throws CodeFormatException {
        GameCastCode gcc = new GameCastCode();
        byte play = 2;
        byte method = 2;
        int bettingnum = 0;
        // Match ids are kept as a comma-wrapped list so that a lookup of ',id,' matches whole ids
        // only. After ids 11 and 12 it reads ',11,12,', where ',1,' is not found.
        String matches = ",";
        List<JcItemBean> items = new ArrayList<JcItemBean>();
        // Exactly three '|' parts are required, and the first must be CBF in any letter case.
        String[] parts = StringUtil.splitter(code, "|");
        if(parts.length != 3) {
            throw new CodeFormatException(5, "格式不符合要求  必须是(CBF|号码|过关方式)", code);
        } else if(!parts[0].equalsIgnoreCase("CBF")) {
            throw new CodeFormatException(5, "格式不符合要求  必须以CBF|开头", code);
        } else {
            // The prefix check has already passed, so index 0 holds no '$' and any '$' selects the
            // dan-tuo branch.
            if(code.indexOf("$") > 0) {
                // dan-tuo bet: every combination contains all dan matches plus a subset of the tuo matches
                method = 5;
                String[] cs = StringUtil.splitter(parts[1], "$");
                if(cs.length != 2) {
                    throw new CodeFormatException(3, "胆拖号码格式错误", code);
                }

                String[] dans = StringUtil.splitter(cs[0], ",");
                String[] tuos = StringUtil.splitter(cs[1], ",");
                String[] passes = StringUtil.splitter(parts[2], ",");
                gcc.setGuoguans(parts[2]);
                int danlen = dans.length;
                int tuolen = tuos.length;

                // Each pass type must fit the dans: at least one dan, no more dans than the pass
                // maximum, dans plus tuos at least that maximum, and a maximum from 1 to 4. With 2
                // dans and 5 tuos, a maximum of 3 passes and one of 8 fails.
                for(int i = 0; i < passes.length; ++i) {
                    int max = JcPassTypeUtil.getMaxPassType(passes[i]);
                    if(danlen >= 1 && danlen <= max) {
                        if(danlen + tuolen < max) {
                            throw new CodeFormatException(3, "胆码和拖码与选择的过关方式不符", code);
                        }

                        if(max < 1 || max > 4) {
                            throw new CodeFormatException(4, "猜比分固定过关玩法不支持过关方式:" + passes[i], code);
                        }
                    } else {
                        throw new CodeFormatException(3, "胆码和拖码与选择的过关方式不符", code);
                    }
                }

                // Dans are parsed before tuos and both use the same matches string, so an id
                // repeated across the two halves is rejected as a duplicate.
                List<JcItemBean> dList = new ArrayList<JcItemBean>();

                for(int i = 0; i < dans.length; ++i) {
                    String[] ccs = StringUtil.splitter(dans[i], "=");
                    if(ccs.length != 2) {
                        throw new CodeFormatException(3, "投注号码格式错误 必须是(场次=选号)", code);
                    }

                    JcItemBean ib = new JcItemBean();
                    ib.setItemid(ccs[0].trim());
                    ib.setCode(ccs[1].trim(), play);
                    if(matches.indexOf("," + ccs[0].trim() + ",") >= 0) {
                        throw new CodeFormatException(3, "胆码中所选择的场次有重复", code);
                    }

                    matches = matches + ccs[0].trim() + ",";
                    dList.add(ib);
                }

                List<JcItemBean> tList = new ArrayList<JcItemBean>();

                for(int i = 0; i < tuos.length; ++i) {
                    String[] ccs = StringUtil.splitter(tuos[i], "=");
                    if(ccs.length != 2) {
                        throw new CodeFormatException(3, "号码错误 (场次=选号)", code);
                    }

                    JcItemBean ib = new JcItemBean();
                    ib.setItemid(ccs[0].trim());
                    ib.setCode(ccs[1].trim(), play);
                    if(matches.indexOf("," + ccs[0].trim() + ",") >= 0) {
                        throw new CodeFormatException(3, "胆码中所选择的场次有重复", code);
                    }

                    matches = matches + ccs[0].trim() + ",";
                    tList.add(ib);
                }

                // items holds the dans first, then the tuos, each in input order.
                items.addAll(dList);
                items.addAll(tList);

                for(int y = 0; y < passes.length; ++y) {
                    String passType = passes[y];
                    int max = JcPassTypeUtil.getMaxPassType(passType);
                    // Each combination picks max minus the dan count from the tuos, marked by
                    // positive entries of an int[] indexed like tList. With 2 dans and a maximum
                    // of 3, every cast holds both dans plus one tuo.
                    List<int[]> list = CombineUtil.combine(tuos.length, max - dans.length);
                    if(list == null) {
                        throw new CodeFormatException(2, "选择的过关方式不正确 ", code);
                    }

                    for(int i = 0; i < list.size(); ++i) {
                        int[] tmp = list.get(i);
                        JcCastCode cc = new JcCastCode();
                        cc.setPlaytype(play);
                        cc.setPassType(passType);

                        for(int j = 0; j < dList.size(); ++j) {
                            cc.addItemBean(dList.get(j));
                        }

                        for(int j = 0; j < tmp.length; ++j) {
                            if(tmp[j] > 0) {
                                cc.addItemBean(tList.get(j));
                            }
                        }

                        // Betting units add up over every cast of every pass type and later set
                        // the cast money.
                        bettingnum += cc.getBettingnum();
                        gcc.putCast(cc);
                    }
                }
            } else {
                // Plain bet: each combination of max matches from the whole list becomes one cast
                // per pass type.
                String[] codes = StringUtil.splitter(parts[1], ",");
                String[] passes = StringUtil.splitter(parts[2], ",");
                gcc.setGuoguans(parts[2]);
                List<JcItemBean> itlist = new ArrayList<JcItemBean>();

                for(int i = 0; i < codes.length; ++i) {
                    String[] ccs = StringUtil.splitter(codes[i], "=");
                    if(ccs.length != 2) {
                        throw new CodeFormatException(2, "号码格式错误 (场次=选号)", code);
                    }

                    JcItemBean ib = new JcItemBean();
                    ib.setItemid(ccs[0].trim());
                    ib.setCode(ccs[1].trim(), play);
                    if(matches.indexOf("," + ccs[0].trim() + ",") >= 0) {
                        throw new CodeFormatException(2, "比赛场次重复", code);
                    }

                    matches = matches + ccs[0].trim() + ",";
                    itlist.add(ib);
                }

                items.addAll(itlist);

                for(int y = 0; y < passes.length; ++y) {
                    String passType = passes[y];
                    int max = JcPassTypeUtil.getMaxPassType(passType);
                    // A pass maximum above 4 is rejected before any combination is built.
                    if(max < 0 || max > 4) {
                        throw new CodeFormatException(4, "猜比分固定过关玩法不支持过关方式:" + passType, code);
                    }

                    // Positive entries of each int[] mark chosen matches by their index in itlist.
                    // For 7 matches and a maximum of 4, each cast gets the four marked items.
                    List<int[]> cList = CombineUtil.combine(codes.length, max);
                    if(cList == null || cList.size() == 0) {
                        throw new CodeFormatException(2, "选择的过关方式不正确 ", code);
                    }

                    for(int i = 0; i < cList.size(); ++i) {
                        int[] tmp = cList.get(i);
                        JcCastCode cc = new JcCastCode();
                        cc.setPlaytype(play);
                        cc.setPassType(passType);

                        for(int j = 0; j < tmp.length; ++j) {
                            if(tmp[j] > 0) {
                                cc.addItemBean(itlist.get(j));
                            }
                        }

                        bettingnum += cc.getBettingnum();
                        gcc.putCast(cc);
                    }
                }
            }

            gcc.setSourceCode(code);
            gcc.setCastMethod(method);
            gcc.setPlayMethod(play);
            // Each betting unit costs 2, so casts summing to 35 units give a cast money of 70.
            gcc.setCastMoney(2 * bettingnum);
            // The combine count is the number of stored casts, taken across all pass types.
            gcc.setCombineNum(gcc.getCast().size());
            // The match id string keeps its leading and trailing commas.
            gcc.setMatchID(matches);
            gcc.putItems(items);
            return gcc;
        }
    }

    public int[] bingoMatcher(GameCastCode code, GameAwardCode bingoCode, int gradeNum) {
        return null;
    }

    /**
     * Throws code 2004 when a cast of gcc covers a limit code; a normal return means no limit
     * matched.
     */
    public void isLimitCode(GameCastCode gcc, Set<LimitCode> set) throws CodeFormatException {
        Iterator<LimitCode> itr = set.iterator();

        while(itr.hasNext()) {
            LimitCode limitCode = itr.next();
            GameCastCode limitGcc = limitCode.getGcc();
            // Only the number before the first '*' of the limit's pass types is used, as the
            // lowest pass level it applies to.
            String[] limitPasses = limitGcc.getGuoguans().split("\\*");
            List<Object> list = gcc.getCast();
            Map limitmap = new HashMap();
            // The limit's text is read as prefix|selections|..., and its selections become a map
            // from match id to '/'-separated choices.
            String[] limitParts = limitCode.getCode().split("\\|");
            String limitCodeStr = limitParts[1];
            String[] limitItems = limitCodeStr.split(",");

            for(String limitItem : limitItems) {
                limitmap.put(limitItem.split("=")[0], limitItem.split("=")[1]);
            }

            for(Object obj : list) {
                JcCastCode cast = (JcCastCode)obj;
                // The cast's bill code is split the same way, so its second '|' part lists
                // match=choice items.
                String[] billParts = cast.toBillCode().split("\\|");
                String billCodeStr = billParts[1];
                String[] billItems = billCodeStr.split(",");
                String[] passParts = cast.getPassType().split("\\*");
                // A cast below the limit's pass level is skipped: a 3*1 cast is checked against a
                // 2*1 limit but not against a 4*1 one.
                if(Integer.parseInt(passParts[0]) >= Integer.parseInt(limitPasses[0])) {
                    // the cast is limited when it covers every limited match with a matching selection
                    boolean existLimitCode = true;
                    int limitNum = 0;

                    for(String item : billItems) {
                        String itemCode = item.split("=")[1];
                        String itemId = item.split("=")[0];
                        if(limitmap.get(itemId) != null) {
                            ++limitNum;
                            // A limited match hits only when the cast's choices include every
                            // limited choice. '1:0/2:0' covers a limit of '1:0', while '2:0' alone
                            // does not.
                            existLimitCode &= Arrays.asList(itemCode.split("/")).containsAll(Arrays.asList(limitmap.get(itemId).toString().split("/")));
                        }
                    }

                    // limitNum must equal the map size, so a cast that lacks any limited match
                    // passes.
                    if(existLimitCode && limitNum == limitmap.size()) {
                        throw new CodeFormatException(2004, limitCode.getCode() + "号码已限号!", limitCode.getCode());
                    }
                }
            }
        }
    }

    /**
     * Parses a seven-match plain bet with pass 4*1 and prints its money and each cast's bill code.
     * Then it parses a dan-tuo bet with two pass types and prints its money.
     */
    public static void main(String[] args) {
        Lottery1910 plugin = new Lottery1910();

        try {
            GameCastCode gcc = plugin.parseGameCastCode("CBF|110505001=3:0/1:2,110505002=0:0,110505003=1:0,110505004=2:0,110505005=3:0,110505006=0:9,110505007=0:5|4*1");
            System.out.println(gcc.getCastMoney());
            List<Object> list = gcc.getCast();

            for(Object obj : list) {
                System.out.println(((JcCastCode)obj).toBillCode());
            }

            gcc = plugin.parseGameCastCode("CBF|110505001=3:0/1:2,110505002=0:0$110505003=1:0,110505004=2:0,110505005=3:0,110505006=0:9,110505007=0:5|3*3,2*1");
            System.out.println(gcc.getCastMoney());
        } catch (CodeFormatException e) {
            e.printStackTrace();
        }

    }
}

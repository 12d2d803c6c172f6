/*
 * Parses fixed-pass tickets of the form SF|selections|pass types into a GameCastCode with play 5,
 * in plain or banker ($) form, allowing pass sizes up to 8. Each pass type is expanded into one
 * LqCastCode per match combination; bet counts are summed, match ids are collected in a
 * comma-wrapped string and the parsed items are kept, and all of these go into the result at the
 * end. Award building and matching return null or zero here.
 */
package com.jalvatia.plugin;

import com.jalvatia.plugin.bjutil.CombineUtil;
import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.lqutil.LqCastCode;
import com.jalvatia.plugin.lqutil.LqItemBean;
import com.jalvatia.plugin.lqutil.LqPassTypeUtil;
import com.jalvatia.plugin.sturct.GameAwardCode;
import com.jalvatia.plugin.sturct.GameCastCode;
import com.mina.rbc.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 胜负固定过关
 * 
 * **/
public class Lottery1940 extends GamePluginAdapter {

	@Override
	public GameAwardCode buildAwardCode(String awardCode) throws CodeFormatException {
		return null;
	}

	@Override
	public int getRealGrade(int awardgrade) {
		return 0;
	}

	/**
	 * 构建模型
	 * 
	 * @throws CodeFormatException
	 * @param code
	 *            -- 号码
	 */
	@Override
	public GameCastCode parseGameCastCode(String code) throws CodeFormatException {
		GameCastCode gcc = new GameCastCode();
		// 玩法 --
		byte play = 5;
		// 选号方式
		byte method = 2;
		/** 总下注数 **/
		int bettingnum = 0;
		// 场次号
		String matches = ",";
		// 赛程
		List<LqItemBean> items = new ArrayList<LqItemBean>();
		// cs[0] must be SF, cs[1] holds id=selection pairs and cs[2] the comma-separated pass
		// types.
		String cs[] = StringUtil.splitter(code, "|");
		if (cs.length != 3) {
			throw new CodeFormatException(5, "格式不符合要求  必须是(SF|号码|过关方式)", code);
		}
		if (!cs[0].equalsIgnoreCase("SF")) {
			throw new CodeFormatException(5, "格式不符合要求  必须以SF|开头", code);
		}
		// A $ selects the banker form and method 5; without it method stays 2.
		if (code.indexOf("$") > 0) {
			// 胆拖方式
			method = 5;
			// 胆 $ 拖
			String dt[] = StringUtil.splitter(cs[1], "$");
			if (dt.length != 2) {
				throw new CodeFormatException(3, "胆拖号码格式错误", code);
			}
			String danstr[] = StringUtil.splitter(dt[0], ",");
			String tuostr[] = StringUtil.splitter(dt[1], ",");
			String[] guoguan = StringUtil.splitter(cs[2], ",");
			gcc.setGuoguans(cs[2]);
			// 可行性分析
			int dn = danstr.length;
			int tn = tuostr.length;
			// Each pass type is checked before items are parsed: bankers must number from 1 to pn
			// and bankers plus others at least pn, e.g. 3 bankers with pn 2 fail.
			for (int i = 0; i < guoguan.length; i++) {
				int pn = LqPassTypeUtil.getMaxPassType(guoguan[i]);
				if (dn < 1 || dn > pn) {
					throw new CodeFormatException(3, "胆码和拖码与选择的过关方式不符", code);
				} else if (dn + tn < pn) {
					throw new CodeFormatException(3, "胆码和拖码与选择的过关方式不符", code);
				}
				// Pass sizes outside 1..8 are refused for this game.
				if (pn < 1 || pn > 8) {
					throw new CodeFormatException(3, "胜负固定过关玩法不支持过关方式:" + guoguan[i], code);
				}
			}
			List<LqItemBean> dlist = new ArrayList<LqItemBean>();
			for (int i = 0; i < danstr.length; i++) {
				String[] ccs = StringUtil.splitter(danstr[i], "=");
				if (ccs.length != 2) {
					throw new CodeFormatException(3, "号码格式错误 必须是(场次=选号)", code);
				}
				LqItemBean ib = new LqItemBean();
				ib.setItemid(ccs[0].trim());
				ib.setCode(ccs[1].trim(), play);
				// matches is searched with commas on both sides, so ids that are prefixes of
				// others are not mistaken for duplicates; bankers and others share it, so any
				// repeat is refused.
				if (matches.indexOf("," + ccs[0].trim() + ",") >= 0) {
					throw new CodeFormatException(3, "胆码中所选择的场次有重复", code);
				}
				matches += ccs[0].trim() + ",";
				dlist.add(ib);
			}
			List<LqItemBean> tlist = new ArrayList<LqItemBean>();
			for (int i = 0; i < tuostr.length; i++) {
				String[] ccs = StringUtil.splitter(tuostr[i], "=");
				if (ccs.length != 2) {
					throw new CodeFormatException(3, "号码错误 (场次=选号)", code);
				}
				LqItemBean ib = new LqItemBean();
				ib.setItemid(ccs[0].trim());
				ib.setCode(ccs[1].trim(), play);
				if (matches.indexOf("," + ccs[0].trim() + ",") >= 0) {
					throw new CodeFormatException(3, "胆码中所选择的场次有重复", code);
				}
				matches += ccs[0].trim() + ",";
				tlist.add(ib);
			}
			items.addAll(dlist);
			items.addAll(tlist);
			for (int y = 0; y < guoguan.length; y++) {
				String ptype = guoguan[y];
				int pn = LqPassTypeUtil.getMaxPassType(ptype);
				// Others drawn per combination equal pn minus the banker count; with 1 banker, 4
				// others and pn 3, combine is asked for 2 of 4 and each cast gets the banker
				// first.
				List<int[]> list = CombineUtil.combine(tuostr.length, (pn - dlist.size()));
				if (list == null) {
					throw new CodeFormatException(2, "选择的过关方式不正确 ", code);
				}
				for (int i = 0; i < list.size(); i++) {
					int[] tmp = list.get(i);
					LqCastCode cc = new LqCastCode();
					cc.setPlaytype(play);
					cc.setPassType(ptype);
					for (int j = 0; j < dlist.size(); j++) {
						cc.addItemBean(dlist.get(j));
					}
					for (int j = 0; j < tmp.length; j++) {
						// A positive mask entry at j adds the j-th other match in input order.
						if (tmp[j] > 0) {
							cc.addItemBean(tlist.get(j));
						}
					}
					// The per-cast bet count is summed over all pass types.
					bettingnum += cc.getBettingnum();
					gcc.putCast(cc);
				}
			}
		} else {
			// In the plain form every pn-sized subset of all listed matches becomes a cast.
			String[] vecs = StringUtil.splitter(cs[1], ",");
			String[] guoguan = StringUtil.splitter(cs[2], ",");
			gcc.setGuoguans(cs[2]);
			List<LqItemBean> itlist = new ArrayList<LqItemBean>();
			for (int i = 0; i < vecs.length; i++) {
				String[] ccs = StringUtil.splitter(vecs[i], "=");
				if (ccs.length != 2) {
					throw new CodeFormatException(2, "号码格式错误 (场次=选号)", code);
				}
				LqItemBean ib = new LqItemBean();
				ib.setItemid(ccs[0].trim());
				ib.setCode(ccs[1].trim(), play);
				if (matches.indexOf("," + ccs[0].trim() + ",") >= 0) {
					throw new CodeFormatException(2, "比赛场次重复", code);
				}
				matches += ccs[0].trim() + ",";
				itlist.add(ib);
			}
			items.addAll(itlist);
			for (int y = 0; y < guoguan.length; y++) {
				String ptype = guoguan[y];
				int pn = LqPassTypeUtil.getMaxPassType(ptype);
				if (pn < 1 || pn > 8) {
					throw new CodeFormatException(3, "胜负固定过关玩法不支持过关方式:" + ptype, code);
				}
				List<int[]> list = CombineUtil.combine(vecs.length, pn);
				// An empty combination list is refused here as well as a null one.
				if (list == null || list.size() == 0) {
					throw new CodeFormatException(2, "选择的过关方式不正确 ", code);
				}
				for (int i = 0; i < list.size(); i++) {
					int[] tmp = list.get(i);
					LqCastCode cc = new LqCastCode();
					cc.setPlaytype(play);
					cc.setPassType(ptype);
					for (int j = 0; j < tmp.length; j++) {
						if (tmp[j] > 0) {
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
		// Cast money is 2 per bet; the combine number is the cast count across all pass types.
		gcc.setCastMoney(2 * bettingnum);
		gcc.setCombineNum(gcc.getCast().size());
		gcc.setMatchID(matches);
		gcc.putItems(items);
		return gcc;
	}

	@Override
	public int[] bingoMatcher(GameCastCode code, GameAwardCode bingoCode, int gradeNum) {
		return null;
	}

	/**
	 * Parses a sample seven-match ticket with one pass type and prints its cast money and each
	 * cast's bill code.
	 */
	public static void main(String[] args) throws Exception {
		Lottery1940 plugin = new Lottery1940();
		try {
			GameCastCode gcc = plugin
					.parseGameCastCode("SF|110505001=0,110505002=0,110505003=0,110505004=0,110505005=0,110505006=0,110505007=0|7*1");
			System.out.println(gcc.getCastMoney());
			List<Object> list = gcc.getCast();
			for (Object obj : list) {
				LqCastCode cast = (LqCastCode) obj;
				System.out.println(cast.toBillCode());
			}
		} catch (CodeFormatException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Validates and scores bets for a three-dice game whose draws are three numbers from 1 to 6.
 * buildAwardCode turns a draw string into a GameAwardCode holding each number and their sum.
 * parseGameCastCode turns a bet string shaped "numbers:play:cast" into a GameCastCode holding
 * number masks and a price. bingoMatcher compares the two and fills one counter per prize grade,
 * and isLimitCode rejects a parsed bet that covers an entry in a restriction set. Numbers travel
 * as long masks in which bit n stands for number n, so most checks are bit counts of ANDs and ORs.
 */
package com.jalvatia.plugin;

import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.helper.PluginUtil;
import com.jalvatia.plugin.sturct.GameAwardCode;
import com.jalvatia.plugin.sturct.GameCastCode;
import com.jalvatia.plugin.sturct.LimitCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The play-method constants are stored as the bet's play method and selected by both parsing and
 * matching, so a value must keep the same meaning in all three methods.
 */
public class Lottery1080 extends GamePluginAdapter {

	public static final int PM_SUM = 0x1;
	public static final int PM_THREEALL = 0x2;
	// 三同号单选
	public static final int PM_THREE_SINGLE = 0x3;
	// 三不同号
	public static final int PM_THREE_NOSAME = 0x4;
	public static final int PM_THREE = 0x5;
	// 二同号复选
	public static final int PM_TWO_MUL = 0x6;
	// 二同号单选
	public static final int PM_TWO_SINGLE = 0x7;
	// 二不同号
	public static final int PM_TWO_NOSAME = 0x8;

	public Lottery1080() {
		this.setGameID("08");
		this.setGameName("上海快三");
		// Twenty-one grades match the indices 0 to 20 that bingoMatcher writes: 0-13 for sums,
		// then 14-20 for the other plays.
		this.setGradeNum(21);
	}

	@Override
	public GameAwardCode buildAwardCode(String awardCode) throws CodeFormatException {
		try {
			GameAwardCode obj = new GameAwardCode();
			long first = 0L;
			long second = 0L;
			long third = 0L;
			long backNo = 0;
			int[] bcode = PluginUtil.SplitterInt(awardCode, ",");
			if (bcode.length != 3) {
				throw new Exception("号码必须是3个位置");
			}
			for (int i = 0; i < bcode.length; i++) {
				if (bcode[i] > 6 || bcode[i] < 1) {
					throw new Exception("号码必须在1-6之间");
				}
				// backNo ends as the sum, from 3 to 18; for draw 2,5,5 it is 12, and bingoMatcher
				// uses it as both a bit and a grade index.
				backNo = backNo + bcode[i];
			}
			first = bcode[0];
			second = bcode[1];
			third = bcode[2];
			obj.setSingleCode(bcode);
			obj.setFirst(first);
			obj.setSecond(second);
			obj.setThird(third);
			obj.setAwardCode(awardCode);
			obj.setBackupNo(backNo);
			return obj;
		} catch (Exception e) {
			throw new CodeFormatException(1, this.getGameName() + "开奖号码格式错误, 正确格式为(1,2,3) 号码必须在1-6, 必须有3个位置", awardCode);
		}
	}

	@Override
	public int getRealGrade(int awardgrade) {
		return awardgrade;
	}

	@Override
	public GameCastCode parseGameCastCode(String s) throws CodeFormatException {
		long first = 0;
		long second = 0;
		long third = 0;
		byte pm = 0;
		byte cm = 0;
		int money = 0;
		try {
			// A bet needs at least three colon-separated parts: numbers, play method, cast method;
			// any further parts are ignored.
			String[] tmpCode = PluginUtil.splitter(s, ":");
			if (tmpCode.length < 3) {
				throw new CodeFormatException(1, "投注格式错误", s);
			}
			pm = PluginUtil.toByte(tmpCode[1]);
			cm = PluginUtil.toByte(tmpCode[2]);
			if (cm == 4) {
				if (pm == PM_SUM) {
					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					// Sum bets cost 2 per listed sum, e.g. "4,5,6:1:4" costs 6.
					first = PluginUtil.convertBallToLong(codes, 4, 17);
					money = 2 * codes.length;
				}
			} else if (cm == 1 || cm == 2) {
				if (pm == PM_THREEALL) {
					// All-triples and the consecutive play take no numbers, only the literal
					// "0,0,0"; anything else leaves money at 0 and is rejected below.
					if ("0,0,0".equals(tmpCode[0])) {
						money = 2;
					}
				} else if (pm == PM_THREE) {
					if ("0,0,0".equals(tmpCode[0])) {
						money = 2;
					}
				} else if (pm == PM_THREE_SINGLE) {

					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					first = PluginUtil.convertBallToLongWithSame(codes, 1, 6);
					// Exactly three entries must collapse to a single number, as in "2,2,2".
					if (Long.bitCount(first) != 1 || codes.length != 3) {
						throw new CodeFormatException(1, "三同号单选格式错误", s);
					}
					money = 2;
				} else if (pm == PM_THREE_NOSAME) {

					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					first = PluginUtil.convertBallToLong(codes, 1, 6);
					if (Long.bitCount(first) < 3) {
						throw new CodeFormatException(1, "三不同号选号不能少于3个号码", s);
					}
					money = 2 * PluginUtil.C(3, codes.length);
				} else if (pm == PM_TWO_MUL) {
					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					first = PluginUtil.convertBallToLongWithSame(codes, 1, 6);
					// The price counts distinct numbers, not entries, so "3,3,5" costs 4.
					money = 2 * Long.bitCount(first);
				} else if (pm == PM_TWO_SINGLE) {
					String[] ps = PluginUtil.splitter(tmpCode[0], "|");
					if (ps.length != 2) {
						throw new CodeFormatException(1, "二同号单选格式错误", s);
					}
					int[] stas = PluginUtil.SplitterInt(ps[0], ",");
					int[] ends = PluginUtil.SplitterInt(ps[1], ",");
					first = PluginUtil.convertBallToLong(stas, 1, 6);
					second = PluginUtil.convertBallToLong(ends, 1, 6);
					// The two masks must not share a number, since their separate counts add up to
					// the count of their union only when they are disjoint.
					if (Long.bitCount(first) + Long.bitCount(second) != Long.bitCount(first | second)) {
						throw new CodeFormatException(1, "二同号单选格式错误", s);
					}
					// "1,2|3:7:1" is two pair numbers with one single number, costing 2*2*1 = 4.
					money = 2 * stas.length * ends.length;
				} else if (pm == PM_TWO_NOSAME) {
					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					first = PluginUtil.convertBallToLong(codes, 1, 6);
					// The mask collapses repeats, so its bit count is below the entry count
					// whenever a number is listed twice.
					if (Long.bitCount(first) != codes.length) {
						throw new CodeFormatException(1, "二不同号选球有重复", s);
					}
					if (Long.bitCount(first) < 2) {
						throw new CodeFormatException(1, "二不同号选号不能少于2个号码", s);
					}
					money = 2 * PluginUtil.C(2, codes.length);
				}
			} else if (cm == 5) {
				// 胆拖
				String[] ps = PluginUtil.splitter(tmpCode[0], "$");
				int[] dans = PluginUtil.SplitterInt(ps[0], ",");
				int[] tuos = PluginUtil.SplitterInt(ps[1], ",");
				first = PluginUtil.convertBallToLong(dans, 1, 6);
				second = PluginUtil.convertBallToLong(tuos, 1, 6);
				// The split parts are read before this length check, so a bet with no '$' part is
				// reported through the generic handler at the end.
				if (ps.length != 2) {
					throw new CodeFormatException(1, "胆拖投注格式错误", s);
				} else {
					if (pm == PM_THREE_NOSAME) {
						if (dans.length > 2) {
							throw new CodeFormatException(1, "三不同号胆拖投注胆拖不能多于2个", s);
						} else if (Long.bitCount(first) + Long.bitCount(second) != Long.bitCount(first | second)) {
							throw new CodeFormatException(1, "三不同号胆拖投注胆码与拖码有重复", s);
						} else if (Long.bitCount(first) + Long.bitCount(second) < 3) {
							throw new CodeFormatException(1, "三不同号胆拖投注单码与拖码数量之和不能少于3个", s);
						} else {
							// Fixed numbers (before '$') fill part of each three-number group and
							// the rest come from the drag numbers, so the price depends on how
							// many places remain.
							money = 2 * PluginUtil.C(3 - dans.length, tuos.length);
						}
					} else if (pm == PM_TWO_NOSAME) {
						if (dans.length != 1) {
							throw new CodeFormatException(1, "二不同号胆拖投注胆拖不能多于1个", s);
						} else if (Long.bitCount(first) + Long.bitCount(second) != Long.bitCount(first | second)) {
							throw new CodeFormatException(1, "二不同号胆拖投注胆码与拖码有重复", s);
						} else if (Long.bitCount(first) + Long.bitCount(second) < 2) {
							throw new CodeFormatException(1, "三不同号胆拖投注单码与拖码数量之和不能少于2个", s);
						} else {
							// With one fixed number each drag number forms one pair, so
							// "4$1,3:8:5" costs 4.
							money = 2 * tuos.length;
						}
					}
				}
			}
			// A zero price also catches every play and cast method pairing not handled above, so
			// unknown combinations never return a cast code.
			if (money == 0) {
				throw new CodeFormatException(1, "投注格式有误", s);
			}
			GameCastCode cc = new GameCastCode();
			cc.setFirst(first);
			cc.setSecond(second);
			// third is never assigned while parsing, so it is always 0 here.
			cc.setThird(third);
			cc.setCastMethod(cm);
			cc.setPlayMethod(pm);
			cc.setCastMoney(money);
			cc.setSourceCode(s);
			return cc;
		} catch (CodeFormatException ce) {
			throw ce;
		} catch (Exception e) {
			throw new CodeFormatException(1, "投注格式错误 " + e.getMessage(), s);
		}
	}

	@Override
	public int[] bingoMatcher(GameCastCode gcc, GameAwardCode gac,
			int gradeNum) {
		int[] levels = new int[gradeNum];
		// rs masks the distinct drawn numbers and len counts them: 1 for a triple, 2 for a pair, 3
		// for all different.
		long rs = (1L << (int) gac.getFirst()) | (1L << (int) gac.getSecond())
				| (1L << (int) gac.getThird());
		int len = Long.bitCount(rs);
		if (gcc.getCastMethod() == 4) {
			if (gcc.getPlayMethod() == PM_SUM) {
				if (Long.bitCount(gcc.getFirst() & (1L << gac.getBackupNo())) == 1) {
					// Sums 4 to 17 land in grades 0 to 13; draw 1,2,3 sums to 6 and sets
					// levels[2].
					levels[(int) (gac.getBackupNo() - 4)] = 1;
				}
			}
		} else if (gcc.getCastMethod() == 1
				|| gcc.getCastMethod() == 2) {
			if (gcc.getPlayMethod() == PM_THREEALL) {
				if (len == 1)
					levels[14] = 1;
			} else if (gcc.getPlayMethod() == PM_THREE_SINGLE) {
				if (len == 1
						&& Long.bitCount(gcc.getFirst() & (1L << gac.getFirst())) == 1) {
					levels[15] = 1;
				}
			} else if (gcc.getPlayMethod() == PM_THREE_NOSAME) {
				if (len == 3
						&& Long.bitCount(gcc.getFirst() & rs) == 3) {
					levels[16] = 1;
				}
			} else if (gcc.getPlayMethod() == PM_THREE) {
				if (len == 3) {
					int min = (int) (gac.getFirst() > gac.getSecond() ? gac
							.getSecond() : gac.getFirst());
					min = (int) (gac.getThird() > min ? min : gac.getThird());
					// 7L<<min covers min, min+1 and min+2, so all three must be drawn: 2,3,4
					// matches, while 1,2,4 hits only two bits and fails.
					if (Long.bitCount((7L << (min)) & rs) == 3) {
						levels[17] = 1;
					}
				}
			} else if (gcc.getPlayMethod() == PM_TWO_MUL) {
				if(len == 2){
					int same = (int)gac.getFirst();
					// When the two later numbers differ, the pair must include the first one:
					// 3,5,5 gives 5, and 5,3,5 or 5,5,3 keep the first value 5.
					if(gac.getSecond() == gac.getThird()){
						same = (int) gac.getSecond();
					}
					if(Long.bitCount(gcc.getFirst() & (1L << same)) == 1){
						levels[18] = 1;
					}
				}else if(len == 1){
					// A triple also pays this play when its number was chosen.
					if(Long.bitCount(gcc.getFirst() & (1L << (int)gac.getFirst())) == 1){
						levels[18] = 1;
					}
				}
			} else if (gcc.getPlayMethod() == PM_TWO_SINGLE) {
				if(len == 2){
					int same = (int)gac.getFirst();
					if(gac.getSecond() == gac.getThird()){
						same = (int) gac.getSecond();
					}
					if(Long.bitCount(gcc.getFirst() & (1L << same)) == 1 &&
							Long.bitCount(gcc.getSecond() & rs) == 1){
						levels[19] = 1;
					}
				}
			} else if (gcc.getPlayMethod() == PM_TWO_NOSAME) {
				if(len != 1){
					int tlen = Long.bitCount(gcc.getFirst()&rs);
					if(tlen >= 2){
						// Each two-number combination of the hit numbers pays once, so a triple is
						// excluded by the len check.
						levels[20] = C(2, tlen);
					}
				}
			}
		} else if (gcc.getCastMethod() == 5) {
			if (gcc.getPlayMethod() == PM_THREE_NOSAME) {
				// Every fixed number must be drawn and fixed plus drag hits must cover all three
				// different numbers.
				if (len == 3 && Long.bitCount(gcc.getFirst() & rs) == Long.bitCount(gcc.getFirst())&&
						Long.bitCount(gcc.getFirst() & rs) + Long.bitCount(gcc.getSecond() & rs)==3) {
					levels[16] = 1;
				}
			} else if( gcc.getPlayMethod() == PM_TWO_NOSAME){
				if(len != 1){
					if(Long.bitCount(gcc.getFirst() & rs) == Long.bitCount(gcc.getFirst())&&
							Long.bitCount(gcc.getFirst() & rs) + Long.bitCount(gcc.getSecond() & rs)>=2){
						// With all fixed numbers drawn, the payout count equals the drag numbers
						// that were drawn; for draw 1,2,3 the bet "4$1,3" misses because 4 is
						// absent.
						levels[20] = Long.bitCount(gcc.getSecond() & rs);
					}
				}
			}
		}
		return levels;
	}

	@Override
	public void isLimitCode(GameCastCode gcc, Set<LimitCode> set)
			throws Exception {

		int pm = gcc.getPlayMethod();
		int cm = gcc.getCastMethod();

		// An empty set returns without error; the first covered entry throws, carrying that
		// entry's code text.
		for (Iterator<LimitCode> its = set.iterator(); its.hasNext();) {
			LimitCode limitCode = its.next();
			GameCastCode _gcc = limitCode.getGcc();
			if (cm == 4 && _gcc.getCastMethod() == cm) {
				if (pm == _gcc.getPlayMethod() && pm == PM_SUM) {
					// The test asks whether every number of the restricted entry is inside the
					// bet's mask.
					if (Long.bitCount(_gcc.getFirst() & gcc.getFirst())== Long.bitCount(_gcc.getFirst())) {
						throw new Exception(limitCode.getCode() + "号码已限号!");
					}
				}
			} else if (cm == 1 || cm == 2) {
				// This branch compares play methods only, not the restricted entry's cast method.
				if (pm == _gcc.getPlayMethod()) {

					if (pm == PM_THREEALL || pm == PM_THREE) {
						// Both plays parse with first left at 0, so a same-play entry always
						// counts as covered and throws.
						if (Long.bitCount(_gcc.getFirst() & gcc.getFirst())== Long.bitCount(_gcc.getFirst())) {
							throw new Exception(limitCode.getCode() + "号码已限号!");
						}
					} else if (pm == PM_THREE_SINGLE) {
						if (Long.bitCount(_gcc.getFirst() & gcc.getFirst())== Long.bitCount(_gcc.getFirst())) {
							throw new Exception(limitCode.getCode() + "号码已限号!");
						}
					} else if (pm == PM_THREE_NOSAME) {
						if (Long.bitCount(_gcc.getFirst() & gcc.getFirst()) == Long.bitCount(_gcc.getFirst())) {
							throw new Exception(limitCode.getCode() + "号码已限号!");
						}
					} else if (pm == PM_TWO_MUL) {
						if (Long.bitCount(_gcc.getFirst()& gcc.getFirst())== Long.bitCount(_gcc.getFirst())) {
							throw new Exception(limitCode.getCode() + "号码已限号!");
						}
					} else if (pm == PM_TWO_SINGLE) {
						if (Long.bitCount(_gcc.getFirst()& gcc.getFirst())  == Long.bitCount(_gcc.getFirst())
								&& Long.bitCount(_gcc.getSecond()& gcc.getSecond()) == Long.bitCount(_gcc.getSecond())) {
							throw new Exception(limitCode.getCode() + "号码已限号!");
						}
					} else if (pm == PM_TWO_NOSAME) {
						if (Long.bitCount(_gcc.getFirst() & gcc.getFirst())== Long.bitCount(_gcc.getFirst())) {
							throw new Exception(limitCode.getCode() + "号码已限号!");
						}
					} 
				}
			} else if (cm == 5 && pm == _gcc.getPlayMethod()) {
				if (pm == PM_THREE_NOSAME) {
					int len = Long.bitCount(_gcc.getFirst());
					if (Long.bitCount(_gcc.getFirst() & gcc.getFirst())== Long.bitCount(gcc.getFirst()) &&
							Long.bitCount(_gcc.getFirst() & gcc.getSecond())== (len - Long.bitCount(gcc.getFirst())) ) {
						throw new Exception(limitCode.getCode() + "号码已限号!");
					}
				} else if (pm == PM_TWO_NOSAME) {
					int len = Long.bitCount(_gcc.getFirst());
					if ((Long.bitCount(_gcc.getFirst()&gcc.getFirst()) == Long.bitCount(gcc.getFirst()) ) &&
							(Long.bitCount(_gcc.getFirst() & gcc.getSecond())== (len - Long.bitCount(gcc.getFirst())))) {
						throw new Exception(limitCode.getCode() + "号码已限号!");
					}
				}
			}
		}
	}
	
	/**
	 * Demonstrates the flow: one draw, two parsed bets checked against an empty restriction set,
	 * then each grade array printed.
	 */
	public static void main(String[] args) throws Exception {
		GamePluginAdapter plugin = new Lottery1080();
		GameAwardCode gac = plugin.buildAwardCode("1,2,3");
		List<String> list = new ArrayList<String>();		
		list.add("1,2,3:6:1");
		list.add("4$1,3:8:5");
		Set<LimitCode> set = new HashSet<LimitCode>();
		for(String s : list){
			GameCastCode gcc = plugin.parseGameCastCode(s);
			
			plugin.isLimitCode(gcc, set);
			int[] rs = plugin.bingoMatcher(gcc, gac, plugin.getGradeNum());
			// bingoMatcher always returns an array, so the dashed line is never printed here.
			if(rs != null){
				for(int x : rs){
					System.out.print(x + " ");
				}
				System.out.println();
			}else{
				System.out.println("------------");
			}
			
			
		}
	}
}

/*
 * Parses mixed-play ("HH") bet strings into a GameCastCode and checks parsed bets against limit
 * codes. parseGameCastCode splits the input on '|' into a header, the selections and the pass
 * types, and builds one JcItemBean per match. For each pass type it then combines matches into
 * JcCastCode tickets and adds up their bet counts into a cost of 2 per bet. Plain and dan/tuo
 * ('$') input share the same item parsing and duplicate-match check but form combinations
 * differently. isLimitCode reads the tickets stored on a GameCastCode, so it needs one that
 * parseGameCastCode has filled.
 */
package com.jalvatia.plugin;

import com.jalvatia.plugin.bjutil.CombineUtil;
import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.jcutil.JcCastCode;
import com.jalvatia.plugin.jcutil.JcItemBean;
import com.jalvatia.plugin.jcutil.JcItemCodeUtil;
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

/**
 * Plugin whose parser tags every result as play method 6 and every ticket as play type 6.
 */
public class Lottery1700 extends GamePluginAdapter{

	@Override
	public GameAwardCode buildAwardCode(String awardCode)
			throws CodeFormatException {
		
		return null;
	}

	@Override
	public int getRealGrade(int awardgrade) {
		
		return 0;
	}

	@Override
	public GameCastCode parseGameCastCode(String code)
			throws CodeFormatException {
		try{
			GameCastCode gcc = new GameCastCode();
			String[] str = StringUtil.splitter(code, "|");
			// Set only when a fourth field is present and is exactly "1"; it is copied onto every
			// ticket built below.
			boolean mix = false;
			if(str.length != 3 && str.length != 4) {
				throw new CodeFormatException(5, "格式不符合要求  必须是(HH|号码|过关方式 或 HH|号码|过关方式|1)", code);
			}
			if(str.length == 4) {
				if(!"1".equals(str[3])) {
					throw new CodeFormatException(5, "格式不符合要求  必须是(HH|号码|过关方式 或 HH|号码|过关方式|1)", code);
				}
				mix = true;
			}
			if(!str[0].equalsIgnoreCase("HH")) {
				throw new CodeFormatException(5, "格式不符合要求  必须以HH|开头", code);
			}
			int bettingnum = 0;
			// Starts with a comma so each id is stored as ",id,", which makes the duplicate search
			// exact: after 001 and 002 it holds ",001,002,", and a lookup of "01" searches ",01,"
			// and finds nothing.
			String matches = ",";
			List<JcItemBean> items = new ArrayList<JcItemBean>();
			// Cast method stays 2 for plain input and becomes 5 for dan/tuo input.
			byte method = 2;
			String[] passes = StringUtil.splitter(str[2], ",");
			gcc.setGuoguans(str[2]);
			// Searches the whole code, not just the selection field. The code must start with HH,
			// so a '$' can never sit at index 0.
			if(code.indexOf("$") > 0) {
				method = 5;
				String[] cs = StringUtil.splitter(str[1],"$");
				if(cs.length != 2) {
					throw new CodeFormatException(3, "胆拖号码格式错误", code);
				}
				String[] dans = StringUtil.splitter(cs[0],",");// 胆码集合
				String[] tuos = StringUtil.splitter(cs[1],",");// 拖码集合
				int danlen = dans.length;
				int tuolen = tuos.length;
				long l = 0;
				List<JcItemBean> dList = new ArrayList<JcItemBean>();
				for(int i = 0;i < danlen;i ++) {
					String[] ccs = StringUtil.splitter(dans[i],">");
					if(ccs.length != 2) {
						throw new CodeFormatException(3, "号码格式错误 必须是(场次>投注列表)", code);
					}
					JcItemBean ib = new JcItemBean();
					ib.setItemid(ccs[0].trim());
					String[] ps = StringUtil.splitter(ccs[1], "+");
					for(String part : ps) {
						String[] kv = StringUtil.splitter(part,"=");
						if(kv.length != 2) {
							throw new CodeFormatException(3, "号码格式错误 必须是(玩法=选号)", code);
						}
						String playtype = kv[0].trim();
						int play = JcItemCodeUtil.getPlayType(playtype);
						// Each play type sets its own bit, so l becomes the union of play types
						// over all matches, and getMaxHHPassType uses it to cap the pass size.
						l |= (1l << play);
						ib.setCode(kv[1].trim(), play);
					}
					
					//----------------------------------场次重复检查-----------------------------
					if(matches.indexOf("," + ccs[0].trim() +",") >= 0) {
						throw new CodeFormatException(3, "胆码中所选择的场次有重复",code);
					}
					// The duplicate check runs after the item is parsed, so format errors in the
					// same item are reported first.
					matches += ccs[0].trim() +",";
					
					dList.add(ib);
				}
				// Tuo items share the matches string with the dans, so a match listed both as dan
				// and as tuo is rejected as a duplicate.
				List<JcItemBean> tList = new ArrayList<JcItemBean>();
				for(int i = 0;i < tuolen;i ++) {
					String[] ccs = StringUtil.splitter(tuos[i],">");
					if(ccs.length != 2) {
						throw new CodeFormatException(3, "号码格式错误 必须是(场次>投注列表)", code);
					}
					JcItemBean ib = new JcItemBean();
					ib.setItemid(ccs[0].trim());
					String[] ps = StringUtil.splitter(ccs[1], "+");
					for(String part : ps) {
						String[] kv = StringUtil.splitter(part,"=");
						if(kv.length != 2) {
							throw new CodeFormatException(3, "号码格式错误 必须是(玩法=选号)", code);
						}
						
						String playtype = kv[0].trim();
						int play = JcItemCodeUtil.getPlayType(playtype);
						l |= (1l << play);
						ib.setCode(kv[1].trim(), play);
					}
					//----------------------------------场次重复检查-----------------------------
					if(matches.indexOf(","+ccs[0].trim() + ",") >= 0) {
						throw new CodeFormatException(3, "所选择的场次有重复", code);
					}
					matches += ccs[0].trim() + ",";
					tList.add(ib);
				}
				items.addAll(dList);
				items.addAll(tList);
				
				int max = JcPassTypeUtil.getMaxHHPassType(l);
				//----------------------------------胆码个数与过关方式检查---------------------------------------
				for(int i = 0;i < passes.length;i ++) {
					int mlen = JcPassTypeUtil.getMaxPassType(passes[i]);
					if(danlen < 1 || danlen > mlen) {
						throw new CodeFormatException(3, "胆码和拖码与选择的过关方式不符", code);
					}
					if(danlen + tuolen < mlen) {
						throw new CodeFormatException(3, "胆码和拖码与选择的过关方式不符", code);
					}
					if(mlen < 1 || mlen > max) {
						throw new CodeFormatException(3, "当前混合过关投注不支持过关方式:" + passes[i], code);
					}
				}
				//--------------------------------------拆分胆拖-----------------------------------------
				for(int y = 0;y < passes.length;y ++) {
					String passType = passes[y];
					int mlen = JcPassTypeUtil.getMaxPassType(passType);
					// Each ticket takes every dan plus mlen minus danlen tuos chosen by a mask.
					// With 1 dan and mlen 3, each mask selects 2 tuo positions. A null result is
					// reported as code 2.
					List<int[]> list = CombineUtil.combine(tuos.length, mlen - dans.length);
					if(list == null) {
						throw new CodeFormatException(2, "选择的过关方式不正确 ", code);
					}
					for(int i = 0;i < list.size();i ++) {
						int[] tmp = list.get(i);
						JcCastCode cc = new JcCastCode();
						cc.setPlaytype(6);
						cc.setPassType(passType);
						cc.setMix(mix);
						for(int j = 0;j < dList.size();j ++) {
							cc.addItemBean(dList.get(j));
						}
						for(int j = 0;j < tmp.length;j ++) {
							// A positive mask entry selects the tuo at the same index, so mask
							// order follows the order of the tuo list.
							if(tmp[j] > 0) {
								cc.addItemBean(tList.get(j));
							}
						}
						// The total is the sum of each ticket's own bet count, over all pass
						// types.
						bettingnum += cc.getBettingnum();
						gcc.putCast(cc);
					}
				}
			} else {
				// Plain mode: every listed match is a candidate, and each pass type draws mlen of
				// them per ticket.
				String[] cs = StringUtil.splitter(str[1],",");
				int clen = cs.length;
				long l = 0;
				List<JcItemBean> itlist = new ArrayList<JcItemBean>();
				for(int i = 0;i < clen;i ++) {
					String[] ccs = StringUtil.splitter(cs[i],">");
					if(ccs.length != 2) {
						throw new CodeFormatException(3, "号码格式错误 必须是(场次>投注列表)", code);
					}
					JcItemBean ib = new JcItemBean();
					ib.setItemid(ccs[0].trim());
					String[] ps = StringUtil.splitter(ccs[1], "+");
					for(String part : ps) {
						String[] kv = StringUtil.splitter(part,"=");
						if(kv.length != 2) {
							throw new CodeFormatException(3, "号码格式错误 必须是(玩法=选号)", code);
						}
						
						String playtype = kv[0].trim();
						int play = JcItemCodeUtil.getPlayType(playtype);
						l |= (1l << play);
						ib.setCode(kv[1].trim(), play);
					}
					//----------------------------------场次重复检查--------------------------------
					if(matches.indexOf(","+ccs[0].trim() + ",") >= 0) {
						throw new CodeFormatException(3, "胆码中所选择的场次有重复",code);
					}
					matches += ccs[0].trim() + ",";
					itlist.add(ib);
				}
				items.addAll(itlist);
				
				int max = JcPassTypeUtil.getMaxHHPassType(l);
				//--------------------------------拆分方案---------------------------------------
				for(int y = 0;y < passes.length;y ++) {
					String passType = passes[y];
					int mlen = JcPassTypeUtil.getMaxPassType(passType);
					// Unlike dan/tuo mode, there is no count check on the matches before combine.
					// A null result from combine is reported as code 2.
					if(mlen < 1 || mlen > max) {
						throw new CodeFormatException(3, "当前混合过关不支持过关方式:" + passType, code);
					}
					
					List<int[]> list = CombineUtil.combine(clen, mlen);
					
					if(list == null) {
						throw new CodeFormatException(2, "选择的过关方式不正确 ", code);
					}
					for(int i = 0;i < list.size();i ++) {
						int[] tmp = list.get(i);
						JcCastCode cc = new JcCastCode();
						cc.setPlaytype(6);
						cc.setPassType(passType);
						cc.setMix(mix);
						for(int j = 0;j < tmp.length;j ++) {
							if(tmp[j] > 0) {
								cc.addItemBean(itlist.get(j));
							}
						}
						bettingnum += cc.getBettingnum();
						gcc.putCast(cc);
					}
				}
			}
			
			gcc.setSourceCode(code);  //原始代码
			gcc.setCastMethod(method);
			gcc.setPlayMethod((byte)6);
			// Each bet costs 2, so 10 bets give a cast money of 20.
			gcc.setCastMoney(bettingnum *2);
			// Stores the comma-wrapped id list built during the duplicate checks, e.g.
			// ",001,002,".
			gcc.setMatchID(matches); //所选场次列表
			gcc.putItems(items);
			return gcc;
		}catch(CodeFormatException e) {
			// Format errors are rethrown unchanged so their specific codes survive the generic
			// wrap below.
			throw e;
		}catch(Exception e) {
			// Any other failure is rethrown with code 1 and the caught message.
			throw new CodeFormatException(1, e.getMessage(), code);
		}
	}

	@Override
	public int[] bingoMatcher(GameCastCode code, GameAwardCode bingoCode,
			int gradeNum) {
		return null;
	}

	@Override
	public void isLimitCode(GameCastCode gcc, Set<LimitCode> set) throws CodeFormatException {
		// Throws code 2004 for the first limit code that any segment of any ticket fully covers,
		// and returns normally otherwise.
		Iterator<LimitCode> its = set.iterator();
		while(its.hasNext()) {
			LimitCode limitCode = its.next();
			GameCastCode limitGcc = limitCode.getGcc();
			// Only the number before '*' is compared, so "3*1" contributes 3.
			String[] limitPass = limitGcc.getGuoguans().split("\\*");
			List<Object> list = gcc.getCast();
			System.out.println(list.size());
			Map limitmap = new HashMap();
			// The limit code's second '|' field is read as comma-separated key=selection entries.
			// Each entry must contain '=', and keys take the form id>PLAY.
			String[] limitParts = limitCode.getCode().split("\\|");
			String limitCodes= limitParts[1];
			String[] limitCodeArr = limitCodes.split(",");
			for(String entry : limitCodeArr){
				limitmap.put(entry.split("=")[0], entry.split("=")[1]);
			}
			for(Object obj : list) {
				JcCastCode cast = (JcCastCode)obj;
				// A bill code may hold several ';'-separated segments, each shaped type|items|...,
				// and each segment is tested on its own.
				String[] hhcodes = cast.toBillCode().split(";");
				for(String hhcode : hhcodes) {
					String[] hhParts = hhcode.split("\\|");
					String hhCodes = hhParts[1];
					String[] hhItems = hhCodes.split(",");
					String[] castPass = cast.getPassType().split("\\*");
					// A 3*1 ticket is checked against a 2*1 limit because 3 >= 2, while a 2*1
					// ticket skips a 3*1 limit.
					if(Integer.parseInt(castPass[0]) >= Integer.parseInt(limitPass[0])) {
						boolean allMatch = true;
						int matched = 0;
						for(String item : hhItems ){
							String value = item.split("=")[1];
							// A segment of one play type is written plain (SPF|id=3), so its key
							// takes the limit's form id>SPF.
							String key = item.split("=")[0] + ("HH".equals(hhParts[0]) ? "" : ">" + hhParts[0]);
							if(limitmap.get(key) != null){
								matched ++;
								// A value matches when it holds every limited selection. A single
								// limited result can therefore match an item that lists several
								// results.
								allMatch = allMatch & Arrays.asList(value.split("/")).containsAll(Arrays.asList(limitmap.get(key).toString().split("/")));             
							}
						}
						// Every limit key must appear in the segment, and every matched value must
						// cover that key's limited selections. Extra items in the segment do not
						// prevent a match.
						if(allMatch && matched == limitmap.size()){
							throw new CodeFormatException(2004, limitCode.getCode() + "号码已限号!",limitCode.getCode() );
						}
					}
				}
			}
		}
	}
	
	/**
	 * Demo: parses a string with one dan and three tuo at 3*1, then prints the bet count (cost
	 * halved) and each ticket's bill code and bet count.
	 */
	public static void main(String[] args) throws Exception {
		GamePluginAdapter plugin = new Lottery1700();
		try {
			GameCastCode gcc = plugin.parseGameCastCode("HH|20171206001>SPF=3+CBF=1:0/2:0$20171206002>CBF=1:0/2:0/3:0/4:0,20171206003>CBF=1:0/2:0/3:0/4:0/5:0,20171206004>BQC=3-0/3-3/3-1/1-3/1-1/1-0|3*1");
			System.out.println(gcc.getCastMoney()/2);
			List<Object> list = gcc.getCast();
			for(Object obj : list) {
				JcCastCode cast = (JcCastCode)obj;
				System.out.println(cast.toBillCode());
				System.out.println(cast.getBettingnum());
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}

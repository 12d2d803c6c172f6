/*
 * Parses a bet string of the form SFC|selections|pass types into a GameCastCode, rejecting
 * malformed input with CodeFormatException. Selections are either a plain comma list of
 * match=choice pairs, or banker and other pairs separated by '$'. For each pass type, CombineUtil
 * picks which matches go together, each pick becomes an LqCastCode, and their bet counts are
 * summed into the cast money at 2 per bet. The matching, grade and award-code overrides return
 * fixed values.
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

public class Lottery1960 extends GamePluginAdapter {

	/**
	 * Always returns null for any arguments.
	 */
	@Override
	public int[] bingoMatcher(GameCastCode code, GameAwardCode bingoCode, int gradeNum) {

		return null;
	}

	@Override
	public  int getRealGrade(int awardgrade){

			return 0;
		
	}
	

	/**
	 * Always returns null without throwing.
	 */
	@Override
	public GameAwardCode buildAwardCode(String awardCode)
			throws CodeFormatException {
		return null;
	}
	
	@Override
	public GameCastCode parseGameCastCode(String code)
			throws CodeFormatException {
		GameCastCode gcc = new GameCastCode();
		// Play type 7 is applied to every item and cast code; castMethod changes from 2 to 5 only
		// in banker mode.
		byte playtype = 7;
		byte castMethod = 2;
		int bettingnum = 0;
		// The leading comma lets each id be searched as ",id,", so a short id inside a longer one
		// is not taken as a repeat.
		String matchid = ",";//用于保存所有投注比赛的场次
		List<LqItemBean> itemlist = new ArrayList<LqItemBean>();
		String[] ss = StringUtil.splitter(code, "|");
		//解析代码
		if (ss.length != 3){
			throw new CodeFormatException(5,"格式不符合要求  必须是(SFC|号码|过关方式)",code);
		}
		if (!ss[0].equalsIgnoreCase("SFC")){
			throw new CodeFormatException(5, "格式不符合要求  必须以SFC|开头",code);
		}
		// Any '$' after the first character selects banker mode; the SFC prefix check means that
		// covers every '$' present.
		if (code.indexOf("$") > 0){//胆拖投注
			castMethod = 5;
			String[] dantuo = StringUtil.splitter(ss[1], "$");
			if (dantuo.length != 2){
				throw new CodeFormatException(3,"胆拖号码格式错误",code);
			}
			String[] dans = StringUtil.splitter(dantuo[0], ",");
			String[] tuos = StringUtil.splitter(dantuo[1], ",");
			String[] passes = StringUtil.splitter(ss[2], ",");
			gcc.setGuoguans(ss[2]);
			int danlen = dans.length;
			int tuolen = tuos.length;
			// Each pass type is validated before parsing: bankers must number from 1 to its size,
			// bankers plus others must reach its size, and the size must be 1 to 4.
			for (int i = 0; i < passes.length; i++) {
				int maxpasstype = LqPassTypeUtil.getMaxPassType(passes[i]);
				if (danlen < 1 || danlen > maxpasstype){
					throw new CodeFormatException(3,"胆码和拖码与选择的过关方式不符",code);
				}
				if (danlen + tuolen < maxpasstype){
					throw new CodeFormatException(3,"胆码和拖码与选择的过关方式不符",code);
				}
				if(maxpasstype<1||maxpasstype>4){
					throw new CodeFormatException(3,"胜分差固定过关玩法不支持过关方式:" + passes[i],code);
				}
			
			}
			List<LqItemBean> danlist = new ArrayList<LqItemBean>();//所有的胆码
			for (int n = 0; n < dans.length; n++) {
				String[] cc = StringUtil.splitter(dans[n], "=");
				if (cc.length != 2){
					throw new CodeFormatException(3,"this code is not valid",code);
				}
				LqItemBean lib = new LqItemBean();
				lib.setItemid(cc[0].trim());
				lib.setCode(cc[1].trim(), playtype);
				// Because matchid is shared by both loops, a match appearing as both banker and
				// other selection is rejected here.
				if (matchid.indexOf("," + cc[0].trim() + ",") >= 0){//重复某个场次
					throw new CodeFormatException(3,"胆码中所选择的场次有重复",code);
				}
				matchid = matchid + cc[0].trim() + ",";	
				danlist.add(lib);
			}	
			List<LqItemBean> tuolist = new ArrayList<LqItemBean>();//所有的拖码
			for (int n = 0; n < tuos.length; n++) {
				String[] cc = StringUtil.splitter(tuos[n], "=");
				if (cc.length != 2){
					throw new CodeFormatException(3,"号码错误 (场次=选号)",code);
				}
				LqItemBean lib = new LqItemBean();
				lib.setItemid(cc[0].trim());
				lib.setCode(cc[1].trim(), playtype);
				if (matchid.indexOf("," + cc[0].trim() + ",") >= 0){//重复某个场次
					throw new CodeFormatException(3,"胆码中所选择的场次有重复",code);
				}
				matchid = matchid + cc[0].trim() + ",";	
				tuolist.add(lib);
			}
			// Bankers are stored ahead of the other selections in itemlist.
			itemlist.addAll(danlist);
			itemlist.addAll(tuolist);
			for (int j = 0; j < passes.length; j++) {
				String passtype = passes[j];
				int maxpasstype = LqPassTypeUtil.getMaxPassType(passtype);
				// Combinations cover only the other selections: with 3 bankers and a size of 6, 3
				// are chosen from tuolist, and a value above 0 at position i includes tuolist item
				// i.
				List<int[]> comblist = CombineUtil.combine(tuos.length, maxpasstype - dans.length);
				// Only a null result is rejected in this branch; an empty list just adds no casts
				// for that pass type.
				if (comblist == null){
					throw new CodeFormatException(2,"选择的过关方式不正确 ",code);
				}
				for (int k = 0; k < comblist.size(); k++) {
					int[] is = comblist.get(k);
					LqCastCode clc = new LqCastCode();
					clc.setPlaytype(playtype);
					clc.setPassType(passtype);
					// All bankers open every combination before the chosen others are appended.
					for (int i = 0; i < danlist.size(); i++) {//所有的胆码都要加入进去
						clc.addItemBean(danlist.get(i));
					}
					for (int i = 0; i < is.length; i++) {
						if (is[i] > 0){
							clc.addItemBean(tuolist.get(i));
						}
					}
					bettingnum = bettingnum + clc.getBettingnum();
					gcc.putCast(clc);
				}
			}
		} else {
			// Plain mode: combinations are drawn from every listed match.
			String[] codes = StringUtil.splitter(ss[1], ",");
			String[] passes = StringUtil.splitter(ss[2], ",");
			gcc.setGuoguans(ss[2]);
			List<LqItemBean> items = new ArrayList<LqItemBean>();
			for (int i = 0; i < codes.length; i++) {
				String[] cc = StringUtil.splitter(codes[i], "=");
				if (cc.length != 2){
					throw new CodeFormatException(2,"号码格式错误 (场次=选号)",code);
				}
				LqItemBean lib = new LqItemBean();
				lib.setItemid(cc[0].trim());
				lib.setCode(cc[1].trim(), playtype);
				if (matchid.indexOf("," + cc[0].trim() + ",") >= 0){//重复某个场次
					throw new CodeFormatException(2,"比赛场次重复",code);
				}
				matchid = matchid + cc[0].trim() + ",";			
				items.add(lib);
			}
			itemlist.addAll(items);
			for (int j = 0; j < passes.length; j++) {
				String passtype = passes[j];
				int maxpasstype = LqPassTypeUtil.getMaxPassType(passtype);
				// Sizes below 0 or above 4 are rejected here, before combinations are requested.
				if(maxpasstype<0||maxpasstype>4){
					throw new CodeFormatException(3,"胜分差固定过关玩法不支持过关方式:" + passtype,code);
				}
				List<int[]> comblist = CombineUtil.combine(codes.length, maxpasstype);
				// Null or empty means the match count cannot fill this pass type.
				if (comblist == null || comblist.size() == 0){
					throw new CodeFormatException(2,"选择的过关方式不正确 ",code);
				}
				for (int k = 0; k < comblist.size(); k++) {
					int[] is = comblist.get(k);
					LqCastCode clc = new LqCastCode();
					clc.setPlaytype(playtype);
					clc.setPassType(passtype);
					for (int l = 0; l < is.length; l++) {
						if (is[l] > 0){//此场比赛被选中
							// Positions in each int[] line up with the order of items, which
							// follows the order written in the bet string.
							clc.addItemBean(items.get(l));//注意这里 itemBean的排序
						}
					}
					bettingnum = bettingnum + clc.getBettingnum();//1注2元
					gcc.putCast(clc);
				}
			}
		
			
		}	
		// Results are written only after every pass type has been expanded, so any exception
		// aborts before gcc is returned.
		gcc.setSourceCode(code);
		gcc.setCastMethod(castMethod);
		gcc.setPlayMethod(playtype);
		// For example, a summed bet count of 7 sets the cast money to 14.
		gcc.setCastMoney(2 * bettingnum);
		// The combination count is the size of the cast collection after all putCast calls.
		gcc.setCombineNum(gcc.getCast().size());
		gcc.setMatchID(matchid);
		gcc.putItems(itemlist);
		return gcc;
	}

	/**
	 * Runs a plain sample and a banker sample with six- and five-match pass types, printing each
	 * cast money or the stack trace.
	 */
	public static void main(String[] args) {
		Lottery1960 plugin = new Lottery1960();
		try {
			GameCastCode gcc = plugin.parseGameCastCode("SFC|110505001=11/12,110505002=13,110505003=14,110505004=04,110505005=05,110505006=06,110505007=11|6*1,5*1");
			System.out.println(gcc.getCastMoney());
			gcc = plugin.parseGameCastCode("SFC|110505001=02,110505002=01,110505003=03$110505004=11,110505005=12,110505006=01,110505007=02,110505008=04,110505009=14|6*1,5*1");
			System.out.println(gcc.getCastMoney());
		} catch (CodeFormatException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Parses goal-count fixed-pass tickets of the form JQS|selections|pass types into a GameCastCode,
 * and rejects parsed tickets that cover a configured limited selection. parseGameCastCode handles
 * the plain list and the banker ($) form. It expands each pass type into one JcCastCode per match
 * combination, summing bet counts and collecting a comma-wrapped string of match ids and the
 * parsed items before it fills the result. isLimitCode works on an already parsed GameCastCode by
 * reading its casts' bill codes and pass types. Award building and matching here return null or
 * zero.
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

/**
 * 进球数固定过关
 * 
 * **/
public class Lottery1930 extends GamePluginAdapter {

	@Override
	public GameAwardCode buildAwardCode(String awardCode) throws CodeFormatException {
		return null;
	}
	

	@Override
	public int getRealGrade(int awardgrade) {
		return 0;
	}

	/**构建模型
	 * @throws CodeFormatException 
	 * @param code -- 号码 
	 */
	@Override
	public GameCastCode parseGameCastCode(String code) throws CodeFormatException {
		GameCastCode gcc = new GameCastCode();
		//玩法 --
		byte play= 4;
		//选号方式
		byte method = 2;
		/** 总下注数**/
		int bettingnum = 0;
		//场次号
		String matches=",";
		//赛程
		List<JcItemBean> items = new ArrayList<JcItemBean>();
		// cs[0] must be JQS, cs[1] holds id=selection pairs and cs[2] the comma-separated pass
		// types; matches starts as a single comma and grows as ",001,002," so a lookup of ",001,"
		// cannot hit an id such as 0011.
		String cs[] = StringUtil.splitter(code, "|");
		if(cs.length!=3){
			throw new CodeFormatException(5,"格式不符合要求  必须是(JQS|号码|过关方式)",code);
		}
		if(!cs[0].equalsIgnoreCase("JQS")){
			throw new CodeFormatException(5,"格式不符合要求  必须以JQS|开头",code);
		}
		// A $ switches to the banker form: ids before $ go into every combination and ids after it
		// are drawn from, and method becomes 5 instead of the default 2.
		if(code.indexOf("$") > 0){
			//胆拖方式
			method = 5;
			//胆 $ 拖
			String dt[] = StringUtil.splitter(cs[1], "$");
			if(dt.length!=2){
				throw new CodeFormatException(3,"胆拖号码格式错误",code);
			}
			String danstr[] = StringUtil.splitter(dt[0], ",");
			String tuostr[] = StringUtil.splitter(dt[1], ",");
			String[] guoguan = StringUtil.splitter(cs[2], ",");
			gcc.setGuoguans(cs[2]);
			//可行性分析
			int dn = danstr.length;
			int tn = tuostr.length;
			// Every pass type is checked before any item is parsed: bankers must number from 1 to
			// pn, and bankers plus others at least pn; e.g. 2 bankers, 3 others and pn 4 pass,
			// while 5 bankers with pn 4 fail.
			for (int i = 0; i < guoguan.length; i++) {
				int pn = JcPassTypeUtil.getMaxPassType(guoguan[i]);
				if(dn <1 || dn > pn){
					throw new CodeFormatException(3,"胆码和拖码与选择的过关方式不符",code);
				}else if(dn+tn < pn){
					throw new CodeFormatException(3,"胆码和拖码与选择的过关方式不符",code);
				}
				// Pass sizes outside 1..6 are refused for this game.
				if(pn < 1 || pn>6){
					throw new CodeFormatException(4, "进球数固定过关玩法不支持过关方式:"+guoguan[i], code);
				}
			}
			List<JcItemBean> dlist = new ArrayList<JcItemBean>();
			for (int i = 0; i < danstr.length; i++) {
				String[] ccs = StringUtil.splitter(danstr[i], "=");
				if(ccs.length!=2){
					throw new CodeFormatException(3,"this code is not valid",code);
				}
				JcItemBean ib = new JcItemBean();
				ib.setItemid(ccs[0].trim());
				ib.setCode(ccs[1].trim(), play);
				// Banker and other ids share one matches string, so an id repeated anywhere in the
				// ticket is rejected.
				if(matches.indexOf(","+ccs[0].trim()+",")>=0){
					throw new CodeFormatException(3,"胆码中所选择的场次有重复",code);
				}
				matches+=ccs[0].trim()+",";
				dlist.add(ib);
			}
			List<JcItemBean> tlist = new ArrayList<JcItemBean>();
			for (int i = 0; i < tuostr.length; i++) {
				String[] ccs = StringUtil.splitter(tuostr[i], "=");
				if(ccs.length!=2){
					throw new CodeFormatException(3,"号码错误 (场次=选号)",code);
				}
				JcItemBean ib = new JcItemBean();
				ib.setItemid(ccs[0].trim());
				ib.setCode(ccs[1].trim(), play);
				if(matches.indexOf(","+ccs[0].trim()+",")>=0){
					throw new CodeFormatException(3,"胆码中所选择的场次有重复",code);
				}
				matches+=ccs[0].trim()+",";
				tlist.add(ib);
			}
			items.addAll(dlist);
			items.addAll(tlist);
			// Each combination takes all bankers plus pn minus the banker count of the others;
			// with 2 bankers, 3 others and pn 4, combine is asked for 2 of 3.
			for (int y = 0; y < guoguan.length; y++) {
				String ptype = guoguan[y];
				int pn = JcPassTypeUtil.getMaxPassType(ptype);
				List<int[]> list = CombineUtil.combine(tuostr.length, (pn - dlist.size()));
				if(list==null){
					throw new CodeFormatException(2, "选择的过关方式不正确 ",code);
				}
				for (int i = 0; i < list.size(); i++) {
					int[] tmp = list.get(i);
					JcCastCode cc = new JcCastCode();
					cc.setPlaytype(play);
					cc.setPassType(ptype);
					for (int j = 0; j < dlist.size(); j++) {
						cc.addItemBean(dlist.get(j));
					}
					for (int j = 0; j < tmp.length; j++) {
						// A positive mask entry at j selects the j-th other match in input order.
						if(tmp[j]>0){
							cc.addItemBean(tlist.get(j));
						}
					}
					// Bet counts are summed over every cast of every pass type; the price below is
					// 2 per bet.
					bettingnum+=cc.getBettingnum();
					gcc.putCast(cc);
				}
			}
		}else{
			// In the plain form every pn-sized subset of all listed matches becomes a cast, so
			// combine receives the full match count.
			gcc.setGuoguans(cs[2]);
			String[] vecs = StringUtil.splitter(cs[1], ",");
			String[] guoguan = StringUtil.splitter(cs[2], ",");
			List<JcItemBean> itlist = new ArrayList<JcItemBean>();
			for (int i = 0; i < vecs.length; i++) {
				String[] ccs = StringUtil.splitter(vecs[i], "=");
				if(ccs.length!=2){
					throw new CodeFormatException(2,"号码格式错误 (场次=选号)",code);
				}
				JcItemBean ib = new JcItemBean();
				ib.setItemid(ccs[0].trim());
				ib.setCode(ccs[1].trim(), play);
				if(matches.indexOf(","+ccs[0].trim()+",")>=0){
					throw new CodeFormatException(2,"比赛场次重复",code);
				}
				matches+=ccs[0].trim()+",";
				itlist.add(ib);
			}
			items.addAll(itlist);
			for (int y = 0; y < guoguan.length; y++) {
				String ptype = guoguan[y];
				int pn = JcPassTypeUtil.getMaxPassType(ptype);
				if(pn<1||pn>6){
					throw new CodeFormatException(4, "进球数固定过关玩法不支持过关方式:"+ptype, code);
				}
				List<int[]> list = CombineUtil.combine(vecs.length, pn);
				// Here an empty combination list is refused as well as a null one.
				if(list==null||list.size()==0){
					throw new CodeFormatException(2, "选择的过关方式不正确 ",code);
				}
				for (int i = 0; i < list.size(); i++) {
					int[] tmp = list.get(i);
					JcCastCode cc = new JcCastCode();
					cc.setPlaytype(play);
					cc.setPassType(ptype);
					for (int j = 0; j < tmp.length; j++) {
						if(tmp[j]>0){
							cc.addItemBean(itlist.get(j));
						}
					}
					bettingnum+=cc.getBettingnum();
					gcc.putCast(cc);
				}
			}
		}
		gcc.setSourceCode(code);
		gcc.setCastMethod(method);
		gcc.setPlayMethod(play);
		gcc.setCastMoney(2*bettingnum);
		// The combine number counts casts across all pass types, not distinct match sets.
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
		 * Throws on the first limit code that some cast of gcc fully covers and returns normally
		 * otherwise.
		 */
		@Override
		public void isLimitCode(GameCastCode gcc,Set<LimitCode> set) throws Exception{
			Iterator<LimitCode> its  = set.iterator();
			//循环每个限号 只要有一个限号符合条件就拒绝。
			while(its.hasNext()){
				LimitCode limitCode =its.next();
				
				GameCastCode limitGcc = limitCode.getGcc();
				// Only the number before the first * of the limit's pass string is used, so for
				// 6*1,5*1 it is 6.
				String[] limitPasses = limitGcc.getGuoguans().split("\\*");
				List<Object> list = gcc.getCast();
				Map limitmap = new HashMap();
				// The limit's second |-separated part becomes a map of id to selections; a
				// repeated id keeps its last selection.
				String[] limitParts= limitCode.getCode().split("\\|");
				String limitCodeStr = limitParts[1];
				String[] limitItems = limitCodeStr.split(",");
				for(String limitItem : limitItems){
					limitmap.put(limitItem.split("=")[0], limitItem.split("=")[1]);
				}
				//用户提交的每一个号码
				for(Object obj : list){
					JcCastCode cast = (JcCastCode)obj;
					String[] billParts = cast.toBillCode().split("\\|");
					String billCodeStr = billParts[1];
					String[] billItems = billCodeStr.split(",");
					// A cast is checked only when its pass number, the part before *, is at least
					// the limit's; e.g. a 5*1 cast against a 6*1 limit is skipped.
					String[] passParts = cast.getPassType().split("\\*");
					int passtype =Integer.parseInt(passParts[0]);
					int limitPasstype =Integer.parseInt(limitPasses[0]);
					//大于等于时才判断号码。
					if(passtype >= limitPasstype){
						boolean existLimitCode = true;
						//与限号相同的场次数
						int limitNum=0;
						// 逐场比较与限号相同场次的选号是否包含限号的选号
						for(String item : billItems){
							String itemCode = item.split("=")[1];
							String itemId = item.split("=")[0];
							if(limitmap.get(itemId)!=null){
								limitNum++;
								// The ticket's selections must hold every limited selection, in any
								// order.
								existLimitCode &= Arrays.asList(itemCode.split("/")).containsAll(Arrays.asList(limitmap.get(itemId).toString().split("/")));
							}
						}
						
						// Rejection needs every limit match present in the cast and each one
						// covered; e.g. limit 001=3,002=1 rejects cast 001=3/0,002=1,003=7 but not
						// one lacking 002.
						if(existLimitCode && limitNum==limitmap.size()) {
							throw new CodeFormatException(2004, limitCode.getCode()+"号码已限号!",
									limitCode.getCode());
						}
					}
				}
			}
		}
		
	
		/**
		 * Parses a sample seven-match ticket with two pass types and prints its cast money and
		 * each cast's bill code.
		 */
		public static void main(String[] args) {
			Lottery1930 plugin = new Lottery1930();
			try {
				GameCastCode gcc = plugin.parseGameCastCode("JQS|110505001=3/0,110505002=8,110505003=7,110505004=0,110505005=0,110505006=0,110505007=0|6*1,5*1");
				System.out.println(gcc.getCastMoney());
				List<Object> list = gcc.getCast();
				for (Object obj : list) {
					JcCastCode cast = (JcCastCode)obj;
					System.out.println(cast.toBillCode());
				}
			} catch (CodeFormatException e) {
				e.printStackTrace();
			}
		}

}

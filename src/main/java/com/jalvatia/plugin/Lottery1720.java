/*
 * Parses an SPF bet string of the form "SPF|matchId=picks,...|passTypes" into a GameCastCode, and
 * checks parsed bets against limit codes. parseGameCastCode validates the three sections and turns
 * each match pick into a JcItemBean. It then expands every pass type into one JcCastCode per index
 * mask from CombineUtil.combine and adds up their bet counts to price the whole string. A "$"
 * inside the picks switches to dan-tuo mode, where every ticket carries all items before the "$"
 * plus a subset of those after it. isLimitCode reads the casts that parseGameCastCode stored, so
 * it needs an already parsed GameCastCode.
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

public class Lottery1720 extends GamePluginAdapter {

	@Override
	public GameAwardCode buildAwardCode(String awardCode) throws CodeFormatException {
		// Returns null for every input string.
		return null;
	}

	@Override
	public int getRealGrade(int awardgrade) {
		return 0;
	}

	@Override
	public GameCastCode parseGameCastCode(String code) throws CodeFormatException {
		GameCastCode gcc = new GameCastCode();//最终生成的注单编码对象
		// Play type 5 is handed to every JcItemBean and JcCastCode and stored as the play method,
		// so all picks are read under this one play.
		byte play = 5;//玩法  SPF 玩法
		byte method = 2;//默认为复式
		int bettingnum = 0;//总注数
		// Starts with a comma so each id sits between commas and a lookup cannot hit a prefix:
		// with ",130606001," present, the id "1306" is not found.
		String matches = ",";//已选择的赛事  用于验证重复购买的场次
		List<JcItemBean> items = new ArrayList<JcItemBean>();//存放所有参赛选项
		String[] tmparray = StringUtil.splitter(code, "|");
		// Exactly three "|" sections are required, so "SPF|a=3" or a string with an extra "|" is
		// rejected with code 5.
		if(tmparray.length!=3){//处理验证格式 是否为 （SPF|编码|过关方式）
			throw new CodeFormatException(5,"格式不符合要求  必须是(SPF|号码|过关方式)",code);
		}
		if(!tmparray[0].equalsIgnoreCase("SPF")){
			throw new CodeFormatException(5,"格式不符合要求  必须以SPF|开头",code);
		}
		
		//胆拖编码
		if(code.indexOf("$")>0){
			method = 5;//胆拖
			String[] dantuo = StringUtil.splitter(tmparray[1], "$");
			if(dantuo.length!=2){
				throw new CodeFormatException(3,"胆拖号码格式错误",code);
			}
			String[] danarray = StringUtil.splitter(dantuo[0], ",");//胆码数组
			String[] tuoarray = StringUtil.splitter(dantuo[1], ",");//拖码数组
			String[] passes = StringUtil.splitter(tmparray[2], ",");//过关方式数组
			
			gcc.setGuoguans(tmparray[2]);
			//验证胆码与过关方式
			int danlen = danarray.length;
			int tuolen = tuoarray.length;
			// For each pass type, the dan count must lie in 1..max and dan plus tuo must reach
			// max, so every ticket can hold all dan items plus max minus dan tuo items.
			for(int i=0;i<passes.length;i++){//验证胆码与拖码的合法性
				int max = JcPassTypeUtil.getMaxPassType(passes[i]);
				
				if(danlen<1 || danlen>max){
					throw new CodeFormatException(3,"胆码和拖码与选择的过关方式不符",code);
				}
				if((danlen+tuolen)<max){
					throw new CodeFormatException(3,"胆码和拖码与选择的过关方式不符",code);
				}
				//验证过关方式与投注玩法有没有冲突
				if(max<1 || max >8){
					throw new CodeFormatException(3,"胜平负固定过关玩法不支持过关方式:"+passes[i],code);
				}
			}
			//胆码合法性验证  
			List<JcItemBean> dList = new ArrayList<JcItemBean>();
			for(int i=0;i<danarray.length;i++){
				String[] item = StringUtil.splitter(danarray[i], "=");//("场次=选号")
				if(item.length!=2){
					throw new CodeFormatException(3,"号码格式错误 必须是(场次=选号)",code);
				}
				JcItemBean ib = new JcItemBean();
				ib.setItemid(item[0].trim());
				ib.setCode(item[1].trim(), play);
				//判断比赛场次是否重复

				if(matches.indexOf(","+item[0].trim()+",")>=0){
					throw new CodeFormatException(3, "胆码中所选择的场次有重复", code);
				}	
				matches +=item[0].trim()+",";

				dList.add(ib);
			}
			//拖码合法性验证
			List<JcItemBean> tList = new ArrayList<JcItemBean>();
			for(int i=0;i<tuoarray.length;i++){
				String[] item = StringUtil.splitter(tuoarray[i], "=");//("场次=选号")
				if(item.length!=2){
					throw new CodeFormatException(3,"号码错误 (场次=选号)",code);
				}
				JcItemBean ib = new JcItemBean();
				ib.setItemid(item[0].trim());
				ib.setCode(item[1].trim(), play);
				//判断比赛场次是否重复
				if(matches.indexOf(","+item[0].trim()+",")>=0){
					throw new CodeFormatException(3, "胆码中所选择的场次有重复", code);
				}
				matches +=item[0].trim()+",";
				tList.add(ib);
			}
			items.addAll(dList);
			items.addAll(tList);
			for(int y=0;y<passes.length;y++){
				String passType = passes[y];
				int max = JcPassTypeUtil.getMaxPassType(passType);
				//获取注码
				List<int[]> list = CombineUtil.combine(tuoarray.length,max-danarray.length);
				if(list==null){
					throw new CodeFormatException(2, "选择的过关方式不正确 ",code);
				}
				for(int i=0;i<list.size();i++){
					int[] tmp = list.get(i);
					JcCastCode cc = new JcCastCode();
					cc.setPlaytype(play);
					cc.setPassType(passType);

					for(int j=0;j<dList.size();j++){
						cc.addItemBean(dList.get(j));
					}
					for(int j=0;j<tmp.length;j++){
						// A positive entry at index j adds the tuo item at the same position, so
						// tList must keep the order of tuoarray.
						if(tmp[j]>0){
							cc.addItemBean(tList.get(j));
						}
					}
					bettingnum+=cc.getBettingnum();
					gcc.putCast(cc);
				}

			}
		}else{

			String[] codes = StringUtil.splitter(tmparray[1], ",");//号码数组
			String[] passes = StringUtil.splitter(tmparray[2], ",");//过关方式数组

			gcc.setGuoguans(tmparray[2]);
			//验证号码
			List<JcItemBean> itlist = new ArrayList<JcItemBean>();
			for(int i=0;i<codes.length;i++){//验证号码的规范性
				String[] item = StringUtil.splitter(codes[i], "=");//分割  例如（场次=选号） 这里item[0]是场次  item[1]是选号
				if(item.length!=2){
					throw new CodeFormatException(2,"号码格式错误 (场次=选号)",code);
				}
				JcItemBean ib = new JcItemBean();
				ib.setItemid(item[0].trim());
				ib.setCode(item[1].trim(), play);
				
				//判断比赛场次是否重复
				if(matches.indexOf(","+item[0].trim()+",")>=0){
					throw new CodeFormatException(2, "比赛场次重复", code);
				}
				matches +=item[0].trim()+",";
				itlist.add(ib);
			}
			items.addAll(itlist);
			//验证过关方式是否有效
			for(int y=0;y<passes.length;y++){
				String passType = passes[y];
				int max = JcPassTypeUtil.getMaxPassType(passType);
				//验证过关方式是否符号规范
				if(max<1 || max >8){
					throw new CodeFormatException(3,
							"胜平负固定过关玩法不支持过关方式:"+passType,code);
				}
				List<int[]> cList = CombineUtil.combine(codes.length,max);//获取所有的投注情况
				// A null or empty mask list leaves no ticket for this pass type, so the whole
				// string is rejected.
				if(cList==null || cList.size()==0){
					throw new CodeFormatException(2, "选择的过关方式不正确 ",code);
				}
				for(int i=0;i<cList.size();i++){
					int[] tmp = cList.get(i);
					JcCastCode cc = new JcCastCode();//投注记录
					cc.setPlaytype(play);
					cc.setPassType(passType);

						for(int j=0;j<tmp.length;j++){
							if(tmp[j]>0){
								cc.addItemBean(itlist.get(j));
							}
						}
					
					bettingnum+=cc.getBettingnum();//计算所有的注数
					gcc.putCast(cc);//把投注记录添加到集合中
				}
				
			}
		}
		gcc.setSourceCode(code);
		gcc.setCastMethod(method);
		gcc.setPlayMethod(play);
		// Each bet costs 2, so a total of 12 bets gives a cast money of 24.
		gcc.setCastMoney(2*bettingnum);
		// Counts JcCastCode records across all pass types, not bets.
		gcc.setCombineNum(gcc.getCast().size());
		// Keeps the leading and trailing commas, e.g. ",130606001,130606002,".
		gcc.setMatchID(matches);
		gcc.putItems(items);
		return gcc;
	}

	//判断是否中奖
	@Override
	public int[] bingoMatcher(GameCastCode code, GameAwardCode bingoCode, int gradeNum) {
		return null;
	}

	@Override
	public void isLimitCode(GameCastCode gcc, Set<LimitCode> set)
			throws CodeFormatException {
		// Each limit code is checked on its own, and the first one fully covered by any cast
		// aborts with code 2004.
		Iterator<LimitCode> its = set.iterator();
		while(its.hasNext()){
			LimitCode limitCode = its.next();
			GameCastCode limitGcc = limitCode.getGcc();
			//限号的过关方式
			String[] limitPasses = limitGcc.getGuoguans().split("\\*");
			List<Object> list = gcc.getCast();
			Map limitmap = new HashMap();
			
			String[] limitParts = limitCode.getCode().split("\\|");
			String limitCodeStr = limitParts[1];
			String[] limitItems = limitCodeStr.split(",");
			for(String limitItem:limitItems){
				// Maps each limited match id to its limited picks from the second "|" section,
				// e.g. "SPF|001=3,002=0|2*1" gives 001 to 3 and 002 to 0.
				limitmap.put(limitItem.split("=")[0], limitItem.split("=")[1]);
			}
			
			for(Object obj:list){
				JcCastCode cast = (JcCastCode)obj;
				// The ticket's bill code is read the same way, as match=picks items from its
				// second "|" section.
				String[] billParts = cast.toBillCode().split("\\|");
				String billCodeStr = billParts[1];
				String[] billItems = billCodeStr.split(",");
				
				String[] passParts = cast.getPassType().split("\\*");
				// Tickets whose pass count is lower than the limit's are skipped entirely.
				if(Integer.parseInt(passParts[0])>=Integer.parseInt(limitPasses[0])){
					boolean existLimitCode = true;//判断是否存在限号 
					int limitNum = 0;//判断限号个数
				for(String item:billItems){
					String itemCode = item.split("=")[1];
					String itemId = item.split("=")[0];
					if(limitmap.get(itemId)!=null){//存在限号id
						limitNum++;
						// Every limited selection must be chosen, so a limit of "3" is hit by a
						// selection of "3/1".
						existLimitCode &= Arrays.asList(itemCode.split("/")).containsAll(Arrays.asList(limitmap.get(itemId).toString().split("/")));
					}
				} 
				// With the map above, a 3*1 ticket holding 001=3/1 and 002=0 throws, while a
				// ticket lacking 002 has a limitNum of 1 and passes.
				if(existLimitCode && limitNum==(limitmap.size())){
					throw new CodeFormatException(2004,limitCode.getCode()+"号码已限号!",limitCode.getCode());
				}
				}
			}
		}
	}
	/**
	 * Parses two sample strings and prints the bill code of each ticket from the second; format
	 * errors are printed, not rethrown.
	 */
	public static void main(String[] args) throws Exception {
		Lottery1720 plugin = new Lottery1720();
		try {
			GameCastCode gcc = plugin.parseGameCastCode("SPF|130606001=3,130606002=3/0,130606003=0,130606004=1|4*1");
			gcc = plugin.parseGameCastCode("SPF|20171206001=3/1,20171206002=3/0,20171206003=3/1/0,20171206004=3|2*1,3*1,4*1");
			List<Object> list = gcc.getCast();
			for(Object obj:list){
				JcCastCode cast = (JcCastCode)obj;
				System.out.println(cast.toBillCode());
			}
		} catch (CodeFormatException e) {
			e.printStackTrace();
		}
	}
}

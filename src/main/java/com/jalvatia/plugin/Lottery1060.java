/*
 * Implements a three-dice quick lottery game plugin. It parses a draw of three numbers from 1 to
 * 6, with their sum, and parses bets written as code:playMethod:castMethod into number masks and a
 * stake. It matches a bet against the draw, filling one slot per prize grade, and rejects bets
 * that cover a restricted bet. Bit n of a mask stands for number n, so hits are found with AND and
 * counted with Long.bitCount. The play and cast codes pick the branch in the parse, match and
 * restriction methods alike, so a new play type needs a case in each.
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

public class Lottery1060 extends GamePluginAdapter{
	
	/**
	 * 快3和值
	 */
	public static final int PM_SUM=1;
	/**
	 * 快3三同号: 通选
	 */
	public static final int PM_THREEALL=2;
	/**
	 * 快3三同号: 单选
	 */
	public static final int PM_THREE_SINGLE=3;
	/**
	 * 快3三不同号
	 */
	public static final int PM_THREE_NOSAME=4;
	/**
	 * 快3三连号: 通选
	 */
	public static final int PM_THREE=5;
	/**
	 * 快3二同号: 复选
	 */
	public static final int PM_TWO_MUL=6;
	/**
	 * 快3二同号: 单选
	 */
	public static final int PM_TWO_SINGLE=7;
	/**
	 * 快3二不同号
	 */
	public static final int PM_TWO_NOSAME=8;
	
	/**
	 * Grade count 21 sizes the array bingoMatcher returns: grades 1-14 hold sums 4 to 17, and
	 * grades 15-21 hold the other play methods.
	 */
	public Lottery1060(){
		setGameID("06");
		setGameName("安徽快三");
		setGradeNum(21);
	}
	
	/**
	 * Accepts exactly three comma-separated numbers in 1-6; "2,5,5" gives first 2, second 5, third
	 * 5 and backup number 12, the sum used by the sum play.
	 */
	@Override
	public GameAwardCode buildAwardCode(String awardCode)
			throws CodeFormatException {
		try {
			GameAwardCode obj = new GameAwardCode();
			long first = 0;
			long second = 0;
			long third = 0;
			long backNo = 0;
			int[] bcode = PluginUtil.SplitterInt(awardCode, ",");
			if(bcode.length != 3 ) throw new Exception("号码必须是3个位置");
			for(int i=0;i<bcode.length;i++){
				if(bcode[i]>6||bcode[i]<1){
					throw new Exception("号码必须在1-6之间");
				}
				
				backNo += bcode[i];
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
			// Every failure, including the size and range checks above, becomes one format error
			// that carries the raw draw string.
			throw new CodeFormatException(1,getGameName()+"开奖号码格式错误, 正确格式为(1,2,3) 号码必须在1-6, 必须有3个位置",awardCode);
		}
	}

	@Override
	public int getRealGrade(int awardgrade) {
		return awardgrade;
	}

	/**
	 * Splits the bet on ':' into code text, play method and cast method. Each branch fills the
	 * masks and the stake, and any combination no branch prices leaves money at 0, which is
	 * rejected after the branches.
	 */
	@Override
	public GameCastCode parseGameCastCode(String s)
			throws CodeFormatException {
		long first = 0;
		long second = 0;
		long third = 0;
		byte pm =0;
		byte cm = 0;
		int money = 0;
		try {
			String[] tmpCode = PluginUtil.splitter(s,":");
			if(tmpCode.length<3){
				throw new CodeFormatException(1,"投注格式错误",s);
			}
			
			pm = PluginUtil.toByte(tmpCode[1]);
			cm = PluginUtil.toByte(tmpCode[2]);
			
			// Each listed sum from 4 to 17 costs 2, so "4,5:1:4" costs 4.
			if(cm == 4){//和值
				if(pm == PM_SUM){
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					first = PluginUtil.convertBallToLong(codes,4,17);//和值
					money = 2*codes.length;
				}
			}else if(cm == 1 || cm == 2){
				// Pair numbers come before '|' and single numbers after it. The bit count test
				// rejects a number that appears on both sides: 1|1 gives 1+1 against 1. The stake
				// is 2 per pairing, so "1,2|3:7:1" costs 2*2*1=4.
				if(pm == PM_TWO_SINGLE){//快3二同号: 单选
					String[] ps = PluginUtil.splitter(tmpCode[0],"|");
					if(ps.length!=2) throw new CodeFormatException(1,"二同号单选格式错误",s);
					int[] stas = PluginUtil.SplitterInt(ps[0],","); 
					int[] ends = PluginUtil.SplitterInt(ps[1],",");
					first = PluginUtil.convertBallToLong(stas,1,6);//二同号 
					second = PluginUtil.convertBallToLong(ends,1,6);//二不同号
					
					if((Long.bitCount(first)+Long.bitCount(second))!=Long.bitCount(first|second)){
						throw new CodeFormatException(1,"二同号单选格式错误",s);
					}
					
					money = 2*stas.length*ends.length;
				}else if(pm == PM_THREE_SINGLE){//快3三同号: 单选
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					first = PluginUtil.convertBallToLongWithSame(codes,1,6);//三同号 
					// Passes only when three entries set a single bit, as three equal numbers like
					// "5,5,5" do; the stake is a flat 2.
					if(!(Long.bitCount(first)==1&&codes.length==3)){
						throw new CodeFormatException(1,"三同号单选格式错误",s);
					}
					money = 2;
				}else if(pm == PM_TWO_NOSAME){//快3二不同号
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					first = PluginUtil.convertBallToLong(codes,1,6);
					//验证是否有重复
					if(Long.bitCount(first)!=codes.length){
						throw new CodeFormatException(1,"二不同号选球有重复",s);
					}
					
					if(Long.bitCount(first)<2){
						throw new CodeFormatException(1,"二不同号选号不能少于2个号码",s);
					}
					
					money = 2*PluginUtil.C(2,codes.length);
				}else if(pm == PM_THREE_NOSAME){//快3三不同号
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					first = PluginUtil.convertBallToLong(codes,1,6);
					if(Long.bitCount(first)<3){
						throw new CodeFormatException(1,"三不同号选号不能少于3个号码",s);
					}
					money = 2*PluginUtil.C(3,codes.length);
				}else if(pm == PM_TWO_MUL ){//快3二同号: 复选
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					first = PluginUtil.convertBallToLongWithSame(codes,1,6);
					// The stake is 2 for each bit set in the mask.
					money = 2*Long.bitCount(first);
				}else if(pm == PM_THREEALL || pm == PM_THREE){//通选
					// The all-pick plays carry no numbers. Only the literal code 0,0,0 is priced;
					// any other text falls through to the zero-money rejection.
					if("0,0,0".equals(tmpCode[0])) money = 2;
				}
			}else if(cm == 5){//胆拖
				// Bankers come before '$' and drags after it. The two must not overlap, which is
				// checked by comparing the summed bit counts with the count of their union.
				String[] ps = PluginUtil.splitter(tmpCode[0],"$");
				int[] dans = PluginUtil.SplitterInt(ps[0],",");
				int[] tuos = PluginUtil.SplitterInt(ps[1],",");
				
				first = PluginUtil.convertBallToLong(dans,1,6);//胆
				second = PluginUtil.convertBallToLong(tuos,1,6);//拖
				
				if(ps.length!=2){
					throw new CodeFormatException(1,"胆拖投注格式错误",s);
				}
				
				if(pm == PM_THREE_NOSAME){
					if(dans.length > 2) throw new CodeFormatException(1,"三不同号胆拖投注胆拖不能多于2个",s);
					
					if((Long.bitCount(first)+Long.bitCount(second))!=Long.bitCount(first|second)){
						throw new CodeFormatException(1,"三不同号胆拖投注胆码与拖码有重复",s);
					}
					
					if((Long.bitCount(first)+Long.bitCount(second))<3){
						throw new CodeFormatException(1,"三不同号胆拖投注单码与拖码数量之和不能少于3个",s);
					}
					
					// Each ticket fills the 3 minus banker-count free places from the drags.
					money = 2*PluginUtil.C(3-dans.length,tuos.length);
				}else if(pm == PM_TWO_NOSAME){
					if(dans.length != 1) throw new CodeFormatException(1,"二不同号胆拖投注胆拖不能多于1个",s);
					
					if((Long.bitCount(first)+Long.bitCount(second))!=Long.bitCount(first|second)){
						throw new CodeFormatException(1,"二不同号胆拖投注胆码与拖码有重复",s);
					}
					
					if((Long.bitCount(first)+Long.bitCount(second))<2){
						throw new CodeFormatException(1,"三不同号胆拖投注单码与拖码数量之和不能少于2个",s);
					}
					
					// The single banker pairs with each drag, so the stake is 2 per drag:
					// "4$1,3:8:5" costs 4.
					money = 2*tuos.length;
				}
			}
		
			if(money==0){
				throw new CodeFormatException(1,"投注格式有误",s);
			}
			
			GameCastCode cc = new GameCastCode();
			cc.setFirst(first);
			cc.setSecond(second);
			cc.setThird(third);
			cc.setCastMethod(cm);
			cc.setPlayMethod(pm);
			cc.setCastMoney(money);
			cc.setSourceCode(s);
			
			return cc;
		} catch (CodeFormatException ce) {
			throw ce;
		} catch (Exception e) {
			throw new CodeFormatException(1,"投注格式错误 "+e.getMessage(),s);
		}
	}

	@Override
	public int[] bingoMatcher(GameCastCode gcc, GameAwardCode gac, int gradeNum) {
		int[] levels = new int[gradeNum];
		long rs = (1L<<(int)gac.getFirst())|(1L<<(int)gac.getSecond())|(1L<<(int)gac.getThird());
		int len = Long.bitCount(rs);
		 
		if(gcc.getCastMethod()==4){//和值
			if(gcc.getPlayMethod()==PM_SUM){
				if(Long.bitCount(gcc.getFirst()&(1L<<(int)gac.getBackupNo()))==1){
					// Sum s maps to index s-4, so the draw 2,5,5 with sum 12 marks index 8.
					levels[(int)(gac.getBackupNo()-4)] = 1;
				}
			}
		}else if(gcc.getCastMethod()==1||gcc.getCastMethod()==2){
			if(gcc.getPlayMethod()==PM_THREEALL){
				if(len==1){
					levels[15-1] = 1;//三同号通选
				}
			}else if(gcc.getPlayMethod()==PM_THREE_SINGLE){
				if(len==1){
					 if(Long.bitCount(gcc.getFirst()&(1L<<(int)gac.getFirst()))==1){
						 levels[16-1] = 1;//三同号单选
					 }
				}
			}else if(gcc.getPlayMethod()==PM_THREE_NOSAME){
				if(len==3){
					 if(Long.bitCount(gcc.getFirst()&rs)==3){
						 levels[17-1] = 1;//三不同号
					 }
				}
			}else if(gcc.getPlayMethod() ==PM_THREE ){//快3三连号: 通选
				if(len==3){
					int min = (int)(gac.getFirst()>gac.getSecond()?gac.getSecond():gac.getFirst());
					min = (int)(gac.getThird()>min?min:gac.getThird());
					// 7 shifted by the smallest number gives three consecutive bits starting
					// there. The draw 3,1,2 gives min 1 and bits 1-3, all present in rs, so it
					// wins.
					if(Long.bitCount(7l<<min&rs)==3){
						levels[18-1] = 1;
					}
				}
			}else if(gcc.getPlayMethod()==PM_TWO_MUL){
				if(len==2){
					 // In a pair, the repeated number is taken as first unless second equals
					 // third. For 4,6,6 same becomes 6; for 6,4,6 first is kept.
					 int same = (int)gac.getFirst();
					 if(gac.getSecond()==gac.getThird()){
						same = (int)gac.getSecond();
					 }
					 if(Long.bitCount(gcc.getFirst()&(1L<<same))==1){
						 levels[19-1] = 1;//二同号复选
					 }
				}else if(len==1){//豹子
					// A triple also contains a pair of its number, so it wins this play too.
					if(Long.bitCount(gcc.getFirst()&(1L<<(int)gac.getFirst()))==1){
						 levels[19-1] = 1;//二同号复选
					 }
				}
			}else if(gcc.getPlayMethod()==PM_TWO_SINGLE){
				if(len==2){
					int same = (int)gac.getFirst();
					if(gac.getSecond()==gac.getThird()){
						same=(int)gac.getSecond();
					}
					// The picked pair number must match, and a picked single number must be among
					// the drawn numbers.
					if(Long.bitCount(gcc.getFirst()&(1L<<same))==1&&
							Long.bitCount(gcc.getSecond()&rs)==1){
						levels[20-1]=1;//二同号单选
					}
				}
			}else if(gcc.getPlayMethod()==PM_TWO_NOSAME){
				if(len!=1){
					 // A triple has no two different numbers, so it is skipped. Otherwise the slot
					 // is C of 2 over the picked numbers found in the draw.
					 int tlen = Long.bitCount(gcc.getFirst()&rs);
					 if(tlen>=2){
						 levels[21-1] = C(2,tlen);//二不同号
					 }
				}
			}
		}else if(gcc.getCastMethod() ==5){//胆拖
			if(gcc.getPlayMethod() ==PM_THREE_NOSAME){//快3三不同号:胆拖
				if(len==3){
					int tlen = Long.bitCount(gcc.getFirst()&rs);
					// Every banker must be drawn, and bankers plus drawn drags must cover all
					// three numbers.
					if(tlen==Long.bitCount(gcc.getFirst())){
						if(tlen+Long.bitCount(gcc.getSecond()&rs)==3){
							levels[17-1]=1;
						}
					}
				}
			}else if(gcc.getPlayMethod()==PM_TWO_NOSAME){//快3二不同号:胆拖
				if(len!=1){
					 int tlen = Long.bitCount(gcc.getFirst()&rs);
					 if(tlen==Long.bitCount(gcc.getFirst())){
						if(tlen+Long.bitCount(gcc.getSecond()&rs)>=2){
							// Each drawn drag pairs with the drawn banker into one winning ticket,
							// so the slot holds the drawn drag count.
							levels[21-1] = Long.bitCount(gcc.getSecond()&rs);
						}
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
		Iterator<LimitCode> its = set.iterator();
		 while(its.hasNext()){
			 LimitCode limitCode = its.next();
			 GameCastCode _gcc = limitCode.getGcc();
			 if(cm == 4 && _gcc.getCastMethod()==cm){//和值
				 if(pm == _gcc.getPlayMethod() && pm == PM_SUM){
					 if(Long.bitCount((_gcc.getFirst())&(gcc.getFirst()))==Long.bitCount(_gcc.getFirst())){
						 throw new Exception(limitCode.getCode()+"号码已限号!");
					 }
				 }
			 }else if(cm == 5){//胆拖
				 if(pm == _gcc.getPlayMethod()){
					 if(pm == PM_THREE_NOSAME || pm == PM_TWO_NOSAME){
						 int len = Long.bitCount(_gcc.getFirst());
						 // The bet's bankers must all lie in the restricted mask, and its drags
						 // must hit exactly the remaining restricted numbers. With restricted
						 // 1,2,4 and a bet of banker 4 and drags 1,2,3, the counts are 1==1 and
						 // 2==3-1, so it throws.
						 if(Long.bitCount((_gcc.getFirst())&(gcc.getFirst()))==Long.bitCount(gcc.getFirst())&&
								 Long.bitCount((_gcc.getFirst())&(gcc.getSecond()))==len-Long.bitCount(gcc.getFirst())){
							 throw new Exception(limitCode.getCode()+"号码已限号!");
						 }
					 }
				 }
			 }else if(cm == 1 || cm== 2){
				if(pm == _gcc.getPlayMethod() ){
					if(pm == PM_THREEALL || pm == PM_THREE ){//快3通选
						if(Long.bitCount((_gcc.getFirst())&(gcc.getFirst()))==Long.bitCount(_gcc.getFirst())){
							throw new Exception(limitCode.getCode()+"号码已限号!");
						}
					}else if(pm == PM_THREE_SINGLE){//快3三同号: 单选
						if(Long.bitCount((_gcc.getFirst())&(gcc.getFirst()))==Long.bitCount(_gcc.getFirst())){
							throw new Exception(limitCode.getCode()+"号码已限号!");
						}
					}else if(pm == PM_THREE_NOSAME){//快3三不同号
						if(Long.bitCount((_gcc.getFirst())&(gcc.getFirst()))==Long.bitCount(_gcc.getFirst())){
							throw new Exception(limitCode.getCode()+"号码已限号!");
						}
					}else if(pm == PM_TWO_MUL ){//快3二同号: 复选
						if(Long.bitCount((_gcc.getFirst())&(gcc.getFirst()))==Long.bitCount(_gcc.getFirst())){
							throw new Exception(limitCode.getCode()+"号码已限号!");
						}
					}else if(pm == PM_TWO_SINGLE){
						// Both the pair mask and the single mask of the restricted bet must be
						// covered.
						if(Long.bitCount((_gcc.getFirst())&(gcc.getFirst()))==Long.bitCount(_gcc.getFirst())&&
								Long.bitCount((_gcc.getSecond())&(gcc.getSecond()))==Long.bitCount(_gcc.getSecond())){
							throw new Exception(limitCode.getCode()+"号码已限号!");
						}
					}else if(pm == PM_TWO_NOSAME){//快3二不同号
						if(Long.bitCount((_gcc.getFirst())&(gcc.getFirst()))==Long.bitCount(_gcc.getFirst())){
							throw new Exception(limitCode.getCode()+"号码已限号!");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Parses two sample bets against draw 1,2,3, checks each against an empty restriction set,
	 * then prints its grade slots.
	 */
	public static void main(String[] args) throws Exception{
		GamePluginAdapter plugin = new Lottery1060();
		GameAwardCode gac = plugin.buildAwardCode("1,2,3");
		
		List<String> list = new ArrayList<String>();
		
		list.add("1,2,3:6:1");
		list.add("4$1,3:8:5");
	
		Set<LimitCode> set = new HashSet<LimitCode>();
		
		for(String s:list){
			GameCastCode gcc = plugin.parseGameCastCode(s);
			plugin.isLimitCode(gcc,set);
			int[] rs = plugin.bingoMatcher(gcc, gac, plugin.getGradeNum());
			
			if(rs!=null){
				for(int i:rs){
					System.out.print(i+" ");
				}
				System.out.println();
			}else{
				System.out.println("------------");	
			}
		}
	}
}

/*
 * Scores bets on a three-dice game whose draws are three values from 1 to 6. A draw string is
 * checked and turned into a GameAwardCode holding the three dice and their sum. Each bet string
 * "numbers:play:cast" is parsed into a GameCastCode holding number masks and a cost of 2 per bet.
 * isLimitCode then rejects a bet that covers a limited entry for the same play, and bingoMatcher
 * returns a per-grade win count. The callers run these steps in the order main shows.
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
 * 快三算法
 */
public class Lottery1050 extends GamePluginAdapter {
	
	/**
	 * 和值
	 */
	public static final int PM_SUM = 1;
	/**
	 * 三同号通选
	 */
	public static final int PM_THREEALL = 2;
	/**
	 * 三同号单选
	 */
	public static final int PM_THREE_SINGLE = 3;
	/**
	 * 三不同号
	 */
	public static final int PM_THREE_NOSAME = 4;
	/**
	 * 三连号
	 */
	public static final int PM_THREE = 5;
	/**
	 * 二同号 复选
	 */
	public static final int PM_TWO_MUL = 6;
	/**
	 * 二同号 单选
	 */
	public static final int PM_TWO_SINGLE = 7;
	/**
	 * 二不同号
	 */
	public static final int PM_TWO_NOSAME = 8;
	

	/**
	 * Grade count 21 sets the size of the array bingoMatcher returns: indexes 0 to 13 are used for
	 * sums and 14 to 20 for the other play methods.
	 */
	public Lottery1050(){
		setGameID("05");
		setGameName("\u5409\u6797\u5feb\u4e09");
		setGradeNum(21);
	}
	@Override
	public GameAwardCode buildAwardCode(String awardCode)
			throws CodeFormatException {
		// Any failure is rethrown as one CodeFormatException carrying the raw string, whether it
		// is a wrong count, an out-of-range value or a split error. Example: "2,5,5" gives first
		// 2, second 5, third 5 and backup number 12, which is the dice sum that the sum play
		// matches on.
		try {			
			GameAwardCode obj = new GameAwardCode();
			long first = 0;
			long second = 0;
			long third = 0;
			long backNo = 0;

			int[] bcode = PluginUtil.SplitterInt(awardCode, ",");
			if(bcode.length!=3)
				throw new Exception("号码必须是3个位置");
			for (int i = 0; i < bcode.length; i++) {
				if(bcode[i]>6||bcode[i]<1)
					throw new Exception("号码必须在1-6之间");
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
			throw new CodeFormatException(1,getGameName()+"开奖号码格式错误, 正确格式为(1,2,3) 号码必须在1-6, 必须有3个位置",awardCode);
		}
	}
	/**
	 * Grades need no remapping here, so the index from bingoMatcher is returned unchanged.
	 */
	@Override
	public int getRealGrade(int awardgrade) {
		return awardgrade ;
	}
	@Override
	public GameCastCode parseGameCastCode(String s)throws CodeFormatException {
		// The bet string splits on colons into numbers, play method and cast method. Cast method 4
		// is the sum play, 1 or 2 are plain picks, and 5 is the dan-tuo form.
		long first = 0;
		long second = 0;
		long third = 0;
		byte pm=0;
		byte cm=0;
		int money = 0;
		try {
			String[] tmpCode = PluginUtil.splitter(s,":");
			if(tmpCode.length<3)
				throw new CodeFormatException(1,"投注格式错误",s);
			pm = PluginUtil.toByte(tmpCode[1]);
			cm = PluginUtil.toByte(tmpCode[2]);
			if(cm==4){
				if(pm==PM_SUM){//和值
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					// Sums are accepted from 4 to 17, and each chosen sum costs 2, so sums 6 and 9
					// cost 4.
					first = PluginUtil.convertBallToLong(codes,4,17);
					money = codes.length*2;
				}
			}else if(cm==1||cm==2){
				// These plays take no numbers. The only accepted code is 0,0,0, which leaves first
				// at 0 and costs 2. Any other code leaves money at 0 and is rejected below.
				if(pm==PM_THREEALL||pm==PM_THREE) {
					if("0,0,0".equals(tmpCode[0]))
						money=2;
				}else if(pm==PM_THREE_SINGLE) {//三同号单选
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					first=PluginUtil.convertBallToLongWithSame(codes,1,6);
					// Three numbers must collapse to a single set bit, so 3,3,3 passes and 3,3,4
					// fails.
					if(Long.bitCount(first)!=1||codes.length!=3) {
						throw new CodeFormatException(1,"三同号单选格式错误",s);
					}
					money=2;
				}else if(pm==PM_THREE_NOSAME) {//三不同号 选择
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					first=PluginUtil.convertBallToLong(codes,1,6);
					if(Long.bitCount(first)<3)
						throw new CodeFormatException(1, "三不同号选号不能少于3个号码",s);
					// The cost is 2 times PluginUtil.C(3, n), where n is the count of numbers
					// given.
					money=2*PluginUtil.C(3, codes.length);
				}else if(pm==PM_TWO_MUL) {//二同号复式
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					
					first = PluginUtil.convertBallToLongWithSame(codes,1,6);
					// The cost is 2 per distinct value in the mask, so 1,3 costs 4.
					money = 2*Long.bitCount(first);
				}else if(pm==PM_TWO_SINGLE) {//二同号单选
					String[] ps = PluginUtil.splitter(tmpCode[0],"|");
					if(ps.length!=2)
						throw new CodeFormatException(1, "二同号单选格式错误",s);
					int[] stas = PluginUtil.SplitterInt(ps[0],",");
					int[] ends = PluginUtil.SplitterInt(ps[1],",");
					
					first = PluginUtil.convertBallToLong(stas,1,6);
					second = PluginUtil.convertBallToLong(ends,1,6);
					// The two bit counts add up to more than the union's count only when a number
					// sits on both sides of the bar. Example: 1,2|3,4 passes and costs 2*2*2 = 8,
					// while 1|1 fails.
					if(Long.bitCount(first)+Long.bitCount(second)!=Long.bitCount(first|second))
						throw new CodeFormatException(1, "二同号单选格式错误",s);
					money = 2*stas.length*ends.length;
				}else if(pm==PM_TWO_NOSAME) {//二不同号 选号
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					first=PluginUtil.convertBallToLong(codes,1,6);
					// A repeated number collapses into one bit, which makes the bit count smaller
					// than the array length.
					if(Long.bitCount(first)!=codes.length)
						throw new CodeFormatException(1, "二不同号选球有重复",s);
					if(Long.bitCount(first)<2)
						throw new CodeFormatException(1, "二不同号选号不能少于2个号码",s);
					money=2*PluginUtil.C(2, codes.length);
				}
			}else if(cm==5) {//胆拖
				// Dan numbers come before the dollar sign and tuo numbers after it. They are
				// stored in first and second.
				String[] ps = PluginUtil.splitter(tmpCode[0],"$");
				int[] dans = PluginUtil.SplitterInt(ps[0],",");
				int[] tuos = PluginUtil.SplitterInt(ps[1],",");
				first=PluginUtil.convertBallToLong(dans,1,6);
				second=PluginUtil.convertBallToLong(tuos,1,6);
				if(ps.length!=2)
					throw new CodeFormatException(1, "胆拖投注格式错误",s);
				if(pm==PM_THREE_NOSAME) {//三不同号 胆拖
					if(dans.length>2)
						throw new CodeFormatException(1, "三不同号胆拖投注胆拖不能多于2个",s);
					if((Long.bitCount(first)+Long.bitCount(second))!=Long.bitCount((first|second)))
						throw new CodeFormatException(1, "三不同号胆拖投注胆码与拖码有重复",s);
					if((Long.bitCount(first)+Long.bitCount(second))<3)
						throw new CodeFormatException(1, "三不同号胆拖投注单码与拖码数量之和不能少于3个",s);
					// With one or two dans fixed, the rest of the three numbers come from the
					// tuos. The cost is therefore 2 times PluginUtil.C(3 - dans, tuos).
					money=2*PluginUtil.C(3-dans.length, tuos.length);
				}else if(pm==PM_TWO_NOSAME) {//二不同号 胆拖
					if(dans.length!=1)
						throw new CodeFormatException(1, "二不同号胆拖投注胆拖不能多于1个",s);
					if((Long.bitCount(first)+Long.bitCount(second))!=Long.bitCount((first|second)))
						throw new CodeFormatException(1, "二不同号胆拖投注胆码与拖码有重复",s);
					if((Long.bitCount(first)+Long.bitCount(second))<2)
						throw new CodeFormatException(1, "三不同号胆拖投注单码与拖码数量之和不能少于2个",s);
					// With one dan, each tuo forms one pair, so dan 1 with tuos 2,3,5 costs 6.
					money=2*tuos.length;
				}
			}

			// A cast and play pair not handled above, or a no-number play with the wrong code,
			// leaves money at 0 and is rejected here.
			if(money==0)
				throw new CodeFormatException(1, "投注格式有误",s);
			
			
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
			throw new CodeFormatException(1, "投注格式错误 "+e.getMessage(),s);
		}

	}
	/**
	 * An entry is set only at the grade the bet hits, and every other entry stays 0.
	 */
	@Override
	public int[] bingoMatcher(GameCastCode gcc, GameAwardCode gac, int gradeNum) {
		int[] levels = new int[gradeNum];
		// rs holds one bit per distinct die value, and len counts those bits. A len of 1 means a
		// triple, 2 means a pair plus one, and 3 means all different.
		long rs=(1L<<(int)gac.getFirst())|1L<<(int)gac.getSecond()|1L<<(int)(gac.getThird());
		int len=Long.bitCount(rs);
		if(gcc.getCastMethod()==4){
			if(gcc.getPlayMethod()==PM_SUM){
				// Example: draw 1,2,3 sums to 6, so a bet whose mask holds bit 6 scores levels[2].
				if(Long.bitCount(gcc.getFirst()&1L<<(int)gac.getBackupNo())==1){
					levels[(int)(gac.getBackupNo()-4)]=1;
				}
			}
		}else if(gcc.getCastMethod()==1||gcc.getCastMethod()==2){//选号和组选
			if(gcc.getPlayMethod()==PM_THREEALL) {//三同号通选
				if(len==1)levels[14]=1;
			}else if(gcc.getPlayMethod()==PM_THREE_SINGLE) {//三同号单选
				if(len==1&&Long.bitCount(gcc.getFirst()&(1L<<gac.getFirst()))==1) {
					levels[15]=1;
				}
			}else if(gcc.getPlayMethod()==PM_THREE_NOSAME) {//三不同号  选号
				if(len==3&&Long.bitCount(gcc.getFirst()&rs)==3) {
					levels[16]=1;
				}
			}else if(gcc.getPlayMethod()==PM_THREE) {//三连号 
				if(len==3) {
					// These two steps find the lowest die. Shifting 0x7 to it covers that value
					// and the next two, so draw 4,2,3 gives min 2 and all three bits of rs match.
					int min=(int) (gac.getFirst()>gac.getSecond()?gac.getSecond():gac.getFirst());
					min=(int) (gac.getThird()>min?min:gac.getThird());
					if(Long.bitCount(0x7<<min&rs)==3) {
						levels[17]=1;
					}
				}
			}else if(gcc.getPlayMethod()==PM_TWO_MUL) {//二同号复选
				if(len==2) {
					// In a pair draw, if second equals third they are the pair; otherwise first
					// must belong to the pair. Example: 5,2,5 keeps same at 5.
					int same = (int) gac.getFirst();
					if(gac.getSecond()==gac.getThird())same = (int) gac.getSecond();
					if(Long.bitCount(gcc.getFirst()&1L<<same)==1) {
						levels[18]=1;//两同号 一注
					}
				}else if(len==1) {
					if(Long.bitCount(gcc.getFirst()&(1L<<gac.getFirst()))==1)
						levels[18]=1;//三同号 匹配两同号 一注
				}
			}else if(gcc.getPlayMethod()==PM_TWO_SINGLE) {//二同号单选
				if(len==2) {
					int same = (int) gac.getFirst();
					if(gac.getSecond()==gac.getThird())same = (int) gac.getSecond();
					// The pair value must be in first, and exactly one drawn value must be in
					// second. Parsing rejects overlap, so second cannot hold the pair value, and
					// that one bit is the odd die.
					if(Long.bitCount(gcc.getFirst()&(1L<<same))==1&&Long.bitCount(gcc.getSecond()&rs)==1) {
						levels[19]=1;
					}
				}
			}else if(gcc.getPlayMethod()==PM_TWO_NOSAME) {//二不同号选号
				// A triple has no two different values, so only pair and all-different draws are
				// checked. The count is C(2, tlen), where tlen is the number of chosen values
				// present in the draw.
				if(len!=1) {
					int tlen=Long.bitCount(gcc.getFirst()&rs);
					if(tlen>=2) {
						levels[20]=C(2, tlen);
					}
				}
			}
			
		}else if(gcc.getCastMethod()==5) {//胆拖
			if(gcc.getPlayMethod()==PM_THREE_NOSAME) {//三不同号 胆拖
				// Every dan must appear in the draw, and the dans plus the matched tuos must total
				// exactly three.
				if(len==3&&Long.bitCount(gcc.getFirst()&rs)==Long.bitCount(gcc.getFirst())
						&&Long.bitCount(gcc.getFirst()&rs)+Long.bitCount(gcc.getSecond()&rs)==3) {
					levels[16]=1;
				}
			}else if(gcc.getPlayMethod()==PM_TWO_NOSAME) {//二不同号 胆拖
				if(len!=1&&Long.bitCount(gcc.getFirst()&rs)==Long.bitCount(gcc.getFirst())
						&&Long.bitCount(gcc.getFirst()&rs)+Long.bitCount(gcc.getSecond()&rs)>=2) {
					// Each matched tuo pairs with the single dan, so dan 1 with tuos 2,3,5 against
					// draw 1,2,3 scores 2.
					levels[20]=Long.bitCount(gcc.getSecond()&rs);
				}
			}
		}
			
		return levels;
	}
	/**
	 * Throws on the first limit entry that matches the bet's play and lies fully inside its
	 * numbers; returning normally means no entry matched. Only the sum play also requires the cast
	 * method to match.
	 */
	@Override
	public void isLimitCode(GameCastCode gcc, Set<LimitCode> set)throws Exception {
		int pm = gcc.getPlayMethod();
		int cm = gcc.getCastMethod();
		Iterator<LimitCode> its = set.iterator();
		while(its.hasNext()){
			LimitCode limitCode = its.next();
			GameCastCode _gcc = limitCode.getGcc();
			if(cm==4){
				if(_gcc.getCastMethod()==cm){
					if(pm==_gcc.getPlayMethod()){
						if(pm==PM_SUM){
							if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst()))
								throw new Exception(limitCode.getCode()+"号码已限号!");
						}
					}
				}
			}else if(cm==1||cm==2) {
				if(pm==_gcc.getPlayMethod()) {
					if(pm==PM_THREEALL || pm==PM_THREE_SINGLE) {
						// This is the subset test: the overlap has as many bits as the limit mask.
						// Limit {1,2} therefore blocks bet {1,2,5} but not bet {1,3}.
						if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst())) {
							throw new Exception(limitCode.getCode()+"号码已限号!");
						}
					}else if(pm==PM_THREE_NOSAME) {//三不同号 选号
						if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst()))
							throw new Exception(limitCode.getCode()+"号码已限号!");
					}else if(pm==PM_THREE) {//连号
						if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst()))
							throw new Exception(limitCode.getCode()+"号码已限号!");
					}else if(pm==PM_TWO_MUL) {//二同号复选
						if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst()))
							throw new Exception(limitCode.getCode()+"号码已限号!");
					}else if(pm==PM_TWO_SINGLE) {//二同号单选
						if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst())
							&&Long.bitCount(_gcc.getSecond()&gcc.getSecond())==Long.bitCount(_gcc.getSecond()))
							throw new Exception(limitCode.getCode()+"号码已限号!");
					}else if(pm==PM_TWO_NOSAME) {//二不同号选择
						if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst()))
							throw new Exception(limitCode.getCode()+"号码已限号!");
					}
				}
			}else if(cm==5) {//胆拖
				if(pm==_gcc.getPlayMethod()) {
					if(pm==PM_THREE_NOSAME) {
						int len=Long.bitCount(_gcc.getFirst());
						// The limit's numbers must contain every dan, and the rest of the limit
						// must come from the tuos. Example: limit 1,2,3 with dan 1 and tuos 2,3,4
						// gives overlaps of 1 and 2, which equals 3 - 1, so it throws.
						if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(gcc.getFirst())
								&& Long.bitCount(_gcc.getFirst()&gcc.getSecond())==len-Long.bitCount(gcc.getFirst()))
							throw new Exception(limitCode.getCode()+"号码已限号!");
					}else if(pm==PM_TWO_NOSAME) {
						int len=Long.bitCount(_gcc.getFirst());
						if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(gcc.getFirst())
								&& Long.bitCount(_gcc.getFirst()&gcc.getSecond())==len-Long.bitCount(gcc.getFirst()))
							throw new Exception(limitCode.getCode()+"号码已限号!");
					}
				}
			}
		}
	}
	/**
	 * Builds the draw once, then for each bet string parses it, checks it against the limits and
	 * matches it, printing the grade counts.
	 */
	public static void main(String[] args) throws Exception{
		GamePluginAdapter plugin = new Lottery1050();
		GameAwardCode gac = plugin.buildAwardCode("1,2,3");
		List<String> list = new ArrayList<String>();
		Set<LimitCode> set =new HashSet<LimitCode>();
		for (String s : list) {
			GameCastCode gcc = plugin.parseGameCastCode(s);
			plugin.isLimitCode(gcc, set);
			int[] rs = plugin.bingoMatcher(gcc, gac, plugin.getGradeNum());
			if(rs!=null) {
				for(int i:rs)System.out.print(i+" ");
				System.out.println();
			}
			else System.out.println("------------");
		}
		
		
	}
}

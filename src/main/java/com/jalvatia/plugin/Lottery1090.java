/*
 * Validates a draw of three numbers from 1 to 6 and parses bet strings of the form
 * code:playMethod:castMethod into a stake and number sets. It then pays bets against a draw and
 * rejects bets that a set of limited bets already covers. Number choices travel as long bit masks
 * in which number n sets bit n, so hits and overlaps reduce to AND, OR and Long.bitCount. A caller
 * builds the award with buildAwardCode and each bet with parseGameCastCode, then passes both to
 * bingoMatcher; isLimitCode compares one parsed bet with parsed limit bets. Cast method 4 is
 * single, 1 or 2 is complex, and 5 is banker-and-drag.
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
 * @desc   快三
 */
public class Lottery1090 extends GamePluginAdapter {

    /**和值**/
    public static final int PM_SUM = 1;
    /**三同号**/
    public static final int PM_THREEALL = 2;
    /**三同号单选**/
    public static final int PM_THREE_SINGLE = 3;
    /**三不同号**/
    public static final int PM_THREE_NOSAME = 4;
    /**三连号**/
    public static final int PM_THREE = 5;
    
    /**二同号复选**/
    public static final int PM_TWO_MUL = 6;
    /**二同号单选**/
    public static final int PM_TWO_SINGLE = 7;
    /**二不同号**/
    public static final int PM_TWO_NOSAME = 8;
    
	/**
	 * The 21 grades match the levels array that bingoMatcher fills: indices 0 to 13 for sums 4 to
	 * 17, then 14 to 20 for the other play methods.
	 */
	public Lottery1090()
	{
		setGameID("09");
		setGameName("江苏快三");
		setGradeNum(21);
	}
	
	/**
	 * Splits the draw on commas and requires exactly three numbers, each from 1 to 6. Their total
	 * is kept as the backup number used by the sum play, so "2,3,4" gives first, second and third
	 * of 2, 3 and 4 and a backup number of 9. Any failure, including a split error, is rewrapped
	 * into one CodeFormatException with a fixed message.
	 */
	@Override
	public GameAwardCode buildAwardCode(String awardCode) throws CodeFormatException {
		try{
			GameAwardCode obj=new GameAwardCode();
			
			long first=0;
			long second=0;
			long third=0;
			long backNo=0;
		
			int[] bcode=PluginUtil.SplitterInt(awardCode, ",");
			if(bcode.length!=3){
				throw new Exception("号码必须是3个位置");
			}
			for (int i=0;i<bcode.length;i++) {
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
		}catch(Exception ce){
			throw new CodeFormatException(1,getGameName()+"开奖号码格式错误, 正确格式为(1,2,3) 号码必须在1-6, 必须有3个位置", awardCode);

		}
	}

	/**
	 * Grades need no remapping here, so the grade passed in is returned unchanged.
	 */
	@Override
	public int getRealGrade(int awardgrade){
			return awardgrade;
	}
	
	
	
	
	/**
	 * Field 0 holds the chosen numbers, field 1 the play method and field 2 the cast method, and
	 * money collects 2 per bet. Any play and cast pair not handled leaves money at 0, which is
	 * rejected at the end; for example "4,5,6:1:4" is a sum bet on three totals costing 6.
	 */
	@Override
	public GameCastCode parseGameCastCode(String s) throws CodeFormatException {
		long first = 0;
		long second = 0;
		long third = 0;
		byte pm = 0;
		byte cm = 0;
		int money = 0;

		try {
			String[] tmpCode = PluginUtil.splitter(s,":");
			if (tmpCode.length < 3)
				throw new CodeFormatException(1,"投注格式错误",
						s);

			pm = PluginUtil.toByte(tmpCode[1]);
			cm = PluginUtil.toByte(tmpCode[2]);

			if (cm == 4) {
				if (pm == PM_SUM) {
					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					// 和值总数不能超过4-17之间
					first = PluginUtil.convertBallToLong(codes, 4, 17);
					// Each chosen total is one bet of 2, so five totals cost 10.
					money = 2 * codes.length;
				}
			}else if (cm == 1 || cm == 2) {
				// The all-triples and three-consecutive plays carry no numbers: only the literal
				// codes aaa and abc set a stake, and first stays 0.
				if(pm == PM_THREEALL){
					//只允许AAA
					if("aaa".equals(tmpCode[0])) money = 2;
				}else if(pm==PM_THREE){
					//只允许ABC
					if("abc".equals(tmpCode[0])) money = 2;
				}else if(pm == PM_THREE_SINGLE){
					//三同号单选
					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					//三个必须相同
					first = PluginUtil.convertBallToLongWithSame(codes, 1, 6);
					if(Long.bitCount(first) != 1||codes.length != 3)
						throw new CodeFormatException(1,"三同号单选格式错误",
								s);
					money = 2;
				}else if(pm == PM_THREE_NOSAME){
					//三不同号
					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					first = PluginUtil.convertBallToLong(codes, 1, 6);
					
					
					if(Long.bitCount(first) < 3)
						throw new CodeFormatException(1,"三不同号选号不能少于3个号码",s);
				    money = 2*PluginUtil.C(3, codes.length);
				}else if(pm == PM_TWO_MUL){
					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					//二同号复选
					first = PluginUtil.convertBallToLongWithSame(codes, 1, 6);
					// One bet of 2 for each distinct number chosen as the pair.
					money = 2*Long.bitCount(first);
				}else if(pm == PM_TWO_SINGLE){
					//二同号单选
					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					//三个必须只有两个相同的位置
					if(Long.bitCount(PluginUtil.convertBallToLongWithSame(codes, 1, 6)) != 2||codes.length != 3)
						throw new CodeFormatException(1,"二同号单选格式错误",
								s);
					// The first code is taken as the repeated number and the third as the
					// different one, so for "2,2,5" first gets bit 2 and second gets bit 5. The
					// following check rejects a bet whose two masks share a bit, because the sum
					// of their bit counts then exceeds the count of their union.
					int[] stas = new int[]{codes[0]};
					int[] ends = new int[]{codes[2]};
					first = PluginUtil.convertBallToLong(stas, 1, 6);
					second = PluginUtil.convertBallToLong(ends, 1, 6);
					if(Long.bitCount(first)+Long.bitCount(second) != Long.bitCount(first|second))
						throw new CodeFormatException(1,"二同号单选格式错误",
								s);
					money = 2*stas.length*ends.length;
				}else if(pm==PM_TWO_NOSAME){
					//二不同号
					int[] codes = PluginUtil.SplitterInt(tmpCode[0], ",");
					first = PluginUtil.convertBallToLong(codes, 1, 6);
					// A repeated number collapses into one bit, so a bit count below the code
					// count means duplicates; "1,1,2" gives 2 bits against 3 codes.
					if(Long.bitCount(first) != codes.length)
						throw new CodeFormatException(1,"二不同号选球有重复",s);
					if(Long.bitCount(first) < 2)
						throw new CodeFormatException(1,"二不同号选号不能少于2个号码",s);
					money = 2*PluginUtil.C(2, codes.length);
				}
			}else if (cm == 5) {
				//胆拖，胆码与拖码以$分隔
				String[] ps = PluginUtil.splitter(tmpCode[0], "$");
				// Bankers come before the $ and drag numbers after it; first holds the bankers and
				// second the drag numbers.
				int[] dans = PluginUtil.SplitterInt(ps[0], ",");
				int[] tuos = PluginUtil.SplitterInt(ps[1], ",");
				first = PluginUtil.convertBallToLong(dans, 1, 6);
				second = PluginUtil.convertBallToLong(tuos, 1, 6);
				if(ps.length != 2)
					throw new CodeFormatException(1,"胆拖投注格式错误",s);
				if(pm == PM_THREE_NOSAME){
					//三不同号胆拖
					if(dans.length > 2)
						throw new CodeFormatException(1,"三不同号胆拖投注胆拖不能多于2个",s);
					if(Long.bitCount(first)+Long.bitCount(second) != Long.bitCount(first|second))
						throw new CodeFormatException(1,"三不同号胆拖投注胆码与拖码有重复",s);
					if(Long.bitCount(first)+Long.bitCount(second) < 3)
						throw new CodeFormatException(1,"三不同号胆拖投注单码与拖码数量之和不能少于3个",s);
					money = 2*PluginUtil.C(3-dans.length, tuos.length);
				}else if(pm == PM_TWO_NOSAME){
					//二不同号胆拖
					if(dans.length != 1)
						throw new CodeFormatException(1,"二不同号胆拖投注胆拖不能多于1个",s);
					if(Long.bitCount(first)+Long.bitCount(second) != Long.bitCount(first|second))
						throw new CodeFormatException(1,"二不同号胆拖投注胆码与拖码有重复",s);
					if(Long.bitCount(first)+Long.bitCount(second) < 2)
						throw new CodeFormatException(1,"三不同号胆拖投注单码与拖码数量之和不能少于2个",s);
					// Each drag number pairs with the single banker, so banker 1 with drags 2, 3
					// and 4 costs 6.
					money = 2*tuos.length;
				}
			}

			if (money == 0)
				throw new CodeFormatException(1,"投注格式有误",
						s);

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
			// Format errors are rethrown as they are so that their specific message survives; any
			// other exception is wrapped with its message appended.
			throw ce;
		} catch (Exception e) {
			throw new CodeFormatException(1,"投注格式错误 "+e.getMessage(),
					s);
		}
	}

	/**
	 * Returns one count per grade, 1 for a hit unless noted otherwise. The draw is reduced to the
	 * mask rs, and len is its number of distinct values, so len 1 is a triple, 2 a pair and 3 all
	 * different.
	 */
	@Override
	public int[] bingoMatcher(GameCastCode gcc, GameAwardCode gac, int gradeNum) {
		int levels[] = new int[gradeNum];

		long rs=((1L<<gac.getFirst())|(1L<<gac.getSecond())|(1L<<gac.getThird()));
		
		int len = Long.bitCount(rs);
		
		if(gcc.getCastMethod() == 4){
			//单式
			if(gcc.getPlayMethod() == PM_SUM){
				//和值
				if(Long.bitCount(gcc.getFirst()&(1L<<gac.getBackupNo())) == 1){
					// Sums 4 to 17 map to indices 0 to 13; the draw 2,3,4 sums to 9 and, if bit 9
					// is chosen, sets index 5.
					levels[(int) (gac.getBackupNo()-4)] = 1;
				}
			}
			
		}else if(gcc.getCastMethod() == 1||gcc.getCastMethod() == 2){
			//复式
			if(gcc.getPlayMethod() == PM_THREEALL){
				//三同号通选
				if(len == 1){
					levels[14] = 1;
				}
			}else if(gcc.getPlayMethod() == PM_THREE_SINGLE){
				//三同号单选
				if(len == 1&&Long.bitCount(gcc.getFirst()&(1L<<(gac.getFirst())))==1){
					levels[15] = 1;
				}
			}else if(gcc.getPlayMethod() == PM_THREE_NOSAME){
				//三不同号
				if(len == 3){
				   if(Long.bitCount(gcc.getFirst()&rs) == 3){
					   levels[16] = 1;
				   }
				}
			}else if(gcc.getPlayMethod() == PM_THREE){
				//三连号
				if(len == 3){
				   // The smallest drawn number anchors the mask 7 shifted by it, which covers that
				   // number and the next two. For the draw 4,2,3 the minimum is 2, the mask covers
				   // 2, 3 and 4, and all three bits match.
				   int min = (int) (gac.getFirst()>gac.getSecond()?gac.getSecond():gac.getFirst());
				   min = (int) (gac.getThird()>min?min:gac.getThird());
				   if(Long.bitCount(7L<<min&rs) == 3){
					   levels[17] = 1;
				   }
				}
			}else if(gcc.getPlayMethod() == PM_TWO_MUL){
				//二同号复选
				if(len == 2){
					// With exactly two distinct values, the repeated number is the first one
					// unless the second and third are equal; the draw 3,5,5 gives 5, and 5,3,5
					// also gives 5.
					int same = (int) gac.getFirst();
					if(gac.getSecond() == gac.getThird()) same = (int) gac.getSecond();
					if(Long.bitCount(gcc.getFirst()&(1L<<same)) == 1){
						levels[18] = 1;
					}
				}else if(len == 1){
					// A triple also wins the pair choice of its number.
					if(Long.bitCount(gcc.getFirst()&(1L<<gac.getFirst())) == 1){
						levels[18] = 1;
					}
				}
			}else if(gcc.getPlayMethod() == PM_TWO_SINGLE){
				//二同号单选
				if(len == 2){
					int same = (int) gac.getFirst();
					if(gac.getSecond() == gac.getThird()) same = (int) gac.getSecond();
					// The bet's repeated number must be the drawn pair, and its other number must
					// be among the drawn values; parsing keeps the other number out of the pair
					// mask.
					if(Long.bitCount(gcc.getFirst()&(1L<<same))==1&&Long.bitCount(gcc.getSecond()&rs) == 1){
						levels[19] = 1;
					}
				}
			}else if(gcc.getPlayMethod() == PM_TWO_NOSAME){
				//二不同号
				if(len != 1){
					// Counts the chosen numbers that were drawn; triples are excluded by len.
					int tlen = Long.bitCount(gcc.getFirst()&rs);
					if(tlen >= 2){
						levels[20] = C(2, tlen);
					}
				}
			}
		}else if(gcc.getCastMethod() == 5){
			//胆拖
			if(gcc.getPlayMethod() == PM_THREE_NOSAME){
				//三不同号胆拖：胆码全中，胆码与拖码共中3个
				if(len == 3&&Long.bitCount(gcc.getFirst()&rs) == Long.bitCount(gcc.getFirst())
						&&Long.bitCount(gcc.getFirst()&rs)+Long.bitCount(gcc.getSecond()&rs) == 3){
					levels[16] = 1;
				}
			}else if(gcc.getPlayMethod() == PM_TWO_NOSAME){
				//二不同号胆拖：胆码全中，中奖注数为命中的拖码个数
				if(len != 1&&Long.bitCount(gcc.getFirst()&rs) == Long.bitCount(gcc.getFirst())
						&&Long.bitCount(gcc.getFirst()&rs)+Long.bitCount(gcc.getSecond()&rs) >= 2){
					// Every banker must be drawn, and the count paid is the number of drawn drag
					// numbers, so banker 1 with drags 2, 3 and 4 against the draw 1,2,5 pays 1.
					levels[20] = Long.bitCount(gcc.getSecond()&rs);
				}
			}
		}
		
		return levels;
	}

	/**
	 * Walks every limit entry and throws on the first one that covers the bet. The test bitCount(a
	 * & b) == bitCount(a) holds when each bit of a is also in b, so a limited set 1,2,3 covers a
	 * bet on 1,2,3,4. For cast method 4 the entry must share the cast method; for cast methods 1,
	 * 2 and 5 only the play method is compared.
	 */
	@Override
	public void isLimitCode(GameCastCode gcc, Set<LimitCode> set) throws Exception {
		int pm = gcc.getPlayMethod();
	    int cm = gcc.getCastMethod();
	    
	    Iterator<LimitCode> its = set.iterator();
		  while(its.hasNext())
		  {
			  LimitCode limitCode = its.next();
			  GameCastCode _gcc = limitCode.getGcc();
			  if(cm == 4&&_gcc.getCastMethod() ==  cm){
				  //单式判断是否在以前已存过
				  if(pm == _gcc.getPlayMethod()&&pm==PM_SUM){
					  if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst())){
						  throw new Exception(limitCode.getCode()+"号码已限号!");
					  }
				  }
				  // After a single entry has been compared the later branches are skipped, so
				  // single bets are never tested against complex or banker rules.
				  continue;
			  }
			  if(cm==1||cm==2){
				  //复式
				  if(pm == _gcc.getPlayMethod()){
					  if(pm==PM_THREEALL||pm==PM_THREE){
						  //已限号码为此注码的子集
						  if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst())){
							  throw new Exception(limitCode.getCode()+"号码已限号!");							  
						  }
					  }else if(pm == PM_THREE_SINGLE){
						  //已限号码为此注码的子集
						  if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst())){
							  throw new Exception(limitCode.getCode()+"号码已限号!");							  						  
						  }
					  }else if(pm == PM_THREE_NOSAME){
						  //已限三不同号号码为此注码的子集
						  if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst())){
							  throw new Exception(limitCode.getCode()+"号码已限号!");
						  }
					  }else if(pm == PM_TWO_MUL){
						  //已限二同号复选号码为此注码的子集
						  if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst())){
							  throw new Exception(limitCode.getCode()+"号码已限号!");
						  }
					  }else if(pm == PM_TWO_SINGLE){
						  //已限二同号单选号码的同号与不同号都包含在此注码中
						  if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst())
						     &&Long.bitCount(_gcc.getSecond()&gcc.getSecond())==Long.bitCount(_gcc.getSecond())){
							  throw new Exception(limitCode.getCode()+"号码已限号!");
						  }
					  }else if(pm == PM_TWO_NOSAME){
						  //已限二不同号号码为此注码的子集
						  if(Long.bitCount(_gcc.getFirst()&gcc.getFirst())==Long.bitCount(_gcc.getFirst())){
							  throw new Exception(limitCode.getCode()+"号码已限号!");
						  }
					  }
				  }
			  }else if(cm == 5){
				  //胆拖
				  if(pm == _gcc.getPlayMethod()){
					  if(pm==PM_THREE_NOSAME){
						  // For a three-different limit of 1,2,3 (len 3) and a bet with banker 1
						  // and drags 2, 3 and 5, the banker lies inside the limit set. The
						  // limit's other two numbers both appear among the drags, so 2 equals 3
						  // minus 1 and the bet is rejected.
						  int len = Long.bitCount(_gcc.getFirst());//三不同是3个
						  //数据库的中的杀号在投注的胆码中，且数据库中的杀码剩下的在投注的拖码中	   
						  if(Long.bitCount(_gcc.getFirst()&gcc.getFirst()) == Long.bitCount(gcc.getFirst())
						    	  &&Long.bitCount(_gcc.getFirst()&gcc.getSecond())==len-Long.bitCount(gcc.getFirst())){
						    	  throw new Exception(limitCode.getCode()+"号码已限号!");
						  }
					  }else if(pm==PM_TWO_NOSAME){
						//数据库的中的杀号在投注的胆码中，且数据库中的杀码剩下的在投注的拖码中	   
						  int len = Long.bitCount(_gcc.getFirst());
						  if(Long.bitCount(_gcc.getFirst()&gcc.getFirst()) == Long.bitCount(gcc.getFirst())
						    	  &&Long.bitCount(_gcc.getFirst()&gcc.getSecond())==len-Long.bitCount(gcc.getFirst())){
						    	  throw new Exception(limitCode.getCode()+"号码已限号!");
						  }
					  }
				  }
			  }
			 
		  }
	}

	/**
	 * Demonstration run: builds the draw 2,3,4, parses a three-consecutive complex bet and prints
	 * its levels, where index 17 is expected to be 1.
	 */
	public static void main(String[] args) throws Exception
	{
		GamePluginAdapter plugin = new Lottery1090();
		GameAwardCode gac = plugin.buildAwardCode("2,3,4");

		List<String> list = new ArrayList<String>();

		list.add("abc:5:1");
		
		Set<LimitCode> set = new HashSet<LimitCode>();
		
		for (String s : list)
		{	
			GameCastCode gcc = plugin.parseGameCastCode(s);
						
			int rs[] = plugin.bingoMatcher(gcc, gac, plugin.getGradeNum());

			if (rs != null)
			{
				for (int level : rs)
				{
					System.out.print(level + " ");
				}

				System.out.println();
			}
			else
			{
				System.out.println("------------");
			}
		}
	}
}

/*
 * Parses a 大小分 bet string of the form DXF|selections|pass types into a GameCastCode, expanding it
 * into one LqCastCode per combination of matches for each listed pass type. Plain selections are
 * comma-separated matchId=choice pairs. A $ in the string switches to banker mode (胆拖): the part
 * before $ goes into every combination, and the part after supplies the remaining matches. Each
 * selection becomes an LqItemBean with play type 8, and match IDs are checked for repeats across
 * both parts. Money is two units per bet summed over all generated casts, and the combination
 * count is the number of casts stored.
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
 * 大小分 插件化
 */
public class Lottery1970 extends GamePluginAdapter {

	@Override
	public GameAwardCode buildAwardCode(String awardCode) throws CodeFormatException {
		return null;
	}

	@Override
	public int getRealGrade(int awardgrade) {
		return 0;
	}

	@Override
	public int[] bingoMatcher(GameCastCode code, GameAwardCode bingoCode, int gradeNum) {
		return null;
	}

	@Override
	public GameCastCode parseGameCastCode(String code) throws CodeFormatException {
		GameCastCode gcc=new GameCastCode();
        // betType stays 2 for plain bets and becomes 5 in banker mode; playType 8 is applied to
        // every item and cast.
        byte betType=2;
        byte playType=8;
        int bettingnum =0;
        // match starts with a comma so every stored ID sits as ",id,", and a lookup for ",id,"
        // cannot match a longer ID that merely contains it, such as "11" inside ",111,".
        String match=",";
        List<LqItemBean> items=new ArrayList<LqItemBean>();
        String rtStr[]=StringUtil.splitter(code,"|");
        // Exactly three |-separated parts are required: the prefix, the selections and the pass
        // types.
        if(rtStr.length!=3)
        {
        	throw new CodeFormatException(5,"格式不符合要求  必须是(DXF|号码|过关方式)",code);
        }
        if(!rtStr[0].equalsIgnoreCase("DXF"))
        {
        	throw new CodeFormatException(5,"格式不符合要求  必须以DXF|开头",code);
        }
        // indexOf > 0 means a $ anywhere after the first character selects banker mode.
        if(code.indexOf("$")>0)
        {
        	betType=5;// 胆拖投注
        	String ds[]=StringUtil.splitter(rtStr[1],"$");
        	if(ds.length!=2)
        	{
        		throw new CodeFormatException(3,"胆拖号码格式错误",code);
        	}
        	String dans[]=StringUtil.splitter(ds[0],",");
        	String tuos[]=StringUtil.splitter(ds[1],",");
        	String guoguan[]=StringUtil.splitter(rtStr[2],",");
        	gcc.setGuoguans(rtStr[2]);
        	int danlen=dans.length;
        	int tuolen=tuos.length;
        	
        	// For each pass type the banker count must lie in 1..max, and bankers plus followers
        	// must reach max, so that followers can fill every combination.
        	for(int i=0;i<guoguan.length;i++){
        		int max=LqPassTypeUtil.getMaxPassType(guoguan[i]);
          	  if(danlen<1||danlen>max){
          		  throw new CodeFormatException(3,"胆码和拖码与选择的过关方式不符",code);
          	  }
          	  if((danlen+tuolen)<max){
          		  throw new CodeFormatException(3,"胆码和拖码与选择的过关方式不符",code);
          	  }
          	  
          	  // Pass sizes outside 1..8 are rejected for this game.
          	  if(max<1||max>8){
          		  throw new CodeFormatException(3,"大小分固定过关玩法不支持过关方式:"+guoguan[i],code);
          	  }
        	  }
        	
        	List<LqItemBean> dList=new ArrayList<LqItemBean>();
        	for(int i=0;i<dans.length;i++)
        	{
        		String[] ccs=StringUtil.splitter(dans[i],"=");
        		if(ccs.length!=2)
        		{
        			throw new CodeFormatException(3,"this code is not valid",code);
        		}
        		LqItemBean ib=new LqItemBean();
        		ib.setItemid(ccs[0].trim());
        		ib.setCode(ccs[1].trim(),playType);
        		// The banker and follower loops share the match string, so a match listed in both
        		// parts is rejected as a repeat.
        		if(match.indexOf(","+ccs[0].trim()+",")>=0)
        		{
        			throw new CodeFormatException(3,"胆码中所选择的场次有重复",code);
        		}
        		match+=ccs[0].trim()+",";
        		dList.add(ib);
        	}
        	List<LqItemBean> tList=new ArrayList<LqItemBean>();
        	// 拖码      
        	for(int i=0;i<tuos.length;i++)
        	{
        		String[] ccs=StringUtil.splitter(tuos[i],"=");
        		if(ccs.length!=2)
        		{
        			throw new CodeFormatException(3,"号码错误 (场次=选号)",code);
        		}
        		LqItemBean ib=new LqItemBean();
        		ib.setItemid(ccs[0].trim());
        		ib.setCode(ccs[1].trim(),playType);
        		if(match.indexOf(","+ccs[0].trim()+",")>=0)
        		{
        			throw new CodeFormatException(3,"胆码中所选择的场次有重复",code);
        		}
        		match+=ccs[0].trim()+",";
        		tList.add(ib);
        	}
        	items.addAll(dList);
        	items.addAll(tList);
        	for(int y=0;y<guoguan.length;y++)
        	{
        	String passType=guoguan[y];
        	int max=LqPassTypeUtil.getMaxPassType(passType);
        	// Each combination picks max minus the banker count from the followers. For example, 3
        	// bankers, 6 followers and a pass of size 6 pick 3 of the 6 followers, and every cast
        	// holds all 3 bankers plus the picked 3.
        	List<int[]> list=CombineUtil.combine(tuos.length,max-dans.length);
        	if(list==null)
        	{
        		throw new CodeFormatException(2,"选择的过关方式不正确 ",code);
        	}
        	for(int i=0;i<list.size();i++)
        	{
        		int[] tmp=list.get(i);
        		LqCastCode cc=new LqCastCode();
        		cc.setPlaytype(playType);
        		cc.setPassType(passType);
        		for(int j=0;j<dList.size();j++)
        		{
        			cc.addItemBean(dList.get(j));
        		}
        		for(int j=0;j<tmp.length;j++)
        		{
        			// A positive entry at index j of the mask selects follower j; other entries
        			// are skipped.
        			if(tmp[j]>0)
        			cc.addItemBean(tList.get(j));
        		}
        		// bettingnum adds up each cast's own bet count, which LqCastCode derives from the
        		// items added to it.
        		bettingnum +=cc.getBettingnum();
        		gcc.putCast(cc);
        	}
        	
        	}
        }
        else
        {
			gcc.setGuoguans(rtStr[2]);
			String[] codes = StringUtil.splitter(rtStr[1], ",");
			String[] passes = StringUtil.splitter(rtStr[2], ",");
			List<LqItemBean> itlist = new ArrayList<LqItemBean>();
	        for(int i=0;i<codes.length;i++)
	        {
	        	String[] ccs=StringUtil.splitter(codes[i],"=");
	        	if(ccs.length!=2)
	        	{
	        		throw new CodeFormatException(2,"号码格式错误 (场次=选号)",code);
	        	}
	        	LqItemBean ib=new LqItemBean();
	        	ib.setItemid(ccs[0].trim());
	        	ib.setCode(ccs[1].trim(),playType);
	        	if(match.indexOf(","+ccs[0].trim()+",")>=0)
	        	{
        			throw new CodeFormatException(2,"比赛场次重复",code);
        		}
        		match+=ccs[0].trim()+",";
	        	itlist.add(ib);
	        }
	        items.addAll(itlist);
	        for(int y=0;y<passes.length;y++)
	        {
	        	String passType=passes[y];
	        	int max=LqPassTypeUtil.getMaxPassType(passType);
	        	if(max<1||max>8){
	        		throw new CodeFormatException(3,"大小分固定过关玩法不支持过关方式:"+passType,code);
	        	}
	        	// Without bankers, every combination of max matches out of all selections becomes
	        	// a cast for this pass type; a null or empty result rejects the pass.
	        	List<int[]> cList=CombineUtil.combine(codes.length,max);
	        	if(cList==null||cList.size()==0)
	        	{
	        		throw new CodeFormatException(2,"选择的过关方式不正确 ",code);
	        	}
	        	for(int i=0;i<cList.size();i++)
	        	{
	        		int[] tmp=cList.get(i);
	        		LqCastCode cc=new LqCastCode();
	        		cc.setPlaytype(playType);
	        		cc.setPassType(passType);
	        		for(int j=0;j<tmp.length;j++)
	        		{
	        			if(tmp[j]>0)
	        			cc.addItemBean(itlist.get(j));
	        		}
	        		bettingnum =bettingnum+cc.getBettingnum();
	        		gcc.putCast(cc);
	        	}
	        }
        }
        gcc.setSourceCode(code);
        gcc.setCastMethod(betType);
        gcc.setPlayMethod(playType);
        // Each bet costs 2, so casts totalling 40 bets give 80.
        gcc.setCastMoney(2*bettingnum);
        // CombineNum counts casts across all pass types, not individual bets.
        gcc.setCombineNum(gcc.getCast().size());
        // matchID keeps the comma-wrapped list built during parsing, for example
        // ",110505001,110505002,".
        gcc.setMatchID(match);
        gcc.putItems(items);
        return gcc;
	}
	
	/**
	 * Parses a plain seven-match bet and a banker bet and prints the money, plus the cast count
	 * for the first.
	 */
	public static void main(String[] args) {
		Lottery1970 plugin = new Lottery1970();
		try {
			 GameCastCode gcc = plugin.parseGameCastCode("DXF|110505001=3/0,110505002=0,110505003=0,110505004=0,110505005=0,110505006=0,110505007=0|6*1,5*1");
			 System.out.println(gcc.getCastMoney());
			 System.out.println(gcc.getCombineNum());
			 
			 gcc = plugin.parseGameCastCode("DXF|110505001=3/0,110505002=0,110505003=0$110505004=0,110505005=0,110505006=0,110505007=0,110505008=0,110505009=0|6*1,5*1");
			 System.out.println(gcc.getCastMoney());
			} catch (CodeFormatException e) {
				e.printStackTrace();
			}
	}

}

/*
 * Turns a compound cast code into its single bets joined by ";". The code is parsed with a
 * Lottery1080 plugin, and a cast money of 2 is passed back as is. Otherwise cast method and play
 * method choose how pieces of the form "numbers:x:y;" are added to one buffer, either directly or
 * from CombineBase's sequence callback. The trailing ";" is removed, and the input is returned
 * when no piece was produced.
 */
package com.jalvatia.split;

import com.jalvatia.plugin.Lottery1080;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.sturct.GameCastCode;
import com.mina.rbc.util.StringUtil;
import com.util.combine.CombineBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LotterySplit1080 extends GameSplit {

	@Override
	public String getSplitCode(String code) throws Exception {
		GamePluginAdapter plugin = new Lottery1080();
		GameCastCode gcc = plugin.parseGameCastCode(code);
		// Exactly 2 in cast money means the code is already one bet.
		if(gcc.getCastMoney() == 2)return code;//单式
		// Shared with the anonymous callbacks below, hence final; each appended piece ends with
		// ";".
		final StringBuffer sb = new StringBuffer();
		if(gcc.getCastMethod() == 4){
			if(gcc.getPlayMethod() == Lottery1080.PM_SUM){
				// Each selected sum becomes a separate bet, so three values yield three pieces.
				String _code = getSourceEx(gcc.getFirst(), 1, ",");
				String[] _cs = StringUtil.splitter(_code, ",");
				for(String s : _cs)
					sb.append(s).append(":").append(1).append(":").append(4).append(";");
			}
		}else if(gcc.getCastMethod() == 1 || gcc.getCastMethod() == 2){
			if(gcc.getPlayMethod() == Lottery1080.PM_THREE_NOSAME){//每3个号码一注
				String _code = getSourceEx(gcc.getFirst(), 1, ",");
				String[] _cs = StringUtil.splitter(_code, ",");
				// Output arrives only via sequence, one group of 3 per call. Five numbers would
				// give C(5,3) = 10 pieces.
				new CombineBase<String>(_cs, 3) {
					@Override
					public void sequence(List<String> lst) {
						StringBuffer _sb = new StringBuffer();
						for(int i=0;i<lst.size();i++){
							_sb.append(lst.get(i));
							if(i != lst.size()-1){
								_sb.append(",");
							}
						}
						_sb.append(":").append(4).append(":").append(1);
						sb.append(_sb.toString()).append(";");
					}
				};
			}else if(gcc.getPlayMethod() == Lottery1080.PM_TWO_SINGLE){//同号与不同号逐一配对
				String _same = getSourceEx(gcc.getFirst(), 1, ",");
				String _nosame = getSourceEx(gcc.getSecond(), 1, ",");
				String[] sames = StringUtil.splitter(_same, ",");
				String[] nosames = StringUtil.splitter(_nosame, ",");
				for(String s : sames){
					for(String ns : nosames){
						// A full cross product: 3 same and 2 different numbers yield 6 pieces of
						// the form "s|ns:7:1".
						sb.append(s).append("|").append(ns).append(":").append(7).append(":").append(1);
						sb.append(";");
					}
				}
			}else if(gcc.getPlayMethod() == Lottery1080.PM_TWO_NOSAME){//每2个号码一注
				String _code = getSourceEx(gcc.getFirst(), 1, ",");
				String[] _cs = StringUtil.splitter(_code, ",");
				// Groups of 2 from 1,2,3 yield 3 pieces such as "2,3:8:1".
				new CombineBase<String>(_cs, 2) {
					@Override
					public void sequence(List<String> lst) {
						StringBuffer _sb = new StringBuffer();
						for(int i=0;i<lst.size();i++){
							_sb.append(lst.get(i));
							if(i != lst.size()-1){
								_sb.append(",");
							}
						}
						_sb.append(":").append(8).append(":").append(1);
						sb.append(_sb.toString()).append(";");
					}
				};
			}
		}else if(gcc.getCastMethod() == 5){//胆拖：胆码加上拖码组合
			// Counts the banker numbers from the set bits of getFirst(); the combination size
			// below is reduced by that count.
			final int len = Long.bitCount(gcc.getFirst());
			String start = getSourceEx(gcc.getFirst(), 1, ",");
			final String[] ps = StringUtil.splitter(start, ",");
			String end = getSourceEx(gcc.getSecond(), 1, ",");
			String[] pe = StringUtil.splitter(end, ",");
			if(gcc.getPlayMethod() == Lottery1080.PM_THREE_NOSAME){
				new CombineBase<String>(pe, 3 - len) {
					@Override
					public void sequence(List<String> lst) {
						StringBuffer _sb = new StringBuffer();
						List<String> sl = new ArrayList<String>();
						sl.addAll(lst);
						for(int i=0;i<ps.length;i++){
							sl.add(ps[i]);
						}
						// Sorting as strings lists each bet's numbers in one order. Banker 1 with
						// drag 2,3,4,5 yields C(4,2) = 6 sorted triples.
						Collections.sort(sl);
						for(int i=0;i<sl.size();i++){
							_sb.append(sl.get(i));
							if(i != sl.size()-1){
								_sb.append(",");
							}
						}
						_sb.append(":").append(4).append(":").append(1);
						sb.append(_sb.toString()).append(";");
					}
				};
			}else if(gcc.getPlayMethod() == Lottery1080.PM_TWO_NOSAME){
				// With one banker number, one drag number is drawn per bet: banker 1 and drag 2,3
				// yield "1,2:8:1;1,3:8:1".
				new CombineBase<String>(pe, 2 - len) {
					@Override
					public void sequence(List<String> lst) {
						StringBuffer _sb = new StringBuffer();
						List<String> sl = new ArrayList<String>();
						sl.addAll(lst);
						for(int i=0;i<ps.length;i++){
							sl.add(ps[i]);
						}
						Collections.sort(sl);
						for(int i=0;i<sl.size();i++){
							_sb.append(sl.get(i));
							if(i != sl.size()-1){
								_sb.append(",");
							}
						}
						_sb.append(":").append(8).append(":").append(1);
						sb.append(_sb.toString()).append(";");
					}
				};
			}
		}
		String c;
		String tmp = sb.toString();
		// A buffer without ";" means no branch wrote anything, so the code is returned untouched.
		if(tmp.endsWith(";"))
			c = tmp.substring(0, tmp.length()-1);
		else
			c = code;
		return c;
	}

	/**
	 * Runs sample codes through the splitter and prints "input ------> output".
	 */
	public static void main(String[] args) throws Exception {
		List<String> list = new ArrayList<String>();
		list.add("4,5,9:1:4");
		list.add("4:1:4");
		list.add("0,0,0:2:1");
		list.add("1,1,1:3:1");
		list.add("1,2,3,4:4:1");
		list.add("1$2,3,4,5:4:5");
		list.add("0,0,0:5:1");
		list.add("1,2,3:6:1");
		list.add("1,2|3:7:1");
		list.add("1,4|2,5:7:1");
		list.add("1,2,3:8:1");
		list.add("1$2,3:8:5");

		GameSplit split = new LotterySplit1080();
		for(String s : list){
			String c = split.getSplitCode(s);
			System.out.println(s + " ------> " + c);
		}
	}
}

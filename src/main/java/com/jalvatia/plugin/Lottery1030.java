/*
 * Turns a 福彩3D bet text "numbers:play:cast" into a GameCastCode that holds digit masks and a price
 * of 2 per single bet. Cast method 4 prices direct sum bets, and cast methods 1 and 2 price
 * direct, 组三 and 组六 bets. Any other combination leaves the price at 0, and the bet is then
 * refused. The other overrides return fixed values.
 */
package com.jalvatia.plugin;

import com.jalvatia.plugin.helper.CodeFormatException;
import com.jalvatia.plugin.helper.GamePluginAdapter;
import com.jalvatia.plugin.helper.PluginUtil;
import com.jalvatia.plugin.sturct.GameAwardCode;
import com.jalvatia.plugin.sturct.GameCastCode;

/**
 * 福彩3D
 */
public class Lottery1030 extends GamePluginAdapter {

	/**
	 * 直选
	 */
	public static final int PM_DIRECT = 1;
	/**
	 * 组三
	 */
	public static final int PM_GROUP3 = 2;
	/**
	 * 组六
	 */
	public static final int PM_GROUP6 = 3;

	public Lottery1030(){
		setGameID("03");
		setGameName("福彩3D");
	}

	@Override
	public GameAwardCode buildAwardCode(String awardCode) throws CodeFormatException {
		return null;
	}

	@Override
	public int getRealGrade(int awardgrade) {
		return 0;
	}

	@Override
	public GameCastCode parseGameCastCode(String s) throws CodeFormatException {
		// Each mask sets bit d for each chosen number d; only a direct bet fills second and third,
		// one mask per position.
		long first = 0;
		long second = 0;
		long third = 0;
		byte pm = 0;
		byte cm = 0;
		int money = 0;
		try {
			String[] tmpCode = PluginUtil.splitter(s,":");
			// Fields after the third are ignored; a non-numeric play or cast field makes toByte
			// throw, which is wrapped below.
			if(tmpCode.length<3){
				throw new CodeFormatException(1,"投注格式错误",s);
			}
			pm = PluginUtil.toByte(tmpCode[1]);
			cm = PluginUtil.toByte(tmpCode[2]);

			if(cm == 4){//和值
				if(pm == PM_DIRECT){
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					// Sums may run from 0 to 27, and a repeated sum is refused.
					first = PluginUtil.convertBallToLong(codes,0,27);
					// One bet per ordered triple of digits with a chosen sum, e.g. sum 1 is
					// 0,0,1 0,1,0 1,0,0: 3 bets.
					for(int sum : codes){
						for(int a=0;a<=9;a++){
							for(int b=0;b<=9;b++){
								// The third digit is sum-a-b, so this counts the triples with that
								// sum; sum 27 counts only 9,9,9 and adds 2.
								if(sum-a-b>=0 && sum-a-b<=9) money += 2;
							}
						}
					}
				}
			}else if(cm == 1 || cm == 2){
				if(pm == PM_DIRECT){//直选
					// Each position holds its digits written together: "5,7,27" is 5 | 7 | 2 or 7.
					String[] ps = PluginUtil.splitter(tmpCode[0],",");
					if(ps.length != 3) throw new CodeFormatException(1,"直选必须是3个位置",s);
					long[] bits = new long[3];
					money = 2;
					for(int i=0;i<3;i++){
						int[] digits = new int[ps[i].length()];
						for(int j=0;j<digits.length;j++){
							// A non-digit gives -1, which the range check refuses. An empty
							// position gives a factor of 0, so the bet is refused; "12,3,456"
							// costs 2*2*1*3 = 12.
							digits[j] = Character.digit(ps[i].charAt(j),10);
						}
						bits[i] = PluginUtil.convertBallToLong(digits,0,9);
						money *= digits.length;
					}
					first = bits[0];
					second = bits[1];
					third = bits[2];
				}else if(pm == PM_GROUP3){//组三
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					// Repeats are kept here, so "1,2,2" gives a mask with two bits over three
					// codes, which is one single bet.
					first = PluginUtil.convertBallToLongWithSame(codes,0,9);
					int n = Long.bitCount(first);
					if(codes.length == 3 && n == 2){
						money = 2;//a,b,b 单式
					}else if(n == codes.length && n >= 2){
						money = 2*n*(n-1);//任一号码作对子, 配其余任一号码
					}
				}else if(pm == PM_GROUP6){//组六
					int[] codes = PluginUtil.SplitterInt(tmpCode[0],",");
					first = PluginUtil.convertBallToLong(codes,0,9);
					// Four digits cost 2*4 = 8; fewer than three give C = 0 and are refused.
					money = 2*PluginUtil.C(3,codes.length);
				}
			}

			// Any other play and cast method, or too few numbers, leaves money at 0.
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
		return null;
	}
}

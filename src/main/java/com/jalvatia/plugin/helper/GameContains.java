/*
 * Holds fixed lookup tables of game ids as strings, built once in the static initializer, and
 * answers membership and name queries against them. Each category map stores the id as both key
 * and value, and the lookups here use only containsKey, so the value plays no part. The master map
 * games is the union of the main category maps. The narrower maps for k3, x115, fc and tc are
 * filled separately and overlap them; for example, 1800 is in both zcs and tc. names gives a
 * display name for every id in games.
 */
package com.jalvatia.plugin.helper;

import java.util.HashMap;

public class GameContains {
    /**
     * Union of kps, szc, zcs, bds, jcs, lqs and gyj, each merged by putAll right after it is
     * filled. canUse checks against this map, so an id put into a category map after its putAll
     * call would not count as usable.
     */
    static HashMap<String, String> games = new HashMap<String, String>();//所有的可用玩法
    static HashMap<String, String> kps = new HashMap<String, String>();//快频玩法
    static HashMap<String, String> szc = new HashMap<String, String>();//数字彩玩法
    static HashMap<String, String> zcs = new HashMap<String, String>();//足彩玩法
    static HashMap<String, String> bds = new HashMap<String, String>();//北单玩法
    static HashMap<String, String> jcs = new HashMap<String, String>();//竞彩足球玩法
    static HashMap<String, String> lqs = new HashMap<String, String>();//竞彩篮球玩法
    static HashMap<String, String> gyj = new HashMap<String, String>();//冠亚军
    /**
     * Holds only 1540 to 1570, all also in kps; 1580 is in kps but not here, so is11x5 returns
     * false for it.
     */
    static HashMap<String, String> x115 = new HashMap<String, String>();
    static HashMap<String, String> fc = new HashMap<String, String>();//福彩
    static HashMap<String, String> tc = new HashMap<String, String>();//体彩
    /**
     * Holds 1050, 1060 and 1080, all also present in kps.
     */
    static HashMap<String, String> k3 = new HashMap<String, String>();
    /**
     * Every key of games has an entry here, so getGameName returns a non-null name for any id
     * found in games.
     */
    static HashMap<String, String> names = new HashMap<String, String>();

    static {
        //快频
        kps.put("1040", "1040");//重庆时时彩
        kps.put("1050", "1050");//吉林快3
        kps.put("1060", "1060");//安徽快3
        kps.put("1080", "1080");//内蒙古快3
        kps.put("1090", "1090");
        kps.put("1200", "1200");//江西时时彩
        kps.put("1540", "1540");//11选5
        kps.put("1550", "1550");//广东11选5
        kps.put("1560", "1560");//十一运夺金
        kps.put("1570", "1570");//上海11选5
        kps.put("1580", "1580");//快乐扑克三
        // The k3 and x115 maps filled below are never merged into games; their ids already arrive
        // through kps.
        games.putAll(kps);
        //快三
        k3.put("1050", "1050");
        k3.put("1060", "1060");
        k3.put("1080", "1080");
        //11选5
        x115.put("1540", "1540");
        x115.put("1550", "1550");
        x115.put("1560", "1560");
        x115.put("1570", "1570");
        //数字彩
        szc.put("1010", "1010");//双色球
        szc.put("1030", "1030");//福彩3D
        szc.put("1070", "1070");//七乐彩
        szc.put("1500", "1500");//超级大乐透
        szc.put("1510", "1510");//七星彩
        szc.put("1520", "1520");//排列五
        szc.put("1530", "1530");//排列三
        //福彩
        fc.put("1010", "1010");//双色球
        fc.put("1030", "1030");//福彩3D
        fc.put("1070", "1070");//七乐彩
        //体彩
        tc.put("1500", "1500");//超级大乐透
        tc.put("1510", "1510");//七星彩
        tc.put("1520", "1520");//排列五
        tc.put("1530", "1530");//排列三
        // 1800 and 1810 are also put into zcs below, so both isTc and isZc return true for them.
        tc.put("1800", "1800");//胜负彩
        tc.put("1810", "1810");//任选九
        // fc and tc are not merged into games; their ids already arrive through szc here and zcs
        // below.
        games.putAll(szc);

        //足彩
        zcs.put("1800", "1800");//胜负彩
        zcs.put("1810", "1810");//任选9
        zcs.put("1820", "1820");//进球彩
        zcs.put("1830", "1830");//半全场
        games.putAll(zcs);

        //北单
        bds.put("1840", "1840");//足球胜负过关
        bds.put("1850", "1850");//足球让球胜平负
        bds.put("1860", "1860");//足球比分
        bds.put("1870", "1870");//足球半全场
        bds.put("1880", "1880");//足球上下单双
        bds.put("1890", "1890");//足球总进球
        games.putAll(bds);

        //竞彩足球
        jcs.put("1700", "1700");//混投
        jcs.put("1900", "1900");//足球让球胜平负
        jcs.put("1910", "1910");//比分
        jcs.put("1920", "1920");//半全场
        jcs.put("1930", "1930");//总进球
        jcs.put("1720", "1720");//胜平负
        games.putAll(jcs);
        //竞彩篮球
        lqs.put("1710", "1710");//混合过关
        lqs.put("1940", "1940");//胜负
        lqs.put("1950", "1950");//让分胜负
        lqs.put("1960", "1960");//胜分差
        lqs.put("1970", "1970");//大小分
        games.putAll(lqs);

        //冠亚军竞猜
        gyj.put("1980", "1980");//冠军
        gyj.put("1990", "1990");//冠亚军
        games.putAll(gyj);

        names.put("1010", "双色球");//双色球
        names.put("1030", "福彩3D");//福彩3D
        names.put("1040", "重庆时时彩");//重庆时时彩
        names.put("1050", "吉林快3");//吉林快3
        names.put("1060", "安徽快3");//安徽快3
        names.put("1070", "七乐彩");//七乐彩
        names.put("1080", "内蒙快3");//内蒙古快3
        names.put("1090", "江苏快3");//江苏快3
        names.put("1200", "江西时时彩");//江西时时彩
        names.put("1500", "超级大乐透");//超级大乐透
        names.put("1510", "七星彩");//七星彩
        names.put("1520", "排列五");//排列五
        names.put("1530", "排列三");//排列三
        names.put("1540", "11选5");//11选5
        names.put("1550", "广东11选5");//广东11选5
        names.put("1560", "十一运夺金");//十一运夺金
        names.put("1570", "上海11选5");//上海11选5
        names.put("1580", "快乐扑克3");//快乐扑克三
        names.put("1800", "胜负彩");//胜负彩
        names.put("1810", "任选九");//任选9
        names.put("1820", "进球彩");//进球彩
        names.put("1830", "半全场");//半全场

        //北单
        names.put("1840", "足球单场-胜负过关");//足球胜负过关
        names.put("1850", "足球单场-让球胜平负");//足球让球胜平负
        names.put("1860", "足球单场-比分");//足球比分
        names.put("1870", "足球单场-半全场");//足球半全场
        names.put("1880", "足球单场-上下单双");//足球上下单双
        names.put("1890", "足球单场-总进球");//足球总进球

        //竞彩足球
        names.put("1700", "竞彩足球-混合过关");//混投
        names.put("1900", "竞彩足球-让球胜平负");//足球让球胜平负
        names.put("1720", "竞彩足球-胜平负");//足球胜平负
        names.put("1910", "竞彩足球-比分");//竞彩足球比分
        names.put("1920", "竞彩足球-半全场");//竞彩足球半全场
        names.put("1930", "竞彩足球-总进球");//竞彩足球总进球
        //竞彩篮球
        names.put("1710", "竞彩篮球-混合过关");//混合过关
        names.put("1940", "竞彩篮球-胜负");//胜负
        names.put("1950", "竞彩篮球-让分胜负");//让分胜负
        names.put("1960", "竞彩篮球-胜分差");//胜分差
        names.put("1970", "竞彩篮球-大小分");//大小分

        //冠亚军竞猜
        names.put("1980", "冠军竞猜");//冠军
        names.put("1990", "冠亚军竞猜");//冠亚军
    }

    //判断此玩法是否存在
    public static boolean canUse(String gid) {
        if (gid == null || "".equals(gid) || "".equals(gid.trim())) {
            return true;
        }
        try {
            // The parsed value is discarded. Parsing only filters out non-numeric strings,
            // including digit strings too large for an int, before the map lookup.
            Integer.parseInt(gid);
        } catch (Exception e) {
            return false;
        }
        return games.containsKey(gid);
    }

    //判断此玩法是否不可用
    public static boolean canNotUse(String gid) {
        // Because it negates canUse, a null or blank gid gives false here.
        return !canUse(gid);
    }

    //判断是否是快频
    public static boolean isKp(String gid) {
        return kps.containsKey(gid);
    }

    //判断是否是数字彩
    public static boolean isSzc(String gid) {
        return szc.containsKey(gid);
    }

    //判断是否是任9
    public static boolean isR9(String gid) {
        // Compares against one fixed id instead of a map, with no trimming, so only the exact
        // string matches.
        return "1810".equals(gid);
    }

    //判断是否是竞彩足球
    public static boolean isJczq(String gid) {
        return jcs.containsKey(gid);
    }

    //判断是否是竞彩篮球
    public static boolean isJclq(String gid) {
        return lqs.containsKey(gid);
    }

    //判断是否是北单
    public static boolean isBjdc(String gid) {
        return bds.containsKey(gid);
    }

    //判断是否是足彩
    public static boolean isZc(String gid) {
        return zcs.containsKey(gid);
    }

    //判断是否是冠亚军
    public static boolean isGyj(String gid) {
        return gyj.containsKey(gid);
    }

    //判断是否是11选5
    public static boolean is11x5(String gid) {
        return x115.containsKey(gid);
    }

    //判断是否是福彩
    public static boolean isFc(String gid) {
        return fc.containsKey(gid);
    }

    //判断是否是体彩
    public static boolean isTc(String gid) {
        return tc.containsKey(gid);
    }

    //获取彩种名称
    public static String getGameName(String gid) {
        // Returns null for any id without an entry, including the null and blank ids that canUse
        // accepts.
        return names.get(gid);
    }

    //是否快三
    public static boolean isK3(String gid) {
        return k3.containsKey(gid);
    }
}

/*
 * Collects the server endpoint URLs as constants, each built by appending a service path to HOST,
 * so changing HOST moves every endpoint at once.
 */
package com.lenovo.kandianbao.urls;

/**
 * @ClassName: HttpParameter
 * @Description: 联网地址封装
 */
public class HttpParameter {
	
    /**
     * Every constant below is a compile-time concatenation with this value, and classes using them
     * inline the resulting strings, so those classes need recompiling after a change here.
     */
    public static final String HOST = "https://api.example/index.php";

    public static final String LOGIN = HOST + "/service/user/login.json";

    /**
     * GUSHU and SHOPDATA resolve to the same multidata path, so both reach the same endpoint.
     */
    public static final String GUSHU = HOST + "/Service/Report/multidata.json";

    public static final String HOMEPAGE = HOST + "/Service/Report/main.json";

    public static final String SHOPDATA = HOST + "/Service/Report/multidata.json";

    public static final String GETSHOP = HOST + "/Service/Shops/getAreaShop.json";

    public static final String GETTOKEN = HOST + "/Service/Tour/getTourDeviceToken.json";

    public static final String GETDEVICES = HOST + "/Service/Shops/getShopDevice.json";

    public static final String GETSCOREITEM = HOST + "/Service/Tour/getScoreRules.json";

    public static final String SAVESCORE =  HOST + "/Service/Tour/saveScore.json";

    public static final String ROUNDPAGE = HOST + "/Service/Tour/getShopAverage.json";

    public static final String GUANZHUCHAXUN = HOST + "/Service/Shops/concernshoplist.json";

    public static final String GUANZHUTIJIAO = HOST + "/Service/Shops/concernshop.json"; // 提交

    public static final String GUANZHUQUXIAO = HOST + "/Service/Shops/delconcernshop.json";
    
    public static final String KNOWLEDGE = HOST + "/Service/Helper/knowledge.json";
  
    public static final String SHOPTAGS = HOST + "/Service/Push/getAllShopPushTags.json";
    
    public static final String SHOPTAGHISORY = HOST + "/Service/Push/addTagHistory.json";

    public static final String YIJIAN = HOST + "/Service/Helper/addSuggest.json";

}

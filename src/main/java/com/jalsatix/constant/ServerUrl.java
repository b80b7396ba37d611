/*
 * Holds the server endpoint strings and a few numeric ids used elsewhere in the app. Most URLs are
 * built by appending a path to ROOT_URL. Because these are static fields, the concatenation runs
 * only once, when the class initializes.
 */
package com.jalsatix.constant;

public class ServerUrl {

	public static final  int APP_near_city_id = 1000; 
	public static final  int APP_near_area_id = 1001; 
	public static final  int APP_near_shopper_id = 1002; //查询店家信息时需要的id
	public static final  int APP_near_deviceType_id = 1003; 
	
	/**
	 * Reassigning ROOT_URL later does not change the URLs already built from it.
	 */
	public static String ROOT_URL = "http://api.shop-service.example/";
	
	
	public static String NEAR_SHOPPER = ROOT_URL + "customer/nearby/"; // 周围的店家
	public static String SHOP_TYPE = ROOT_URL + "customer/deviceType"; // 店家场景
	/**
	 * Unlike the other paths, this one has a fixed id query built into the string.
	 */
	public static String APP_shopper_det= ROOT_URL + "customer/nearby?id=162220"; // 店家详情
	public static String UPLOAD_USER = ROOT_URL + "user/me"; //上传用户信息
	public static String GET_SHOPPER_TEL = ROOT_URL + "customer/phone/";// 获取店家电话
	public static String MY_WALLET = ROOT_URL + "wallet/about/";    //我的钱包
	public static String COMPLETE_PERSON_INFO = ROOT_URL + "user/updateinfo/"; //完善信息
	public static String MY_FOOT_PRINTS = ROOT_URL + "user/myShop/"; //买家足迹
	public static String User_Order = ROOT_URL + "MobileLanding/Scheduled"; //用户订单
	public static String User_Comment = ROOT_URL + "user/LevaeMessage"; //用户点评
	public static String Share_app = ROOT_URL + "user/InvitationCode/"; //分享app
	public static String Check_Url = ROOT_URL + "user/Version/";
	public static String Invite_code = ROOT_URL + "user/VerificationCode/";
	public static String PRODUCT_QR = ROOT_URL + "user/TopQR"; //获取顶用二维码
	public static String Top_QR_List = ROOT_URL + "user/RQInfos"; //顶用二维码列表
	/**
	 * TopListAdapter reads this once in its constructor and posts its deletion requests here.
	 */
	public static String Top_QR_Delete = ROOT_URL + "user/RQDel"; //删除顶用二维码
	
	
    /**
     * These two point at a separate host and port and are not derived from ROOT_URL; LOGIN_NET
     * ends in action= so callers append the action value.
     */
    public static String GET_ROUTE = "http://go.shop-service.example:86/wt_get_info.data";
    public static String LOGIN_NET =  "http://go.shop-service.example:86/wt_login.data?action=";
    
    
	public static String MAIN_WEB = ROOT_URL + "user/Recommend/";
	public static String HISTORY_INTRO = ROOT_URL + "customer/Spread/";
	
	public static String DEFAULT_WEB =  ROOT_URL+"uploadfile/ProvinceHtml/99.htm";
}

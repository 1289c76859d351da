/*
 * Shared integer and string constants: state codes, mobile carrier codes with display names, and
 * string keys.
 */
package com.valberex.util;

public class BasicConstant {
	/**
	 * The state codes run IDLE 0, INITIALIZED 1, PREPARED 2, PREPARING 3, STARTED 4, PAUSED 5,
	 * STOPPED 6 and COMPLETED 7, with END -1 and ERROR -2, but they are declared out of numeric
	 * order.
	 */
	public static final int PAUSED = 5;
	public static final int STOPPED = 6;
	public static final int COMPLETED = 7;
	public static final int INITIALIZED = 1;
    public static final int IDLE = 0;
    public static final int ERROR = -2;
    public static final int END = -1;
    public static final int PREPARING = 3;
    public static final int PREPARED = 2;
    public static final int STARTED = 4;
    /**
     * Carrier codes run from CMCC 0 to OTHEROPERATOR 3, and each code has a _NAME string below for
     * the same carrier.
     */
    public static final int CHINATELECOM = 1;//中国电信
    public static final int CHINAUNICOM = 2;//中国联通
    public static final int CMCC = 0;//中国移动
    public static final int OTHEROPERATOR = 3;//未知运营商
    public static final String CHINATELECOM_NAME = "中国电信";//中国电信
    public static final String CHINAUNICOM_NAME = "中国联通";//中国联通
    public static final String CMCC_NAME = "中国移动";//中国移动
    public static final String OTHEROPERATOR_NAME = "未识别运营商";//未知运营商
    public static final String TOKEN = "token";
    public static final String APPID = "appid";
    public static final String SIGN = "sign";
    public static final String APPVERSION = "appVersion";
    public static final String ANDROIDCODE = "androidcode";
    public static final String ANDROIDVERSION = "androidversion";
	public static final String IMSI = "imsi";
	public static final String IMEI = "imei";
	public static final String SDKVERSION = "SDKVersion";
	/**
	 * The key text differs from the constant name, so search by value when tracing where it is
	 * used.
	 */
	public static final String CHANNEL = "qudaohao";
	public static final String NETWORK = "net";
	public static final String PACKAGENAME = "packageName";
}

/*
 * Reads device and app details, each returned as a String. The constructor fetches
 * TelephonyManager once, and getIMSI and getIMEI depend on it. The other getters read Build, the
 * network interfaces or the PackageManager on each call and keep no state of their own.
 */
package com.valberex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneDevicesInfo {
	private Context mContext;
	private TelephonyManager tm;
	public PhoneDevicesInfo(Context _mContext) {
		mContext = _mContext;
		tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
   public String getIMSI(){
     String imsi = tm.getSubscriberId();
     Logger.print("PhoneDevicesInfo", "imsi:\t"+imsi);
     // A present IMSI is replaced by MD5.bytes2hex of MD5.md5 over its UTF-8 bytes; if that
     // throws, the raw value is returned, and a null IMSI passes through unchanged.
     if(imsi !=null){
    	 	try {
				byte[] bb = imsi.getBytes("UTF-8");
				imsi = MD5.bytes2hex(MD5.md5(bb));
			} catch (Exception e) {
				e.printStackTrace();
			}
     }
     return imsi;
    }
   public String getIMEI(){
     String ret = tm.getDeviceId();
     // Without a device ID the fixed placeholder "000000" is returned, so callers never get null
     // here.
     if(ret==null){
      ret = "000000";
     }
     return ret;
   }
   public String getAndroidVersion(){
     return Build.VERSION.SDK;
   }
   public String getAndroidCode(){
	   // SDK_INT as decimal text, so a value of 21 gives "21".
	   return Integer.toString(Build.VERSION.SDK_INT);
   }
   public String getPhoneType(){
     return Build.MODEL;
   }
   public String getIpAddress() {   
      String ipAddress = null;   
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
			         .getNetworkInterfaces(); en.hasMoreElements();) {   
			   NetworkInterface intf = en.nextElement();   
			   for (Enumeration<InetAddress> enIp = intf.getInetAddresses(); enIp
			         .hasMoreElements();) {   
				  InetAddress inetAddress = enIp.nextElement();   
				  // Returns the first non-loopback address in enumeration order, which may be
				  // IPv6; null means none was found or listing the interfaces failed.
				  if (!inetAddress.isLoopbackAddress()) {   
					  ipAddress = inetAddress.getHostAddress().toString();   
					   return ipAddress;   
				  }   
			   }   
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}   
      return null;
   }  
   
   /**
    * 
    * @Title: getChannel 
    * @Description: 获取渠道号
    */
   public String getChannel() {
	   String channelNum = null;
	   try {
		   ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
		   channelNum = ai.metaData.getString("channel");
		   return channelNum;
	   } catch (PackageManager.NameNotFoundException e) {
		   e.printStackTrace();
	   }
	   return channelNum;
   }
   
   /**
    * 
    * @Title: getAppVersion 
    * @Description: 获取应用的版本名
    */
   public String getAppVersion() {
	   // Stays "-1" only when the package cannot be found; otherwise it is whatever versionName
	   // holds.
	   String version = "-1";
	   PackageManager pm = mContext.getPackageManager();
	   try {
		   PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
		   version = pi.versionName;
	   } catch (PackageManager.NameNotFoundException e) {
		   e.printStackTrace();
	   }
	   return version;
   }
   
	
}

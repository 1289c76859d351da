/*
 * Wraps each network request of the app in the same gate: check connectivity, then either run the
 * request or build a failure ResultObject, and hand the outcome to the caller's Handler through a
 * MessageManager bound to interfaceId and handlerId. Most methods get a ResultObject back from
 * DataHttpRequest and send it themselves. The purchase, open-member, policy and download-URL
 * methods instead pass the Handler and both ids on, so here only the offline failure is posted.
 * Calls share no state, since every method builds its own MessageManager and DataHttpRequest, and
 * doSendCount is the only method with no reply path.
 */
package com.valberex.service.net;

import android.content.Context;
import android.os.Handler;

import com.valberex.bean.ResultObject;
import com.valberex.util.ErrorCode;
import com.valberex.util.Logger;
import com.valberex.util.NetUtil;

import java.util.HashMap;

/**
 * Has no instance fields, only the static TAG, so one instance can serve any number of calls in
 * any order and no method needs another to run first.
 */
public class DataService {
	/**
	 * Log tag passed to Logger.print by the init, whole-month status and ringtone-category
	 * methods.
	 */
	private static final String TAG = "DataService";
	
	/**
	 * Nothing to prepare here, because every collaborator is created fresh inside each method
	 * call.
	 */
	public DataService() {

	}
	/****************************************初始化方********************************************/

	public void doSendCmccInitResult(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params) {
		// Logged before the connectivity check, so this line appears whether or not the request is
		// actually sent.
		Logger.print(TAG, "doSendCmccInitResult");
		// Binds the reply to the caller's Handler and the two ids given here; both branches below
		// deliver through this one object.
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		// Starts as null, but both branches assign it, so the value sent at the end is either what
		// the request returned or the offline failure built below.
		ResultObject ro=null;
		// When NetUtil.chargeIsConnection returns false no request object method is called at all;
		// only the failure reply is produced.
		if(NetUtil.chargeIsConnection(mContext)) {
			// The Context and the caller's params map are handed to the request as given, and
			// whatever ResultObject comes back is sent without being inspected.
			ro = mDataHttpRequest.sendCmccInitResultToService(mContext,params);
		} else {
			// Offline failure: result is false, code is 100 and data holds the text
			// ErrorCode.getErrorDesc gives for 100. Every offline branch in this class sets these
			// same three fields, so a receiver sees one shape for the no-network case whichever
			// request it made.
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		// Placed after the if/else so both outcomes reach the Handler through the same path, once
		// per call.
		mMessageManager.SendMessage(ro);
	}
	
	/*****************************************************************************************
	 *********************************************		
	 *************************全局方法区域**********************************/
	
	
	public void doCheckApkUpdate(Context mContext,Handler mHandler, int interfaceId, int handlerId){
		// Same gate as the init method, but the update check is called with no arguments, so the
		// Context serves only the connectivity test.
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			ro = mDataHttpRequest.checkApkUpdate();
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	/****************************************全局方法**********************************/
	public void doGetBannerMusic(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		// The request call below takes no arguments; the Context is needed only to decide between
		// the online and offline branch.
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			ro = mDataHttpRequest.getBannerMusic();
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	
	
	
	/****************************************包月*********************************/
	//获取包月状态
	public void doGetWholdMonth(Context mContext, Handler mHandler, int interfaceId, int handlerId){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Logged only on the online branch, so the log shows that a request was really
			// attempted.
			Logger.print(TAG, "获取包月代码");
			// Only the Context is passed; no params map exists on this method.
			ro = mDataHttpRequest.getWholeMonth(mContext);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	
	
	//获取游戏信息
	public void doGetGameInfo(Context mContext, Handler mHandler, int interfaceId, int handlerId){
		// Like the update check, the request here passes nothing, yet its result still goes to the
		// caller through the Handler and ids.
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			ro = mDataHttpRequest.getGameInf();
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	/***************************************榜单***************************************/
	
	//获取歌曲榜单
	public void doGetMusicRank(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		// This method and the next pass both Context and params to the request, while the ringtone
		// rank method further down passes params alone.
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			ro = mDataHttpRequest.getMusicRank(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	//请求单项榜单的歌曲信息
	public void doGetMusicRankChildMusic(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// The returned ResultObject is sent regardless of its result flag, so a server-side
			// failure reaches the caller the same way as a success.
			ro = mDataHttpRequest.getMusicRankChildMusic(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}

	//获取彩铃榜单
	public void doGetRingtoneRankMusic(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Only params goes to the request; the Context here serves the connectivity check and
			// nothing else.
			ro = mDataHttpRequest.getRingtoneRankMusic(params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	/**************************************彩铃分类展现***************************************/
	
	//获取彩铃分类title
	public void doGetRingtoneClassify(Context mContext, Handler mHandler, int interfaceId, int handlerId){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Written only when the network is up, just before the request.
			Logger.print(TAG, "获取彩铃分类title");
			ro = mDataHttpRequest.getRingtoneClassify();
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}

	
	//获取分类下的彩铃
	public void doGetRingtoneClassifyMusic(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Passes params alone, matching the ringtone rank request rather than the music rank
			// ones.
			ro = mDataHttpRequest.getRingtoneClassifyMusic(params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	/*******************************************包月购买***********************************************/
	//购买包月，结果由请求方发送
	public void doBuyWholeMonth(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		// Built before the branch but used only when offline; online, nothing is sent from this
		// method.
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		// Assigned only in the offline branch, because the online purchase call returns nothing to
		// keep.
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// The Handler and both ids are passed through so the purchase can deliver its own
			// reply; this method returns right after the call.
			mDataHttpRequest.buyWholeMonth(mContext, mHandler, interfaceId, handlerId, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
			// Sending sits inside the else, unlike the query methods, so an online call produces
			// no message from this class and the caller gets exactly one reply, not two.
			mMessageManager.SendMessage(ro);
		}
	}
	
	/*********************************************我的彩铃*******************************************/
	//获取我的彩铃
	public void doGetMyRingtone(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Context and params go to the request, and its ResultObject is forwarded whatever its
			// result flag says.
			ro = mDataHttpRequest.getMyRingtone(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	//获取默认铃声
	public void doGetMyDefaultRingtone(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Same query shape as the method above: the reply is built by the request and sent
			// from here.
			ro = mDataHttpRequest.getMyDefaultRingtone(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}

	//获取亲友默认铃声
	public void doGetMyFriendsDefaultRingtone(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// The request called here is getFriendsRingTone, while the next method calls
			// getMyFriendsRingTone; keep that pairing when renaming either side.
			ro = mDataHttpRequest.getFriendsRingTone(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	//获取亲友铃声
	public void doGetMyFriendsRingTone(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Context and params are both forwarded; the reply is sent from here after the call
			// returns.
			ro = mDataHttpRequest.getMyFriendsRingTone(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	//获取歌词
	public void doGetLrc(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Only params is forwarded to the lyric request; the Context serves the connectivity
			// check.
			ro = mDataHttpRequest.getLrc(params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	//获取试听地址
	public void doGetListenAdd(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Only params is forwarded; the returned ResultObject is sent unchanged.
			ro = mDataHttpRequest.getListenAddr(params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	
	
	
	
	/**************************************彩铃购买***************************************/
	//购买彩铃，结果由请求方发送
	public void doBuyRingtone(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		// No ResultObject is declared up front; one exists only in the offline branch, since
		// online the purchase call delivers through the passed Handler.
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		if(NetUtil.chargeIsConnection(mContext)) {
			// Receives the Handler, both ids and params, in the same order as the whole-month
			// purchase.
			mDataHttpRequest.buyRingtone(mContext, mHandler, interfaceId, handlerId, params);
		} else {	
			ResultObject ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
			mMessageManager.SendMessage(ro);
		}
	}
	
	/***************************************设置默认铃声*******************************************/
	//设置默认铃声
	public void doSetDefaultRingtone(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// A write request handled like the queries: its ResultObject is returned here and sent
			// from this method, not by the request.
			ro = mDataHttpRequest.setDefaultRingtone(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	/**************************************删除彩铃*****************************************/
	//删除彩铃
	public void doDeleteRingtone(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Also answered synchronously: the delete result is returned and then posted through
			// the MessageManager.
			ro = mDataHttpRequest.deleteRingtone(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	/*****************************************彩铃搜索**************************************/
	//获取搜索页面推荐搜索词
	public void doGetHotWords(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Context and params are forwarded; the returned list result is sent as is.
			ro = mDataHttpRequest.getHotWords(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	/***************************************彩铃搜索**************************************/
	//搜索彩铃
	public void doSearchRingtone(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Same shape as the hot-word request: Context and params in, one ResultObject out and
			// sent below.
			ro = mDataHttpRequest.searchRingtone(mContext, params);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	

	
	
	/**************************************开通会员*********************************/
	//开通会员，结果由请求方发送
	public void doOpenMember(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		// Used only if the device is offline; online, the open-member call posts through the
		// Handler itself.
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		if(NetUtil.chargeIsConnection(mContext)) {
			// Gets the Context, Handler and both ids but no params map.
			mDataHttpRequest.openMember(mContext, mHandler, interfaceId, handlerId);
		} else {	
			ResultObject ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
			mMessageManager.SendMessage(ro);
		}
	}
	
	/**************************************计数统计***************************************/
	//发送计数，无网络时不发送
	public void doSendCount(Context mContext, HashMap<String, String> params){
		// Takes no Handler, so no MessageManager is built and the caller never learns whether the
		// count was sent.
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		if(NetUtil.chargeIsConnection(mContext)) {
			mDataHttpRequest.sendCount(params);
		} 
	}
	

	/**********************************获取会员等级*******************************/
	//获取会员等级
	public void doGetMemberLevel(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Only the Context is forwarded to the member-level request.
			ro = mDataHttpRequest.getMemberLevel(mContext);
		} else {
			ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	

	//获取用于计费的铃声策略
	public void doGetRingPolicy(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		if(NetUtil.chargeIsConnection(mContext)) {
			 // Argument order is Context, Handler, interfaceId, handlerId, params; the reply is
			 // left to this call.
			 mDataHttpRequest.getRingPolicy(mContext, mHandler, interfaceId, handlerId, params);
		} else {
			ResultObject ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
			mMessageManager.SendMessage(ro);
		}
	}
	
	
	//获取彩铃下载地址
	public void doGetRingDownloadURL(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		if(NetUtil.chargeIsConnection(mContext)) {
			// Order differs from its neighbours: the ids come before the Handler here. The
			// compiler catches a misplaced Handler, but interfaceId and handlerId are both int, so
			// swapping those two would compile and route the reply under the wrong ids.
			mDataHttpRequest.getRingDownloadURL(mContext, interfaceId, handlerId, mHandler, params);
		} else {
			ResultObject ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
			mMessageManager.SendMessage(ro);
		}
	}
	
	
	//获取用于计费的歌曲策略
	public void doGetSongPolicy(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		if(NetUtil.chargeIsConnection(mContext)) {
			// Another distinct order: Handler, interfaceId, handlerId, then Context and params.
			// Check the signature before editing, as the two int ids can again be swapped without
			// a compile error.
			mDataHttpRequest.getSongPolicy(mHandler, interfaceId, handlerId, mContext, params);
		} else {
			ResultObject ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
			mMessageManager.SendMessage(ro);
		}
	}
	
	//获取歌曲下载地址
	public void doGetSongDownloadURL(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		if(NetUtil.chargeIsConnection(mContext)) {
			// Back to the common order of Context, Handler, interfaceId, handlerId, params; this
			// method sends only the offline failure.
			mDataHttpRequest.getSongDownloadURL(mContext, mHandler, interfaceId, handlerId, params);
		} else {
			ResultObject ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
			mMessageManager.SendMessage(ro);
		}
	}

	
	//获取包月歌曲下载地址
	public void doGetMonthSongDownloadURL(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		if(NetUtil.chargeIsConnection(mContext)) {
			// Same order and split as the song download URL above; online, the reply comes from
			// this call.
			mDataHttpRequest.getMonthSongDownloadURL(mContext, mHandler, interfaceId, handlerId, params);
		} else {
			ResultObject ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
			mMessageManager.SendMessage(ro);
		}
	}
	
	//获取包月彩铃下载地址
	public void doGetMonthRingDownloadURL(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params){
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		if(NetUtil.chargeIsConnection(mContext)) {
			// Same order again; nothing is posted from here when the network is up.
			mDataHttpRequest.getMonthRingDownloadURL(mContext, mHandler, interfaceId, handlerId, params);
		} else {
			ResultObject ro = new ResultObject();
			ro.result = false;
			ro.code = 100;
			ro.data = ErrorCode.getErrorDesc(100);
			mMessageManager.SendMessage(ro);
		}
	}
	
	//判断用户是否包月
	public void doCheckWholeMonth(Context mContext, Handler mHandler, int interfaceId, int handlerId, HashMap<String, String> params) {
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Unlike the whole-month purchase, this check returns a ResultObject, which is sent
			// from this method after the branch.
			ro=mDataHttpRequest.checkWholeMonth(mContext,params);
		} else {
			ro=new ResultObject();
			ro.result=false;
			ro.code=100;
			ro.data= ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	//取消用户包月接口
	public void doCancelWholeMonth(Context mContext, Handler mHandler, int interfaceId,
			int handlerId, HashMap<String, String> params) {
		MessageManager mMessageManager = new MessageManager(mHandler, interfaceId, handlerId);
		DataHttpRequest mDataHttpRequest = new DataHttpRequest();
		ResultObject ro=null;
		if(NetUtil.chargeIsConnection(mContext)) {
			// Also synchronous: the cancel result is returned here and posted once through the
			// MessageManager below.
			ro=mDataHttpRequest.cancelWholeMonth(mContext,params);
		} else {
			ro=new ResultObject();
			ro.result=false;
			ro.code=100;
			ro.data= ErrorCode.getErrorDesc(100);
		}
		mMessageManager.SendMessage(ro);
	}
	
	
	
}//end class

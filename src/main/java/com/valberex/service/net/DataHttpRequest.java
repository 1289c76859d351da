/*
 * Connects the app's screens to two data sources: HTTP GET calls made by joining a fixed server
 * base to a query path, and the music SDK's query, ringback, payment and subscription interfaces.
 * Synchronous methods return a ResultObject, usually built by a fresh DataParse from the raw
 * response text or SDK list. Asynchronous methods hand a CMMusicCallback to the SDK and deliver
 * the ResultObject through a MessageManager built from the caller's Handler, what and arg1. Most
 * SDK responses count as successful only when their result code is "000000", and the two
 * download-policy calls use "0" instead. No instance state exists; only the static base URL and
 * log tag are shared, so calls need no particular order.
 */
package com.valberex.service.net;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.FullSongManagerInterface;
import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.PaymentManagerInterface;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.UserManagerInterface;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.ChartListRsp;
import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.CrbtOpenCheckRsp;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.GetUserInfoRsp;
import com.cmsc.cmmusic.common.data.MusicListRsp;
import com.cmsc.cmmusic.common.data.QueryResult;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;
import com.cmsc.cmmusic.common.data.UserInfo;
import com.valberex.bean.ResultObject;
import com.valberex.util.ErrorCode;
import com.valberex.util.HttpRequestService;
import com.valberex.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package-private gateway with no instance fields; each method creates its own ResultObject and,
 * where needed, its own DataParse, so one instance can serve calls from several screens.
 */
class DataHttpRequest {

	private static final String TAG = "DataHttpRequest";

	// 服务器地址
	private static final String BasicUrl = System.getProperty("valberex.server", "http://service.example");
	/**
	 * Sends the caller's init parameters to the initUser endpoint and turns the reply into a
	 * ResultObject through parseCMCCInitResult.
	 */
	public ResultObject sendCmccInitResultToService(Context mContext,
			HashMap<String, String> paramMap) {
		DataParse parse = new DataParse();

		// ====================================================================
		// 将初始化结果发送到对应服务器

		String url = "/index.php?m=Service&a=initUser";
		// The full URL is the base plus the fixed path; the map is handed to
		// HttpRequestService.httpGet together with it.
		String res = HttpRequestService.httpGet(BasicUrl + url, paramMap);
		// The raw reply is logged before parsing, so a malformed answer can be inspected in the
		// log even when parsing fails.
		Logger.print(TAG, "服务器初始化获取到数据：" + res);

		ResultObject ro = parse.parseCMCCInitResult(res);

		// ====================================================================
		return ro;
	}

	// 检查apK版本更新
	public ResultObject checkApkUpdate() {
		DataParse parse = new DataParse();

		// ====================================================================
		// 到对应服务器上获取版本信息

		String url = "/index.php?m=Service&a=getVersion";
		// A null parameter map means the request carries only the fixed query in the path.
		String res = HttpRequestService.httpGet(BasicUrl + url, null);
		ResultObject ro = parse.parseNewAppVersion(res);

		// ====================================================================
		return ro;
	}

	// 获取轮播图音乐信息
	public ResultObject getBannerMusic() {
		DataParse parse = new DataParse();

		// ====================================================================
		// 到对应服务器上获取音乐列表

		String url = "/index.php?m=Service&a=getPlayPicture";
		String res = HttpRequestService.httpGet(BasicUrl + url, null);
		// The banner list, the recommended list and the category music list all go through
		// parseMusicInfoList, so those three endpoints must keep the same reply shape.
		ResultObject ro = parse.parseMusicInfoList(res);

		// ====================================================================
		return ro;
	}

	// 获取包月代码
	public ResultObject getWholeMonth(Context mContext) {
		DataParse parse = new DataParse();

		// ====================================================================
		// 到对应服务器上获取包月代码

		String url = "/index.php?m=Service&a=getBaoyue";
		// No parameters are sent; the reply alone describes the monthly package.
		String res = HttpRequestService.httpGet(BasicUrl + url, null);
		Logger.print(TAG, "获取到了包月代码：" + res);
		// The raw reply is logged first and then handed to parseWholeMonth unchanged.
		ResultObject ro = parse.parseWholeMonth(res);

		// ====================================================================
		return ro;
	}

	// 获取游戏信息
	public ResultObject getGameInf() {
		DataParse parse = new DataParse();

		// ====================================================================
		// 到对应服务器上游戏

		String url = "";
		// With an empty path the request goes to the base address itself, and the reply is handed
		// to parseGame.
		String res = HttpRequestService.httpGet(BasicUrl + url, null);
		ResultObject ro = parse.parseGame(res);

		// ====================================================================
		return ro;
	}

	// 获取本地音乐播放列表（排行榜）
	public ResultObject getMusicRank(Context mContext,
			HashMap<String, String> paramMap) {
		// Fetches the chart list from the SDK instead of the server; the parameter map is not
		// read.
		DataParse parse = new DataParse();
		// =========================================
		// 到移动上获取音乐列表
		ChartListRsp cr = null;
		ResultObject resObj = new ResultObject();
		// Asks for page 1 with 30 entries, so at most the first 30 charts are ever returned by
		// this method.
		cr = MusicQueryInterface.getChartInfo(mContext, 1, 30);
		// A null response or a null code skips both branches and the default ResultObject is
		// returned as it was constructed.
		if (cr != null && cr.getResCode() != null) {
			if ("000000".equals(cr.getResCode())) {
				Logger.print(TAG, "成功获取到榜单信息:code" + cr.getResCode());
				Logger.print(TAG, "成功获取到榜单信息:data" + cr.getResMsg());
				// On success the parser builds the whole result from the chart list, replacing the
				// object made above.
				resObj = parse.parseMusicRank(cr.getChartInfos());
			} else {
				Logger.print(TAG, "获取到榜单信息失败:code" + cr.getResCode());
				Logger.print(TAG, "获取到榜单信息失败:data" + cr.getResMsg());
				resObj.result = false;
				// The SDK code must be numeric; a non-numeric code makes Integer.parseInt throw
				// NumberFormatException out of this method.
				resObj.code = Integer.parseInt(cr.getResCode());
				resObj.data = cr.getResMsg();

			}
		} else {
			// Only logged; the caller receives the untouched default ResultObject.
			Logger.print(TAG, "未加载");
		}


		// =========================================

		return resObj;
	}

	// 获取本地音乐二级播放列表（排行榜二级列表）
	public ResultObject getMusicRankChildMusic(Context mContext,
			HashMap<String, String> paramMap) {
		DataParse parse = new DataParse();
		// 到咪咕接口获取音乐列表

		MusicListRsp mList = null;
		ResultObject resObj = new ResultObject();
		// The chart to open comes from the "chartCode" key, as chosen from the list returned by
		// getMusicRank.
		String chartCode = paramMap.get("chartCode");
		// Like the chart list, only page 1 with 30 songs is requested.
		mList = MusicQueryInterface.getMusicsByChartId(mContext, chartCode, 1,
				30);
		if (mList != null && mList.getResCode() != null) {
			if ("000000".equals(mList.getResCode())) {
				Logger.print(TAG, "成功加载榜单音乐:code" + mList.getResCode());
				Logger.print(TAG, "成功加载榜单音乐:data" + mList.getResMsg());
				resObj = new ResultObject();
				// On success the parser builds the whole result from the song list.
				resObj = parse.parseMusicRankMusic(mList.getMusics());
			} else {
				Logger.print(TAG, "加载榜单音乐失败:code" + mList.getResCode());
				Logger.print(TAG, "加载榜单音乐失败:data" + mList.getResMsg());
				// On a non-"000000" code the SDK code and message are copied into the result so
				// the caller can show why loading failed.
				resObj.result = false;
				resObj.code = Integer.parseInt(mList.getResCode());
				resObj.data = mList.getResMsg();
			}
		} else {
			Logger.print(TAG, "未加载");
		}

		return resObj;
	}

	// 获取本地音乐播放列表（推荐）
	public ResultObject getRingtoneRankMusic(HashMap<String, String> paramMap) {
		// Recommended songs come from the server, with the caller's parameters passed through to
		// the query.
		DataParse parse = new DataParse();

		// ====================================================================
		// 到对应服务器上获取音乐列表

		String url = "/index.php?m=Service&a=getRecommendMusicList";
		String res = HttpRequestService.httpGet(BasicUrl + url, paramMap);
		ResultObject ro = parse.parseMusicInfoList(res);

		// ====================================================================
		return ro;
	}

	// 获取彩铃分类列表
	public ResultObject getRingtoneClassify() {
		DataParse parse = new DataParse();

		// ====================================================================
		// 到对应服务器上获取分类列表

		String url = "/index.php?m=Service&a=getCategory&version=new";
		// The path already carries version=new, so no parameter map is needed.
		String res = HttpRequestService.httpGet(BasicUrl + url, null);
		Logger.print(TAG, "res ： " + res);
		// The raw reply is logged and then parsed by parseRingtoneClassify.
		ResultObject ro = parse.parseRingtoneClassify(res);
		// ====================================================================
		return ro;
	}

	// 获取彩铃分类对应的音乐列表
	public ResultObject getRingtoneClassifyMusic(HashMap<String, String> paramMap) {
		DataParse parse = new DataParse();

		// ====================================================================
		// 到对应服务器上获取音乐列表

		String url = "/index.php?m=Service&a=getMusicList";
		// The caller's map selects which category is listed; the reply is parsed like the other
		// music lists.
		String res = HttpRequestService.httpGet(BasicUrl + url, paramMap);
		Logger.print(TAG, res + "");
		ResultObject ro = parse.parseMusicInfoList(res);

		// ====================================================================
		return ro;
	}

	// 获取回调结果，并判断成功与否
	public void buyWholeMonth(final Context mContext, final Handler handler,
			final int what, final int arg1, HashMap<String, String> paramMap) {
		// The package to subscribe to comes from the "baoid" key; the SDK reports the outcome
		// later through the callback, so this method returns at once.
		String serviceId = paramMap.get("baoid");

		// 订购包月
		CPManagerInterface.openCPMonth(mContext, serviceId,
				new CMMusicCallback<Result>() {
					@Override
					public void operationResult(Result result) {

						ResultObject resObj = new ResultObject();
						// A non-null result with a code means the SDK finished the order;
						// otherwise the path below is logged as cancelled.
						if (null != result && result.getResCode() != null) {
							if ("000000".equals(result.getResCode())) {
								resObj.result = true;
								Logger.print(TAG, "订购包月成功code：" + result.getResCode());
								Logger.print(TAG, "订购包月成功data：" + result.getResMsg());
							} else {
								resObj.result = false;
								// Code "2000" is logged as already subscribed or already a member,
								// but the result flag stays false like any other failure.
								if("2000".equals(result.getResCode())){
									Logger.print(TAG, "该用户已经订购包月或已开通会员服务");

								}else {
									Logger.print(TAG, "订购包月失败code：" + result.getResCode());
									Logger.print(TAG, "订购包月失败data：" + result.getResMsg());

								}

							}
							// The code is overwritten with 106 on both success and failure, so the
							// receiver has to read the result flag to tell them apart.
							resObj.code = 106;
							resObj.data = ErrorCode.getErrorDesc(106);
							// Exactly one message is sent for each callback, built from the
							// handler, what and arg1 the caller supplied.
							MessageManager mm = new MessageManager(handler,
									what, arg1);
							mm.SendMessage(resObj);

						} else {
							// The cancelled path sends code 11 with the result flag left at its
							// default, so the caller is notified in this case too.
							resObj.code = 11;
							MessageManager mm = new MessageManager(handler,
									what, arg1);
							mm.SendMessage(resObj);
							Logger.print(TAG, "取消订购包月的操作");
						}
					}
				});
	}

	// 获取我的彩铃（设置铃音列表）
	public ResultObject getMyRingtone(Context mContext,
			HashMap<String, String> paramMap) {
		// Reads the user's ringtone box synchronously from the SDK; the returned object is the one
		// parseMyRingTongList builds from the tone list.
		DataParse parse = new DataParse();
		ResultObject resObj = new ResultObject();

		// ====================================================================
		// 到对应服务器上获取彩铃列表
		CrbtListRsp cs = null;

		// The response code is read below without a null test, so this call's response decides
		// every later step.
		cs = RingbackManagerInterface.getCrbtBox(mContext);

		if ("000000".equals(cs.getResCode())) {
			resObj.result = true;
		}
		// The code is parsed as an integer; for "000000" this gives 0.
		resObj.code = Integer.parseInt(cs.getResCode());
		resObj.data = cs.getToneInfos();
		Logger.print(TAG, "获取我的彩铃code" + cs.getResCode());
		Logger.print(TAG, "获取我的彩铃data" + cs.getResMsg());
		Logger.print(TAG, "彩铃列表：" + cs.getToneInfos());
		// The returned value comes only from the tone list, whatever code the SDK reported.
		ResultObject ro = parse.parseMyRingTongList(cs.getToneInfos());

		// ====================================================================
		return ro;
	}

	// 获取朋友的彩铃（设置铃音列表）
	public ResultObject getFriendsRingTone(Context mContext,
			HashMap<String, String> paramMap) {
		DataParse parse = new DataParse();
		// The friend's number comes from the "phonenumber" key and is logged before the lookup.
		String phoneNumber = paramMap.get("phonenumber");
		Logger.print(TAG, "手机号码：" + phoneNumber);
		// 初始化结果
		ResultObject resObj = new ResultObject();
		CrbtListRsp ct = null;

		// The same SDK call as getMyDefaultRingtone, but with the friend's number instead of null.
		ct = RingbackManagerInterface.getDefaultCrbt(mContext, phoneNumber);
		if (ct != null) {
			if ("000000".equals(ct.getResCode())) {
				resObj.result = true;
				resObj.code = Integer.parseInt(ct.getResCode());
				resObj.data = ct.getToneInfos();
			} else {
				Logger.print(TAG, "获取我的好友默认彩铃code：" + ct.getResCode());
				Logger.print(TAG, "获取我的好友默认彩铃data：" + ct.getResMsg());
			}
		} else {
			Logger.print(TAG, "未获取到好友默认铃音信息!");
		}
		// The result is built from the tone list plus the whole parameter map, so the parser can
		// attach the phone number to its output.
		return parse.parseMyFriendsDefaultRing(ct.getToneInfos(), paramMap);
	}

	// 获取我的默认彩铃信息
	public ResultObject getMyDefaultRingtone(Context mContext,
		HashMap<String, String> paramMap) {
		DataParse parse = new DataParse();
		ResultObject resObj = new ResultObject();
		CrbtListRsp ct = null;

		// Passing null in place of a phone number, unlike getFriendsRingTone, which passes the
		// friend's number.
		ct = RingbackManagerInterface.getDefaultCrbt(mContext, null);
		if (ct != null) {
			if ("000000".equals(ct.getResCode())) {
				resObj.result = true;
				resObj.code = Integer.parseInt(ct.getResCode());
				resObj.data = ct.getToneInfos();
				Logger.print(TAG, "获取我的默认彩铃成功code：" + ct.getResCode());
				Logger.print(TAG, "获取我的默认彩铃成功data：" + ct.getResMsg());
			} else {
				resObj.result = false;
				resObj.code = Integer.parseInt(ct.getResCode());
				resObj.data = ct.getToneInfos();
				Logger.print(TAG, "获取我的默认彩铃失败code：" + ct.getResCode());
				Logger.print(TAG, "获取我的默认彩铃失败data：" + ct.getResMsg());
			}
		} else {
			Logger.print(TAG, "获取我的默认彩铃信息失败！");
		}

		// The returned object comes from parseMyDefaultRing over the tone list, independent of the
		// flags set above.
		ResultObject ro = parse.parseMyDefaultRing(ct.getToneInfos());

		// ====================================================================
		return ro;
	}

	// 获取歌词
	public ResultObject getLrc(HashMap<String, String> paramMap) {
		DataParse parse = new DataParse();

		// ====================================================================
		// 从歌词地址获取歌词文件

		String url = paramMap.get("url");
		// Fetched with sendLRCUrlGet rather than httpGet, then parsed into lyric data by
		// parseLRCFile.
		String res = HttpRequestService.sendLRCUrlGet(url);
		ResultObject ro = parse.parseLRCFile(res);

		// ====================================================================
		return ro;
	}

	// 获取听歌、听彩铃地址
	public ResultObject getListenAddr(HashMap<String, String> paramMap) {
		DataParse parse = new DataParse();

		// ====================================================================
		// 到对应服务器上获取试听地址

		String url = "/index.php?m=Service&a=getListenLink";
		// The caller's map identifies the track; the reply is parsed into a listening address.
		String res = HttpRequestService.httpGet(BasicUrl + url, paramMap);
		ResultObject ro = parse.parseListenAddr(res);

		// ====================================================================
		return ro;
	}

	// 订购彩铃
	public void buyRingtone(final Context mContext, final Handler handler,
			final int what, final int arg1, HashMap<String, String> paramMap) {
		// The song to order comes from the "musicid" key; the outcome arrives later through the
		// callback.
		String musicId = paramMap.get("musicid");

		RingbackManagerInterface.buyRingBack(mContext, musicId,
				new CMMusicCallback<Result>() {
					@Override
					public void operationResult(Result result) {
						// Only a completed order sends a message; on a null result or null code
						// the callback just logs, so the caller gets no message for a cancelled
						// order.
						if (null != result && result.getResCode() != null) {
							ResultObject resObj = new ResultObject();
							if (result.getResCode() != null) {
								if ("000000".equals(result.getResCode())) {
									resObj.result = true;
									Logger.print(TAG, "订购彩铃成功code：" + result.getResCode());
									Logger.print(TAG, "订购彩铃成功data：" + result.getResMsg());
								} else {
									resObj.result = false;
									// As in buyWholeMonth, "2000" is only logged differently; the
									// result flag stays false.
									if("2000".equals(result.getResCode())){
										Logger.print(TAG, "该用户已经订购包月或已开通会员服务");

									}else {
										Logger.print(TAG, "订购彩铃失败code：" + result.getResCode());
										Logger.print(TAG, "订购彩铃失败data：" + result.getResMsg());

									}
								}
								// Unlike buyWholeMonth, the SDK's own code and message are passed
								// on, so the receiver can tell "2000" from other failures.
								resObj.code = Integer.parseInt(result
										.getResCode());
								resObj.data = result.getResMsg();
								MessageManager mm = new MessageManager(handler,
										what, arg1);
								mm.SendMessage(resObj);
							} else {
								Logger.print(TAG, "订购操作失败，请稍候重试！");
							}
						} else {
							Logger.print(TAG, "取消订购彩铃的操作");
						}
					}
				});
	}

	// 拥有彩铃
	public static void buyOwnRingback(Context mContext,
			boolean prioritySendSms, CMMusicCallback<Result> callback) {
	}

	public static void OwnRingMonth(Context mContext, CMMusicCallback<Result> callback) {
	}

	// 设置默认铃声
	public ResultObject setDefaultRingtone(Context mContext,
			HashMap<String, String> paramMap) {
		// Sets the song from the "musicid" key as the default ringback tone through a synchronous
		// SDK call.
		String musicId = paramMap.get("musicid");
		ResultObject resObj = new ResultObject();
		Result result = RingbackManagerInterface
				.setDefaultCrbt(mContext, musicId);
		// A null SDK result leaves the default ResultObject, which is returned after a log line.
		if (result != null) {
			// Both branches copy the SDK code and message; only the result flag differs.
			if ("000000".equals(result.getResCode())) {
				resObj.result = true;
				resObj.code = Integer.parseInt(result.getResCode());
				resObj.data = result.getResMsg();
				Logger.print(TAG, "设置默认彩铃成功code:" + result.getResCode());
				Logger.print(TAG, "设置默认彩铃成功data:" + result.getResMsg());
			} else {
				resObj.result = false;
				resObj.code = Integer.parseInt(result.getResCode());
				resObj.data = result.getResMsg();
				Logger.print(TAG, "设置默认彩铃失败code:" + result.getResCode());
				Logger.print(TAG, "设置默认彩铃失败data:" + result.getResMsg());
			}
		} else {
			Logger.print(TAG, "获取设置默认彩铃信息失败!");
		}

		return resObj;
	}

	// 删除彩铃
	public ResultObject deleteRingtone(Context mContext,
			HashMap<String, String> paramMap) {
		// The key "musicid" is passed to the SDK as the personal ring id to delete.
		DataParse parse = new DataParse();
		ResultObject resObj = new ResultObject();
		String crbtId = paramMap.get("musicid");
		Result result = RingbackManagerInterface.deletePersonRing(mContext, crbtId);
		// Only success fills the result; on failure the code and message are logged and the
		// default ResultObject is returned.
		if ("000000".equals(result.getResCode())) {
			resObj.result = true;
			resObj.code = Integer.parseInt(result.getResCode());
			resObj.data = result.getResMsg();
			Logger.print(TAG, "删除个人彩铃成功code：" + result.getResCode());
			Logger.print(TAG, "删除个人彩铃成功code：" + result.getResMsg());
		}else{
			Logger.print(TAG, "删除个人彩铃失败code：" + result.getResCode());
			Logger.print(TAG, "删除个人彩铃失败code：" + result.getResMsg());
		}
		return resObj;
	}

	// 获取热词
	public ResultObject getHotWords(Context mContext,
			HashMap<String, String> paramMap) {
		// Parses the reply itself with fastjson instead of DataParse: "result" is a boolean, and
		// the payload is "item" on success or "reason" on failure.
		ResultObject ro = new ResultObject();
		String url = "/index.php?m=Service&a=getHotWords";
		String res = HttpRequestService.httpGet(BasicUrl + url, paramMap);
		try {
			// A null or non-JSON reply fails here or on the lookups below and falls into the catch
			// block.
			Map<String, Object> map = JSON.parseObject(res);
			// A missing or non-boolean "result" value throws, either at the cast or when the flag
			// is tested in the next line, so it also reaches the catch block.
			ro.result = (Boolean) map.get("result");
			// For example {"result":true,"item":["a","b"]} yields data as a String array of "a"
			// and "b"; {"result":false,"reason":"x"} yields data "x".
			ro.data = ro.result ? ((JSONArray) map.get("item")).toArray(new String[0]) : map.get("reason");
		} catch (Exception e) {
			// Every parse failure is reported the same way, as code 102 with its description from
			// ErrorCode.
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}
		return ro;
	}

	// 获取搜索结果列表
	public ResultObject searchRingtone(Context mContext,
			HashMap<String, String> paramMap) {
		DataParse parse = new DataParse();
		ResultObject resObj = new ResultObject();
		// The search term and paging come from "searchString", "pageNumber" and "numberPerPage".
		String key = paramMap.get("searchString");
		// Both paging values go through Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException before the SDK is called.
		int pageNumber = Integer.parseInt(paramMap.get("pageNumber"));
		int numberPerPage = Integer.parseInt(paramMap.get("numberPerPage"));
		// The fixed "0" is passed through to the SDK as its type argument.
		MusicListRsp musicListRsp = MusicQueryInterface.getMusicsByKey(mContext, key, "0", pageNumber, numberPerPage);
		if("000000".equals(musicListRsp.getResCode())){
			// The returned music list is handed to parseHotWords, which builds the whole result.
			resObj = parse.parseHotWords(musicListRsp.getMusics());
			Logger.print(TAG, "关键字搜索歌曲成功code:" + musicListRsp.getResCode());
			Logger.print(TAG, "关键字搜索歌曲成功data:" + musicListRsp.getResMsg());
		}else {
			resObj.result = false;
			resObj.code = Integer.parseInt(musicListRsp.getResCode());
			// On failure the data is the response's music list rather than its message; the code
			// is parsed as an integer.
			resObj.data = musicListRsp.getMusics();
			Logger.print(TAG, "关键字搜索歌曲失败code:" + musicListRsp.getResCode());
			Logger.print(TAG, "关键字搜索歌曲失败data:" + musicListRsp.getResMsg());
		}
		return resObj;
	}

	// 获取开通会员信息
	public void openMember(final Context mContext, final Handler handler,
			final int what, final int arg1) {

		// Starts the membership purchase; the callback always sends exactly one message, whatever
		// the outcome.
		UserManagerInterface.openMember(mContext, new CMMusicCallback<Result>() {

			@Override
			public void operationResult(Result result) {

				ResultObject resObj = new ResultObject();
				// A null result or null code skips the assignments, so the default ResultObject is
				// what gets sent.
				if (null != result && result.getResCode() != null) {
					if (result.getResCode() != null) {
						if ("000000".equals(result.getResCode())) {

							Logger.print(TAG, "resObj.result" + resObj.result);
							Logger.print(TAG, "开通会员操作成功code"
									+ result.getResCode());
							Logger.print(TAG, "开通会员操作成功data"
									+ result.getResMsg());
							// Success sends true with the SDK code parsed as an integer and the
							// SDK message as data.
							resObj.result = true;
							resObj.code = Integer.parseInt(result
									.getResCode());
							resObj.data = result.getResMsg();
						} else {
							Logger.print(TAG, "开通会员操作失败code"
									+ result.getResCode());
							Logger.print(TAG, "开通会员操作失败data"
									+ result.getResMsg());
							// Any other code sends false with the SDK's own code and message.
							resObj.result = false;
							resObj.code = Integer.parseInt(result
									.getResCode());
							resObj.data = result.getResMsg();
						}
					} else {
						Logger.print(TAG,
								"开通特会结果code为：" + result.getResCode());
						resObj.result = false;
						resObj.code = 106;
						resObj.data = ErrorCode.getErrorDesc(106);
					}
				} else {
					Logger.print(TAG, "取消开通会员操作");
				}
				// The message goes out after all branches, so cancelled and failed attempts reach
				// the handler as well.
				MessageManager mess = new MessageManager(handler, what, arg1);
				mess.SendMessage(resObj);
			}
		});
	}

	// 判断是否是会员
	public ResultObject getMemberLevel(final Context mContext) {
		// Reads the member level synchronously; a result is filled only when the response carries
		// a code.
		ResultObject resObj = new ResultObject();
		GetUserInfoRsp userInfo = null;

		userInfo = UserManagerInterface.getUserInfo(mContext);
		// The nested user info is read before the code check and may be null.
		UserInfo ui = userInfo.getUserInfo();
		if (userInfo.getResCode() != null) {
			Logger.print(TAG, "结果码:" + userInfo.getResCode());
			Logger.print(TAG, "返回信息:" + userInfo.getResMsg());
			// Without user info the level is reported as "0" and the result flag is still true, so
			// callers treat that case as a level rather than an error.
			if (ui == null) {
				Logger.print(TAG, "获取用户信息:" + ui);
				resObj.result = true;
				resObj.data = "0";
			} else {
				Logger.print(TAG, "获取用户等级: " + ui.getMemLevel());
				resObj.result = true;
				// Otherwise the level comes straight from the SDK's user info.
				resObj.data = ui.getMemLevel();
			}
		}
		// ====================================================================
		return resObj;
	}

	// 获取振铃下载策略
	public void getRingPolicy(final Context mContext, final Handler handler,
			final int what, final int arg1, HashMap<String, String> paramMap) {
		// The song comes from the "musicid" key; the fixed business code below is passed to the
		// SDK unchanged.
		String musicId = paramMap.get("musicid");
		String bizCode = "600902000004940315";
		PaymentManagerInterface.getVibrateDownload(mContext, null, musicId,
				bizCode, new CMMusicCallback<DownloadResult>() {
					@Override
					public void operationResult(DownloadResult result) {
						ResultObject res = new ResultObject();
						if (result != null && result.getResCode() != null) {
							// This call's success code is "0", not "000000" as in the other SDK
							// calls here.
							if ("0".equals(result.getResCode())) {
								res.result = true;
								// On success the download URL becomes the data and the code
								// becomes 0.
								res.code = Integer.valueOf(result.getResCode());
								res.data = result.getDownUrl();
								Logger.print(TAG, "获取振铃下载策略成功code："
										+ result.getResCode());
								Logger.print(TAG, "获取振铃下载策略成功data："
										+ result.getResMsg());
							} else {
								Logger.print(TAG, "获取振铃下载策略失败code："
										+ result.getResCode());
								Logger.print(TAG, "获取振铃下载策略失败data："
										+ result.getResMsg());
							}
						}
						// One message is sent per callback, including for a null result.
						MessageManager mess = new MessageManager(handler, what,
								arg1);
						mess.SendMessage(res);
					}
				});
	}

	// 获取铃声下载地址
	public void getRingDownloadURL(final Context mContext, final int what,
			final int arg1, final Handler handler,
			HashMap<String, String> paramMap) {
		// This method reads "musicId" (capital I), unlike the "musicid" key used by the policy
		// calls, and takes what and arg1 before the handler.
		String musicId = paramMap.get("musicId");
		VibrateRingManagerInterface.queryVibrateRingDownloadUrl(mContext,
				musicId, new CMMusicCallback<DownloadResult>() {
					@Override
					public void operationResult(DownloadResult result) {
						ResultObject resObj = new ResultObject();
						if (result != null && result.getResCode() != null) {
							// Success puts the download URL in the data field.
							if ("000000".equals(result.getResCode())) {
								resObj.result = true;
								resObj.code = Integer.parseInt(result
										.getResCode());
								Logger.print(TAG, "获取振铃下载地址Scode:"
										+ result.getResCode());
								Logger.print(TAG, "获取振铃下载地址data"
										+ result.getResMsg());
								resObj.data = result.getDownUrl();
							} else {
								// On failure only the numeric code is set; result and data keep
								// their defaults.
								resObj.code = Integer.parseInt(result
										.getResCode());
								Logger.print(TAG, "获取振铃下载地址Fcode:"
										+ resObj.code);
							}
						} else {
							Logger.print(TAG, "取消下载振林操作");
						}

						// The message is sent in every case, so the handler must check the result
						// flag before using the data as a URL.
						MessageManager mess = new MessageManager(handler, what,
								arg1);
						mess.SendMessage(resObj);

					}

				});
	}

	// 获取歌曲音乐下载策略
	public void getSongPolicy(final Handler handler, final int what, final int arg1, final Context context,
			HashMap<String , String> paramMap){
	   // Makes the same SDK call with the same business code as getRingPolicy; only the log text
	   // and the parameter order differ.
	   String musicId =paramMap.get("musicid");
	   String bizCode ="600902000004940315";
	   PaymentManagerInterface.getVibrateDownload(context, null, musicId, bizCode, new CMMusicCallback<DownloadResult>() {
		@Override
		public void operationResult(DownloadResult result) {
			ResultObject res = new ResultObject();
			if (result != null && result.getResCode() != null) {
				// As in getRingPolicy, "0" marks success and the data becomes the download URL.
				if ("0".equals(result.getResCode())) {
					res.result = true;
					res.code = Integer.valueOf(result.getResCode());
					res.data = result.getDownUrl();
					Logger.print(TAG, "获取全曲下载策略成功code："
							+ result.getResCode());
					Logger.print(TAG, "获取全曲下载策略成功data："
							+ result.getResMsg());
				} else {
					Logger.print(TAG, "获取全曲下载策略失败code："
							+ result.getResCode());
					Logger.print(TAG, "获取全曲下载策略失败data："
							+ result.getResMsg());
				}
			}else {
				Logger.print(TAG, "取消下载振铃操作");
			    }

			// A message is sent after every outcome, null result included.
			MessageManager mess = new MessageManager(handler, what,
					arg1);
			mess.SendMessage(res);

		}
	});

	}

	// 获取歌曲下载地址
	public void getSongDownloadURL(final Context mContext,
			final Handler handler, final int what, final int arg1,
			HashMap<String, String> paramMap) {

		// The song id comes from the "musicId" key.
		String musicId = paramMap.get("musicId");
		FullSongManagerInterface.getFullSongDownloadUrl(mContext, musicId,
				new CMMusicCallback<DownloadResult>() {
					@Override
					public void operationResult(DownloadResult result) {
						ResultObject resObj = new ResultObject();
						if (result != null && result.getResCode() != null) {
							// Success carries the full-song download URL; failure carries the SDK
							// message, both with the numeric code.
							if ("000000".equals(result.getResCode())) {
								resObj.result = true;
								resObj.code = Integer.parseInt(result
										.getResCode());
								resObj.data = result.getDownUrl();
								Logger.print(TAG, "全曲下载Scode:"
										+ result.getResCode());
								Logger.print(TAG, "全曲下载Sdata:"
										+ result.getDownUrl());
							} else {
								resObj.result = false;
								resObj.code = Integer.parseInt(result
										.getResCode());
								resObj.data = result.getResMsg();
								Logger.print(TAG, "全曲下载Fcode:"
										+ result.getResCode());
								Logger.print(TAG, "全曲下载Fdata:"
										+ result.getResMsg());

							}
						} else {
							Logger.print(TAG, "取消下载全曲操作");
						}

						// A message follows every callback, including the cancelled path that
						// leaves the default object.
						MessageManager mess = new MessageManager(handler, what,
								arg1);
						mess.SendMessage(resObj);
					}
				});
	}

	// 获取包月歌曲下载地址
	public void getMonthSongDownloadURL(final Context mContext,
			final Handler handler, final int what, final int arg1,
			HashMap<String, String> paramMap) {
		// The package id comes from "serviceId" and the song from "musicId".
		String musicId = paramMap.get("musicId");
		String serviceId = paramMap.get("serviceId");
		// A fixed code rate of "0" is passed to the SDK for every request.
		String codeRate = "0";
		CPManagerInterface.queryCPFullSongDownloadUrl(mContext, serviceId,
				musicId, codeRate, new CMMusicCallback<DownloadResult>() {
					@Override
					public void operationResult(DownloadResult result) {
						ResultObject resObj = new ResultObject();
						if (result != null && result.getResCode() != null) {
							// Success gives the download URL as data; failure gives the SDK
							// message with its numeric code.
							if ("000000".equals(result.getResCode())) {
								Logger.print(TAG, "获取包月下载地址成功:code"
										+ result.getResCode());
								Logger.print(TAG, "获取包月下载地址成功:data"
										+ result.getResMsg());
								resObj.result = true;
								resObj.code = Integer.parseInt(result
										.getResCode());
								resObj.data = result.getDownUrl();
							} else {
								Logger.print(TAG, "获取包月下载地址失败:code"
										+ result.getResCode());
								Logger.print(TAG, "获取包月下载地址失败:data"
										+ result.getResMsg());
								resObj.result = false;
								resObj.code = Integer.parseInt(result
										.getResCode());
								resObj.data = result.getResMsg();
							}
						} else {
							Logger.print(TAG, "取消包月全曲下载");
						}
						// One message is sent per callback, including the cancelled path.
						MessageManager mess = new MessageManager(handler, what,
								arg1);
						mess.SendMessage(resObj);
					}
				});
	}

	// 获取包月振铃下载地址
	public void getMonthRingDownloadURL(final Context mContext,
			final Handler handler, final int what, final int arg1,
			HashMap<String, String> paramMap) {
		// The ring counterpart of getMonthSongDownloadURL, reading the same keys and passing the
		// same code rate.
		String serviceId = paramMap.get("serviceId");
		String musicId = paramMap.get("musicId");
		String codeRate = "0";
		CPManagerInterface.queryCPVibrateRingDownloadUrl(mContext, serviceId,
				musicId, codeRate, new CMMusicCallback<DownloadResult>() {
					@Override
					public void operationResult(DownloadResult result) {
						ResultObject resObj = new ResultObject();
						if (result != null && result.getResCode() != null) {
							// On success the ring download URL becomes the data, with the numeric
							// SDK code.
							if ("000000".equals(result.getResCode())) {
								Logger.print(TAG, "获取包月振铃下载地址成功:code"
										+ result.getResCode());
								Logger.print(TAG, "获取包月振铃下载地址成功:data"
										+ result.getResMsg());
								resObj.result = true;
								resObj.code = Integer.parseInt(result
										.getResCode());
								resObj.data = result.getDownUrl();
							} else {
								Logger.print(TAG, "获取包月振铃下载地址失败:code"
										+ result.getResCode());
								Logger.print(TAG, "获取包月振铃下载地址失败:data"
										+ result.getResMsg());
								resObj.result = false;
								resObj.code = Integer.parseInt(result
										.getResCode());
								resObj.data = result.getResMsg();
							}
						} else {
							Logger.print(TAG, "取消下载操作");
						}
						// The handler receives a message on every path, so it must check the
						// result flag first.
						MessageManager mess = new MessageManager(handler, what,
								arg1);
						mess.SendMessage(resObj);
					}
				});
	}
	//检测包月情况
	public ResultObject checkWholeMonth(Context mContext,
			HashMap<String, String> paramMap) {
		DataParse parse = new DataParse();
		Logger.print(TAG, "检测包月情况：该请求");
		ResultObject resObj = new ResultObject();
		// The package to check comes from the "baoid" key, the same key used by buyWholeMonth and
		// cancelWholeMonth.
		String serviceId = paramMap.get("baoid");
		// A synchronous query; its response decides the result flag directly.
		QueryResult queryRes = CPManagerInterface.queryCPMonth(mContext,
				serviceId);
		// Only "000000" marks the package as subscribed; any other code is reported with result
		// false and the SDK's code and message.
		if ("000000".equals(queryRes.getResCode())) {
			resObj.result = true;
			resObj.code = Integer.parseInt(queryRes.getResCode());
			resObj.data = queryRes.getResMsg();
			Logger.print(TAG, "检测订购包月情况，已订购code："
					+ queryRes.getResCode());
			Logger.print(TAG, "检测订购包月情况，已订购data："
					+ queryRes.getResMsg());
		} else {
			resObj.result = false;
			resObj.code = Integer.parseInt(queryRes.getResCode());
			resObj.data = queryRes.getResMsg();
			Logger.print(TAG, "检测订购包月情况，为订购code："
					+ queryRes.getResCode());
			Logger.print(TAG, "检测订购包月情况，为订购data："
					+ queryRes.getResMsg());
		}
		return resObj;
	}
	//包月退订
	public ResultObject  cancelWholeMonth(Context mContext,	HashMap<String, String> paramMap){
		DataParse parse = new DataParse();
		ResultObject resObj = new ResultObject();
		// Unsubscribes the package named by "baoid" with a synchronous SDK call.
		String serviceId = paramMap.get("baoid");
		Result result = CPManagerInterface.cancelCPMonth(mContext,serviceId);

		// Both branches copy the SDK code and message, so the caller sees why an unsubscribe was
		// refused.
		if ("000000".equals(result.getResCode())) {
			resObj.result = true;
			resObj.code = Integer.parseInt(result.getResCode());
			resObj.data = result.getResMsg();
			String data = (String) resObj.data;
			Logger.print(TAG,"包月退订成功code:"+result.getResCode());
			Logger.print(TAG,"包月退订成功data:"+result.getResMsg());
		}else {
			resObj.result = false;
			resObj.code = Integer.parseInt(result.getResCode());
			resObj.data = result.getResMsg();
			String data = (String) resObj.data;
			Logger.print(TAG,"包月退订失败code:"+result.getResCode());
			Logger.print(TAG,"包月退订失败data:"+result.getResMsg());
		}
		return  resObj;
	}
	/**
	 * Checks whether the number under "phonenumber" has ringback service open, through
	 * crbtOpenCheck.
	 */
	public ResultObject getMyFriendsRingTone(Context mContext,HashMap<String, String> paramMap){
		DataParse parse = new DataParse();
		String  msisdn = paramMap.get("phonenumber");
		ResultObject resObj = new ResultObject();
		CrbtOpenCheckRsp cocr = RingbackManagerInterface.crbtOpenCheck(mContext,msisdn);
		// On success the data is the mobile number echoed in the response; on failure it is the
		// SDK message.
		if ("000000".equals(cocr.getResCode())) {
			resObj.result = true;
			resObj.code = Integer.parseInt(cocr.getResCode());
			resObj.data = cocr.getMobile();
			 String data = cocr.getMobile();
			Logger.print(TAG,"获取好友彩铃成功code:"+cocr.getResCode());
			Logger.print(TAG,"获取好友彩铃成功data:"+cocr.getMobile());
			Logger.print(TAG, "获取好友开通彩铃电话信息:moble："+cocr.getMobile());
		}else {
			resObj.result = false;
			resObj.code = Integer.parseInt(cocr.getResCode());
			resObj.data = cocr.getResMsg();
			Logger.print(TAG,"获取好友彩铃失败code:"+cocr.getResCode());
			Logger.print(TAG,"获取好友彩铃失败data:"+cocr.getMobile());
			Logger.print(TAG, "获取好友未开通彩铃电话信息:moble："+cocr.getMobile());
		}

		return resObj;


	}
	// 发送计数
	public void sendCount(HashMap<String, String> paramMap) {
		// The reply from the listen counter endpoint is discarded, so the caller gets no success
		// or failure signal.
		String url = "/index.php?m=Service&a=setListenCount";
		HttpRequestService.httpGet(BasicUrl + url, paramMap);
	}
}

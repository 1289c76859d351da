/*
 * Converts replies from the music service, given as JSON text or as lists of SDK info objects
 * (ToneInfo, MusicInfo, ChartInfo), into ResultObject values that carry app beans. Each public
 * parse method checks its input, reads the "result" flag or walks the list, and hands item mapping
 * to a private helper that builds MusicBean, MusicRankBean and other beans. Failures are reported
 * on ro.code: 101 for null or blank input, 102 when an exception is caught, 103 with the server's
 * "reason" or error fields, and 104 when parsing yields an empty list. The class keeps no state
 * apart from its log tag, so the methods can be called in any order. parseLRCFile and
 * parseListenAddr have no catch block, so their exceptions reach the caller.
 */
package com.valberex.service.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cmsc.cmmusic.common.data.ChartInfo;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.ToneInfo;
import com.valberex.bean.BasicPolicyBean;
import com.valberex.bean.CategoryBean;
import com.valberex.bean.GameInfoBean;
import com.valberex.bean.ListenBean;
import com.valberex.bean.LrcBean;
import com.valberex.bean.MusicBean;
import com.valberex.bean.MusicPolicyBean;
import com.valberex.bean.MusicRankBean;
import com.valberex.bean.NewVersionInfoBean;
import com.valberex.bean.ResultObject;
import com.valberex.bean.WholeMonthBean;
import com.valberex.util.ErrorCode;
import com.valberex.util.Logger;
import com.valberex.util.ParseLRC;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云音乐返回数据解析<br>
 */
class DataParse {

	/**
	 * Log tag passed to every Logger.print call in this class.
	 */
	private static final String TAG = "DataParse";

	/**
	 * 云音乐客户端初始化<br>
	 * 或重新初始化<br>
	 */
	public ResultObject parseCMCCInitResult(String res) {

		// The raw reply is logged before any checks, so a null or malformed reply still appears in
		// the log.
		Logger.print(TAG, "res : " + res);

		ResultObject ro = new ResultObject();

		try {
			// Input is trimmed before the blank test, so whitespace-only text takes the 101 branch
			// and is never handed to the JSON parser.
			if (res != null && !"".equals(res.trim())) {

				Map<String, Object> map = JSON.parseObject(res);

				// Assigning to a primitive boolean unboxes the value. A missing "result" key
				// throws NullPointerException, and a non-Boolean value throws ClassCastException.
				// Both end in the catch block as code 102.
				boolean flag = (Boolean) map.get("result");

				if (flag) {
					ro.result = true;
					ro.data = "SUCCESS";
				}

				else {
					ro.result = false;
					ro.code = 103;
					// On a service-side failure, data holds the server's "reason" value as given
					// (possibly null), not a description looked up in ErrorCode.
					ro.data = map.get("reason");
				}
			}

			else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 调用存在新版本
	 * 
	 * @param res
	 * @return
	 */
	public ResultObject parseNewAppVersion(String res) {
		ResultObject ro = new ResultObject();

		try {
			if (res != null && !"".equals(res.trim())) {

				Map<String, Object> map = JSON.parseObject(res);
				// Unboxing here means a reply without "result" goes to the catch block as 102
				// rather than being read as false.
				boolean flag = (Boolean) map.get("result");

				if (flag) {
					// "versioninfo" must be a JSON object. If it is absent, map1 is null and the
					// first get throws, which is reported as 102.
					@SuppressWarnings("unchecked")
					Map<String, String> map1 = (Map<String, String>) map
							.get("versioninfo");
					NewVersionInfoBean bean = new NewVersionInfoBean();
					// Because of the generic cast, a non-string "number", "url" or "info" value
					// throws ClassCastException at this call site and is caught as 102.
					bean.setAppVersion(map1.get("number"));
					bean.setUpdateUrl(map1.get("url"));
					bean.setUpdateInfo(map1.get("info"));

					Logger.print(TAG,"版本更新：" + bean);
					
					ro.result = true;
					ro.data = bean;
				}
				
				else {
					ro.result = false;
					ro.code = 103;
					ro.data = map.get("reason");
				}
			}
			
			else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		}
		
		catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 获取歌曲信息列表，res : MusicBean<br>
	 * 【榜单歌曲结果解析，获取歌曲ID】<br>
	 * 【搜索音乐】<br>
	 * 
	 * @param data
	 * @return
	 */
	public ResultObject parseMusicInfoList(Object data) {

		ResultObject ro = new ResultObject();

		try {

			// data is an Object. It is compared with "" untrimmed and then cast to String, so a
			// non-String argument fails the cast and is reported as 102.
			if (data != null && !"".equals(data)) {

				Map<String, Object> map = JSON.parseObject((String) data);

				// The Boolean is unboxed by the if test, so a missing "result" key throws
				// NullPointerException and is caught as 102.
				Boolean flag = (Boolean) map.get("result");

				if (flag) {
					// A reply without "item" gives a null array, and the for-each in
					// parseMusicBean then throws, which surfaces as 102.
					JSONArray array = (JSONArray) map.get("item");

					ArrayList<MusicBean> musicBeanList = parseMusicBean(array);

					// An empty "item" array parses to an empty list and is reported as 104,
					// separate from a service failure (103).
					if (!musicBeanList.isEmpty()) {
						ro.result = true;
						ro.data = musicBeanList;
					}

					else {
						ro.result = false;
						ro.code = 104;
						ro.data = ErrorCode.getErrorDesc(ro.code);
					}
				}

				else {
					ro.result = false;
					ro.code = 103;
					ro.data = map.get("reason");
				}

			}

			else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 获取会员的RBT列表<br>
	 * 
	 * @param data
	 * @return
	 */
	public ResultObject parseMyRingTongList(List<ToneInfo> data) {

		ResultObject ro = new ResultObject();

		try {

			// A String never equals a List, so only a null list reaches the 101 branch. An empty
			// list goes on to the helper and ends as 104.
			if (data != null && !"".equals(data)) {

				// parseMyRingTone cuts each valid-day value to 10 characters. A null or shorter
				// value throws there and is caught below as 102.
				ArrayList<MusicBean> musicBeanList = parseMyRingTone(data);

				if (!musicBeanList.isEmpty()) {
					ro.result = true;
					ro.data = musicBeanList;
				}

				else {
					ro.result = false;
					ro.code = 104;
					ro.data = ErrorCode.getErrorDesc(ro.code);
				}
			}

			else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 会员默认铃声<br>
	 * (同上)<br>
	 * 
	 * @param data
	 * @return
	 */
	private ArrayList<MusicBean> parseMyDefRingTone(List<ToneInfo> data) {

		// The list stays null for null or empty input, so callers must null-check it.
		// parseMyDefaultRing does this before calling isEmpty.
		ArrayList<MusicBean> myRingtoneList = null;

		if (data != null && !data.isEmpty()) {

			myRingtoneList = new ArrayList<MusicBean>();

			for (int i = 0; i < data.size(); i++) {

				MusicBean musicBean = new MusicBean();
				ToneInfo info = data.get(i);
				musicBean.setMusicId(info.getToneID());
				musicBean.setMusicName(info.getToneName());
				// The valid-day text is copied whole here, unlike parseMyRingTone, which keeps
				// only its first 10 characters.
				musicBean.setStopDate(info.getToneValidDay());
				musicBean.setSingerName(info.getSingerName());
				musicBean.setLinstenUrl(info.getTonePreListenAddress());

				myRingtoneList.add(musicBean);
			}

		}

		return myRingtoneList;

	}

	/**
	 * 会员的好友默认铃声<br>
	 * 
	 * @param data
	 * @return
	 */
	private HashMap<String, HashMap<Boolean, ArrayList<MusicBean>>> parseMyFriendsDefRingTone(
			List<ToneInfo> data, HashMap<String, String> paramMap) {
		// The outer map is keyed by phone number, and each value maps true to a one-song list.
		// data and paramMap must be non-null, or the loop throws.
		HashMap<String, HashMap<Boolean, ArrayList<MusicBean>>> musicDefBeanMap = new HashMap<String, HashMap<Boolean, ArrayList<MusicBean>>>();
		for (int i = 0; i < data.size(); i++) {
			ArrayList<MusicBean> musicBeanL = new ArrayList<MusicBean>();
			MusicBean musicBean = new MusicBean();
			ToneInfo info = data.get(i);
			musicBean.setMusicId(info.getToneID());
			musicBean.setMusicName(info.getToneName());
			musicBean.setStopDate(info.getToneValidDay());
			musicBean.setSingerName(info.getSingerName());
			musicBean.setLinstenUrl(info.getTonePreListenAddress());

			musicBeanL.add(musicBean);

			HashMap<Boolean, ArrayList<MusicBean>> musicBeanMap = new HashMap<Boolean, ArrayList<MusicBean>>();
			musicBeanMap.put(true, musicBeanL);
			// Every iteration reads the same "phonenumber" entry, so each put replaces the
			// previous one. Three tones give a map with one entry holding only the third tone.
			String phoneNum = paramMap.get("phonenumber");
			musicDefBeanMap.put(phoneNum, musicBeanMap);

		}

		return musicDefBeanMap;

	}

	/**
	 * 解析我的彩铃列表<br>
	 * 
	 * @param data
	 * @return
	 */
	private ArrayList<MusicBean> parseMyRingTone(List<ToneInfo> data) {

		// Unlike parseMyDefRingTone, this helper always returns a list, possibly empty, and
		// expects data to be non-null.
		ArrayList<MusicBean> musicBeanList = new ArrayList<MusicBean>();

		for (int i = 0; i < data.size(); i++) {

			MusicBean musicBean = new MusicBean();
			ToneInfo info = data.get(i);
			musicBean.setMusicId(info.getToneID());
			musicBean.setMusicName(info.getToneName());
			// substring(0, 10) keeps the first ten characters. A 19-character value becomes its
			// first 10, and a null or shorter value throws StringIndexOutOfBoundsException or
			// NullPointerException, which reaches the caller's catch.
			musicBean.setStopDate(info.getToneValidDay().substring(0, 10));
			musicBean.setSingerName(info.getSingerName());
			musicBean.setLinstenUrl(info.getTonePreListenAddress());

			musicBeanList.add(musicBean);
		}

		return musicBeanList;

	}

	/**
	 * 解析获取歌曲列表<br>
	 * 
	 * @param array
	 * @return
	 */
	private ArrayList<MusicBean> parseMusicBean(JSONArray array) {

		// Each array element must be a JSON object. A non-object element fails the Map cast and
		// stops the whole parse.
		ArrayList<MusicBean> musicBeanList = new ArrayList<MusicBean>();

		for (Object obj : array) {

			@SuppressWarnings("unchecked")
			Map<String, Object> itemMap = (Map<String, Object>) obj;

			// Missing keys leave the bean field null. A value the parser did not produce as a
			// String, such as a bare number, fails the cast and is reported as 102 by the caller.
			String musicId = (String) itemMap.get("musicid");
			String musicName = (String) itemMap.get("name");
			String singerName = (String) itemMap.get("owner");

			String linstenUrl = (String) itemMap.get("listenaddress");
			String imageUrl = (String) itemMap.get("picture");
			String downloadNumber = (String) itemMap.get("downloadnumber");
			String stopDate = (String) itemMap.get("stopdate");
			String price = (String) itemMap.get("price");
			String listenNumber = (String) itemMap.get("listennumber");
			String lrcUrl = (String) itemMap.get("lrcurl");

			String totalMusicDownloadUrl = (String) itemMap.get("totaldownloadurl");
			String ringDownloadUrl = (String) itemMap.get("ringdownloadurl");

			MusicBean bean = new MusicBean();
			bean.setMusicId(musicId);
			bean.setMusicName(musicName);
			bean.setSingerName(singerName);
			bean.setLinstenUrl(linstenUrl);
			bean.setImageUrl(imageUrl);
			bean.setDownloadNumber(downloadNumber);
			bean.setStopDate(stopDate);
			bean.setPrice(price);
			bean.setListenNumber(listenNumber);
			bean.setLrcUrl(lrcUrl);
			bean.setTotalMusicDownloadUrl(totalMusicDownloadUrl);
			bean.setRingDownloadUrl(ringDownloadUrl);

			musicBeanList.add(bean);
		}

		return musicBeanList;
	}

	/**
	 * 包月产品列表，res : WholeMonthBean<br>
	 * 【包月】<br>
	 * 
	 * @param res
	 * @return
	 */
	public ResultObject parseWholeMonth(String res) {

		ResultObject ro = new ResultObject();

		// The raw reply is logged before the blank check, so null input also appears in the log as
		// "month:null".
		Logger.print(TAG, "month:" + res);
		
		try {

			if (res != null && !"".equals(res)) {

				Map<String, Object> map = JSON.parseObject(res);

				Boolean flag = (Boolean) map.get("result");

				if (flag) {

					// Packages are read from "data" here, not "item" as in the song-list replies.
					// A missing key gives null and the loop throws, which is caught as 102.
					JSONArray array = (JSONArray) map.get("data");

					ArrayList<WholeMonthBean> monthBeanList = new ArrayList<WholeMonthBean>();

					for (Object obj : array) {

						@SuppressWarnings("unchecked")
						Map<String, Object> itemMap = (Map<String, Object>) obj;
						String monthId = (String) itemMap.get("baoid");
						String monthName = (String) itemMap.get("name");
						String description = (String) itemMap.get("description");
						String imageUrl = (String) itemMap.get("thumb");
						String price = (String) itemMap.get("price");

						JSONArray musicBeanArray = (JSONArray) itemMap
								.get("musicList");
						
						ArrayList<MusicBean> musicBeanList = new ArrayList<MusicBean>();

						Logger.print(TAG, "monthId:" + monthId);

						// A package with no "musicList", or an empty one, still yields a
						// WholeMonthBean, just without songs.
						if (musicBeanArray != null && !musicBeanArray.isEmpty()) {

							for (Object obj1 : musicBeanArray) {

								MusicBean bean = new MusicBean();
								@SuppressWarnings("unchecked")
								Map<String, Object> musicMap = (Map<String, Object>) obj1;
								String id = (String) musicMap.get("id");
								String music_name = (String) musicMap.get("music_name");
								String singer = (String) musicMap.get("singer");
								String listen = (String) musicMap.get("listen");
								
								bean.setMusicId(id);
								bean.setMusicName(music_name);
								bean.setSingerName(singer);
								bean.setLinstenUrl(listen);
								// Each song is stamped with the id of the package that contains
								// it, so a song taken from beanList still names its package.
								bean.setMonthId(monthId);

								musicBeanList.add(bean);
							}
						}

						WholeMonthBean monthBean = new WholeMonthBean();
						monthBean.setMonthId(monthId);
						monthBean.setMonthName(monthName);
						monthBean.setDescription(description);
						monthBean.setImageUrl(imageUrl);
						monthBean.setPrice(price);
						
						// setBeanList is called only when at least one song was parsed, so a
						// package without songs keeps whatever default the bean holds.
						if(!musicBeanList.isEmpty()){
							monthBean.setBeanList(musicBeanList);
						}

						monthBeanList.add(monthBean);
					}

					// The list is empty only when "data" itself was an empty array, because every
					// package is added whether or not it has songs.
					if (!monthBeanList.isEmpty()) {
						ro.result = true;
						ro.data = monthBeanList;
					}

					else {
						ro.result = false;
						ro.code = 104;
						ro.data = ErrorCode.getErrorDesc(ro.code);
					}
				}

				else {
					ro.result = false;
					ro.code = 103;
					ro.data = map.get("reason");
				}
			}

			else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}

		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 精品游戏推荐信息，/res : GameInfoBean<br>
	 * 
	 * @param res
	 * @return
	 */
	public ResultObject parseGame(String res) {

		ResultObject ro = new ResultObject();

		try {

			if (res != null && !"".equals(res)) {

				Map<String, Object> map = JSON.parseObject(res);

				Boolean flag = (Boolean) map.get("result");

				if (flag) {

					// Games are read from "item". Each entry may carry an "imageitem" array of
					// objects whose "imageurl" values form the image list.
					JSONArray array = (JSONArray) map.get("item");

					ArrayList<GameInfoBean> gameInfoBeanList = new ArrayList<GameInfoBean>();

					for (Object obj : array) {

						@SuppressWarnings("unchecked")
						Map<String, Object> itemMap = (Map<String, Object>) obj;
						String appId = (String) itemMap.get("appid");
						String appName = (String) itemMap.get("appname");
						String appAuthor = (String) itemMap.get("appauthor");
						String updateDate = (String) itemMap.get("updatedate");
						String appVersion = (String) itemMap.get("appversion");
						String androidVersion = (String) itemMap.get("androidversion");
						String language = (String) itemMap.get("language");
						String appDesc = (String) itemMap.get("appdesc");
						String updateDesc = (String) itemMap.get("updatedesc");
						String downloadUrl = (String) itemMap.get("downloadurl");
						
						JSONArray musicBeanArray = (JSONArray) itemMap
								.get("imageitem");
						
						ArrayList<String> imageList = new ArrayList<String>();
						
						// The variable name aside, this array holds the game's screenshot entries,
						// and each one must be a JSON object.
						if (musicBeanArray != null && !musicBeanArray.isEmpty()) {
							for (Object obj1 : musicBeanArray) {
								@SuppressWarnings("unchecked")
								Map<String, Object> imageU = (Map<String, Object>) obj1;
								String image = (String) imageU.get("imageurl");
								imageList.add(image);
							}
						}

						String homeImageUrl = (String) itemMap
								.get("homeimageurl");

						GameInfoBean bean = new GameInfoBean();
						bean.setAppId(appId);
						bean.setAppName(appName);
						bean.setAppAuthor(appAuthor);
						bean.setUpdateDate(updateDate);
						bean.setAppVersion(appVersion);
						bean.setAndroidVersion(androidVersion);
						bean.setLanguage(language);
						bean.setAppDesc(appDesc);
						bean.setUpdateDesc(updateDesc);
						bean.setDownloadUrl(downloadUrl);
						
						// An empty image list is replaced with null before it is stored, so
						// consumers see null rather than an empty list when a game has no images.
						if(imageList.isEmpty()){
							imageList = null;
						}
						
						bean.setImageUrlList(imageList);
						bean.setHomeImageUrl(homeImageUrl);
						
						gameInfoBeanList.add(bean);
					}

					// As in parseWholeMonth, every game entry is added, so 104 comes only from an
					// empty "item" array.
					if (!gameInfoBeanList.isEmpty()) {
						ro.result = true;
						ro.data = gameInfoBeanList;
					}

					else {
						ro.result = false;
						ro.code = 104;
						ro.data = ErrorCode.getErrorDesc(ro.code);
					}
				
				}

				else {
					ro.result = false;
					ro.code = 103;
					ro.data = map.get("reason");
				}

			}

			else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 获取音乐榜单列表，res : ArrayList<MusicRankBean> <br>
	 * 
	 * @param data
	 * @return
	 */
	private ArrayList<MusicRankBean> parseGetMusicRankList(List<ChartInfo> data) {
		// Only the chart code and name are copied. The song list is set to null explicitly, so a
		// MusicRankBean from here carries no songs.
		ArrayList<MusicRankBean> musicBeanL = new ArrayList<MusicRankBean>();
		
		for (int i = 0; i < data.size(); i++) {
			MusicRankBean musicRankBean = new MusicRankBean();
			ChartInfo chartInfo = data.get(i);
			musicRankBean.setRankId(chartInfo.getChartCode());
			musicRankBean.setRankName(chartInfo.getChartName());
			musicRankBean.setMusicBeanList(null);

			musicBeanL.add(musicRankBean);
		}

		return musicBeanL;
	}

	/**
	 * 由榜单数据解析，获取音乐榜单列表，res : ArrayList<MusicRankBean> <br>
	 * 
	 * @param data
	 * @return
	 */
	public ResultObject parseMusicRank(List<ChartInfo> data) {
		ResultObject ro = new ResultObject();
		try {
			// The "" comparison never matches a List, so only null gives 101. An empty list yields
			// an empty result and 104.
			if (data != null && !"".equals(data)) {
				ArrayList<MusicRankBean> musicBeanMap = this.parseGetMusicRankList(data);
				
				if (!musicBeanMap.isEmpty()) {
					ro.result = true;
					ro.data = musicBeanMap;
				}else{
					ro.result = false;
					ro.code = 104;
					ro.data = ErrorCode.getErrorDesc(ro.code);
				}
			} else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 获取歌词文本，解析为 LrcBean<br>
	 * 
	 * @param res
	 * @return
	 */
	public ResultObject parseLRCFile(String res) {

		// Concatenating with "" lets a null reply be logged as "null" instead of throwing.
		Logger.print(TAG, res + "");
		
		ResultObject ro = new ResultObject();

		// Only null is rejected here. An empty string goes straight to ParseLRC.parser, and with
		// no try block any exception it throws reaches the caller.
		if (res != null) {

			LrcBean bean = ParseLRC.parser(res);
			
			if(bean != null){
				ro.result = true;
				ro.data = bean;
			}else{
				// A null bean from the parser is reported with 102, the same code the other
				// methods use for caught exceptions.
				ro.result = false;
				ro.code = 102;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}

		} 

		else {
			ro.result = false;
			ro.code = 101;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 获取歌曲试听与下载地址<br>
	 * 
	 * @param res
	 * @return
	 */
	public ResultObject parseListenAddr(String res) {

		ResultObject ro = new ResultObject();

		// There is no try block in this method, so malformed JSON or a missing "result" key throws
		// to the caller instead of producing 102.
		if(res != null && !"".equals(res.trim())){

			Map<String, Object> map = JSON.parseObject(res);
			
			boolean flag = (Boolean) map.get("result");
			
			if(flag){
				
				ListenBean bean = new ListenBean();
				String listenUrl = (String) map.get("link");
				String price = (String) map.get("price");
				// The service's "invalidDate" key is stored as the bean's stop date, and each
				// other field takes the key with the matching meaning.
				String stopDate = (String) map.get("invalidDate");
				String listenNumber = (String) map.get("listennumber");
				String downloadNumber = (String) map.get("downloadnumber");
				String lrcUrl = (String) map.get("lrcurl");
				
				bean.setListenAddress(listenUrl);
				bean.setPrice(price);
				bean.setStopDate(stopDate);
				bean.setListenNumber(listenNumber);
				bean.setDownloadNumber(downloadNumber);
				bean.setLrcUrl(lrcUrl);
				
				ro.result = true;
				ro.data = bean;
			}else{
				ro.result = false;
				ro.code = 103;
				ro.data = map.get("reason");
			}
			
		}else{
			
			ro.result = false;
			ro.code = 101;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}
		
		return ro;
	}

	/**
	 * 通过搜素返回的关键字列表， (根据音乐名称或歌手)搜索歌曲 <br>
	 * 
	 * @param data
	 * @return
	 */
	public ResultObject parseHotWords(List<MusicInfo> data) {

		ResultObject ro = new ResultObject();

		try {

			// Only null input gives 101. An empty list passes, and parseGetMusicByKey returns an
			// empty list, which is reported as 104.
			if (data != null && !"".equals(data)) {

				ArrayList<MusicBean> musicBeanMap = parseGetMusicByKey(data);
				
				if (!musicBeanMap.isEmpty()) {
					ro.result = true;
					ro.data = musicBeanMap;
				}else{
					ro.result = false;
					ro.code = 104;
					ro.data = ErrorCode.getErrorDesc(ro.code);
				}

			} else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 根据音乐名称或歌手检索歌曲列表，获取推荐或搜索提示内容 <br>
	 * 
	 * @param data
	 * @return
	 */
	private ArrayList<MusicBean> parseGetMusicByKey(List<MusicInfo> data) {
		
		// Each MusicInfo yields one MusicBean with id, name, singer, listen address and lyric
		// address. Validity, count and picture are not copied, unlike parseMyMusicList.
		ArrayList<MusicBean> musicBeanL = new ArrayList<MusicBean>();
		
		for (int i = 0; i < data.size(); i++) {
			MusicBean musicBean = new MusicBean();
			MusicInfo info = data.get(i);
			musicBean.setMusicId(info.getMusicId());
			musicBean.setMusicName(info.getSongName());
			musicBean.setSingerName(info.getSingerName());
			musicBean.setLinstenUrl(info.getSongListenDir());
			musicBean.setLrcUrl(info.getLrcDir());
			
			musicBeanL.add(musicBean);
		}

		return musicBeanL;
	}

	/**
	 * 获取铃声分类列表（ID与名称）<br>
	 * 
	 * @param res
	 * @return
	 */
	public ResultObject parseRingtoneClassify(String res) {

		ResultObject ro = new ResultObject();

		try {

			// Only null is checked, so an empty or blank string is passed to the JSON parser, and
			// any exception it raises is reported as 102.
			if (res != null) {
				Map<String, Object> map = JSON.parseObject(res);
				
				Boolean flag = (Boolean) map.get("result");

				if (flag) {
					
					JSONArray array = (JSONArray) map.get("item");

					ArrayList<CategoryBean> categoryBeanList = new ArrayList<CategoryBean>();

					for (Object obj : array) {
						
						@SuppressWarnings("unchecked")
						Map<String, Object> itemMap = (Map<String, Object>) obj;
						String id = (String) itemMap.get("id");
						String name = (String) itemMap.get("name");
						
						// Entries with a null or empty id or name are dropped. If every entry is
						// dropped, the method reports 104 even though "item" was not empty.
						if(id != null && !"".equals(id) && name != null && !"".equals(name)){
							CategoryBean bean = new CategoryBean();
							bean.setId(id);
							bean.setName(name);
							
							categoryBeanList.add(bean);
						}
					}

					if (!categoryBeanList.isEmpty()) {
						ro.result = true;
						ro.data = categoryBeanList;
					} else {
						ro.result = false;
						ro.code = 104;
						ro.data = ErrorCode.getErrorDesc(ro.code);
					}
					
				} 
				
				else {
					ro.result = false;
					ro.code = 103;
					ro.data = map.get("reason");
				}

			} else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}

	/**
	 * 读取assets目录下的歌词文件<br>
	 * 
	 * @param mContext
	 * @return
	 */
	public String getFromAssets(Context mContext) {
		// The result is the concatenated text of the "xn.lrc" asset, "" for an empty file, or null
		// if opening or reading fails.
		String fileString = "";

		try {
			InputStreamReader inputReader = new InputStreamReader(mContext
					.getResources().getAssets().open("xn.lrc"));

			BufferedReader bufReader = new BufferedReader(inputReader);

			String line = "";

			while ((line = bufReader.readLine()) != null) {
				// readLine removes line terminators and no separator is added back, so lines "a"
				// and "b" become "ab".
				fileString += line;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return fileString;
	}
	
	/**
	 * 会员好友默认铃声
	 * 
	 * @param data
	 * @param paramMap
	 * @return
	 */
	public ResultObject parseMyFriendsDefaultRing(List<ToneInfo> data, HashMap<String, String> paramMap) {

		ResultObject ro = new ResultObject();

		try {

			// A null paramMap is not checked here. It fails inside the helper and is reported as
			// 102.
			if (data != null && !"".equals(data)) {

				HashMap<String, HashMap<Boolean, ArrayList<MusicBean>>> musicBeanMap = parseMyFriendsDefRingTone(
						data, paramMap);

				// Because each tone replaces the previous one under the same phone key, a
				// non-empty data list always gives a map with exactly one entry.
				if (!musicBeanMap.isEmpty()) {
					ro.result = true;
					ro.data = musicBeanMap;
				} else {
					ro.result = false;
					ro.code = 104;
					ro.data = ErrorCode.getErrorDesc(ro.code);
				}

			} else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}
	
	/**
	 * 会员默认铃声列表解析
	 */
	public ResultObject parseMyDefaultRing(List<ToneInfo> data)
	{
		ResultObject ro = new ResultObject();
		
		try {
	
			// The helper returns null for an empty list, and the null-check below turns that into
			// 104 rather than a NullPointerException.
			if (data != null && !"".equals(data)) {
				
				ArrayList<MusicBean> musicBeanList = parseMyDefRingTone(data);
				
				if (musicBeanList != null && !musicBeanList.isEmpty()) {
					ro.result = true;
					ro.data = musicBeanList;
				} else {
					ro.result = false;
					ro.code = 104;
					ro.data = ErrorCode.getErrorDesc(ro.code);
				}
	
			} else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}
	
		return ro;
	}
	
	/**
	 * 解析歌曲信息列表（含有效期、次数、歌词与歌手图片地址）<br>
	 * 列表为空时返回 null
	 */
    private ArrayList<MusicBean> parseMyMusicList(List<MusicInfo> data){
    	// Returns null for null or empty input, otherwise one MusicBean per MusicInfo, with
    	// validity, play count, lyric and singer picture addresses included.
    	ArrayList<MusicBean> myRingtoneList = null;
	       
        if (data != null && !data.isEmpty()) {
        	myRingtoneList = new ArrayList<MusicBean>();
        	
        	for(int i = 0; i < data.size(); i++) {
                
                MusicBean musicBean = new MusicBean();
                MusicInfo info = data.get(i);
                musicBean.setMusicId(info.getMusicId());
                musicBean.setMusicName(info.getSongName());
                musicBean.setStopDate(info.getSongValidity());
                // The count from MusicInfo is stored as the bean's listen number.
                musicBean.setListenNumber(info.getCount());
                musicBean.setSingerName(info.getSingerName());
                musicBean.setLinstenUrl(info.getSongListenDir());
                musicBean.setLrcUrl(info.getLrcDir());
                musicBean.setImageUrl(info.getSingerPicDir());
                myRingtoneList.add(musicBean);
	        }
        }
        
		return myRingtoneList;
    }
    
    /**
	 * 榜单歌曲列表解析<br>
	 */
    public ResultObject parseMusicRankMusic(List<MusicInfo> data){
		
    	ResultObject ro = new ResultObject();
		
		try {
			
			// Only null gives 101. An empty list makes the helper return null, which the check
			// below reports as 104.
			if (data != null && !"".equals(data)) {
				ArrayList<MusicBean> musicBeanList = parseMyMusicList(data);
				if (musicBeanList != null && !musicBeanList.isEmpty()) {
					
					ro.result = true;
					ro.data = musicBeanList;
					
				}else{
					
					ro.result = false;
					ro.code = 104;
					ro.data = ErrorCode.getErrorDesc(ro.code);
				}
			} else {
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}
    	
    	return ro;
    }
    
    /**
     * 会员等级判断
     * @param res
     * @return
     */
    public ResultObject parseMemberLevel(String res){
    	
    	// The reply is logged before validation, so it is recorded even when it is empty or
    	// malformed.
    	Logger.print(TAG, "判断会员等级：" + res);
    	
    	ResultObject ro = new ResultObject();
    
    	try {
    		
    		if (res != null && !"".equals(res)) {
    			
    			Map<String, Object> map = JSON.parseObject(res);

				Boolean flag = (Boolean) map.get("result");

				if (flag) {
					
					// The level must have been parsed as an Integer. A missing key leaves data
					// null with result true, and any other numeric type fails the cast, which is
					// caught as 102.
					Integer level = (Integer) map.get("level");
					
					ro.result = true;
					// This is the only method that sets code to 0 explicitly on success. The
					// others leave code at the ResultObject default.
					ro.code = 0;
					ro.data = level;
					
				} else {
					ro.result = false;
					ro.code = 103;
					ro.data = map.get("reason");
				}
				
    		} 
    		
    		else {

				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}
    	
    	return ro;
    }
    
    /**
     * 计费点策略查询
     * @param res
     * @return
     */
    public ResultObject parseRingPolicy(String res){
    	
    	ResultObject ro = new ResultObject();
    	
    	try {
    		
    		if (res != null && !"".equals(res)) {
    			
    			// Success needs a "data" object holding "mobile" and a "BizInfo" array. If either
    			// structure is missing, a NullPointerException is reported as 102.
    			Map<String, Object> map = JSON.parseObject(res);
    			
    			Boolean flag = (Boolean) map.get("result");
    			
    			if (flag) {
    				MusicPolicyBean bean = new MusicPolicyBean();
    				ArrayList<BasicPolicyBean> beanList = new ArrayList<BasicPolicyBean>();
    				
    				@SuppressWarnings("unchecked")
					Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
    				
    				String mobile = (String) dataMap.get("mobile");
    				
    				JSONArray beanArray = (JSONArray) dataMap.get("BizInfo");
    				
    				for (Object obj : beanArray) {
    					
    					@SuppressWarnings("unchecked")
						Map<String, Object> itemMap = (Map<String, Object>) obj;
    					BasicPolicyBean policyBean = new BasicPolicyBean();
    					
    					String bizCode = (String) itemMap.get("bizCode");
    					String bizType = (String) itemMap.get("bizType");
    					String originalPrice = (String) itemMap.get("originalPrice");
    					String salePrice = (String) itemMap.get("salePrice");
    					String description = (String) itemMap.get("description");
    					
    					policyBean.setBizCode(bizCode);
    					policyBean.setBizType(bizType);
    					policyBean.setOriginalPrice(originalPrice);
    					policyBean.setSalePrice(salePrice);
    					policyBean.setDescription(description);
    					
    					beanList.add(policyBean);
    				}
    				
    				// The mobile number and the policy list are set only when BizInfo had at least
    				// one entry, so a 104 result never carries a partly filled bean.
    				if(!beanList.isEmpty()){
    					bean.setMobile(mobile);
    					bean.setPolicyBeanList(beanList);
    					
    					ro.result = true;
    					ro.data = bean;
    				}
    				
    				else {
    					ro.result = false;
    					ro.code = 104;
    					ro.data = ErrorCode.getErrorDesc(ro.code);
    				}
    				
    			}
    			
    			else {
    				ro.result = false;
					ro.code = 103;
					// On failure the reason is built from the "data" object rather than a
					// top-level "reason". Codes "E" and message "M" give "E:M". A missing "data"
					// object throws and becomes 102.
					@SuppressWarnings("unchecked")
					Map<String, Object> errorMap = (Map<String, Object>) map.get("data");
					ro.data = errorMap.get("resCode") + ":" + errorMap.get("resMsg");
				}
    		}
    		
    		else {
    			ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    		ro.result = false;
    		ro.code = 102;
    		ro.data = ErrorCode.getErrorDesc(ro.code);
		}
    	
    	return ro;
    }
    
    /**
     * 获取铃声下载地址
     * @param res
     * @return
     */
    public ResultObject parseRingDownloadURL(String res){
		ResultObject ro = new ResultObject();
		
		try {
			
			if (res != null && !"".equals(res)) {
				
				Map<String, Object> map = JSON.parseObject(res);
				
				Boolean flag = (Boolean) map.get("result");
				
				// dataMap is read before the flag is tested because both branches use it. A reply
				// without "data" fails in either branch and is reported as 102.
				@SuppressWarnings("unchecked")
				Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
				
				if(flag){
					
					ro.result = true;
					// A successful reply without "downUrl" still returns result true, with data
					// null.
					ro.data = dataMap.get("downUrl");
					
				} else {
					ro.result = false;
					ro.code = 103;
					// The failure text is resCode and resMsg joined by a colon. Absent fields show
					// up as the text "null".
					ro.data = dataMap.get("resCode") + ":" + dataMap.get("resMsg");
				}
				
			}
			
			else {
				
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}
		
		return ro;
    }
    
	/**
	 * 检查包月服务是否可用<br>
	 * 
	 * @param res
	 * @return
	 */
	public ResultObject parseCheckWholeMonth(String res){
		
		ResultObject ro = new ResultObject();
		
		try {
			if(res != null && !"".equals(res)){
				
				Map<String, Object> map = JSON.parseObject(res);
				
				// A missing "result" key makes the if test throw on unboxing, and the catch
				// reports it as 102.
				Boolean flag = (Boolean) map.get("result");
				
				if(flag){
					ro.result = true;
					// Only the flag is used. data holds a fixed success or failure text, not
					// anything from the reply, so callers should branch on ro.result.
					ro.data = "成功";
				}
				
				else{
					ro.result = false;
					ro.code = 103;
					ro.data = "失败";
				}
				
			}
			
			else{
				ro.result = false;
				ro.code = 101;
				ro.data = ErrorCode.getErrorDesc(ro.code);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			ro.code = 102;
			ro.data = ErrorCode.getErrorDesc(ro.code);
		}

		return ro;
	}
}

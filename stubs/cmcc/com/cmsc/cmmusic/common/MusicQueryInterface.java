/*
 * Stand-in for China Mobile's music SDK (not available here): the music catalogue queries
 * (charts, the songs of a chart, search), answered from the catalogue file (see Catalog).
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.cmsc.cmmusic.common.data.ChartInfo;
import com.cmsc.cmmusic.common.data.ChartListRsp;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;

import java.util.ArrayList;
import java.util.List;

public class MusicQueryInterface {

	public static ChartListRsp getChartInfo(Context context, int pageNumber, int numberPerPage) {
		List<ChartInfo> charts = new ArrayList<ChartInfo>();
		for (JSONObject c : Catalog.get().charts) {
			charts.add(new ChartInfo(c.getString("chartCode"), c.getString("chartName")));
		}
		return new ChartListRsp(Catalog.OK, "成功", Catalog.page(charts, pageNumber, numberPerPage));
	}

	public static MusicListRsp getMusicsByChartId(Context context, String chartCode,
			int pageNumber, int numberPerPage) {
		Catalog catalog = Catalog.get();
		for (JSONObject c : catalog.charts) {
			if (c.getString("chartCode").equals(chartCode)) {
				List<MusicInfo> musics = new ArrayList<MusicInfo>();
				for (String id : c.getJSONArray("musicIds").toJavaList(String.class)) {
					musics.add(Catalog.music(catalog.songs.get(id)));
				}
				return new MusicListRsp(Catalog.OK, "成功",
						Catalog.page(musics, pageNumber, numberPerPage));
			}
		}
		return new MusicListRsp(Catalog.NOT_FOUND, "榜单不存在：" + chartCode, null);
	}

	/** songs whose name or singer contains key (any case); searchType is not told apart here */
	public static MusicListRsp getMusicsByKey(Context context, String key, String searchType,
			int pageNumber, int numberPerPage) {
		String k = key.toLowerCase();
		List<MusicInfo> musics = new ArrayList<MusicInfo>();
		for (JSONObject s : Catalog.get().songs.values()) {
			if (s.getString("songName").toLowerCase().contains(k)
					|| s.getString("singerName").toLowerCase().contains(k)) {
				musics.add(Catalog.music(s));
			}
		}
		return new MusicListRsp(Catalog.OK, "成功", Catalog.page(musics, pageNumber, numberPerPage));
	}
}

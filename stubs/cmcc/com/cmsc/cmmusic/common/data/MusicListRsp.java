/*
 * Stand-in for China Mobile's music SDK (not available here): a page of songs (of a chart or of a search).
 */
package com.cmsc.cmmusic.common.data;

import java.util.List;

public class MusicListRsp extends Result {

	private List<MusicInfo> musics;

	public MusicListRsp(String resCode, String resMsg, List<MusicInfo> musics) {
		super(resCode, resMsg);
		this.musics = musics;
	}

	public List<MusicInfo> getMusics() {
		return musics;
	}
}

/*
 * Stand-in for China Mobile's music SDK (not available here): a song of the catalogue, with
 * absolute listen, lyric and singer picture addresses.
 */
package com.cmsc.cmmusic.common.data;

public class MusicInfo {

	private String musicId;
	private String songName;
	private String singerName;
	private String songValidity;
	private String count;
	private String songListenDir;
	private String lrcDir;
	private String singerPicDir;

	public MusicInfo(String musicId, String songName, String singerName, String songValidity,
			String count, String songListenDir, String lrcDir, String singerPicDir) {
		this.musicId = musicId;
		this.songName = songName;
		this.singerName = singerName;
		this.songValidity = songValidity;
		this.count = count;
		this.songListenDir = songListenDir;
		this.lrcDir = lrcDir;
		this.singerPicDir = singerPicDir;
	}

	public String getMusicId() {
		return musicId;
	}

	public String getSongName() {
		return songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public String getSongValidity() {
		return songValidity;
	}

	public String getCount() {
		return count;
	}

	public String getSongListenDir() {
		return songListenDir;
	}

	public String getLrcDir() {
		return lrcDir;
	}

	public String getSingerPicDir() {
		return singerPicDir;
	}
}

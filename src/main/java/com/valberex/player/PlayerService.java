/*
 * Plays audio from a URL through one MediaPlayer held by a bound service, with an int state code
 * deciding which player calls are made. A client binds, gets the service from ServiceBinder, may
 * set a listener, then calls init, which resets or creates the player, sets the source and
 * prepares it asynchronously; onPrepared then starts playback itself. onError reports to the
 * listener and resets the player, and onDestroy releases it.
 */
package com.valberex.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Binder;
import android.os.IBinder;

import com.valberex.bean.MusicBean;
import com.valberex.util.Logger;

/**
 * 自定义的播放器服务，用于实现音乐的播放
 */
public class PlayerService extends Service implements OnErrorListener, OnPreparedListener, OnCompletionListener {
	
	private static final String TAG = "PlayerService";
	
	/**
	 * Created lazily by initMediaPlayer and set back to null in onDestroy, so every public
	 * accessor checks it for null first.
	 */
	private MediaPlayer myMediaPlayer;
	// 播放状态：0 空闲，1 已设置数据源，2 已准备，3 准备中，4 播放中，5 暂停，6 停止，-2 出错
	private int currentPlayState;
	
	private OnMusicStatesListener listener;
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return new ServiceBinder(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return START_STICKY;
	}
	
	private void initMediaPlayer(){

		// A player in state 2 or 3 is reused without reset; init then skips setDataSource and
		// prepareAsync, so a call during preparation only sets the stream type.
		if (myMediaPlayer == null) {
			myMediaPlayer = new MediaPlayer();
			currentPlayState = 0;
		}else if (currentPlayState == 0 || currentPlayState == 1 || 
				currentPlayState == 4 || currentPlayState == 5 || 
				currentPlayState == 7 || currentPlayState == -2 || 
				currentPlayState == 6) {
			myMediaPlayer.reset();
			currentPlayState = 0;
		}
		
		myMediaPlayer.setOnErrorListener(this);
		myMediaPlayer.setOnPreparedListener(this);
		myMediaPlayer.setOnCompletionListener(this);
		
		Logger.print(TAG, "initMediaPlayer 完成");
		
	}
	
	public void init(MusicBean musicBean){

		// Exceptions are printed and swallowed, leaving the state at its last assigned value; for
		// example, a failing setDataSource leaves it at 0.
		try {
			initMediaPlayer();

			if (currentPlayState == 0) {
				myMediaPlayer.setDataSource(musicBean.getLinstenUrl());
				currentPlayState = 1;
				Logger.print(TAG, "init BasicConstant.IDLE OK");
			}
			if (currentPlayState != -2) {
				myMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				Logger.print(TAG, "init setAudioStreamType OK");
			}
			if (currentPlayState == 1 || currentPlayState == 6) {
				// Returns at once; onPrepared later sets state 2 and starts playback.
				myMediaPlayer.prepareAsync();
				currentPlayState = 3;
				Logger.print(TAG, "init BasicConstant.INITIALIZED || BasicConstant.STOPPED OK");
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	public void start(){
		
		if (myMediaPlayer != null) {
			Logger.print(TAG, "music start");
			try {
				myMediaPlayer.start();
				currentPlayState = 4;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	}
	
	public void pause(){
		
		if (myMediaPlayer != null) {
			Logger.print(TAG, "music pause");
			try {
				myMediaPlayer.pause();
				currentPlayState = 5;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	
	
	public int getCurrentPosition(){
		
		// -1 signals that no player exists.
		return myMediaPlayer!=null?myMediaPlayer.getCurrentPosition():-1;
	}
	
	public boolean checkPlayerIsPlaying(){
		
		return myMediaPlayer!=null?myMediaPlayer.isPlaying():false;
	}
	
	public int getMusicTime(){
		
		return myMediaPlayer!=null?myMediaPlayer.getDuration():-1;
	}
	
	public void setPlayPosition(int msec){
		if (myMediaPlayer != null) {
			myMediaPlayer.seekTo(msec);
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.print(TAG, "音乐播放完成");
		if (listener != null) {
			listener.onMusicCompletion();
		}
		
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		currentPlayState = 2;
		Logger.print(TAG, "音乐加载完成");
		if (listener != null) {
			listener.onMusicPlayerPrepared();
		}
		// The listener hears of preparation before playback begins.
		start();
		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		currentPlayState = -2;
		Logger.print(TAG, "onError");
		if (listener != null) {
			listener.onMusicPlayerError();
		}
		try {
			// State -2 is in initMediaPlayer's reset list, so this resets the player and sets
			// state 0, ready for another init.
			initMediaPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning false makes MediaPlayer also call onCompletion, so the listener gets
		// onMusicCompletion after onMusicPlayerError.
		return false;
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		if (myMediaPlayer!=null) {
			if (myMediaPlayer.isPlaying()) {
				myMediaPlayer.stop();
			}
			// Release happens whether or not the player was playing; nulling it turns later calls
			// into no-ops or -1 results.
			myMediaPlayer.release();
			myMediaPlayer = null;
		}
	}
	
	
	public static class ServiceBinder extends Binder{
		
		private PlayerService pService = null;
		
		public ServiceBinder(PlayerService _service){
			pService = _service;
		}
		
		public PlayerService getService(){
			return pService;
		}
	}
	
	public interface OnMusicStatesListener {

		public void onMusicCompletion();
		
		public void onMusicPlayerPrepared();
		
		public void onMusicPlayerError();
		
	}
	
	public void setOnMusicStatesListener(OnMusicStatesListener _listener){
		listener = _listener;
	}

}

/*
 * Reacts to a received broadcast by clicking MusicPlayActivity's play/pause button, toggling
 * playback.
 */
package com.valberex.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收电话广播时切换播放界面的播放/暂停状态
 *
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		//去电
		boolean isOutPhone = Intent.ACTION_NEW_OUTGOING_CALL.equals(action);
		
		// Nothing happens unless that activity is running and its button exists.
		if(MusicPlayActivity.running && MusicPlayActivity.musicplayactivity_bofangorzanting != null){
			MusicPlayActivity.musicplayactivity_bofangorzanting.performClick();
		}
	}

}

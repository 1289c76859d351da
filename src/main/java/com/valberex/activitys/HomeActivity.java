/*
 * Builds the app's main screen: a bottom bar of four buttons, a fragment container that swaps
 * between tab pages, and a startup step that initialises the music SDK and reports the result to a
 * server. Tab buttons and the home page's own buttons both go through setFragment, which recolours
 * the tab labels and hides the previous page before adding or showing the next. The page
 * fragments, the current page and the loading dialog live in static fields, so HomeFragment can
 * read and set them directly. Startup results arrive on cmccInitHandler, which hands non-skipped
 * codes to a background thread that posts them to the server.
 */
package com.valberex.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.valberex.R;
import com.valberex.bean.ResultObject;
import com.valberex.service.cmcc.CmccCheckAndInitService;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.util.Logger;
import com.valberex.view.LoadingDialog;

import java.util.HashMap;
import java.util.Set;

public class HomeActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "HomeActivity";
	private LinearLayout mymusic_home_btn;
	private LinearLayout myringtone_home_btn;
	private LinearLayout myfriends_home_btn;
	private LinearLayout setting_home_btn;
	
	/**
	 * Shared with HomeFragment, which creates the rank and classify pages here; setFragment and
	 * onKeyDown compare pages by identity, so these exact instances must be the ones shown.
	 */
	public static Fragment currentFragment;
	public static HomeFragment homeFragment;
	public static MusicRankFragment musicRankFragment;
	public static RingtoneClassifyFragment ringtoneClassifyFragment;
	public static MyRingtoneFragment myRingtoneFragment;
	public static MyFriendsFragment myFriendsFragment;
	public static RingtoneRankFragment ringtoneRankFragment;
	
	/**
	 * One dialog is shared by every caller; any request that finishes may dismiss it.
	 */
	public static Dialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		
		

		InitCmmInterface.initSDK(this); //SDK 初始化
		
		AppApplication appApplication = (AppApplication) getApplication();
		/**检查是否有更新版本*/
		appApplication.checkApkUpdate(this, false);
		appApplication.addActivity(this);
		
		mymusic_home_btn = (LinearLayout)findViewById(R.id.mymusic_home_btn);
		myringtone_home_btn = (LinearLayout)findViewById(R.id.myringtone_home_btn);
		myfriends_home_btn = (LinearLayout)findViewById(R.id.myfriends_home_btn);
		setting_home_btn = (LinearLayout)findViewById(R.id.setting_home_btn);
		
		mymusic_home_btn.setOnClickListener(this);
		myringtone_home_btn.setOnClickListener(this);
		myfriends_home_btn.setOnClickListener(this);
		setting_home_btn.setOnClickListener(this);
		
		// The tab pages are created before the first setFragment call because that method tells
		// tabs apart by comparing against these fields.
		homeFragment = new HomeFragment();
		myRingtoneFragment = new MyRingtoneFragment();
		myFriendsFragment = new MyFriendsFragment();
		
		setFragment(homeFragment, null);
		
		Logger.print(TAG, "移动端初始化");
		// Request code 17 comes back as msg.what in cmccInitHandler, which ignores any other code.
		CmccCheckAndInitService.startCheckAndInitCmcc(HomeActivity.this, cmccInitHandler, null, 17, -1, -1);
		
	}
	
	/**
	 * Clears the highlight on the old tab label, highlights the new one, then hides beforeFragment
	 * and adds or shows targFragment in a single transaction. Sub-pages get no label, so going
	 * from home to the music rank page resets the home label and highlights nothing.
	 */
	public void setFragment(Fragment targFragment, Fragment beforeFragment)
	{
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(currentFragment == homeFragment) {
			TextView textView=(TextView) mymusic_home_btn.findViewById(R.id.home_mymusic_textview);
			textView.setTextColor(Color.parseColor("#fffffb"));
		}
		else if(currentFragment == myRingtoneFragment) {
			TextView textView=(TextView) myringtone_home_btn.findViewById(R.id.home_myringtone_textview);
			textView.setTextColor(Color.parseColor("#fffffb"));
		}
		else if(currentFragment == myFriendsFragment) {
			TextView textView=(TextView) myfriends_home_btn.findViewById(R.id.home_myfriends_textview);
			textView.setTextColor(Color.parseColor("#fffffb"));
		}
		currentFragment = targFragment;
		if(currentFragment == homeFragment) {
			TextView textView=(TextView) mymusic_home_btn.findViewById(R.id.home_mymusic_textview);
			textView.setTextColor(Color.parseColor("#EEB422"));
		}
		else if(currentFragment == myRingtoneFragment) {
			TextView textView=(TextView) myringtone_home_btn.findViewById(R.id.home_myringtone_textview);
			textView.setTextColor(Color.parseColor("#EEB422"));
		}
		else if(currentFragment == myFriendsFragment) {
			TextView textView=(TextView) myfriends_home_btn.findViewById(R.id.home_myfriends_textview);
			textView.setTextColor(Color.parseColor("#EEB422"));
		}
		// A null beforeFragment means nothing is hidden, as on the first display from onCreate.
		if(beforeFragment == null)
		{
			//如果即將要轉換的Fragment已經存在就只顯示它，如果不存在就將他add進來
			if(!targFragment.isAdded())
			{
				ft.add(R.id.home_fragment, targFragment);
			}
			else
			{
				ft.show(targFragment);
			}
		}
		else
		{
			// Checking isAdded avoids adding the same fragment twice; a page added earlier is only
			// shown again, so its views and state are kept.
			if(!targFragment.isAdded())
			{
				ft.hide(beforeFragment).add(R.id.home_fragment, targFragment);
			}
			else
			{
				ft.hide(beforeFragment).show(targFragment);
			}
		}
		ft.commit();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each tab page is recreated only if its field was cleared, and the page on screen is
			// passed in so that it gets hidden.
			case R.id.mymusic_home_btn:
			{
				if(homeFragment == null) {
					homeFragment = new HomeFragment();
				}
				setFragment(homeFragment, currentFragment);;
				break;
			}
			case R.id.myringtone_home_btn:
			{
				if(myRingtoneFragment == null) {
					myRingtoneFragment = new MyRingtoneFragment();
				}
				setFragment(myRingtoneFragment, currentFragment);;
				break;
			}
			case R.id.myfriends_home_btn:
			{
				if(myFriendsFragment == null) {
					myFriendsFragment = new MyFriendsFragment();
				}
				setFragment(myFriendsFragment, currentFragment);;
				break;
			}
			// Settings opens as a separate activity, so the fragment on screen stays as it is.
			case R.id.setting_home_btn:
			{
				Intent intent = new Intent(this, SettingActivity.class);
				startActivity(intent);
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 设定返回键功能
		if(keyCode == event.KEYCODE_BACK) {
			// The sub-pages opened from the home page lead back to home on Back. Any other page
			// asks whether to quit the app.
			if(currentFragment == musicRankFragment ||currentFragment == ringtoneRankFragment || currentFragment == ringtoneClassifyFragment) {
				setFragment(homeFragment, currentFragment);
			}
			else {
				new AlertDialog.Builder(HomeActivity.this).setTitle("退出")
				.setMessage("您确定要退出软件么？")// 设置内容
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					// 设置取消按钮
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setPositiveButton("确定",new DialogInterface.OnClickListener() {
					// 设置确定按钮
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {						
						InitCmmInterface.exitApp();
						HomeActivity.this.finish();
					}
				}).show();// 显示alert对话框	
			}
			// Returning true consumes Back, so the activity is not finished by the default
			// handling; it closes only through the dialog's confirm button.
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}   
	}
	
	/**
	 * Reuses the single dialog if one exists. If creating or showing it throws, the reference is
	 * cleared so the next call builds a new one.
	 */
	public static void startLoadingDialog(Context mContext) { // 弹出程序进度条
		try {
			if(loadingDialog == null) {
				loadingDialog = new LoadingDialog(mContext, R.style.MyDialogStyle);
			}
			loadingDialog.show();
		}
		catch(Exception e) {
			e.printStackTrace();
			loadingDialog = null;
		}
	}
	
	public static void stopLoadingDialog() {
		try {
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			// The reference is always cleared after dismissing, so the next start builds a fresh
			// dialog for whatever context it is given.
			loadingDialog = null;
		}
		catch(Exception e) {
			e.printStackTrace();
			loadingDialog = null;
		}
	}
	
	/**
	 * Created in a field initialiser while the activity is built on the main thread, so the SDK
	 * result is handled on the main thread.
	 */
	private Handler cmccInitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResultObject ro = (ResultObject)msg.obj;
			
			if(msg.what == 17) {
				Logger.print(TAG, "移动端初始化结果：code : " + ro.code + ", result : " + ro.data);
				
				// Code 2 is not reported. Code 0 is sent with a fixed success text, and any other
				// code is sent with ro.data cast to String as its description.
				if(ro.code != 2) {
					Logger.print(TAG, "向服务器上报初始化结果。。。。。。");
					if(ro.code == 0) {
						new SendCmccInitResultToServiceThread(HomeActivity.this, ro.code, "初始化成功").start();
					}
					else {
						new SendCmccInitResultToServiceThread(HomeActivity.this, ro.code, (String)ro.data).start();
					}
				}
			}
		}
	};
	
	/**
	 * Sends one SDK initialisation result to the server off the main thread. It is created on the
	 * main thread, so its reply handler runs there too.
	 */
	class SendCmccInitResultToServiceThread extends Thread {
		private Context mContext;
		private int cmccCode;
		private String desc;
		private DataService service;
		
		public SendCmccInitResultToServiceThread(Context _mContext, int _cmccCode, String _desc) {
			mContext = _mContext;
			cmccCode = _cmccCode;
			desc = _desc;
			
			service = new DataService();
		}
		
		@Override
		public void run() {
			super.run();
			// Starts from the common request fields, then adds the result code as text and its
			// description; put replaces either key if the common fields already had it.
			HashMap<String, String> initMap = BasicInfoInit.getCommonInfo(HomeActivity.this);
			initMap.put("resCode", cmccCode + "");
			initMap.put("resInfo", desc);
			
			Logger.print(TAG, "=====================初始化=========================");
			// Logs every request field between two banner lines before sending.
			Set<String> keys = initMap.keySet();
			for(String key : keys) {
				String value = initMap.get(key);
				
				Logger.print(TAG, key + " : " + value);
			}
			Logger.print(TAG, "=====================初始化=========================");
			
			service.doSendCmccInitResult(mContext, initHandler, -1, -1, initMap);
		}
		
		private Handler initHandler =  new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				ResultObject obj = (ResultObject)msg.obj;
			}
		};
	}
}

/*
 * Settings screen whose rows close the screen, open the about page, run an update check, quit the
 * app, or start a membership sign-up chain. The chain runs across threads through settingHandler:
 * a tap shows the loading dialog and starts the init service, whose result arrives as what 17. A
 * successful init starts GetMemberLevelThread, whose GET_MEMBER_LEVEL result either ends the chain
 * or starts OpenMemberThread. That thread posts OPEN_MEMBER, and each path that ends the chain
 * stops the shared loading dialog.
 */
package com.valberex.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.bean.ResultObject;
import com.valberex.service.cmcc.CmccCheckAndInitService;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.util.Logger;

import java.util.HashMap;

public class SettingActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "SettingActivity";
	private ImageView setting_fanhui;
	private ImageView setting_sousuo;
	private LinearLayout setting_guanyu;
	private LinearLayout setting_kaitonghuiyuan;
	private LinearLayout setting_baoyue;
	private LinearLayout setting_gengxin;
	private Button setting_tuichu;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingactivity);
		// Registers this screen with the application object, the same object whose exit() the exit
		// button calls.
		AppApplication application = (AppApplication)getApplication();
		application.addActivity(this);
		
		setting_fanhui = (ImageView)findViewById(R.id.setting_fanhui);
		setting_sousuo = (ImageView)findViewById(R.id.setting_sousuo);
		setting_guanyu = (LinearLayout)findViewById(R.id.setting_guanyu);
		setting_kaitonghuiyuan = (LinearLayout)findViewById(R.id.setting_kaitonghuiyuan);
		setting_baoyue = (LinearLayout)findViewById(R.id.setting_baoyue);
		setting_gengxin = (LinearLayout)findViewById(R.id.setting_gengxin);
		setting_tuichu = (Button)findViewById(R.id.setting_tuichu);
		
		// The search icon and monthly row are hidden; their listeners are still attached below but
		// a gone view receives no taps.
		setting_sousuo.setVisibility(View.GONE);
		setting_baoyue.setVisibility(View.GONE);
		
		
		setting_fanhui.setOnClickListener(this);
		setting_sousuo.setOnClickListener(this);
		setting_guanyu.setOnClickListener(this);
		setting_kaitonghuiyuan.setOnClickListener(this);
		setting_baoyue.setOnClickListener(this);
		setting_gengxin.setOnClickListener(this);
		setting_tuichu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id, so each id set in onCreate needs a case here; ids
		// without a case, such as the hidden rows, do nothing.
		int m = v.getId();
		switch (m) {
		case R.id.setting_fanhui:
			finish();
			break;
		case R.id.setting_guanyu:
			{
				Intent intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
				break;
			}
		case R.id.setting_gengxin:
			{
				AppApplication application = (AppApplication)getApplication();
				application.checkApkUpdate(this, true);
				break;
			}
		case R.id.setting_kaitonghuiyuan:
			Logger.print(TAG, "开通特惠");
			// The loading dialog shown here stays up until one of the handler's ending branches
			// calls stopLoadingDialog.
			HomeActivity.startLoadingDialog(this);
			CmccCheckAndInitService.startCheckAndInitCmcc(this, settingHandler, null, 17, GET_MEMBER_LEVEL, -1);
			break;
		case R.id.setting_tuichu:
			{
				AppApplication application = (AppApplication)getApplication();
				application.exit();
				break;
			}
		}
	}
	/*
	 * 开通会员确认对话框
	 */
	private void createDialog(){
		// Confirmation dialog whose positive action sits on the negative button and starts the
		// same chain as the membership row; the neutral button only dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("开通会员");
		String sp1 = "  尊敬的用户，您好：\n您只需6元，即可成为中国移动铃音特级会员，免费开通中国移动彩铃业务，并享受彩铃折扣优惠服务！您是否要开通？";
		builder.setMessage(sp1);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Logger.print(TAG, "开通特惠");
				HomeActivity.startLoadingDialog(SettingActivity.this);
				CmccCheckAndInitService.startCheckAndInitCmcc(SettingActivity.this, settingHandler, null, 17, GET_MEMBER_LEVEL, -1);
			}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	private static final int OPEN_MEMBER = 26;
	private static final int GET_MEMBER_LEVEL = 28;
	/**
	 * Created in a field initializer while the activity is constructed, so it binds to the main
	 * looper and every branch below runs on the UI thread, where showing toasts is allowed.
	 */
	private Handler settingHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			// Each message is cast to ResultObject before the what check, so every sender must put
			// one in obj.
			ResultObject ro = (ResultObject)msg.obj;
			int what = msg.what;
			if(what == 17){
				if(ro.result){
					Logger.print(TAG, "初始化成功，现在执行开通会员的操作");
					// The request map carries only the imsi taken from the common device info.
					HashMap<String, String> basicInfo =  BasicInfoInit.getCommonInfo(SettingActivity.this);
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("imsi", basicInfo.get("imsi"));
					new GetMemberLevelThread(SettingActivity.this, paramMap).start();
				}else{
					HomeActivity.stopLoadingDialog();
					Toast.makeText(SettingActivity.this, "开通会员服务失败："+ro.data, Toast.LENGTH_LONG).show();
				}
			}else if(what == GET_MEMBER_LEVEL){//特惠会员查询
				if(ro.result){
					// data must be a numeric string here; a value like "x" makes parseInt throw on
					// the UI thread.
					int level = Integer.parseInt((String)ro.data);
					// Only level 3 ends the chain as already a member; any other level, for
					// example 1, goes on to the open-member request.
					if(level == 3){
						HomeActivity.stopLoadingDialog();
						Toast.makeText(SettingActivity.this, "您已经开通了会员", Toast.LENGTH_LONG).show();
					}else{
						HashMap<String, String> basicInfo =  BasicInfoInit.getCommonInfo(SettingActivity.this);
						HashMap<String, String> paramMap = new HashMap<String, String>();
						paramMap.put("imsi", basicInfo.get("imsi"));
						new OpenMemberThread(SettingActivity.this, paramMap).start();
					}
				}else{
					HomeActivity.stopLoadingDialog();
					Toast.makeText(SettingActivity.this, "开通会员服务失败："+ro.data, Toast.LENGTH_LONG).show();
				}
			}else if(what == OPEN_MEMBER){//开通会员
				// The dialog is stopped before checking the result because this is the last step
				// of the chain either way.
				HomeActivity.stopLoadingDialog();
				if(ro.result){
					Toast.makeText(SettingActivity.this, "成功开通咪咕音乐特级会员服务", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(SettingActivity.this, "开通会员服务失败："+ro.data, Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	
	//查询会员等级
	class GetMemberLevelThread extends Thread {
		private Context mContext;
		private DataService service;
		private HashMap<String, String> paramMap;
		/**
		 * The DataService is created on the calling thread, but its request runs later in run()
		 * off the UI thread.
		 */
		public GetMemberLevelThread(Context _mContext, HashMap<String, String> _paramMap){
			mContext = _mContext;	
			paramMap = _paramMap;
			service = new DataService();
		}
		@Override
		public void run() {
			super.run();
			// The result comes back through settingHandler tagged GET_MEMBER_LEVEL, not through a
			// return value.
			service.doGetMemberLevel(mContext, settingHandler, GET_MEMBER_LEVEL, -1, paramMap);
		}
	};
	//开通会员
	class OpenMemberThread extends Thread {
		private Context mContext;
		private DataService service;
		private HashMap<String, String> paramMap;
		public OpenMemberThread(Context _mContext, HashMap<String, String> _paramMap){
			mContext = _mContext;	
			paramMap = _paramMap;
			service = new DataService();
		}
		@Override
		public void run() {
			super.run();
			// The result is posted to settingHandler as OPEN_MEMBER, where the loading dialog is
			// finally stopped.
			service.doOpenMember(mContext, settingHandler, OPEN_MEMBER, -1, paramMap);
		}
	};
}

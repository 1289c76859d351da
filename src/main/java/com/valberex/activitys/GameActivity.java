/*
 * Shows the details of one game received as a GameInfoBean and lets the user download and install
 * its APK. onCreate fills the title, a banner strip, optional description and update text, and a
 * table of whichever info fields are set. Banners come from embedded image bytes if there are any;
 * otherwise up to ten URLs are fetched on DownloadImageThread instances. The install button starts
 * DownloadAPKAndMusicThread, whose result arrives on gameHandler: success opens the system
 * installer, failure restores the button.
 */
package com.valberex.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.bean.GameInfoBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.net.DownloadAPKAndMusicThread;
import com.valberex.service.net.ImageUtil;
import com.valberex.util.ByteTurnToBitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class GameActivity extends Activity implements OnClickListener {
	private static final String TAG = "GameActivity";
	
	private ImageView gameactivity_fanhui;
	private ImageView myfriends_sousuo;
	private TextView  gameactivity_title;
	private LinearLayout gameactivity_tupian;
	private TextView  gameactivity_yingyongjieshao_title;
	private TextView  gameactivity_yingyongjieshao;
	private LinearLayout gameactivity_yincan_1;
	private LinearLayout gameactivity_yincan_2;
	private TextView  gameactivity_gengxinneirong;
	private RelativeLayout gameactivity_zhankai;
	private LinearLayout gameactivity_xinxi;
	private RelativeLayout gameactivity_xinxitou;
	private RelativeLayout gameactivity_xinxiti;
	private Button gameactivity_yijiananzhuang;
	private GameInfoBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameactivity);
		
		gameactivity_fanhui = (ImageView) findViewById(R.id.gameactivity_fanhui);
		gameactivity_title  = (TextView) findViewById(R.id.gameactivity_title);
		myfriends_sousuo    = (ImageView) findViewById(R.id.myfriends_sousuo);
		gameactivity_tupian = (LinearLayout) findViewById(R.id.gameactivity_tupian);
		gameactivity_yingyongjieshao_title = (TextView) findViewById(R.id.gameactivity_yingyongjieshao_title);
		gameactivity_yingyongjieshao = (TextView) findViewById(R.id.gameactivity_yingyongjieshao);
		gameactivity_yincan_1 = (LinearLayout) findViewById(R.id.gameactivity_yincan_1);
		gameactivity_yincan_2 = (LinearLayout) findViewById(R.id.gameactivity_yincan_2);
		gameactivity_gengxinneirong = (TextView) findViewById(R.id.gameactivity_gengxinneirong);
		gameactivity_zhankai = (RelativeLayout) findViewById(R.id.gameactivity_zhankai);
		gameactivity_xinxi = (LinearLayout) findViewById(R.id.gameactivity_xinxi);
		gameactivity_xinxitou = (RelativeLayout) findViewById(R.id.gameactivity_xinxitou);
		gameactivity_xinxiti = (RelativeLayout) findViewById(R.id.gameactivity_xinxiti);
		gameactivity_yijiananzhuang = (Button) findViewById(R.id.gameactivity_yijiananzhuang);
		
		gameactivity_fanhui.setOnClickListener(this);
		
		myfriends_sousuo.setVisibility(View.GONE);
		
		gameactivity_yijiananzhuang.setOnClickListener(this);
		
		Intent intent = getIntent();
		// The intent must carry a GameInfoBean under the key game; getSerializableExtra returns
		// null when it is absent, and the app name is read at once, so a missing extra fails here.
		bean = (GameInfoBean) intent.getSerializableExtra("game");
		gameactivity_title.setText(bean.getAppName());
		
		ArrayList<String> imageUrlList = bean.getImageUrlList();
		ArrayList<byte[]> imageList = bean.getImageList();
		// Embedded bytes win, and URLs are used only when there are no bytes. Each byte array is
		// decoded into its own inflated banner view in list order.
		if (imageList != null && !imageList.isEmpty()) {
			for (int i = 0; i < imageList.size(); i++) {
				View convertView = LayoutInflater.from(this).inflate(R.layout.gamebannerdapter, null);
				ImageView ima = (ImageView) convertView.findViewById(R.id.bannerimage);
				ima.setImageBitmap(ByteTurnToBitmapUtil.getBitmap(imageList.get(i)));
				gameactivity_tupian.addView(convertView);
			}
		} else if(imageUrlList != null && !imageUrlList.isEmpty()){
			// Starts at most ten threads, one per URL. Each adds its banner when it finishes, so
			// banners appear in completion order rather than list order, and failed downloads add
			// nothing.
			for (int i = 0; i < 10 && i < imageUrlList.size(); i++) {
				new DownloadImageThread(this, imageUrlList.get(i)).start();
			}
		}
		
		if (bean.getAppDesc() != null) {
			gameactivity_yingyongjieshao_title.setVisibility(View.VISIBLE);
			gameactivity_yingyongjieshao.setVisibility(View.VISIBLE);
			gameactivity_yingyongjieshao.setText("    " + bean.getAppDesc());
		} else {
			gameactivity_yingyongjieshao_title.setVisibility(View.GONE);
			gameactivity_yingyongjieshao.setVisibility(View.GONE);
		}
		
		// gameactivity_yincan_1 is hidden in both branches, and only the expand control below
		// reveals it. The update block shows only when update text exists.
		if (bean.getUpdateDesc() != null) {
			gameactivity_yincan_1.setVisibility(View.GONE);
			gameactivity_yincan_2.setVisibility(View.VISIBLE);
			gameactivity_gengxinneirong.setVisibility(View.VISIBLE);
			gameactivity_gengxinneirong.setText("    " + bean.getUpdateDesc());
			
		} else {
			gameactivity_yincan_1.setVisibility(View.GONE);
			gameactivity_yincan_2.setVisibility(View.GONE);
			gameactivity_gengxinneirong.setVisibility(View.GONE);
		}
		
		// Lifts the single-line, ellipsized limit so the whole description shows, then hides the
		// control itself, so it can be used once.
		gameactivity_zhankai.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gameactivity_yingyongjieshao.setEllipsize(null);			//清除省略号 
				gameactivity_yingyongjieshao.setSingleLine(false);			//设置多行 
				v.setVisibility(View.GONE);
				gameactivity_yincan_1.setVisibility(View.VISIBLE);
			}
		});
		
		if (bean.getAppAuthor() == null &&
			bean.getUpdateDate() == null &&
			bean.getAppVersion() == null &&
			bean.getAndroidVersion() == null &&
			bean.getLanguage() == null) {
				gameactivity_xinxi.setVisibility(View.GONE);
		} else {
			// LinkedHashMap keeps insertion order, so rows appear as author, update date, version,
			// system, language, with absent fields skipped.
			HashMap<String, String> infoMap = new LinkedHashMap<String, String>();
			if (bean.getAppAuthor() != null) {
				infoMap.put("作者", bean.getAppAuthor());
			}
			if (bean.getUpdateDate() != null) {
				infoMap.put("更新时间", bean.getUpdateDate());
			}
			if (bean.getAppVersion() != null) {
				infoMap.put("版本", bean.getAppVersion());
			}
			if (bean.getAndroidVersion() != null) {
				infoMap.put("系统", bean.getAndroidVersion());
			}
			if (bean.getLanguage() != null) {
				infoMap.put("语言", bean.getLanguage());
			}
			
			Set<String> set = infoMap.keySet();
			Iterator<String> it = set.iterator();
			TextView lastTitleTextView = null;
			TextView lastContentTextView = null;
			// Titles get ids counting up from 1 and contents get ids counting down from 49, so ids
			// stay distinct and each BELOW rule points at the previous row in the same layout.
			// With three fields, the titles are 1, 2, 3 and the contents 49, 48, 47.
			int index = 0;
			int contentIndex = 50;
			while (it.hasNext()) {
				index++;
				String key = it.next();
				String value = infoMap.get(key);
				TextView textViewAuthor = new TextView(this);
				textViewAuthor.setId(index);
				textViewAuthor.setText(key);
				textViewAuthor.setSingleLine(true);
				textViewAuthor.setTextAppearance(this, R.style.GameTheme_title);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Titles stack right-aligned in xinxitou and contents left-aligned in xinxiti. The
				// first row has no BELOW rule and sits at the top; each later row goes below its
				// predecessor with a 10 px top margin.
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				if (lastTitleTextView != null) {
					param.addRule(RelativeLayout.BELOW, lastTitleTextView.getId());
				}
				param.setMargins(0, 10, 0, 0);
				lastTitleTextView = textViewAuthor;
				gameactivity_xinxitou.addView(textViewAuthor, param);
				
				contentIndex--;
				TextView textViewAuthorContent = new TextView(this);
				textViewAuthorContent.setId(contentIndex);
				textViewAuthorContent.setText(value);
				textViewAuthor.setSingleLine(true);
				textViewAuthorContent.setTextAppearance(this, R.style.GameTheme_xinxiti);
				RelativeLayout.LayoutParams paramContext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramContext.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				if (lastContentTextView != null) {
					paramContext.addRule(RelativeLayout.BELOW, lastContentTextView.getId());
				}
				paramContext.setMargins(0, 10, 0, 0);

				lastContentTextView = textViewAuthorContent;
				gameactivity_xinxiti.addView(textViewAuthorContent, paramContext);
		
			}
		}
	}
	 
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.gameactivity_fanhui:
			finish();
			break;
		// Disabling the button keeps a second download from starting while one runs. gameHandler
		// re-enables it only on failure, so after success it stays disabled.
		case R.id.gameactivity_yijiananzhuang:
			    //开始下载apk
				Toast.makeText(this, "开始下载apk", Toast.LENGTH_SHORT).show();
				gameactivity_yijiananzhuang.setText("正在下载apk，请稍等……");
				gameactivity_yijiananzhuang.setEnabled(false);
				new DownloadAPKAndMusicThread(this, "valberex", gameHandler, bean.getDownloadUrl(), 1).start();
			break;
		default:
			break;
		}
		
	}
	
	private Handler gameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// A message without obj gets a fresh ResultObject so the fields below can be read
			// without a null check.
			ResultObject ro = msg.obj != null ? (ResultObject) msg.obj : new ResultObject();
			// 27: APK download finished
			if (what == 27) {
				// On success ro.data is the saved APK path, which installApk hands to the system
				// package installer.
				if (ro.result) {
					String locationAddr = (String)ro.data;
					installApk(GameActivity.this, locationAddr);
				} else {
					Toast.makeText(GameActivity.this,"下载失败：" + ro.data, Toast.LENGTH_SHORT).show();
					gameactivity_yijiananzhuang.setText(R.string.ganemactivity_yijiananzhuang);
					gameactivity_yijiananzhuang.setEnabled(true);
				}
			}
		}
	};
	
	/**
	 * Called with this activity as context, so the installer starts from the current task without
	 * a new-task flag.
	 */
	private void installApk(Context mContext, String location) {
		Intent intent = new Intent();  
	    intent.setAction(Intent.ACTION_VIEW);
	    String type = "application/vnd.android.package-archive";  
	    Uri uri = Uri.fromFile(new File(location)); 
	    intent.setDataAndType(uri, type); 
	    mContext.startActivity(intent);  
	}
	
	class DownloadImageThread extends Thread {
		private String url;
		private Context mContext;

		public DownloadImageThread(Context mContext, String url) {
			this.mContext = mContext;
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			Bitmap bitmap = null;
			// Null or blank URLs are skipped. ImageUtil.getBitmap_1 may yield null, and only a
			// non-null bitmap is posted.
			if (url != null && !"".equals(url.trim())) {
				bitmap = ImageUtil.getBitmap_1(url.trim());
			}
			if (bitmap != null) {
				Message msg = new Message();
				msg.obj = bitmap;
				updateImageHandler.sendMessage(msg);
			}
		}

		/**
		 * Created when the thread object is built in onCreate, so it is bound to the main looper
		 * and adds the banner view on the UI thread even though run() executes on the worker. Each
		 * thread owns its own handler.
		 */
		private Handler updateImageHandler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.obj != null) {
					Bitmap bitmap = (Bitmap) msg.obj;
					View convertView = LayoutInflater.from(GameActivity.this).inflate(R.layout.gamebannerdapter, null);
					ImageView ima = (ImageView) convertView.findViewById(R.id.bannerimage);
					ima.setImageBitmap(bitmap);
					gameactivity_tupian.addView(convertView);
				}
			};
		};
	}
}

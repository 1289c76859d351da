/*
 * Shows the songs of one chart, passed in as a MusicRankBean extra, in a pull-to-refresh
 * XListView. Songs already on the bean are shown directly; otherwise, and on each pull-down
 * refresh, a MusicRankChildMusicThread fetches them through DataService and rankChildHandler
 * receives the reply on the UI thread. Every reply, success or failure, ends in onLoaded, which
 * stops the list's indicators and stamps the refresh time.
 */
package com.valberex.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.adapter.RingtoneClassifyMusicAdapter;
import com.valberex.bean.MusicBean;
import com.valberex.bean.MusicRankBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.util.Logger;
import com.valberex.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 歌曲排行子界面
 *
 */
public class MusicRankChildActivity extends Activity implements
		XListView.IXListViewListener ,View.OnClickListener {
	private static final String TAG = "MusicRankChildActivity";
	
	private ImageView musicrankchildfragment_fanhui;
	private TextView musicrankchildfragment_title;
	private ImageView musicrankchildfragment_sousuo;
	private XListView musicrankchildfragment_listview;
	
	private MusicRankBean rankBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first;
		// requesting one afterwards makes Android throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.musicrankchildactivity);
		
		Intent intent = this.getIntent();
		// Nothing checks for null, so the starting Intent must carry a MusicRankBean under
		// "rankbean" or the title line below fails.
		rankBean = (MusicRankBean)intent.getSerializableExtra("rankbean");
		
		musicrankchildfragment_fanhui = (ImageView)this.findViewById(R.id.musicrankchildfragment_fanhui);
		musicrankchildfragment_title = (TextView)this.findViewById(R.id.musicrankchildfragment_title);
		musicrankchildfragment_sousuo = (ImageView)this.findViewById(R.id.musicrankchildfragment_sousuo);
		musicrankchildfragment_listview = (XListView)this.findViewById(R.id.musicrankchildfragment_listview);
		
        musicrankchildfragment_listview.setXListViewListener(this);
        musicrankchildfragment_listview.setPullLoadEnable(true);
        
        musicrankchildfragment_fanhui.setOnClickListener(this);
        musicrankchildfragment_sousuo.setOnClickListener(this);
        
        
        
        musicrankchildfragment_title.setText(rankBean.getRankName());
        RingtoneClassifyMusicAdapter adapter = new RingtoneClassifyMusicAdapter(MusicRankChildActivity.this);
        musicrankchildfragment_listview.setAdapter(adapter);
        // A null or empty song list triggers a fetch of the chart's first 30 songs (index 0, num
        // 30); a filled list skips the network.
        if(rankBean.getMusicBeanList() == null || rankBean.getMusicBeanList().isEmpty()){
        	HashMap<String, String> basicMap = BasicInfoInit.getCommonInfo(this);
        	HashMap<String, String> paramMap = new HashMap<String, String>();
        	paramMap.put("imsi",basicMap.get("imsi"));
        	paramMap.put("chartCode",rankBean.getRankId());
        	paramMap.put("index", "0");
        	paramMap.put("num", "30");
        	new MusicRankChildMusicThread(this, paramMap,1).start();
        }else{
        	Logger.print(TAG, "childActivity : " + rankBean.getMusicBeanList().size());
        	adapter.setLists(rankBean.getMusicBeanList());
        }
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch(resId){
		case R.id.musicrankchildfragment_fanhui:
			this.finish();
			break;
		case R.id.musicrankchildfragment_sousuo:
			Intent intent = new Intent(MusicRankChildActivity.this,SearchActivity.class);
        	this.startActivity(intent);
			break;
		}
	}
	
	
	/**
	 * Refresh repeats the initial request from index 0 with 30 songs, so it replaces the list
	 * rather than extending it.
	 */
	@Override
	public void onRefresh(XListView currentView) {
		HashMap<String, String> basicMap = BasicInfoInit.getCommonInfo(this);
    	HashMap<String, String> paramMap = new HashMap<String, String>();
    	paramMap.put("imsi",basicMap.get("imsi"));
    	paramMap.put("chartCode",rankBean.getRankId());
    	paramMap.put("index", "0");
    	paramMap.put("num", "30");
		new MusicRankChildMusicThread(this, paramMap,1).start();
	}

	@Override
	public void onLoadMore(XListView currentView) {
		// Toast duration 0 is Toast.LENGTH_SHORT; no further page is requested, the message is
		// shown and the list state is reset.
		Toast.makeText(MusicRankChildActivity.this, "加载已经完成,暂无更多数据", 0).show();
		onLoaded(musicrankchildfragment_listview);
	}
	
	/**
	 * Without this call after each reply the XListView would keep showing its refresh and
	 * load-more indicators.
	 */
	private void onLoaded(XListView currentView) {
		currentView.stopRefresh();
		currentView.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String date=format.format(new Date());
		currentView.setRefreshTime(date);
	}
	
	/**
	 * Keeps the blocking DataService call off the UI thread; type is passed through unchanged, 1
	 * from both callers here.
	 */
	class MusicRankChildMusicThread extends Thread {
		private DataService service;
		private Context mContext;
		private HashMap<String, String> paramMap;
		private int type;

		public MusicRankChildMusicThread(Context _mContext,
				HashMap<String, String> _paramMap,int _type) {
			mContext = _mContext;
			paramMap = _paramMap;
			type = _type;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			service.doGetMusicRankChildMusic(mContext, rankChildHandler,
					-1, type, paramMap);
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views; msg.obj must be a ResultObject.
	 */
	private Handler rankChildHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResultObject ro = (ResultObject) msg.obj;
			if (ro.result) {
				int state = msg.arg1;
				ArrayList<MusicBean> musicBeanList = (ArrayList<MusicBean>) ro.data;
				// State 0 reuses the current adapter, which assumes the list wraps it in a
				// HeaderViewListAdapter; any other state installs a fresh adapter holding only the
				// new songs.
				if(state == 0){
					RingtoneClassifyMusicAdapter  adapter = (RingtoneClassifyMusicAdapter)((HeaderViewListAdapter)musicrankchildfragment_listview.getAdapter()).getWrappedAdapter();
					adapter.setLists(musicBeanList);
				}else{
					RingtoneClassifyMusicAdapter  adapter = new RingtoneClassifyMusicAdapter(MusicRankChildActivity.this);
					musicrankchildfragment_listview.setAdapter(adapter);
					adapter.setLists(musicBeanList);
				}
			} else {
				// On failure data holds the message; appending "" turns it into a string even when
				// it is null.
				Toast.makeText(MusicRankChildActivity.this, ro.data + "", 0).show();
			}
			onLoaded(musicrankchildfragment_listview);
		};
	};
}

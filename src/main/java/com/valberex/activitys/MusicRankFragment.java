/*
 * Shows the list of song charts and prefetches each chart's songs in the background. onCreateView
 * starts a MusicRankThread that asks DataService for the charts; musicRankHandler, on the UI
 * thread, puts them into a new MusicRankAdapter kept in the adapter field and starts one
 * DownloadTopListMusicThread per chart. Each of those fetches that chart's songs, stores them on
 * its MusicRankBean if it has none yet, and notifies the adapter so the list redraws.
 */
package com.valberex.activitys;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.adapter.MusicRankAdapter;
import com.valberex.bean.MusicBean;
import com.valberex.bean.MusicRankBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.service.net.ImageUtil;
import com.valberex.util.ByteTurnToBitmapUtil;
import com.valberex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 歌曲排行界面
 *
 */
public class MusicRankFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "MusicRankFragment";
	
	private ImageView musicrank_fanhui;
	private ImageView musicrank_sousuo;
	private ListView musicrank_listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.musicrankfragment, null);
		musicrank_fanhui = (ImageView)layoutView.findViewById(R.id.musicrank_fanhui);
		musicrank_sousuo = (ImageView)layoutView.findViewById(R.id.musicrank_sousuo);
		musicrank_listview = (ListView)layoutView.findViewById(R.id.musicrank_listview);
		
		musicrank_fanhui.setOnClickListener(this);
		musicrank_sousuo.setOnClickListener(this);
		
		//联网获取歌曲排行榜
		new MusicRankThread(getActivity()).start();
		return layoutView;
	}
	
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch(resId){
		case R.id.musicrank_fanhui:
			((HomeActivity)getActivity()).setFragment(HomeActivity.homeFragment, HomeActivity.currentFragment);
			break;
		case R.id.musicrank_sousuo:
			Intent intent = new Intent(getActivity(),SearchActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}
	
	
	/**
	 * Assigned only in musicRankHandler; the per-chart and image handlers only notify it.
	 */
	private MusicRankAdapter adapter;
	
	class MusicRankThread extends Thread{
		private DataService service;
		private Context mContext;
		public MusicRankThread(Context context) {
			mContext = context;
			service = new DataService();
		}
		public void run() {
			super.run();
			HashMap<String,String> initMap = BasicInfoInit.getCommonInfo(mContext);
			HashMap<String,String> paramMap = new HashMap<String, String>();
			paramMap.put("imsi", initMap.get("imsi"));
			// Both numeric arguments are -1; the reply reaches musicRankHandler as a ResultObject.
			service.doGetMusicRank(mContext, musicRankHandler, -1, -1, paramMap);
			Logger.print(TAG, "获取歌曲结束");
		}
	}
	
	/**
	 * Created with the fragment on the main thread, so the adapter and ListView are updated on the
	 * UI thread.
	 */
	private Handler musicRankHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResultObject ro = (ResultObject)msg.obj;
			Logger.print(TAG, "musicRankHandler : " + ro.result + ", " + ro.data);
			if(ro.result){
				ArrayList<MusicRankBean> rankList = (ArrayList<MusicRankBean>)ro.data;
				adapter = new MusicRankAdapter(MusicRankFragment.this.getActivity());
				musicrank_listview.setAdapter(adapter);
				adapter.setLists( rankList);
				
				// One thread per chart, all started together: 10 charts start 10 concurrent
				// requests.
				for(MusicRankBean rankBean : rankList){
					new DownloadTopListMusicThread(getActivity(),rankBean).start();
				}
					
			}else{
				Toast.makeText(MusicRankFragment.this.getActivity(), "暂无歌曲排行信息", 0).show();
			}
		};
	};
	
	/**
	 * 根据排行榜id获取歌曲列表
	 *
	 */
	class DownloadTopListMusicThread extends Thread{
		private DataService service;
		private Context mContext;
		private MusicRankBean bean;
		public DownloadTopListMusicThread(Context _mContext,
				MusicRankBean _bean) {
			mContext = _mContext;
			bean = _bean;
			service = new DataService();
		};
		public void run() {
			super.run();
			HashMap<String, String> initMap = BasicInfoInit.getCommonInfo(mContext);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("imsi", initMap.get("imsi"));
			paramMap.put("chartCode", bean.getRankId());
			service.doGetMusicRankChildMusic(mContext, topListMusicHanlder, -1, -1, paramMap);
		};
		
		/**
		 * Constructed inside musicRankHandler on the main thread, so replies are handled on the UI
		 * thread, not on this worker.
		 */
		private Handler topListMusicHanlder = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject)msg.obj;
				if(ro.result){
					ArrayList<MusicBean> beanList = (ArrayList<MusicBean>)ro.data;
					// Songs already on the bean are kept; only a null or empty list is filled, so
					// a repeated reply for the same chart changes nothing.
					if(bean.getMusicBeanList() == null || bean.getMusicBeanList().isEmpty()){
						bean.setMusicBeanList(beanList);
						//排行榜歌曲下载完成
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					}
				}else{
					Logger.print(TAG, bean.getRankName() + " 没有获取到歌曲信息");
				}
			};
		};
	}
	
	/**
	 * 根据背景图链接下载排行榜背景图
	 *
	 */
	class DownloadMusicRankImageThread extends Thread {
		private Context mContext;
		private MusicRankBean bean;
		public DownloadMusicRankImageThread(Context _mContext,MusicRankBean _bean) {
			mContext = _mContext;
			bean = _bean;
		}
		@Override
		public void run() {
			super.run();
			// A null, empty or whitespace-only URL skips the download, and a null bitmap sends no
			// message.
			String url = bean.getBackgroundImageUrl();
			Bitmap bitmap = null;
			if(url != null && !"".equals(url.trim())){
				bitmap = ImageUtil.getBitmap_1(url.trim());
			}
			if(bitmap != null){
				Message msg = new Message();
				msg.obj = bitmap;
				downloadImageHandler.sendMessage(msg);
			}	
		}
		/**
		 * Bound to the Looper of whichever thread constructs this object; the bitmap is stored on
		 * the bean as bytes, then the adapter is notified, so adapter must already be set.
		 */
		private Handler downloadImageHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bitmap bm = (Bitmap)msg.obj;
				if(bm != null){
					bean.setBackgroundImage(ByteTurnToBitmapUtil.getBytes(bm));
					adapter.notifyDataSetChanged();
				}
			};
		};
	}
}

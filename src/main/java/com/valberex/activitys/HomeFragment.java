/*
 * Fills the home tab from three server requests started when the view is created: banner songs,
 * monthly packages and game entries. Each request runs on its own thread, and its Handler, created
 * on the main thread along with the thread object, puts the results into views and dismisses
 * HomeActivity's shared loading dialog. Game entries with an image URL then start one download
 * thread each, which refreshes the game list when its picture arrives. The three image buttons
 * open sub-pages through HomeActivity.setFragment, and those sub-pages are kept in HomeActivity's
 * static fields.
 */
package com.valberex.activitys;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.valberex.R;
import com.valberex.adapter.GameAdapter;
import com.valberex.adapter.WholeMonthAdapter;
import com.valberex.bean.GameInfoBean;
import com.valberex.bean.MusicBean;
import com.valberex.bean.ResultObject;
import com.valberex.bean.WholeMonthBean;
import com.valberex.service.net.DataService;
import com.valberex.service.net.ImageUtil;
import com.valberex.util.ByteTurnToBitmapUtil;
import com.valberex.util.Logger;
import com.valberex.view.BannerLinearLayout;
import com.valberex.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment implements View.OnClickListener{

	private static final String TAG = "HomeFragment";
	private BannerLinearLayout bannerlayout;
	
	private ImageView home_gequpaihang;
	private ImageView home_cailingpaihang;
	private ImageView home_cailingfenlei;
	
	private ScrollView home_scrollview;
	
	private ListViewInScrollView home_zhuanshubaoyue;
	private ListViewInScrollView home_zhuanshudianbo;
	private WholeMonthAdapter wholeMonthAdapter;
	private GameAdapter gameAdapter;
	
	/**
	 * Inflates the layout, binds the views, starts the three requests and then shows the loading
	 * dialog. The first reply to arrive dismisses the dialog, whichever one it is.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View homeFragmentView = inflater.inflate(R.layout.homefragment, container, false);
		
		bannerlayout = (BannerLinearLayout)homeFragmentView.findViewById(R.id.bannerlayout);
	
		home_gequpaihang = (ImageView)homeFragmentView.findViewById(R.id.home_gequpaihang);
		home_cailingpaihang = (ImageView)homeFragmentView.findViewById(R.id.home_cailingpaihang);
		home_cailingfenlei = (ImageView)homeFragmentView.findViewById(R.id.home_cailingfenlei);
		
		home_scrollview = (ScrollView)homeFragmentView.findViewById(R.id.home_scrollview);
		home_zhuanshubaoyue = (ListViewInScrollView)homeFragmentView.findViewById(R.id.home_zhuanshubaoyue);
		home_zhuanshudianbo = (ListViewInScrollView)homeFragmentView.findViewById(R.id.home_zhuanshudianbo);
		
		home_gequpaihang.setOnClickListener(this);
		home_cailingpaihang.setOnClickListener(this);
		home_cailingfenlei.setOnClickListener(this);
		
		initData();
					
		HomeActivity.startLoadingDialog(getActivity());
		
		return homeFragmentView;
	}
	
	@Override
	public void onClick(View v) {
		// Each sub-page is created once and kept in HomeActivity, so coming back to it reuses the
		// same instance; the page on screen is hidden in favour of it.
		switch (v.getId()) {
			case R.id.home_gequpaihang:
			{
				if(HomeActivity.musicRankFragment == null) {
					HomeActivity.musicRankFragment = new MusicRankFragment();
				}
				
				((HomeActivity)getActivity()).setFragment(HomeActivity.musicRankFragment, HomeActivity.currentFragment);
				break;
			}
			case R.id.home_cailingpaihang:
			{
				if(HomeActivity.ringtoneRankFragment == null) {
					HomeActivity.ringtoneRankFragment = new RingtoneRankFragment();
				}
				
				((HomeActivity)getActivity()).setFragment(HomeActivity.ringtoneRankFragment, HomeActivity.currentFragment);
				break;
			}
			case R.id.home_cailingfenlei:
			{
				if(HomeActivity.ringtoneClassifyFragment == null) {
					HomeActivity.ringtoneClassifyFragment = new RingtoneClassifyFragment();
				}
				
				((HomeActivity)getActivity()).setFragment(HomeActivity.ringtoneClassifyFragment, HomeActivity.currentFragment);
				break;
			}
		}
	}
	
	/**
	 * The banner request asks for page 0 with 10 entries. The other two requests take no
	 * parameters.
	 */
	private void initData() {
		Logger.print(TAG, "发起下载banner请求");
		HashMap<String, String> bannerMap = new HashMap<String, String>();
		bannerMap.put("index", "0");  //第几页
		bannerMap.put("num", "10");    //默认10条
		new BannerMusicThread(getActivity(), bannerMap).start();
		
		new WholeMonthThread(getActivity()).start();
		
		new GameInfoThread(getActivity()).start();
	}
	
	/**
	 * Fetches banner songs with the given paging map and shows them in the banner view.
	 */
	class BannerMusicThread extends Thread {
		private Context mContext;
		private HashMap<String, String> bannerMap;
		private DataService service;
		
		public BannerMusicThread(Context _mContext, HashMap<String, String> _bannerMap) {
			mContext = _mContext;
			bannerMap = _bannerMap;
			service = new DataService();
		}
		
		@Override
		public void run() {
			super.run();
			service.doGetBannerMusic(mContext, bannerHandler, -1, -1, bannerMap);
		}
		
		/**
		 * This field is set when the thread object is constructed on the main thread, so the
		 * handler binds to the main looper and may update views.
		 */
		private Handler bannerHandler =  new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HomeActivity.stopLoadingDialog();
				
				ResultObject ro = (ResultObject)msg.obj;
				// On success ro.data is cast to a list of MusicBean; on failure ro.data is logged
				// as the reason string.
				if(ro.result) {
					ArrayList<MusicBean> bannerBeanList = (ArrayList<MusicBean>)ro.data;
					bannerlayout.setDatas(bannerBeanList);
				}
				else {
					Logger.print(TAG, "获取banner失败， code : " + ro.code + ", 失败原因：" + (String)ro.data);
				}
			}
		};
	}
	
	/**
	 * Downloads one monthly package image off the main thread. A blank or null URL, or a failed
	 * download, sends no message, so the package keeps its current image.
	 */
	class DownloadImageThread extends Thread {
		private Context mContext;
		private WholeMonthBean bean;
		
		public DownloadImageThread(Context _mContext, WholeMonthBean _bean) {
			mContext = _mContext;
			bean = _bean;
		}
		
		@Override
		public void run() {
			super.run();
			Bitmap bitmap = null;
			String url = bean.getImageUrl();
			if(url != null && !"".equals(url.trim())) {
				bitmap = ImageUtil.getBitmap_1(url.trim());
			}
			
			if(bitmap != null) {
				Message msg = new Message();
				msg.obj = bitmap;
				
				downloadImageHandler.sendMessage(msg);
			}
		}
		
		private Handler downloadImageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HomeActivity.stopLoadingDialog();
				
				Bitmap bm = (Bitmap)msg.obj;
				if(bm != null) {
					// Stores the picture as bytes on the package and redraws the list. This relies
					// on wholeMonthAdapter having been set by the monthly package handler.
					bean.setImageBytes(ByteTurnToBitmapUtil.getBytes(bm));
					wholeMonthAdapter.notifyDataSetChanged();
				}
			}
			
		};
	}
	
	class WholeMonthThread extends Thread {
		private Context mContext;
		private DataService service;
		
		public WholeMonthThread(Context _mContext) {
			mContext = _mContext;
			service = new DataService();
		}
		
		@Override
		public void run() {
			super.run();
			service.doGetWholdMonth(mContext, wholeMonthHandler, -1, -1);
		}
		
		private Handler wholeMonthHandler =  new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HomeActivity.stopLoadingDialog();
				
				ResultObject ro = (ResultObject)msg.obj;
				if(ro.result) {
					
					// A new adapter is attached on every successful reply, replacing any earlier
					// one.
					wholeMonthAdapter = new WholeMonthAdapter(getActivity());
					home_zhuanshubaoyue.setAdapter(wholeMonthAdapter);
					
					ArrayList<WholeMonthBean> wholeMonthBeanList = (ArrayList<WholeMonthBean>)ro.data;
					
					wholeMonthAdapter.setList(wholeMonthBeanList);
					
					ArrayList<byte[]> monthByte = new ArrayList<byte[]>();
					
					// The four bundled package pictures are turned into bytes once per reply and
					// shared by all packages.
					Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.baoyue_1);
					monthByte.add(ByteTurnToBitmapUtil.getBytes(bitmap1));
					Bitmap bitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.baoyue_2);
					monthByte.add(ByteTurnToBitmapUtil.getBytes(bitmap2));
					Bitmap bitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.baoyue_3);
					monthByte.add(ByteTurnToBitmapUtil.getBytes(bitmap3));
					Bitmap bitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.baoyue_4);
					monthByte.add(ByteTurnToBitmapUtil.getBytes(bitmap4));
					// The pictures are handed out in turn with i % 4, so six packages get pictures
					// 0, 1, 2, 3, 0, 1.
					for(int i = 0; i < wholeMonthBeanList.size(); i++) {
						WholeMonthBean monthBean = wholeMonthBeanList.get(i);
						monthBean.setImageBytes(monthByte.get(i % 4));
					}
				}
				else {
					Logger.print(TAG, "获取包月失败， code : " + ro.code + ", 失败原因：" + (String)ro.data);
				}
			}
		};
	}
	
	/**
	 * Same pattern as DownloadImageThread, but for a game's home image, and it does not touch the
	 * loading dialog.
	 */
	class DownloadGameImageThread extends Thread {
		private Context mContext;
		private GameInfoBean bean;
		
		public DownloadGameImageThread(Context _mContext, GameInfoBean _bean) {
			mContext = _mContext;
			bean = _bean;
		}
		
		@Override
		public void run() {
			super.run();
			Bitmap bitmap = null;
			String url = bean.getHomeImageUrl();
			if(url != null && !"".equals(url.trim())) {
				bitmap = ImageUtil.getBitmap_1(url.trim());
			}
			
			if(bitmap != null) {
				Message msg = new Message();
				msg.obj = bitmap;
				
				downloadGameImageHandler.sendMessage(msg);
			}
		}
		
		private Handler downloadGameImageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				Bitmap bm = (Bitmap)msg.obj;
				if(bm != null) {
					bean.setHomeImage(ByteTurnToBitmapUtil.getBytes(bm));
					// gameAdapter is always set here, because these threads are started only after
					// gameInfoHandler has assigned it.
					gameAdapter.notifyDataSetChanged();
				}
			}
			
		};
	}
	
	class GameInfoThread extends Thread {
		private Context mContext;
		private DataService service;
		
		public GameInfoThread(Context _mContext) {
			mContext = _mContext;
			service = new DataService();
		}
		
		@Override
		public void run() {
			super.run();
			service.doGetGameInfo(mContext, gameInfoHandler, -1, -1);
		}
		
		private Handler gameInfoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HomeActivity.stopLoadingDialog();
				
				ResultObject ro = (ResultObject)msg.obj;
				if(ro.result) {
					gameAdapter = new GameAdapter(getActivity());
					home_zhuanshudianbo.setAdapter(gameAdapter);
					
					ArrayList<GameInfoBean> gameBeanList = (ArrayList<GameInfoBean>)ro.data;
					
					gameAdapter.setList(gameBeanList);
					
					// One download thread is started per game whose trimmed home image URL is
					// non-empty, so the pictures can arrive in any order.
					for(GameInfoBean gameBean : gameBeanList) {
						if(gameBean.getHomeImageUrl() != null && !"".equals(gameBean.getHomeImageUrl().trim())) {
							new DownloadGameImageThread(getActivity(), gameBean).start();
						}
					}
				}
				else {
					Logger.print(TAG, "获取游戏信息失败， code : " + ro.code + ", 失败原因：" + (String)ro.data);
				}
			}
		};
	}
}

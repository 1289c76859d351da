/*
 * Shows ringtone categories as a row of titles over a ViewPager, with one XListView per category.
 * onCreateView starts GetRingtoneClassifyThread, whose handler stores classifyBeanList and calls
 * setHorizonTitle to build one title TextView and one XListView per category, then request the
 * first category's songs. Song requests go through RingtoneClassifyMusicThread, and
 * ringtoneClassifyHandler treats msg.what as the page index and msg.arg1 as the load type. Titles,
 * lists, categories and view ids are all keyed by the same position, and each listener reaches one
 * from another through it, so they must stay aligned.
 */
package com.valberex.activitys;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberex.R;
import com.valberex.adapter.RingtoneClassifyMusicAdapter;
import com.valberex.adapter.ViewPagerAdapter;
import com.valberex.bean.CategoryBean;
import com.valberex.bean.MusicBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.net.DataService;
import com.valberex.util.Logger;
import com.valberex.view.CursorView;
import com.valberex.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RingtoneClassifyFragment extends Fragment implements ViewPager.OnPageChangeListener, XListView.IXListViewListener,
		View.OnClickListener {
	private static final String TAG = "RingtoneClassifyFragment";

	// xml
	private ImageView ringtoneclassify_fanhui;
	private ImageView ringtoneclassify_sousuo;
	private LinearLayout ringtoneclassify_horizonlayout;
	private CursorView ringtoneclassify_titleline;
	private ViewPager ringtoneclassify_viewpager;

	/**
	 * Stays null until the category request succeeds; onPageSelected, onRefresh and onLoadMore
	 * index into it by page position.
	 */
	private ArrayList<CategoryBean> classifyBeanList;

	/**
	 * title的键是第几个，值是对应的TextView
	 */
	private HashMap<Integer, TextView> horizonTitleMap;
	/**
	 * Position of the title currently shown in yellow; it starts at 0 to match the first title
	 * colored in setHorizonTitle.
	 */
	private int currentIndex;

	/**
	 * One list per category in category order, so a list's position, its view id and its category
	 * index are the same number.
	 */
	private ArrayList<XListView> xListViewList;
	private ViewPagerAdapter viewPageAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ringtoneclassify_fragment = inflater.inflate(R.layout.ringtoneclassifyfragment, null);

		ringtoneclassify_fanhui = (ImageView) ringtoneclassify_fragment.findViewById(R.id.ringtoneclassify_fanhui);
		ringtoneclassify_sousuo = (ImageView) ringtoneclassify_fragment.findViewById(R.id.ringtoneclassify_sousuo);
		ringtoneclassify_horizonlayout = (LinearLayout) ringtoneclassify_fragment
				.findViewById(R.id.ringtoneclassify_horizonlayout);
		ringtoneclassify_titleline = (CursorView) ringtoneclassify_fragment
				.findViewById(R.id.ringtoneclassify_titleline);
		ringtoneclassify_viewpager = (ViewPager) ringtoneclassify_fragment
				.findViewById(R.id.ringtoneclassify_viewpager);

		ringtoneclassify_fanhui.setOnClickListener(this);
		ringtoneclassify_sousuo.setOnClickListener(this);

		// Reset here because setHorizonTitle always colors title 0 as the selected one.
		currentIndex = 0;

		xListViewList = new ArrayList<XListView>();

		// 绑定adapter
		viewPageAdapter = new ViewPagerAdapter(xListViewList);
		ringtoneclassify_viewpager.setAdapter(viewPageAdapter);

		ringtoneclassify_viewpager.setOnPageChangeListener(this);

		Logger.print(TAG, "\u83b7\u53d6\u5f69\u94c3\u5206\u7c7btitle");
		// 发送请求
		new GetRingtoneClassifyThread(getActivity()).start();
		Logger.print(TAG, "\u83b7\u53d6\u5f69\u94c3\u5206\u7c7btitle===");

		return ringtoneclassify_fragment;
	}


	// 设置Title
	private void setHorizonTitle(ArrayList<CategoryBean> nameList) {
		// A null or empty list adds no titles or pages and sends no song request.
		if (nameList != null && !nameList.isEmpty()) {
			// Created only here, so horizonTitleMap is null until categories arrive.
			horizonTitleMap = new HashMap<Integer, TextView>();

			// 加载布局，加入到它的父容器
			addHorizonTitleAndProductListView(nameList);

			// 设置第一个title，黄色
			ColorStateList csl = getActivity().getBaseContext().getResources().getColorStateList(R.color.color_yellow);
			horizonTitleMap.get(0).setTextColor(csl);

			// 设置光标的view数量
			ringtoneclassify_titleline.setCounts(nameList.size());
			// 设置光标的长度
			ringtoneclassify_titleline.setViewWidth(0);
			// 设置ViewPager显示第一个页面
			ringtoneclassify_viewpager.setCurrentItem(0);

			// 发送请求
			// 获取歌曲信息
			int index = 0;
			HashMap<String, String> paramMap = new HashMap<String, String>();
			// Reads the classifyBeanList field, so it must be assigned before this method runs.
			paramMap.put("classid", classifyBeanList.get(index).getId());
			paramMap.put("index", "0");
			paramMap.put("num", "20");
			// Load type 0 makes the handler append to the list's existing, still empty adapter.
			new RingtoneClassifyMusicThread(getActivity(), paramMap, 0, 0).start();

		}
	}

	private void addHorizonTitleAndProductListView(ArrayList<CategoryBean> nameList) {
		for (int i = 0; i < nameList.size(); i++) {
			// 一级title布局
			View viewLayout = LayoutInflater.from(getActivity()).inflate(R.layout.ringtoneclassify_horizsvadapter,
					null);

			TextView view = (TextView) viewLayout.findViewById(R.id.ringtoneclassify_horizsv_name);

			view.setText(nameList.get(i).getName());
			// The id is the page index; the click listener reads it back to switch pages, which
			// then runs onPageSelected.
			view.setId(i);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = v.getId();
					ringtoneclassify_viewpager.setCurrentItem(id);
				}
			});
			// 添加到HorizontalScrollView父控件
			ringtoneclassify_horizonlayout.addView(view);
			horizonTitleMap.put(i, view);


			// 歌曲列表
			XListView createNewXListView = (XListView) LayoutInflater.from(getActivity())
					.inflate(R.layout.ringtoneclassify_listview, null)
					.findViewById(R.id.ringtoneclassify_listview_name);
			RingtoneClassifyMusicAdapter musicAdapter = new RingtoneClassifyMusicAdapter(getActivity());
			createNewXListView.setAdapter(musicAdapter);
			createNewXListView.setXListViewListener(this);
			createNewXListView.setPullLoadEnable(true);
			// onRefresh and onLoadMore read this id back to know which category and list to load.
			createNewXListView.setId(i);

			xListViewList.add(createNewXListView);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Logger.print(TAG, "onPageScrollStateChanged : " + arg0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Logger.print(TAG, "onPageScrolled : position : " + position + ", positionOffset : " + positionOffset
				+ ", positionOffsetPixels : " + positionOffsetPixels);

		// Moves the cursor by the page position plus the fractional offset, so it follows the
		// finger during a swipe.
		ringtoneclassify_titleline.setXY(position, positionOffset);
	}

	@Override
	public void onPageSelected(int index) {
		// Recolors only on a real change: the new title turns yellow, the old one white, then the
		// title row is scrolled to show the new one.
		if (currentIndex != index) {
			// 设置选中的title，黄色
			Resources resource = getActivity().getBaseContext().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.color_yellow);
			horizonTitleMap.get(index).setTextColor(csl);

			ColorStateList csl_white = resource.getColorStateList(R.color.color_white);
			// 改掉当前
			horizonTitleMap.get(currentIndex).setTextColor(csl_white);

			currentIndex = index;
			setTitleToShow(horizonTitleMap.get(currentIndex));
		}

		Logger.print(TAG, "onPageSelected : index : " + index + ", count : "
				+ xListViewList.get(index).getAdapter().getCount());
		// 只有头部和底部两项，说明还没有加载数据
		if (xListViewList.get(index).getAdapter().getCount() == 2) {
			Logger.print(TAG, "index : " + index + ", \u9700\u8981\u6dfb\u52a0\u6570\u636e");
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("classid", classifyBeanList.get(index).getId());
			paramMap.put("index", "0");
			paramMap.put("num", "20");
			new RingtoneClassifyMusicThread(getActivity(), paramMap, index, 0).start();
		}
	}

	@Override
	public void onRefresh(XListView v) {
		Logger.print(TAG, "onRefresh()");
		int index = v.getId();

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("classid", classifyBeanList.get(index).getId());
		paramMap.put("index", "0");
		paramMap.put("num", "20");
		// Load type 1 makes ringtoneClassifyHandler install a new adapter, dropping pages loaded
		// before.
		new RingtoneClassifyMusicThread(getActivity(), paramMap, index, 1).start();
	}

	@Override
	public void onLoadMore(XListView v) {
		Logger.print(TAG, "onLoadMore()");
		int index = v.getId();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("classid", classifyBeanList.get(index).getId());

		// Subtracts the header and footer rows from the count; with 20 songs shown, the count is
		// 22 and the next request starts at index "20".
		int number = xListViewList.get(index).getAdapter().getCount() - 2;
		paramMap.put("index", number + "");
		paramMap.put("num", "20");
		new RingtoneClassifyMusicThread(getActivity(), paramMap, index, 0).start();

	}

	private void onLoaded(XListView currentView) {
		currentView.stopRefresh();
		currentView.stopLoadMore();

		// 重置刷新时间
		SimpleDateFormat simpleDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String stringGMT = simpleDf.format(new Date());
		currentView.setRefreshTime(stringGMT);
	}

	/**
	 * Scrolls the title row when the given title is not fully on screen, moving by the screen
	 * width minus 100 pixels. Example: width 1080, title at x 1050 and 120 wide gives 1170 > 1080,
	 * so it scrolls to scrollX + 980.
	 */
	public void setTitleToShow(View titleView) {
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

		// 设置手机左右滑动
		int[] location = new int[2];
		titleView.getLocationOnScreen(location);

		// 只处理左右滑动，没有处理上下滑动

		if (location[0] + titleView.getWidth() > width || location[0] < 0) {
			// Requires the HorizontalScrollView to be the title's third ancestor; a change in the
			// title layout nesting breaks this cast.
			View parent1 = (View) titleView.getParent();
			View parent2 = (View) parent1.getParent();
			View parent3 = (View) parent2.getParent();
			HorizontalScrollView homeHSV = (HorizontalScrollView) parent3;

			// 大于
			if (location[0] + titleView.getWidth() > width) {
				homeHSV.smoothScrollTo(homeHSV.getScrollX() + (width - 100), location[1]);
			} else {
				// 小于0
				homeHSV.smoothScrollTo(homeHSV.getScrollX() - (width - 100), location[1]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ringtoneclassify_fanhui:
			((HomeActivity) getActivity()).setFragment(HomeActivity.homeFragment, HomeActivity.currentFragment);
			break;
		case R.id.ringtoneclassify_sousuo:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}

	/**
	 * 获取彩铃的title信息
	 */
	class GetRingtoneClassifyThread extends Thread {

		private Context mContext;
		private DataService service;

		public GetRingtoneClassifyThread(Context _mContext) {
			mContext = _mContext;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			Logger.print(TAG, "\u83b7\u53d6\u5f69\u94c3\u5206\u7c7btitle \u53d1\u8d77\u8bf7\u6c42");
			// Passes -1 for what and arg1 because classifyHandler does not read them.
			service.doGetRingtoneClassify(mContext, classifyHandler, -1, -1);
		}

		private Handler classifyHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject) msg.obj;
				if (ro.result) {
					Logger.print(TAG, "\u83b7\u53d6\u5230\u4e86\u5f69\u94c3\u5206\u7c7btitle");
					classifyBeanList = (ArrayList<CategoryBean>) ro.data;
					// 加载模块和XListView
					setHorizonTitle(classifyBeanList);
				} else {
					// On failure only a log is written; no titles or pages are built, so the pager
					// stays empty.
					Logger.print(TAG, "\u83b7\u53d6\u5f69\u94c3\u5206\u7c7b\u5217\u8868title\u4fe1\u606f\u5931\u8d25\uff0ccode \uff1a " + ro.code + ", \u63cf\u8ff0\uff1a" + ro.data);
				}

			}
		};

	}

	/**
	 * 为HorizontalSV添加listview内容 参数_what：对应的XListView的序号
	 *
	 */
	class RingtoneClassifyMusicThread extends Thread {
		private Context mContext;
		private DataService service;

		private HashMap<String, String> paramMap;
		/**
		 * Page index of the target list.
		 */
		private int what;
		/**
		 * Load type: 0 appends to the list's adapter, 1 replaces it.
		 */
		private int arg1;

		public RingtoneClassifyMusicThread(Context _mContext, HashMap<String, String> _paramMap, int _what, int _arg1) {
			mContext = _mContext;
			paramMap = _paramMap;
			what = _what;
			arg1 = _arg1;

			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			service.doGetRingtoneClassifyMusic(mContext, ringtoneClassifyHandler, what, arg1, paramMap);
		}

	}

	/**
	 * Shared by every RingtoneClassifyMusicThread; msg.what selects the list, so an index outside
	 * xListViewList fails here.
	 */
	private Handler ringtoneClassifyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResultObject ro = (ResultObject) msg.obj;
			int index = msg.what;
			int loadType = msg.arg1;
			if (ro.result) {
				ArrayList<MusicBean> beanList = (ArrayList<MusicBean>) ro.data;
				// Type 0 unwraps the header adapter and appends; any other type builds a new
				// adapter, which clears the list before adding.
				if (loadType == 0) {
					// 标准添加
					RingtoneClassifyMusicAdapter musicAdapter = (RingtoneClassifyMusicAdapter) ((HeaderViewListAdapter) xListViewList
							.get(index).getAdapter()).getWrappedAdapter();
					musicAdapter.setLists(beanList);
				} else {
					RingtoneClassifyMusicAdapter musicAdapter = new RingtoneClassifyMusicAdapter(getActivity());
					xListViewList.get(index).setAdapter(musicAdapter);
					musicAdapter.setLists(beanList);
				}
			} else {
				Logger.print(TAG, "\u83b7\u53d6\u5f69\u94c3\u5217\u8868\u4fe1\u606f\u5931\u8d25\uff0ccode \uff1a " + ro.code + ", \u63cf\u8ff0\uff1a" + ro.data);
			}

			// 重置XListView
			onLoaded(xListViewList.get(index));
		}
	};

}

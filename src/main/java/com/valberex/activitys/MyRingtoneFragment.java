/*
 * Shows the user's ringtone list in an XListView and marks which entries are defaults. Creating
 * the view, pulling to refresh and loading more all call
 * CmccCheckAndInitService.startCheckAndInitCmcc with myRingtoneHandler, which branches on what 17
 * and on arg1 15 or 16. Arg1 15 starts GetMyRingtoneThread, whose handler installs or extends a
 * MyRingtoneAdapter. After a first-page load it calls startCheckAndInitCmcc again with arg1 16,
 * which starts GetMyDefaultRingtoneThread to flag default entries in that adapter's state map. The
 * default lookup therefore depends on a list load having installed the adapter first.
 */
package com.valberex.activitys;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.adapter.MyRingtoneAdapter;
import com.valberex.bean.MusicBean;
import com.valberex.bean.MyRingtoneLayoutStateBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.cmcc.CmccCheckAndInitService;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.util.Logger;
import com.valberex.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyRingtoneFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener {

	private static final String TAG = "MyRingtoneFragment";

	private ImageView myringtonefragment_fanhui;
	private ImageView myringtonefragment_sousuo;
	/**
	 * Its adapter is read back as a HeaderViewListAdapter whose wrapped adapter is the
	 * MyRingtoneAdapter holding the loaded ringtones.
	 */
	private XListView myringtonefragment_listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View myringtone_fragment_layout = inflater.inflate(R.layout.myringtonefragment, null);

		myringtonefragment_fanhui = (ImageView) myringtone_fragment_layout.findViewById(R.id.myringtonefragment_fanhui);
		myringtonefragment_sousuo = (ImageView) myringtone_fragment_layout.findViewById(R.id.myringtonefragment_sousuo);
		myringtonefragment_listview = (XListView) myringtone_fragment_layout
				.findViewById(R.id.myringtonefragment_listview);
		myringtonefragment_listview.setXListViewListener(this);
		myringtonefragment_listview.setPullLoadEnable(true);

		// 事件绑定
		myringtonefragment_fanhui.setOnClickListener(this);
		myringtonefragment_sousuo.setOnClickListener(this);

		// 两件事：获取我的彩铃，获取默认的彩铃
		Logger.print(TAG, "\u79fb\u52a8\u7aef\u521d\u59cb\u5316");
		// The dialog opened here is closed by whichever handler ends the chain, including the
		// failure branch of myRingtoneHandler.
		HomeActivity.startLoadingDialog(getActivity());
		// The values 17, 15 and 1 match the what, arg1 and arg2 branch of myRingtoneHandler that
		// requests the first page of 30 from index 0.
		CmccCheckAndInitService.startCheckAndInitCmcc(getActivity(), myRingtoneHandler, null,
				17, 15, 1);
		return myringtone_fragment_layout;
	}
	@Override
	public void onStart() {
		super.onStart();
		Logger.print(TAG, "onStart");
	}

	
	@Override
	public void onResume() {
		super.onResume();
		Logger.print(TAG, "onResume");
	}


	@Override
	public void onRefresh(XListView v) {
		// Same arguments as the initial load, so a pull ends in a new adapter holding a fresh
		// first page.
		CmccCheckAndInitService.startCheckAndInitCmcc(getActivity(), myRingtoneHandler, null,
				17, 15, 1);
	}

	@Override
	public void onLoadMore(XListView v) {
		CmccCheckAndInitService.startCheckAndInitCmcc(getActivity(), myRingtoneHandler, null,
				17, 15, 1);
	}

	/**
	 * Both indicators are stopped whichever one was active, and the label gets the current local
	 * time as yyyy-MM-dd HH:mm:ss.
	 */
	private void onLoaded(XListView currentView) {
		currentView.stopRefresh();
		currentView.stopLoadMore();

		// 重置刷新时间
		SimpleDateFormat simpleDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String stringGMT = simpleDf.format(new Date());
		currentView.setRefreshTime(stringGMT);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * handleMessage runs on that thread, not on a worker.
	 */
	private Handler myRingtoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;

			// msg.obj must be a ResultObject; a false result skips every branch below and goes to
			// the toast and reset.
			ResultObject ro = (ResultObject) msg.obj;
			if (ro.result) {
				if (what == 17) {
					int arg1 = msg.arg1;
					if (arg1 == 15) {
						int arg2 = msg.arg2;
						if (arg2 == 1) {
							// 初始化 请求我的彩铃
							HashMap<String, String> commonInfoMap = BasicInfoInit.getCommonInfo(getActivity());
							HashMap<String, String> paramMap = new HashMap<String, String>();
							paramMap.put("imsi", commonInfoMap.get("imsi"));
							paramMap.put("index", "0");
							paramMap.put("num", "30");
							// arg2 becomes the thread's load type: 1 makes its handler replace the
							// adapter, 0 makes it append.
							new GetMyRingtoneThread(getActivity(), paramMap, arg2).start();

						} else if (arg2 == 0) {
							// 加载更多 请求我的彩铃
							HashMap<String, String> paramMap = new HashMap<String, String>();

							HashMap<String, String> commonInfoMap = BasicInfoInit.getCommonInfo(getActivity());
							MyRingtoneAdapter myAdapter = (MyRingtoneAdapter) (((HeaderViewListAdapter) myringtonefragment_listview
									.getAdapter()).getWrappedAdapter());
							// Uses the wrapped adapter's count minus 2 as the start index; with 30
							// items loaded, the request asks for 30 more from index "28".
							int number = myAdapter.getCount();
							paramMap.put("imsi",
									commonInfoMap.get("imsi"));
							paramMap.put("index", number - 2 + "");
							paramMap.put("num", "30");
							new GetMyRingtoneThread(getActivity(), paramMap, arg2).start();

						}
					} else if (arg1 == 16) {
						// 请求彩铃默认的铃音
						HashMap<String, String> commonInfoMap = BasicInfoInit.getCommonInfo(getActivity());
						HashMap<String, String> paramMap = new HashMap<String, String>();
						paramMap.put("imsi",
								commonInfoMap.get("imsi"));
						paramMap.put("phonenumber", "");
						new GetMyDefaultRingtoneThread(getActivity(), paramMap).start();
					}
				}
			} else {
				// The try keeps a failing toast from skipping the dialog close and list reset that
				// follow.
				try {
					Toast.makeText(getActivity(), "\u5931\u8d25\uff1a" + ro.data, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 关闭加载动画
				HomeActivity.stopLoadingDialog();

				// 重置listview
				onLoaded(myringtonefragment_listview);
			}

		}

	};

	/**
	 * Runs doGetMyRingtone off the caller's thread and applies the result to the list through its
	 * own handler.
	 */
	class GetMyRingtoneThread extends Thread {
		private Context mContext;
		private HashMap<String, String> paramMap;
		private DataService service;

		/**
		 * Load type passed to doGetMyRingtone: 1 for a first page that replaces the adapter, 0 for
		 * a page that is appended.
		 */
		private int arg1;

		public GetMyRingtoneThread(Context _mContext, HashMap<String, String> _paramMap, int _arg1) {
			mContext = _mContext;
			paramMap = _paramMap;

			arg1 = _arg1;

			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			service.doGetMyRingtone(mContext, myDownloadRingtoneHandler, -1, arg1, paramMap);
		}

		/**
		 * Created when the thread object is constructed inside myRingtoneHandler, so it is bound
		 * to that handler's looper and may touch views.
		 */
		private Handler myDownloadRingtoneHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				ResultObject ro = (ResultObject) msg.obj;
				if (ro.result) {
					if (1 == msg.arg1) {
						ArrayList<MusicBean> beanList = (ArrayList<MusicBean>) ro.data;
						// A new adapter discards any earlier pages; setStateMap fills the map that
						// the default-ringtone handler later looks up by music id.
						MyRingtoneAdapter adapter = new MyRingtoneAdapter(getActivity());
						myringtonefragment_listview.setAdapter(adapter);
						adapter.setStateMap(beanList);
						adapter.setList(beanList);

						// Defaults are requested only after a first-page load, through the arg1 16
						// branch of myRingtoneHandler.
						CmccCheckAndInitService.startCheckAndInitCmcc(getActivity(), myRingtoneHandler, null,
								17, 16, -1);

					} else if (msg.arg1 == 0) {
						ArrayList<MusicBean> beanList = (ArrayList<MusicBean>) ro.data;
						MyRingtoneAdapter myAdapter = (MyRingtoneAdapter) ((HeaderViewListAdapter) myringtonefragment_listview
								.getAdapter()).getWrappedAdapter();
						// addStateMap extends the state map, so default lookups can also find
						// entries from appended pages.
						myAdapter.addStateMap(beanList);
						myAdapter.setLists(beanList);
					}
				} else {
					// Every failure result, for either load type, shows the same fixed toast.
					Toast.makeText(getActivity(), "\u5df2\u65e0\u66f4\u591a\u5f69\u94c3", Toast.LENGTH_SHORT).show();
				}

				// 关闭加载动画
				HomeActivity.stopLoadingDialog();

				// 重置listview
				onLoaded(myringtonefragment_listview);
			}
		};

	}

	/**
	 * Fetches the default ringtones and sets the default flag on matching entries of the current
	 * MyRingtoneAdapter.
	 */
	class GetMyDefaultRingtoneThread extends Thread {

		private Context mContext;
		private HashMap<String, String> paramMap;
		private DataService service;

		public GetMyDefaultRingtoneThread(Context _mContext, HashMap<String, String> _paramMap) {
			mContext = _mContext;
			paramMap = _paramMap;

			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			service.doGetMyDefaultRingtone(mContext, myDefaultRingtoneHandler, -1, -1,
					paramMap);
		}

		private Handler myDefaultRingtoneHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				ResultObject ro = (ResultObject) msg.obj;
				if (ro.result) {
					ArrayList<MusicBean> myMusicBeanList = (ArrayList<MusicBean>) ro.data;
					MyRingtoneAdapter myAdapter = (MyRingtoneAdapter) (((HeaderViewListAdapter) myringtonefragment_listview
							.getAdapter()).getWrappedAdapter());
					HashMap<String, MyRingtoneLayoutStateBean> stateMap = myAdapter.getStatesMap();
					for (MusicBean bean : myMusicBeanList) {
						Logger.print(TAG, "\u9ed8\u8ba4\u94c3\u97f3\u4e0d\u4e3anull : " + bean.getMusicId());
						// 默认铃音可能不在已加载的列表中
						MyRingtoneLayoutStateBean state = stateMap.get(bean.getMusicId());
						if (state != null) {
							state.setDefault(true);
						}
						myAdapter.notifyDataSetChanged();
					}
				} else {
					// On failure, ro.data is cast to String for the log.
					Logger.print(TAG, "\u83b7\u53d6\u9ed8\u8ba4\u94c3\u97f3\uff1acode" + ro.code + ", \u539f\u56e0\uff1a" + (String) ro.data);
				}

				// 关闭加载动画
				HomeActivity.stopLoadingDialog();

				// 重置listview
				onLoaded(myringtonefragment_listview);
			}
		};

	}

	@Override
	public void onClick(View v) {
		// The back button swaps HomeActivity to its home fragment; the search button opens
		// SearchActivity.
		int id = v.getId();
		switch (id) {
		case R.id.myringtonefragment_fanhui:
			((HomeActivity) getActivity()).setFragment(HomeActivity.homeFragment, HomeActivity.currentFragment);
			break;
		case R.id.myringtonefragment_sousuo:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}
}

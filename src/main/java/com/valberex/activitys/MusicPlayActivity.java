/*
 * Plays one track from a list passed in by intent, and offers whole-song download, ring download,
 * ringtone ordering and a fee display for that track. setNewMuiscToPlayer either starts and binds
 * PlayerService at once or first asks the Cmcc check service for a listen address, which comes
 * back through playHander and then GetListendAddrThread. Once the service connects, a polling
 * UIUpdateThread feeds positions to mHandler, which moves the seek bar, the time label and the
 * lyric view on the main thread. The static running flag is shared by the poller, the play/pause
 * button and track switching. Most network steps run on a short-lived Thread subclass whose own
 * Handler receives the DataService reply and chains the next step.
 */
package com.valberex.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.bean.BasicPolicyBean;
import com.valberex.bean.ListenBean;
import com.valberex.bean.LrcBean;
import com.valberex.bean.MusicBean;
import com.valberex.bean.MusicPolicyBean;
import com.valberex.bean.ResultObject;
import com.valberex.player.PlayerService;
import com.valberex.service.cmcc.CmccCheckAndInitService;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.service.net.DownloadAPKAndMusicThread;
import com.valberex.util.Logger;
import com.valberex.util.NetUtil;
import com.valberex.view.LyricView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as its own ServiceConnection, player-state listener and click listener, so the service
 * binding, player callbacks and every clickable view all route back into this instance.
 */
public class MusicPlayActivity extends Activity implements ServiceConnection,
		PlayerService.OnMusicStatesListener, View.OnClickListener {

	private static final String TAG = "MusicPlayActivity";

	// 后退的按钮
	private ImageView musicplayactivity_fanhui;

	// 顶部歌曲名称
	private TextView musicplayactivity_gequmingcheng;

	// 选择器按钮
	private LinearLayout musicplayactivity_xuanze;

	// 歌手名称
	private TextView musicplayactivity_geshoumingcheng;

	// 歌词控件
	private LyricView musicplayactivity_geci;

	// 下载的布局
	private LinearLayout musicplayactivity_xiazailayout;

	// 下载全曲
	private LinearLayout musicplayactivity_xiazaiquanqu;

	// 下载振铃
	private LinearLayout musicplayactivity_xiazaizhenling;

	// 订购彩铃
	private LinearLayout musicplayactivity_dinggoucailing;

	// 资费提示
	private LinearLayout musicplayactivity_zifeitishi;

	// 播放布局
	private LinearLayout musicplayactivity_playlayout;

	// 当前播放的时间点
	private TextView musicplayactivity_playtime;

	// 滚动条
	private SeekBar musicplayactivity_seekbar;

	// 总体播放时间
	private TextView musicplayactivity_playtotaltime;

	// 上一首按钮
	private ImageView musicplayactivity_shangyishou;

	// 播放或者暂停按钮
	public static ImageView musicplayactivity_bofangorzanting;

	// 下一首按钮
	private ImageView musicplayactivity_xiayishou;

	// 当前布局的标识，主要是用来标识当前下载或者播放界面
	// 1: 当前下载  2:当前播放
	private int bottomLayoutFlag = 1;

	// 音乐播放的Service对象
	private PlayerService pService;

	// 当前正在播放的音乐
	private MusicBean currentBean;

	// 一个播放列表，用来存放所有的音乐
	private ArrayList<MusicBean> beanList;

	// 当前播放的音乐的位置
	private int currentMusicIndex;

	// 当前线程
	private Thread currentThread;

	/**
	 * Shared playing flag: UIUpdateThread keeps polling while it is true, and the play button
	 * treats true as "playing, so pause". Being static, it is seen by every instance of this
	 * activity.
	 */
	public static boolean running;

	/**
	 * 播放页面的自定义Handler
	 */
	private Handler playHander = new Handler() {

		// Handles two message kinds. what 17 is the reply to a Cmcc check started in this class:
		// arg1 names the follow-up (3 listen address, 20 ringtone order, 30 whole-song download,
		// 29 ring download) and obj holds a ResultObject. what 27 reports a finished or failed
		// download. These codes must match the ones passed to startCheckAndInitCmcc below.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 标识
			int what = msg.what;
			Logger.print(TAG, "获取到了：" + what + "; msg.arg1 : " + msg.arg1);
			// obj is cast for every what value, so any message sent here must carry a ResultObject
			// or null. It is dereferenced only in the 17 and 27 branches.
			ResultObject ro = (ResultObject) msg.obj;
			switch (what) {
			case 17:
				// 获取类型标识
				// 3代表试听地址
				int type = msg.arg1;
				if (ro.result) {
					if (type == 3) {
						// arg2 holds the list index the check was started for. If the user has
						// moved to another track meanwhile, the reply is ignored, so a late answer
						// cannot fetch an address for the wrong song.
						if (msg.arg2 == currentMusicIndex) {
							HashMap<String, String> baiscInfo = BasicInfoInit
									.getCommonInfo(MusicPlayActivity.this);
							HashMap<String, String> paramMap = new HashMap<String, String>();
							paramMap.put("musicid", currentBean.getMusicId());
							paramMap.put("imsi", baiscInfo.get("imsi"));
							// GetListendAddrThread is given the index too and repeats the same
							// staleness test when its own reply arrives.
							GetListendAddrThread gthread = new GetListendAddrThread(
									MusicPlayActivity.this, currentMusicIndex,
									paramMap);
							gthread.start();
						}
					} else if (type == 20) {
						Logger.print(TAG, "初始化成功，去执行订购操作");
						// The bean to order is taken from ro.data rather than from currentBean.
						MusicBean buyBean = (MusicBean) ro.data;
						// 去订购彩铃
						HashMap<String, String> baiscInfo = BasicInfoInit
								.getCommonInfo(MusicPlayActivity.this);
						HashMap<String, String> paramMap = new HashMap<String, String>();
						paramMap.put("musicid", buyBean.getMusicId());
						paramMap.put("imsi", baiscInfo.get("imsi"));
						BuyRingtoneThread ringtone = new BuyRingtoneThread(
								MusicPlayActivity.this, paramMap);
						ringtone.start();
					} else if (type == 30) {
						// 下载全曲歌曲地址
						MusicBean thisMusicBean = (MusicBean) ro.data;
						Logger.print(TAG, "=============初始化成功包月："
								+ thisMusicBean.getMonthId());
						// A blank monthId means the song is not in a monthly package, so the
						// per-download URL is requested directly with type 1. Otherwise
						// CheckWholeMonthThread first asks whether the package is subscribed. The
						// URL thread gets currentBean, while the check gets the bean from ro.data.
						if (thisMusicBean.getMonthId() == null
								|| "".equals(thisMusicBean.getMonthId().trim())) {
							Logger.print(TAG, "初始化成功，下载全曲的下载地址");
							GetDownloadUrlThread gdtTask = new GetDownloadUrlThread(
									MusicPlayActivity.this, currentBean, 1);
							gdtTask.start();
						} else {
							Logger.print(TAG,
									"初始化成功，下载baoyue全曲的下载地址, 检测是否订购了包月");
							CheckWholeMonthThread checkTask = new CheckWholeMonthThread(
									MusicPlayActivity.this, thisMusicBean, 1);
							checkTask.start();
						}
					} else if (type == 29) {
						// 下载振铃地址
						Logger.print(TAG, "初始化成功，获取振铃的下载地址");
						MusicBean thisMusicBean = (MusicBean) ro.data;
						// Same split as the whole-song branch, but with type 2, so the ring URL
						// requests are used further on.
						if (thisMusicBean.getMonthId() == null
								|| "".equals(thisMusicBean.getMonthId().trim())) {
							GetDownloadUrlThread gdtTask = new GetDownloadUrlThread(
									MusicPlayActivity.this, currentBean, 2);
							gdtTask.start();
						} else {
							Logger.print(TAG,
									"初始化成功，下载baoyue振铃的下载地址 检测是否订购了包月");
							CheckWholeMonthThread checkTask = new CheckWholeMonthThread(
									MusicPlayActivity.this, thisMusicBean, 2);
							checkTask.start();
						}
					}
				} else {
					// On a failed check only types 20, 30 and 29 show a toast. Every failure,
					// including type 3, closes the loading dialog that the download buttons open
					// before starting the check.
					if (type == 20) {
						Toast.makeText(MusicPlayActivity.this,
								"订购失败：" + ro.data, Toast.LENGTH_SHORT).show();
					} else if (type == 30 || type == 29) {
						Toast.makeText(MusicPlayActivity.this,
								"下载失败：" + ro.data, Toast.LENGTH_SHORT).show();
					}
					HomeActivity.stopLoadingDialog();
				}
				break;
			case 27:
				// The loading dialog is closed before either outcome is shown.
				HomeActivity.stopLoadingDialog();
				if (ro.result) {
					Toast.makeText(MusicPlayActivity.this,
							"歌曲存放位置：" + ro.data, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MusicPlayActivity.this,
							"歌曲下载失败：" + ro.data, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * requestWindowFeature has to run before setContentView or the platform throws. initView must
	 * come before setListener and initData because both use the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicplayactivity);
		AppApplication application = (AppApplication) getApplication();
		application.addActivity(this);
		// 初始化控件并设置监听器
		initView();
		setListener();
		// 初始化数据
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		musicplayactivity_fanhui = (ImageView) findViewById(R.id.musicplayactivity_fanhui);

		musicplayactivity_gequmingcheng = (TextView) findViewById(R.id.musicplayactivity_gequmingcheng);

		musicplayactivity_xuanze = (LinearLayout) findViewById(R.id.musicplayactivity_xuanze);

		musicplayactivity_geshoumingcheng = (TextView) findViewById(R.id.musicplayactivity_geshoumingcheng);

		musicplayactivity_geci = (LyricView) findViewById(R.id.musicplayactivity_geci);

		musicplayactivity_xiazailayout = (LinearLayout) findViewById(R.id.musicplayactivity_xiazailayout);

		musicplayactivity_xiazaiquanqu = (LinearLayout) findViewById(R.id.musicplayactivity_xiazaiquanqu);
		musicplayactivity_xiazaizhenling = (LinearLayout) findViewById(R.id.musicplayactivity_xiazaizhenling);

		musicplayactivity_dinggoucailing = (LinearLayout) findViewById(R.id.musicplayactivity_dinggoucailing);

		musicplayactivity_zifeitishi = (LinearLayout) findViewById(R.id.musicplayactivity_zifeitishi);

		musicplayactivity_playlayout = (LinearLayout) findViewById(R.id.musicplayactivity_playlayout);

		musicplayactivity_playtime = (TextView) findViewById(R.id.musicplayactivity_playtime);

		musicplayactivity_seekbar = (SeekBar) findViewById(R.id.musicplayactivity_seekbar);

		musicplayactivity_playtotaltime = (TextView) findViewById(R.id.musicplayactivity_playtotaltime);

		musicplayactivity_shangyishou = (ImageView) findViewById(R.id.musicplayactivity_shangyishou);

		// This view sits in a static field, so each new instance overwrites the reference that any
		// other code reads through the class.
		musicplayactivity_bofangorzanting = (ImageView) findViewById(R.id.musicplayactivity_bofangorzanting);

		musicplayactivity_xiayishou = (ImageView) findViewById(R.id.musicplayactivity_xiayishou);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Expects a serializable ArrayList of MusicBean under "musiclist" and a start position
		// under "musicindex" (default 0). The index must fall inside the list, because
		// setNewMuiscToPlayer calls beanList.get with it.
		Intent intent = getIntent();
		beanList = (ArrayList<MusicBean>) intent
				.getSerializableExtra("musiclist");
		currentMusicIndex = intent.getIntExtra("musicindex", 0);

		musicplayactivity_xiazaiquanqu.setOnClickListener(this);
		musicplayactivity_xiazaizhenling.setOnClickListener(this);
		musicplayactivity_dinggoucailing.setOnClickListener(this);
		musicplayactivity_zifeitishi.setOnClickListener(this);
		musicplayactivity_xuanze.setOnClickListener(this);
		// The download row starts visible and the play row hidden, which matches
		// bottomLayoutFlag's initial value of 1.
		musicplayactivity_playlayout.setVisibility(View.GONE);
		musicplayactivity_xiazailayout.setVisibility(View.VISIBLE);

		setNewMuiscToPlayer();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		musicplayactivity_fanhui.setOnClickListener(this);
		musicplayactivity_shangyishou.setOnClickListener(this);
		musicplayactivity_xiayishou.setOnClickListener(this);
		// The play button shows the play icon and stays disabled until onMusicPlayerPrepared
		// reports a duration. Its click listener is attached only there as well.
		musicplayactivity_bofangorzanting.setImageResource(R.drawable.musicplayactivity_bofang);
		musicplayactivity_bofangorzanting.setEnabled(false);
	}

	/**
	 * 设置一个新的当前音乐到播放器中准备播放
	 */
	private void setNewMuiscToPlayer() {
		// Each call re-reads currentBean from the list, so callers change currentMusicIndex first.
		// A view-count request is sent every time a track is loaded, including when the user comes
		// back to the same track.
		currentBean = beanList.get(currentMusicIndex);

		new SendCountThread(this, beanList.get(currentMusicIndex)).start();

		musicplayactivity_gequmingcheng.setText(currentBean.getMusicName());

		musicplayactivity_geshoumingcheng.setText(currentBean.getSingerName());

		// 根据当前音乐是否有地址然后去初始化播放器
		if (currentBean.getLinstenUrl() != null) {// 有地址就去初始化播放器
			// Start, then bind. Starting keeps the service alive apart from the binding, and
			// binding delivers pService through onServiceConnected, which also calls init with the
			// current bean. The null test skips both while a service reference is held.
			if (pService == null) {
				startPlayerService();
				bindPlayerService();
			}

			// 获取歌词
			if (currentBean.getLrcUrl() != null) {
				Logger.print(TAG, "有歌词地址，现在去获取歌词");
				// The lyric thread records currentMusicIndex so that its reply is dropped if the
				// track has changed by then.
				GetLrcThread lrcTask = new GetLrcThread(this, currentMusicIndex);
				lrcTask.start();
			} else {
				musicplayactivity_geci.setText("暂无歌词");
				musicplayactivity_geci.setGravity(Gravity.CENTER);
				musicplayactivity_geci.setTextColor(Color.WHITE);
				musicplayactivity_geci.setTextSize(20);
			}
		} else {// 没有地址就去获取试听地址

			// With no listen URL yet, the check is started with what 17, type 3 and the current
			// index. playHander then starts GetListendAddrThread, whose reply fills in the URL and
			// performs the same service start and lyric fetch as the branch above.
			Logger.print(TAG, "没有试听地址，现在去获取试听地址");
			musicplayactivity_geci.setText("正在获取试听地址，请稍等……");
			musicplayactivity_geci.setGravity(Gravity.CENTER);
			musicplayactivity_geci.setTextColor(Color.WHITE);
			musicplayactivity_geci.setTextSize(20);

			CmccCheckAndInitService.startCheckAndInitCmcc(this, playHander,
					null, 17, 3, currentMusicIndex);
		}

	}

	/**
	 * 开启音乐播放的Service
	 */
	public void startPlayerService() {
		// 开启Service得到一个Service对象
		Intent it = new Intent(this, PlayerService.class);
		startService(it);
	}

	/**
	 * 停止播放Service
	 */
	public void stopPlayerService() {
		Intent it = new Intent(this, PlayerService.class);
		// A started service that is still bound is not destroyed by stopping alone, so callers
		// pair this with unbindPlayerService. onDestroy unbinds first; setNextOrLastMusic stops
		// first.
		stopService(it);
	}

	/**
	 * 绑定音乐播放的Service
	 */
	private void bindPlayerService() {
		Intent it = new Intent(this, PlayerService.class);
		// 绑定Service
		bindService(it, this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 解绑播放Service
	 */
	private void unbindPlayerService() {
		// unbindService throws IllegalArgumentException for a connection that is not registered,
		// so both callers test that pService is set before calling this.
		unbindService(this);
	}

	/**
	 * 用来实现连接Service成功之后的回调
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// 判断返回的binder的类型，根据类型是否正确获得一个自定义类型的binder
		if (service instanceof PlayerService.ServiceBinder) {
			// Only a PlayerService.ServiceBinder is accepted. Any other binder leaves pService
			// null and starts no poller.
			PlayerService.ServiceBinder binder = (PlayerService.ServiceBinder) service;
			// 得到了service的对象
			pService = binder.getService();
			// 给player设置一个监听器，用来接受音乐播放时候的回调事件
			pService.setOnMusicStatesListener(this);
			Logger.print(TAG, "onServiceConnected");
			// 初始化player的前提条件
			pService.init(currentBean);

			// The poller starts here because UIUpdateThread reads pService. running must be true
			// first, or its loop ends at once.
			running = true;
			currentThread = new Thread(new UIUpdateThread());
			currentThread.start();

		}
	}

	/**
	 * 当Service和activity解绑的时候回调的方法
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only logs. pService is not cleared here, so it keeps its old reference after a
		// disconnect.
		Logger.print(TAG, "onServiceDisconnected 解除绑定了");
	}

	@Override
	protected void onDestroy() {
		// Unbinds before stopping, then clears pService. The poller is stopped by clearing
		// running; the interrupt only cuts its current 100 ms sleep short. Exceptions thrown
		// during teardown are printed and swallowed.
		super.onDestroy();
		try {
			if (pService != null) {
				unbindPlayerService();
				stopPlayerService();
				pService = null;
			}
			running = false;

			if (currentThread != null && currentThread.isAlive()) {
				currentThread.interrupt();
			}

			currentThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放器准备完成的回调函数
	 */
	@Override
	public void onMusicPlayerPrepared() {
		// The duration becomes the seek bar maximum, so the positions posted by the poller map
		// straight onto the bar; getStringTime treats both values as milliseconds. A value of -1
		// means no duration and leaves the play button disabled with no seek listener.
		int totalTime = pService.getMusicTime();
		if (totalTime != -1) {
			musicplayactivity_seekbar.setMax(totalTime);
			musicplayactivity_playtotaltime.setText(getStringTime(totalTime));
			musicplayactivity_bofangorzanting
					.setImageResource(R.drawable.musicplayactivity_zanting);
			musicplayactivity_bofangorzanting.setEnabled(true);
			musicplayactivity_bofangorzanting.setOnClickListener(this);

			musicplayactivity_seekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						// Last bar value seen. onProgressChanged also fires for the setProgress
						// calls in mHandler, so this holds the latest value whether the user or
						// the poller set it.
						private int currentProgress;

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							Logger.print(TAG, "当前进度条的位置是：" + currentProgress);
							// Seeking happens only when a drag ends and only if a non-blank listen
							// URL exists. The lyric position moves along when lyrics are loaded.
							if (currentBean.getLinstenUrl() != null
									&& !"".equals(currentBean.getLinstenUrl()
											.trim())) {
								// 停止滑动的时候就是设置一个新的进度信息
								pService.setPlayPosition(currentProgress);
								// 设置新的歌词
								if (musicplayactivity_geci.isHasLrc()) {
									musicplayactivity_geci
											.setProcess(currentProgress);
								}
							}
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							currentProgress = progress;
						}
					});
		}
	}

	/**
	 * 将毫秒时间转换为 mm:ss 格式
	 * 
	 * @param time
	 * @return
	 */
	private String getStringTime(int time) {
		// Splits milliseconds into whole minutes and remaining seconds and pads each to two
		// digits. For example, 125000 gives minutes 2 and seconds 125 % 60 = 5, shown as 02:05.
		// Minutes are not capped, so 6000000 ms shows as 100:00.
		String min = (time / 60000) + "";
		if (min.length() == 0) {
			min = "00";
		} else if (min.length() == 1) {
			min = "0" + min;
		}
		String sec = (time / 1000) % 60 + "";
		if (sec.length() == 0) {
			sec = "00";
		} else if (sec.length() == 1) {
			sec = "0" + sec;
		}
		return min + ":" + sec;
	}

	@Override
	public void onMusicCompletion() {
		// Puts the UI into the paused state: play icon, running false and the poller dropped. The
		// next tap on the button therefore takes the start branch in onClick and restarts polling.
		musicplayactivity_bofangorzanting
				.setImageResource(R.drawable.musicplayactivity_bofang);
		running = false;
		if (currentThread != null) {
			currentThread.interrupt();
			currentThread = null;
		}
		// 设置播放时间为正在播放时间 不然为播放时间就看不出进度条的形式了。
		musicplayactivity_playtime.setText(musicplayactivity_playtime.getText());
	}

	/**
	 * 定时更新UI的子线程
	 */
	class UIUpdateThread implements Runnable {

		/**
		 * Polls the player position every 100 ms on this background thread and posts it as the
		 * what field of an empty message, so mHandler can update views on the main thread. The
		 * lyric index is advanced here and only redrawn there. The loop tests running alone: an
		 * interrupt during sleep is caught and printed, and polling continues.
		 */
		@Override
		public void run() {
			while (running) {
				int time = pService.getCurrentPosition();
				// 如果有歌词也更新歌词界面
				if (musicplayactivity_geci.isHasLrc()) {
					musicplayactivity_geci.updateIndex(time);
				}
				mHandler.sendEmptyMessage(time);
				int sleeptime = 100;
				if (sleeptime == -1) {
					break;
				}
				try {
					Thread.sleep(sleeptime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs on the main thread. msg.what is the playback position from UIUpdateThread, used both as
	 * seek bar progress and as the mm:ss label.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int time = msg.what;
			musicplayactivity_seekbar.setProgress(time);
			musicplayactivity_playtime.setText(getStringTime(time));
			if (musicplayactivity_geci.isHasLrc()) {
				musicplayactivity_geci.invalidate();
			}
		}
	};

	@Override
	public void onMusicPlayerError() {
		// Clears the time labels, the bar and the lyrics, but leaves running and the poller as
		// they are.
		musicplayactivity_playtime.setText("00:00");
		musicplayactivity_seekbar.setProgress(0);
		musicplayactivity_playtotaltime.setText("00:00");

		// 重置歌词
		musicplayactivity_geci.resetLrc();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id for every listener registered in setListener, initData and
		// onMusicPlayerPrepared.
		int id = v.getId();
		switch (id) {
		case R.id.musicplayactivity_fanhui:
			// 关闭当前界面
			finish();
			break;
		case R.id.musicplayactivity_xuanze:
			// Flips bottomLayoutFlag between 1 (download row shown) and 2 (play row shown). Any
			// other value would make this button do nothing.
			if (bottomLayoutFlag == 1) {
				bottomLayoutFlag = 2;
				musicplayactivity_playlayout.setVisibility(View.VISIBLE);
				musicplayactivity_xiazailayout.setVisibility(View.GONE);
			} else if (bottomLayoutFlag == 2) {
				bottomLayoutFlag = 1;
				musicplayactivity_playlayout.setVisibility(View.GONE);
				musicplayactivity_xiazailayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.musicplayactivity_xiazaiquanqu:
			// 下载全曲
			goDownloadProcess(MusicPlayActivity.this, currentBean, 1);
			HomeActivity.startLoadingDialog(MusicPlayActivity.this);
			break;
		case R.id.musicplayactivity_xiazaizhenling:
			// 下载振铃
			goDownloadProcess(MusicPlayActivity.this, currentBean, 2);
			HomeActivity.startLoadingDialog(MusicPlayActivity.this);
			break;
		// Ordering goes straight to the check with type 20 and index -1; this button shows no fee
		// dialog first.
		case R.id.musicplayactivity_dinggoucailing:
			// 订购彩铃
			CmccCheckAndInitService.startCheckAndInitCmcc(MusicPlayActivity.this,
						playHander, currentBean, 17, 20,
						-1);

			break;
		// Type 4 makes createDialog show the plain fee description with a single confirm button
		// that only closes the dialog.
		case R.id.musicplayactivity_zifeitishi:
			// 资费提示
			createDialog(4);
			break;
		// Stops at the first track. Otherwise the index moves before setNextOrLastMusic tears down
		// the old service and loads the new track.
		case R.id.musicplayactivity_shangyishou:
			// 上一首
			if (currentMusicIndex == 0) {
				Logger.print(TAG, "这已经是第一首歌曲了");
				return;
			}
			currentMusicIndex--;
			setNextOrLastMusic();
			break;
		// running is the play state. When true, the tap pauses and drops the poller. When paused
		// without a listen URL, the user is told the address is still being fetched. Otherwise
		// playback resumes with a fresh poller, since the old one was discarded.
		case R.id.musicplayactivity_bofangorzanting:
			// 播放或者暂停
			if (running) {// 正在播放
				musicplayactivity_bofangorzanting
						.setImageResource(R.drawable.musicplayactivity_bofang);
				pService.pause();
				running = false;
				if (currentThread != null && currentThread.isAlive()) {
					currentThread.interrupt();

				}
				currentThread = null;
			} else if (currentBean.getLinstenUrl() == null
					|| "".equals(currentBean.getLinstenUrl().trim())) {// 暂停状态，但是没有试听地址

				Toast.makeText(this, "正在获取试听地址，请稍等……", Toast.LENGTH_SHORT)
						.show();
			} else {
				musicplayactivity_bofangorzanting
						.setImageResource(R.drawable.musicplayactivity_zanting);
				pService.start();
				running = true;
				currentThread = new Thread(new UIUpdateThread());
				currentThread.start();
			}
			break;
		// Stops at the last track, index beanList.size() - 1.
		case R.id.musicplayactivity_xiayishou:
			// 下一首
			if (currentMusicIndex == beanList.size() - 1) {
				Logger.print(TAG, "这已经是最后一首歌曲了");
				return;
			}
			currentMusicIndex++;
			setNextOrLastMusic();
			break;
		}
	}

	/**
	 * 去下载音乐的流程
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param downloadBean
	 *            要下载的音乐信息
	 * @param type
	 *            下载类型 1: 全曲下载 2: 振铃下载
	 */
	private void goDownloadProcess(Context mContext, MusicBean downloadBean,
			int type) {

		// Maps the download type to the check's follow-up code: 1 (whole song) to 30 and 2 (ring)
		// to 29, which playHander's case 17 maps back to 1 and 2. The index is -1 because the
		// download branches do not test arg2.
		if (type == 1) {
			CmccCheckAndInitService.startCheckAndInitCmcc(
					MusicPlayActivity.this, playHander, downloadBean,
					17, 30, -1);
		} else if (type == 2) {
			CmccCheckAndInitService.startCheckAndInitCmcc(
					MusicPlayActivity.this, playHander, downloadBean,
					17, 29, -1);
		}

	}

	/**
	 * 设置一个弹出提示框
	 */
	private void createDownloadDialog(int type, MusicPolicyBean musicPolicyBean) {
		// Builds the fee prompt from the first policy in the list. The list must hold at least one
		// entry, because get(0) is read unconditionally.
		ArrayList<BasicPolicyBean> policyBeanList = musicPolicyBean
				.getPolicyBeanList();
		// 取资费列表中的第一个资费
		BasicPolicyBean policyBean = null;
		for (BasicPolicyBean bean : policyBeanList) {
			if ("11".equals(bean.getBizCode())) { // 按次下载
			}
		}
		policyBean = policyBeanList.get(0);

		// The sale price string is read as hundredths, with a point placed before its last two
		// characters: "5" becomes 0.05元/首, "50" becomes 0.50元/首 and "150" becomes 1.50元/首. A null
		// or blank price shows 暂无.
		String price = policyBean.getSalePrice();
		if (price == null || "".equals(price.trim())) {
			price = "暂无";
		} else {
			if (price.length() == 1) {
				price = "0.0" + price + "元/首";
			} else if (price.length() == 2) {
				price = "0." + price + "元/首";
			} else {
				price = price.substring(0, price.length() - 2) + "."
						+ price.substring(price.length() - 2) + "元/首";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				MusicPlayActivity.this);
		builder.setTitle("资费提示");
		String musicName = "";
		if (type == 1) {
			musicName = "欢迎使用中国移动无线音乐俱乐部彩铃业务" + "\n您将要下载《"
					+ currentBean.getMusicName() + "》全曲：" + "\n歌曲资费：" + price
					+ "\n版权：中国移动";
		} else if (type == 2) {
			musicName = "欢迎使用中国移动无线音乐俱乐部彩铃业务" + "\n您将要下载《"
					+ currentBean.getMusicName() + "》振铃：" + "\n歌曲资费：" + price
					+ "\n版权：中国移动";
		}

		builder.setMessage(musicName);
		// The negative button, labelled as confirm, opens the loading dialog and requests the
		// per-download URL for the same type. A cancel button is added for types 1, 2 and 3.
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				HomeActivity.startLoadingDialog(MusicPlayActivity.this);
				if (type == 1) {
					Toast.makeText(MusicPlayActivity.this,
							"下载全曲:" + currentBean.getMusicName(),
							Toast.LENGTH_SHORT).show();
					// 去下载全曲
					GetDownloadUrlThread thread = new GetDownloadUrlThread(
							MusicPlayActivity.this, currentBean, 1);
					thread.start();
				} else if (type == 2) {
					Toast.makeText(MusicPlayActivity.this,
							"下载振铃:" + currentBean.getMusicName(),
							Toast.LENGTH_SHORT).show();
					// 去下载振铃
					GetDownloadUrlThread thread = new GetDownloadUrlThread(
							MusicPlayActivity.this, currentBean, 2);
					thread.start();
				}

				dialog.dismiss();
			}
		});
		if (type == 1 || type == 2 || type == 3) {
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		builder.show();
	}

	/**
	 * 创建包月菜单
	 * 
	 * @param type
	 * @param musicPolicyBean
	 */
	private void createMonthDownloadDialog(int type,
			MusicPolicyBean musicPolicyBean, MusicBean musicBean) {
		// Same first-policy lookup and price formatting as createDownloadDialog; the text adds a
		// note that the monthly package is not subscribed.
		ArrayList<BasicPolicyBean> policyBeanList = musicPolicyBean
				.getPolicyBeanList();
		// 取资费列表中的第一个资费
		BasicPolicyBean policyBean = null;
		for (BasicPolicyBean bean : policyBeanList) {
			if ("11".equals(bean.getBizCode())) { // 按次下载
			}
		}
		policyBean = policyBeanList.get(0);

		String price = policyBean.getSalePrice();
		if (price == null || "".equals(price.trim())) {
			price = "暂无";
		} else {
			if (price.length() == 1) {
				price = "0.0" + price + "元/首";
			} else if (price.length() == 2) {
				price = "0." + price + "元/首";
			} else {
				price = price.substring(0, price.length() - 2) + "."
						+ price.substring(price.length() - 2) + "元/首";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				MusicPlayActivity.this);
		builder.setTitle("资费提示");
		String musicName = "";
		if (type == 1) {
			musicName = "欢迎使用中国移动无线音乐俱乐部彩铃业务" + "\n您将要下载《"
					+ currentBean.getMusicName() + "》全曲：" + "\n歌曲资费：" + price
					+ "\n版权：中国移动" + "\n您还未订购该包月代码，如果订购了包月代码，您可以免费下载该包月内的所有歌曲。";
		} else if (type == 2) {
			musicName = "欢迎使用中国移动无线音乐俱乐部彩铃业务" + "\n您将要下载《"
					+ currentBean.getMusicName() + "》振铃：" + "\n歌曲资费：" + price
					+ "\n版权：中国移动"
					+ "您还未订购该包月代码，如果订购了包月代码，您可以免费下载该包月内的所有歌曲。";
		}

		builder.setMessage(musicName);
		// Three choices: subscribe through BuyWholeMonthThread, which on success fetches the
		// package URL; download now through GetDownloadUrlThread with currentBean; or cancel. Both
		// action buttons open the loading dialog, and the follow-up handlers close it.
		builder.setNegativeButton("订购包月", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				HomeActivity.startLoadingDialog(MusicPlayActivity.this);
				// 去订购包月
				BuyWholeMonthThread thread = new BuyWholeMonthThread(
						MusicPlayActivity.this, musicBean, type);
				thread.start();
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				HomeActivity.startLoadingDialog(MusicPlayActivity.this);
				if (type == 1) {
					Toast.makeText(MusicPlayActivity.this,
							"下载全曲:" + currentBean.getMusicName(),
							Toast.LENGTH_SHORT).show();
					// 去下载全曲
					GetDownloadUrlThread thread = new GetDownloadUrlThread(
							MusicPlayActivity.this, currentBean, 1);
					thread.start();
				} else if (type == 2) {
					Toast.makeText(MusicPlayActivity.this,
							"下载振铃:" + currentBean.getMusicName(),
							Toast.LENGTH_SHORT).show();
					// 去下载振铃
					GetDownloadUrlThread thread = new GetDownloadUrlThread(
							MusicPlayActivity.this, currentBean, 2);
					thread.start();
				}

				dialog.dismiss();
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * 设置一个弹出提示框
	 */
	private void createDialog(int type) {
		// Uses currentBean.getPrice(), which the listen-address reply fills in, with the same
		// hundredths formatting. A null stop date shows 暂无.
		String price = currentBean.getPrice();
		if (price == null || "".equals(price.trim())) {
			price = "暂无";
		} else {
			if (price.length() == 1) {
				price = "0.0" + price + "元/首";
			} else if (price.length() == 2) {
				price = "0." + price + "元/首";
			} else {
				price = price.substring(0, price.length() - 2) + "."
						+ price.substring(price.length() - 2) + "元/首";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				MusicPlayActivity.this);
		builder.setTitle("资费提示");
		String musicName = "";
		// Type 3 describes a ringtone purchase and adds a cancel button, and its confirm starts
		// the type 20 order check. Any other type, such as 4 from the fee button, is informational
		// only.
		if (type == 3) {
			musicName = new StringBuilder("欢迎使用中国移动无线音乐俱乐部彩铃业务").append("\n您将要购买《")
					.append(currentBean.getMusicName()).append("》彩铃：")
					.append("\n有效期至：")
					.append(currentBean.getStopDate() == null ? "暂无"
							: currentBean.getStopDate()).append("\n彩铃资费：")
					.append(price).append("\n版权：中国移动")
					.append("\n如果您的手机号尚未开通彩铃业务，将自动为您开通中国移动铃音特级会员服务，业务资费按中国移动统一标准。")
					.toString();
		} else {
			musicName = new StringBuilder("欢迎使用中国移动无线音乐俱乐部彩铃业务")
					.append("\n《").append(currentBean.getMusicName())
					.append("》资费说明：").append("\n有效期至：")
					.append(currentBean.getStopDate() == null ? "暂无"
							: currentBean.getStopDate()).append("\n彩铃资费：")
					.append(price).append("\n版权：中国移动").toString();
		}

		builder.setMessage(musicName);
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 3) {
					CmccCheckAndInitService.startCheckAndInitCmcc(MusicPlayActivity.this,
						playHander, currentBean, 17, 20,
						-1);
				}

				dialog.dismiss();
			}
		});
		if (type == 3) {
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		builder.show();
	}

	/**
	 * 设置下一首或者是上一首的方法
	 */
	private void setNextOrLastMusic() {
		// 停止播放
		if (running) {
			musicplayactivity_bofangorzanting
					.setImageResource(R.drawable.musicplayactivity_bofang);
			pService.pause();
		}
		// Order matters. Pause and clear running before interrupting, so the poller ends instead
		// of polling a service that is about to stop. Then stop, unbind and clear pService, so
		// setNewMuiscToPlayer starts and binds a fresh service for the new bean.
		running = false;

		if (currentThread != null && currentThread.isAlive()) {
			currentThread.interrupt();

		}
		currentThread = null;

		// 停止Service
		if (pService != null) {
			stopPlayerService();
			unbindPlayerService();
			pService = null;
		}
		musicplayactivity_playtime.setText("00:00");
		musicplayactivity_seekbar.setProgress(0);
		musicplayactivity_playtotaltime.setText("00:00");

		// 重置歌词
		musicplayactivity_geci.resetLrc();

		// When NetUtil.chargeIsConnection returns false, the method returns after the reset. The
		// new index stays selected, but no service, listen address or lyrics are loaded for it.
		if (!NetUtil.chargeIsConnection(this)) {
			Logger.print(TAG, "检查网络情况");
			return;
		}

		// 播放新的歌曲
		setNewMuiscToPlayer();

	}

	/**
	 * 获取下载地址
	 */
	class GetDownloadUrlThread extends Thread {

		private DataService service;

		private Context mContext;

		private MusicBean musicBean;

		private int type;

		private BasicPolicyBean policyBean;

		public GetDownloadUrlThread(Context _mContext, MusicBean _musicBean,
				int type) {
			mContext = _mContext;
			musicBean = _musicBean;
			this.type = type;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			// Requests the per-download URL with musicId and the imsi value from BasicInfoInit.
			// Type 1 asks for the song URL and any other value for the ring URL. The type is
			// passed to DataService along with the handler, which treats what 1 as a song
			// download.
			HashMap<String, String> baiscInfo = BasicInfoInit
					.getCommonInfo(MusicPlayActivity.this);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("musicId", musicBean.getMusicId());
			paramMap.put("imsi", baiscInfo.get("imsi"));
			if (type == 1) {
				service.doGetSongDownloadURL(mContext, downloadPolicyHandler,
						type, -1, paramMap);
			} else {
				service.doGetRingDownloadURL(mContext, downloadPolicyHandler,
						type, -1, paramMap);
			}

		}

		// 获取下载地址的Handler
		private Handler downloadPolicyHandler = new Handler() {

			// Created in a field initializer, this Handler binds to the looper of the thread that
			// constructs the GetDownloadUrlThread. In this class that is always a main-thread
			// callback, so the handler may show toasts.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading dialog is closed for every reply. On success the URL in ro.data goes
				// to DownloadAPKAndMusicThread with a file name of the song name plus _全曲 or _振铃,
				// together with playHander, whose case 27 reports the saved location or a failure.
				// A failed reply shows nothing more.
				HomeActivity.stopLoadingDialog();
				int what = msg.what;
				ResultObject ro = (ResultObject) msg.obj;
				if (what == 1) {
					// 说明是下载全曲
					if (ro.result) {
						Toast.makeText(MusicPlayActivity.this, "正在下载，请稍等……",
								Toast.LENGTH_LONG).show();
						DownloadAPKAndMusicThread thread = new DownloadAPKAndMusicThread(
								MusicPlayActivity.this, musicBean.getMusicName()
										+ "_全曲", playHander, (String) ro.data, 2);
						thread.start();
					}
				} else {
					// 说明是下载振铃
					if (ro.result) {
						Toast.makeText(MusicPlayActivity.this, "正在下载，请稍等……",
								Toast.LENGTH_LONG).show();
						DownloadAPKAndMusicThread thread = new DownloadAPKAndMusicThread(
								MusicPlayActivity.this, musicBean.getMusicName()
										+ "_振铃", playHander, (String) ro.data, 2);
						thread.start();
					}
				}

			}

		};
	}

	/**
	 * 获取列表策略
	 * 
	 */
	class GetRingAndSongPolicyThread extends Thread {

		private DataService service;

		private Context mContext;

		private MusicBean musicBean;

		private int type;

		public GetRingAndSongPolicyThread(Context _mContext,
				MusicBean _musicBean, int type) {
			mContext = _mContext;
			musicBean = _musicBean;
			this.type = type;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			// Fetches the fee policy list for the song (type 1) or the ring (other types), using
			// the same musicId and imsi parameters.
			if (type == 1) {
				HashMap<String, String> baiscInfo = BasicInfoInit
						.getCommonInfo(MusicPlayActivity.this);
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("musicId", musicBean.getMusicId());
				paramMap.put("imsi", baiscInfo.get("imsi"));
				service.doGetSongPolicy(mContext, policyHandler, type, -1,
						paramMap);
			} else {
				HashMap<String, String> baiscInfo = BasicInfoInit
						.getCommonInfo(MusicPlayActivity.this);
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("musicId", musicBean.getMusicId());
				paramMap.put("imsi", baiscInfo.get("imsi"));
				service.doGetRingPolicy(mContext, policyHandler, type, -1,
						paramMap);
			}
		}

		// 获取列表策略的Handler
		private Handler policyHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HomeActivity.stopLoadingDialog();
				// 获取标识
				int what = msg.what;
				ResultObject ro = (ResultObject) msg.obj;

				// Picks the dialog by whether the bean has a monthly package id: blank goes to
				// createDownloadDialog, otherwise createMonthDownloadDialog with the bean.
				// msg.what is passed on as the dialog type, and failures toast ro.data.
				if (musicBean.getMonthId() == null
						|| "".equals(musicBean.getMonthId())) {
					// 不是包月歌曲
					if (ro.result) {
						createDownloadDialog(what, (MusicPolicyBean) ro.data);
					} else {
						Toast.makeText(mContext, "" + ro.data,
								Toast.LENGTH_LONG).show();
					}
				} else {
					// 是包月歌曲
					if (ro.result) {
						createMonthDownloadDialog(what,
								(MusicPolicyBean) ro.data, musicBean);
					} else {
						Toast.makeText(mContext, "" + ro.data,
								Toast.LENGTH_LONG).show();
					}
				}

			}

		};

	}

	/**
	 * 用来发送浏览量的请求
	 */
	class SendCountThread extends Thread {

		private DataService service;

		private Context mContext;

		private MusicBean bean;

		public SendCountThread(Context _mContext, MusicBean _bean) {
			mContext = _mContext;
			bean = _bean;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			// Fire-and-forget: the count request has no handler, so its outcome is not seen here.
			// The key is music_id, unlike the musicId or musicid keys used by the other requests.
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("music_id", bean.getMusicId());
			service.doSendCount(mContext, paramMap);
		}
	}

	/**
	 * 用来获取当前音乐的试听地址和价格代码的线程 通过Handler回来
	 */
	class GetListendAddrThread extends Thread {

		private DataService service;

		private Context mContext;

		private int index;

		private HashMap<String, String> paramMap;

		public GetListendAddrThread(Context _mContext, int _index,
				HashMap<String, String> _paramMap) {
			mContext = _mContext;
			index = _index;
			paramMap = _paramMap;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			// paramMap was built by playHander with the keys musicid and imsi.
			service.doGetListenAdd(mContext, listenHandler, -1, -1, paramMap);
		}

		// 用来获取试听地址的Handler
		private Handler listenHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject) msg.obj;
				// index is the track this request was made for; replies for a track the user has
				// left are dropped.
				if (index == currentMusicIndex) {
					if (ro.result) {
						ListenBean listenBean = (ListenBean) ro.data;
						// Copies the download count, listen URL, listen count, price, stop date
						// and lyric URL into currentBean. That is the same MusicBean object held
						// in beanList, so a later visit to this track finds these values already
						// set.
						currentBean.setDownloadNumber(listenBean
								.getDownloadNumber());
						currentBean.setLinstenUrl(listenBean.getListenAddress());
						currentBean.setListenNumber(listenBean
								.getListenNumber());
						currentBean.setPrice(listenBean.getPrice());
						currentBean.setStopDate(listenBean.getStopDate());
						currentBean.setLrcUrl(listenBean.getLrcUrl());

						if (currentBean.getLinstenUrl() == null
								|| "".equals(currentBean.getLinstenUrl())) {
						} else {
							Logger.print(TAG, "有试听地址了："
									+ currentBean.getLinstenUrl());
							// 去播放音乐播放器
							if (pService == null) {
								// 去开启播放器服务并且绑定该服务
								startPlayerService();
								bindPlayerService();
							}

							// 获取歌词
							if (currentBean.getLrcUrl() != null) {
								Logger.print(TAG, "有歌词，去获取^^");
								GetLrcThread lrcTask = new GetLrcThread(
										MusicPlayActivity.this,
										currentMusicIndex);
								lrcTask.start();
							} else {
								Logger.print(TAG, "没有歌词的地址");
								musicplayactivity_geci.setText("暂无歌词");
								musicplayactivity_geci
										.setGravity(Gravity.CENTER);
								musicplayactivity_geci.setTextColor(Color.WHITE);
								musicplayactivity_geci.setTextSize(20);
							}
						}
					} else {
						// A failed lookup shows ro.data as text in the lyric view in place of the
						// waiting message.
						Logger.print(TAG, "没有获取到试听地址");
						musicplayactivity_geci.setText("" + ro.data);
						musicplayactivity_geci.setGravity(Gravity.CENTER);
						musicplayactivity_geci.setTextColor(Color.WHITE);
						musicplayactivity_geci.setTextSize(20);
					}
				} else {
					return;
				}

			}
		};
	}

	/**
	 * 用来访问网络获取歌词
	 */
	class GetLrcThread extends Thread {

		private DataService service;

		private Context mContext;

		private int index;

		public GetLrcThread(Context _mContext, int _index) {
			mContext = _mContext;
			index = _index;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			HashMap<String, String> paramMap = new HashMap<String, String>();
			// The lyric URL is read from currentBean when the thread runs, not when it was
			// created.
			paramMap.put("url", currentBean.getLrcUrl());
			service.doGetLrc(mContext, lrcHandler, -1, -1, paramMap);
		}

		// 用来处理歌词的Handler
		private Handler lrcHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject) msg.obj;
				if (index == currentMusicIndex) {
					if (ro.result) {
						Logger.print(TAG, "有歌词，走起歌词 ：" + (pService != null));
						Logger.print(TAG, "我进来了");
						LrcBean lrcBean = (LrcBean) ro.data;
						HashMap<Long, String> lrcMap = lrcBean.getInfos();
						// Lyrics arrive as a Long-keyed map. A null or empty map is treated like a
						// failed fetch and shows 暂无歌词.
						if (lrcMap != null && !lrcMap.isEmpty()) {
							musicplayactivity_geci.setLrc(lrcMap);
						} else {
							musicplayactivity_geci.setText("暂无歌词");
							musicplayactivity_geci.setGravity(Gravity.CENTER);
							musicplayactivity_geci.setTextColor(Color.WHITE);
							musicplayactivity_geci.setTextSize(20);
						}
					} else {
						musicplayactivity_geci.setText("暂无歌词");
						musicplayactivity_geci.setGravity(Gravity.CENTER);
						musicplayactivity_geci.setTextColor(Color.WHITE);
						musicplayactivity_geci.setTextSize(20);
					}
				} else {
					return;
				}

			}
		};
	}

	/**
	 * 去订购彩铃
	 */
	class BuyRingtoneThread extends Thread {

		private DataService service;

		private Context mContext;

		private HashMap<String, String> paramMap;

		public BuyRingtoneThread(Context _mContext,
				HashMap<String, String> _paramMap) {
			mContext = _mContext;
			paramMap = _paramMap;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			// paramMap carries musicid and imsi, built in playHander's type 20 branch.
			service.doBuyRingtone(mContext, ringtoneHandler, -1, -1, paramMap);
		}

		// 用来订购彩铃的Handler
		private Handler ringtoneHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject) msg.obj;
				// A duration of 1 equals Toast.LENGTH_LONG. Result code 302011 gets its own
				// message saying the ringtone is already ordered; other failures show ro.data.
				if (ro.result) {
					Toast.makeText(MusicPlayActivity.this, "订购成功", 1).show();
				} else {
					if (302011 == ro.code) {
						Toast.makeText(MusicPlayActivity.this,
								"该彩铃已经订购" + ro.data, 1).show();
					} else {
						Toast.makeText(MusicPlayActivity.this,
								"订购失败：" + ro.data, 1).show();
					}
				}
			}

		};
	}

	/**
	 * 异步检测是否已订购该包月，已订购则去获取该包月歌曲的下载地址，
	 * 未订购则获取按次下载的地址
	 */
	class CheckWholeMonthThread extends Thread {

		private Context mContext;

		private DataService service;

		private MusicBean musicBean;

		private int type;

		public CheckWholeMonthThread(Context _mContext, MusicBean _musicBean,
				int _type) {
			mContext = _mContext;
			musicBean = _musicBean;
			type = _type;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			HashMap<String, String> basicMap = BasicInfoInit
					.getCommonInfo(MusicPlayActivity.this);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			// Asks whether the package in monthId, sent as baoid, is subscribed for this imsi
			// value.
			paramMap.put("baoid", musicBean.getMonthId());
			paramMap.put("imsi", basicMap.get("imsi"));
			Logger.print(TAG, "检测订购关系 --> 发起请求");
			service.doCheckWholeMonth(mContext, checkHandler, -1, -1, paramMap);
		}

		/**
		 * 用来检测包月的Handler
		 */
		Handler checkHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject) msg.obj;
				// If subscribed, the package URL is fetched for the same type. If not, it falls
				// back to the per-download URL, built from currentBean rather than musicBean. The
				// loading dialog stays open in both cases until the URL handler closes it.
				if (ro.result) {
					// 已订购包月，申请下载包月歌曲
					Logger.print(TAG, "已经订购了包月。获取包月地址");
					DownloadBaoUrlThread thread = new DownloadBaoUrlThread(
							MusicPlayActivity.this, musicBean, type);
					thread.start();
				} else {
					Logger.print(TAG, "还没有订购包月，去获取按次下载的地址。");
					// 获取按次下载的地址
					GetDownloadUrlThread temp = new GetDownloadUrlThread(
							MusicPlayActivity.this, currentBean, type);
					temp.start();
				}
			}
		};

	}

	/**
	 * 用来申请包月的线程
	 */
	class BuyWholeMonthThread extends Thread {

		private Context mContext;

		private MusicBean musicBean;

		private DataService service;

		private int type;

		public BuyWholeMonthThread(Context _mContext, MusicBean _musicBean,
				int _type) {
			mContext = _mContext;
			musicBean = _musicBean;
			type = _type;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			HashMap<String, String> basicMap = BasicInfoInit
					.getCommonInfo(MusicPlayActivity.this);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("baoid", musicBean.getMonthId());
			paramMap.put("imsi", basicMap.get("imsi"));
			service.doBuyWholeMonth(MusicPlayActivity.this,
					wholeMonthHandler, -1, -1, paramMap);
		}

		Handler wholeMonthHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject) msg.obj;
				// On success the loading dialog stays open until DownloadBaoUrlThread's handler
				// closes it; on failure it is closed here.
				if (ro.result) {
					Toast.makeText(MusicPlayActivity.this,
							"包月订购成功，正在获取下载该歌曲的下载地址。", Toast.LENGTH_SHORT)
							.show();

					DownloadBaoUrlThread thread = new DownloadBaoUrlThread(
							MusicPlayActivity.this, musicBean, type);
					thread.start();
				} else {
					Toast.makeText(MusicPlayActivity.this,
							"包月订购失败：" + ro.data, Toast.LENGTH_SHORT)
							.show();
					HomeActivity.stopLoadingDialog();
				}

			}
		};
	}

	/**
	 * 获取包月歌曲的下载地址
	 */
	class DownloadBaoUrlThread extends Thread {

		private Context mContext;

		private MusicBean musicBean;

		private DataService service;

		private int type;

		public DownloadBaoUrlThread(Context _mContext, MusicBean _musicBean,
				int _type) {
			mContext = _mContext;
			musicBean = _musicBean;
			type = _type;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			HashMap<String, String> baiscInfo = BasicInfoInit
					.getCommonInfo(MusicPlayActivity.this);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			// Adds serviceId, set to the bean's monthId, to the musicId and imsi parameters. Type
			// 1 selects the package song URL and any other value the package ring URL.
			paramMap.put("musicId", musicBean.getMusicId());
			paramMap.put("imsi", baiscInfo.get("imsi"));
			paramMap.put("serviceId", musicBean.getMonthId());
			if (type == 1) {
				// 全曲下载
				service.doGetMonthSongDownloadURL(mContext, baoHandler, type,
						-1, paramMap);
			} else {
				// 振铃下载
				service.doGetMonthRingDownloadURL(mContext, baoHandler, type,
						-1, paramMap);
			}
		}

		private Handler baoHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Same handling as downloadPolicyHandler: the dialog is closed on every reply, and
				// a success hands the URL to DownloadAPKAndMusicThread with playHander. A failure
				// shows nothing beyond closing the dialog.
				HomeActivity.stopLoadingDialog();
				int what = msg.what;
				ResultObject ro = (ResultObject) msg.obj;
				if (what == 1) {
					// 包月全曲下载
					if (ro.result) {
						Toast.makeText(MusicPlayActivity.this, "正在下载，请稍等……",
								Toast.LENGTH_LONG).show();
						DownloadAPKAndMusicThread thread = new DownloadAPKAndMusicThread(
								MusicPlayActivity.this, musicBean.getMusicName()
										+ "_全曲", playHander, (String) ro.data, 2);
						thread.start();
					}
				} else {
					// 包月振铃下载
					if (ro.result) {
						Toast.makeText(MusicPlayActivity.this, "正在下载，请稍等……",
								Toast.LENGTH_LONG).show();
						DownloadAPKAndMusicThread thread = new DownloadAPKAndMusicThread(
								MusicPlayActivity.this, musicBean.getMusicName()
										+ "_振铃", playHander, (String) ro.data, 2);
						thread.start();
					}
				}

			}
		};
	}

}

/*
 * A banner made of a BannerGallery and a row of indicator dots, inflated from one layout. Nothing
 * is wired until setDatas runs: it builds one dot per bean, hands the beans to the gallery,
 * registers this view as touch, selection and click listener, and starts a repeating timer. The
 * field position holds the selected index and is the key into pointMap, which keeps the
 * highlighted dot in step with the gallery. Timer ticks are posted to a Handler that advances the
 * gallery. Touches pause the timer and clicks open the play screen for that bean.
 */
package com.valberex.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valberex.R;
import com.valberex.activitys.MusicPlayActivity;
import com.valberex.bean.MusicBean;
import com.valberex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BannerLinearLayout extends LinearLayout implements
		OnItemClickListener, OnTouchListener, OnItemSelectedListener {

	private static final String TAG = "BannerLinearLayout";
	private Context mContext;
	private int position;
	/**
	 * Keys are list indexes 0 to n-1, matching gallery positions.
	 */
	private HashMap<Integer, ImageView> pointMap;
	private LinearLayout banner_layout;
	private BannerGallery banner_gallery;

	/**
	 * Used as both the first delay and the repeat period, in milliseconds.
	 */
	private static final int AUTOTIME = 5000;
	private Timer autoGalleryTimer;
	private AutoTask autoTask;

	public BannerLinearLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public BannerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public BannerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		initData();
		initView();
	}

	private void initView() {
		View layoutView = LayoutInflater.from(mContext).inflate(
				R.layout.bannerlayout, null);
		banner_gallery = (BannerGallery) layoutView
				.findViewById(R.id.banner_gallery);
		banner_layout = (LinearLayout) layoutView
				.findViewById(R.id.banner_layout);

		addView(layoutView);
	}

	private void initData() {
		pointMap = new HashMap<Integer, ImageView>();
		position = 0;
	}
	
	public void setDatas(ArrayList<MusicBean> musicBeanList){
		
		// With no beans there are no dots, no listeners and no timer.
		if(musicBeanList==null || musicBeanList.isEmpty()){
			return;
		}
		
		for(int i=0;i<musicBeanList.size(); i++){
			ImageView point = createPoint(mContext);
			pointMap.put(i, point);
			banner_layout.addView(point);
		}
		
		banner_gallery.setDatas(musicBeanList);
		banner_gallery.setSelection(0);
		banner_gallery.setOnTouchListener(this);
		banner_gallery.setOnItemSelectedListener(this);
		banner_gallery.setOnItemClickListener(this);
		// Dot 0 is lit to match setSelection(0), and position is still 0, so the first
		// onItemSelected clears this dot.
		pointMap.get(0).setImageResource(R.drawable.qiehuan_icon_1);
		
		startAutoTask();
	}
	
	private ImageView createPoint(Context context) {
		ImageView image = new ImageView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		image.setLayoutParams(layoutParams);
		image.setPadding(2, 0, 2, 0);
		image.setImageResource(R.drawable.qiehuan_icon_2);
		return image;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int currentPosition,
			long id) {
		// The old position is cleared before it is overwritten; this relies on position always
		// being a valid key, which holds because it starts at 0 and only takes gallery positions.
		pointMap.get(position).setImageResource(R.drawable.qiehuan_icon_2);
		position = currentPosition;
		pointMap.get(position).setImageResource(R.drawable.qiehuan_icon_1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.print(TAG, "onTouch");
		// Down or move stops the timer, and up restarts it with a fresh five-second delay, so the
		// banner never auto-advances while being dragged.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE ) {
			Logger.print(TAG, "onTouch -- down or move");
			stopAutoTask();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Logger.print(TAG, "onTouch -- up");
			startAutoTask();
		}
		// Returning false lets the gallery still handle the touch for scrolling and clicks.
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if(banner_gallery.getAdapter()!=null && banner_gallery.getAdapter().getCount()>0){
			// The clicked bean alone is sent as a one-element list with index 0.
			MusicBean musicBean = (MusicBean)banner_gallery.getAdapter().getItem(position);
			Logger.print(TAG, "MusicBean : musicName : "+musicBean.getMusicName());
			ArrayList<MusicBean> beanList = new ArrayList<MusicBean>();
			beanList.add(musicBean);
			
			Intent intent = new Intent(mContext, MusicPlayActivity.class);
			intent.putExtra("musiclist", beanList);
			intent.putExtra("musicindex", 0);
			mContext.startActivity(intent);
		}
		
	}
	
	private void startAutoTask() {
		// A cancelled Timer cannot schedule again, which is why stopAutoTask drops it and this
		// method creates a new one.
		if (autoGalleryTimer == null) {
			autoGalleryTimer = new Timer();
		}
		autoTask = new AutoTask();
		autoGalleryTimer.schedule(autoTask, AUTOTIME, AUTOTIME);
	}
	
	private void stopAutoTask() {
		
		if (autoGalleryTimer != null) {
			autoGalleryTimer.cancel();
			autoGalleryTimer = null;
			autoTask = null;
		}
	}
	
	private class AutoTask extends TimerTask {
		@Override
		public void run() {
			// This runs on the Timer's own thread, so it only posts a message; the gallery is
			// changed in the Handler, which is bound to the thread that constructed this layout.
			aotuHandler.sendEmptyMessage(0);
		}
	}
	
	private Handler aotuHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The last item wraps back to 0 with animation; otherwise a simulated right key moves
			// forward one. With 3 beans, position 2 goes to 0.
			if (position == pointMap.size() - 1) {
				banner_gallery.setSelection(0, true);
			} else {
				banner_gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		}
	};
	
}

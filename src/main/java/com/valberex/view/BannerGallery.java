/*
 * A Gallery that turns each fling into a one-item step and fills in banner images in the
 * background. setDatas wraps the list in a BannerAdapter and starts one DownloadImageThread per
 * bean. Each thread fetches its bean's image and hands the bitmap to its Handler. The Handler
 * stores the image bytes on the bean and refreshes the adapter.
 */
package com.valberex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.valberex.adapter.BannerAdapter;
import com.valberex.bean.MusicBean;
import com.valberex.service.net.ImageUtil;
import com.valberex.util.ByteTurnToBitmapUtil;
import com.valberex.util.Logger;

import java.util.ArrayList;

public class BannerGallery extends Gallery{
	
	private static final String TAG = "BannerGallery";
	private Context mContext;
	private BannerAdapter adapter;

	public BannerGallery(Context context) {
		super(context);
		mContext = context;
	}

	public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right (e2 to the right of e1) maps to DPAD_LEFT, which shows the
		// previous item; dragging from x=100 to x=300 steps back one banner.
		int kCode = isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(kCode, null);
		// Returning true consumes the fling, so the default velocity-based scroll across several
		// items never runs.
		return true;
	}
	
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	
	public void setDatas(ArrayList<MusicBean> list){
		adapter = new BannerAdapter(mContext);
		adapter.setList(list);
		setAdapter(adapter);
		// The list must not be null. One thread is started per bean, with no limit on how many run
		// at once.
		for(int i=0; i<list.size(); i++){
			MusicBean bean = list.get(i);
			DownloadImageThread thread = new DownloadImageThread(mContext, bean);
			thread.start();
		}
	}
	
	
	class DownloadImageThread extends Thread{

		private MusicBean bean;
		private Context mContext;
		
		public DownloadImageThread(Context _mContext, MusicBean _bean){
			mContext = _mContext;
			bean = _bean;
		}
		
		@Override
		public void run() {
			super.run();
			
			String url = bean.getImageUrl();
			Logger.print(TAG, "获取banner图片 : "+ url);
			
			Bitmap bitmap = null;
			// A null or blank URL skips the download, so no message is sent and the bean gets no
			// image.
			if(url!=null && !"".equals(url.trim())){
				bitmap = ImageUtil.getBitmap_1(url.trim());
				Logger.print(TAG, "获取banner图片 获取到图片了");
			}
			if(bitmap != null){
				Logger.print(TAG, "获取banner图片 bitmap != null");
				Message msg = new Message();
				msg.obj = bitmap;
				downloadImageHandler.sendMessage(msg);
			}else{
				Logger.print(TAG, "获取banner图片 bitmap == null");
			}
		}
		
		/**
		 * This field is initialized when the thread object is constructed, so the Handler binds to
		 * the looper of the thread that called setDatas, not the download thread.
		 */
		private Handler downloadImageHandler = new Handler(){
			public void handleMessage(Message m) {
				super.handleMessage(m);
				Bitmap bm = (Bitmap)m.obj;
				if(bm != null){
					// The bean in the adapter's list is updated in place, and notifyDataSetChanged
					// makes the gallery redraw it with the new bytes.
					bean.setImageBitmapBytes(ByteTurnToBitmapUtil.getBytes(bm));
					adapter.notifyDataSetChanged();
				}
			}
		};
	}
	
	
}

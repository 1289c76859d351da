/*
 * Binds the user's ringtones to list rows, each of which can expand to show a set-default button
 * and a delete button. Row UI state lives in stateMap, keyed by music id and kept apart from the
 * recycled views, so getView repaints the expanded, default and in-progress looks from it on every
 * bind. setStateMap must run before the first bind, and every listed id needs an entry. A button
 * click goes to CmccCheckAndInitService with what 17 and operation 24 (default) or 25 (delete).
 * myRingtoneOpHandler then starts a worker thread that calls DataService, and that thread's
 * handler updates stateMap or the list and calls notifyDataSetChanged.
 */
package com.valberex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.bean.MusicBean;
import com.valberex.bean.MyRingtoneLayoutStateBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.cmcc.CmccCheckAndInitService;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.util.Logger;
import com.valberex.view.ExpandAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * 我的彩铃适配器
 * 
 *
 */
public class MyRingtoneAdapter extends ArrayListAdapter<MusicBean> {
	
	private static final String TAG = "MyRingtoneAdapter";
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Per-row state keyed by music id: setStateMap replaces it, addStateMap extends it, and
	 * getView, the click listeners and the result handlers read and change it.
	 */
	private HashMap<String, MyRingtoneLayoutStateBean> stateMap;
	
	public MyRingtoneAdapter(Context context){
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		Object obj = getItem(position);
		View view = v;
		if(obj != null){
			ViewHolder viewHolder;
			MusicBean bean = (MusicBean)obj;
		
			// Child views are inflated and looked up only when no recycled view is given;
			// otherwise the holder stored as the view's tag is reused.
			if(view == null){
				view = inflater.inflate(R.layout.myringtoneadapter, null);
				viewHolder = new ViewHolder();
				viewHolder.myringtone_xin = (ImageView) view.findViewById(R.id.myringtone_xin);
				viewHolder.myringtone_gequmingcheng = (TextView)view.findViewById(R.id.myringtone_gequmingcheng);
				viewHolder.myringtone_geshoumingcheng = (TextView)view.findViewById(R.id.myringtone_geshoumingcheng);
				viewHolder.myringtone_jieziriqi = (TextView)view.findViewById(R.id.myringtone_jieziriqi);
				
				viewHolder.mycailing_layout = (LinearLayout)view.findViewById(R.id.mycailing_layout);
				viewHolder.mycailing_moren_btn = (Button)view.findViewById(R.id.mycailing_moren_btn);
				viewHolder.mycailing_shanchu = (Button)view.findViewById(R.id.mycailing_shanchu);
				
				view.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder)view.getTag();
			}

			viewHolder.myringtone_gequmingcheng.setText(bean.getMusicName());
			viewHolder.myringtone_geshoumingcheng.setText(bean.getSingerName());
			viewHolder.myringtone_jieziriqi.setText(bean.getStopDate());
			// The heart is reset to the plain image first because a recycled view may still show
			// the red one from a default row; only the default branch below switches it back.
			viewHolder.myringtone_xin.setImageResource(R.drawable.myringtone_baixin);
			
			/** 每次重用布局时，调整 margin ，隐藏指定布局 */
			MyRingtoneLayoutStateBean currentState = stateMap.get(bean.getMusicId());
			if(currentState.isExtended()){
				RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams)viewHolder.mycailing_layout.getLayoutParams();
				llp.bottomMargin=0;
				viewHolder.mycailing_layout.setVisibility(View.VISIBLE);
			}else{
				RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams)viewHolder.mycailing_layout.getLayoutParams();
				llp.bottomMargin=-64;
				viewHolder.mycailing_layout.setVisibility(View.GONE);
			}

			/** 每次重用，修改按钮状态 , 更新红心状态 */
			if(currentState.isDefault()){
				viewHolder.mycailing_moren_btn.setBackgroundColor(Color.parseColor("#969696"));
				viewHolder.mycailing_moren_btn.setText("设为默认");
				viewHolder.mycailing_moren_btn.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.mycailing_moren_btn.setEnabled(false);
				viewHolder.myringtone_xin.setImageResource(R.drawable.myringtone_hongxin);
			}
			
			else if(currentState.isDefaulting()){
				viewHolder.mycailing_moren_btn.setBackgroundColor(Color.parseColor("#969696"));
				viewHolder.mycailing_moren_btn.setText("处理中");
				viewHolder.mycailing_moren_btn.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.mycailing_moren_btn.setEnabled(false);
			}
			
			else{
				viewHolder.mycailing_moren_btn.setBackgroundColor(Color.parseColor("#CD0000")); // 普通按钮背景色 -> 红色
				viewHolder.mycailing_moren_btn.setText("设为默认");
				viewHolder.mycailing_moren_btn.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.mycailing_moren_btn.setEnabled(true);
			}
			
			/** 每次重用， 修改删除按钮状态 */
			if(currentState.isDeleting()){
				viewHolder.mycailing_shanchu.setBackgroundColor(Color.parseColor("#969696"));
				viewHolder.mycailing_shanchu.setText("处理中");
				viewHolder.mycailing_shanchu.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.mycailing_shanchu.setEnabled(false);
			}else{
				viewHolder.mycailing_shanchu.setBackgroundColor(Color.parseColor("#000000"));
				viewHolder.mycailing_shanchu.setText("删   除");
				viewHolder.mycailing_shanchu.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.mycailing_shanchu.setEnabled(true);
			}
			
			// Listeners are rebuilt on each bind so they carry the bean and position of the row
			// now shown, not those of the view's earlier row.
			viewHolder.mycailing_moren_btn.setOnClickListener(new OnClickSetDefaultListener(mContext, bean ,position));
			viewHolder.mycailing_shanchu.setOnClickListener(new OnClickDeleteListener(mContext, bean ,position));
			
			view.setOnClickListener(new OnClickConvertViewListener(mContext, viewHolder.mycailing_layout , bean));
		}
		return view;
	}	
	

	/**
	 * Replaces the whole map with fresh all-false states, one per bean; a music id listed twice
	 * yields a single entry.
	 */
	public void setStateMap(ArrayList<MusicBean> beanList) {
		stateMap = new HashMap<String, MyRingtoneLayoutStateBean>();
		for(MusicBean bean : beanList){
			MyRingtoneLayoutStateBean stateBean = new MyRingtoneLayoutStateBean(false, false, false, false);
			stateMap.put(bean.getMusicId(), stateBean);
		}
	}
	
	/**
	 * Adds all-false states for appended beans to the existing map, so setStateMap must have run
	 * first; an id already present is overwritten and its state reset.
	 */
	public void addStateMap(ArrayList<MusicBean> beanList) {
		for(MusicBean bean : beanList){
			MyRingtoneLayoutStateBean stateBean = new MyRingtoneLayoutStateBean(false, false, false, false);
			stateMap.put(bean.getMusicId(), stateBean);
		}
	}

	
	/**
	 * 
	 * @return 以 musicId 为键的各条目布局状态
	 */
	public HashMap<String, MyRingtoneLayoutStateBean> getStatesMap() {
		// Returns the live map, so changes a caller makes show on the next bind.
		return stateMap;
	}
	

	/** 点击 convertView ， 使下方布局展开 */
	private class OnClickConvertViewListener implements View.OnClickListener{
		
		private Context mContext;
		private LinearLayout layout;
		private MusicBean bean;
		
		public OnClickConvertViewListener(Context _mContext , LinearLayout _layout , MusicBean _bean){
			this.mContext = _mContext;
			this.layout = _layout;
			this.bean = _bean;
		}
		@Override
		public void onClick(View v) {
			// Only flips the flag and animates this row's footer; notifyDataSetChanged then
			// rebinds, so getView applies the matching margin and visibility.
			MyRingtoneLayoutStateBean stateBean = stateMap.get(bean.getMusicId());
			stateBean.setExtended(!stateBean.isExtended());
			Logger.print(TAG, "布局点击 , extend ： "+stateBean.isExtended()+ ", default : " + stateBean.isDefault());
			ExpandAnimation expandAni = new ExpandAnimation(layout, 1000);
			layout.startAnimation(expandAni);
			notifyDataSetChanged();
		}
	}
	
	
	/** 点击 "删除" 按键 */
    private class OnClickDeleteListener implements View.OnClickListener{
		
		private Context mContext;
		private MusicBean bean;
		private int position;
		
		public OnClickDeleteListener(Context _mContext ,MusicBean _bean , int _position){
			this.mContext = _mContext;
			this.bean = _bean;
			this.position = _position;
		}
		@Override
		public void onClick(View v) {
			Logger.toast(mContext, "我点击了删除的按钮");
			// myRingtoneOpHandler acts only on replies whose what is 17, reading arg1 25 as delete
			// and arg2 as the row position passed here.
			CmccCheckAndInitService.startCheckAndInitCmcc(mContext, myRingtoneOpHandler, bean, 17, 25, position);
		}
	}
	
	
	/** 点击 "设为默认" 按键 */
    private class OnClickSetDefaultListener implements View.OnClickListener{
		
		private Context mContext;
		private MusicBean bean;
		private int position;
		
		public OnClickSetDefaultListener(Context _mContext ,MusicBean _bean , int _position){
			this.mContext = _mContext;
			this.bean = _bean;
			this.position = _position;
		}
		
		@Override
		public void onClick(View v) {
			// Same check as delete, with 24 marking the request as set-default.
			CmccCheckAndInitService.startCheckAndInitCmcc(mContext, myRingtoneOpHandler, bean, 17, 24, position);
		}
	}
	
	/** 校验结果回调：arg1 为操作类型（24 设为默认，25 删除），arg2 为条目位置 */
	private Handler myRingtoneOpHandler = new Handler(){
		// Runs on the thread this handler was created on. A failed check shows a toast with
		// ro.data. A successful reply with what 17 builds an imsi and musicid parameter map from
		// the bean in ro.data and starts the matching worker, and any other what or operation is
		// ignored.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		
			ResultObject ro = (ResultObject) msg.obj;
			if(ro.result){
				if(what == 17){
					MusicBean bean = (MusicBean)ro.data;
					int operation = msg.arg1;
					int position = msg.arg2;
					
					if(operation == 24){
						HashMap<String, String> basicInfo = BasicInfoInit.getCommonInfo(mContext);
						HashMap<String, String> paramMap = new HashMap<String, String>();
						paramMap.put("imsi", basicInfo.get("imsi"));
						paramMap.put("musicid", bean.getMusicId());
						Logger.print(TAG, "-------------------- : "+bean.getMusicId());
						// The worker's constructor runs here, so its result handler is bound to
						// this handler's thread rather than to the worker.
						new SetDefaultRingtoneThread(mContext, paramMap ,bean).start();
						
					}else if(operation == 25){
						HashMap<String, String> basicInfo = BasicInfoInit.getCommonInfo(mContext);
						HashMap<String, String> paramMap = new HashMap<String, String>();
						paramMap.put("imsi", basicInfo.get("imsi"));
						paramMap.put("musicid", bean.getMusicId());
						new DeleteRingtoneThread(mContext, paramMap, bean, position).start();
					}
				}
			}
			else{
				Toast.makeText(mContext, "操作失败："+ro.data, Toast.LENGTH_SHORT).show();
				
			}
		};
	};
	
	
	/** 设置默认 */
	class SetDefaultRingtoneThread extends Thread{
		
		private DataService service;
		private Context mContext;
		private HashMap<String, String> paramMap;
		private MusicBean bean;
		
		public SetDefaultRingtoneThread(Context context , HashMap<String, String> _paramMap , MusicBean _bean){
			this.mContext = context;
			this.paramMap = _paramMap;
			this.bean = _bean;
			this.service = new DataService();
		}
		
		@Override
		public void run() {
			super.run();
			// Runs on the worker; -1, -1 fill the argument slots, and defaultHandler is handed
			// over to receive the result.
			service.doSetDefaultRingtone(mContext, defaultHandler, -1, -1, paramMap);
		}
		
		private Handler defaultHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject)msg.obj;
				
				if(ro.result){
					Toast.makeText(mContext, "设置默认操作成功", Toast.LENGTH_SHORT).show(); 
					
					// On success every entry is rewritten so that only the chosen id is default
					// and all in-progress flags clear; for example, ids A, B, C with B chosen
					// leave B default and A and C not.
					Iterator<String> musicIdIt = stateMap.keySet().iterator();
					while(musicIdIt.hasNext()){
						String musicId = musicIdIt.next();
						MyRingtoneLayoutStateBean currentState = stateMap.get(musicId);
						if(musicId.equals(bean.getMusicId())){
							currentState.setDefault(true);
							currentState.setDefaulting(false);
							continue;
						}
						
						currentState.setDefault(false);
						currentState.setDefaulting(false);
					}
					
					notifyDataSetChanged(); // 设置成功 -> 更新界面
				}else{
					Toast.makeText(mContext, "设置默认操作失败："+ro.data, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	
	
	/** 删除彩铃 */
	class DeleteRingtoneThread extends Thread{
		
		private DataService service;
		private Context mContext;
		private HashMap<String, String> paramMap;
		private MusicBean bean;
		private int position;
		
		public DeleteRingtoneThread(Context context , HashMap<String, String> _paramMap , MusicBean _bean,int _position){
			this.mContext = context;
			this.paramMap = _paramMap;
			this.position = _position;
			this.bean = _bean;
			this.service = new DataService();
		}
		
		@Override
		public void run() {
			super.run();
			service.doDeleteRingtone(mContext, deleteHandler, -1, -1, paramMap);
		}
		
		private Handler deleteHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject)msg.obj;
				
				if(ro.result){
					Toast.makeText(mContext, "删除彩铃操作成功", Toast.LENGTH_SHORT).show();
					
					/** 删除特定位置条目 */
					ArrayList<MusicBean> beanList = getList();
					// Removes the row both by the list index captured when it was bound and by
					// music id, keeping list and map in step; a failed delete changes neither and
					// shows no message.
					beanList.remove(position);
					stateMap.remove(bean.getMusicId());
					notifyDataSetChanged(); // 删除成功 -> 更新界面
					
				}
			}
		};
	}
	

    /**
     * Caches a row's child views in its tag so rebinding skips findViewById.
     */
    public class ViewHolder{
    	/** header */
    	public ImageView myringtone_xin;
    	public TextView myringtone_gequmingcheng;
    	public TextView myringtone_geshoumingcheng;
    	public TextView myringtone_jieziriqi;
    	
    	/** footer */
    	public LinearLayout mycailing_layout;
      	public Button mycailing_moren_btn;
    	public Button mycailing_shanchu;
    }
    
}

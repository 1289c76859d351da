/*
 * Binds the songs of one ringtone category to numbered rows showing name, singer and download
 * count, and opens the player on the tapped song. Each row's click listener hands
 * MusicPlayActivity the adapter's whole list plus the row's index, so playback starts at that song
 * within the category.
 */
package com.valberex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.R;
import com.valberex.activitys.MusicPlayActivity;
import com.valberex.bean.MusicBean;

/**
 * 
 * 铃声分类歌曲适配器
 * 
 *
 */
public class RingtoneClassifyMusicAdapter extends ArrayListAdapter<MusicBean> {

	private Context mContext;
	private LayoutInflater inflater;
	
	public RingtoneClassifyMusicAdapter(Context context){
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		
		Object obj = getItem(position);
		View view = v;
		if(obj != null){
			ViewHolder viewHolder;
			final MusicBean bean = (MusicBean)obj;
			// Child views are looked up once per inflated view and kept in a ViewHolder tag for
			// reuse.
			if(view == null){
				view = inflater.inflate(R.layout.ringtoneclassifyadapter, null);
				viewHolder = new ViewHolder();
				viewHolder.ringtoneclassify_index = (TextView)view.findViewById(R.id.ringtoneclassify_index);
				viewHolder.ringtoneclassify_musicname = (TextView)view.findViewById(R.id.ringtoneclassify_musicname);
				viewHolder.ringtoneclassify_singername = (TextView)view.findViewById(R.id.ringtoneclassify_singername);
				viewHolder.ringtoneclassify_bofang = (ImageView)view.findViewById(R.id.ringtoneclassify_bofang);
				viewHolder.ringtoneclassify_xiazai = (ImageView)view.findViewById(R.id.ringtoneclassify_xiazai);
				viewHolder.ringtoneclassify_number = (TextView)view.findViewById(R.id.ringtoneclassify_number);
				view.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder)view.getTag();
			}
			// The shown number is one-based: position 0 displays 1.
			viewHolder.ringtoneclassify_index.setText(new StringBuilder(String.valueOf(position+1)).toString());
			viewHolder.ringtoneclassify_musicname.setText(bean.getMusicName());
			viewHolder.ringtoneclassify_singername.setText(bean.getSingerName());
			viewHolder.ringtoneclassify_number.setText(bean.getDownloadNumber());
			
			// Set on every bind because a recycled view would otherwise keep a listener holding an
			// earlier row's position; position is final so the listener can capture it.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MusicPlayActivity.class);
					// Passes the current full list, not just this bean, with musicindex pointing
					// at the tapped entry.
					intent.putExtra("musiclist", getList());
					intent.putExtra("musicindex", position);
					mContext.startActivity(intent);
				}
			});
		}
			
		return view;
	}
	
	
	 public class ViewHolder{
    	  public TextView ringtoneclassify_index;
    	  public TextView ringtoneclassify_musicname;
          public TextView ringtoneclassify_singername;
          public ImageView ringtoneclassify_bofang;
          public ImageView ringtoneclassify_xiazai;
          public TextView  ringtoneclassify_number;
      }
	
	
	
	
}

/*
 * Binds ranked ringtones to rows showing rank, name, singer, listen count and download count, and
 * opens MusicPlayActivity on tap. A ViewHolder stored in the view's tag caches the child views.
 * Each bind attaches a fresh click listener carrying the whole list and the row index, so the
 * player starts at the tapped song.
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
 * 铃声排行歌曲适配器
 * 
 *
 */
public class RingtoneRankMusicAdapter extends ArrayListAdapter<MusicBean> {

	private Context mContext;
	private LayoutInflater inflater;
	
	public RingtoneRankMusicAdapter(Context context){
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
			// A view is inflated only when no recycled one arrives; the holder is created first
			// but filled from the new view.
			if(view == null){
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.ringtonerankadapter, null);
				viewHolder.ringtonerank_index = (TextView)view.findViewById(R.id.ringtonerank_index);
				viewHolder.ringtonerank_musicname = (TextView)view.findViewById(R.id.ringtonerank_musicname);
				viewHolder.ringtonerank_singername = (TextView)view.findViewById(R.id.ringtonerank_singername);
				viewHolder.ringtonerank_bofang = (ImageView)view.findViewById(R.id.ringtonerank_bofang);
				viewHolder.ringtonerank_bofangnumber = (TextView)view.findViewById(R.id.ringtonerank_bofangnumber);
				viewHolder.ringtonerank_xiazai = (ImageView)view.findViewById(R.id.ringtonerank_xiazai);
				viewHolder.ringtonerank_xiazainumber = (TextView)view.findViewById(R.id.ringtonerank_xiazainumber);
				view.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder)view.getTag();
			}
			// The rank is the one-based position: position 4 shows 5.
			viewHolder.ringtonerank_index.setText(""+(position+1));
			viewHolder.ringtonerank_musicname.setText(bean.getMusicName());
			viewHolder.ringtonerank_singername.setText(bean.getSingerName());
			viewHolder.ringtonerank_bofangnumber.setText(bean.getListenNumber());
			viewHolder.ringtonerank_xiazainumber.setText(bean.getDownloadNumber());
			
			// The listener is replaced on each bind so the captured position matches the row now
			// shown.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MusicPlayActivity.class);
					// The extras musiclist and musicindex let the player start at the tapped song
					// within the full ranking.
					intent.putExtra("musiclist", getList());
					intent.putExtra("musicindex", position);
					mContext.startActivity(intent);
				}
			});
		}
		return view;
	}

	
	   public class ViewHolder{
	    	  public TextView ringtonerank_index;
	    	  public TextView ringtonerank_musicname;
	          public TextView ringtonerank_singername;
	          public ImageView ringtonerank_bofang;
	          public TextView ringtonerank_bofangnumber;
	          public ImageView ringtonerank_xiazai;
	          public TextView  ringtonerank_xiazainumber;
	    }
	

}

/*
 * Binds each MusicBean from the inherited list to a row showing song and singer names, and makes a
 * tap on a row open MusicPlayActivity with a one-song list holding just that bean. Rows are reused
 * through a ViewHolder kept in the view's tag, so the lookups by id happen only when a row is
 * first inflated.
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

import java.util.ArrayList;

public class WholeMonthMusicAdapter extends ArrayListAdapter<MusicBean>{

	private LayoutInflater inflater;
	private Context mContext;
	
	public WholeMonthMusicAdapter(Context context)
	{
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Object obj = getItem(position);
		ViewHolder myView = null;
		if(obj != null)
		{
			final MusicBean bean = (MusicBean) obj;
			
			// A recycled row already carries its holder in the tag; only a fresh row is inflated
			// and searched by id.
			if(convertView == null)
			{
				myView = new ViewHolder();
				convertView = inflater.inflate(R.layout.wholemonthmusicadapter, null);
				myView.wholemonth_musicname = (TextView)convertView.findViewById(R.id.wholemonth_musicname);
				myView.wholemonth_singername = (TextView)convertView.findViewById(R.id.wholemonth_singername);
				myView.wholemonth_xiazai = (ImageView)convertView.findViewById(R.id.wholemonth_xiazai);
				
				convertView.setTag(myView);
			}
			else
				myView = (ViewHolder)convertView.getTag();
			
			myView.wholemonth_musicname.setText(bean.getMusicName());
			myView.wholemonth_singername.setText(bean.getSingerName());
			// The listener is set on every bind, not only at inflation, because a recycled row
			// must open the bean it shows now rather than the one it first held.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MusicPlayActivity.class);
					ArrayList<MusicBean> beanList = new ArrayList<MusicBean>();
					beanList.add(bean);
					intent.putExtra("musiclist", beanList);
					intent.putExtra("musicindex", 0);
					mContext.startActivity(intent);
				}
			});
			
		}
		return convertView;
	}
	
	public class ViewHolder
	{
		public TextView wholemonth_musicname;
		public TextView wholemonth_singername;
		public ImageView wholemonth_xiazai;
	}
	
}

/*
 * Binds monthly-package items to rows with an image, name and description, and opens
 * WholeMonthActivity for the tapped package. Rows reuse views through a ViewHolder kept in the
 * tag. Each bind attaches a listener that passes the row's bean as the wholemonthbean extra.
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
import com.valberex.activitys.WholeMonthActivity;
import com.valberex.bean.WholeMonthBean;
import com.valberex.util.ByteTurnToBitmapUtil;

/**
 * 
 * 包月产品适配器
 * 
 *
 */
public class WholeMonthAdapter extends ArrayListAdapter<WholeMonthBean> {

	private static final String TAG = "WholeMonthAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	
	public WholeMonthAdapter(Context context){
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		Object beanObj = getItem(position);
		View view = v;
		
		if(beanObj != null){
			ViewHolder holder;
			final WholeMonthBean bean = (WholeMonthBean)beanObj;
			if(view == null){
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.wholemonthadapter , null);			
				holder.image_wholemonth = (ImageView)view.findViewById(R.id.image_wholemonth);
				holder.name_wholemonth = (TextView)view.findViewById(R.id.name_wholemonth);
				holder.discription_wholemonth = (TextView)view.findViewById(R.id.discription_wholemonth);
				holder.go_wholemonth = (ImageView)view.findViewById(R.id.go_wholemonth);
				view.setTag(holder);
			}
			else{
				holder = (ViewHolder)view.getTag();
			}
			// Image bytes are decoded to a bitmap with ByteTurnToBitmapUtil on every bind, and
			// only when the bean has them.
			if(bean.getImageBytes() != null){
				holder.image_wholemonth.setImageBitmap(ByteTurnToBitmapUtil.getBitmap(bean.getImageBytes()));
			}
			holder.name_wholemonth.setText(bean.getMonthName());
			holder.discription_wholemonth.setText(bean.getDescription());
			// Recreated on each bind so the captured final bean is the one this row now shows.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WholeMonthActivity.class);
					// The whole bean goes into the intent under wholemonthbean, rather than an id.
					intent.putExtra("wholemonthbean", bean);
					mContext.startActivity(intent);
				}
			});
		}
		return view;
	}
	
		/**
		 * Holds the row's child views; getView looks up go_wholemonth but never changes it.
		 */
		public final class ViewHolder{
			public ImageView image_wholemonth;
			public TextView name_wholemonth;
			public TextView discription_wholemonth;
			public ImageView go_wholemonth;
		}
}

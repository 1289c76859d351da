/*
 * Fills banner rows for a list of music items, one image per row. getView recycles the row view
 * through a ViewHolder stored as its tag. It stretches the image to the full screen width, with a
 * height tied to the screen height. It then paints either a bitmap decoded from the item's image
 * bytes or a fixed background.
 */
package com.valberex.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valberex.R;
import com.valberex.bean.MusicBean;
import com.valberex.util.ByteTurnToBitmapUtil;
import com.valberex.util.Logger;

/**
 *  首页的Banner广告适配器
 *
 */
public class BannerAdapter extends ArrayListAdapter<MusicBean>{

    private static final String TAG="BannerAdapter";
    
    public BannerAdapter(Context mContext) {
        super(mContext);
    }
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if(convertView==null){
            viewholder=new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bannerdapter, null);
            viewholder.ima = (ImageView) convertView.findViewById(R.id.bannerimage);
            convertView.setTag(viewholder);
        }else{
            viewholder = (ViewHolder) convertView.getTag();
        }

        MusicBean bean=mList.get(position);
        
        // 动态适配屏幕大小
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Screen size is read again on every bind. The width is the full pixel width and the
        // height is 233/800 of the pixel height, multiplied first so integer division loses
        // little: a 1920-pixel-tall screen gives 1920*233/800 = 559.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams mParams = viewholder.ima.getLayoutParams();
        mParams.width = dm.widthPixels;
        mParams.height = (dm.heightPixels * 233) / 800;
        viewholder.ima.setLayoutParams(mParams);
        // With no image bytes the row falls back to the banner_bk drawable, so a row is never left
        // without a background.
        if(bean.getImageBitmapBytes()==null){
        	Logger.print(TAG, "bean.getImageBitmapBytes() == null");
            viewholder.ima.setBackgroundResource(R.drawable.banner_bk);
        }else{
        	Logger.print(TAG, "bean.getImageBitmapBytes() != null");
            BitmapDrawable bmpDraw = new BitmapDrawable(ByteTurnToBitmapUtil.getBitmap(bean.getImageBitmapBytes()));
            viewholder.ima.setBackgroundDrawable(bmpDraw);
        }
        return convertView;
    }
    

    public final class ViewHolder {  
        public ImageView ima;
    }  
    
}

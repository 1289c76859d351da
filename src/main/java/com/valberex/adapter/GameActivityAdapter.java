/*
 * Shows a list of raw image byte arrays as image rows, one per item. Each call inflates a new row,
 * ignoring any recycled view, and sets the image as the view's background, using the
 * gameactivity_1 drawable when an item is null.
 */
package com.valberex.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberex.R;
import com.valberex.util.ByteTurnToBitmapUtil;

/**
 *  游戏详情界面适配器
 *
 */
public class GameActivityAdapter extends ArrayListAdapter<byte[]>{

    public GameActivityAdapter(Context mContext) {
        super(mContext);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.bannerdapter, null);
        ImageView ima = (ImageView) convertView.findViewById(R.id.bannerimage);

        byte[]  imageByte = (byte[]) this.getItem(position);
        if(null == imageByte)
        	ima.setBackgroundResource(R.drawable.gameactivity_1);
        else {
    		// The bytes are decoded through ByteTurnToBitmapUtil and the bitmap is wrapped as a
    		// background drawable.
    		BitmapDrawable bmpDraw = new BitmapDrawable(ByteTurnToBitmapUtil.getBitmap(imageByte));
    		ima.setBackgroundDrawable(bmpDraw);
    	}
        return convertView;
    }

}

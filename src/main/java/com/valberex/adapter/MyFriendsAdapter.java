/*
 * Binds friend contacts to an alphabetically grouped list and acts as a SectionIndexer for it. For
 * each row it shows a letter header only on the first friend of its letter group, then the name.
 * It then branches on whether the friend has any songs. With songs, the row shows the first song
 * and a ringback label, and a tap opens MusicPlayActivity. Without songs, it shows a carrier label
 * chosen from an operator code, and a tap shows a toast. Sections are character codes taken from
 * each friend's sort letters.
 */
package com.valberex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.activitys.MusicPlayActivity;
import com.valberex.bean.FriendsBean;
import com.valberex.bean.MusicBean;
import com.valberex.util.ByteTurnToBitmapUtil;
import com.valberex.view.CircularImage;

import java.util.ArrayList;

/**
 *  好友界面适配器
 *
 */
public class MyFriendsAdapter extends ArrayListAdapter<FriendsBean> implements SectionIndexer {
    
    private Context mContext;
    private LayoutInflater inflater;
    
    public MyFriendsAdapter(Context mContext) {
        super(mContext);
        this.mContext=mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendsBean bean=(FriendsBean) this.getItem(position);
        if(bean!=null){
            ViewHolder viewholder=null;
            if(convertView==null){
                viewholder = new ViewHolder();
                convertView = inflater.inflate(R.layout.myfriendsadapter, null);
                viewholder.myfriends_catalog = (TextView) convertView.findViewById(R.id.myfriends_catalog);               //好友目录
                viewholder.myfriends_touxiang = (CircularImage) convertView.findViewById(R.id.myfriends_touxiang);        //好友头像
                viewholder.myfriends_haoyoumingzi = (TextView) convertView.findViewById(R.id.myfriends_haoyoumingzi);     //好友名字
                viewholder.myfriends_shijian = (TextView) convertView.findViewById(R.id.myfriends_shijian);               //好友彩铃播放时间
                viewholder.myfriends_cailing = (TextView) convertView.findViewById(R.id.myfriends_cailing);               //好友本地彩铃——运营商
                viewholder.myfriends_gequ = (TextView) convertView.findViewById(R.id.myfriends_gequ);                     //好友彩铃歌曲名 & 歌手
                convertView.setTag(viewholder);
            }else{
                viewholder=(ViewHolder) convertView.getTag();
            }
            
            // A header shows only when this row is the first in its section. For sort letters A,
            // B, B, the row at index 2 has section 'B', whose first index is 1, so its header is
            // hidden.
            int section = getSectionForPosition(position);
            if( position == getPositionForSection(section)) {
                viewholder.myfriends_catalog.setVisibility(View.VISIBLE);
                viewholder.myfriends_catalog.setText(bean.getSortLetters());
            }else{
                viewholder.myfriends_catalog.setVisibility(View.GONE);
            }
            
            viewholder.myfriends_haoyoumingzi.setText(bean.getContactName());
            
            // The first song of the list decides the shown text. The whole list is kept final so
            // the click listener can pass it on.
            final ArrayList<MusicBean> newMusicBeanList = bean.getBeanList();
            if(newMusicBeanList != null && !newMusicBeanList.isEmpty()){
            	 MusicBean musicBean = newMusicBeanList.get(0);
                 // 播放时间暂为固定值
                 viewholder.myfriends_shijian.setText("00:48");
                 viewholder.myfriends_cailing.setText("彩铃");
                 viewholder.myfriends_cailing.setBackgroundColor(Color.parseColor("#00ff00"));
                 viewholder.myfriends_gequ.setText(musicBean.getMusicName() + " - " + musicBean.getSingerName());
                 if(bean.getImageByte() == null){
                 	// Math.random()*10 truncates to 0 through 9, so 0 to 4 pick myfriends_user_2
                 	// and 5 to 9 pick myfriends_user_3. This is an even split, drawn again on
                 	// every bind of a friend with no photo.
                 	int i = (int)(Math.random()*10);
                 	if(i<5)
                 		viewholder.myfriends_touxiang.setImageResource(R.drawable.myfriends_user_2);
                 	else
                 		viewholder.myfriends_touxiang.setImageResource(R.drawable.myfriends_user_3);
                 }else{
                     viewholder.myfriends_touxiang.setImageBitmap(ByteTurnToBitmapUtil.getBitmap(bean.getImageByte()));
                 }
                 
                 // Opens the player on the friend's full song list, starting at index 0.
                 convertView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View arg0) {
                         Intent i = new Intent(mContext, MusicPlayActivity.class);
                         i.putExtra("musiclist", newMusicBeanList);
                         i.putExtra("musicindex", 0);
                         mContext.startActivity(i);
                     }
                 });
            }else{
                viewholder.myfriends_shijian.setText("");
                viewholder.myfriends_gequ.setText("");
                // Operator codes 0, 1 and 2 map to the three carrier labels, and any other value
                // gets the unrecognized-carrier label. All four branches set white text.
                if(0 == bean.getOperator()){
                	viewholder.myfriends_cailing.setText("中国移动");
                	viewholder.myfriends_cailing.setBackgroundColor(Color.parseColor("#4876FF"));
                	viewholder.myfriends_cailing.setTextColor(Color.parseColor("#ffffff"));
                }else if(1 == bean.getOperator()){
                	viewholder.myfriends_cailing.setText("中国电信");
                	viewholder.myfriends_cailing.setBackgroundColor(Color.parseColor("#A3A3A3"));
                	viewholder.myfriends_cailing.setTextColor(Color.parseColor("#ffffff"));
                }else if(2 == bean.getOperator()){
                	viewholder.myfriends_cailing.setText("中国联通");
                	viewholder.myfriends_cailing.setBackgroundColor(Color.parseColor("#A3A3A3"));
                	viewholder.myfriends_cailing.setTextColor(Color.parseColor("#ffffff"));
                }else{
                	viewholder.myfriends_cailing.setText("未识别运营商");
                	viewholder.myfriends_cailing.setBackgroundColor(Color.parseColor("#A3A3A3"));
                	viewholder.myfriends_cailing.setTextColor(Color.parseColor("#ffffff"));
                }
                
                if(bean.getImageByte() == null) {
                	viewholder.myfriends_touxiang.setImageResource(R.drawable.myfriends_user_1);
                } else {
                    viewholder.myfriends_touxiang.setImageBitmap(ByteTurnToBitmapUtil.getBitmap(bean.getImageByte()));
                }
                
                // Friends without songs get only a toast saying the user has not yet enabled the
                // ringback service.
                convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Toast.makeText(mContext, "该用户尚未开通彩铃业务", Toast.LENGTH_SHORT).show();
					}
				});
            }
            

        }
        return convertView;
    }
    
    
    public class ViewHolder {
        public TextView myfriends_catalog;          //好友目录
        public CircularImage myfriends_touxiang;       //好友头像
        public TextView myfriends_haoyoumingzi;     //好友名字
        public TextView myfriends_shijian;          //好友彩铃播放时间
        public TextView myfriends_cailing;          //好友本地彩铃——运营商
        public TextView myfriends_gequ;                //好友彩铃歌曲名 & 歌手
    }

	/**
	 * No section labels are supplied. getView uses only the position and section lookups below.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
        // A linear scan for the first item whose upper-cased sort letters start with the given
        // character code. It returns -1 when none matches, and getView calls it once per row, so
        // the cost per row grows with the list size.
        for (int i = 0; i < getCount(); i++) {  
            String sortStr = ((FriendsBean)getList().get(i)).getSortLetters();  
            char firstChar = sortStr.toUpperCase().charAt(0);  
            if (firstChar == section) {  
                return i;  
            }  
        }  
        return -1;  
	}

	@Override
	public int getSectionForPosition(int position) {
        // Returns the raw first character of the sort letters as the section. A null or empty
        // string throws here and in getPositionForSection, so every item needs at least one sort
        // letter.
        return ((FriendsBean)getList().get(position)).getSortLetters().charAt(0);  
	}

}

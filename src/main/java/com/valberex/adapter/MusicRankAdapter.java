/*
 * Binds ranking-list items to rows that show the list's name, its play count and up to three of
 * its top songs, and opens the ranking's detail screen on tap. getView recycles rows through a
 * ViewHolder in the view tag, reads the item's song list and formats the first entries as numbered
 * lines. The click listener sends the whole ranking bean to MusicRankChildActivity under the key
 * "rankbean".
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
import com.valberex.activitys.MusicRankChildActivity;
import com.valberex.bean.MusicBean;
import com.valberex.bean.MusicRankBean;

import java.util.ArrayList;

/**
 *  排行榜界面适配器
 *
 */
public class MusicRankAdapter extends ArrayListAdapter<MusicRankBean>  {
    
    /**
     * Context kept for inflating rows and for starting the detail activity from the click
     * listener.
     */
    private Context mContext;
    private LayoutInflater inflater;
    
    public MusicRankAdapter(Context mContext) {
        super(mContext);
        this.mContext=mContext;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Null items are returned without binding, and convertView may then still be null.
        final MusicRankBean bean = (MusicRankBean) this.getItem(position);
        if( bean !=null){
            ViewHolder viewholder;
            if(convertView==null){
                convertView = inflater.inflate(R.layout.musicrankadapter, null);
                viewholder=new ViewHolder();
                
                viewholder.musicrank_background = (ImageView) convertView.findViewById(R.id.musicrank_background);          //排行榜背景图片
                viewholder.musicrank_rankname = (TextView) convertView.findViewById(R.id.musicrank_rankname);               //排行榜名称
                viewholder.musicrank_ranknumber = (TextView) convertView.findViewById(R.id.musicrank_ranknumber);            //排行榜播放次数
                viewholder.musicrank_music_1 = (TextView) convertView.findViewById(R.id.musicrank_music_1);                 //排行榜第一条热歌
                viewholder.musicrank_music_2 = (TextView) convertView.findViewById(R.id.musicrank_music_2);                 //排行榜第二条热歌
                viewholder.musicrank_music_3 = (TextView) convertView.findViewById(R.id.musicrank_music_3);                 //排行榜第三条热歌
                
                convertView.setTag(viewholder);
            }else{
                viewholder = (ViewHolder) convertView.getTag();
            }
            
            viewholder.musicrank_rankname.setText(bean.getRankName());
            viewholder.musicrank_ranknumber.setText(bean.getRankPlayNumber());
            
            // Only the first three songs are ever shown, and a null or empty list sets none of the
            // song lines.
            ArrayList<MusicBean> values = bean.getMusicBeanList();
            if(values !=null && values.size() > 0){
                // The list size picks how many lines to fill: three or more fills all three, two
                // fills lines one and two, and one fills only the first.
                if(values.size()>=3){
                    MusicBean bean1 = values.get(0);
                    // Each line joins the rank, the song name and the singer with " -- ", for
                    // example "1 Song -- Singer" for the first entry.
                    String str1 = "1 "+bean1.getMusicName()+" -- "+bean1.getSingerName();
                    viewholder.musicrank_music_1.setText(str1);
                    MusicBean bean2 = values.get(1);
                    String str2 = "2 "+bean2.getMusicName()+" -- "+bean2.getSingerName();
                    viewholder.musicrank_music_2.setText(str2);
                    MusicBean bean3 = values.get(2);
                    String str3 = "3 "+bean3.getMusicName()+" -- "+bean3.getSingerName();
                    viewholder.musicrank_music_3.setText(str3);
                }else if(values.size()==2){
                    MusicBean bean1 = values.get(0);
                    String str1 = "1 "+bean1.getMusicName()+" -- "+bean1.getSingerName();
                    viewholder.musicrank_music_1.setText(str1);
                    MusicBean bean2 = values.get(1);
                    String str2 = "2 "+bean2.getMusicName()+" -- "+bean2.getSingerName();
                    viewholder.musicrank_music_2.setText(str2);
                }else{
                    MusicBean bean1 = values.get(0);
                    String str1 = "1 "+bean1.getMusicName()+" -- "+bean1.getSingerName();
                    viewholder.musicrank_music_1.setText(str1);
                }
            }
            // The listener is set on each bind so a reused row opens the ranking it now displays
            // rather than the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(mContext,MusicRankChildActivity.class);
                    i.putExtra("rankbean", bean);
                    mContext.startActivity(i);
                }
            });
        }
        return convertView;
    }
    
    /**
     * Holds the row's views, looked up once at inflation so later binds skip findViewById.
     */
    public class ViewHolder {
        public ImageView musicrank_background;          //排行榜背景图片
        public TextView musicrank_rankname;               //排行榜名称
        public TextView musicrank_ranknumber;            //排行榜播放次数
        public TextView musicrank_music_1;                 //排行榜第一条热歌
        public TextView musicrank_music_2;                 //排行榜第二条热歌
        public TextView musicrank_music_3;                 //排行榜第三条热歌
    }

}

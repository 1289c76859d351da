/*
 * Binds game items to rows that show an icon and a description, and opens the game screen when a
 * row is tapped. getView reuses rows through a ViewHolder kept in the view's tag. It fills each
 * field from the item or from a default resource. It then attaches a click listener that passes
 * the bound item to GameActivity.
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
import com.valberex.activitys.GameActivity;
import com.valberex.bean.GameInfoBean;
import com.valberex.util.ByteTurnToBitmapUtil;

/**
 *  首页游戏区适配器
 *
 */
public class GameAdapter extends ArrayListAdapter<GameInfoBean>{
    
    private static final String TAG="GameAdapter";
    /**
     * Context kept for inflating rows and for starting GameActivity from the click listener.
     */
    private Context mContext;
    private LayoutInflater inflater;
    
    
    public GameAdapter(Context mContext) {
        super(mContext);
        this.mContext=mContext;
        this.inflater = LayoutInflater.from(mContext);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item skips all binding and returns convertView as passed, which is null when
        // there is no recycled view.
        final GameInfoBean bean=(GameInfoBean) this.getItem(position);
        if(bean!=null){
            ViewHolder viewholder = null;
            if(convertView==null){
                viewholder=new ViewHolder();
                convertView = inflater.inflate(R.layout.gameadapter, null);
                viewholder.gameimage_home = (ImageView) convertView.findViewById(R.id.gameimage_home);       //游戏图标
                viewholder.gamedesc_home= (TextView) convertView.findViewById(R.id.gamedesc_home);          //游戏描述
                convertView.setTag(viewholder);
            }else{
                viewholder = (ViewHolder) convertView.getTag();
            }
            
            // Missing icon bytes show game_default and a missing description shows the
            // home_game_detail string, so a recycled row never keeps the previous item's icon or
            // text.
            if(bean.getHomeImage()!=null){
                viewholder.gameimage_home.setImageBitmap(ByteTurnToBitmapUtil.getBitmap(bean.getHomeImage()));
            }else{
                viewholder.gameimage_home.setImageResource(R.drawable.game_default);
            }
            if(bean.getAppDesc()==null){
                viewholder.gamedesc_home.setText(R.string.home_game_detail);
            }else{
                viewholder.gamedesc_home.setText(bean.getAppDesc());
            }
            // The listener is replaced on every bind so a recycled row opens the item it now
            // shows. The bean goes into the extra keyed "game", which putExtra accepts only for
            // Serializable or Parcelable types.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(mContext,GameActivity.class);
                    i.putExtra("game",bean);
                    mContext.startActivity(i);
                }
            });
        }
        return convertView;
    }
    

    public final class ViewHolder {
        public ImageView gameimage_home;        //游戏图标
        public TextView gamedesc_home;          //游戏描述
    }
    
}

/*
 * Shows four ringtone ranking lists as pages of a ViewPager, with four tab labels and a sliding
 * cursor above them. Each list is an XListView whose view id equals its page index, and that index
 * picks both the list in xListViewList and the typeid sent to the server. Every request runs on a
 * new RingtoneRankMusicThread, which gives DataService the shared ringtoneRankHandler together
 * with the list index and a load type. The handler reads these back from msg.what and msg.arg1,
 * then fills or replaces that list's adapter and stops its pull indicators. Only page 0 is fetched
 * at start; each other page is fetched the first time it is selected while still empty.
 */
package com.valberex.activitys;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.R;
import com.valberex.adapter.RingtoneRankMusicAdapter;
import com.valberex.adapter.ViewPagerAdapter;
import com.valberex.bean.MusicBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.net.DataService;
import com.valberex.util.Logger;
import com.valberex.view.CursorView;
import com.valberex.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description: 铃声排行Fragment
 */
public class RingtoneRankFragment extends Fragment implements ViewPager.OnPageChangeListener, XListView.IXListViewListener, View.OnClickListener {

    private static final String TAG = "RingtoneRankFragment";
    
    private ImageView ringtonerank_fanhui;        // 返回的按钮
    private ImageView ringtonerank_sousuo;        // 搜索的按钮
    /**
     * Tab labels in page order; onCreateView adds exactly four, and setDataAndView overwrites
     * their ids with 0 to 3 so that a click maps straight to a page.
     */
    private ArrayList<TextView> ringtonerank_btnList;
    private CursorView ringtonerank_titleline;
    private ViewPager ringtonerank_viewpager;
    private ViewPagerAdapter viewPageAdapter;   // viewPager的适配器
    /**
     * Position i holds the list whose id is i, which the handler relies on when it uses msg.what
     * as a position in this list.
     */
    private ArrayList<XListView> xListViewList; // 4个listview 的集合
    
    /**
     * Maps a page index to the typeid request parameter; page 2, for example, sends typeid 2.
     */
    private int[] classId = {0, 1, 2, 3};
    /**
     * Page whose tab is currently highlighted; onPageSelected uses it to reset the old tab to
     * white before highlighting the new one.
     */
    private int currentIndex;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.ringtonerankfragment, null);
        ringtonerank_fanhui = (ImageView) layoutView.findViewById(R.id.ringtonerank_fanhui);
        ringtonerank_sousuo = (ImageView) layoutView.findViewById(R.id.ringtonerank_sousuo);
        ringtonerank_btnList = new ArrayList<TextView>();
        ringtonerank_btnList.add((TextView) layoutView.findViewById(R.id.ringtonerank_zuixincailing));
        ringtonerank_btnList.add((TextView) layoutView.findViewById(R.id.ringtonerank_zuiduoxiazai));
        ringtonerank_btnList.add((TextView) layoutView.findViewById(R.id.ringtonerank_zuiduobofang));
        ringtonerank_btnList.add((TextView) layoutView.findViewById(R.id.ringtonerank_shangshengzuikuai));
        ringtonerank_titleline = (CursorView) layoutView.findViewById(R.id.ringtonerank_titleline);
        ringtonerank_viewpager = (ViewPager) layoutView.findViewById(R.id.ringtonerank_viewpager);
        // Both top buttons share onClick, which tells them apart by their layout ids; the tab
        // labels do not go there, because setDataAndView gives them their own listener.
        ringtonerank_fanhui.setOnClickListener(this);
        ringtonerank_sousuo.setOnClickListener(this);
        
        // 初始化控件内容
        setDataAndView();
        
        return layoutView;
    }
    
    /**
     * @Description: 设置适配器、监听器，并初始化数据
     */
    private void setDataAndView() {
        // The cursor is told there are four tabs and is made as wide as the first tab's text in
        // pixels, measured with that label's own Paint.
        ringtonerank_titleline.setCounts(4);
        ringtonerank_titleline.setViewWidth((int)ringtonerank_btnList.get(0).getPaint().measureText("" + ringtonerank_btnList.get(0).getText()));
        for (int i = 0; i < ringtonerank_btnList.size(); i++) {
            // Overwrites the layout id with the tab position, so the shared listener below can
            // pass v.getId() straight to setCurrentItem.
            ringtonerank_btnList.get(i).setId(i);
            ringtonerank_btnList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    ringtonerank_viewpager.setCurrentItem(id);
                }
            });
        }
        xListViewList = new ArrayList<XListView>();
        for (int i = 0; i < 4; i++) {
            // Each page inflates a fresh copy of the list layout and keeps only its XListView, so
            // the four pages get four independent lists.
            XListView createNewXListView = (XListView) LayoutInflater.from(getActivity()).inflate(R.layout.ringtoneclassify_listview, null).
                   findViewById(R.id.ringtoneclassify_listview_name); 
            RingtoneRankMusicAdapter musicAdapter = new RingtoneRankMusicAdapter(getActivity());
            createNewXListView.setAdapter(musicAdapter);
            createNewXListView.setXListViewListener(this);
            createNewXListView.setPullLoadEnable(true);
            // The id ties the list to its page index; onRefresh and onLoadMore read it back with
            // view.getId() to pick classId and the list.
            createNewXListView.setId(i);
            xListViewList.add(createNewXListView);
        }
        
        // 初始化viewPager的适配器
        viewPageAdapter = new ViewPagerAdapter(xListViewList);
        ringtonerank_viewpager.setAdapter(viewPageAdapter);
        ringtonerank_viewpager.setCurrentItem(0);
        ringtonerank_viewpager.setOnPageChangeListener(this);
        // Matches the page set just above, so the first onPageSelected compares against page 0.
        currentIndex = 0;
        
        // 联网获取数据
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("typeid", classId[0] + "");
        paramMap.put("index", 0 + "");
        paramMap.put("num", 20 + "");
        // Only page 0 is fetched here, from row 0 with 20 rows, as a refresh (load type 1); the
        // other pages wait for onPageSelected.
        new RingtoneRankMusicThread(getActivity(), paramMap, 0, 1).start();
    }

    @Override
    public void onRefresh(XListView view) {
        Logger.print(TAG, "onRefresh()");
        // A pull on any page restarts that page from row 0 and asks for a full replacement (load
        // type 1).
        int index = view.getId();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("typeid", classId[index] + "");
        paramMap.put("index", 0 + "");
        paramMap.put("num", 20 + "");
        new RingtoneRankMusicThread(getActivity(), paramMap, index, 1).start();
    }

    @Override
    public void onLoadMore(XListView view) {
        Logger.print(TAG, "onLoadMore()");
        int index = view.getId();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("typeid", classId[index] + "");
        // The code treats the list's adapter count as loaded rows plus two extra entries, so the
        // next batch starts at the first unloaded row: with 20 rows shown the count is 22 and the
        // index sent is 20.
        int number = xListViewList.get(index).getAdapter().getCount() - 2;
        paramMap.put("index", number + "");
        paramMap.put("num", 20 + "");
        // Load type 0 makes the handler hand the rows to the existing adapter instead of
        // installing a new one.
        new RingtoneRankMusicThread(getActivity(), paramMap, index, 0).start();
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int index, float percent, int arg2) {
        // Passes the left page index and the scroll fraction to the cursor so it can follow the
        // swipe between tabs.
        ringtonerank_titleline.setXY(index, percent);
    }

    @Override
    public void onPageSelected(int index) {
        // The new tab turns yellow and the previously highlighted one white; skipping this when
        // the page is unchanged keeps the current tab yellow.
        if (currentIndex != index) {
            Resources resource = getActivity().getBaseContext().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.color_yellow);
            ringtonerank_btnList.get(index).setTextColor(csl);
            ColorStateList csl_white = resource.getColorStateList(R.color.color_white);
            ringtonerank_btnList.get(currentIndex).setTextColor(csl_white);
            currentIndex = index;
        }
        Logger.print(TAG, "onPageSelected : index : " + index + ", count : " + xListViewList.get(index).getAdapter().getCount());
        // A count of 2 is read as a list with no rows yet, so a page is fetched from row 0 on its
        // first visit, and a page that already has rows is not fetched again.
        if (xListViewList.get(index).getAdapter().getCount() == 2) {
            Logger.print(TAG, "index : " + index + ", 需要添加数据");
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("typeid", classId[index] + "");
            paramMap.put("index", 0 + "");
            paramMap.put("num", 20 + "");
            new RingtoneRankMusicThread(getActivity(), paramMap, index, 1).start();
        }
    }

    /**
     * 停止刷新或加载更多，同时设置最后更新时间
     */
    private void onLoaded(XListView currentView) {
        // Both indicators are stopped because one handler finishes refreshes and load-mores alike;
        // the time shown is this device's clock, formatted as year-month-day hour:minute:second.
        currentView.stopRefresh();
        currentView.stopLoadMore();
        
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(new Date());
        currentView.setRefreshTime(date);
    }
    
    @Override
    public void onClick(View v) {
        // Only the two top buttons reach this switch; any other id falls through without action.
        int id = v.getId();
        switch (id) {
        // 顶部的两个按钮
        case R.id.ringtonerank_fanhui:      // 返回按钮
            ((HomeActivity) getActivity()).setFragment(HomeActivity.homeFragment, HomeActivity.currentFragment);
            break;
        case R.id.ringtonerank_sousuo:      // 搜索按钮
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            getActivity().startActivity(intent); //启动活动
            break;
        }
    }

    /**
     * @Description: 获取铃声排行信息
     */
    class RingtoneRankMusicThread extends Thread {
        private Context mContext;
        /**
         * List position of this request, passed to DataService and read back by the handler from
         * msg.what.
         */
        private int what;
        private int arg1;
        private HashMap<String, String> paramMap;
    
        private DataService service;
    
        /**
         * @param context
         * @param paramMap 参数列表
         * @param what 第几个列表
         * @param arg1 0：加载更多 1：刷新数据
         */
        public RingtoneRankMusicThread(Context context, HashMap<String, String> paramMap, int what, int arg1) {
            this.mContext = context;
            this.paramMap = paramMap;
            this.what = what;
            this.arg1 = arg1;
            service = new DataService();
        }
    
        @Override
        public void run() {
            super.run();
            // Runs the network call off the calling thread; the result comes back only through
            // ringtoneRankHandler, not as a return value.
            service.doGetRingtoneRankMusic(mContext, ringtoneRankHandler, what, arg1, paramMap);
        }
    }

    /**
     * @Description: 获取铃声排行信息响应的Handler
     */
    private Handler ringtoneRankHandler =  new Handler() {
        // Runs on the looper of the thread that built the fragment, so it may touch views; msg.obj
        // is cast to ResultObject, msg.what is the list position and msg.arg1 the load type.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            ResultObject ro = (ResultObject) msg.obj;
            
            int index = msg.what;
            
            int loadType = msg.arg1;
            
            // On failure the list keeps its current rows, and ro.data is only logged as the error
            // description.
            if (!ro.result) {
                Logger.print(TAG, "获取彩铃列表信息失败，code ： " + ro.code + ", 描述：" + ro.data);
            } else {
                @SuppressWarnings("unchecked")
                ArrayList<MusicBean> beanList = (ArrayList<MusicBean>) ro.data;
                // Load type 0 gives the rows to the existing adapter, taken from inside the list's
                // HeaderViewListAdapter.
                if (loadType == 0) { // 加载更多
                    ((RingtoneRankMusicAdapter) ((HeaderViewListAdapter) xListViewList.get(index).getAdapter()).getWrappedAdapter()).setLists(beanList); 
                } else {
                    // 刷新：为该列表换上新的适配器
                    RingtoneRankMusicAdapter musicAdapter = new RingtoneRankMusicAdapter(getActivity());
                    // A refresh installs a new adapter before filling it, so rows loaded earlier
                    // for this page are dropped.
                    xListViewList.get(index).setAdapter(musicAdapter);
                    musicAdapter.setLists(beanList);
                }
            }
            // Called on success and failure alike, so a failed request also stops the pull
            // indicators.
            onLoaded(xListViewList.get(index));
        }
    };
    

}

/*
 * Lets the user search ringtones by a typed keyword or by tapping one of four hot-word labels. At
 * start the labels get built-in words, and a background request replaces them with hot words from
 * the server. A search stores its keyword in currentKeys, which later pull-to-refresh and
 * load-more calls reuse. Each request runs on a new worker thread that gives DataService a
 * Handler, and only the handlers change views. searchHandler swaps the hot-word panel for the
 * result list on success and replaces or extends the rows according to msg.arg1. When a search
 * fails before any list adapter exists, it shows a no-result text in the hot-word panel instead.
 */
package com.valberex.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.adapter.RingtoneClassifyMusicAdapter;
import com.valberex.bean.MusicBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.util.Logger;
import com.valberex.view.ClearEditText;
import com.valberex.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description: 搜索界面
 */
public class SearchActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private static final String TAG = "SearchActivity";
    
    private ClearEditText searchactivity_shuru;   // 搜索输入框
    private TextView searchactivity_sousuobtn;   // 搜索 按钮
    private TextView searchactivity_remen_1;  // 热门搜索关键词1
    private TextView searchactivity_remen_2;  // 热门搜索关键词2
    private TextView searchactivity_remen_3;  // 热门搜索关键词3
    private TextView searchactivity_remen_4;  // 热门搜索关键词4
    private TextView searchactivity_remensousuoorwujieguo;  // 热门搜索 或者 无结果
    private LinearLayout searchactivity_remensousuolayout;  // 热门搜索的布局
    private RelativeLayout searchactivity_guanjianzilayout;  // 关键字的布局
    private XListView searchactivity_listview; // 展示铃声列表
    private LinearLayout searchactivity_linearlayout; // 总布局，刷新和加载更多时重绘
    
    /**
     * Last keyword set in onClick; refresh and load more send nothing while it is null or blank,
     * and a click on an unlisted view keeps the previous value.
     */
    private String currentKeys;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchactivity);
        
        AppApplication application = (AppApplication) getApplication();
        application.addActivity(this);
        
        searchactivity_linearlayout = (LinearLayout) findViewById(R.id.searchactivity_linearlayout);
        searchactivity_shuru = (ClearEditText) findViewById(R.id.searchactivity_shuru); // 搜索输入框
        searchactivity_sousuobtn = (TextView) findViewById(R.id.searchactivity_sousuobtn); // 搜索 按钮
        searchactivity_remensousuolayout = (LinearLayout) findViewById(R.id.searchactivity_remensousuolayout);
        searchactivity_remensousuoorwujieguo = (TextView) findViewById(R.id.searchactivity_remensousuoorwujieguo);
        searchactivity_guanjianzilayout = (RelativeLayout) findViewById(R.id.searchactivity_guanjianzilayout);
        searchactivity_remen_1 = (TextView) findViewById(R.id.searchactivity_remen_1);
        searchactivity_remen_2 = (TextView) findViewById(R.id.searchactivity_remen_2);
        searchactivity_remen_3 = (TextView) findViewById(R.id.searchactivity_remen_3);
        searchactivity_remen_4 = (TextView) findViewById(R.id.searchactivity_remen_4);
        searchactivity_listview = (XListView) findViewById(R.id.searchactivity_listview);
        
        // 设置控件的初始化
        init();
    }
    
    /**
     * @Description: 初始化控件信息
     */
    private void init() {
        // Built-in words shown until hotWordsHandler overwrites them; if that request fails or
        // returns fewer than four words, the remaining labels keep these texts.
        searchactivity_remensousuoorwujieguo.setText("热门搜索");
        searchactivity_remen_1.setText("虐心");
        searchactivity_remen_2.setText("我正在聊小MM");
        searchactivity_remen_3.setText("你的世界我不懂你的心");
        searchactivity_remen_4.setText("小苹果");
        
        searchactivity_sousuobtn.setOnClickListener(this);
        searchactivity_remen_1.setOnClickListener(this);
        searchactivity_remen_2.setOnClickListener(this);
        searchactivity_remen_3.setOnClickListener(this);
        searchactivity_remen_4.setOnClickListener(this);
        
        searchactivity_listview.setXListViewListener(this);
        // Pull-up loading is on from the start, but onLoadMore sends no request until a keyword
        // exists.
        searchactivity_listview.setPullLoadEnable(true);
        
        // 获得公共的请求参数 
        BasicInfoInit.getCommonInfo(this);
        
        // 请求
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Asks for hot words from index 1, at most 20; hotWordsHandler displays no more than four
        // of them.
        paramMap.put("index", "1");
        paramMap.put("num", "20");
        new GetHotWordsThread(this, paramMap).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // The search button takes the typed text, and each hot-word label takes its own text, so
        // tapping a label searches for that word directly.
        case R.id.searchactivity_sousuobtn:
            currentKeys = searchactivity_shuru.getText().toString();
            break;
        case R.id.searchactivity_remen_1:
            currentKeys = (String) searchactivity_remen_1.getText();
            break;
        case R.id.searchactivity_remen_2:
            currentKeys = (String) searchactivity_remen_2.getText();
            break;
        case R.id.searchactivity_remen_3:
            currentKeys = (String) searchactivity_remen_3.getText();
            break;
        case R.id.searchactivity_remen_4:
            currentKeys = (String) searchactivity_remen_4.getText();
            break;
        }
        
        // A blank or spaces-only keyword shows a toast instead of a request; the text sent is
        // trimmed, so "  abc " is searched as "abc".
        if (currentKeys != null && !"".equals(currentKeys.trim())) {
            // The loading dialog opened here is closed by searchHandler when the response arrives.
            HomeActivity.startLoadingDialog(this);
            Logger.print(TAG, "查询的词是：" + currentKeys);
            
            // 获得公共的请求参数 
            BasicInfoInit.getCommonInfo(this);
            
            // 设置请求参数项目列表
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("searchString", currentKeys.trim() );
            paramMap.put("pageNumber", "1");
            paramMap.put("numberPerPage", "20");
            // 获取关键字下的铃声
            new SearchHotWordsThread(this, paramMap, 1).start();
        } else {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onRefresh(XListView view) {
        // Repeats the current keyword from page 1 as load type 1, so the handler replaces every
        // row shown.
        if (currentKeys != null && !"".equals(currentKeys.trim())) {
            
            BasicInfoInit.getCommonInfo(this);
            
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("searchString", currentKeys.trim() );
            paramMap.put("pageNumber", "1");
            paramMap.put("numberPerPage", "20");
            
            // 获取关键字下的铃声
            new SearchHotWordsThread(this, paramMap, 1).start();
            // Redraws the layout right after starting the thread; the request is asynchronous, so
            // the new rows arrive later through searchHandler.
            searchactivity_linearlayout.invalidate();
        }
    }

    @Override
    public void onLoadMore(XListView view) {
        Logger.print(TAG, "onLoadMore");
        if (currentKeys != null && !"".equals(currentKeys.trim())) {
            
            BasicInfoInit.getCommonInfo(this);
            
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("searchString", currentKeys.trim() );
            // The page after the last one loaded, a short last page counting as a page: 20 rows of
            // 20 ask for page 2, 5 rows for page 2 too (not page 1 again).
            paramMap.put("pageNumber", (((RingtoneClassifyMusicAdapter) ((HeaderViewListAdapter) searchactivity_listview.getAdapter()).getWrappedAdapter()).getCount() + 19) / 20 + 1 + "");
            // With no rows loaded yet the same formula gives (0 + 19) / 20 + 1 = page 1; load type
            // 0 below makes the handler give that page to the existing adapter.
            paramMap.put("numberPerPage", "20");
            
            // 获取关键字下的铃声
            new SearchHotWordsThread(this, paramMap, 0).start();
            searchactivity_linearlayout.invalidate();
        }
    }

    /**
     * 停止刷新或加载更多，同时设置最后更新时间
     */
    private void onLoaded(XListView currentView) {
        // Both indicators are stopped because one handler serves refresh and load more; the time
        // shown comes from this device's clock.
        currentView.stopRefresh();
        currentView.stopLoadMore();
        
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(new Date());
        currentView.setRefreshTime(date);
    }
    
    /**
     * @Description: 获取热门搜索关键字
     */
    class GetHotWordsThread extends Thread {
        private Context mContext;
        private HashMap<String, String> paramMap;
        private DataService service;

        public GetHotWordsThread(Context context, HashMap<String, String> paramMap) {
            this.mContext = context;
            this.paramMap = paramMap;
            service = new DataService();
        }

        @Override
        public void run() {
            super.run();
            // what and arg1 are -1 because hotWordsHandler reads neither.
            service.doGetHotWords(mContext, hotWordsHandler, -1, -1, paramMap);
        }
    }
    
    /**
     * @Description: 获取热门搜索关键字 响应的Handler
     */
    private Handler hotWordsHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            ResultObject ro = (ResultObject) msg.obj;
            // On failure every label keeps its current text.
            if (ro.result) {
                String[] hotWords = (String[]) ro.data;
                // Labels are filled in order from the first, up to four: three words set labels 1
                // to 3 and leave label 4 unchanged, and words after the fourth are ignored.
                if (hotWords.length >= 4) {
                    searchactivity_remen_1.setText(hotWords[0]);
                    searchactivity_remen_2.setText(hotWords[1]);
                    searchactivity_remen_3.setText(hotWords[2]);
                    searchactivity_remen_4.setText(hotWords[3]);
                } else if (hotWords.length == 3) {
                    searchactivity_remen_1.setText(hotWords[0]);
                    searchactivity_remen_2.setText(hotWords[1]);
                    searchactivity_remen_3.setText(hotWords[2]);
                } else if (hotWords.length == 2) {
                    searchactivity_remen_1.setText(hotWords[0]);
                    searchactivity_remen_2.setText(hotWords[1]);
                } else if (hotWords.length == 1) {
                    searchactivity_remen_1.setText(hotWords[0]);
                } 
            } 
        }
    };
    
    /**
     * @Description: 根据关键字获取铃声列表
     */
    class SearchHotWordsThread extends Thread {
        private Context mContext;
        private HashMap<String, String> paramMap;
        private int arg1;
        
        private DataService service;
        
        /**
         * @param arg1 0：加载更多 1：刷新数据
         */
        public SearchHotWordsThread(Context context, HashMap<String, String> paramMap, int arg1) {
            this.mContext = context;
            this.paramMap = paramMap;
            this.arg1 = arg1;
            service = new DataService();
        }

        @Override
        public void run() {
            super.run();
            Logger.print(TAG, "发起获取歌曲的请求");
            // what is -1 because searchHandler serves a single list; only arg1, the load type, is
            // read back.
            service.doSearchRingtone(mContext, searchHandler, -1, arg1, paramMap);
        }
    }
    
    /**
     * @Description: 根据关键字获取铃声列表 响应的Handler
     */
    private Handler searchHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the loading dialog on every response, including those for refresh and load
            // more, which do not open it.
            HomeActivity.stopLoadingDialog();
            
            ResultObject ro = (ResultObject) msg.obj;
            
            Logger.print(TAG, "发起获取歌曲的请求，返回结果：code ： " + ro.code + ", result : " + ro.data);
            
            if (ro.result) { // 判断是否请求成功
                // Success hides the hot-word panel and shows the list in its place.
                searchactivity_remensousuolayout.setVisibility(View.GONE); // 隐藏热门搜索
                @SuppressWarnings("unchecked")
                ArrayList<MusicBean> beanList = (ArrayList<MusicBean>) ro.data;
                // 显示列表
                searchactivity_listview.setVisibility(View.VISIBLE);
                // arg1 0 gives the rows to the adapter inside the list's HeaderViewListAdapter;
                // any other value installs a new adapter and drops the earlier results.
                if (msg.arg1 == 0)  { // 添加数据
                    ((RingtoneClassifyMusicAdapter) ((HeaderViewListAdapter) searchactivity_listview.getAdapter()).getWrappedAdapter()).setLists(beanList); 
                } else { // 刷新数据
                    RingtoneClassifyMusicAdapter newMusicAdapter = new RingtoneClassifyMusicAdapter(SearchActivity.this);
                    searchactivity_listview.setAdapter(newMusicAdapter);
                    newMusicAdapter.setList(beanList);
                }
            } else if (searchactivity_listview.getAdapter() == null) {
                searchactivity_remensousuolayout.setVisibility(View.VISIBLE); // 显示热门搜索
                searchactivity_listview.setVisibility(View.GONE);  // 隐藏listview
                searchactivity_guanjianzilayout.setVisibility(View.GONE); // 隐藏关键字
                searchactivity_remensousuoorwujieguo.setText("查无结果"); // 设置查无结果
            }
            // Runs on success and failure, so the pull indicators stop either way.
            onLoaded(searchactivity_listview);
        }
    };
    
}

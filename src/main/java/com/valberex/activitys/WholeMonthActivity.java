/*
 * Shows one monthly package taken from the launching Intent (name, two-colour price, description
 * and song list) and drives a single button that either orders or unsubscribes it. Each button
 * action first calls CmccCheckAndInitService.startCheckAndInitCmcc with what 17 and an arg1 of 32
 * (relationship check), 31 (order) or 33 (unsubscribe). cmccInitHandler branches on that arg1 and,
 * when the code is 0, starts one of three worker threads that call DataService. Their results come
 * back on handlers bound to the main thread, which re-enable the button, relabel it and store in
 * currentProgress whether the next click orders (33) or unsubscribes (31).
 */
package com.valberex.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.adapter.WholeMonthMusicAdapter;
import com.valberex.bean.MusicBean;
import com.valberex.bean.ResultObject;
import com.valberex.bean.WholeMonthBean;
import com.valberex.service.cmcc.CmccCheckAndInitService;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens for clicks on the three views registered in onCreate and dispatches them by view id in
 * onClick.
 */
public class WholeMonthActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "WholeMonthActivity";
    
    private ImageView wholemonthactivity_fanhui; 
    private TextView wholemonthactivity_mingcheng;
    private ImageView wholemonthactivity_sousuo;
    private TextView wholemonthactivity_jiage;
    private TextView wholemonthactivity_miaoshu; 
    private ListView wholemonthactivity_gequliebiao;
    private Button wholemonthactivity_dinggou;
    /**
     * Supplies the baoid value for every request; it stays null when the Intent lacks the
     * "wholemonthbean" extra, and then no carrier check or request is ever started.
     */
    private WholeMonthBean bean;
    /**
     * Starts at 0 by Java default, which matches neither click branch, so the button does nothing
     * until a handler sets 33 (next click orders) or 31 (next click unsubscribes).
     */
    private int currentProgress ;
    
    /**
     * Created in a field initializer while the activity is built on the main thread, so it is
     * bound to the main looper and may touch the views directly.
     */
    private Handler cmccInitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResultObject ro = (ResultObject)msg.obj ;
            int what = msg.what ;
            Logger.print(TAG, "检测订购关系 -- 检测移动初始化 完成："+msg.arg1+" --> "+ro.code);
            // Messages whose what is not 17 are ignored after being logged.
            if(what == 17){
                int arg1 = msg.arg1 ;
                Logger.print(TAG, "移动端初始化结果：" + "code : " + ro.code + ", result : " + ro.data);
                // Code 2 is checked before the arg1 branches. The button is re-enabled with the
                // label of the pending action. Only the 32 case sets currentProgress (to 33). For
                // 31 and 33 it keeps the value the click saw, so the next click retries the same
                // action.
                if (ro.code == 2) {
                    Toast.makeText(WholeMonthActivity.this, "请检测网络情况", Toast.LENGTH_SHORT).show();
                    if(arg1 == 32){
                        currentProgress = 33 ;
                        wholemonthactivity_dinggou.setEnabled(true);
                        wholemonthactivity_dinggou.setText("订购包月");
                        wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                    }else if(arg1 == 31){
                        wholemonthactivity_dinggou.setEnabled(true);
                        wholemonthactivity_dinggou.setText("订购包月");
                        wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                    }else if(arg1 == 33){
                        wholemonthactivity_dinggou.setEnabled(true);
                        wholemonthactivity_dinggou.setText("退订包月");
                        wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                    }
                } else {
                    if(arg1 == 32){
                        // On code 0 the imsi from BasicInfoInit.getCommonInfo and the package id
                        // become the request params. The button stays disabled until checkHandler
                        // answers.
                        if (ro.code == 0) {
                            //移动端初始化成功 接下来，发出订购关系查询
                            final HashMap<String, String> basicMap = BasicInfoInit.getCommonInfo(WholeMonthActivity.this);
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("baoid", bean.getMonthId());
                            paramMap.put("imsi", basicMap.get("imsi"));
                            Logger.print(TAG, "检测订购关系 --> 发起请求");
                            new CheckWholeMonthThread(WholeMonthActivity.this, paramMap).start();
                        } else {
                            // 移动端初始化失败
                            Logger.print(TAG, "初始化失败，订购关系检测失败");
                            wholemonthactivity_dinggou.setEnabled(true);
                            wholemonthactivity_dinggou.setText("订购包月");
                            wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                        }
                        // Set for both outcomes of the check. If the check later reports an
                        // existing subscription, checkHandler overwrites it with 31.
                        currentProgress = 33 ;
                    }else if(arg1 == 31){
                        if (ro.code == 0) {
                            //移动端初始化成功，执行包月操作
                            HashMap<String, String> basicMap = BasicInfoInit.getCommonInfo(WholeMonthActivity.this);
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("baoid", bean.getMonthId());
                            paramMap.put("imsi", basicMap.get("imsi"));
                            // Buy results are routed to the activity-level wholeMonthHandler
                            // rather than to a handler owned by the thread.
                            new BuyWholeMonthThread(WholeMonthActivity.this, paramMap).start();
                        } else if (ro.code == 11) {//用户取消操作
                            Logger.print(TAG, "用户取消操作");
                            wholemonthactivity_dinggou.setEnabled(true);
                            wholemonthactivity_dinggou.setText("订购包月");
                            wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                        }else {
                            Logger.print(TAG, "初始化失败，无法订购包月");
                            Toast.makeText(WholeMonthActivity.this, "订购失败：" + ro.data, Toast.LENGTH_SHORT)
                                    .show();
                            wholemonthactivity_dinggou.setEnabled(true);
                            wholemonthactivity_dinggou.setText("订购包月");
                            wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                        }
                    }else if(arg1 == 33){
                        // Here currentProgress is still 31 from the click, so failures below leave
                        // the button offering unsubscribe again.
                        if (ro.code == 0) {
                            //移动端初始化成功 接下来，发起退订包月的操作
                            final HashMap<String, String> basicMap = BasicInfoInit.getCommonInfo(WholeMonthActivity.this);
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("baoid", bean.getMonthId());
                            paramMap.put("imsi", basicMap.get("imsi"));
                            new CancelWholeMonthThread(WholeMonthActivity.this, paramMap).start();
                        } else {
                            Logger.print(TAG, "初始化失败，无法退订包月");
                            Toast.makeText(WholeMonthActivity.this, "退订包月失败：" + ro.data, Toast.LENGTH_SHORT)
                                    .show();
                            wholemonthactivity_dinggou.setEnabled(true);
                            wholemonthactivity_dinggou.setText("退订包月");
                            wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                        }
                    }
                }
            }
        }
    }; 
    
    /**
     * Receives the outcome of BuyWholeMonthThread. A true result flips the button to unsubscribe;
     * the other branches depend on ro.code.
     */
    private Handler wholeMonthHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResultObject ro = (ResultObject) msg.obj;
            if (ro.result) {
                //订购成功
                Toast.makeText(WholeMonthActivity.this, "包月订购成功", Toast.LENGTH_SHORT).show();
                wholemonthactivity_dinggou.setEnabled(true);
                wholemonthactivity_dinggou.setText("退订包月");
                wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                // 31 makes the next onClick start the unsubscribe path with arg1 33.
                currentProgress = 31 ;
            } else if("2000".equals(ro.code)){
                String str = "您已订购该包月或已开通会员，无需订购：" + ro.data;
                Toast.makeText(WholeMonthActivity.this, str, Toast.LENGTH_SHORT).show();
                wholemonthactivity_dinggou.setEnabled(true);
                wholemonthactivity_dinggou.setText("退订包月");
            } else if(ro.code == 11){//用户取消操作
                wholemonthactivity_dinggou.setEnabled(true);
                wholemonthactivity_dinggou.setText("订购包月");
                wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                //设置标记
                currentProgress = 33 ;
            }
        } 
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wholemonthactivity);
        AppApplication application = (AppApplication)getApplication();
        application.addActivity(this);
        wholemonthactivity_fanhui = (ImageView)findViewById(R.id.wholemonthactivity_fanhui);
        wholemonthactivity_mingcheng = (TextView)findViewById(R.id.wholemonthactivity_mingcheng);
        wholemonthactivity_sousuo = (ImageView)findViewById(R.id.wholemonthactivity_sousuo);
        wholemonthactivity_jiage  = (TextView)findViewById(R.id.wholemonthactivity_jiage);
        wholemonthactivity_miaoshu  = (TextView)findViewById(R.id.wholemonthactivity_miaoshu);
        wholemonthactivity_gequliebiao = (ListView)findViewById(R.id.wholemonthactivity_gequliebiao);
        wholemonthactivity_dinggou = (Button)findViewById(R.id.wholemonthactivity_dinggou);
        
        wholemonthactivity_fanhui.setOnClickListener(this);
        wholemonthactivity_sousuo.setOnClickListener(this); 
        wholemonthactivity_dinggou.setOnClickListener(this);
        
        Intent intent = getIntent();
        if(intent != null){
            // getSerializableExtra returns null when the extra is missing or the Intent carries no
            // extras, which the null check below handles.
            bean = (WholeMonthBean)getIntent().getSerializableExtra("wholemonthbean");
            if(bean != null){
                wholemonthactivity_mingcheng.setText(bean.getMonthName());
                // For a price of 15 this gives "价格：15元/月". getSpannableString then colours the
                // first three characters one way and the rest another.
                String str = "价格：" + bean.getPrice() + "元/月";
                SpannableString ss = getSpannableString(str); 
                wholemonthactivity_jiage.setText(ss, TextView.BufferType.SPANNABLE);  
                wholemonthactivity_miaoshu.setText(bean.getDescription());
                ArrayList<MusicBean> musicBeanList = bean.getBeanList();
                // With a null list no adapter is set, and the ListView stays empty.
                if(musicBeanList != null){
                    WholeMonthMusicAdapter woAdapter = new WholeMonthMusicAdapter(WholeMonthActivity.this);
                    woAdapter.setList(musicBeanList);
                    wholemonthactivity_gequliebiao.setAdapter(woAdapter);
                }
                //检测订购关系-- 检测移动初始化
                Logger.print(TAG, "检测订购关系 -- 检测移动初始化");
                // arg1 32 marks this as the relationship check, so cmccInitHandler takes its 32
                // branch when the result arrives.
                CmccCheckAndInitService.startCheckAndInitCmcc(WholeMonthActivity.this, cmccInitHandler, null, 17, 32, -1);
                // The button is greyed and disabled until cmccInitHandler or checkHandler
                // re-enables it. This keeps clicks out while currentProgress is still 0.
                wholemonthactivity_dinggou.setEnabled(false);
                wholemonthactivity_dinggou.setText("订购包月");
                wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button_hui);
            }
        }
    }

    /**
     * Expects res to have at least three characters, since both spans use index 3; setSpan throws
     * IndexOutOfBoundsException past the string's length.
     */
    private SpannableString getSpannableString(String res){
        SpannableString ss = new SpannableString(res);
        // Indices 0 to 3 cover exactly the three-character label prefix built in onCreate.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text is inserted at their
        // edges.
        ss.setSpan(new TextAppearanceSpan(this,R.style.wholemonth_gray),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The price and unit suffix, from index 3 to the end, get the second style.
        ss.setSpan(new TextAppearanceSpan(this,R.style.wholemonth_red),3,res.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    
    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	switch (id) {
		case R.id.wholemonthactivity_fanhui://返回
			WholeMonthActivity.this.finish();
			break;
		case R.id.wholemonthactivity_sousuo://搜索
		    Intent intent = new Intent(this, SearchActivity.class);
		    startActivity(intent);
			break;
		case R.id.wholemonthactivity_dinggou://退订 订购
		    // 33 starts the order flow with arg1 31, and 31 starts the unsubscribe flow with arg1
		    // 33. Any other value, such as 0 before the first check finishes, does nothing.
		    // Disabling the button and showing a processing label blocks repeated clicks while the
		    // carrier init runs.
		    if(currentProgress == 33){
		        CmccCheckAndInitService.startCheckAndInitCmcc(WholeMonthActivity.this, cmccInitHandler,
                        null, 17, 31, -1);
		        v.setEnabled(false);
		        ((Button)v).setText("正在处理");
                v.setBackgroundResource(R.drawable.wholemonthactivity_button_hui);
		    }else if(currentProgress == 31){
		        CmccCheckAndInitService.startCheckAndInitCmcc(WholeMonthActivity.this, cmccInitHandler,
                        null, 17, 33, -1);
		        v.setEnabled(false);
		        ((Button)v).setText("正在处理");
                v.setBackgroundResource(R.drawable.wholemonthactivity_button_hui);
		    }
			break;

		default:
			break;
		}
    }
    
    /**
     * Queries whether the package is already subscribed. It is only started from cmccInitHandler
     * after a successful carrier init with arg1 32.
     */
    class CheckWholeMonthThread extends Thread {
        private Context mContext;

        private DataService service;

        private HashMap<String, String> paramMap;
        
        /**
         * Constructed together with the thread object inside cmccInitHandler, which runs on the
         * main thread, so it is bound to the main looper even though run() executes on the worker.
         */
        Handler checkHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResultObject ro = (ResultObject)msg.obj;
                // A true result means the subscription already exists. Any other result, including
                // a request failure, is treated as not subscribed and offers ordering.
                if(ro.result){
                    //包月 已订购，显示退订按钮
                    Toast.makeText(WholeMonthActivity.this, "您已订购，可以直接下载该包月内的歌曲", Toast.LENGTH_SHORT).show();
                    wholemonthactivity_dinggou.setEnabled(true);
                    wholemonthactivity_dinggou.setText("退订包月");
                    wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                    //设置退订包月标记
                    currentProgress = 31 ;
                }else{
                    // 包月没有开通，点击“订购包月”时，进行检测移动初始化
                    wholemonthactivity_dinggou.setEnabled(true);
                    wholemonthactivity_dinggou.setText("订购包月");
                    wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                    currentProgress = 33 ;
                }
            }
        };
        
        public CheckWholeMonthThread(Context _mContext, HashMap<String, String> _paramMap) {
            super();
            this.mContext = _mContext;
            this.paramMap = _paramMap;
            service = new DataService();
        }
        
        @Override
        public void run() {
            super.run();
            // The network call runs on this worker thread, and checkHandler is handed over so the
            // outcome can reach the UI. The two -1 arguments are passed through unchanged.
            service.doCheckWholeMonth(mContext, checkHandler,
                    -1, -1, paramMap);
        }
    }
    
    /**
     * Started only from cmccInitHandler's arg1 31 branch on code 0. It owns no handler.
     */
    class BuyWholeMonthThread extends Thread {
        private Context mContext;

        private DataService service;

        private HashMap<String, String> paramMap;
        
        public BuyWholeMonthThread(Context _mContext, HashMap<String, String> _paramMap) {
            super();
            this.mContext = _mContext;
            this.paramMap = _paramMap;
            service = new DataService();
        }
        
        @Override
        public void run() {
            super.run();
            // Passes the activity itself as context and wholeMonthHandler as the receiver, so buy
            // outcomes are handled at activity level.
            service.doBuyWholeMonth(WholeMonthActivity.this, wholeMonthHandler,
                    -1, -1, paramMap);
        }
    }
    
    /**
     * Started only from cmccInitHandler's arg1 33 branch on code 0. It carries the same baoid/imsi
     * params as the other threads.
     */
    class CancelWholeMonthThread extends Thread {

        private Context mContext;

        private DataService service;

        private HashMap<String, String> paramMap;
        
        /**
         * Like checkHandler, it binds to the main looper because it is created on the main thread.
         */
        Handler cancelHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResultObject ro = (ResultObject)msg.obj;
                // Success offers ordering again (33). Failure shows ro.data and keeps offering
                // unsubscribe (31), so the user can retry.
                if(ro.result){
                    //退订包月 成功
                    Toast.makeText(WholeMonthActivity.this, "您已成功退订了该包月代码", Toast.LENGTH_SHORT).show();
                    wholemonthactivity_dinggou.setEnabled(true);
                    wholemonthactivity_dinggou.setText("订购包月");
                    wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                    currentProgress = 33 ;
                }else{
                    Toast.makeText(WholeMonthActivity.this, "退订失败："+ro.data, Toast.LENGTH_SHORT).show();
                    wholemonthactivity_dinggou.setEnabled(true);
                    wholemonthactivity_dinggou.setText("退订包月");
                    wholemonthactivity_dinggou.setBackgroundResource(R.drawable.wholemonthactivity_button);
                    //设置退订包月标记
                    currentProgress = 31 ;
                }
            }
        };
        
        public CancelWholeMonthThread(Context _mContext, HashMap<String, String> _paramMap) {
            super();
            this.mContext = _mContext;
            this.paramMap = _paramMap;
            service = new DataService();
        }
        
        @Override
        public void run() {
            super.run();
            // Runs on the worker thread. The outcome is delivered to cancelHandler, whose code
            // expects msg.obj to be a ResultObject.
            service.doCancelWholeMonth(mContext, cancelHandler,
                    -1, -1, paramMap);
        }
    }
}

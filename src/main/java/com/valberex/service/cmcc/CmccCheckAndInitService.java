package com.valberex.service.cmcc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valberex.bean.ResultObject;
import com.valberex.util.ErrorCode;
import com.valberex.util.Logger;
import com.valberex.util.NetUtil;

/**
 * CMCC初始化Service，给每一次初始化提供一个新的线程
 */
public class CmccCheckAndInitService extends Thread {

	private static final String TAG = "CmccCheckAndInitService";

	/**
	 * This constant string is the lock shared by every instance.
	 */
	private static final String SYNCHRONOUS_SIGN = "synchronous_sign";

	private Context mContext;

	private Handler mHandler;

	private Object obj;
	
	private int what;
	
	private int arg1;
	
	private int arg2;

	/**
	 * 初始化方法
	 * @param _mContext
	 * @param _mHandler
	 * @param _obj 返回给Handler的对象
	 * @param _what 用于区分不同的功能
	 */
	private CmccCheckAndInitService(Context _mContext, Handler _mHandler,Object _obj,int _what,int _arg1,int _arg2) {
		mContext = _mContext;
		mHandler = _mHandler;
		this.what = _what;
		this.arg1 = _arg1;
		this.arg2 = _arg2;
		obj = _obj;
	}

	/**
	 * 启动CMCC，并设置成功状态
	 * @return ResultObject
	 */
	private ResultObject cmccInit() {
		boolean isInit = CMCCDataService.checkSimIsInit(mContext);
		Logger.print(TAG, "=====================chushihua jiance : "+isInit);
		ResultObject bean = new ResultObject();
		if (isInit) {
			bean.result = true;
			bean.code = 0;
			// The caller's obj goes back to the handler on success (its handlers cast it), whether
			// or not this call had to initialise first.
			bean.data = obj;
		}else {
			bean = CMCCDataService.initSim(mContext);
			if (bean.result) {
				bean.data = obj;
			}
		}
		Logger.print(TAG, "CMCC初始化结果："+bean.toString());
		return bean;
	}

	/**
	 * 发送Message
	 * @param bean 操作结果Object
	 */
	private void sendMessage(ResultObject bean){
		// The message carries the caller's what, arg1 and arg2, so one handler can tell requests
		// apart. It is sent from this worker thread and handled on the handler's thread.
		Message msg = new Message();
		msg.what = this.what;
		msg.obj = bean;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		mHandler.sendMessage(msg);
	}

	/**
	 * 线程启动
	 */
	@Override
	public void run() {
		super.run();
		//对方法加锁，保证CMCC初始化的唯一性
		synchronized (SYNCHRONOUS_SIGN) {

			ResultObject bean;
			boolean isNetConected = NetUtil.chargeIsConnection(mContext);
			if (isNetConected) {
				bean = cmccInit();
			}else {
				bean = new ResultObject();
				bean.result = false;
				bean.code = 100;
				bean.data = ErrorCode.getErrorDesc(100);
			}
			sendMessage(bean);


		}
	}

	/**
	 * 启动CMCC初始化Service
	 * @param _mContext
	 * @param _mHandler
	 */
	public static void startCheckAndInitCmcc(Context _mContext,Handler _mHandler,Object _obj ,int _what,int _arg1,int _arg2){
		// Each call starts a new thread, and the result arrives only through the handler.
		CmccCheckAndInitService service = new CmccCheckAndInitService(_mContext, _mHandler,_obj,_what,_arg1,_arg2);
		service.start();
	}

}

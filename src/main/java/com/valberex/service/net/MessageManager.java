/*
 * Binds a Handler to fixed what and arg1 values, so a worker can post each result to that
 * Handler's thread with one call; arg2 is always 0.
 */
package com.valberex.service.net;

import android.os.Handler;
import android.os.Message;

/**
 * 把请求结果以 Message 发回调用方的 Handler：what、arg1 为构造时给出的值，obj 为结果
 */
public class MessageManager {

	private Handler mHandler;
	private int what;
	private int arg1;

	public MessageManager(Handler handler, int what, int arg1) {
		mHandler = handler;
		this.what = what;
		this.arg1 = arg1;
	}

	public void SendMessage(Object obj) {
		Message msg = mHandler.obtainMessage(what, arg1, 0, obj);
		mHandler.sendMessage(msg);
	}
}

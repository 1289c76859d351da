/*
 * Debug output switched by flag: print logs at error level and toast shows a long Toast, and with
 * flag false both do nothing.
 */
package com.valberex.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 打印日志处理
 */
public class Logger {
	

	private final static boolean flag = true;

	public static void print(String TAG, String context) {
		if (flag) {
			Log.e(TAG, context);
		}
	}

	public static void toast(Context mContext, String context) {
		if (flag) {
			Toast.makeText(mContext, context, Toast.LENGTH_LONG).show();
		}
	}

}

/*
 * Downloads one file by HTTP GET on its own thread, saves it under an apk or music folder on
 * external storage, and reports the outcome to the caller's Handler. run picks the folder and
 * extension from type, recreates the target file and copies the response body into it in 1 KB
 * chunks. It then posts a message with what set to RequestType.DONWLOAD_APK_MUSIC and a
 * ResultObject in obj. Both streams are closed in finally, whether the copy succeeded or failed.
 */
package com.valberex.service.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valberex.bean.ResultObject;
import com.valberex.util.BasicUtil;
import com.valberex.util.ErrorCode;
import com.valberex.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAPKAndMusicThread extends Thread {
	private final static String TAG = "DownloadAPKAndMusicThread";
	private Context mContext;
	private Handler mHandler;
	private String downloadUrl;
	private String appName;
	private int type;
	public DownloadAPKAndMusicThread(Context _context, String _appName, Handler _handler, String _downloadUrl, int _type) {
		mContext = _context;
		appName = _appName;
		mHandler = _handler;
		downloadUrl = _downloadUrl;
		type = _type;
	}

	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			String path = "";
			File file = null;
			// type 1 saves an apk, type 2 saves an mp3
			if (type == 1) {
				path = BasicUtil.getSDPath() + File.separator + "joe" + File.separator + "apk";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				file = new File(dir.getAbsolutePath() + File.separator + appName + ".apk");
				// Any existing file of the same name is deleted and recreated, so each download
				// starts from an empty file.
				if (!file.exists()) {
		    		file.createNewFile();
				} else {
					file.delete();
		    		file.createNewFile();
				}
			} else if (type == 2) {
				path = BasicUtil.getSDPath() + File.separator + "joe" + File.separator + "music";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				file = new File(dir.getAbsolutePath() + File.separator + appName + ".mp3");
				if (!file.exists()) {
		    		file.createNewFile();
				} else {
					file.delete();
		    		file.createNewFile();
				}
			}
			// For a type other than 1 or 2, file stays null and the request is still sent; opening
			// the FileOutputStream then throws, and the failure branch reports it.
			URL url = new URL(downloadUrl.trim());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Connect and read each wait up to 60 000 ms, and a timeout is reported as a failed
			// download.
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setRequestMethod("GET");
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
				// Logs the size of the current chunk, not the running total.
				Logger.print(TAG, "下载进度：" + length);
			}
			Logger.print(TAG, "下载进度 完成");
		    Message msg = Message.obtain();
		    msg.what = RequestType.DONWLOAD_APK_MUSIC;
		    ResultObject result = new ResultObject();
		    result.result = true;
		    result.data = file.getAbsolutePath();
		    msg.obj = result;
		    mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		    Message msg = Message.obtain();
		    msg.what = RequestType.DONWLOAD_APK_MUSIC;
		    ResultObject result = new ResultObject();
		    result.result = false;
		    // Every exception gets this same apk download error code, even when a music file was
		    // requested.
		    result.code = ErrorCode.ERROR_APKDOWNLOADFAIL;
		    result.data = ErrorCode.getErrorDesc(ErrorCode.ERROR_APKDOWNLOADFAIL);
		    msg.obj = result;
		    mHandler.sendMessage(msg);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Keeps app-wide state: a list of registered activities that exit() finishes before ending the
 * process, and an update check. checkApkUpdate starts a CheckUpdateThread that asks DataService
 * for the newest version. Its handler compares that version with the installed versionName through
 * checkVersion and, if newer, shows the dialog from startDialog. Choosing download starts
 * DownloadAPKAndMusicThread, which reports to applicationHandler; on success installApk opens the
 * system installer for the saved file.
 */
package com.valberex.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valberex.bean.NewVersionInfoBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.net.DataService;
import com.valberex.service.net.DownloadAPKAndMusicThread;
import com.valberex.util.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class AppApplication extends Application {
	private static final String TAG = "AppApplication";
	
	private List<Activity> mList = new LinkedList<Activity>();
	
	public void addActivity(Activity activity) {
		mList.add(activity);
	}
	
	/**
	 * Finishes every non-null registered activity, then ends the process; System.exit sits in
	 * finally so the process stops even if a finish call throws.
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity; System.loadLibrary throws UnsatisfiedLinkError if the library
		// is not packaged for the device, which stops startup.
		System.loadLibrary("mgpbase");
	}

	/**
	 * 检查版本更新
	 */
	public void checkApkUpdate(Context mContext ,boolean isShowToast) {
		new CheckUpdateThread(mContext, isShowToast).start();
	}
	
	public class CheckUpdateThread extends Thread {
		private DataService service;
		private Context mContext;
		private boolean isShowToast;
		
		public CheckUpdateThread(Context mContext, boolean isShowToast) {
			this.mContext = mContext;
			this.isShowToast = isShowToast;
			service = new DataService();
		}
		
		@Override
		public void run() {
			super.run();
			service.doCheckApkUpdate(mContext, updateHandler, -1, -1);
		}
		
		/**
		 * Built while the thread object is constructed, so it is bound to the looper of the thread
		 * that called checkApkUpdate and runs there, not inside run(). msg.obj must be a
		 * ResultObject whose data is a NewVersionInfoBean when result is true; failures are only
		 * logged.
		 */
		private Handler updateHandler = new Handler() {
			
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject)msg.obj;
				if (ro.result) {
					NewVersionInfoBean infoBean = (NewVersionInfoBean)ro.data;
					boolean flag = checkVersion(infoBean.getAppVersion());
					if (flag) {
						startDialog(mContext, infoBean);
					} else {
						if (isShowToast) {
							Toast.makeText(AppApplication.this, "当前版本已经是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Logger.print(TAG, "获取版本信息失败：code : " + ro.code + ", result : " + ro.data);
				}
			};
		};
	}
	
	/**
	 * 开启对话框
	 */
	private void startDialog(final Context mContext, final NewVersionInfoBean infoBean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(infoBean.getUpdateInfo());
		builder.setTitle("更新提示");
		builder.setPositiveButton("下载",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							Toast.makeText(mContext, "开始下载apk", Toast.LENGTH_SHORT).show();
							//开始下载apk
							new DownloadAPKAndMusicThread(mContext, "valberex", applicationHandler, infoBean.getUpdateUrl(), 1).start();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mContext, "更新下载异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	/**
	 * Compares dot-separated numeric parts left to right, and the first differing part decides.
	 * New 1.2.10 against installed 1.2.9 gives true at the third part. 1.2 against 1.2.0 gives
	 * false, while 1.2.0 against 1.2 gives true, since equal prefixes favour the longer version. A
	 * non-numeric part throws NumberFormatException, which is caught and yields false.
	 */
	private boolean checkVersion(String newVersion) {
		String currentVersion = null;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			currentVersion = info.versionName;
			String[] newVsersionNoD = newVersion.split("\\.");
			String[] currentVersionNoD = currentVersion.split("\\.");
			int len = 0;
			if (newVsersionNoD.length > currentVersionNoD.length) {
				len = currentVersionNoD.length;
			} else {
				len = newVsersionNoD.length;
			}
			for (int i = 0; i < len; i++) {
				if (Integer.parseInt(newVsersionNoD[i]) > Integer.parseInt(currentVersionNoD[i])) {
					return true;
				}
				if (Integer.parseInt(newVsersionNoD[i]) < Integer.parseInt(currentVersionNoD[i])) {
					return false;
				}
			}
			if (newVsersionNoD.length > currentVersionNoD.length) {
				return true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Created with the application on the main thread; messages other than what 27 are ignored. On
	 * success ro.data is the path of the downloaded file, on failure the text shown in the toast.
	 */
	private Handler applicationHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ResultObject ro = (ResultObject)msg.obj;
			// 27: APK download finished
			if (msg.what == 27) {
				if (ro.result) {
					String locationAddr = (String)ro.data;
					Logger.print(TAG, "下载完成：" + locationAddr);
					installApk(AppApplication.this, locationAddr);
				} else {
					Toast.makeText(AppApplication.this,"" + ro.data, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	private void installApk(Context mContext, String location) {
		Intent intent = new Intent();  
	    // Required because installApk receives the application context, and starting an activity
	    // from a non-activity context needs a new task.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setAction(Intent.ACTION_VIEW);
	    String type = "application/vnd.android.package-archive";  
	    Uri uri = Uri.fromFile(new File(location)); 
	    intent.setDataAndType(uri, type); 
	    mContext.startActivity(intent);  
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}

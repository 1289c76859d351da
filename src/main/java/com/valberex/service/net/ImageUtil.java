/*
 * Fetches an image with HTTP GET and decodes it into a Bitmap, logging and returning null on any
 * exception.
 */
package com.valberex.service.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valberex.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载
 */
public class ImageUtil {

	private static final String TAG = "ImageUtil";

	/**
	 * 下载并解码图片，失败或无法解码时返回 null（在子线程中调用）
	 */
	public static Bitmap getBitmap_1(String url) {
		// Declared outside the try so the finally block can close or disconnect whatever was
		// opened, even when a later step throws.
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("GET");
			is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, and that null is passed
			// straight back.
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Logger.print(TAG, "图片下载失败：" + url + "，" + e);
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

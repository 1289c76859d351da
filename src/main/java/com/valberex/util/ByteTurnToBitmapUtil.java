/*
 * Converts between Bitmap and PNG bytes; null input on either side gives null.
 */
package com.valberex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 与字节数组（PNG）互转，便于把图片存进可序列化的 bean
 */
public class ByteTurnToBitmapUtil {

	public static byte[] getBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value 100 and the bytes decode back
		// to the same pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}

	public static Bitmap getBitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}

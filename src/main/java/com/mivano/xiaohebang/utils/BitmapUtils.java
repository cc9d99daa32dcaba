/*
 * Converts between Bitmap and Base64 text: encoding writes a full-quality JPEG, decoding reads the
 * bytes back downsampled. Both methods are static and keep no state.
 */
package com.mivano.xiaohebang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapUtils {
	
	/**
	 * convert bitmap to base64 string (JPEG, quality 100)
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// A null bitmap skips this block, so the method returns null.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * convert base64 to bitmap
	 */
	public static Bitmap base64ToBitmap(String base64) {
		byte[] bcc = Base64.decode(base64, Base64.DEFAULT);

		// The decoder keeps every 4th pixel in each direction: an 800x600 image decodes to
		// 200x150, one sixteenth of the pixels. Undecodable bytes make decodeStream return null.
		int inSampleSize = 4;//图片缩放比例
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		InputStream inputStream = new ByteArrayInputStream(bcc);
		SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(inputStream, null, options));
		Bitmap bitmap = softBitmap.get();
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}

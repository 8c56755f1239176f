package com.jalnorio.infoputzorg.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class Utils {

	/*
	 * Downloads the image at the URL. Call it off the main thread.
	 * @return the image, or null when it can't be had
	 */
	public static Bitmap loadImage(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.d("ImageException", e.toString());
			return null;
		}
	}
}

/*
 * Works out a downsampling factor for an image at a URL or in a local file by decoding only its
 * header through a MyInputStream and comparing its pixel size with a target size. The shorter
 * overloads supply a 1600x900 default target or read the target from a two-element array. Both
 * full methods use the same ratio rule.
 */
package com.renbedor.android.compression.image;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CompRatioUtill {

	public static final float DEFAULT_WIDTH = 1600;
	public static final float DEFAULT_HEIGHT = 900;

	public static int getHttpCompRatioImageSampleSize(String url)
			throws IOException {
		return getHttpCompRatioImageSampleSize(url,
				DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * deviceSize[0] is the target width and deviceSize[1] the target height, so the array needs at
	 * least two elements.
	 */
	public static int getHttpCompRatioImageSampleSize(String url,
			float[] deviceSize) throws IOException {
		return getHttpCompRatioImageSampleSize(url, deviceSize[0],
				deviceSize[1]);
	}

	public static int getHttpCompRatioImageSampleSize(String strURL,
			float width, float height) throws IOException {
		URL url = new URL(strURL);// 取得图像
		URLConnection conn = url.openConnection();
		// Connecting may take up to 60 seconds before it fails with an IOException.
		conn.setConnectTimeout(1000 * 60);
		conn.connect();
		InputStream in = conn.getInputStream();
		MyInputStream bis = new MyInputStream(in);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(bis, null, options);
		} finally {
			// Closing the wrapper also closes the connection stream, even when decoding throws.
			bis.close();
		}

		// Calculate ratios of height and width to requested height and width
		float WidthTimes = (float) options.outWidth / width;
		// A non-positive ratio, as when the header could not be decoded, becomes 1.
		if (WidthTimes <= 0) {
			WidthTimes = 1;
		}
		float HeightTimes = (float) options.outHeight / height;
		if (HeightTimes <= 0) {
			HeightTimes = 1;
		}
		// Each ratio is rounded and the larger one wins. A 4000x1000 image against 1600x900 gives
		// 2.5→3 and 1.11→1, so 3. An 800x450 image gives 0.5→1 on both sides, so 1. A 400x300
		// image rounds both ratios to 0, so 0.
		int be = Math.max(Math.round(WidthTimes), Math.round(HeightTimes)); // 压缩比例设置
		options.inSampleSize = be;
		return be;
	}

	public static int getNativeCompRatioImageSampleSize(String storageRootPath)
			throws IOException {
		return getNativeCompRatioImageSampleSize(storageRootPath,
				DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public static int getNativeCompRatioImageSampleSize(String storageRootPath,
			float width, float height) throws IOException {
		// A missing file raises FileNotFoundException, which is an IOException, before any stream
		// is wrapped.
		InputStream in = new FileInputStream(new File(storageRootPath));
		MyInputStream bis = new MyInputStream(in);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(bis, null, options);
		} finally {
			bis.close();
		}
		// Calculate ratios of height and width to requested height and width
		float WidthTimes = (float) options.outWidth / width;
		if (WidthTimes <= 0) {
			WidthTimes = 1;
		}
		float HeightTimes = (float) options.outHeight / height;
		if (HeightTimes <= 0) {
			HeightTimes = 1;
		}
		int be = Math.max(Math.round(WidthTimes), Math.round(HeightTimes)); // 压缩比例设置
		options.inSampleSize = be;
		return be;
	}

}

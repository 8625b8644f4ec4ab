/*
 * Reads and writes text files under the external storage root, drains an InputStream into bytes,
 * and converts a Bitmap to Base64 text. The two file methods are instance methods. They touch the
 * file only when external storage reports MEDIA_MOUNTED, and they print IO failures rather than
 * throwing them.
 */
package com.norlavio.users.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

	/**
	 * 从SDcard获取文件
	 * 
	 * @param filename
	 * @return
	 */
	public String getFileFromSdcard(String filename) {
		FileInputStream is = null;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
		// filename is resolved relative to the external storage directory, so it may include
		// subfolders.
		File file = new File(Environment.getExternalStorageDirectory(),filename);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				is = new FileInputStream(file);
				while (true) {
					int length = is.read(buffer);
					if (-1 == length) {
						break;
					}
					outputSteam.write(buffer, 0, length);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
		
		// Returns whatever was read, decoded with the platform default charset. This is an empty
		// string when storage is unmounted or the file is missing.
		return new String(outputSteam.toByteArray());
	}

	/**
	 * 保存到SDcard
	 * 
	 * @param filename
	 * @param content
	 */
	public boolean saveContentToSDcard(String filename, String content) {
		boolean flag = false;
		FileOutputStream fos = null;
		File file = new File(Environment.getExternalStorageDirectory(),filename);
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			try {
				// append false truncates any existing file; flag becomes true only after the whole
				// write succeeds.
				fos = new FileOutputStream(file, false);
				fos.write(content.getBytes());
				flag = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Reads until read returns no bytes and closes the caller's stream in every case. It returns
	 * null if an IOException occurs.
	 */
	public static byte[] is2ByteArray(InputStream is) {
		byte[] result = null;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			while (true) {
				int len = is.read(buffer);
				if (len > 0) {
					bos.write(buffer, 0, len);
				} else {
					break;
				}
			}
			result = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		return result;
	}
	
	
	// 将位图转化为String
	public static String Bitmap2StrByBase64(Bitmap bit) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bit.compress(Bitmap.CompressFormat.PNG, 100, bos);// 参数100表示不压缩
		byte[] bytes = bos.toByteArray();
		// Base64.DEFAULT wraps the encoded text with line breaks.
		return Base64.encodeToString(bytes,Base64.DEFAULT);
	}
}

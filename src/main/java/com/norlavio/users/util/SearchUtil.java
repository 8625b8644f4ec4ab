/*
 * Provides search helpers: loading saved search terms from a comma-separated file on external
 * storage, building cached image display options, and URL-encoding a query.
 */
package com.norlavio.users.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norlavio.users.api.AppConfigContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchUtil {

	public static List<String> initList(List<String> searchContentList) {
		IOUtil ioUtil = new IOUtil();
		String content = ioUtil
				.getFileFromSdcard(AppConfigContext.SDCARD_NAME);
		// A file holding "a,b" appends "a" and "b". An empty or unreadable file appends a single
		// empty string, because splitting "" yields one element. The same list is returned.
		String[] strings = content.split(",");
		for (String string : strings) {
			searchContentList.add(string);
		}
		return searchContentList;
	}

	public static DisplayImageOptions initOptions() {
		DisplayImageOptions options = null;
		// Images are cached in memory and on disk, and EXIF orientation is taken into account when
		// they are displayed.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		return options;
	}

	public static String disposeSpecialCharacter(String query) {
		String disposeString = query.replaceAll("%", "%25");
		disposeString = disposeString.trim();
		try {
			disposeString = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return disposeString;
	}
}

/*
 * Downloads a URL into the app's store directory with resume support, tracking each file in
 * HttpCacheDAO under a key that CacheKeyUtil derives from the URL's raw path. Work for one key
 * runs inside that key's UrlLock object, so requests for the same path run one after another. A
 * finished record whose file exists returns at once without connecting. A temporary record resumes
 * from the partial file's length, and a missing record starts a new .tmp file. After a 200 or 206,
 * the body is streamed to disk, the file is renamed and the record is marked finished.
 */
package com.galrania.core.rpc.http.client.httpconnect;

import com.galrania.core.ApplicationContext;
import com.galrania.core.rpc.http.client.ClientHttpResponse;
import com.galrania.core.rpc.http.client.DownloadHttpResponse;
import com.galrania.core.rpc.http.client.SimpleClientHttpResponse;
import com.galrania.core.rpc.http.client.cache.DiskInitUtil;
import com.galrania.core.rpc.http.client.cache.HttpCacheDAO;
import com.galrania.core.rpc.http.client.cache.HttpCacheItem;
import com.galrania.core.rpc.http.protocol.HttpStatus;
import com.galrania.core.util.CacheKeyUtil;
import com.galrania.core.util.FilenameUtils;
import com.galrania.core.util.UrlParseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class SmartFileDownloadRequest extends AbstractHttpRequest {
	private HttpURLConnection connection;
	/**
	 * Time of the last progress notice; noticeListener sends at most one every 100 ms.
	 */
	private long time = System.currentTimeMillis();

	SmartFileDownloadRequest(HttpURLConnection connection) {
		this.connection = connection;
	}

	@Override
	protected ClientHttpResponse doExecute() throws IOException {

		DownloadHttpResponse dlhr = null;

		try {

			File file;

			String fileDir = DiskInitUtil.getStorePath(ApplicationContext
					.getInstance().getApplication().getApplicationContext());

			//拿到文件名
			String networkfile = connection.getURL().getFile();
			//拿到url路径
			String urlKey = connection.getURL()
					.toURI().getRawPath();

			// getRawPath drops the query string, so URLs that differ only in their query share one
			// cache entry and one file.
			String cacheKey = CacheKeyUtil.getCacheKey(urlKey);
			synchronized (UrlLock.getInstance().getLockObj(cacheKey)) {
				//从数据库中找到相应的文件
				HttpCacheItem fileItem = getHttpCacheItem(cacheKey);
				if (fileItem == null) {
					//如果文件为空
					fileItem = new HttpCacheItem();
					fileItem.setCkey(cacheKey);
					fileItem.setTag(1);
					fileItem.setTemp("true");
					fileItem.setPath(fileDir + "/" + cacheKey + ".tmp");
					HttpCacheDAO.getInstance().insert(fileItem);
					//生成一个新的文件（下载的临时文件）
					file = new File(fileDir + "/" + cacheKey + ".tmp");
					if (!file.exists()) {
						file.createNewFile();
					}
				} else {
				//缓存文件不为空
					file = new File(fileItem.getPath());
					// A temporary record with a file on disk resumes: if 10240 bytes are present,
					// the request sends "Range: bytes=10240-", and this is added before connect().
					if (fileItem.isTemp()) {
					//如果缓存文件是一个临时文件，说明文件还没有下载下来
						if (file.exists()) {
						//这段代码的意思是从头部告诉服务器已经下载了多大的字节（比如10KB）。
							connection.addRequestProperty("Range",
									"bytes=" + file.length() + "-");
						} else {
						//临时文件在本地不存在，从头开始下载

						}
					} else {
					//如果不是临时文件，说明文件已经下载完毕了
						if (file.exists()) {
							dlhr = new DownloadHttpResponse(this.connection);
							dlhr.setBody(fileItem.getPath());
							return dlhr;
						} else {
						//说明记录存在，但是磁盘中不存在，那么就有问题了
							fileItem.setTemp("true");
						}
					}
				}

				// Covers a record whose file is gone, so the length read below is 0 and the
				// download starts from the beginning.
				if (!file.exists()) {
					file.createNewFile();
				}

				connection.connect();
//				获取上次下载一半的文件大小
				long cursize = file.length();
				long lastStep = 0;

				SimpleClientHttpResponse response = new SimpleClientHttpResponse(
						this.connection);

				HttpStatus sc = response.getStatusCode();

				// Any other status writes nothing and returns null, and the record stays
				// temporary.
				if (sc == HttpStatus.OK || sc == HttpStatus.PARTIAL_CONTENT) {

					InputStream inStream = response.getInputStream();
					// Append mode makes a 206 continue after the bytes already on disk; a 200
					// carries the full body, so the file is rewritten from the start.
					FileOutputStream outfile = new FileOutputStream(file, sc == HttpStatus.PARTIAL_CONTENT);
					if (sc == HttpStatus.OK) {
						cursize = 0;
					}

					byte[] buffer = new byte[1024 * 4];
					int length;

					// The total size comes from the Content-Range header, with Content-Length used
					// when parsing gives 0, as for a plain 200.
					long fileSize = UrlParseUtil.parseContentLength(response
							.getHeaders().getFirst("Content-Range"));

					if(fileSize==0){
						fileSize = response.getHeaders().getContentLength();
					}
//					如果文件没有全部下载完，那么就一直循环读取文件
					while ((length = inStream.read(buffer)) != -1) {

						outfile.write(buffer, 0, length);
						outfile.flush();
						buffer = new byte[1024 * 4];
						cursize += length;
//						通知文件下载的监听
						noticeListener(fileSize, cursize + length, lastStep);
						lastStep = (cursize + length) / fileSize;
					}
//					下载结束后，没有字节可读的时候
					outfile.close();

					//文件下载结束后，将文件重命名
					String renamePath = fileDir + "/"
							+ cacheKey + "."
							+ FilenameUtils.getExtension(networkfile);

					// The final name is the cache key plus the extension that FilenameUtils takes
					// from the URL's file part; the record is updated to that path with temp set
					// to "false".
					file.renameTo(new File(renamePath));
					fileItem.setPath(renamePath);
					HttpCacheDAO.getInstance().update(cacheKey,
							renamePath, "false");
					noticeListenerFinish(fileSize);
					dlhr = new DownloadHttpResponse(this.connection);
					inStream.close();
					dlhr.setBody(renamePath);

				}
			}

		} catch (Exception e1) {
			// Any failure, including URI parsing errors, reaches the caller as an IOException with
			// no message or cause.
			throw new IOException();
		}

		return dlhr;

	}

	/**
	 * @Title: noticeListener
	 * @Description: 计算下载进度
	 * @return void 返回类型
	 */
	private void noticeListener(long plansize, long hassent, float laststep) {

		// Notifies when at least 100 ms have passed and the sent fraction exceeds laststep by more
		// than 0.01: with plansize 1000, hassent 50 and laststep 0, 0.05 - 0.01 > 0, so the
		// listener fires.
		if (System.currentTimeMillis() - this.time >= 100
				&& (float) hassent / plansize - 0.01 > laststep) {
			this.time = System.currentTimeMillis();
			listener.notifyUpdate(plansize, hassent);
		}
	}

	private void noticeListenerFinish(long plansize) {
		listener.notifyUpdate(plansize, plansize);
	}

	private HttpCacheItem getHttpCacheItem(String cacheKey) {
		HttpCacheItem item = HttpCacheDAO.getInstance().getFileIndexItem(
				cacheKey);
		return item;
	}

	/**
	 * Hands out one lock object per cache key. getLockObj is synchronized, so two threads asking
	 * for the same key get the same object, and entries stay in the map as long as the singleton
	 * lives.
	 */
	static class UrlLock {
		private static UrlLock instance;

		public static UrlLock getInstance() {
			if (instance != null)
				return instance;

			synchronized (UrlLock.class) {
				if (instance == null)
					instance = new UrlLock();
			}

			return instance;
		}


		private Map<String, Object> downloadLock = new HashMap<String, Object>();

		private synchronized Object getLockObj(String key) {
			if (downloadLock.containsKey(key)) {
			} else {
				downloadLock.put(key, new Object());
			}
			return downloadLock.get(key);
		}
	}
}

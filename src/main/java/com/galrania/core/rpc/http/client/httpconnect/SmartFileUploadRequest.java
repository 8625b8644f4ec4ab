/*
 * Uploads a File body in two phases so that an interrupted upload can resume. The upload is keyed
 * by CacheKeyUtil over the file's absolute path, length and modification time. If HttpCacheDAO
 * already holds that key, a first request sends only the head and reads the server's byte offset
 * from a 200 body; otherwise a record is inserted. A new POST connection then sends the head
 * followed by the file from that offset, the record is deleted, and the second connection's
 * response is returned.
 */
package com.galrania.core.rpc.http.client.httpconnect;

import com.galrania.core.rpc.http.client.ClientHttpResponse;
import com.galrania.core.rpc.http.client.SimpleClientHttpResponse;
import com.galrania.core.rpc.http.client.cache.HttpCacheDAO;
import com.galrania.core.rpc.http.client.cache.HttpCacheItem;
import com.galrania.core.rpc.http.protocol.HttpEntity;
import com.galrania.core.rpc.http.protocol.HttpMethod;
import com.galrania.core.rpc.http.protocol.HttpStatus;
import com.galrania.core.util.Assert;
import com.galrania.core.util.ByteUtil;
import com.galrania.core.util.CacheKeyUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Date;

public class SmartFileUploadRequest extends AbstractHttpRequest {
	private static final int HEAD_FLAG_00 = 0;
	private static final int HEAD_FLAG_01 = 1;
	private static final int HEAD_FLAG_11 = 2;
	private HttpURLConnection connection;
	private HttpEntity entity;
	/**
	 * Time of the last progress notice, used to space notices at least 100 ms apart.
	 */
	private long time = new Date().getTime();

	SmartFileUploadRequest(HttpURLConnection connection, HttpEntity entity) {
		this.connection = connection;

		Assert.isInstanceOf(File.class, entity.getBody());

		this.entity = entity;
	}

	@Override
	protected ClientHttpResponse doExecute() throws IOException {

		int fp = 0;

		File file = (File) this.entity.getBody();

		long fileSize = file.length();

		// Editing the file changes its length or modification time and so its key, which starts a
		// fresh upload instead of resuming.
		String key = file.getAbsolutePath() + file.length()
				+ file.lastModified();

		String cacheKey = CacheKeyUtil.getCacheKey(key);

		HttpCacheItem hci = getHttpCacheItem(file, cacheKey);

		if (hci != null) {
			byte[] head = buildRequestHead(cacheKey, HEAD_FLAG_01);

			connection.connect();

			OutputStream os = connection.getOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(os);

			bos.write(head);
			bos.flush();

			SimpleClientHttpResponse schr = new SimpleClientHttpResponse(
					connection);
			int responseCode = schr.getStatusCode().value();

			if (responseCode == HttpStatus.OK.value()) {

				try {
					String fels = (String) schr.getBody();
					// A body that is not a number leaves fp at 0, as does a 204, so the whole file
					// is sent with a "0" head.
					fp = Integer.valueOf(fels).intValue();
				} catch (Exception exce) {
					// NOTHING TO DO
				} finally {
					schr.close();
				}
			} else if (responseCode == HttpStatus.NO_CONTENT.value()) {
				schr.close();
			}
		} else {
			hci = createHttpCacheItem(file, cacheKey);
		}

		byte[] head = buildRequestHead(cacheKey, (fp > 0) ? HEAD_FLAG_11
				: HEAD_FLAG_00);

		try {
			// HttpURLConnection serves a single request, so the upload needs a new connection
			// after the offset query. If the URL cannot become a URI, the first connection's
			// response is returned and nothing is uploaded.
			connection = new HttpConnectionRequestFactory()
					.getHttpURLConnection(connection.getURL().toURI(),
							HttpMethod.POST, this.entity);
		} catch (URISyntaxException e) {
			return new SimpleClientHttpResponse(connection);
		}

		connection.connect();

		OutputStream os = connection.getOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(os);

		try {
			bos.write(head);
			bos.flush();

			RandomAccessFile raf = new RandomAccessFile(file, "r");
			try {
				// Skips the bytes the server already has; hasUpload starts at fp, so progress
				// counts those bytes as sent.
				raf.skipBytes(fp);

				byte[] readBytes = new byte[1024 * 4];

				int length = 0;
				float lastStep = 0;
				int hasUpload = fp;

				while ((length = raf.read(readBytes)) > -1) {
					bos.write(readBytes, 0, length);
					bos.flush();
					hasUpload += length;
					noticeListener(fileSize, hasUpload, lastStep);
					lastStep = hasUpload / fileSize;
				}
			} finally {
				raf.close();
			}
		} finally {
			bos.close();
		}

		// Reached only after the whole file was written; an exception above leaves the record in
		// place so the next attempt queries the offset.
		HttpCacheDAO.getInstance().delete(cacheKey);
		noticeListenerFinish(fileSize);
		SimpleClientHttpResponse response = new SimpleClientHttpResponse(
				connection);
		return response;
	}

	/**
	 * 查询上传索引
	 */
	private HttpCacheItem getHttpCacheItem(File file, String cacheKey) {
		HttpCacheItem item = HttpCacheDAO.getInstance().getFileIndexItem(
				cacheKey);
		return item;
	}

	/**
	 * 创建上传索引
	 */

	private HttpCacheItem createHttpCacheItem(File file, String cacheKey) {

		HttpCacheItem item = new HttpCacheItem();
		item.setCkey(cacheKey);
		item.setPath(file.getAbsolutePath());
		item.setTag(0);
		item.setTemp("false");

		HttpCacheDAO.getInstance().insert(item);

		return item;
	}

	/**
	 * @Title: noticeListener
	 * @Description: 计算上传进度
	 * @return void 返回类型
	 */
	private void noticeListener(long plansize, long hassent, float laststep) {
		if (System.currentTimeMillis() - this.time >= 100
				&& (float) hassent / plansize - 0.01 > laststep) {
			this.time = System.currentTimeMillis();
			listener.notifyUpdate(plansize, hassent);
		}
	}

	private void noticeListenerFinish(long plansize) {
		listener.notifyUpdate(plansize, plansize);
	}

	private byte[] buildRequestHead(String cacheKey, int headFlag) {

		// A headFlag above 0 produces "1" plus the key, so HEAD_FLAG_11 (2) also writes "1"; a
		// flag of 0 produces "0" plus the key.
		return ByteUtil.stringToByte((headFlag > 0) ? 1 + cacheKey : headFlag
				+ cacheKey, null);

	}

}

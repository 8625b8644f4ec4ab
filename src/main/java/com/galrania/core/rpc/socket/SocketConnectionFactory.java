/*
 * Opens TCP connections and caches them as Channel objects, one per host and port, behind a lazily
 * created singleton registered with ResourceManager. createConnection reuses a cached channel
 * while it is connected; otherwise connection opens a configured Socket, wraps it in a
 * SocketChannel and starts a MessageReceiveHandler on the shared pool. That loop reads
 * length-prefixed packets and passes each body to the SocketClientHandler, closing the channel and
 * notifying that handler when reading fails or the connection ends.
 */
package com.galrania.core.rpc.socket;

import android.annotation.SuppressLint;

import com.galrania.core.Resource;
import com.galrania.core.ResourceManager;
import com.galrania.core.rpc.socket.buffer.ByteBufferBuilder;
import com.galrania.core.rpc.socket.buffer.IndexByteBuffer;
import com.galrania.core.rpc.socket.channel.Channel;
import com.galrania.core.rpc.socket.channel.ChannelContext;
import com.galrania.core.rpc.socket.channel.SocketChannel;
import com.galrania.core.util.ByteUtil;
import com.galrania.core.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketConnectionFactory implements Resource {

	private static SocketConnectionFactory instance = null;

	private SocketConnectionFactory() {
	}

	public static SocketConnectionFactory getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (SocketConnectionFactory.class) {
			if (instance == null) {
				instance = new SocketConnectionFactory();
				ResourceManager.getInstance().addResource(instance);
			}
		}
		return instance;
	}

	private static final int CORE_POOL_SIZE = 4;
	private static final int MAXIMUM_POOL_SIZE = 32;
	private static final int KEEP_ALIVE = 4;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
			10);

	/**
	 * Each receive loop holds a worker until its channel disconnects, so with 4 core threads and a
	 * 10-slot queue a fifth concurrent connection's loop waits in the queue; threads up to 32
	 * start only once the queue is full, and further submissions are rejected.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			sPoolWorkQueue, sThreadFactory);

	@SuppressLint("UseSparseArrays")
	private Map<String, Channel> channels = new HashMap<String, Channel>();

	public synchronized Channel createConnection(SocketConfigContext scc,
			SocketClientHandler handler) throws Exception {
		// Host and port are joined as text, e.g. host "h" and port 80 give key "h80".
		String key = scc.getHost() + scc.getPort();
		Channel c = null;
		// A reused channel keeps the handler it was created with; the handler passed on this call
		// is ignored.
		if (channels.containsKey(key) && channels.get(key).isConnected()) {
			c = channels.get(key);
		} else {
			c = connection(scc.getHost(), scc.getPort(), handler);
			if (c != null) {
				channels.put(key, c);
			}
		}
		return c;
	}

	private Channel connection(final String host, final int port,
			final SocketClientHandler handler) throws Exception {

		Socket socket = new Socket();//建立socket
		socket.setKeepAlive(true);//设置保持连接
		socket.setPerformancePreferences(0, 1, 2);//设置性能配置首选项
		socket.setReceiveBufferSize(128 * 1024 * 1024);//设置socket接收缓冲区大小 
		socket.setSendBufferSize(128 * 1024 * 1024);//设置socket发送缓冲区大小
		socket.setSoTimeout(SocketConfigContext.SOCKET_WRITE_TIME_OUT);//socket读取超时时间
		socket.setTcpNoDelay(true);//关闭Nagle算法，不延迟发送
		try {
			socket.connect(new InetSocketAddress(host, port),
					SocketConfigContext.SOCKET_CONNECT_TIME_OUT);

		} catch (Exception exception) {
			throw exception;
		}
		SocketChannel sc = new SocketChannel(socket, handler);
		// take another thread to two phase execution
		THREAD_POOL_EXECUTOR.execute(new MessageReceiveHandler(sc, handler));

		return sc;

	}

	private class MessageReceiveHandler implements Runnable {
		private SocketChannel channel;

		private SocketClientHandler handler;

		private ByteBufferBuilder builder = new ByteBufferBuilder();

		private IndexByteBuffer heads;

		private IndexByteBuffer bodys;

		public MessageReceiveHandler(SocketChannel channel,
				SocketClientHandler handler) {
			this.channel = channel;
			this.handler = handler;
			// heads holds the 4-byte length prefix; bodys starts at 1024 bytes and is replaced by
			// a buffer of the announced size only when it is null or its length() is zero.
			heads = builder.newByteBuffer(4);
			bodys = builder.newByteBuffer(1024);
		}

		@Override
		public void run() {
			while (channel != null && channel.isConnected()) {
				try {

					InputStream in = channel.socket.getInputStream();
					// available() keeps the loop from blocking; when no complete packet was read
					// it sleeps 200 ms before polling again.
					if (in.available() > 0) {
						LogUtil.d("socketTemplate",
								"-----------message is received----------");
						if (!heads.finished()) {
							heads.read(in);
						}

						if (heads.finished()) {

							int readSize = 0;// 获取数据包大小
							// 在java中要读取4 个字节所以用整型的就足以了 //
							readSize = ByteUtil.bytes2IntBE(heads.buffer());

							if (bodys == null || bodys.length() == 0) {
								bodys = builder.newByteBuffer(readSize);
							}
							if (bodys != null) {
								bodys.read(in);
								if (bodys.finished()) {
									// 有问题debug一下看看bodys的切片是否与实际相符
									byte[] bytes = new byte[bodys.limit()];
									// Copies only the first limit() bytes, so the handler gets
									// exactly the packet body.
									for (int i = 0; i < bodys.limit(); i++) {
										bytes[i] = bodys.buffer()[i];
									}
									handler.messageReceived(bytes);

									// 成功接收到一个完整的数据包，清空之，以接收下一个数据包。
									reset();
									// Skips the sleep so a following packet is read at once; the
									// header branch below does the same for a partly read header.
									continue;
								}
							}
						} else {
							// 包头未读完，不等待直接继续
							continue;
						}// end <finish>

					}

					Thread.sleep(200);
				} catch (IOException e) {
					// I/O and interrupt failures close the channel and notify the handler; any
					// other exception is only logged and the loop keeps running.
					exceptionCaught(new ChannelContext(this.channel, true), e);
				} catch (InterruptedException e) {
					exceptionCaught(new ChannelContext(this.channel, true), e);
				} catch (Exception e) {
					LogUtil.d("socket",
							"message receive has exception"
									+ e.getClass().getName());
					e.printStackTrace();
				}

			}
			// Reached whenever the loop ends, so the handler is always told the channel closed,
			// possibly after an earlier exceptionCaught for the same failure.
			exceptionCaught(new ChannelContext(this.channel, true),
					new SocketChannelClosedException());
		}

		@SuppressWarnings("unused")
		private String getString(byte[] bytes) {
			String str = "";
			for (int i = 0; i < bytes.length; i++) {
				str += bytes[i];
				str += ",";
			}
			return str;
		}

		private void reset() {
			this.bodys.clear();
			this.heads.clear();
		}

		private void exceptionCaught(ChannelContext ctx, Exception e) {
			// 重置buffer
			reset();
			// 关闭当前连接并通知处理者
			LogUtil.d("socket", "socket has exception");
			try {
				this.channel.close();
				LogUtil.d("socket", "socket is close");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			handler.exceptionCaught(ctx, e);
		}
	}

	@Override
	public void releaseResource() {
		// Only connected channels are closed; the map is emptied either way, so the next
		// createConnection opens a fresh socket.
		for (Channel channel : channels.values()) {
			if (channel.isConnected()) {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		channels.clear();
	}

	@Override
	public void clear() {

	}

}

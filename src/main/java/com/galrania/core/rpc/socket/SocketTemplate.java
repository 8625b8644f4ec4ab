/*
 * Socket client that owns one channel from SocketConnectionFactory, sends requests over it and
 * hands received packets to its listeners. Both constructors register a
 * DefaultSocketMessageListener, which pairs each SocketCommand with its response by ack number.
 * Sending connects lazily when no channel is connected and reports failures through Result status
 * codes instead of exceptions. Received bytes arrive on the factory's receive thread through
 * messageReceived, are turned into an IMessageResponse by convert, which subclasses override, and
 * go to every listener.
 */
package com.galrania.core.rpc.socket;

import android.content.Context;
import android.os.Handler;

import com.galrania.core.AppContextMessage;
import com.galrania.core.rpc.Result;
import com.galrania.core.rpc.command.SocketCommand;
import com.galrania.core.rpc.socket.channel.Channel;
import com.galrania.core.rpc.socket.channel.ChannelContext;
import com.galrania.core.services.DSManager;
import com.galrania.core.util.Assert;
import com.galrania.core.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * socket消息传递模板 可支持多次消息同时传递也可支持单次处理
 */
public class SocketTemplate extends SocketClientHandler implements
		SocketService {
	protected SocketConfigContext scontext;

	private Channel channel;

	/**
	 * Keyed by the listener's class simple name, so at most one listener per class is held.
	 */
	private ConcurrentHashMap<String, SocketMessageListener> listeners = new ConcurrentHashMap<String, SocketMessageListener>(
			10);
	private DefaultSocketMessageListener defaultSocketMessageListener = null;

	// 第一个参数配置通信context 第二个是监听maingui方法，如果是service请使用下面的构
	// 读取默认配置
	public SocketTemplate(SocketConfigContext scontext, Context context) {
		Assert.notNull(scontext);
		Assert.notNull(context);
		this.scontext = scontext;
		defaultSocketMessageListener = new DefaultSocketMessageListener(
				context);
		addListen(defaultSocketMessageListener);
	}

	// 自己读取数据并且自己绑定handler
	public SocketTemplate(SocketConfigContext scontext, Handler handler) {
		super();
		this.scontext = scontext;
		// This listener's internal handler uses the calling thread's Looper, and responses without
		// an ack go to the given handler.
		defaultSocketMessageListener = new DefaultSocketMessageListener(handler);
		addListen(defaultSocketMessageListener);
	}

	/**
	 * 连接是否成功，不等于connectBefore的返回
	 */
	public boolean isConnected() {
		return channel != null && channel.isConnected();
	}

	/**
	 * Hook for subclasses; returning false makes createConnection fail with status 4 without
	 * connecting.
	 */
	protected boolean connectBefore() {
		return true;
	}

	public Result createConnection() {
		Result result = new Result();
		if (!DSManager.getDeviceService().isNetworkAvailable()) {
			result.status = 1;
			result.message = AppContextMessage.getMessage(result.status);
		} else {

			// When a connected channel already exists nothing is opened and the Result is returned
			// as created.
			if (channel == null || !channel.isConnected()) {
				try {

					if (connectBefore()) {
						channel = SocketConnectionFactory.getInstance()
								.createConnection(scontext, this);
						result.status = 0;
					} else {
						result.status = 4;
						result.message = AppContextMessage
								.getMessage(result.status);
					}

				} catch (Exception e) {
					result.status = 4;
					result.message = AppContextMessage
							.getMessage(result.status);
					LogUtil.d("socketTemplate", e.getMessage());
				}
			}
		}

		return result;
	}

	public Result sendMessage(SocketCommand command) {
		// The same command object cannot be in flight twice; a second send returns status 8
		// without writing.
		if (defaultSocketMessageListener.exist(command)) {
			Result result = new Result();
			result.status = 8;
			return result;
		} else {
			// Must come before the write, because addCmd sets the request's ack; on a failed send
			// the command and its timeout are dropped again.
			defaultSocketMessageListener.addCmd(command);
			Result sentResult = sendMessage(command.getRequest());
			if (sentResult.status != 0) {
				defaultSocketMessageListener.removeCmd(command);
			}
			return sentResult;
		}
	}

	public void sendMessage() {
		if (DSManager.getDeviceService().isNetworkAvailable()) {
			if (channel == null || !channel.isConnected()) {
				// Here exceptionCaught only logs; the write below is still attempted and any
				// failure of it is logged too.
				exceptionCaught(new ChannelContext(this.channel, true),
						new SocketChannelClosedException());
			}
			try {
				// 将请求传过去，发送心跳的时候，只需要传一个操作码
				ByteArrayOutputStream rawMessage = new ByteArrayOutputStream();
				try {
					// The payload is only this opcode, as 4 big-endian bytes from intToByteArray1.
					rawMessage.write(intToByteArray1(10002));// 服务序列号
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				byte b[] = new byte[rawMessage.size()];
				b = rawMessage.toByteArray();
				rawMessage.close();
				channel.write(b);
			} catch (Exception ex) {
				LogUtil.d("socketTemplate", ex.getMessage());
			}
		}
	}

	private static byte[] intToByteArray1(int i) {
		byte[] result = new byte[4];
		// Most significant byte first, e.g. 258 gives {0, 0, 1, 2}.
		result[0] = (byte) ((i >> 24) & 0xFF);
		result[1] = (byte) ((i >> 16) & 0xFF);
		result[2] = (byte) ((i >> 8) & 0xFF);
		result[3] = (byte) (i & 0xFF);
		return result;
	}

	@Override
	public Result sendMessage(IMessageRequest request) {

		Result result = new Result();
		if (!DSManager.getDeviceService().isNetworkAvailable()) {
			result.status = 1;
			result.message = AppContextMessage.getMessage(result.status);
		} else {
			if (channel == null || !channel.isConnected()) {
				try {
					Result connectResult = createConnection();
					// Only status 4 aborts; the network was checked above, so other outcomes go on
					// to the write.
					if (connectResult.status == 4) {
						return connectResult;
					} else {
						LogUtil.d("socket", "" + scontext.getPort()
								+ "connect is success");
					}
				} catch (Exception e) {
					result.status = 4;
					result.message = AppContextMessage
							.getMessage(result.status);
					LogUtil.d("socketTemplate", e.getMessage());
					return result;
				}
			}
			try {
				channel.write(request.build());

			} catch (Exception ex) {
				result.status = 4;
				result.message = AppContextMessage.getMessage(result.status);
				LogUtil.d("socketTemplate", ex.getMessage());
			}

		}

		return result;
	}

	@Override
	public void messageReceived(byte[] response) {
		callListen(convert(response));
	}

	protected IMessageResponse convert(byte[] response) {
		return null;
	}

	@Override
	public void exceptionCaught(ChannelContext ctx, Exception e) {
		LogUtil.d("socketTemplate", e.toString());
	}

	@Override
	public void clear() {

	}

	public void addListen(SocketMessageListener listener) {
		// A second listener of an already registered class is ignored rather than replacing the
		// first.
		if (!listeners.containsKey(listener.getClass().getSimpleName())) {
			listeners.put(listener.getClass().getSimpleName(), listener);
		}
	}

	public void removeListen(SocketMessageListener listen) {
		// Removes whichever listener is registered under that class name, not necessarily this
		// object.
		listeners.remove(listen.getClass().getSimpleName());
	}

	private void callListen(IMessageResponse response) {
		Collection<SocketMessageListener> values = listeners.values();
		Iterator<SocketMessageListener> iter = values.iterator();
		while (iter.hasNext()) {
			SocketMessageListener messageListen = iter.next();
			messageListen.handlerMessage(response);
		}
	}

	@Override
	public void releaseResource() {
		try {
			this.channel.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared so the next sendMessage opens a connection through the factory again.
		this.channel = null;
	}

}

/*
 * Tracks outgoing socket commands by an ack number and resolves each one when its response or its
 * timeout arrives. addCmd numbers a command, stores it in sparseArray and, if it has a timeout,
 * schedules a CmdTask on timer. Responses carrying an ack and timeout notices both pass through
 * internalHandler, so the command's yes or no is called on that handler's thread. Responses
 * without an ack go to the handler given at construction instead.
 */
package com.galrania.core.rpc.socket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.galrania.core.Resource;
import com.galrania.core.rpc.Result;
import com.galrania.core.rpc.command.Command;
import com.galrania.core.rpc.command.SocketCommand;

import java.util.Timer;
import java.util.TimerTask;

/**
 * socket消息监听器（默认回调，将带ack的响应转回ui线程处理）
 * 
 */
public class DefaultSocketMessageListener implements SocketMessageListener,
		Resource {

	/**
	 * Static, so every instance draws from one counter; it is incremented before use, so the first
	 * command gets 2.
	 */
	private static int ACK = 1;

	private Handler handler;

	private Handler internalHandler;

	private SparseArray<Command> sparseArray = new SparseArray<Command>();

	/**
	 * Timeout tasks, keyed by the counter value current when they were scheduled.
	 */
	private SparseArray<CmdTask> tasks = new SparseArray<CmdTask>();

	private Timer timer = new Timer();

	protected DefaultSocketMessageListener(Context context) {
		initialize(context);
	}

	/**
	 * The internal handler is built here with no Looper argument, so this constructor must run on
	 * a thread that has a Looper, or Handler throws.
	 */
	protected DefaultSocketMessageListener(Handler handler) {
		initialize(null);
		this.handler = handler;
	}

	@SuppressLint("HandlerLeak")
	public void initialize(Context context) {
		// Both branches route by payload: a remote response goes to procRemoteMessage, anything
		// else is the LocalMessage posted by a timed-out CmdTask.
		if (context != null)
			internalHandler = new InternalHandler(context.getApplicationContext()
					.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.obj instanceof IMessageResponse) {
						procRemoteMessage(msg);
					} else {
						procLocalErrorMessage(msg);
					}
				};
			};
		else {
			internalHandler = new InternalHandler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.obj instanceof IMessageResponse) {
						procRemoteMessage(msg);
					} else {
						procLocalErrorMessage(msg);
					}
				};
			};
		}
	}

	public boolean exist(Command cmd) {
		// SparseArray compares values by reference, so only the same Command object counts as
		// present.
		return sparseArray.indexOfValue(cmd) >= 0;
	}

	/**
	 * 处理服务未响应事件
	 * 
	 * @param message
	 */
	private void procLocalErrorMessage(Message message) {
		LocalMessage lm = (LocalMessage) message.obj;
		lm.command.no(lm.reuslt);
	}

	/**
	 * 处理服务响应事件
	 * 
	 * @param message
	 */
	private void procRemoteMessage(Message message) {
		IMessageResponse response = ((IMessageResponse) message.obj);
		int ack = Integer.valueOf(response.getAck());
		// call find this ack to cancel timer
		if (tasks.get(ack) != null) {
			// Cancelling first keeps a timeout from firing for a command that has just been
			// answered.
			tasks.get(ack).cancel();
			tasks.remove(ack);
		}
		Command c = sparseArray.get(ack);
		// Null means the command already timed out or was removed, and the late response is
		// dropped.
		if (c != null) {
			Result result = new Result();
			// A nonzero error code fails the command with that code as status; zero succeeds with
			// status 0, and the raw response travels in result.object either way.
			if (response.getErrorCode() != 0) {
				result.status = response.getErrorCode();
				result.object = response;
				c.no(result);
			} else {
				result.status = 0;
				result.object = response;
				c.yes(result);
			}

			removeCmd(ack);
		}
	}

	/**
	 * 回到主线程
	 * 
	 * @param response
	 */
	private void backtoUiThread(Object response) {

		if (internalHandler == null) {
			throw new MessageDispatchException(
					"please register your MessageEventDispatch in ui thread.");
		}
		Message message = internalHandler.obtainMessage();
		message.obj = response;
		internalHandler.sendMessage(message);

	}

	/**
	 * 有ack的消息丢回ui线程处理，否则交给外部注册的handler
	 */

	@Override
	public void handlerMessage(IMessageResponse response) {
		// Only positive acks are matched against pending commands; others go unchanged to the
		// external handler, or are logged when there is none.
		if (response.getAck() > 0) {
			// 如果有ack 处理并且没有超时
			backtoUiThread(response);
		} else if (handler != null) {
			Message message = handler.obtainMessage();
			message.obj = response;
			handler.sendMessage(message);
		} else {
			Log.e("MessageEventDispatch",
					"Warning:please first register your handler!!!");
		}
	}

	/**
	 * 为每个command自动编号
	 */
	public int addCmd(Command cmd) {
		if (sparseArray.indexOfValue(cmd) == 0) {
			Log.e("MessageEventDispatch",
					"Warning:the command has been registed,please check your programme!!!");
		}

		if (cmd instanceof SocketCommand) {
			SocketCommand sc = (SocketCommand) cmd;
			// Writes the new number into the request, so it must run before the request is built
			// and sent.
			sc.getRequest().setAck(++ACK);
			sparseArray.append(sc.getRequest().getAck(), cmd);
		}
		if (cmd.getTimeOutSecond() > 0) {
			CmdTask task = new CmdTask(cmd);
			// push one task event
			timer.schedule(task, cmd.getTimeOutSecond() * 1000);
			tasks.append(ACK, task);
		}

		return ACK;
	}

	public void removeCmd(int ack) {
		// Only drops the command; cancelling its timeout is left to the caller, as
		// procRemoteMessage does beforehand.
		sparseArray.remove(ack);
	}

	public void removeCmd(Command cmd) {
		int cmdkey = sparseArray.indexOfValue(cmd);
		if (cmdkey >= 0) {
			int ack = sparseArray.keyAt(cmdkey);
			if (tasks.get(ack) != null) {
				tasks.get(ack).cancel();
				tasks.remove(ack);
			}
			sparseArray.removeAt(cmdkey);
		}
	}

	@Override
	public void clear() {

	}

	private class CmdTask extends TimerTask {
		private Command command;

		private CmdTask(Command command) {
			this.command = command;
		}

		@Override
		public void run() {

			// Runs on the Timer thread, so the failure is posted to internalHandler instead of
			// calling the command here.
			Result result = new Result();
			result.status = 3;
			result.message = "";

			Message m = Message.obtain();
			m.obj = command;
			LocalMessage lm = new LocalMessage();
			lm.setCommand(command);
			lm.setReuslt(result);
			safeSend(lm);

			// After this, a response arriving later finds nothing in procRemoteMessage.
			removeCmd(command);
		}
	}

	private void safeSend(LocalMessage lmessage) {
		if (internalHandler == null) {
			throw new MessageDispatchException(
					"please register your MessageEventDispatch in ui thread.");
		}

		Message message = internalHandler.obtainMessage();
		message.obj = lmessage;
		internalHandler.sendMessage(message);

	}

	private class LocalMessage {
		private Command command;

		private Result reuslt;

		public void setCommand(Command command) {
			this.command = command;
		}

		public void setReuslt(Result reuslt) {
			this.reuslt = reuslt;
		}

	}

	private static class InternalHandler extends Handler {
		public InternalHandler(Looper looper) {
			super(looper);
		}

		public InternalHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	}

	public int getACK() {
		return ACK;
	}

	@Override
	public void releaseResource() {
		timer.cancel();
		timer.purge();
		tasks.clear();
		sparseArray.clear();
		
	}
}

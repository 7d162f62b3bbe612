/*
 * Runs posted work on one dedicated HandlerThread, started in the constructor and stopped by
 * release().
 */
package cn.zenrevik.core.messagemgr;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 一个有自己消息队列的工作线程；投递到getHandler()的消息在该线程依次执行。release()后getHandler()为null。
 */
public final class ThreadMessageHandler {
	private final HandlerThread thread;
	private volatile Handler handler;

	public ThreadMessageHandler(String name) {
		thread = new HandlerThread(name);
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public Handler getHandler() {
		return handler;
	}

	public void release() {
		// The handler is cleared before quit so that later getHandler() callers see null, and the
		// field is volatile so other threads see that.
		handler = null;
		thread.quit();
	}
}

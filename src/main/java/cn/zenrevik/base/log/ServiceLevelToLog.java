package cn.zenrevik.base.log;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Watches requests that are expected to answer in time. startLog starts the clock of request
 * (type, index); if stopLog has not come within the timeout, a TIMEOUT line (code 408) is sent once.
 * finishLog ends the watch and logs how long the request took.
 */
public final class ServiceLevelToLog {
	public static final long LYRIC_TIMEOUT = 15000;
	public static final long SMALL_PIC_TIMEOUT = 10000;
	public static final long BIG_PIC_TIMEOUT = 15000;
	static final int TIMEOUT_CODE = 408;

	private static final ServiceLevelToLog instance = new ServiceLevelToLog();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, Watch> watches = new HashMap<String, Watch>();

	private final class Watch implements Runnable {
		final String type;
		final String extra;
		final long timeout;
		final long start = System.currentTimeMillis();

		Watch(String type, String extra, long timeout) {
			this.type = type;
			this.extra = extra;
			this.timeout = timeout;
		}

		@Override
		public void run() {
			ServiceLevelLogger.sendLog(type, "TIMEOUT:" + timeout + (extra != null ? "|" + extra : ""), TIMEOUT_CODE);
		}
	}

	public static ServiceLevelToLog getInstance() {
		return instance;
	}

	public synchronized void startLog(String type, String extra, long timeout, long index) {
		Watch old = watches.put(type + "#" + index, new Watch(type, extra, timeout));
		if (old != null) {
			handler.removeCallbacks(old);
		}
		handler.postDelayed(watches.get(type + "#" + index), timeout);
	}

	public synchronized void stopLog(String type, long index) {
		Watch w = watches.get(type + "#" + index);
		if (w != null) {
			handler.removeCallbacks(w);
		}
	}

	public synchronized void finishLog(String type, long index) {
		Watch w = watches.remove(type + "#" + index);
		if (w != null) {
			handler.removeCallbacks(w);
			LogMgr.d(ServiceLevelLogger.TAG, type + " finished in " + (System.currentTimeMillis() - w.start) + " ms");
		}
	}
}

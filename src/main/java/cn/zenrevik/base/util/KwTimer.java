package cn.zenrevik.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener (or runnable) every interval ms on the thread that created it (the main thread
 * when that thread has no Looper), from start until stop.
 */
public final class KwTimer {

	public interface Listener {
		void onTimer(KwTimer timer);
	}

	private final Listener listener;
	private final Handler handler;
	private int interval;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			handler.postDelayed(this, interval);
			listener.onTimer(KwTimer.this);
		}
	};

	public KwTimer(Listener listener) {
		this.listener = listener;
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public KwTimer(final Runnable r) {
		this(new Listener() {
			@Override
			public void onTimer(KwTimer timer) {
				r.run();
			}
		});
	}

	public void start(int intervalMillis) {
		stop();
		interval = intervalMillis;
		running = true;
		handler.postDelayed(tick, interval);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	public boolean isRunnig() {
		return running;
	}
}

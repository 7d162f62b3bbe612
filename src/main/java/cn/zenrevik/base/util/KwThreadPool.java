package cn.zenrevik.base.util;

import android.os.Process;

/**
 * Runs jobs on pooled KwThreadPool$KwThread workers. A worker that finished its job parks in a free
 * slot of threads (at most 5); runThread takes the last parked one, or starts a new worker when none
 * is parked, so jobs never wait for each other.
 */
public final class KwThreadPool {

	public enum JobType {
		IMMEDIATELY, NET, NORMAL
	}

	static final KwThreadPool$KwThread[] threads = new KwThreadPool$KwThread[5];
	static int nextBlankPos;

	public static void runThread(JobType type, Runnable r) {
		KwThreadPool$KwThread t = null;
		synchronized (threads) {
			if (nextBlankPos > 0) {
				t = threads[--nextBlankPos];
				threads[nextBlankPos] = null;
			}
		}
		// A worker parks before it waits: hand it the job only once it waits, or the wake-up is lost.
		while (t != null && t.getState() != Thread.State.WAITING) {
			if (t.getState() == Thread.State.TERMINATED) {
				t = null;
			} else {
				Thread.yield();
			}
		}
		if (t == null) {
			t = new KwThreadPool$KwThread();
		}
		t.runThread(r, type == JobType.IMMEDIATELY ? Process.THREAD_PRIORITY_DEFAULT
				: Process.THREAD_PRIORITY_BACKGROUND);
	}
}

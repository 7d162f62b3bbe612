package cn.zenrevik.base.util;

import android.os.Process;

/**
 * Runs jobs on pooled KwThread workers. A worker that finished its job parks in a free
 * slot of threads (at most 5); runThread takes the last parked one, or starts a new worker when none
 * is parked, so jobs never wait for each other.
 */
public final class KwThreadPool {

	public enum JobType {
		IMMEDIATELY, NET, NORMAL
	}

	static final KwThread[] threads = new KwThread[5];
	static int nextBlankPos;

	public static void runThread(JobType type, Runnable r) {
		KwThread t = null;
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
			t = new KwThread();
		}
		t.runThread(r, type == JobType.IMMEDIATELY ? Process.THREAD_PRIORITY_DEFAULT
				: Process.THREAD_PRIORITY_BACKGROUND);
	}

    /**
     * Pooled worker thread. After each task it parks itself in a free slot of KwThreadPool.threads and
     * waits for runThread to hand it the next task.
     */
    static final class KwThread extends Thread { private volatile Runnable task; private volatile boolean running; private volatile int priority;

        KwThread() {
        }

        @Override
        public void run() {
            while(true) {
                android.os.Process.setThreadPriority(this.priority);
                this.task.run();
                // Once all 5 slots are filled, the thread ends instead of parking. The check is
                // repeated under the lock before the slot is taken.
                if(KwThreadPool.nextBlankPos >= 5) {
                    break;
                }

                synchronized(KwThreadPool.threads) {
                    if(KwThreadPool.nextBlankPos >= 5) {
                        break;
                    }

                    this.task = null;
                    KwThreadPool.threads[KwThreadPool.nextBlankPos++] = this;
                }

                synchronized(this) {
                    try {
                        while(this.task == null) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }

            this.running = false;
        }

        public void runThread(Runnable runnable, int priority) {
            this.task = runnable;
            this.priority = priority;
            if(!this.running) {
                this.start();
                this.running = true;
            } else {
                synchronized(this) {
                    this.notify();
                }
            }

        }
    }
}

package cn.zenrevik.base.util;

/**
 * Pooled worker thread. After each task it parks itself in a free slot of KwThreadPool.threads and
 * waits for runThread to hand it the next task.
 */
final class KwThreadPool$KwThread extends Thread { private volatile Runnable task; private volatile boolean running; private volatile int priority;

    KwThreadPool$KwThread() {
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

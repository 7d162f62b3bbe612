/*
 * Exercises KwThreadPool through its static runThread entry and its package-visible state: the
 * threads array of parked workers and nextBlankPos, the count of its filled slots. One test starts
 * seven blocking jobs and checks that each got its own worker thread before any finished, then
 * that exactly five workers were parked afterwards. The other checks that a job submitted after a
 * worker parked runs on the worker in the last filled slot. Both poll the static count, since
 * workers park on their own threads after their job returns.
 */
package cn.zenrevik.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwThreadPoolTest {

    /**
     * Polls up to 500 times with a 2 ms sleep, about one second in all, until at least n workers
     * are parked, then fails if they still are not; an n of 0 passes at once.
     */
    private static void waitParked(int n) throws InterruptedException {
        for (int i = 0; i < 500 && KwThreadPool.nextBlankPos < n; i++) {
            Thread.sleep(2);
        }
        assertTrue(KwThreadPool.nextBlankPos >= n);
    }

    @Test
    public void jobsRunAtOnceOnWorkersEvenBeyondFive() throws Exception {
        final int jobs = 7;
        final CountDownLatch started = new CountDownLatch(jobs);
        final CountDownLatch release = new CountDownLatch(1);
        final Set<Thread> threads = Collections.synchronizedSet(new HashSet<Thread>());
        for (int i = 0; i < jobs; i++) {
            KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
                @Override
                public void run() {
                    threads.add(Thread.currentThread());
                    started.countDown();
                    try {
                        // Holding every job here keeps all seven workers busy together, so none
                        // can be reused and each job needs its own thread.
                        release.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
        }
        // every job is running at the same time: none waits for another
        assertTrue(started.await(5, TimeUnit.SECONDS));
        release.countDown();
        assertEquals(jobs, threads.size());
        // None of the jobs ran on the test thread.
        assertTrue(!threads.contains(Thread.currentThread()));
        // at most five finished workers stay parked for reuse
        waitParked(5);
        assertEquals(5, KwThreadPool.nextBlankPos);
    }

    @Test
    public void aParkedWorkerTakesTheNextJob() throws Exception {
        waitParked(0);
        final Thread[] ran = new Thread[2];
        final CountDownLatch first = new CountDownLatch(1);
        int before = KwThreadPool.nextBlankPos;
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                ran[0] = Thread.currentThread();
                first.countDown();
            }
        });
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // Waiting for at least max(before, 1) makes sure one worker is parked even when none were
        // before, so the index below is not negative.
        waitParked(Math.max(before, 1));
        // The last filled slot, nextBlankPos - 1, holds the worker expected to take the next job.
        Thread parked = KwThreadPool.threads[KwThreadPool.nextBlankPos - 1];
        final CountDownLatch second = new CountDownLatch(1);
        KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                ran[1] = Thread.currentThread();
                second.countDown();
            }
        });
        assertTrue(second.await(5, TimeUnit.SECONDS));
        assertSame(parked, ran[1]);
        assertNotSame(Thread.currentThread(), ran[1]);
    }
}

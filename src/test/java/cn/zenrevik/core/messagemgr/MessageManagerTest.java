/*
 * Tests MessageManager's observer dispatch on the Robolectric main looper, which stays paused
 * until idleMain runs its queued work. Each test registers observers through register, which
 * records them so unregisterAll can remove them from the shared singleton afterwards. app builds
 * an AppObserver that logs its name and the thread it ran on into calls. The cases cover
 * synchronous send by message id, skipping observers of another interface, queued sendNow and
 * asyncRun, send from a background thread, removal during notification, postSync to a handler
 * thread and getObserver's broadcast object.
 */
package cn.zenrevik.core.messagemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.core.observers.ext.AppObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageManagerTest {
    /**
     * The singleton outlives each test, so every observer added here must be unregistered in
     * unregisterAll.
     */
    private final MessageManager mm = MessageManager.getInstance();
    private final List<String> calls = new ArrayList<String>();
    private final List<IObserverBase> registered = new ArrayList<IObserverBase>();

    private AppObserver app(final String name) {
        AppObserver ob = new AppObserver() {
            @Override
            public void IAppObserver_InitFinished() {
                // Recording the thread name lets tests tell whether the call ran on the sender's
                // thread or on the main one.
                calls.add(name + "@" + Thread.currentThread().getName());
            }
        };
        register(MessageID.OBSERVER_APP, ob);
        return ob;
    }

    private void register(MessageID id, IObserverBase ob) {
        mm.registerObserver(id, ob);
        registered.add(ob);
    }

    /**
     * The Caller's ob field holds the observer being notified while call() runs; with this
     * IAppObserver-typed Caller, send passes over observers of other interfaces, as the second
     * test checks.
     */
    private static MessageManager.Caller<IAppObserver> initFinished() {
        return new MessageManager.Caller<IAppObserver>() {
            @Override
            public void call() {
                ob.IAppObserver_InitFinished();
            }
        };
    }

    private static void idleMain() {
        // Runs everything queued on the paused main looper; until then, posted work does not run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unregisterAll() {
        for (IObserverBase ob : registered) {
            mm.unregisterObserver(ob);
        }
    }

    @Test
    public void sendReachesEachObserverOfItsIdOnce() {
        app("a");
        app("b");
        // Registered under a different id, so sending to OBSERVER_APP must not reach it, though it
        // implements the same interface.
        register(MessageID.OBSERVER_PLAYCONTROL, new AppObserver() {
            @Override
            public void IAppObserver_InitFinished() {
                calls.add("other id");
            }
        });
        String main = Thread.currentThread().getName();
        mm.send(MessageID.OBSERVER_APP, initFinished());
        // Observers ran in registration order, synchronously, on the sending thread.
        assertEquals(java.util.Arrays.asList("a@" + main, "b@" + main), calls);
    }

    @Test
    public void typedCallerSkipsObserversOfOtherTypes() {
        register(MessageID.OBSERVER_APP, new IDayNightSwitchObserver() {
            @Override
            public void IDayNightSwitchOb_Switch(DayNight dayOrNight) {
                calls.add("daynight");
            }
        });
        app("a");
        mm.send(MessageID.OBSERVER_APP, initFinished());
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("a@"));
    }

    @Test
    public void sendNowAndAsyncRunWaitForTheMainQueue() {
        app("a");
        mm.sendNow(MessageID.OBSERVER_APP, initFinished());
        mm.asyncRun(new MessageManager.Runner() {
            @Override
            public void call() {
                calls.add("runner");
            }
        });
        // Neither has run yet: both were only queued on the main looper.
        assertTrue(calls.isEmpty());
        idleMain();
        assertEquals(2, calls.size());
        // Queued work runs in submission order once the looper is idled.
        assertEquals("runner", calls.get(1));
    }

    @Test
    public void sendFromAnotherThreadRunsOnMainAndWaits() throws Exception {
        app("a");
        final String main = Thread.currentThread().getName();
        final boolean[] done = new boolean[1];
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this thread until the observers have run on the main thread.
                mm.send(MessageID.OBSERVER_APP, initFinished());
                synchronized (done) {
                    // send returns only after the observers ran
                    done[0] = calls.size() == 1;
                }
            }
        }, "sender");
        t.start();
        // The test thread is the main one, so it must keep draining the main looper while the
        // sender is alive; otherwise the send could not complete.
        while (t.isAlive()) {
            idleMain();
            Thread.sleep(2);
        }
        assertTrue(done[0]);
        // The observer ran on the main thread, not on the sender.
        assertEquals("a@" + main, calls.get(0));
    }

    @Test
    public void observerRemovedDuringNotificationIsNotSkippedOrCalled() {
        final AppObserver[] c = new AppObserver[1];
        register(MessageID.OBSERVER_APP, new AppObserver() {
            @Override
            public void IAppObserver_InitFinished() {
                calls.add("a");
                // a leaves and takes c with it; b must still be reached, c not
                mm.unregisterObserver(MessageID.OBSERVER_APP, this);
                // c was registered after b, so it has not been notified yet when it is removed
                // here.
                mm.unregisterObserver(MessageID.OBSERVER_APP, c[0]);
            }
        });
        app("b");
        c[0] = app("c");
        mm.send(MessageID.OBSERVER_APP, initFinished());
        assertEquals(2, calls.size());
        assertEquals("a", calls.get(0));
        assertTrue(calls.get(1).startsWith("b@"));
    }

    @Test
    public void runnerPostedToAThreadHandlerRunsThereAndPostSyncWaits() {
        ThreadMessageHandler play = new ThreadMessageHandler("play");
        try {
            final Thread[] ran = new Thread[1];
            // postSync returns only after the runner has run on the handler's looper thread, so
            // ran[0] is already set for the assertions below.
            mm.postSync(play.getHandler(), new MessageManager.Runner() {
                @Override
                public void call() {
                    ran[0] = Thread.currentThread();
                }
            });
            assertSame(play.getHandler().getLooper().getThread(), ran[0]);
            assertNotSame(Thread.currentThread(), ran[0]);
        } finally {
            // Ends the handler thread even when an assertion fails.
            play.release();
        }
    }

    interface Ping extends IObserverBase {
        void ping(String s);
    }

    @Test
    public void getObserverCallsEveryRegisteredObserverOfThatInterfaceOnce() {
        Ping p = new Ping() {
            @Override
            public void ping(String s) {
                calls.add(s);
            }
        };
        register(MessageID.OBSERVER_CONF, p);
        // The same object under two ids must still get a single ping.
        register(MessageID.OBSERVER_APP, p);
        app("not a ping");
        // getObserver returns one object whose ping reaches each registered Ping; the AppObserver
        // added by app is not a Ping and is left out.
        mm.getObserver(Ping.class).ping("x");
        assertEquals(java.util.Arrays.asList("x"), calls);
    }
}

/*
 * Drives the day/night scene managers and records every DayNight value broadcast on
 * OBSERVER_TIMER. The clock-based manager is steered by changing the default time zone so that
 * local time lands where wanted. Each test then either starts that manager and waits for its
 * broadcast or asks getDayNight directly. The automatic manager is fed Configuration changes
 * instead. SkinMgr is initialised before each test, and afterwards the observer is detached and
 * the original zone restored so later tests see the real clock.
 */
package cn.zenrevik.mod.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.core.observers.IDayNightSwitchObserver.DayNight;
import cn.zenrevik.mod.skin.SkinMgr;

import com.prisanor.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Day and night follow the clock (06:00-17:59 is day) or the car's night mode, and
 * the screens are told. The clock is moved by choosing the time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class DayNightTest {
    /**
     * Captured when the test instance is built, before any setClock call, so tearDown can put it
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final List<DayNight> told = new ArrayList<>();
    /**
     * Appends each broadcast value in arrival order. The list is fresh for each test because JUnit
     * builds a new instance for every test method.
     */
    private final IDayNightSwitchObserver observer = told::add;

    @Before
    public void setUp() {
        SkinMgr.getInstance().init(App.getInstance());
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_TIMER, observer);
    }

    @After
    public void tearDown() {
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_TIMER, observer);
        TimeZone.setDefault(zone);
    }

    /** Picks a zone in which the local time now is hour:minute. */
    private static void setClock(int hour, int minute) {
        // Minutes since midnight UTC, from 0 to 1439.
        long utc = System.currentTimeMillis() / 60000 % 1440;
        // Offset that turns UTC into the wanted time, folded into 0..1439 and then into -719..720
        // below. Example: at 10:00 UTC (600), a wanted time of 22:30 (1350) gives 750, which
        // becomes -690 and is written as GMT-11:30.
        long off = ((hour * 60 + minute - utc) % 1440 + 1440) % 1440;
        if (off > 720) {
            off -= 1440;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
    }

    private void waitTold(DayNight expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Stops once the latest broadcast is the expected value, or after ten real seconds. Each
        // pass advances the main looper's clock by half a second so timed posts fire, then sleeps
        // briefly so background work can run.
        while ((told.isEmpty() || told.get(told.size() - 1) != expected) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertEquals(expected, told.get(told.size() - 1));
    }

    @Test
    public void nightTimeSwitchesToTheNightLookAndBackAtDay() throws Exception {
        SysTimeSceneMgr scene = new SysTimeSceneMgr();
        setClock(22, 30);
        scene.start();
        waitTold(DayNight.Night);
        assertTrue(SceneMgr.isNightMode());
        setClock(9, 30);
        waitTold(DayNight.Day);
        assertTrue(SceneMgr.isDayMode());
        scene.stop();
    }

    @Test
    public void dayRunsFromSixToSeventeenFiftyNine() {
        SysTimeSceneMgr scene = new SysTimeSceneMgr();
        // Each time is at least a minute away from the 06:00 and 18:00 edges. A minute tick
        // between setClock and getDayNight therefore cannot cross a boundary: 05:58 can only reach
        // 05:59, and 17:58 only 17:59.
        setClock(5, 58);
        assertEquals(DayNight.Night, scene.getDayNight());
        setClock(6, 1);
        assertEquals(DayNight.Day, scene.getDayNight());
        setClock(17, 58);
        assertEquals(DayNight.Day, scene.getDayNight());
        setClock(18, 1);
        assertEquals(DayNight.Night, scene.getDayNight());
    }

    @Test
    public void carNightModeComesThroughTheConfiguration() {
        AutomaticSceneMgr scene = new AutomaticSceneMgr();
        Configuration config = new Configuration();
        config.uiMode = Configuration.UI_MODE_TYPE_CAR | Configuration.UI_MODE_NIGHT_YES;
        scene.onConfigurationChanged(config, true);
        // The switch is delivered through the main looper, so the looper is drained before the
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DayNight.Night, scene.getDayNight());
        config.uiMode = Configuration.UI_MODE_TYPE_CAR | Configuration.UI_MODE_NIGHT_NO;
        scene.onConfigurationChanged(config, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DayNight.Day, scene.getDayNight());
        // Exactly two broadcasts, with night first, show that each configuration change was
        // announced once and in order.
        assertEquals(2, told.size());
        assertEquals(DayNight.Night, told.get(0));
    }
}

package cn.zenrevik.mod.quku;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.mvp.iview.IOnlineView;
import cn.zenrevik.mvp.presenter.OnlinePresenter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.MusicServer;

/** Starts the service stand-in for the online tests and runs catalogue requests the way the screens do. */
public final class OnlineTestSupport {
    private OnlineTestSupport() {
    }

    /** The stand-in on a free port (the host setting points at it), a connected network, no cached pages. */
    public static String start() throws Exception {
        String base = MusicServer.start(0);
        NetworkStateUtil.getNetworkInfo(RuntimeEnvironment.getApplication());
        CacheMgr.getInstance().clearCache("QUKU_CACHE");
        return base;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What an IOnlineView is told. */
    public static class View implements IOnlineView {
        public final OnlinePresenter presenter = new OnlinePresenter();
        public OnlineRootInfo info;
        public Integer failCode;
        public boolean loading;

        @Override
        public void loading() {
            loading = true;
        }

        @Override
        public void success(OnlineRootInfo info) {
            this.info = info;
        }

        @Override
        public void fail(int code) {
            failCode = code;
        }
    }

    /** A page of a catalogue list through OnlinePresenter, as BaseOnlineFragment.load asks for it. */
    public static View load(OnlineType type, long id, String digest, String key, int page, int count) throws InterruptedException {
        OnlineExtra extra = OnlineExtra.create(id, digest, type);
        extra.setSubtitle(key);
        return load(extra, page, count);
    }

    public static View load(OnlineExtra extra, int page, int count) throws InterruptedException {
        final View view = new View();
        view.presenter.attachView(view);
        view.presenter.requestPage(page, count, extra);
        idleUntil(() -> view.info != null || view.failCode != null);
        return view;
    }

    /** The names of the items of the main section. */
    public static List<String> names(OnlineRootInfo info) {
        List<String> names = new ArrayList<>();
        for (Object item : info.getMainSection().getItems()) {
            names.add(((BaseQukuItem) item).getName());
        }
        return names;
    }
}

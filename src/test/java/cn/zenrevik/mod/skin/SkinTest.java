/*
 * Tests SkinMgr's list of bundled packs, switching to the yellow pack and reading colours and
 * drawables through it, and reloading that choice in a fresh manager. A VIP pack is tried through
 * SkinDetailFragment's use button. SkinParser is checked on local, online and broken JSON. Each
 * test counts OBSERVER_SKINMANAGER notifications, and afterwards the shared manager is returned to
 * its first pack because the chosen skin is stored.
 */
package cn.zenrevik.mod.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.ui.fragment.SkinDetailFragment;

import com.prisanor.App;
import com.prisanor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;

/** The shipped yellow skin is listed, applied and kept; a VIP skin is refused. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    private final SkinMgr skins = SkinMgr.getInstance();
    /**
     * Skin-change notifications heard in this test. It starts at 0 because JUnit builds a new
     * instance for each test.
     */
    private int changes;
    private final ISkinManagerObserver observer = new ISkinManagerObserver() {
        @Override
        public void ISkinManagerOb_ChangeSkin() {
            changes++;
        }
    };

    @Before
    public void setUp() {
        skins.init(App.getInstance());
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_SKINMANAGER, observer);
    }

    @After
    public void tearDown() {
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_SKINMANAGER, observer);
        // The manager is a singleton whose choice is persisted, so the first pack is restored
        // here. Without this, later tests would start on another skin.
        skins.setCurrentSkin((SkinPack) skins.getSkinPacks().get(0));
    }

    @Test
    public void yellowSkinRecoloursAndSurvivesARestart() throws Exception {
        assertEquals(2, skins.getSkinPacks().size());
        SkinPack yellow = (SkinPack) skins.getSkinPacks().get(1);
        assertEquals("yellow", yellow.getFolderName());
        // With the first pack, the text colour is plain white.
        assertEquals(0xFFFFFFFF, skins.getSkinColor(R.color.text_color));

        skins.setCurrentSkin(yellow);
        // The change notification passes through the main looper, so the looper is drained before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes);
        assertEquals(0xFFFFD54F, skins.getSkinColor(R.color.text_color));
        assertEquals(0xFF5D4A00, ((GradientDrawable) skins.getSkinDrawable(R.drawable.text_search_shape))
                .getColor().getDefaultColor());
        // a colour the skin leaves alone keeps the app's value
        assertEquals(App.getInstance().getResources().getColor(R.color.bule_700_day), skins.getSkinColor(R.color.bule_700_day));

        // The private constructor is called directly to get a second manager beside the singleton,
        // as on the next start. Its init must read the stored choice back.
        Constructor<SkinMgr> c = SkinMgr.class.getDeclaredConstructor();
        c.setAccessible(true);
        SkinMgr restarted = c.newInstance();
        restarted.init(App.getInstance());
        assertEquals("yellow", restarted.getCurrentSkin().getFolderName());
        assertEquals(0xFFFFD54F, restarted.getSkinColor(R.color.text_color));
    }

    @Test
    public void vipSkinIsRefusedToANonVipUser() {
        // A pack marked needPay that reuses the yellow folder.
        SkinPack vip = SkinParser.fromJson("{\"id\":2,\"skinName\":\"vip\",\"skinPath\":\"yellow\",\"skinFile\":\"yellow.skin\",\"needPay\":true}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SkinDetailFragment detail = new SkinDetailFragment();
        detail.setSkinPack(vip);
        // commitNow attaches the fragment synchronously, so the tv_use view exists before the
        // click.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        activity.findViewById(R.id.tv_use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        // A dialog appears and the default skin stays current; nothing in this class signs a user
        // in.
        assertTrue(skins.isDefaultSkin());
    }

    @Test
    public void parserReadsTheConfBranches() {
        SkinPack local = SkinParser.fromJson("{\"id\":1,\"skinPath\":\"yellow\",\"skinFile\":\"y.skin\",\"needPay\":false,\"versionCode\":7}");
        // A pack built from skinPath and skinFile gets type 2, starts disabled and takes its sort
        // order from versionCode.
        assertEquals(2, local.getType());
        assertFalse(local.isEnabled());
        assertEquals(7, local.getSortOrder());
        SkinPack online = SkinParser.fromJson("{\"id\":1,\"skinId\":42,\"skinUrl\":\"u\"}");
        assertEquals(3, online.getType());
        // When skinId is present, the id comes from skinId, not from id.
        assertEquals(42, online.getId());
        assertNull(SkinParser.fromJson("not json"));
    }
}

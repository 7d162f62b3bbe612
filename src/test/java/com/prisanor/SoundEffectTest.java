/*
 * Starts the app and works its sound effect pages from the Mine tab, checking three places after
 * each tap: the effect number stored in ConfMgr, the AudioEffectParam that PlayManager last
 * received (read through reflection), and the views. setUp clears the stored effect, car choice,
 * membership and player effect, because they outlive a test. tearDown closes the activity and
 * stops the music server. The tests cover presets, the car effect with its member check, fine
 * tuning, and a stored car effect applied at start.
 */
package com.prisanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarEffectParamUtil;
import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.mod.audioeffect.AudioEffectParam;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;
import cn.zenrevik.ui.fragment.CarEffectSettingDetailFragment;
import cn.zenrevik.service.PlayingFixture;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.SoundEffectSettingHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import server.MusicServer;

/**
 * The sound effects from the start of the app: the effect pages from Mine, the presets, the car
 * effect behind the member check, its fine tuning, and the stored effect at the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SoundEffectTest {
    /**
     * The car model name that the car pages show and that keys the stored parameters and the saved
     * file.
     */
    private static final String VW = "大众原车音效";
    /**
     * JUnit makes a new instance for each test, so each test gets its own harness.
     */
    private final StartHarness app = new StartHarness();

    @Before
    public void setUp() {
        // the config and the player outlive a test in this JVM: start from no effect and no car
        ConfMgr.setIntValue("appconfig", "key_sound_effect", 0, false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_module_default", "", false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_brand_default", "", false);
        MusicChargeUtils.setVipState(false);
        // The player is reset too, so a check of effectType or bassStrength only sees what this
        // test sent.
        PlayManager.getInstance().setAudioEffect(0);
        PlayManager.getInstance().setBassStrength((short) 0);
    }

    @After
    public void tearDown() {
        app.close();
        MusicServer.stop();
    }

    /** What the player was last told (PlayManager keeps it for its controller). */
    private static AudioEffectParam player() throws Exception {
        Field f = PlayManager.class.getDeclaredField("effectParam");
        f.setAccessible(true);
        return (AudioEffectParam) f.get(PlayManager.getInstance());
    }

    private static int storedEffect() {
        // 0, the default, is also the value for no effect.
        return ConfMgr.getIntValue("appconfig", "key_sound_effect", 0);
    }

    private void openEffectPages() {
        MainActivity main = app.launch(30000);
        assertNotNull(main);
        app.pump(600);
        app.click(main.findViewById(R.id.tv_item_mine));
        app.pump(600); // a page opens only 500 ms after the last one (MultiOperationUtil)
        tap("音效");
        // After the tap on the sound effect entry, the effect home page must be on top.
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof SoundEffectSettingHomeFragment);
    }

    /** The shown view with this text on the top page (other pages and bars may hold the same text). */
    private static View onPage(String text) {
        return PlayingFixture.shownText(KwFragmentController.getInstance().getTopFragment().getView(), text);
    }

    /**
     * The text is the failure message when it is missing; the 300 ms pump lets the tap's work run.
     */
    private void tap(String text) {
        View v = onPage(text);
        assertNotNull(text, v);
        app.click(v);
        app.pump(300);
    }

    @Test
    public void mineOpensTheEffectPagesWithTheCarAndPresetTabs() {
        openEffectPages();
        assertNotNull(onPage("汽车音效"));
        assertNotNull(onPage("蝰蛇音效"));
        assertNotNull(onPage("3D环绕"));
        assertNotNull("the car brands are listed", onPage("大众"));
    }

    /**
     * A preset tap stores and sends its number, a second preset replaces it, and tapping the
     * chosen one again sends 0 with no equalizer.
     */
    @Test
    public void aPresetIsStoredAndAppliedAndASecondTapTurnsItOff() throws Exception {
        openEffectPages();
        tap("蝰蛇音效");
        tap("超重低音");
        assertEquals(2, storedEffect());
        assertEquals(2, player().effectType);
        assertEquals(1000, player().bassStrength);
        // The selected state is on the card, the text view's parent.
        assertTrue("its card shows it chosen", ((View) onPage("超重低音").getParent()).isSelected());

        tap("纯净人声");
        assertEquals(3, storedEffect());
        assertEquals(0, player().bassStrength);
        assertNotNull(player().equalizer);

        tap("纯净人声");
        assertEquals(0, storedEffect());
        assertEquals(0, player().effectType);
        assertNull(player().equalizer);
    }

    @Test
    public void theCarEffectAsksANonMemberToPayAndOpensAndClosesForAMember() throws Exception {
        openEffectPages();
        tap("大众");
        // A non-member gets a dialog with the join button, and nothing is stored; back goes to the
        // dialog first.
        assertNotNull("the member dialog", app.findByText("立即开通"));
        assertEquals(0, storedEffect());
        app.back();

        MusicChargeUtils.setVipState(true);
        tap("大众");
        assertEquals(6, storedEffect());
        assertEquals(6, player().effectType);
        CarEffxParams factory = CarSoundEffectUtil.readParamsFromAssets(RuntimeEnvironment.getApplication(), "Volkswagen.txt");
        // The player's bass is the stored bass gain scaled by 1000/600; a gain of 600 gives 1000,
        // as the fine tuning test shows.
        assertEquals(factory.bassGain * 1000 / 600, player().bassStrength);
        assertNotNull("the chosen car shows on the left", onPage(VW));
        // The switcher starts selected; each click turns the effect off (0) or back on (6).
        View switcher = app.findById("switcher");
        assertTrue(switcher.isSelected());

        app.click(switcher);
        assertEquals(0, storedEffect());
        assertEquals(0, player().effectType);
        app.click(switcher);
        assertEquals(6, storedEffect());
    }

    @Test
    public void fineTuningIsAppliedStoredRestoredSavedAndTheCarChanged() throws Exception {
        MusicChargeUtils.setVipState(true);
        openEffectPages();
        tap("大众");
        tap("调节音效");
        CarEffectSettingDetailFragment detail = (CarEffectSettingDetailFragment) KwFragmentController.getInstance().getTopFragment();
        CarEffxParams factory = CarSoundEffectUtil.readParamsFromAssets(RuntimeEnvironment.getApplication(), "Volkswagen.txt");

        SeekBar band0 = (SeekBar) app.findById("sk_0_0");
        assertEquals(factory.eqBands[0] + 1200, band0.getProgress());
        band0.setProgress(1500);
        // setProgress alone does not call the page's listener, so onStopTrackingTouch is called as
        // a finished drag would call it.
        detail.onStopTrackingTouch(band0);
        SeekBar bass = (SeekBar) app.findById("sk_spram4");
        bass.setProgress(600);
        detail.onStopTrackingTouch(bass);
        assertEquals(1000, player().bassStrength);
        CarEffxParams stored = CarSoundEffectUtil.loadCarEffectParamsFromDatabase(VW).getCarBrandModle().getCurrentParam();
        assertEquals(300, stored.eqBands[0]);
        assertEquals(600, stored.bassGain);

        tap("保存");
        // Saving writes JSON to a file named from the asset name and the car model, read back
        // here.
        CarEffxParams saved = CarEffectParamUtil.fromJson(KwFileUtils.fileRead(CarEffectParamUtil.getSaveDir() + "Volkswagen_" + VW + ".txt"));
        assertEquals(300, saved.eqBands[0]);

        // Restoring defaults puts both the seek bar and the stored parameters back to the asset
        // values.
        tap("恢复默认");
        assertEquals(factory.eqBands[0] + 1200, band0.getProgress());
        assertArrayEquals(factory.eqBands, CarSoundEffectUtil.loadCarEffectParamsFromDatabase(VW).getCarBrandModle().getCurrentParam().eqBands);

        // Changing the car returns to the effect home page, clears the chosen brand and shows the
        // car prompt again.
        tap("更换车型");
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof SoundEffectSettingHomeFragment);
        assertNull(CarSoundEffectManager.getInstance().getCarBrand());
        assertTrue("the page asks for a car again", app.findById("had_not_set_bg").isShown());
    }

    @Test
    public void theStoredCarEffectIsAppliedAgainAtTheNextStart() throws Exception {
        // stored by an earlier run (a non-member here, so that nothing reaches the player yet)
        CarSoundEffectManager.getInstance().openCarSoundEffect(RuntimeEnvironment.getApplication(), "", "", VW, "");
        assertEquals(6, storedEffect());
        // openCarSoundEffect stores 6 for a non-member without reaching the player; after becoming
        // a member, the next start must send the stored car effect.
        assertEquals(0, player().effectType);
        MusicChargeUtils.setVipState(true);

        assertNotNull(app.launch(30000));
        app.pump(1000);
        assertEquals(6, player().effectType);
        CarEffxParams factory = CarSoundEffectUtil.readParamsFromAssets(RuntimeEnvironment.getApplication(), "Volkswagen.txt");
        assertEquals(factory.bassGain * 1000 / 600, player().bassStrength);
    }
}

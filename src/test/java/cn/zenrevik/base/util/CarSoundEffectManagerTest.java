/*
 * Checks that car sound-effect parameters survive storage. Opening the effect for a brand fills
 * that brand's table row from its factory file in assets, and changeCarSoundEffect replaces the
 * stored parameters. saveParamToLocal writes the parameters to a file that fromJson reads back,
 * and presetCarSoundEffect restores the factory values. Parameters are compared as JSON text, so
 * every serialized field counts.
 */
package cn.zenrevik.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car effect's stored parameters: the car_soundeffect table, the factory files and a saved file. */
@RunWith(RobolectricTestRunner.class)
public class CarSoundEffectManagerTest {
    /**
     * This is the model name that the table holds for the brand opened below, and stored() looks
     * the row up by it.
     */
    private static final String TOYOTA = "丰田原车音效";

    /**
     * Comparing JSON strings checks every serialized field at once, without relying on equals in
     * CarEffxParams.
     */
    private static String text(CarEffxParams p) throws Exception {
        return CarEffectParamUtil.toJson(p).toString();
    }

    private static CarEffxParams stored() {
        return CarSoundEffectUtil.queryCarBrand(TOYOTA).getCarBrandModle().getCurrentParam();
    }

    @Test
    public void everyTunedParameterComesBackFromTheTableAndASavedFileAndDefaultsFromTheFactoryFile() throws Exception {
        MusicChargeUtils.setVipState(false); // the player is left out: only what is stored counts here
        Context context = RuntimeEnvironment.getApplication();
        CarSoundEffectManager mgr = CarSoundEffectManager.getInstance();
        // The brand argument alone is enough to select the stored model checked next.
        mgr.openCarSoundEffect(context, "", "丰田", "", "");
        assertEquals(TOYOTA, mgr.getCarBrand().getCarBrandModle().getModelName());
        CarEffxParams factory = CarSoundEffectUtil.readParamsFromAssets(context, "Toyota.txt");
        // Right after opening, the table row equals the factory file's parameters.
        assertEquals(text(factory), text(stored()));

        CarEffxParams tuned = new CarEffxParams();
        // Worked values: band i gets -1100 + 230 × i, running from -1100 at band 0 to 970 at band
        // 9, so no two bands are equal.
        for (int i = 0; i < 10; i++) {
            tuned.eqBands[i] = -1100 + 230 * i;
        }
        // Each remaining field gets its own distinct value, so a field dropped or swapped in
        // storage would change the JSON.
        tuned.speakerCount = 7;
        tuned.lowFreqCompMode = 11;
        tuned.highFreqCompMode = 13;
        tuned.bassGain = 517;
        tuned.clarity = 199;
        tuned.surround360 = 142;
        tuned.imageEnhance = 171;
        tuned.rearVolume = 3;
        mgr.changeCarSoundEffect(tuned);
        assertEquals(text(tuned), text(stored()));

        // The file lands under getSaveDir, which is where the read below looks for it.
        assertTrue(CarEffectParamUtil.saveParamToLocal("Toyota_tuned.txt", stored()));
        assertEquals(text(tuned), text(CarEffectParamUtil.fromJson(
                KwFileUtils.fileRead(CarEffectParamUtil.getSaveDir() + "Toyota_tuned.txt"))));

        // The preset brings back the factory file's values, overwriting the tuned ones in the
        // table.
        mgr.presetCarSoundEffect(context);
        assertEquals(text(factory), text(stored()));
    }
}

/*
 * Checks MusicChargeManager's play check and VipEncryptUtil's offline rights against MusicServer,
 * which is started before each test and stopped after it. setUp empties the login and
 * temporary-pay keys in ConfMgr, sets an empty UserInfo and turns VIP off, so each test begins
 * logged out and non-VIP. Answers arrive asynchronously. check therefore hands one song to
 * checkPlayCharge and waits through waitFor until its listener fires. fetchVipAsTemporaryUser must
 * run before any VIP assertion, and only after MusicServer.setPaid when a paid user is wanted.
 */
package cn.zenrevik.mod.vipnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.nologin.NoLoginPlayMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.MusicServer;

/**
 * The play check against the billing stand-in: the charge type of each song decides play or
 * refuse (catalogue: 1001 free, 1005 VIP, 1006 bought singly, 1011 bought with its album).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicChargeTest {
    /**
     * Last status given to check's listener; null means no answer has come yet.
     */
    private MusicChargeStatus heard;

    @Before
    public void setUp() throws Exception {
        MusicServer.start(0);
        NetworkStateUtil.getNetworkInfo(RuntimeEnvironment.getApplication());
        ModMgr.getUserInfoMgr().setUserInfo(new UserInfo());
        // Empty login and temporary-pay ids, with temporary uid 0 below, leave no user whose
        // rights could carry over from an earlier test.
        for (String key : new String[]{"login_uid", "login_sid", "temporary_pay_sid"}) {
            ConfMgr.setStringValue("", key, "", false);
        }
        ConfMgr.setIntValue("", "temporary_pay_uid", 0, false);
        ConfMgr.setIntValue("", "music_quality_when_play", 0, false);
        MusicChargeUtils.setVipState(false);
    }

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Polls every 10 ms for at most 15 s, idling the main looper between polls so posted
        // callbacks run; the assert after the loop fails the test if the condition never held.
        for (long end = System.currentTimeMillis() + 15000; !cond.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    /**
     * Only the id and a name are set; the id is what picks the song's entry in the catalogue.
     */
    static Music song(long rid) {
        Music music = new Music();
        music.musicId = rid;
        music.name = "song " + rid;
        return music;
    }

    private MusicChargeStatus check(Music music) throws InterruptedException {
        // Cleared first so an answer from the previous check can't satisfy the wait.
        heard = null;
        List<Music> list = new ArrayList<>();
        list.add(music);
        // Index 0 points at the single song in the list.
        MusicChargeManager.getInstance().checkPlayCharge(list, 0, new MusicChargeListener() {
            @Override
            public void onChargeStatus(Music m, MusicChargeStatus status, String message) {
                heard = status;
            }
        });
        waitFor(() -> heard != null);
        return heard;
    }

    /** A temporary user for this logged-out device, then its VIP state from the stand-in. */
    private void fetchVipAsTemporaryUser() throws InterruptedException {
        // The callbacks do nothing; success is seen through getTemporaryUserInfo becoming
        // non-null, and the VIP fetch is only started after that.
        NoLoginPlayMgr.getInstance().requestTempUser(new NoLoginPlayMgr.CallBackTempUserInfoListener() {
            @Override
            public void onSuccess(String type) {
            }

            @Override
            public void onFail(String type) {
            }
        }, "test");
        waitFor(() -> MusicChargeUtils.getTemporaryUserInfo() != null);
        ModMgr.getVipMgr().fetchVipInfo();
    }

    @Test
    public void freeSongPlaysAndPaidSongsAreRefusedByTheirChargeType() throws Exception {
        assertEquals(MusicChargeStatus.Free, check(song(1001)));
        assertEquals(MusicChargeStatus.Song, check(song(1006)));
        assertEquals(MusicChargeStatus.Album, check(song(1011)));
        assertEquals(MusicChargeStatus.VIP, check(song(1005)));
    }

    @Test
    public void unknownSongFailsTheCheck() throws Exception {
        assertEquals(MusicChargeStatus.Fail, check(song(999999)));
    }

    @Test
    public void paidTemporaryUserIsVipAndPlaysVipAndBoughtSongs() throws Exception {
        // Set before the temporary user and VIP fetch, so the fetched state is paid.
        MusicServer.setPaid(true);
        fetchVipAsTemporaryUser();
        waitFor(MusicChargeUtils::isVipUser);

        // Once VIP, the VIP, single-buy and album-buy songs all answer Free.
        assertEquals(MusicChargeStatus.Free, check(song(1005)));
        assertEquals(MusicChargeStatus.Free, check(song(1006)));
        assertEquals(MusicChargeStatus.Free, check(song(1011)));
    }

    @Test
    public void vinylNeedsALoginAndAPaidOneCarVip() throws Exception {
        Music vinyl = song(1009);
        vinyl.setMusicType(1);
        // With musicType 1 and these pay flags, a logged-out check gives VinylNeedLogin; the same
        // song after login gives CarVip.
        vinyl.payFlag = 0b11111;
        assertEquals(MusicChargeStatus.VinylNeedLogin, check(vinyl));

        // Login completes asynchronously, so the wait on isLoggedIn must come before the second
        // check.
        UserInfoHelper.loginByToken("tk-520001-7e3b", "your-app-id");
        waitFor(UserInfoHelper::isLoggedIn);
        assertEquals(MusicChargeStatus.CarVip, check(vinyl));
    }

    @Test
    public void encryptedDownloadPlaysOfflineOnlyForVip() throws Exception {
        Music music = song(1005);
        VipEncryptUtil.encrypt(music);
        assertTrue(VipEncryptUtil.hasPlayRight(1001, 0));
        // hasPlayRight takes the song id and its extraField1 after encrypt: the free id 1001 with
        // 0 passes, the encrypted VIP song fails until the user is VIP.
        assertFalse(VipEncryptUtil.hasPlayRight(music.musicId, music.extraField1));

        MusicServer.setPaid(true);
        fetchVipAsTemporaryUser();
        waitFor(MusicChargeUtils::isVipUser);
        assertTrue(VipEncryptUtil.hasPlayRight(music.musicId, music.extraField1));
    }
}

/*
 * Robolectric tests of VIP and payment that start the real app in setUp, wait for its automatic
 * playback and then reset the account, VIP and quality settings. The job tests drive the UI: they
 * play or download hand-built Music objects, click dialog rows found by the start of their label,
 * and poll with pumpUntil. The rule tests call the charge helpers directly with prepared data.
 * tearDown pops any member-centre pages, dismisses dialogs, stops playback, closes the harness,
 * stops MusicServer and resets the same settings, so state from one test never reaches the next.
 */
package com.prisanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicAuthInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.ConsumptionQueryUtil;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.AuthType;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeEntrance;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeType;
import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mod.vipnew.VipFlowHelper;
import cn.zenrevik.mod.vipnew.pay.CostDeducter;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.dialog.DownloadDialog;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.web.WebPayFragment;
import cn.zenrevik.ui.web.KwJavaScriptInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.MusicServer;

/**
 * VIP and paying from the start of the app against the billing stand-in (unpaid unless a
 * test sets it paid): play and download checks, quality choices, the member centre, VIP state and
 * the prompts; then the quota, expiry and quality rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class VipPayTest {
    private StartHarness app;
    private MainActivity main;

    @Before
    public void setUp() {
        // MediaInfo(6000, 0) gives every data source a 6000 ms duration and no preparation delay,
        // so any URL can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        app = new StartHarness();
        main = app.launch(30000);
        assertNotNull(main);
        NetworkStateUtil.getNetworkInfo(main);
        // the start plays on by itself (the radio); let it settle first
        app.until(() -> ModMgr.getPlayControl().getNowPlayingMusic() != null);
        app.pump(500);
        // The reset runs after start-up has settled, so nothing the start writes can overwrite it.
        signedOutWithDefaultQualities();
    }

    /** No account, no VIP, the default qualities: before each test, and left so for the next. */
    private static void signedOutWithDefaultQualities() {
        // A blank UserInfo is what signed out means to these tests.
        ModMgr.getUserInfoMgr().setUserInfo(new UserInfo());
        for (String key : new String[]{"login_uid", "login_sid", "temporary_pay_sid"}) {
            ConfMgr.setStringValue("", key, "", false);
        }
        ConfMgr.setIntValue("", "temporary_pay_uid", 0, false);
        // Zero for both quality keys is the default; the quality test later stores 1 for
        // downloads.
        ConfMgr.setIntValue("", "music_quality_when_play", 0, false);
        ConfMgr.setIntValue("", "new_music_quality_when_download", 0, false);
        // An expiry of zero is cleared here; the expiry test sets its own future and past times.
        ConfMgr.setLongValue("", "key_is_expire_time", 0, false);
        // The consumed key and the VIP flag are blanked as well, so a deduction or login in one
        // test does not carry over.
        ConfMgr.setStringValue("vip", "vip_consumed_", "", false);
        MusicChargeUtils.setVipState(false);
    }

    @After
    public void tearDown() {
        // the page controller and dialogs outlive the activity: leave no member centre open
        while (KwFragmentController.getInstance().getTopFragment() instanceof WebPayFragment) {
            KwFragmentController.getInstance().back();
        }
        DialogUtils.dismissDialog();
        // Playback stops before the harness closes, so the player is not still running against a
        // closed app.
        ModMgr.getPlayControl().stop();
        app.close();
        MusicServer.stop();
        signedOutWithDefaultQualities();
    }

    private void pumpUntil(BooleanSupplier cond) {
        // The loop pumps in 50 ms steps until the condition holds or 15000 ms of wall-clock time
        // pass. The final assert turns a timeout into a failure instead of a hang.
        for (long end = System.currentTimeMillis() + 15000; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            app.pump(50);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** A catalogue song as the lists give it: with its qualities (fluent, high, perfect) of dur seconds. */
    private static Music song(long rid, String name, int dur) {
        Music music = new Music();
        music.musicId = rid;
        music.name = name;
        music.artist = "artist";
        // Each factor is the bitrate times 125 (128×125=16000, 320×125=40000, 1000×125=125000), so
        // the last field grows with bitrate and length; for dur 215 the fluent entry ends in
        // .3440000.
        music.addResourcesFromString("FLUENT.128.MP3." + 16000 * dur + ";HIGHQUALITY.320.MP3." + 40000 * dur
                + ";PERFECT.1000.APE." + 125000 * dur + ";");
        return music;
    }

    /** Plays music from the now-playing list, as a tap on a song row does. */
    private void play(Music music) {
        // The song's index is looked up rather than assumed to be 0, so play starts at wherever
        // the list holds it.
        ModMgr.getListMgr().insertMusic("list.temporary", Collections.singletonList(music), 0);
        MusicList list = ModMgr.getListMgr().getList("list.temporary");
        ModMgr.getPlayControl().play(list, list.indexOfSameMusic(music));
    }

    /** The shown text view of dialog whose text starts with prefix. */
    private static TextView textStarting(Dialog dialog, String prefix) {
        // The search starts at the decor view, so it covers the dialog's whole window.
        return textStarting(dialog.getWindow().getDecorView(), prefix);
    }

    private static TextView textStarting(View v, String prefix) {
        // A hidden view ends its whole subtree, so only shown text can match; children are
        // searched depth-first and the first match wins.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return (TextView) v;
        }
        // The instanceof check inside the loop condition stops the loop at once for a view that is
        // not a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = textStarting(((ViewGroup) v).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the Mine entry named text (a tab tap too soon after another one is dropped: tap again). */
    private void clickMineItem(String text) {
        // The Mine tab can be tapped again on several polls before the entry appears; pumpUntil
        // fails the test if it never does.
        pumpUntil(() -> {
            if (app.findByText(text) == null) {
                app.click(main.findViewById(R.id.tv_item_mine));
            }
            return app.findByText(text) != null;
        });
        app.click(app.findByText(text));
    }

    private DownloadDialog openDownloadDialog(Music music) {
        // The download dialog opens asynchronously; once it is the top dialog, it is returned.
        MusicListUtils.downloadMusic(main, music);
        pumpUntil(() -> app.showingDialog() instanceof DownloadDialog);
        return (DownloadDialog) app.showingDialog();
    }

    private WebPayFragment openMemberCentre() {
        clickMineItem("会员中心");
        pumpUntil(() -> KwFragmentController.getInstance().getTopFragment() instanceof WebPayFragment);
        return (WebPayFragment) KwFragmentController.getInstance().getTopFragment();
    }

    private void loginAsCarfan() {
        // Login completes asynchronously, so the helper waits for isLoggedIn before returning.
        UserInfoHelper.loginByToken("tk-520001-7e3b", "your-app-id");
        pumpUntil(UserInfoHelper::isLoggedIn);
    }

    // ---- jobs ----

    @Test
    public void paidSongIsRefusedWithTheVipDialogThatOpensTheMemberCentreAndAFreeSongGoesToThePlayer() {
        // The test expects song 1005 to be refused: it waits for the error_vip_not prompt, whose
        // 立即开通 button opens the member centre.
        play(song(1005, "雨刷的节拍", 187));
        pumpUntil(() -> app.findByText(main.getString(R.string.error_vip_not)) != null);
        app.click(app.findByText("立即开通"));
        pumpUntil(() -> KwFragmentController.getInstance().getTopFragment() instanceof WebPayFragment);

        // (the player itself then waits on the licence check, which the stand-in refuses)
        play(song(1001, "晚风里的车站", 215));
        // The 2000 ms pump gives the player time to switch; the song must be 1001, and no VIP
        // prompt may have appeared.
        app.pump(2000);
        assertEquals(1001, ModMgr.getPlayControl().getNowPlayingMusic().musicId);
        assertEquals(null, app.findByText(main.getString(R.string.error_vip_not)));
    }

    @Test
    public void downloadDialogListsQualitiesAFreeSongDownloadsAndPaidOnesAreRefused() {
        DownloadDialog dialog = openDownloadDialog(song(1001, "晚风里的车站", 215));
        // Rows are found by label prefix: two spaces and an opening bracket. The high row must end
        // in "/320kbps)".
        assertNotNull(textStarting(dialog, "超品音质  ("));
        assertTrue(textStarting(dialog, "高品音质  (").getText().toString().endsWith("/320kbps)"));
        assertNotNull(textStarting(dialog, "流畅音质  ("));

        // Perfect is refused with the vip_download_quality_msg prompt, and the download dialog
        // stays open. That prompt is dismissed before the next click.
        app.click(textStarting(dialog, "超品音质"));
        pumpUntil(() -> app.findByText(main.getString(R.string.vip_download_quality_msg)) != null);
        assertTrue("perfect is refused: the dialog stays", dialog.isShowing());
        app.showingDialog().dismiss();

        app.click(textStarting(dialog, "高品音质"));
        pumpUntil(() -> !dialog.isShowing());
        // Either a queued task or an entry in the finished list counts, so a download that ends
        // quickly still passes. The check uses a fresh Music with the same id and duration.
        pumpUntil(() -> !ModMgr.getDownloadMgr().getTasks().isEmpty()
                || ModMgr.getListMgr().getList("download.finish").indexOfSameMusic(song(1001, "", 215)) >= 0);

        // Song 1006 gets the pay-per-song message, and song 1005 gets the VIP download tip.
        MusicListUtils.downloadMusic(main, song(1006, "隧道尽头", 256));
        pumpUntil(() -> app.findByText("该单曲需单独付费，请登录手机端乐听购买") != null);
        DialogUtils.dismissDialog();

        MusicListUtils.downloadMusic(main, song(1005, "雨刷的节拍", 187));
        pumpUntil(() -> app.findByText(main.getString(R.string.dialog_vip_open_down_music_tips)) != null);
    }

    @Test
    public void listeningQualityChoiceIsStoredAndUsedAndTheDefaultDownloadQualityToo() {
        play(song(1001, "晚风里的车站", 215));
        pumpUntil(() -> ModMgr.getPlayControl().getNowPlayingMusic() != null);
        clickMineItem("试听音质");
        pumpUntil(() -> app.findByText("高品音质") != null);
        app.click(app.findByText("高品音质"));
        // The play quality is stored as soon as it is clicked; the quality of the playing song
        // follows asynchronously, so it is polled.
        assertEquals(Quality.Q_HIGH, QualityUtils.getPlayQuality());
        pumpUntil(() -> QualityUtils.curPlayQuality(ModMgr.getPlayControl().getNowPlayingMusic()) == Quality.Q_HIGH.ordinal());

        Dialog choice = DialogUtils.showDownloadQualitySelectDialog(main);
        app.pump(200);
        // Choosing quality_s stores 1 under the download key, and the next download dialog opens
        // with the fluent row selected.
        app.click(textStarting(choice, main.getString(R.string.quality_s)));
        assertEquals(1, ConfMgr.getIntValue("", "new_music_quality_when_download", 0));
        DownloadDialog dialog = openDownloadDialog(song(1001, "晚风里的车站", 215));
        View fluentRow = (View) textStarting(dialog, "流畅音质").getParent();
        assertTrue(fluentRow.findViewById(R.id.iv_select_state).isSelected());
    }

    @Test
    public void memberCentreOpensTheVipPageForTheTemporaryUser() throws Exception {
        WebPayFragment page = openMemberCentre();
        // The temporary user arrives asynchronously; its uid must equal temporary_uid in the JSON
        // that get_dev_info returns to the page.
        pumpUntil(() -> MusicChargeUtils.getTemporaryUserInfo() != null);
        WebView web = page.getWebView_WebWindow();
        pumpUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/vehicle/openvip.html?f=car"));
        KwJavaScriptInterface js = (KwJavaScriptInterface) shadowOf(web).getJavascriptInterface("KuwoInterface");
        JSONObject info = new JSONObject(js.get_dev_info());
        assertEquals(String.valueOf(MusicChargeUtils.getTemporaryUserInfo().getUid()), info.getString("temporary_uid"));
    }

    @Test
    public void vipStateIsFetchedAtLoginAndClearedAtLogout() {
        // Paid is set before login, so the VIP state fetched at login reports a VIP user.
        MusicServer.setPaid(true);
        loginAsCarfan();
        pumpUntil(MusicChargeUtils::isVipUser);
        assertTrue(MusicChargeUtils.canPlayPayMusic());

        // The asserts follow logout without a pump, so logout clears the VIP state synchronously.
        UserInfoHelper.logout();
        assertFalse(MusicChargeUtils.isVipUser());
        assertFalse(MusicChargeUtils.isVip());
    }

    @Test
    public void purchaseFinishedPromptAndTrialDialog() {
        WebPayFragment page = openMemberCentre();
        pumpUntil(() -> MusicChargeUtils.getTemporaryUserInfo() != null);
        // The test sends the page's pay-finished command directly. With no account signed in, the
        // buyer is marked to bind later, and 确定 leads on to a second message.
        page.webCommand_WebWindow("{\"action\":\"vip_pay_finished\",\"days\":200}");
        pumpUntil(() -> app.findByText(main.getString(R.string.dialog_content_vip_pay_finished)) != null);
        assertTrue("a logged-out buyer is to bind the purchase later", MusicChargeUtils.needLoginAndBind());
        app.click(app.findByText("确定"));
        pumpUntil(() -> app.findByText("远航官方赠送您的星河车载会员90天权益已到账") != null);

        // onProbation(-1) brings up the trial-ended message.
        main.onProbation(-1);
        pumpUntil(() -> app.findByText("感谢使用乐听，您的试用期已结束") != null);
    }

    // ---- rules ----

    @Test
    public void freeSongAboveTheStandardQualitiesNeedsVip() {
        // With Q_LOSSLESS as the play quality, even the free song 1001 brings the VIP
        // listen-quality prompt.
        ConfMgr.setIntValue("", "music_quality_when_play", Quality.Q_LOSSLESS.ordinal(), false);
        play(song(1001, "晚风里的车站", 215));
        pumpUntil(() -> app.findByText(main.getString(R.string.dialog_vip_open_listen_quality_tips)) != null);
    }

    @Test
    public void expiredPackageStopsAVipDownloadOnlyWhenExpired() {
        DownloadChargeData data = new DownloadChargeData(MusicChargeEntrance.SINGLE_DOWNLOAD, new ArrayList(), Quality.Q_LOW);
        // An expiry one hour ahead (3600000 ms) is not expired, so even a VIP download is allowed.
        // One second in the past blocks only the VIP type, and it shows the expired message.
        ConfMgr.setLongValue("", "key_is_expire_time", System.currentTimeMillis() + 3600000, false);
        assertFalse(MusicChargeDialogUtils.checkAndShowExpiredDialog(true, data, MusicChargeType.VIP, AuthType.DOWNLOAD, null));

        ConfMgr.setLongValue("", "key_is_expire_time", System.currentTimeMillis() - 1000, false);
        assertFalse(MusicChargeDialogUtils.checkAndShowExpiredDialog(true, data, MusicChargeType.FREE, AuthType.DOWNLOAD, null));
        assertTrue(MusicChargeDialogUtils.checkAndShowExpiredDialog(true, data, MusicChargeType.VIP, AuthType.DOWNLOAD, null));
        app.pump(100);
        assertNotNull(app.findByText("您的音乐包已过期，请到手机版酷我音乐续费"));
    }

    @Test
    public void paidVipDownloadShowsTheQuotaLeft() {
        MusicServer.setPaid(true);
        loginAsCarfan();
        pumpUntil(MusicChargeUtils::isVipUser);
        DownloadDialog dialog = openDownloadDialog(song(1005, "雨刷的节拍", 187));
        app.click(textStarting(dialog, "流畅音质"));
        // The download may go ahead only once the tip that getRemainDownloadTip builds for 500 is
        // shown.
        pumpUntil(() -> app.findByText(MusicChargeUtils.getRemainDownloadTip(500)) != null);
        app.click(app.findByText("下载"));
        pumpUntil(() -> !dialog.isShowing());
    }

    @Test
    public void quotaIsTakenForAPaidDownloadWhichIsThenNotChargedAgain() {
        VipUserInfo quota = new VipUserInfo();
        quota.type = "vip";
        quota.name = "VIP";
        quota.vipStatus = "vip";
        // One package has 10 downloads with 3 used; deducting a song whose Q_LOW cost is 1 brings
        // the count to 4.
        quota.totalDownloadCount = 10;
        quota.usedDownloadCount = 3;
        List<VipUserInfo> packages = new ArrayList<>();
        packages.add(quota);
        ModMgr.getUserInfoMgr().setVipList(packages);
        Music music = song(1005, "雨刷的节拍", 187);
        MusicAuthResult vip = new MusicAuthResult();
        vip.chargeType = MusicChargeType.VIP;
        vip.code = 500;
        vip.cost = 1;
        music.authInfo = new MusicAuthInfo();
        music.authInfo.setAuthResult(Quality.Q_LOW, vip);

        CostDeducter.getInstance().deduct(Collections.singletonList(music));

        assertEquals(4, ModMgr.getUserInfoMgr().getVipUserInfo().usedDownloadCount);
        // After the deduction, song 1005 is recorded as consumed, so handleDownloadCharge returns
        // false and shows no pay prompt.
        assertTrue(ConsumptionQueryUtil.getInstance().isConsumed(1005));
        assertFalse("a paid song gets no pay prompt", VipFlowHelper.getInstance().handleDownloadCharge(music, null, false));
    }
}

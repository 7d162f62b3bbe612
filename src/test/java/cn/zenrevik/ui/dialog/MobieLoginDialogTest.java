/*
 * Shows MobieLoginDialog on a bare activity, with MusicServer running and a stored last login
 * name. setUp idles the main looper so the dialog's first layout and page load finish before any
 * test reads its views. The tests check the three-page pager, how the pages fit on a landscape
 * screen, the forgot-password tip, the two terms links and the consent box.
 */
package cn.zenrevik.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfMgr;

import com.prisanor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.MusicServer;

/** The login dialog: its three pages, forgot password and the terms / privacy links. */
@RunWith(RobolectricTestRunner.class)
public class MobieLoginDialogTest {
    private String base;
    private MobieLoginDialog dialog;

    @Before
    public void setUp() throws Exception {
        // Returns the server's base address, which the dialog's scan and terms URLs are checked
        // against.
        base = MusicServer.start(0);
        // The login page pre-fills its name field from this key.
        ConfMgr.setStringValue("appconfig", "key_login_name", "carfan", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new MobieLoginDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        dialog.dismiss();
        MusicServer.stop();
    }

    @Test
    public void opensOnTheScanPageOfTheStandInWithTheLastNameFilledIn() {
        ViewPager pager = dialog.findViewById(R.id.vPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The dialog opens on page 0, the scan page, whose WebView loads code.html with a device
        // id.
        assertEquals(0, pager.getCurrentItem());
        String scanUrl = shadowOf((WebView) dialog.findViewById(R.id.show_webview)).getLastLoadedUrl();
        assertTrue(scanUrl, scanUrl.startsWith(base + "/2000002/code.html?dev_id="));
        assertEquals("carfan", ((TextView) dialog.findViewById(R.id.edtLoginName)).getText().toString());

        // Tapping the register tab turns the pager to page 2.
        dialog.findViewById(R.id.tvRegistTitle).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "w1024dp-h600dp-land-mdpi")
    public void theChosenPageShowsWholeBelowTheTabs() {
        Rect shown = new Rect();
        View qrPage = (View) dialog.findViewById(R.id.show_webview).getParent();
        // A visible rect as tall as the view means the tabs cover none of it. The height check
        // keeps a collapsed page from passing.
        assertTrue(qrPage.getGlobalVisibleRect(shown) && shown.height() == qrPage.getHeight() && qrPage.getHeight() > 200);
        ((ViewPager) dialog.findViewById(R.id.vPager)).setCurrentItem(1, false);
        // Idling lets the pager lay out page 1 before the login button is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View login = dialog.findViewById(R.id.btnLogin);
        assertTrue(login.getGlobalVisibleRect(shown) && shown.height() == login.getHeight());
    }

    @Test
    public void forgotPasswordAndTheTermsLinkDoWhatTheCodeSays() {
        ViewPager pager = dialog.findViewById(R.id.vPager);
        // Page 1 holds the name and password form that the forgot-password link belongs to.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.tvForgetPsw).performClick();
        // The tip opens as a dialog of its own, so it is fetched as the latest dialog.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("请登录手机版乐听进行密码重置", ((TextView) info.findViewById(R.id.tip_text)).getText().toString());
        info.dismiss();

        TextView terms = dialog.findViewById(R.id.tvUseProtocol);
        // Exactly two link spans; the first opens the terms page.
        UrlSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), UrlSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(terms);
        // The loaded page's WebView is the first child of ll_webview.
        LinearLayout page = ShadowDialog.getLatestDialog().findViewById(R.id.ll_webview);
        assertEquals(base + "/static/page/newuser/server.html", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void theConsentBoxShowsPlainAndATapOnItsRowTicksIt() {
        // Reaching the box through the login button's parent picks the one on the login page.
        ImageView box = ((View) dialog.findViewById(R.id.btnLogin).getParent()).findViewById(R.id.chkAccept);
        int plain = ((GradientDrawable) box.getDrawable().getCurrent()).getColor().getDefaultColor();
        ((View) box.getParent()).performClick();
        assertTrue(dialog.acceptLogin());
        assertNotEquals(plain, ((GradientDrawable) box.getDrawable().getCurrent()).getColor().getDefaultColor());
    }
}

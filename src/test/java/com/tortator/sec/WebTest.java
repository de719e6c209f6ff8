/*
 * Robolectric tests of WebActivity and of the home, follow-account and about screens that lead to
 * it. Each screen is built through start, and a screen reached by a tap is built from the intent
 * the tap left in the shadow's queue. Nothing is fetched: the tests call the activity's own
 * WebChromeClient and WebViewClient to stand in for loading.
 */
package com.tortator.sec;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortator.sec.ui.AboutUsActivity;
import com.tortator.sec.ui.GzhActivity;
import com.tortator.sec.ui.MainActivity;
import com.tortator.sec.ui.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the web page with its title, progress, history and close; the follow tip; the screens that open it. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start, post-create, resume and visible, so views and listeners exist and
     * all launch work is done before the test looks.
     */
    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private WebActivity open(String title) {
        return start(WebActivity.class, WebActivity.newIntent(app, "https://localhost/page.html", title));
    }

    private static String title(android.app.Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** The page is asked for under its title; the bar follows its progress and hides when loaded. */
    @Test
    public void pageLoadsWithTitleAndProgress() {
        WebActivity web = open("页面");
        WebView view = web.findViewById(R.id.web);
        ShadowWebView page = shadowOf(view);
        ProgressBar bar = web.findViewById(R.id.pb);
        assertEquals("https://localhost/page.html", page.getLastLoadedUrl());
        assertEquals("页面", title(web));
        assertEquals(View.GONE, web.findViewById(R.id.rl_gzh_tip).getVisibility());

        // Nothing loads under Robolectric, so the test feeds progress 40 to the activity's
        // WebChromeClient; the bar must then be shown and hold 40.
        page.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        page.getWebChromeClient().onProgressChanged(view, 100);
        // After 100 and then onPageFinished the bar must be hidden; the assert follows both calls,
        // so either may be the one that hides it.
        page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(web.isFinishing());
    }

    /** Back and the navigation button step back through history and close at its start; close closes. */
    @Test
    public void backStepsThroughHistoryThenCloses() {
        WebActivity web = open("页面");
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.web));
        // Three entries let the shadow step back twice (c to b, b to a); the later asserts show
        // that no third step is possible.
        for (String url : new String[]{"https://localhost/a", "https://localhost/b", "https://localhost/c"}) {
            page.pushEntryToHistory(url);
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // true means the key was used up by the page's history and not passed on to close the
        // screen.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Toolbar bar = web.findViewById(R.id.toolbar);
        // The navigation button has no id, so every ImageButton in the toolbar is clicked; the
        // count of two below means one such click reached goBack.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, page.getGoBackInvocations());
        assertTrue(web.isFinishing());

        WebActivity other = open("页面");
        other.findViewById(R.id.txClose).performClick();
        assertTrue(other.isFinishing());
    }

    /** Home's account button opens the page with the follow tip: long press copies, open toasts without WeChat. */
    @Test
    public void homeButtonOpensFollowTip() {
        // With this on, Robolectric throws when a started intent resolves to no declared activity,
        // so each hop below must be declared in the manifest.
        shadowOf(app).checkActivities(true);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.btnRightGzh).performClick();
        // GzhActivity only passes on: it starts the web page and finishes itself during setup.
        GzhActivity gzh = start(GzhActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(gzh.isFinishing());
        WebActivity web = start(WebActivity.class, shadowOf(gzh).getNextStartedActivity());
        assertEquals("关注公众号", title(web));
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_gzh_tip).getVisibility());

        // Long-pressing the account name puts it on the clipboard, which Robolectric's clipboard
        // service lets the test read back.
        web.findViewById(R.id.tx_gzh_name).performLongClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例词汇频道", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // No WeChat is installed under Robolectric, so the open button must give the not-installed
        // toast.
        web.findViewById(R.id.tx_open).performClick();
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
    }

    /** Mine's about opens the about screen; the privacy dialog's two links open their pages by title. */
    @Test
    public void aboutAndPrivacyLinksOpenTheirScreens() {
        // Launching home in a fresh test app shows the privacy dialog, whose text holds the
        // clickable links.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.pri_content);
        List<String> titles = new ArrayList<>();
        // Each link is clicked in the order getSpans gives; the list assert fixes that order as
        // privacy policy, then user agreement.
        for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(text);
            // getNextStartedActivity removes the intent it returns, so each pass reads the page
            // its own link opened.
            titles.add(title(start(WebActivity.class, shadowOf(app).getNextStartedActivity())));
        }
        assertEquals(Arrays.asList("隐私政策", "用户协议"), titles);

        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.tx_mine_about_us).performClick();
        AboutUsActivity about = start(AboutUsActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("关于我们", title(about));
        assertEquals("番茄单词 V1.0", ((TextView) about.findViewById(R.id.tx_version)).getText().toString());
    }
}

/*
 * Drives the settings screen, the floating word window and the home-screen widget under
 * Robolectric, and checks what each writes to CacheManager and to the history store. Before each
 * test, consent is stored, overlays are allowed, the FloatWordWindow singleton is cleared and the
 * history is emptied. close also runs after each test, so a shown window or a recorded word never
 * carries into the next test. Widget tests must call hostWidget before press, because press clicks
 * inside the view that hostWidget's proxy builds. The asserted words follow the bank's fixed
 * order, in which "abandon" comes first and "able" second.
 */
package com.tortator.sec;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.Switch;
import android.widget.TextView;

import com.android.internal.appwidget.IAppWidgetService;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.db2.dao.HistoryCache;
import com.tortator.sec.device.LegacyPermissionStrategy;
import com.tortator.sec.device.ModernPermissionStrategy;
import com.tortator.sec.device.PermissionFactory;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.ui.MainActivity;
import com.tortator.sec.ui.SettingActivity;
import com.tortator.sec.ui.StudyActivity;
import com.tortator.sec.ui.TransActivity;
import com.tortator.sec.util.AudioPlayer;
import com.tortator.sec.view.FloatWordWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-13: the settings switches, the floating word window and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The Robolectric application is cast to App, so the test build must run with the project's
     * own application class.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The one view that the proxy builds from the first widget update and reapplies later updates
     * to. It stays null until hostWidget runs, and press dereferences it.
     */
    private View widget;

    @Before
    public void agreed() {
        // Stored consent keeps MainActivity from opening its privacy dialog over the screens under
        // test.
        CacheManager.getInstance().put("CACHE_USER_AGREE_LOCAL", true);
        ShadowSettings.setCanDrawOverlays(true);
        // Clearing the static field makes the next getInstance build a new window, so floatView
        // reads views that belong to this test only.
        ReflectionHelpers.setStaticField(FloatWordWindow.class, "instance", null);
    }

    @Before
    @After
    public void close() {
        // After hide, idle runs any main-looper work it posted. Deleting every stored word then
        // brings countAll back to zero, so history() counts only the words the current test
        // records.
        FloatWordWindow.getInstance(app).hide();
        idle();
        HistoryCache history = DaoProvider.getInstance().getHistoryCache();
        for (CenterWord word : history.getAll()) {
            history.deleteWord(word);
        }
    }

    private View floatView() {
        // Reads the window's private floatView field. The asserts treat a non-null getParent() as
        // "attached to the window manager" and null as "hidden".
        return ReflectionHelpers.getField(FloatWordWindow.getInstance(app), "floatView");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        // A down and an up at the same point and time give the window a tap with no movement,
        // unlike a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void idle() {
        // Runs every task posted to the main looper, so posted UI changes and broadcasts are done
        // before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long history() {
        return DaoProvider.getInstance().getHistoryCache().countAll();
    }

    /** A launcher: each widget update is applied to one view. */
    private void hostWidget() {
        // The proxy stands in for the widget service. Only updateAppWidgetProvider is acted on:
        // the first RemoteViews (argument 1) is inflated into a FrameLayout parent, and later ones
        // are reapplied to that same view, so the widget field always shows the newest state.
        // Every other call returns null.
        Object service = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IAppWidgetService.class}, (p, m, a) -> {
            if (m.getName().equals("updateAppWidgetProvider")) {
                if (widget == null) {
                    widget = ((RemoteViews) a[1]).apply(app, new FrameLayout(app));
                } else {
                    ((RemoteViews) a[1]).reapply(app, widget);
                }
            }
            return null;
        });
        // Swapping the manager's mService field sends the provider's updates to the proxy.
        ReflectionHelpers.setField(AppWidgetManager.getInstance(app), "mService", service);
        // An update broadcast for widget id 1 makes the app's provider push its first RemoteViews.
        // The idle that follows delivers it, so widget is set by the time hostWidget returns.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1}));
        idle();
    }

    private void press(int id) {
        // performClick fires the click action set on the RemoteViews. The idle then lets the
        // resulting broadcast run and its update be reapplied before the text is read.
        widget.findViewById(id).performClick();
        idle();
    }

    @Test
    public void settingsSwitchWindowOrderAndSound() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.tx_mine_setting).performClick();
        // SettingActivity is built from the intent that MainActivity actually started from its
        // mine tab, not from a fresh intent.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Switch floatSwitch = screen.get().findViewById(R.id.switchFloat);

        // With overlays denied, turning the switch on must leave it unchecked and open the
        // overlay-permission screen instead.
        ShadowSettings.setCanDrawOverlays(false);
        floatSwitch.performClick();
        assertFalse(floatSwitch.isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen.get()).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming stands for coming back from the permission screen. Now that
        // overlays are allowed, the resume turns the switch on, stores the flag and attaches the
        // window as an application overlay.
        screen.pause().resume();
        assertTrue(floatSwitch.isChecked());
        // Reading with the opposite default (false here, true at the later check) proves that a
        // value was really stored and not just defaulted.
        assertEquals(true, CacheManager.getInstance().get("SET_FLOAT_V118", false));
        assertNotNull(floatView().getParent());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) floatView().getLayoutParams()).type);
        assertEquals("abandon", text(floatView(), R.id.txWord));
        floatSwitch.performClick();
        idle();
        assertNull(floatView().getParent());
        assertEquals(false, CacheManager.getInstance().get("SET_FLOAT_V118", true));

        screen.get().findViewById(R.id.switchOrder).performClick();
        // Turning on shuffled order also changes CacheManager's word list, whose first entry is
        // asserted to be "spring".
        assertEquals(true, CacheManager.getInstance().get("IS_OUT_OF_ORDER", false));
        assertEquals("spring", CacheManager.getInstance().getWordList().get(0).getDisplayWord());

        // Seeding "uk" first means the assert below only passes if tapping the first row of the
        // sound dialog's list overwrote the stored choice.
        CacheManager.getInstance().put("SELECT_SOUND", "uk");
        screen.get().findViewById(R.id.rl_setting_sound).performClick();
        idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_contentRecyclerView)).getChildAt(0).performClick();
        assertEquals("", CacheManager.getInstance().get("SELECT_SOUND", "uk"));
    }

    @Test
    public void floatWindowTapsAndHidesUnderStudy() {
        // The flag is set before MainActivity starts, so launching the activity alone shows the
        // window.
        CacheManager.getInstance().put("SET_FLOAT_V118", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        View window = floatView();
        assertEquals("abandon", text(window, R.id.txWord));
        // One tap moves from "abandon" to "able", records one history word and stores selected
        // index 2, which is one past the position of the word now shown.
        tap(window);
        assertEquals("able", text(window, R.id.txWord));
        assertEquals(1, history());
        assertEquals(2, CacheManager.getInstance().getSelectedIndex());

        // While a StudyActivity session runs, the window is detached. Destroying the session
        // attaches the same view again, and iv_remove detaches it.
        ActivityController<StudyActivity> study = Robolectric.buildActivity(StudyActivity.class, StudyActivity.newIntent(app, "EXTRA_STUDY")).setup();
        idle();
        assertNull(window.getParent());
        study.pause().stop().destroy();
        assertNotNull(window.getParent());
        window.findViewById(R.id.iv_remove).performClick();
        idle();
        assertNull(window.getParent());
    }

    @Test
    public void widgetShowsNextPlaysAndOpens() {
        Host.soundsPlay();
        hostWidget();
        assertEquals("abandon", text(widget, R.id.widgetWord));
        press(R.id.widgetNext);
        assertEquals("able", text(widget, R.id.widgetWord));
        assertEquals(1, history());
        assertEquals(2, CacheManager.getInstance().getSelectedIndex());

        press(R.id.widgetPlay);
        // AudioPlayer's static mediaPlayer field is read, so the assert sees the player the
        // widget's play button started, loaded with the us-accent audio of the shown word "able".
        MediaPlayer player = ReflectionHelpers.getStaticField(AudioPlayer.class, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource("http://media.shanbay.com/audio/us/able.mp3"), shadowOf(player).getDataSource());
        press(R.id.widgetDetail);
        // The widget has no activity of its own, so its starts are read from the application.
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("able", ((CenterWord) card.getSerializableExtra("EXTRA_MODEL")).getDisplayWord());
        press(R.id.ivWidgetSearch);
        assertEquals(TransActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void windowAndWidgetWrapAtTheEndOfTheBank() {
        // With position 1303 in a bank of 1305 words, the widget shows "young", one press shows
        // "youth", and the next press wraps round to "abandon".
        CacheManager.getInstance().put("初中英语核心词汇", 1303);
        hostWidget();
        assertEquals("young", text(widget, R.id.widgetWord));
        press(R.id.widgetNext);
        assertEquals("youth", text(widget, R.id.widgetWord));
        press(R.id.widgetNext);
        assertEquals("abandon", text(widget, R.id.widgetWord));

        CacheManager.getInstance().put("IS_OUT_OF_ORDER", true);
        CacheManager.getInstance().put("OUT_OF_ORDER_初中英语核心词汇", 1303);
        // The shuffled position uses its own key. From 1303, one tap stores 1305, and the next tap
        // wraps to the shuffled list's first word "spring" with index 1.
        FloatWordWindow.getInstance(app).show();
        tap(floatView());
        assertEquals(1305, CacheManager.getInstance().getSelectedIndex());
        tap(floatView());
        assertEquals("spring", text(floatView(), R.id.txWord));
        assertEquals(1, CacheManager.getInstance().getSelectedIndex());
    }

    @Test
    public void permissionStrategyFollowsTheDevice() {
        // At the default SDK the factory gives the modern strategy. At SDK 22 the choice follows
        // the manufacturer, and each pair maps a manufacturer name to the simple-name prefix of
        // the expected class. At SDK 18 it gives the legacy strategy.
        assertTrue(PermissionFactory.create() instanceof ModernPermissionStrategy);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        String[][] groups = {{"Xiaomi", "Vendor"}, {"Meizu", "Fallback"}, {"HUAWEI", "Oem"}, {"Sony", "Base"}};
        for (String[] group : groups) {
            ShadowBuild.setManufacturer(group[0]);
            assertEquals(group[1] + "PermissionStrategy", PermissionFactory.create().getClass().getSimpleName());
        }
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        assertTrue(PermissionFactory.create() instanceof LegacyPermissionStrategy);
    }
}

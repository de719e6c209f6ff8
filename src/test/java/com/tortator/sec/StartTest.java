/*
 * Checks the privacy-consent flow on MainActivity's first launch. The dialog shows until the user
 * agrees, and agreeing stores the consent flag so a second launch opens no dialog. Declining
 * finishes the activity, tries to exit the process, and leaves the flag unset.
 */
package com.tortator.sec;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job 1: App and MainActivity start with their three pages and ask for privacy consent once. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchAsksUntilAgreed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = main.findViewById(R.id.id_viewpager);
        // The home activity's pager must hold exactly three pages.
        assertEquals(3, pages.getAdapter().getCount());
        assertNotNull(main.findViewById(R.id.main_tx_which));

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.pri_yes).performClick();
        assertFalse(privacy.isShowing());
        assertEquals(true, CacheManager.getInstance().get("CACHE_USER_AGREE_LOCAL", false));

        // Resetting clears the recorded latest dialog, so a null afterwards proves that the second
        // launch opened none.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This manager turns System.exit into a SecurityException that carries the exit status, so
        // the JVM running the tests survives the decline. checkPermission is overridden to allow
        // everything else, including the later setSecurityManager(null).
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // fail only runs if the decline returns without exiting. The catch then checks that
            // the activity was finishing before the exit.
            ShadowDialog.getLatestDialog().findViewById(R.id.pri_no).performClick();
            fail("the app stays");
        } catch (SecurityException left) {
            assertTrue(main.isFinishing());
        } finally {
            // Removing the manager restores normal exits for the tests that follow.
            System.setSecurityManager(null);
        }
        assertEquals(false, CacheManager.getInstance().get("CACHE_USER_AGREE_LOCAL", false));
    }
}

/*
 * Exercises StudyActivity's cards, the home page's counts and declaration, and the guide dialog,
 * and checks HistoryCache, CollectStore and CacheManager after each step. Setup stores consent and
 * a GUIDE count of 5. guideOnFifthSession shows that, after 3 is stored, starts show nothing, then
 * the guide, then nothing, so starting from 5 never shows the guide. History is emptied before and
 * after each test so the counts are exact. Cards are turned by fling, a leftward swipe, and each
 * call to start builds a new session.
 */
package com.tortator.sec;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.db2.dao.CollectStore;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.db2.dao.HistoryCache;
import com.tortator.sec.dialog.GuideDialog;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.ui.MainActivity;
import com.tortator.sec.ui.StudyActivity;
import com.tortator.sec.util.DateUtil;
import com.tortator.sec.view.TurnCardListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 6 and 16: study cards from the home page, the home counts and declaration, the guide. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.soundsPlay();
        CacheManager.getInstance().put("CACHE_USER_AGREE_LOCAL", true);
        CacheManager.getInstance().put("GUIDE", 5);
    }

    /**
     * Running both before and after keeps history counts from other tests out of the asserts on
     * today, week and total.
     */
    @Before
    @After
    public void clearHistory() {
        HistoryCache history = DaoProvider.getInstance().getHistoryCache();
        for (CenterWord word : history.getAll()) {
            history.deleteWord(word);
        }
    }

    /** Turning two cards records both words and moves the progress the home page shows. */
    @Test
    public void studyFromHomeRecordsTurnedCards() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.txStudy).performClick();
        // The intent that the study button started is kept and reused later to open a second
        // session from the same entry point.
        Intent study = shadowOf(app).getNextStartedActivity();
        TurnCardListView cards = start(study).findViewById(R.id.card_list);
        assertEquals("abandon", text(cards, R.id.word));
        assertEquals("forsake, leave behind; give up with the intent of never claiming again",
                text(cards, R.id.engExplain));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.llExample).getVisibility());

        // Two swipes record "abandon" and "able" and show "about", giving two history rows and
        // selected index 3.
        fling(cards);
        fling(cards);
        assertEquals("about", text(cards, R.id.word));
        assertEquals(2, DaoProvider.getInstance().getHistoryCache().countAll());
        assertEquals(3, CacheManager.getInstance().getSelectedIndex());

        // Pausing and resuming makes the home page read the counts again. Today, this week and all
        // history each show 2, and progress reads 3 of 1305.
        home.pause().resume();
        View page = home.get().findViewById(R.id.main_tx_today).getRootView();
        assertEquals("2", text(page, R.id.main_tx_today));
        assertEquals("2", text(page, R.id.main_tx_week));
        assertEquals("2", text(page, R.id.main_tx_history));
        assertEquals("学习进度：3/1305", text(page, R.id.main_tx_num));
        assertEquals("当前词库：初中英语核心词汇", text(page, R.id.main_tx_which));

        TurnCardListView next = start(study).findViewById(R.id.card_list);
        // The second session is compared with CacheManager's current first list entry, not with a
        // fixed word.
        assertEquals(CacheManager.getInstance().getWordList().get(0).getDisplayWord(), text(next, R.id.word));
    }

    /** A handed-in word shows with its phonetics; collect adds it to my words, again removes it. */
    @Test
    public void handedWordCollectsAndUncollects() {
        CenterWord word = CacheManager.getInstance().getWordList().get(1);
        // Only the uk phonetic is set on this word, and the us view is expected to be gone.
        word.setUk("ˈeɪbl");
        View card = start(StudyActivity.newIntent(app, "EXTRA_SEARCH", word)).findViewById(R.id.card_list);
        assertEquals("able", text(card, R.id.word));
        assertEquals("ˈeɪbl", text(card, R.id.uk));
        assertEquals(View.GONE, card.findViewById(R.id.us).getVisibility());
        ImageView collect = card.findViewById(R.id.ivCollect);
        CollectStore store = DaoProvider.getInstance().getCollectStore();

        // The first click collects the word by its word and type, shows the filled icon and a
        // toast. The second click uncollects it and shows the empty icon.
        collect.performClick();
        assertTrue(store.isCollected(word.getWord(), word.getType()));
        assertEquals(R.mipmap.collect_p, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals("成功加入【我的词库】！", ShadowToast.getTextOfLatestToast());

        collect.performClick();
        assertFalse(store.isCollected(word.getWord(), word.getType()));
        assertEquals(R.mipmap.collect_n, shadowOf(collect.getDrawable()).getCreatedFromResId());

        // In review mode, after the word was uncollected, the empty-state image shows.
        StudyActivity none = start(StudyActivity.newIntent(app, "EXTRA_REVIEW"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_nothing).getVisibility());
    }

    /** The bank's end shows nothing; its last card, in order or shuffled, starts again from the first. */
    @Test
    public void lastCardRepeatsFromStart() {
        // A stored position equal to the bank size (1305) leaves no card, so only the empty image
        // shows.
        CacheManager.getInstance().put("初中英语核心词汇", 1305);
        Intent study = StudyActivity.newIntent(app, "EXTRA_STUDY");
        assertEquals(View.VISIBLE, start(study).findViewById(R.id.iv_nothing).getVisibility());

        CacheManager.getInstance().put("初中英语核心词汇", 1303);
        TurnCardListView cards = start(study).findViewById(R.id.card_list);
        // From position 1303 one swipe reaches the last card and opens the repeat dialog.
        // Accepting it resets the index to 0 and shows "abandon".
        fling(cards);
        MaterialDialog repeat = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(repeat.isShowing());
        repeat.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, CacheManager.getInstance().getSelectedIndex());
        assertEquals("abandon", text(cards, R.id.word));

        CacheManager.getInstance().put("IS_OUT_OF_ORDER", true);
        // The same start in shuffled order uses the shuffled position key, and it restarts at the
        // shuffled list's first word, "spring".
        CacheManager.getInstance().put("OUT_OF_ORDER_初中英语核心词汇", 1303);
        cards = start(study).findViewById(R.id.card_list);
        fling(cards);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("spring", text(cards, R.id.word));
    }

    /** The declaration typed in its dialog is saved and shown on the home page. */
    @Test
    public void declarationIsSaved() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.txDeclaration).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("每天二十个");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The text typed in the dialog is stored under CACHE_DECLARATION and shown again by a
        // newly built home page.
        assertEquals("每天二十个", CacheManager.getInstance().get("CACHE_DECLARATION", ""));
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("每天二十个", ((TextView) home.findViewById(R.id.txDeclaration)).getText().toString());
    }

    /** The guide shows on the fifth session only; rate opens the market, each button closes it. */
    @Test
    public void guideOnFifthSession() {
        CacheManager.getInstance().put("GUIDE", 3);
        Intent study = StudyActivity.newIntent(app, "EXTRA_STUDY");
        start(study);
        assertNull(ShadowDialog.getLatestDialog());
        StudyActivity fifth = start(study);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
        guide.findViewById(R.id.txGood).performClick();
        assertFalse(guide.isShowing());
        // The rate button opens the app store page for this app's package.
        assertEquals("market://details?id=com.tortator.sec", shadowOf(app).getNextStartedActivity().getDataString());
        ShadowDialog.reset();
        start(study);
        assertNull(ShadowDialog.getLatestDialog());

        for (int button : new int[]{R.id.txFeed, R.id.ivClose}) {
            // The guide is built directly on the fifth session, because a start no longer shows
            // it. Neither feedback nor close starts anything, which the final null check confirms
            // after the rate intent was already taken.
            guide = new GuideDialog(fifth);
            guide.show();
            guide.findViewById(button).performClick();
            assertFalse(guide.isShowing());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** History groups by day and by the Monday-to-Sunday week of the day asked. */
    @Test
    public void historyGroupsByDayAndWeek() {
        List<String> week = DateUtil.getWeekDates("2024年05月19日");
        // getWeekDates returns seven dates from Monday to Sunday, so a Sunday maps back to the
        // Monday six days earlier, and a Monday starts its own week.
        assertEquals("2024年05月13日", week.get(0));
        assertEquals("2024年05月19日", week.get(6));
        assertEquals("2024年05月13日", DateUtil.getWeekDates("2024年05月13日").get(0));

        HistoryCache history = DaoProvider.getInstance().getHistoryCache();
        history.saveWord(CacheManager.getInstance().getWordList().get(0));
        String today = DateUtil.today();
        // Seven days of 86,400,000 ms ahead falls on another day and in another week, so both
        // counts for it must be zero.
        String nextWeek = DateUtil.formatDate(System.currentTimeMillis() + 7 * 86400000L);
        assertEquals(1, history.countOfDay(today));
        assertEquals(0, history.countOfDay(nextWeek));
        assertEquals(1, history.countOfWeek(today));
        assertEquals(0, history.countOfWeek(nextWeek));
        assertEquals(1, history.queryWeek(today).size());
    }

    private StudyActivity start(Intent intent) {
        // setup runs the full lifecycle, so each call is a new session that counts toward the
        // guide.
        return Robolectric.buildActivity(StudyActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void fling(View cards) {
        // The swipe goes from x 300 to x 100 at a fixed y over 20 ms, a leftward fling on the card
        // list.
        long t = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}

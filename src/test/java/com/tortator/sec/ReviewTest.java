/*
 * Opens ReviewActivity the way a user would: MainActivity switches to the home or mine tab and
 * clicks a list button, and the intent it starts is built as a ReviewActivity. The stores are
 * seeded directly through DaoProvider, and the list's views are checked. Playback timing runs on
 * an RxJava TestScheduler that the test advances by hand. After each test the three stores are
 * emptied and the Rx hooks are reset, so neither data nor the fake clock reaches the next test.
 */
package com.tortator.sec;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.db2.dao.HistoryCache;
import com.tortator.sec.gen.TableHistoryDao;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.WordDetail;
import com.tortator.sec.ui.MainActivity;
import com.tortator.sec.ui.ReviewActivity;
import com.tortator.sec.ui.StudyActivity;
import com.tortator.sec.ui.adapter.ReviewAdapter;
import com.tortator.sec.util.AesCipher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 10: review lists by type from the home and mine pages, swipe-delete, playback; the mine page. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private final DaoProvider db = DaoProvider.getInstance();
    /**
     * Built lazily by open or minePageActions and reused within one test, so several lists can be
     * opened from the same home screen.
     */
    private MainActivity main;

    @After
    public void clearStores() {
        for (CenterWord w : db.getCollectStore().getCollectedWords()) db.getCollectStore().removeCollect(w);
        for (CenterWord w : db.getWrongWordCache().getAll()) db.getWrongWordCache().deleteWord(w);
        for (CenterWord w : db.getHistoryCache().getAll()) db.getHistoryCache().deleteWord(w);
        // Restores the real schedulers that the playback test replaces.
        RxJavaHooks.reset();
    }

    @Test
    public void collectedWordsListedAndSwipedAway() throws Exception {
        db.getCollectStore().addCollect(word("apple", "苹果"));
        db.getCollectStore().addCollect(word("bear", "熊"));
        ReviewActivity review = open(2, R.id.tx_mine_collect);
        assertEquals("我的词库", ((Toolbar) review.findViewById(R.id.toolbar)).getTitle());
        assertEquals(List.of("1. apple 苹果", "2. bear 熊"), shown(review));
        View item = list(review).getChildAt(0);
        // hidden returns [vHide, vWordHide]. Initially only the meaning cover is visible.
        // ivExchange swaps the two covers, and clicking the word cover hides it.
        assertEquals(List.of(View.VISIBLE, View.GONE), hidden(item));
        review.findViewById(R.id.ivExchange).performClick();
        shadowOf(review.getMainLooper()).idle();
        assertEquals(List.of(View.GONE, View.VISIBLE), hidden(item));
        item.findViewById(R.id.vWordHide).performClick();
        assertEquals(List.of(View.GONE, View.GONE), hidden(item));

        // Each pair is an action and an x coordinate at y=10. The finger moves from 300 to 50, a
        // 250 px drag to the left, which must scroll the row far enough to reveal the whole delete
        // button.
        int[][] swipe = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}};
        for (int[] m : swipe) item.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], m[1], 10, 0));
        View delete = item.findViewById(R.id.btnDelete);
        assertTrue(delete.getWidth() > 0 && item.getScrollX() == delete.getWidth());
        delete.performClick();
        shadowOf(review.getMainLooper()).idle();
        // The remaining row is renumbered from 1 after the delete.
        assertEquals(List.of("1. bear 熊"), shown(review));
        assertEquals(List.of("bear"), plain(db.getCollectStore().getCollectedWords()));

        list(review).getChildAt(0).findViewById(R.id.llWord).performClick();
        Intent card = shadowOf(review).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("EXTRA_REVIEW", card.getStringExtra("EXTRA_TYPE"));
    }

    /** The row freed by deleting the newest word lists the word added next, not the deleted one. */
    @Test
    public void wordAddedAfterDeletingTheNewestIsListed() throws Exception {
        db.getCollectStore().addCollect(word("harbor", "港口"));
        db.getCollectStore().addCollect(word("saddle", "鞍"));
        // Index 1 is "saddle", the newer of the two words, as the insertion order asserted below
        // shows.
        db.getCollectStore().removeCollect(db.getCollectStore().getCollectedWords().get(1));
        db.getCollectStore().addCollect(word("abandon", "放弃"));
        assertEquals(List.of("harbor", "abandon"), plain(db.getCollectStore().getCollectedWords()));
    }

    @Test
    public void eachTypeListsAndDeletesFromItsStore() throws Exception {
        db.getWrongWordCache().saveWord(word("bear", "熊"));
        db.getHistoryCache().saveWord(word("cat", "猫"));
        WordDetail old = new WordDetail();
        old.setWord(AesCipher.encrypt("dog"));
        old.setType("初中英语核心词汇");
        old.setDate("2000年01月03日");
        // The history cache's private DAO is reached by reflection to insert a record with a fixed
        // old date. That date places "dog" outside today and this week, but inside the review and
        // history lists.
        Field dao = HistoryCache.class.getDeclaredField("writeDao");
        dao.setAccessible(true);
        ((TableHistoryDao) dao.get(db.getHistoryCache())).insert(old);
        ReviewActivity empty = open(2, R.id.tx_mine_collect);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_nothing).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_play).getVisibility());

        // Each case gives the page (0 for home, 2 for mine), the button, the expected toolbar
        // title and the expected words joined by spaces.
        Object[][] cases = {{2, R.id.tx_mine_wrong, "我的错词", "bear"}, {0, R.id.txReview, "复习单词", "cat dog"},
                {0, R.id.main_tx_today, "今日背诵", "cat"}, {0, R.id.main_tx_week, "本周背诵", "cat"},
                {0, R.id.main_tx_history, "历史背诵", "cat dog"}};
        for (Object[] c : cases) {
            ReviewActivity review = open((int) c[0], (int) c[1]);
            assertEquals(c[2], ((Toolbar) review.findViewById(R.id.toolbar)).getTitle());
            assertEquals(c[3], String.join(" ", plain(words(review))));
        }
        delete(open(2, R.id.tx_mine_wrong));
        assertEquals(0, db.getWrongWordCache().getAll().size());
        // Deleting "cat" from the today list removes it from the history store, so only the old
        // "dog" is left.
        delete(open(0, R.id.main_tx_today));
        assertEquals(List.of("dog"), plain(db.getHistoryCache().getAll()));
    }

    @Test
    public void playReadsEveryTwoSecondsUntilTheEndOrStop() throws Exception {
        Host.soundsPlay();
        TestScheduler time = new TestScheduler();
        // Both the IO and the computation schedulers are replaced by one TestScheduler, so no
        // playback step runs until the test advances it.
        RxJavaHooks.setOnIOScheduler(s -> time);
        RxJavaHooks.setOnComputationScheduler(s -> time);
        db.getWrongWordCache().saveWord(word("bear", "熊"));
        db.getWrongWordCache().saveWord(word("cat", "猫"));
        ReviewActivity review = open(2, R.id.tx_mine_wrong);
        TextView play = review.findViewById(R.id.rv_play);
        play.performClick();
        assertEquals("停止", play.getText());
        List<String> read = new ArrayList<>();
        // Samples at 0, 2, 4 and 6 seconds. Each word is read two seconds apart, and after the
        // last one the button label returns to 播放. Nothing new is shown at 6 seconds.
        for (int s = 0; s <= 6; s += 2) {
            time.advanceTimeTo(s, TimeUnit.SECONDS);
            shadowOf(review.getMainLooper()).idle();
            read.add(ShadowToast.getTextOfLatestToast() + "|" + play.getText());
        }
        assertEquals(List.of("1. bear|停止", "2. cat|停止", "2. cat|播放", "2. cat|播放"), read);

        play.performClick();
        // A new start runs its first step at once on the current fake time. Stopping before
        // advancing 10 seconds must leave only the first word read.
        time.triggerActions();
        shadowOf(review.getMainLooper()).idle();
        play.performClick();
        time.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(review.getMainLooper()).idle();
        assertEquals("1. bear|播放", ShadowToast.getTextOfLatestToast() + "|" + play.getText());
    }

    @Test
    public void minePageActions() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.tx_mine_setting, R.id.tx_mine_about_us, R.id.tx_mine_rec}) {
            main.findViewById(id).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // A view intent is identified by its data URI, and any other intent by its activity's
            // short class name.
            opened.add(next.getData() != null ? next.getDataString() : next.getComponent().getShortClassName());
        }
        assertEquals(List.of(".ui.SettingActivity", ".ui.AboutUsActivity", "market://details?id=com.tortator.sec"), opened);
        assertEquals("请通过手机系统桌面添加背单词小挂件", toast(main.findViewById(R.id.tx_mine_widget)));
        assertEquals("当前已是最新版本", toast(main.findViewById(R.id.tx_mine_update)));
        for (int id : new int[]{R.id.tx_share_wx, R.id.tx_share_qq}) {
            main.findViewById(R.id.tx_mine_share).performClick();
            // The share popup's views are the last window added, so each iteration reopens it
            // before clicking a target.
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            assertEquals(id == R.id.tx_share_wx ? main.getString(R.string.not_install_WEIXIN) : "QQ分享失败~",
                    toast(windows.get(windows.size() - 1).findViewById(id)));
        }
    }

    private static String toast(View button) {
        button.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private ReviewActivity open(int page, int button) {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(page == 0 ? R.id.tab_main : R.id.tab_mine).performClick();
        main.findViewById(button).performClick();
        // Robolectric records started activities without launching them, so the intent is taken
        // and the activity is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
    }

    private static CenterWord word(String plain, String cn) throws Exception {
        // The word is stored encrypted, as the stores hold it. getDisplayWord is compared against
        // the plain text.
        return new CenterWord(AesCipher.encrypt(plain), cn, "", "", "", "", 1, "初中英语核心词汇");
    }

    private static List<CenterWord> words(ReviewActivity review) {
        return ((ReviewAdapter) list(review).getAdapter()).getData();
    }

    private static List<String> plain(List<CenterWord> words) {
        List<String> out = new ArrayList<>();
        for (CenterWord w : words) out.add(w.getDisplayWord());
        return out;
    }

    private static List<String> shown(ReviewActivity review) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(review).getChildCount(); i++) {
            // Only laid-out children are read, which are the rows currently shown on screen.
            View v = list(review).getChildAt(i);
            out.add(((TextView) v.findViewById(R.id.rv_tx_word)).getText() + " " + ((TextView) v.findViewById(R.id.rv_tx_mean)).getText());
        }
        return out;
    }

    private static List<Integer> hidden(View item) {
        return List.of(item.findViewById(R.id.vHide).getVisibility(), item.findViewById(R.id.vWordHide).getVisibility());
    }

    private static void delete(ReviewActivity review) {
        list(review).getChildAt(0).findViewById(R.id.btnDelete).performClick();
    }

    private static RecyclerView list(ReviewActivity review) {
        return review.findViewById(R.id.rv_review);
    }
}

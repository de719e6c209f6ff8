/*
 * Opens MainActivity's task tab and checks TaskFragment. Every date gets 20 tasks stored in
 * TaskCache, the list shows them numbered, and viewing one scores 5. The calendar switches days
 * while each day keeps its own tasks, and collecting the same task twice adds it only once.
 * Helpers find the fragment's view, a calendar cell by its tag and a laid-out list row, all
 * measured against the today calendar taken when the test starts.
 */
package com.tortator.sec;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.Task;
import com.tortator.sec.ui.MainActivity;
import com.tortator.sec.ui.StudyActivity;
import com.tortator.sec.ui.fragment.TaskFragment;
import com.tortator.sec.util.AesCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the task page gives each day 20 words of the bank, scores the done ones and collects once. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private MainActivity main;
    private View page;
    private RecyclerView list;
    private java.util.Calendar today = java.util.Calendar.getInstance();

    @Before
    public void openTaskPage() {
        CacheManager.getInstance().put("CACHE_USER_AGREE_LOCAL", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_task).performClick();
        // The fragment is searched for after the tab click, and its view is kept as the root for
        // every cell and list lookup.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) {
                page = f.getView();
            }
        }
        list = page.findViewById(R.id.recyclerView);
    }

    private String key(java.util.Calendar day) {
        // Builds the date key as year, month and day with no zero padding. MONTH is zero-based, so
        // a raw value of 4 becomes month 5.
        return day.get(java.util.Calendar.YEAR) + "年" + (day.get(java.util.Calendar.MONTH) + 1) + "月"
                + day.get(java.util.Calendar.DAY_OF_MONTH) + "日";
    }

    private java.util.Calendar otherDay() {
        java.util.Calendar other = (java.util.Calendar) today.clone();
        // The other day is the day before, except on the 1st, where it is the day after, so it
        // never crosses into another month.
        other.add(java.util.Calendar.DAY_OF_MONTH, today.get(java.util.Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);
        return other;
    }

    private TextView cell(View v, java.util.Calendar day) {
        // Searches depth-first for the view whose tag is a calendar-library Calendar whose text is
        // the four-digit year plus two-digit month and day. It returns the first match, or null if
        // none is found.
        if (v.getTag() instanceof Calendar && v.getTag().toString().equals(String.format("%1$tY%1$tm%1$td", day))) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = cell(((ViewGroup) v).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View row(int position) {
        // Measuring and laying out the list at a fixed 480 by 2000 px makes it bind its rows, so a
        // view holder exists for the position asked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String firstWord() {
        return ((TextView) row(0).findViewById(R.id.rv_tx_word)).getText().toString();
    }

    @Test
    public void todayGetsTwentyWordsAndViewingOneScoresFive() throws Exception {
        List<Task> tasks = DaoProvider.getInstance().getTaskCache().getTasksByDate(key(today));
        assertEquals(20, tasks.size());
        assertEquals(20, list.getAdapter().getItemCount());
        // The stored task word is encrypted and must differ from its decrypted form. The row shows
        // "1. " followed by the decrypted word, trimmed.
        String word = AesCipher.decrypt(tasks.get(0).getWord());
        assertNotEquals(tasks.get(0).getWord(), word);
        assertEquals("1. " + word.trim(), firstWord());
        // The first row sits below the list's top edge, and the second row starts exactly where
        // the first ends.
        assertTrue(row(0).getTop() > 0);
        assertEquals(row(0).getBottom(), row(1).getTop());

        View item = row(0);
        // Tapping a word removes its cover, opens the study card and raises the day's score to 5.
        item.findViewById(R.id.llWord).performClick();
        assertEquals(View.GONE, item.findViewById(R.id.vHide).getVisibility());
        assertEquals(StudyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5", DaoProvider.getInstance().getTaskCache().getScoreByDate(key(today)));

        cell(page, otherDay()).performClick();
        // Each cell shows the day number, a newline and that day's score, so today shows 5 and the
        // other day shows 0.
        assertEquals(today.get(java.util.Calendar.DAY_OF_MONTH) + "\n5", cell(page, today).getText().toString());
        assertEquals(otherDay().get(java.util.Calendar.DAY_OF_MONTH) + "\n0", cell(page, otherDay()).getText().toString());
    }

    @Test
    public void anotherDayKeepsItsOwnTasks() {
        String todays = firstWord();
        cell(page, otherDay()).performClick();
        String others = firstWord();
        assertEquals(20, DaoProvider.getInstance().getTaskCache().getTasksByDate(key(otherDay())).size());
        assertEquals(20, list.getAdapter().getItemCount());

        // Going back to today and then to the other day again gives the same first words, and each
        // date still has 20 tasks, so switching days reuses the stored tasks.
        page.findViewById(R.id.fl_current).performClick();
        assertEquals(todays, firstWord());
        cell(page, otherDay()).performClick();
        assertEquals(others, firstWord());
        assertEquals(20, DaoProvider.getInstance().getTaskCache().getTasksByDate(key(otherDay())).size());
        assertEquals(20, DaoProvider.getInstance().getTaskCache().getTasksByDate(key(today)).size());
    }

    @Test
    public void aTaskIsCollectedOnce() {
        Task task = DaoProvider.getInstance().getTaskCache().getTasksByDate(key(today)).get(0);
        View collect = row(0).findViewById(R.id.btnCollect);
        // The first click adds the word with a success toast, and the second click is refused with
        // an "already exists" toast.
        collect.performClick();
        assertEquals("添加成功，快去【我的词库】学习吧！", ShadowToast.getTextOfLatestToast());
        collect.performClick();
        assertEquals("已存在，无需重复添加～", ShadowToast.getTextOfLatestToast());
        int times = 0;
        for (CenterWord w : DaoProvider.getInstance().getCollectStore().getCollectedWords()) {
            // Matching is done on the stored encrypted word and its type. Each match is removed,
            // so later tests find the collect store without this word.
            if (w.getWord().equals(task.getWord()) && w.getType().equals(task.getType())) {
                times++;
                DaoProvider.getInstance().getCollectStore().removeCollect(w);
            }
        }
        assertEquals(1, times);
    }
}

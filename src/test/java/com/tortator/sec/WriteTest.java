/*
 * Robolectric tests of dictation: words are put into the history cache, home's write button starts
 * WriteActivity, and spell types an answer and confirms it. Two tests run LocalServer so the audio
 * and word lookups are answered by the test, and they poll until those answers land.
 */
package com.tortator.sec;

import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.db2.dao.HistoryCache;
import com.tortator.sec.db2.dao.WrongWordCache;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.ui.MainActivity;
import com.tortator.sec.ui.WriteActivity;
import com.tortator.sec.util.AesCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 15: dictation of the history words, the wrong-word list, linked words in the meaning. */
@RunWith(RobolectricTestRunner.class)
public class WriteTest {

    /**
     * Robolectric gives each test a fresh app but keeps static fields, so the two cache singletons
     * are dropped here to be rebuilt for the new app; otherwise a test would get the last test's
     * instances.
     */
    @Before
    public void freshApp() {
        Host.soundsPlay();
        ReflectionHelpers.setStaticField(HistoryCache.class, "instance", null);
        ReflectionHelpers.setStaticField(WrongWordCache.class, "instance", null);
    }

    /**
     * Words must be in history before home starts; an empty list gives the no-history screen.
     */
    private static WriteActivity open(String... words) throws Exception {
        for (String w : words) {
            // The English meaning "a round fruit" has three words, hence the three links in the
            // linked-word test; the wrongWords asserts show that the AesCipher form reads back as
            // the plain word.
            DaoProvider.getInstance().getHistoryCache().saveWord(new CenterWord(AesCipher.encrypt(w), "释义 " + w,
                    "a round fruit", "", "", "", 1, "middle"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txWrite).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WriteActivity.class, next).setup().get();
    }

    private static void spell(WriteActivity write, String text) {
        ((EditText) write.findViewById(R.id.et_write)).setText(text);
        write.findViewById(R.id.txSure).performClick();
    }

    private static List<String> wrongWords() {
        List<String> words = new ArrayList<>();
        for (CenterWord w : DaoProvider.getInstance().getWrongWordCache().getAll()) {
            words.add(w.getDisplayWord());
        }
        return words;
    }

    private static String subtitle(WriteActivity write) {
        return String.valueOf(write.getSupportActionBar().getSubtitle());
    }

    /** Job 4: from home, a word missed twice stays wrong after the right spelling; one right first time is never added. */
    @Test
    public void dictationKeepsMissedWordsWrong() throws Exception {
        WriteActivity write = open("apple", "pear");
        assertEquals("释义 apple", ((TextView) write.findViewById(R.id.cnExplain)).getText().toString());
        assertEquals("1/2", subtitle(write));
        spell(write, "aple");
        spell(write, "appel");
        assertEquals("[apple]", wrongWords().toString());
        // The upper-case spelling is taken as right and moves on, yet apple stays wrong because it
        // was missed twice.
        spell(write, "APPLE");
        assertEquals("2/2", subtitle(write));
        spell(write, "pear");
        assertEquals("[apple]", wrongWords().toString());
        // Confirming the last word toasts that it is the last; the expected text keeps its spaces.
        assertEquals(" 这是最后一个 ", ShadowToast.getTextOfLatestToast());
    }

    /** One miss then right removes the word; the third miss shows the tip; the ends toast; WRITE_INDEX resumes. */
    @Test
    public void missesCountTipAndEnds() throws Exception {
        WriteActivity write = open("apple", "pear");
        write.findViewById(R.id.txPre).performClick();
        assertEquals(" 这是第一个 ", ShadowToast.getTextOfLatestToast());
        spell(write, "aple");
        assertEquals("[apple]", wrongWords().toString());
        spell(write, "apple");
        // One miss and then the right spelling removes the word again, unlike the two misses
        // above.
        assertEquals("[]", wrongWords().toString());
        assertEquals("2/2", subtitle(write));
        // WRITE_INDEX counts from 0: "2/2" is saved as 1.
        assertEquals(1, CacheManager.getInstance().get("WRITE_INDEX", 0));

        View tip = write.findViewById(R.id.txTip);
        spell(write, "x");
        spell(write, "y");
        assertEquals(View.GONE, tip.getVisibility());
        spell(write, "z");
        // The tip appears only at the third wrong answer on the same word.
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        // Tapping the tip fills the box with the answer.
        assertEquals("pear", ((EditText) write.findViewById(R.id.et_write)).getText().toString());
        write.findViewById(R.id.txHelper).performClick();
        assertTrue(shadowOf(write.getApplication()).getLatestPopupWindow().isShowing());

        // Built straight, not from home, a new screen resumes at the saved WRITE_INDEX; the three
        // misses did not move it.
        WriteActivity again = Robolectric.buildActivity(WriteActivity.class).setup().get();
        assertEquals("2/2", subtitle(again));
        again.findViewById(R.id.txNext).performClick();
        assertEquals(" 这是最后一个 ", ShadowToast.getTextOfLatestToast());
    }

    /** The word's sound: an error answer or a body cut off midway is not kept as its cached audio. */
    @Test
    public void failedAudioIsNotCached() throws Exception {
        // Server threads add paths while the test thread reads the size, hence a thread-safe list.
        List<String> asked = new CopyOnWriteArrayList<>();
        try (LocalServer server = new LocalServer(exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // The UK file promises 1000 bytes but closes after 10, a cut-off body; every other
            // path gets 404.
            if (exchange.getRequestURI().getPath().equals("/audio/uk/apple.mp3")) {
                exchange.sendResponseHeaders(200, 1000);
                exchange.getResponseBody().write(new byte[10]);
                exchange.close();
            } else {
                LocalServer.answer(exchange, 404, new byte[0]);
            }
        })) {
            WriteActivity write = open("apple");
            // Waits at most 100 × 50 ms = 5 s for both the UK and the US request.
            for (int i = 0; i < 100 && asked.size() < 2; i++) {
                Thread.sleep(50);
            }
            // A further second lets any cache write finish before the files are checked; the exact
            // count of 2 shows no retry in that time.
            Thread.sleep(1000);
            assertEquals(2, asked.size());
            assertFalse(new File(write.getCacheDir(), "audio/uk_apple.mp3").exists());
            assertFalse(new File(write.getCacheDir(), "audio/us_apple.mp3").exists());
        }
    }

    /** No history: the empty view shows. */
    @Test
    public void noHistoryShowsEmpty() throws Exception {
        WriteActivity write = open();
        assertEquals(View.VISIBLE, write.findViewById(R.id.iv_nothing).getVisibility());
        assertEquals(View.GONE, write.findViewById(R.id.llWrite).getVisibility());
    }

    /** Job 15: tapping a word of the English meaning looks it up through WordService and toasts it. */
    @Test
    public void linkedWordToastsItsDefinition() throws Exception {
        try (LocalServer server = new LocalServer(exchange -> {
            // Takes the word parameter from the query, e.g. "word=fruit&x=1" gives "fruit", and
            // echoes it in the definition; a query with no word= comes back whole.
            String word = exchange.getRequestURI().getQuery().replaceAll(".*word=([^&]*).*", "$1");
            String json = "{\"status_code\":0,\"msg\":\"SUCCESS\",\"data\":{\"definition\":\"n. " + word + " 定义\"}}";
            LocalServer.answer(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        })) {
            TextView meaning = open("apple").findViewById(R.id.engExplain);
            Spannable text = (Spannable) meaning.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(3, links.length);
            Layout layout = meaning.getLayout();
            // +2 lands inside "fruit", away from its edges; layout positions leave out padding, so
            // the total padding is added, and y sits 1 px above the baseline to stay on that line.
            int at = text.toString().indexOf("fruit") + 2;
            float x = meaning.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
            float y = meaning.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(at)) - 1;
            // Going through onTouchEvent makes the view find the span under the point, so the
            // offset mapping is tested and not just the span's onClick.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                meaning.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            }
            // Polls up to 5 s, idling the main looper each time so work that the lookup queued on
            // the main thread, such as the toast, can run.
            for (int i = 0; i < 100 && !"n. fruit 定义".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("n. fruit 定义", ShadowToast.getTextOfLatestToast());
        }
    }
}

/*
 * Runs TransActivity's lookup and translation against a LocalServer whose answer method plays both
 * the dictionary and the translator, recording each request in asked. answer tells them apart by
 * path: the dictionary path returns a definition or an error, and any other path is checked as a
 * signed translation that echoes its direction and text. Requests finish on other threads, so
 * await sleeps and idles the main looper until a condition holds. Tests then assert on the screen
 * text, the activities started and the exact list of requests.
 */
package com.tortator.sec;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.ui.StudyActivity;
import com.tortator.sec.ui.TransActivity;
import com.tortator.sec.util.AesCipher;
import com.tortator.sec.util.SignUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: lookup and translation on TransActivity's pages, against a local dictionary and translator. */
@RunWith(RobolectricTestRunner.class)
public class TransTest {

    /**
     * Server threads add to this list while the test thread reads it, hence the copy-on-write
     * list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private LocalServer server;
    private TransActivity trans;

    @Before
    public void serve() throws Exception {
        // Each test gets its own server, which stop closes afterwards.
        server = new LocalServer(this::answer);
    }

    @After
    public void stop() {
        server.close();
    }

    private void answer(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        // Every record starts with the Host header and a space, so the asserts can see which host
        // the app addressed.
        String host = ex.getRequestHeaders().getFirst("Host") + " ";
        // Each query value is URL-decoded, and a key without "=" maps to an empty value.
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        Object body;
        if (ex.getRequestURI().getPath().equals("/bdc/search/")) {
            String w = q.get("word");
            asked.add(host + w);
            // "offline" gets status 500 with an empty body, "qwxz" gets status_code 1 with a
            // message, and any other word gets status 0 with a definition, an English definition
            // and both phonetics built from the word.
            if (w.equals("offline")) {
                LocalServer.answer(ex, 500, new byte[0]);
                return;
            }
            body = w.equals("qwxz") ? Map.of("status_code", 1, "msg", "no word " + w) : Map.of("status_code", 0,
                    "data", Map.of("definition", "释义 " + w, "en_definition", Map.of("defn", "the" + w),
                            "pronunciations", Map.of("uk", "uk-" + w, "us", "us-" + w)));
        } else {
            String from = q.get("from"), to = q.get("to"), text = q.get("q");
            // The sign is recomputed as the MD5 hex of appid, text, salt and key in UTF-8 and
            // compared with the one sent. A bad sign gets an error code. A good one gets two
            // results, the first reading "from>to text", and the asserts show that only this first
            // one reaches the output.
            boolean signed = Hashing.md5().hashString(q.get("appid") + text + q.get("salt") + "YOUR_BAIDU_SECRET_KEY", StandardCharsets.UTF_8).toString().equals(q.get("sign"));
            asked.add(host + text + " " + signed);
            body = !signed ? Map.of("error_code", "54001") : Map.of("from", from, "to", to, "trans_result",
                    List.of(Map.of("src", text, "dst", from + ">" + to + " " + text), Map.of("src", text, "dst", "2nd")));
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        LocalServer.answer(ex, 200, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper so posted
        // results can land. The final assert fails if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void open(Intent intent) {
        trans = Robolectric.buildActivity(TransActivity.class, intent).setup().get();
    }

    private void search(String word) {
        ((TextView) trans.findViewById(R.id.et_seacher)).setText(word);
        trans.findViewById(R.id.tx_seacher).performClick();
    }

    private Intent opened() throws InterruptedException {
        // peek waits without using up the intent, and get then takes it, so the next call waits
        // only for a new start.
        await(() -> shadowOf(trans).peekNextStartedActivity() != null);
        return shadowOf(trans).getNextStartedActivity();
    }

    private String translate(String text) throws InterruptedException {
        TextView output = trans.findViewById(R.id.tx_output);
        // Clearing the output first makes await wait for this translation rather than pass on the
        // previous result.
        output.setText("");
        ((TextView) trans.findViewById(R.id.et_input)).setText(text);
        trans.findViewById(R.id.tx_trans).performClick();
        await(() -> output.length() > 0);
        return output.getText().toString();
    }

    /** Job 7: an English word is saved once and looked up; the answer opens its study card. */
    @Test
    public void lookupOpensStudyCard() throws Exception {
        open(new Intent());
        trans.findViewById(R.id.txClear).performClick();
        RecyclerView history = trans.findViewById(R.id.rvSearch);
        // An empty search sends no request and opens nothing.
        search("");
        assertNull(shadowOf(trans).getNextStartedActivity());
        assertTrue(asked.isEmpty());

        search("apple");
        Intent card = opened();
        assertEquals("EXTRA_SEARCH", card.getStringExtra("EXTRA_TYPE"));
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, card).setup().get();
        assertEquals("apple", text(study, R.id.word));
        assertEquals("释义 apple", text(study, R.id.cnExplain));

        search("pear");
        opened();
        search("apple");
        opened();
        // Searching "apple" a second time sends a new request but leaves the history list at two
        // entries.
        assertEquals(List.of("api.shanbay.com apple", "api.shanbay.com pear", "api.shanbay.com apple"), asked);
        assertEquals(2, history.getAdapter().getItemCount());

        // Idling lets the history list bind its rows before row 0, which holds "pear", is tapped.
        // That tap makes the fourth request.
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("pear", ((CenterWord) opened().getSerializableExtra("EXTRA_MODEL")).getDisplayWord());

        search("苹果");
        // A Chinese search sends no request. It opens a web page whose address ends in the word
        // percent-encoded as UTF-8, titled with the word.
        Intent web = shadowOf(trans).getNextStartedActivity();
        assertEquals("https://cn.bing.com/dict/%E8%8B%B9%E6%9E%9C", web.getStringExtra("WEB_URL"));
        assertEquals("苹果", web.getStringExtra("WEB_TITLE"));
        assertEquals(4, asked.size());

        trans.findViewById(R.id.txClear).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
    }

    /** Job 8: text from a study card opens on page 2, is translated with its spaces, read out, copied, cleared. */
    @Test
    public void handedTextTranslates() throws Exception {
        // The word is stored encrypted, as the app's data holds it. Tapping its English
        // explanation opens TransActivity on page index 1 with that text in the input.
        CenterWord word = new CenterWord(AesCipher.encrypt("apple"), "苹果", "a round fruit", "", "", "", 1, "middle");
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class,
                StudyActivity.newIntent(RuntimeEnvironment.getApplication(), "EXTRA_SEARCH", word)).setup().get();
        study.findViewById(R.id.engExplain).performClick();
        open(shadowOf(study).getNextStartedActivity());
        assertEquals(1, ((ViewPager) trans.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertEquals("a round fruit", text(trans, R.id.et_input));

        // The request records the text without its outer spaces and with a valid sign.
        assertEquals("en>zh a round fruit", translate(" a round fruit "));
        assertEquals(List.of("api.fanyi.baidu.com a round fruit true"), asked);

        trans.findViewById(R.id.iv_sound).performClick();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The text-to-speech init callback is fired by hand with SUCCESS, after which the output
        // text is spoken.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("en>zh a round fruit", speech.getLastSpokenText());

        trans.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) trans.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("en>zh a round fruit", clip.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Each tap on the mode button flips the direction, shown first in the toolbar subtitle and
        // then in a toast.
        trans.findViewById(R.id.tx_model).performClick();
        assertEquals("当前模式：汉译英", ((Toolbar) trans.findViewById(R.id.toolbar)).getSubtitle());
        trans.findViewById(R.id.tx_model).performClick();
        assertEquals("当前模式：英译汉", ShadowToast.getTextOfLatestToast());

        trans.findViewById(R.id.tx_clear).performClick();
        assertEquals("", text(trans, R.id.et_input));
        assertEquals("", text(trans, R.id.tx_output));
    }

    /** Any Chinese character sends zh to en, other text en to zh; both signed over the UTF-8 text. */
    @Test
    public void directionFollowsText() throws Exception {
        open(new Intent());
        // Any Chinese character makes the direction zh to en, so mixed text like "iPhone手机" goes
        // zh to en, while plain Latin text goes en to zh.
        assertEquals("zh>en 苹果", translate("苹果"));
        assertEquals("zh>en iPhone手机", translate("iPhone手机"));
        assertEquals("en>zh Apple", translate("Apple"));
        assertEquals(List.of("api.fanyi.baidu.com 苹果 true", "api.fanyi.baidu.com iPhone手机 true",
                "api.fanyi.baidu.com Apple true"), asked);
    }

    /** The sign is the full 32-digit MD5 hex (the server checks it on every translation). */
    @Test
    public void signIsMd5Hex() {
        // The expected value starts with zeros, so leading zero digits must be kept to make up 32
        // hex digits.
        assertEquals("0000000018e6137ac2caab16074784a6", SignUtil.sign("jk8ssl"));
    }

    /** A failed lookup or a non-zero status toasts and opens nothing. */
    @Test
    public void errorsToast() throws Exception {
        open(new Intent());
        search("offline");
        // A server error shows the network-or-spelling failure toast, and a non-zero status shows
        // the server's message. Neither opens an activity.
        await(() -> "查询单词失败,请检查网络或单词拼写".equals(ShadowToast.getTextOfLatestToast()));
        search("qwxz");
        await(() -> "no word qwxz".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(trans).getNextStartedActivity());
    }
}

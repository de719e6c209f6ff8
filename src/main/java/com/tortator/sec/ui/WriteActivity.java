/*
 * Runs a dictation drill over the words in the history cache: each word's audio plays, its
 * definitions are shown, and the user types the spelling. The position is stored under WRITE_INDEX
 * in CacheManager every time a word is shown, so a later visit resumes at that word. onClick
 * routes the buttons for checking the spelling, previous, next, replaying audio, asking a friend
 * for help, and revealing the answer; wrong or revealed words go into the wrong-word cache. A
 * per-word attempt count decides when the reveal tip appears and whether a correct answer removes
 * the word from the wrong-word cache. The floating word window is hidden while dictation runs and
 * shown again on destroy when the setting and permission allow.
 */
package com.tortator.sec.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.device.PermissionManager;
import com.tortator.sec.net.AudioDownloader;
import com.tortator.sec.share.QQShareListener;
import com.tortator.sec.share.ShareHelper;
import com.tortator.sec.util.AudioPlayer;
import com.tortator.sec.util.DownloadUrlLoader;
import com.tortator.sec.util.ToastUtil;
import com.tortator.sec.util.WordLinker;
import com.tortator.sec.view.CompatEditText;
import com.tortator.sec.view.FloatWordWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Position in words. showPrevWord and showNextWord pull it back into the range 0 to size-1
     * after each step.
     */
    private int index = 0;
    private TextView tipView;
    private Toolbar toolbar;
    private CompatEditText input;
    private List<CenterWord> words = null;
    /**
     * Counts wrong tries for each display word and is reset to 0 whenever the word is shown.
     * Because it is keyed by display word, duplicate entries in words share one count.
     */
    private Map<String, Integer> attempts = new HashMap<>();
    /**
     * The word on screen. It stays null when no word has been shown, and onClick then ignores
     * every button.
     */
    private CenterWord current;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);

        initViews();

        loadWords();
    }

    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("单词听写");

        input = findViewById(R.id.et_write);
        tipView = findViewById(R.id.txTip);
        findViewById(R.id.txSound).setOnClickListener(this);
        findViewById(R.id.txNext).setOnClickListener(this);
        findViewById(R.id.txSure).setOnClickListener(this);
        findViewById(R.id.txHelper).setOnClickListener(this);
        findViewById(R.id.txPre).setOnClickListener(this);
        findViewById(R.id.txTip).setOnClickListener(this);
    }

    private void loadWords() {
        FloatWordWindow.getInstance(App.appContext).hide();

        // Resume point. If the saved index is past the current history size, for example 12 saved
        // with 10 words, the empty-state view is shown rather than clamping the index.
        index = (int) CacheManager.getInstance().get("WRITE_INDEX", 0);
        words = DaoProvider.getInstance().getHistoryCache().getAll();
        if (words != null && !words.isEmpty() && index < words.size()) {
            showCurrentWord();
        } else {
            findViewById(R.id.iv_nothing).setVisibility(View.VISIBLE);
            findViewById(R.id.llWrite).setVisibility(View.GONE);
        }
    }

    private void showCurrentWord() {
        current = words.get(index);
        if (current != null) {
            // The subtitle shows a one-based position, so index 0 of 10 words shows 1 and 10.
            toolbar.setSubtitle(getString(R.string.stydu_num, index + 1, String.valueOf(words.size())));
            attempts.put(current.getDisplayWord(), 0);
            tipView.setVisibility(View.GONE);
            AudioDownloader.getInstance().downloadAudio(current.getDisplayWord());
            ((TextView) findViewById(R.id.cnExplain)).setText(current.getCn_defn());
            if (!TextUtils.isEmpty(current.getEn_defn())) {
                ((TextView) findViewById(R.id.engExplain)).setText(current.getEn_defn());
                findViewById(R.id.llEngMean).setVisibility(View.VISIBLE);
                WordLinker.setLinkedText((TextView) findViewById(R.id.engExplain), current.getEn_defn());
            } else {
                findViewById(R.id.llEngMean).setVisibility(View.GONE);
            }

            // Only the exact value compared here selects the us audio path. Any other value,
            // including the default, selects uk.
            String type = (String) CacheManager.getInstance().get("SELECT_SOUND", "英音");
            String p = "美音".equals(type) ? "us" : "uk";
            String audioUrl = "http://media.shanbay.com/audio/" + p + "/" + current.getDisplayWord() + ".mp3";
            AudioPlayer.play(current.getDisplayWord(), audioUrl);
            // Saved after the word is shown so that the next visit resumes at this word.
            CacheManager.getInstance().put("WRITE_INDEX", index);
        }
    }

    private void showPrevWord() {
        // The input is cleared before stepping. When the index reaches -1 it is put back to 0 with
        // a toast, and the word already on screen is not redisplayed.
        input.setText("");
        index--;
        if (index >= 0) {
            showCurrentWord();
        } else {
            index = 0;
            ToastUtil.getInstance().showToast(App.appContext, " 这是第一个 ", Toast.LENGTH_SHORT);
        }
    }

    private void showNextWord() {
        // Past the last word the index is put back to size-1 with a toast, and the current word
        // stays on screen.
        input.setText("");
        index++;
        if (index < words.size()) {
            showCurrentWord();
        } else {
            index = words.size() - 1;
            ToastUtil.getInstance().showToast(App.appContext, " 这是最后一个 ", Toast.LENGTH_SHORT);
        }
    }

    private void askFriendForHelp(String word, View anchor) {
        // Opens ShareHelper's share popup anchored at the tapped view, with a message containing
        // the given text and the launcher icon as the image.
        ShareHelper.showSharePopup(this, anchor,
                "好友求助",
                DownloadUrlLoader.downloadUrl,
                "我正在【示例词汇】练习听写，这个单词【" + word + "】我不会，求帮忙~\n",
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                new QQShareListener());
    }

    @Override
    public void onClick(View v) {
        if (current != null) {
            switch (v.getId()) {
                case R.id.txSure:
                    // The comparison ignores case, so for the word apple the input APPLE counts as
                    // correct.
                    if (current.getDisplayWord().equalsIgnoreCase(input.getText().toString())) {
                        // A correct answer after fewer than two wrong tries removes the word from
                        // the wrong-word cache. After two or more wrong tries the word stays
                        // there.
                        if (attempts.get(current.getDisplayWord()) < 2) {
                            DaoProvider.getInstance().getWrongWordCache().deleteWord(current);
                        }
                        attempts.put(current.getDisplayWord(), 0);
                        tipView.setVisibility(View.GONE);
                        ToastUtil.getInstance().showToast(App.appContext, "Yeah! 单词拼写正确", Toast.LENGTH_SHORT);
                        showNextWord();
                    } else {
                        DaoProvider.getInstance().getWrongWordCache().saveWord(current);
                        // The count stops at 2: the first and second wrong tries raise it to 1 and
                        // then 2. From the third wrong try on, the tip view is shown instead.
                        if (attempts.get(current.getDisplayWord()) >= 2) {
                            tipView.setVisibility(View.VISIBLE);
                        } else {
                            attempts.put(current.getDisplayWord(), attempts.get(current.getDisplayWord()) + 1);
                        }
                        ToastUtil.getInstance().showToast(App.appContext, "Sorry! 单词拼写错误", Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.txPre:
                    showPrevWord();
                    break;
                case R.id.txNext:
                    showNextWord();
                    break;
                case R.id.txSound:
                    String type = (String) CacheManager.getInstance().get("SELECT_SOUND", "英音");
                    String p = "美音".equals(type) ? "us" : "uk";
                    String audioUrl = "http://media.shanbay.com/audio/" + p + "/" + current.getDisplayWord() + ".mp3";
                    AudioPlayer.play(current.getDisplayWord(), audioUrl);
                    break;
                case R.id.txHelper:
                    askFriendForHelp(current.getUs(), v);
                    break;
                case R.id.txTip:
                    // Tapping the tip fills in the answer and also records the word as wrong.
                    input.setText(current.getDisplayWord());
                    DaoProvider.getInstance().getWrongWordCache().saveWord(current);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the floating window hidden in loadWords, but only when the SET_FLOAT_V118
        // setting is on and PermissionManager reports the permission.
        boolean isFloat = (boolean) CacheManager.getInstance().get("SET_FLOAT_V118", false);
        if (isFloat && PermissionManager.hasPermission(App.getInstance())) {
            FloatWordWindow.getInstance(App.appContext).show();
        }
    }
}

/*
 * Shows a list of saved words, picked by a type string passed in the launching intent, and can
 * read them aloud one by one. onCreate looks up the toolbar before setupList, because
 * loadWordsByType sets the title on it. The words loaded there go to a ReviewAdapter, or an
 * empty-state view is shown. Playback is an Rx interval subscription that plays audio and shows a
 * toast for each word. The floating word window is hidden while the screen is open and shown again
 * in onDestroy.
 */
package com.tortator.sec.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.device.PermissionManager;
import com.tortator.sec.ui.adapter.ReviewAdapter;
import com.tortator.sec.util.AudioPlayer;
import com.tortator.sec.util.DateUtil;
import com.tortator.sec.util.ToastUtil;
import com.tortator.sec.view.FloatWordWindow;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class ReviewActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    private RecyclerView reviewList;
    private ReviewAdapter adapter;
    /**
     * Stays null when the intent has no type extra or an unmatched type; showWordsOrEmpty treats
     * null as empty.
     */
    private List<CenterWord> words;
    private Toolbar toolbar;
    /**
     * The button's own text is the playback state: the play label means idle, the stop label means
     * running.
     */
    private TextView playButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review);
        // toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViews();
        setupList();
    }

    private void initViews() {
        reviewList = findViewById(R.id.rv_review);
        playButton = findViewById(R.id.rv_play);
        findViewById(R.id.ivExchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flips a display flag on the adapter; the full refresh makes every visible
                // row redraw in the new mode.
                adapter.setHideWordMode(!adapter.isHideWordMode());
                adapter.notifyDataSetChanged();
            }
        });
        // play
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the label to choose the action, so the label and the subscription state
                // must change together, as they do in both branches and at the end of playback.
                if (playButton.getText().equals("播放")) {
                    startPlayback();
                    playButton.setText("停止");
                } else {
                    stopPlayback();
                    playButton.setText("播放");
                }
            }
        });
    }

    private void setupList() {
        // Must run before showWordsOrEmpty, which reads the words field.
        loadWordsByType();
        FloatWordWindow.getInstance(App.appContext).hide();
        adapter = new ReviewAdapter(this);
        // Gives the adapter the same type string that chose the word source.
        adapter.setMode(getIntent().getStringExtra(EXTRA_TYPE));
        reviewList.setLayoutManager(new LinearLayoutManager(this));
        reviewList.setAdapter(adapter);
        showWordsOrEmpty();
    }

    private void loadWordsByType() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_TYPE)) {
            // Each case picks both the title and the data source; an unknown type leaves words
            // null, so the empty view appears.
            switch (intent.getStringExtra(EXTRA_TYPE)) {
                case "EXTRA_COLLECT":
                    toolbar.setTitle("我的词库");
                    words = DaoProvider.getInstance().getCollectStore().getCollectedWords();
                    break;
                case "EXTRA_WRONG":
                    toolbar.setTitle("我的错词");
                    words = DaoProvider.getInstance().getWrongWordCache().getAll();
                    break;
                case "EXTRA_REVIEW":
                    toolbar.setTitle("复习单词");
                    // Passes the current time in milliseconds, so the result depends on when the
                    // screen opens.
                    words = DaoProvider.getInstance().getHistoryCache().getAllByTime(System.currentTimeMillis());
                    break;
                case "EXTRA_TODAY":
                    toolbar.setTitle("今日背诵");
                    words = DaoProvider.getInstance().getHistoryCache().queryByDate(DateUtil.today());
                    break;
                case "EXTRA_WEEK":
                    toolbar.setTitle("本周背诵");
                    words = DaoProvider.getInstance().getHistoryCache().queryWeek(DateUtil.today());
                    break;
                case "EXTRA_HISTORY":
                    toolbar.setTitle("历史背诵");
                    words = DaoProvider.getInstance().getHistoryCache().getAll();
                    break;
            }
        }
    }

    private void showWordsOrEmpty() {
        if (words == null || words.isEmpty()) {
            // Hiding the play button here means playback can only start when there is at least one
            // word.
            findViewById(R.id.rv_review).setVisibility(View.GONE);
            findViewById(R.id.rv_play).setVisibility(View.GONE);
            findViewById(R.id.iv_nothing).setVisibility(View.VISIBLE);
        } else {
            adapter.setData(words);
            adapter.notifyDataSetChanged();
        }
    }

    // Plays one word every two seconds until the end of the list is reached
    private void startPlayback() {
        // The list is captured once, so playback uses the words the adapter held when play was
        // pressed.
        final List<CenterWord> wordList = adapter.getData();
        // The first tick fires at once, then every two seconds, and each tick's count is the word
        // index. With three words, ticks 0, 1 and 2 play them, and tick 3, at six seconds, ends
        // playback.
        addSubscription(Observable.interval(0L, 2L, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long position) {
                        showWord(position);
                    }

                    public void showWord(Long position) {
                        int pos = position.intValue();
                        if (pos < wordList.size()) {
                            String word = wordList.get(pos).getDisplayWord();
                            // The accent setting defaults to British; only the American value
                            // picks the us path, and any other value picks uk. The word is
                            // inserted into the audio address without encoding.
                            AudioPlayer.play(word, "http://media.shanbay.com/audio/"
                                    + ("美音".equals(CacheManager.getInstance().get("SELECT_SOUND", "英音")) ? "us" : "uk")
                                    + "/" + word + ".mp3");
                            ToastUtil.getInstance().showToast(ReviewActivity.this,
                                    (pos + 1) + ". " + word, 0);
                        } else {
                            // Resets the label so the next press starts playback again instead of
                            // stopping it.
                            stopPlayback();
                            playButton.setText("播放");
                        }
                    }
                }));
    }

    /**
     * Callers should pass one of the type strings handled in loadWordsByType.
     */
    public static Intent newIntent(Context packageContext, String type) {
        Intent intent = new Intent(packageContext, ReviewActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shows the floating window again only when its setting is on and the permission check
        // passes.
        if ((boolean) CacheManager.getInstance().get("SET_FLOAT_V118", false)
                && PermissionManager.hasPermission(App.getInstance())) {
            FloatWordWindow.getInstance(App.appContext).show();
        }
        stopPlayback();
    }

}

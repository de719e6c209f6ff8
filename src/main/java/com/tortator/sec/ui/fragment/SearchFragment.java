/*
 * Word lookup screen. initData shows the saved search history and makes each history row rerun its
 * search. search sends Chinese input to a dictionary web page and everything else to the word
 * service, saving English queries to history first. The service call runs on an IO thread and
 * delivers on the main thread. A zero status code turns the response into a CenterWord opened in
 * StudyActivity; any other status shows the server message. The latest request is held in lookup
 * so onDestroy can cancel it, and an ad is loaded only when CheckTimeUtil allows and is released
 * on destroy.
 */
package com.tortator.sec.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.WordBrief;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.net.ServiceFactory;
import com.tortator.sec.net.model.ParseDataBean;
import com.tortator.sec.net.model.WordModel;
import com.tortator.sec.ui.StudyActivity;
import com.tortator.sec.ui.WebActivity;
import com.tortator.sec.ui.adapter.SearchAdapter;
import com.tortator.sec.util.AesCipher;
import com.tortator.sec.util.ChineseChecker;
import com.tortator.sec.util.CheckTimeUtil;
import com.tortator.sec.util.ToastUtil;
import com.module.ad.core.loader.AdLoader;
import com.module.adbase.core.ad.listener.AdListener;
import com.module.adbase.core.ad.listener.AdManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    private ImageView backButton;
    private EditText searchEdit;
    private TextView searchButton;
    private TextView clearButton;
    private RecyclerView recyclerView;
    private FrameLayout adContainer;


    private SearchAdapter searchAdapter;
    /**
     * Reassigned by each search; onDestroy unsubscribes whichever request it holds last.
     */
    private Subscription lookup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initView() {
        backButton = findView(R.id.iv_back);
        searchEdit = findView(R.id.et_seacher);
        searchButton = findView(R.id.tx_seacher);
        clearButton = findView(R.id.txClear);

        recyclerView = findView(R.id.rvSearch);
        adContainer = findView(R.id.ad_container);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

    }

    @Override
    public void initData() {

        searchAdapter = new SearchAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(searchAdapter);
        // The adapter must be attached before reloadHistory, which fills it and calls
        // notifyDataSetChanged.
        reloadHistory();

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a history row goes through search again, so the entry is saved once more
                // and a new lookup is sent.
                WordBrief brief = (WordBrief) searchAdapter.getItem(position);
                search(brief.getWord());
            }
        });


        loadAd();

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tx_seacher:
                search(searchEdit.getText().toString());
                break;
            case R.id.txClear:
                // Clearing the store alone leaves the list unchanged; reloadHistory fetches the
                // now empty list and refreshes.
                DaoProvider.getInstance().getSearchCache().clear();
                reloadHistory();
                break;
        }
    }

    private void reloadHistory() {
        List<WordBrief> words = DaoProvider.getInstance().getSearchCache().getAll();
        searchAdapter.setWords(words);
        searchAdapter.notifyDataSetChanged();
    }

    private void search(final String word) {
        // Empty input does nothing. The input is not trimmed, so a lone space passes this check.
        if (!TextUtils.isEmpty(word)) {
            boolean containsChinese = ChineseChecker.containsChinese(word);
            if (containsChinese) {
                try {
                    // UTF-8 percent-encoding makes the Chinese text usable as a URL path segment;
                    // for example 你 becomes %E4%BD%A0. The URL and the raw word are both handed to
                    // WebActivity.
                    String keyword = URLEncoder.encode(word, "UTF-8");
                    String url = "https://cn.bing.com/dict/" + keyword;
                    startActivity(WebActivity.newIntent(getActivity(), url, word));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                WordBrief brief = new WordBrief();
                brief.setWord(word);
                // History is saved before the network call, so a word the service rejects still
                // appears in the list.
                DaoProvider.getInstance().getSearchCache().saveSearch(brief);
                reloadHistory();


                // subscribeOn moves the request off the main thread and observeOn brings callbacks
                // back to it, which handleResult needs for startActivity and toasts.
                lookup = ServiceFactory.getWordService().loadWord(word).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<WordModel>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The toast uses App.appContext, so it does not depend on the
                                // fragment still being attached.
                                ToastUtil.getInstance().showToast(App.appContext,
                                        "查询单词失败,请检查网络或单词拼写", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNext(WordModel wordModel) {
                                handleResult(wordModel);
                            }

                            public void handleResult(WordModel wordModel) {
                                if (word != null) {
                                    if (wordModel.status_code == 0) {
                                        try {
                                            // The plain word is encrypted before the CenterWord is
                                            // built, matching the encrypted words TaskAdapter
                                            // passes to StudyActivity.
                                            CenterWord centerWord = buildCenterWord(AesCipher.encrypt(word),
                                                    wordModel);
                                            startActivity(StudyActivity.newIntent(getActivity(), "EXTRA_SEARCH", centerWord));

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }

                                    } else {
                                        ToastUtil.getInstance().showToast(App.appContext, wordModel.msg, Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        });

            }
        }
    }

    private void loadAd() {
        if (CheckTimeUtil.isOutsideCheckTime()){
            AdLoader adLoader=new AdLoader();
            // Runs only when CheckTimeUtil.isOutsideCheckTime returns true. The slot argument 1 is
            // the same index onDestroy passes to AdManager.getAd to release the ad.
            adLoader.loadAd(getActivity(), 720, 260, "YOUR_AD_APP_ID", "YOUR_AD_POSITION_ID", 1, new AdListener() {
            });

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onNext from reaching startActivity or getActivity after the fragment
        // is destroyed.
        if (lookup != null) {
            lookup.unsubscribe();
        }
        if (AdManager.getAd(1) != null) {
            AdManager.getAd(1).destroy();
        }
    }

    /**
     * 组装centerWord，解析失败时返回null
     */
    private CenterWord buildCenterWord(String word, WordModel wordModel) {
        CenterWord centerWord = null;
        try {
            ParseDataBean dataBean = wordModel.data;
            // A missing nested field, such as a null en_definition or pronunciations, throws
            // inside the try and leaves the result null. The examples and type arguments get empty
            // strings and the int argument gets 1.
            centerWord = new CenterWord(word, dataBean.definition, dataBean.en_definition.defn, dataBean.pronunciations.uk,
                    dataBean.pronunciations.us, "", 1, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return centerWord;
    }


}

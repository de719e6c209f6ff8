/*
 * Binds CenterWord items into item_review rows, numbers each row by its list position, and lets
 * the user tap cover views to reveal either the meaning or the word. The mode string is set by the
 * host before binding. It decides whether rows can be swiped open, and which store a swiped delete
 * removes the word from; an empty mode disables swiping. hideWordMode picks which of the two
 * covers is active, and the two maps remember which covers were tapped away, so rebinding a
 * recycled row does not bring the cover back. Tapping the word area opens StudyActivity for that
 * word.
 */
package com.tortator.sec.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortator.sec.R;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.ui.StudyActivity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewAdapter extends BaseQuickAdapter<CenterWord, BaseViewHolder> {

    /**
     * Empty means a read-only list. convert tests it with TextUtils.isEmpty, and bindDeleteButton
     * switches on it to pick the backing store. A non-empty value outside the listed cases still
     * enables swiping, but a delete then only removes the row.
     */
    private String mode = "";

    /**
     * Keyed by the row label text, for example "3. apple"; the value becomes true once that
     * meaning cover has been tapped. Entries survive rebinds and setData calls.
     */
    private Map<String, Boolean> hiddenMeaningMap = new HashMap<>();
    /**
     * Uses the same key scheme as hiddenMeaningMap, but for the word cover shown in hide-word
     * mode.
     */
    private Map<String, Boolean> hiddenWordMap = new HashMap<>();

    private Context context;

    public ReviewAdapter(Context context) {
        super(R.layout.item_review);
        this.context = context;

    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setHideWordMode(boolean hideWordMode) {
        this.hideWordMode = hideWordMode;
    }

    public boolean isHideWordMode() {
        return hideWordMode;
    }

    /**
     * Read on every bind, so toggling it needs a notifyDataSetChanged before visible rows switch
     * covers.
     */
    private boolean hideWordMode = false;

    @Override
    protected void convert(BaseViewHolder helper, CenterWord word) {
        // indexOf compares with equals and is zero-based, so the third item gets pos 3 and the
        // label "3. word". The same label is the key for both hidden maps.
        int pos = getData().indexOf(word) + 1;
        ((TextView) helper.getView(R.id.rv_tx_word)).setText(pos + ". " +
                word.getDisplayWord());
        ((TextView) helper.getView(R.id.rv_tx_mean)).setText(word.getCn_defn());
        // Swipe state is set on every bind because rows are recycled; leaving it unset would keep
        // the previous row's setting.
        if (TextUtils.isEmpty(mode)) {
            ((SwipeMenuLayout) helper.getConvertView().findViewById(R.id.swLayout)).setSwipeEnable(false);
        } else {
            ((SwipeMenuLayout) helper.getConvertView().findViewById(R.id.swLayout)).setSwipeEnable(true);
            bindDeleteButton(helper, word);
        }

        // Only one cover is ever live. In hide-word mode the meaning cover is always gone and the
        // word cover follows hiddenWordMap; otherwise the word cover is gone and the meaning cover
        // follows hiddenMeaningMap.
        if (isHideWordMode()) {
            helper.getView(R.id.vHide).setVisibility(View.GONE);
            if (hiddenWordMap.containsKey(pos + ". " + word.getDisplayWord()) && hiddenWordMap.get(pos + ". " + word.getDisplayWord())) {
                helper.getView(R.id.vWordHide).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.vWordHide).setVisibility(View.VISIBLE);
            }
        } else {
            helper.getView(R.id.vWordHide).setVisibility(View.GONE);
            if (hiddenMeaningMap.containsKey(pos + ". " + word.getDisplayWord()) && hiddenMeaningMap.get(pos + ". " + word.getDisplayWord())) {
                helper.getView(R.id.vHide).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.vHide).setVisibility(View.VISIBLE);
            }
        }


        helper.getView(R.id.llWord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(StudyActivity.newIntent(context, "EXTRA_REVIEW", word));
            }
        });

        helper.getView(R.id.vHide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is hidden at once, and the map entry makes the next convert for this
                // label keep it hidden.
                helper.getView(R.id.vHide).setVisibility(View.GONE);
                hiddenMeaningMap.put(pos + ". " + word.getDisplayWord(), true);
            }
        });

        helper.getView(R.id.vWordHide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.getView(R.id.vWordHide).setVisibility(View.GONE);
                hiddenWordMap.put(pos + ". " + word.getDisplayWord(), true);

            }
        });


    }

    /**
     * Refills the adapter's own list in place instead of replacing the reference. No notify is
     * issued here, so callers must refresh the view themselves.
     */
    public void setData(List<CenterWord> mList) {
        if (getData() != null && !getData().isEmpty()) {
            getData().clear();
        }
        getData().addAll(mList);
    }


    private void bindDeleteButton(BaseViewHolder holder, final CenterWord word) {
        //bind delete button
        holder.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed from memory before the store delete. The full
                // notifyDataSetChanged also renumbers the rows, so every label after the deleted
                // one shifts down by one.
                getData().remove(word);
                notifyDataSetChanged();
                // EXTRA_COLLECT deletes from the collection store and EXTRA_WRONG from the
                // wrong-word cache. The review, today, week and history modes all delete from the
                // history cache.
                switch (getMode()) {
                    case "EXTRA_COLLECT":
                        DaoProvider.getInstance().getCollectStore().removeCollect(word);
                        break;
                    case "EXTRA_WRONG":
                        DaoProvider.getInstance().getWrongWordCache().deleteWord(word);
                        break;
                    case "EXTRA_REVIEW":
                    case "EXTRA_TODAY":
                    case "EXTRA_WEEK":
                    case "EXTRA_HISTORY":
                        DaoProvider.getInstance().getHistoryCache().deleteWord(word);
                        break;
                }
            }
        });
    }

}

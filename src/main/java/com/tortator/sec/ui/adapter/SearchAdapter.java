/*
 * Shows search-history entries in item_search rows, one WordBrief word per row. setWords refills
 * the adapter's list in place and leaves notifying the view to the caller, as
 * SearchFragment.reloadHistory does.
 */
package com.tortator.sec.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortator.sec.R;
import com.tortator.sec.model.WordBrief;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<WordBrief, BaseViewHolder> {

    public SearchAdapter() {
        super(R.layout.item_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, WordBrief brief) {
        ((TextView) (helper.getView(R.id.txName))).setText(brief.getWord());
    }

    public void setWords(List<WordBrief> words) {
        if (getData() != null && !getData().isEmpty()) {
            getData().clear();
        }
        getData().addAll(words);
    }
}

/*
 * Home screen showing the study declaration, the selected word book with progress, and today, week
 * and all-time study counts. Taps route to the study, writing, review, selection and translation
 * screens. initView wires every clickable view to onClick, and initData loads the saved
 * declaration. onResume re-reads the selection and the history counts each time the fragment
 * returns to the foreground, so numbers changed in other screens show up. Editing the declaration
 * goes through a dialog whose confirmation both updates the text and saves it under
 * CACHE_DECLARATION.
 */
package com.tortator.sec.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.device.PermissionManager;
import com.tortator.sec.dialog.ReciteDeclarationDialog;
import com.tortator.sec.ui.GzhActivity;
import com.tortator.sec.ui.ReviewActivity;
import com.tortator.sec.ui.SelectActivity;
import com.tortator.sec.ui.StudyActivity;
import com.tortator.sec.ui.TransActivity;
import com.tortator.sec.ui.WriteActivity;
import com.tortator.sec.util.DateUtil;
import com.tortator.sec.view.FloatWordWindow;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    private TextView declarationText;
    private TextView whichText;
    private TextView numText;
    private TextView todayText;
    private TextView weekText;
    private TextView historyText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {
        declarationText = findView(R.id.txDeclaration);
        whichText = findView(R.id.main_tx_which);
        numText = findView(R.id.main_tx_num);
        todayText = findView(R.id.main_tx_today);
        weekText = findView(R.id.main_tx_week);
        historyText = findView(R.id.main_tx_history);

        // Each id registered here is handled by a case in onClick; an id without a case does
        // nothing when tapped.
        findView(R.id.txStudy).setOnClickListener(this);
        findView(R.id.txWrite).setOnClickListener(this);
        findView(R.id.txReview).setOnClickListener(this);
        findView(R.id.btnRight).setOnClickListener(this);
        findView(R.id.btnRightGzh).setOnClickListener(this);
        findView(R.id.txDeclaration).setOnClickListener(this);
        findView(R.id.main_tx_change).setOnClickListener(this);
        findView(R.id.main_tx_today).setOnClickListener(this);
        findView(R.id.main_tx_week).setOnClickListener(this);
        findView(R.id.main_tx_history).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The stored value is cast to String, so anything saved under this key must be a String.
        // The default text shows until the user saves one.
        String declaration = (String) CacheManager.getInstance().get("CACHE_DECLARATION",
                "这里可以编辑我的背词宣言哦");
        declarationText.setText(declaration);

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onClick(View v) {
        // The review entries open ReviewActivity with a mode string. ReviewAdapter later uses that
        // string to decide which store a delete affects.
        switch (v.getId()) {
            case R.id.txStudy:
                startActivity(StudyActivity.newIntent(getContext(), "EXTRA_STUDY"));
                break;
            case R.id.txWrite:
                startActivity(new Intent(getContext(), WriteActivity.class));
                break;
            case R.id.txReview:
                startActivity(ReviewActivity.newIntent(getContext(), "EXTRA_REVIEW"));
                break;
            case R.id.main_tx_change:
                startActivity(new Intent(getContext(), SelectActivity.class));
                break;
            case R.id.txDeclaration:
                String declaration = (String) CacheManager.getInstance().get("CACHE_DECLARATION",
                        "时间流动，让英语流利");

                // The dialog is seeded with the current declaration. The callback reads the input
                // field, so whatever the user left there is saved, including an empty string.
                ReciteDeclarationDialog.show(getContext(), declaration, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        declarationText.setText(dialog.getInputEditText().getText().toString());
                        CacheManager.getInstance().put("CACHE_DECLARATION", dialog.getInputEditText().getText().toString());
                    }
                });
                break;
            case R.id.btnRight:
                startActivity(new Intent(getContext(), TransActivity.class));
                break;
            case R.id.main_tx_today:
                startActivity(ReviewActivity.newIntent(getContext(), "EXTRA_TODAY"));
                break;
            case R.id.main_tx_week:
                startActivity(ReviewActivity.newIntent(getContext(), "EXTRA_WEEK"));
                break;
            case R.id.main_tx_history:
                startActivity(ReviewActivity.newIntent(getContext(), "EXTRA_HISTORY"));
                break;
            case R.id.btnRightGzh:
                startActivity(new Intent(getActivity(), GzhActivity.class));
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection is refreshed first, because SelectActivity, opened from main_tx_change,
        // can change it while this fragment is paused.
        refreshSelection();

        // All three counts query the history cache on every resume; today and week are both
        // anchored at DateUtil.today().
        long todayNum = DaoProvider.getInstance().getHistoryCache().countOfDay(DateUtil.today());
        todayText.setText(String.valueOf(todayNum));

        long weekNum = DaoProvider.getInstance().getHistoryCache().countOfWeek(DateUtil.today());
        weekText.setText(String.valueOf(weekNum));

        long historyNum = DaoProvider.getInstance().getHistoryCache().countAll();
        historyText.setText(String.valueOf(historyNum));

        // The floating word window shows only when the saved flag is true and PermissionManager
        // reports the permission as granted. The Boolean cast requires that this key always holds
        // a Boolean.
        if ((Boolean) CacheManager.getInstance().get("SET_FLOAT_V118", false)
                && PermissionManager.hasPermission(App.getInstance())) {
            FloatWordWindow.getInstance(App.appContext).show();
        }

    }


    private void refreshSelection() {
        // Both saved values are strings. selectedIndex fills the first placeholder of select_num
        // and selectNum the second, so index 12 appears before the total in that format.
        String selectNum = (String) CacheManager.getInstance().get("SELECT_NUM", String.valueOf(1305));
        String selectWhich = (String) CacheManager.getInstance().get("SELECT_WHICH", "初中英语核心词汇");
        int selectedIndex = CacheManager.getInstance().getSelectedIndex();

        whichText.setText(String.format(getString(R.string.select_which), selectWhich));
        numText.setText(String.format(getString(R.string.select_num), String.valueOf(selectedIndex),
                selectNum));

    }
}

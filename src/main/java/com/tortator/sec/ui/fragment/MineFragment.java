/*
 * Profile screen listing collection, wrong words, widget hint, settings, sharing, rating, update
 * check, feedback and about. initView registers this fragment as click listener for all nine
 * entries in two calls, and onClick dispatches on the view id. The collection and wrong-word
 * entries open ReviewActivity in modes whose deletes go to the matching store. The widget and
 * update entries only show a toast.
 */
package com.tortator.sec.ui.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.tortator.sec.R;
import com.tortator.sec.share.QQShareListener;
import com.tortator.sec.share.ShareHelper;
import com.tortator.sec.ui.AboutUsActivity;
import com.tortator.sec.ui.ReviewActivity;
import com.tortator.sec.ui.SettingActivity;
import com.tortator.sec.util.DownloadUrlLoader;
import com.tortator.sec.util.ToastUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // setClickListeners reads rootView directly, so this must run after onCreateView.
        // BaseFragment ensures that by calling initView from onActivityCreated.
        setClickListeners(this, R.id.tx_mine_collect, R.id.tx_mine_wrong, R.id.tx_mine_widget, R.id.tx_mine_setting);
        setClickListeners(this, R.id.tx_mine_share, R.id.tx_mine_rec, R.id.tx_mine_update, R.id.tx_mine_feedback, R.id.tx_mine_about_us);
    }

    @Override
    public void initData() {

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
            case R.id.tx_mine_collect:
                startActivity(ReviewActivity.newIntent(getContext(), "EXTRA_COLLECT"));
                break;
            case R.id.tx_mine_wrong:
                startActivity(ReviewActivity.newIntent(getContext(), "EXTRA_WRONG"));
                break;
            case R.id.tx_mine_widget:
                ToastUtil.getInstance().showToast(getContext(), "请通过手机系统桌面添加背单词小挂件", Toast.LENGTH_SHORT);
                break;
            case R.id.tx_mine_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.tx_mine_share:
                shareApp(v);
                break;
            case R.id.tx_mine_rec:
                //给应用评分
                try {
                    String str = "market://details?id=" + getActivity().getPackageName();
                    Intent localIntent = new Intent("android.intent.action.VIEW");
                    localIntent.setData(Uri.parse(str));
                    startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tx_mine_feedback:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.tx_mine_update:
                ToastUtil.getInstance().showToast(getContext(), "当前已是最新版本", Toast.LENGTH_SHORT);
                break;
            case R.id.tx_mine_about_us:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
        }
    }

    private void shareApp(View v) {
        // Shares the download link with a fixed recommendation text and the launcher icon, which
        // is decoded fresh on every tap; the tapped view is passed along as v.
        ShareHelper.showSharePopup(getActivity(), v, "分享到", DownloadUrlLoader.downloadUrl,
                "这款【番茄单词】超级好用，对我帮助很大，推荐给你~",
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), new QQShareListener());
    }

}

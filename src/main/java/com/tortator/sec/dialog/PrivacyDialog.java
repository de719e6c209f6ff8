/*
 * Shows a consent dialog whose text links to the user agreement and privacy policy pages and which
 * cannot be closed by back press or outside tap. Accepting stores true under
 * CACHE_USER_AGREE_LOCAL in CacheManager, calls the AgreeListener if there is one and closes the
 * dialog. Declining finishes the host Activity and ends the process. The two linked titles get
 * underline, click and red colour spans, built in onCreate.
 */
package com.tortator.sec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.cache.EncodedStringHelper;
import com.tortator.sec.ui.WebActivity;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private TextView noButton;
    private TextView yesButton;
    private TextView contentView;
    /**
     * Kept so that declining can finish the host, so the constructor's context must be an Activity
     * or the cast in onClick throws.
     */
    private Context context;
    /**
     * May be null, in which case accepting only stores the flag and closes.
     */
    AgreeListener listener;

    public PrivacyDialog(Context context,AgreeListener listener) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        noButton = findViewById(R.id.pri_no);
        yesButton = findViewById(R.id.pri_yes);
        contentView = findViewById(R.id.pri_content);
        contentView.setText(buildPrivacyText());
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        // Together with the next line this forces a choice through one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pri_no:
                ((Activity) context).finish();
                // Ends the process right after finishing the Activity, so the dismiss below is
                // never reached on this path.
                System.exit(0);
                break;
            case R.id.pri_yes:
                // Stored before the listener runs, so the listener already sees the agreement
                // flag.
                CacheManager.getInstance().put("CACHE_USER_AGREE_LOCAL", true);

                if(listener != null){
                    listener.onAgree();
                }

                break;
        }

        if (isShowing()) {
            dismiss();
        }
    }


    /**
     * Both bracketed titles occur exactly once in the fixed text, so indexOf finds them; if the
     * wording is edited and a title disappears, indexOf gives -1 and setSpan throws.
     */
    private SpannableString buildPrivacyText() {
        SpannableString text = new SpannableString(
                "感谢您选择番茄单词！\n" +
                        "我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请务必审慎阅读番茄单词《用户协议》和《隐私政策》内的所有条款。\n" +
                        "如您对以上协议有任何疑问，可通过发邮件至contact@mail.example与我们联系。您点击“同意并继续”即表示您已阅读完毕并同意以上协议的全部内容。\n" +
                        "如您同意以上协议内容，请点击“同意并继续”，开始使用的我们的产品");

        //隐私政策
        int start = text.toString().indexOf("《隐私政策》");
        // Six is the length of the bracketed title including both brackets, so a match at index 60
        // spans 60 to 66 and covers the whole title.
        int end = start + 6;
        //设置下滑线属性
        text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置超链接
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // The page address is the string from EncodedStringHelper.decodeSecret() with the
                // file name appended; NEW_TASK is needed because the launch uses the application
                // context rather than an Activity.
                Intent webpage = WebActivity.newIntent(App.appContext, EncodedStringHelper.decodeSecret() + "english_privacy.html", "隐私政策");
                webpage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.appContext.startActivity(webpage);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置颜色
        text.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //用户协议-------------------------------------
        int start2 = text.toString().indexOf("《用户协议》");
        // The same six-character rule covers the user agreement title.
        int end2 = start2 + 6;
        //设置下滑线属性
        text.setSpan(new UnderlineSpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置超链接
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent webpage = WebActivity.newIntent(App.appContext, EncodedStringHelper.decodeSecret() + "english_xy.html", "用户协议");
                webpage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.appContext.startActivity(webpage);
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置颜色
        text.setSpan(new ForegroundColorSpan(Color.RED), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }

    /**
     * Implemented by the caller to continue once the user accepts; it runs before the dialog is
     * dismissed.
     */
    public interface AgreeListener {
        void onAgree();
    }
}

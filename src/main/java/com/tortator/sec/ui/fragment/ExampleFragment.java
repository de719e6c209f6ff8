/*
 * A translation screen: the user types text, sends it to a translation service, and can hear, copy
 * or clear both the input and the result. initView binds the toolbar, input and output views and
 * routes eight clickable ids to onClick, which dispatches by id. initData takes any content the
 * host TransActivity passed in, shows it in the input once, then empties the host's copy. Tapping
 * translate hands the input to translate, which subscribes to the service call; the first result's
 * dst lands in the output view, and an error shows a toast.
 */
package com.tortator.sec.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.net.ServiceFactory;
import com.tortator.sec.net.model.TransModel;
import com.tortator.sec.ui.TransActivity;
import com.tortator.sec.util.ChineseChecker;
import com.tortator.sec.util.ToastUtil;

import rx.Subscriber;

public class ExampleFragment extends BaseFragment implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText inputEdit;
    private TextView outputText;
    /**
     * Starts at 2; each tap on tx_model flips it between 2 (subtitle "英译汉", English to Chinese)
     * and 1 (subtitle "汉译英", Chinese to English).
     */
    private int translateMode = 2;//翻译模式

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tans;
    }

    @Override
    public void initView() {
        toolbar = findView(R.id.toolbar);
        inputEdit = findView(R.id.et_input);
        outputText = findView(R.id.tx_output);

        // Lets the output view scroll when a translation is longer than the view.
        outputText.setMovementMethod(ScrollingMovementMethod.getInstance());

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The navigation icon finishes the whole host activity rather than just leaving this
        // fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        toolbar.setTitle("番茄翻译");
        toolbar.setSubtitle("百度翻译提供支持");

        // The fragment itself is the single listener for all eight ids, so each new clickable id
        // also needs a case in onClick.
        setClickListeners(this, R.id.tx_trans, R.id.tx_model, R.id.tx_clear, R.id.iv_sound, R.id.iv_copy, R.id.iv_sound_input, R.id.iv_copy_input, R.id.iv_del_input);
    }

    @Override
    public void initData() {
        // The host is cast to TransActivity, so this fragment can only run inside that activity.
        // Setting its content to "" afterwards keeps a later initData from filling the input a
        // second time.
        if (!TextUtils.isEmpty(((TransActivity) getActivity()).getContent())) {
            String content = ((TransActivity) getActivity()).getContent();
            inputEdit.setText(content);
            // Places the cursor after the last character of the passed-in text.
            inputEdit.setSelection(content.length());
            ((TransActivity) getActivity()).setContent("");
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The input's delete icon and the clear text share one case: both empty the input and
            // the output.
            case R.id.iv_del_input:
            case R.id.tx_clear: {
                inputEdit.setText("");
                outputText.setText("");
                break;
            }
            case R.id.iv_sound_input: {
                String s = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    // createSpeechSynthesizer is called on every tap; empty input is never spoken.
                    App.getInstance().createSpeechSynthesizer().speak(s);
                }
                break;
            }
            case R.id.iv_copy_input: {
                String s = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    ClipboardManager clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Empty text never reaches the clipboard, and the toast appears only after a
                    // real copy.
                    clipboardManager.setText(s);
                    ToastUtil.getInstance().showToast(getActivity(), "复制成功", Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.iv_sound: {
                String s = outputText.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    App.getInstance().createSpeechSynthesizer().speak(s);
                }
                break;
            }
            case R.id.iv_copy: {
                String s = outputText.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    ClipboardManager clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(s);
                    ToastUtil.getInstance().showToast(getActivity(), "复制成功", Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.tx_model: {
                // Only the subtitle and a toast change here; the field starts at 2, so the first
                // tap switches to 1.
                if (translateMode == 1) {
                    translateMode = 2;
                    toolbar.setSubtitle("当前模式：英译汉");
                    ToastUtil.getInstance().showToast(getActivity(), "当前模式：英译汉", Toast.LENGTH_SHORT);
                } else {
                    translateMode = 1;
                    toolbar.setSubtitle("当前模式：汉译英");
                    ToastUtil.getInstance().showToast(getActivity(), "当前模式：汉译英", Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.tx_trans: {
                // The untrimmed text is passed; translate trims it just before the request.
                translate(inputEdit.getText().toString());
                break;
            }
            default:
                break;
        }
    }

    /**
     * The direction comes from the text itself. Any Chinese character means zh to en; otherwise en
     * to zh. The text is sent with its ends trimmed; the spaces between its words stay.
     */
    private void translate(String wd) {
        String fromLang = "en";
        String toLang = "zh";
        // For example, "hello 世界" holds Chinese characters, so it is sent as zh to en, while
        // "hello world" stays en to zh.
        if (ChineseChecker.containsChinese(wd)) {
            fromLang = "zh";
            toLang = "en";
        }

        // Each outcome reaches the subscriber: onNext writes the text, onError shows a failure
        // toast, and onCompleted does nothing.
        ServiceFactory.getTranslateService().translate(wd.trim(), fromLang, toLang)
                .subscribe(new Subscriber<TransModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast(getActivity(), "翻译失败~", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(TransModel translation) {
                        showTranslation(translation);
                    }

                    public void showTranslation(TransModel translate) {
                        // A null model or a null result list leaves the previous output in place;
                        // only the first entry's dst is shown.
                        if (translate != null && translate.trans_result != null) {
                            outputText.setText(translate.trans_result.get(0).dst);
                        }
                    }
                });
    }

}

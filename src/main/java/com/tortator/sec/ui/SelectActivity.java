/*
 * Lets the user pick one of eight word banks, stores the choice in CacheManager and shows how many
 * words of each bank have been studied. A click on a row sets selectStatus. Unless the bank's
 * database file, or tomato.db, is already on disk, the bank is first downloaded through
 * DatabaseDownloader, and every bank except the pupil one then goes through an Alipay payment
 * before it is selected. reTheme is the single place that applies a selection: it saves
 * selectStatus, rewrites the header, hides the chosen row and refreshes the per-bank progress
 * labels through refreshDownloadStates and setCountLabel. The progressDialog field is shared by
 * both download listeners, and they dismiss it on completion or error.
 */
package com.tortator.sec.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.dialog.ProgressDialog;
import com.tortator.sec.dialog.PromptDialogs;
import com.tortator.sec.download2.DatabaseDownloader;
import com.tortator.sec.pay.ali.AlipayParams;
import com.tortator.sec.pay.ali.AlipaySigner;
import com.tortator.sec.pay.ali.PayResult;
import com.tortator.sec.pay.ali.SignCallback;
import com.tortator.sec.storage.StoragePaths;
import com.tortator.sec.util.ToastUtil;
import com.tortator.sec.view.FloatWordWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the download listener for the free pupil bank, while paid banks use an anonymous
 * listener that chains into startAlipay.
 */
public class SelectActivity extends BaseActivity implements View.OnClickListener, DatabaseDownloader.DownloadListener {
    /**
     * One clickable row per bank; reTheme makes them all visible and then hides the row of the
     * current selection.
     */
    private LinearLayout pupilLL, middleLL, highLL, cet4LL, cet6LL, cngreLL, engreLL, ietslLL;
    /**
     * Header labels for the selected bank: tResult gets its name, txCount its word total and
     * txBook a two-line short title.
     */
    private TextView tResult, txCount, txBook;
    private Toolbar toolbar;
    /**
     * Code of the selected bank, cached under SELECT_STATUS. reTheme maps 4096 to the
     * middle-school bank, 2457 to pupil and 4097 to 4103 (without 4100) to the others. The default
     * 4096 needs no download.
     */
    private int selectStatus = 4096;
    /**
     * Assigned when a download starts and cleared by the listeners once dismissed. The progress
     * callbacks check for null because each download is started before its dialog is created.
     */
    private ProgressDialog progressDialog;

    /**
     * Sets up the toolbar, whose navigation button closes the screen, wires the rows and restores
     * the saved choice. initViews must run first because restoreSelection calls reTheme, which
     * uses every view field.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        setContentView(R.layout.activity_select);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectActivity.this.finish();
            }
        });
        toolbar.setTitle("选择词库");
        initViews();
        restoreSelection();
    }

    /**
     * Looks up the rows and header labels and routes all row clicks to onClick. The layout must
     * hold every id used here, or the listener calls below fail on a null view.
     */
    private void initViews() {
        pupilLL = findViewById(R.id.rl_pupil);
        middleLL = findViewById(R.id.rl_middle);
        highLL = findViewById(R.id.rl_high);
        cet4LL = findViewById(R.id.rl_cet4);
        cet6LL = findViewById(R.id.rl_cet6);
        cngreLL = findViewById(R.id.rl_cngre);
        engreLL = findViewById(R.id.rl_engre);
        ietslLL = findViewById(R.id.rl_ietsl);
        tResult = findViewById(R.id.tx_study);
        txCount = findViewById(R.id.tx_count);
        txBook = findViewById(R.id.txBook);

        pupilLL.setOnClickListener(this);
        middleLL.setOnClickListener(this);
        highLL.setOnClickListener(this);
        cet4LL.setOnClickListener(this);
        cet6LL.setOnClickListener(this);
        cngreLL.setOnClickListener(this);
        engreLL.setOnClickListener(this);
        ietslLL.setOnClickListener(this);
    }

    /**
     * Reads the saved code, defaulting to 4096 when nothing is stored, and applies it with needMsg
     * false so no toast appears on opening. It also hides the floating word window.
     */
    private void restoreSelection() {
        selectStatus = (Integer) CacheManager.getInstance().get("SELECT_STATUS", 4096);
        reTheme(false);
        FloatWordWindow.getInstance(App.appContext).hide();
    }

    /**
     * Maps the clicked row to a code, a local database file, a zip URL, a file name and a title,
     * then decides whether the bank can be selected at once or must be downloaded first.
     */
    @Override
    public void onClick(View v) {
        File db = null;
        String url = "";
        String dbName = "";
        String title = "";
        int id = v.getId();
        switch (id) {
            // The middle-school bank has no file or URL, so db stays null and the 4096 test below
            // selects it directly.
            case R.id.rl_middle: {
                selectStatus = 4096;
                break;
            }
            case R.id.rl_pupil: {
                selectStatus = 2457;
                db = new File(StoragePaths.databaseDir + File.separator + "pupil.db");
                url = "https://wordbank.example/v118/pupil.db.zip";
                dbName = "pupil.db";
                title = "小学英语核心词汇";
                break;
            }
            case R.id.rl_high: {
                selectStatus = 4097;
                db = new File(StoragePaths.databaseDir + File.separator + "high.db");
                url = "https://wordbank.example/v118/high.db.zip";
                dbName = "high.db";
                title = "高中英语核心词汇";
                break;
            }
            case R.id.rl_cet4: {
                selectStatus = 4098;
                db = new File(StoragePaths.databaseDir + File.separator + "cet4.db");
                url = "https://wordbank.example/v118/cet4.db.zip";
                dbName = "cet4.db";
                title = "大学英语四级词汇";
                break;
            }
            case R.id.rl_cet6: {
                selectStatus = 4099;
                db = new File(StoragePaths.databaseDir + File.separator + "cet6.db");
                url = "https://wordbank.example/v118/cet6.db.zip";
                dbName = "cet6.db";
                title = "大学英语六级词汇";
                break;
            }
            case R.id.rl_cngre: {
                selectStatus = 4101;
                db = new File(StoragePaths.databaseDir + File.separator + "cngre.db");
                url = "https://wordbank.example/v118/cngre.db.zip";
                dbName = "cngre.db";
                title = "全国考研英语词汇";
                break;
            }
            case R.id.rl_engre: {
                selectStatus = 4102;
                db = new File(StoragePaths.databaseDir + File.separator + "engre.db");
                url = "https://wordbank.example/v118/engre.db.zip";
                dbName = "engre.db";
                title = "美国考研英语词汇";
                break;
            }
            case R.id.rl_ietsl: {
                selectStatus = 4103;
                db = new File(StoragePaths.databaseDir + File.separator + "ietsl.db");
                url = "https://wordbank.example/v118/ietsl.db.zip";
                dbName = "ietsl.db";
                title = "雅思英语核心词汇";
                break;
            }
        }
        // Final copies so the anonymous callbacks below can capture the URL and file name.
        final String _url = url;
        final String _dbName = dbName;
        // When tomato.db exists, every bank counts as available, so no download or payment is
        // asked for.
        File tomatoDB = new File(StoragePaths.databaseDir + File.separator + "tomato.db");
        // selectStatus already holds the new code here but is written to the cache only when
        // reTheme runs; if the user dismisses a prompt, the cache keeps the old code. Example:
        // tapping CET-4 with cet4.db present goes straight to reTheme(true) and shows the 已选择
        // toast.
        if (selectStatus == 4096 || ((tomatoDB != null && tomatoDB.exists()) || (db != null && db.exists()))) {
            reTheme(true);
        } else {
            // only the pupil word bank is a plain download; the others ask for payment once downloaded
            if ("小学英语核心词汇" == title) {
                // The title test above compares references and matches because title is assigned
                // from the identical literal. This callback starts the download with the activity
                // itself as listener, so its onComplete applies the selection without any payment.
                PromptDialogs.showDownloadPrompt(this, title, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The download is started before the progress dialog exists, so onProgress
                        // ignores updates until the dialog is assigned.
                        DatabaseDownloader.download(SelectActivity.this, _url, _dbName, SelectActivity.this);
                        progressDialog = new ProgressDialog(SelectActivity.this);
                        progressDialog.show();
                    }
                });
            } else {
                // For paid banks the confirm button downloads the file first and starts payment
                // only afterwards, so the downloaded file is on disk while the payment result is
                // pending.
                PromptDialogs.showDonatePrompt(this, title, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // This listener takes the place of the activity's own callbacks, so
                        // reTheme is not called on completion; only the payment handler below can
                        // apply the selection.
                        DatabaseDownloader.download(SelectActivity.this, _url, _dbName, new DatabaseDownloader.DownloadListener() {
                            @Override
                            public void onProgress(int progress) {
                                if (progressDialog != null) {
                                    progressDialog.updateProgress(progress);
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                                // Charges the fixed amount "1.00". The handler receives what 1
                                // with the SDK result map after a payment attempt, or what 2 when
                                // no signature was obtained.
                                startAlipay("1.00", new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 1) { // 支付调用
                                            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                                            String resultStatus = payResult.getResultStatus();
                                            // Status "9000" is the only one treated as success.
                                            // Any other status deletes the downloaded file, so on
                                            // the next tap the db.exists() test in onClick fails
                                            // and the prompt appears again.
                                            if (TextUtils.equals(resultStatus, "9000")) {
                                                reTheme(true);
                                            } else { // 支付失败
                                                Toast.makeText(SelectActivity.this, "赞赏失败, 请稍侯再试~", Toast.LENGTH_SHORT).show();
                                                File db = new File(DatabaseDownloader.dbDir + _dbName);
                                                if (db != null && db.exists()) {
                                                    db.delete();
                                                }
                                            }
                                        } else if (msg.what == 2) { // 支付异常
                                            // In the what 2 case the bank is selected and the
                                            // downloaded file is kept.
                                            Toast.makeText(SelectActivity.this, "恭喜您获得免费使用该词汇库特权", Toast.LENGTH_SHORT).show();
                                            reTheme(true);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                // A failed download leaves selectStatus changed in memory but
                                // unsaved, since reTheme is not called.
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                                ToastUtil.getInstance().showToast(App.appContext, "词库下载失败，稍侯再试试吧～", Toast.LENGTH_SHORT);
                            }
                        });
                        // Created after the download call, which is why the progress callback
                        // above checks the field for null.
                        progressDialog = new ProgressDialog(SelectActivity.this);
                        progressDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Applies selectStatus. It first shows all rows and saves the code, then the switch hides the
     * chosen row, fills the header and stores the bank name and total under SELECT_WHICH and
     * SELECT_NUM. needMsg controls only the confirmation toast. A code not in the switch leaves
     * all rows visible and the header unchanged.
     */
    private void reTheme(boolean needMsg) {
        pupilLL.setVisibility(View.VISIBLE);
        middleLL.setVisibility(View.VISIBLE);
        highLL.setVisibility(View.VISIBLE);
        cet4LL.setVisibility(View.VISIBLE);
        cet6LL.setVisibility(View.VISIBLE);
        cngreLL.setVisibility(View.VISIBLE);
        engreLL.setVisibility(View.VISIBLE);
        ietslLL.setVisibility(View.VISIBLE);
        CacheManager.getInstance().put("SELECT_STATUS", selectStatus);
        // Runs before the switch updates SELECT_NUM, so the txStudyState label it writes still
        // uses the previous total; the setCountLabel call at the end rewrites it with the new
        // total.
        refreshDownloadStates();
        switch (selectStatus) {
            case 4096:
                middleLL.setVisibility(View.GONE);
                tResult.setText("初中英语核心词汇");
                txCount.setText("1305词");
                txBook.setText("初中\n英语");
                CacheManager.getInstance().put("SELECT_WHICH", "初中英语核心词汇");
                CacheManager.getInstance().put("SELECT_NUM", String.valueOf(1305));
                if (needMsg) {
                    ToastUtil.getInstance().showToast(App.appContext, "已选择【初中英语核心词汇】", Toast.LENGTH_LONG);
                }
                break;
            case 2457:
                pupilLL.setVisibility(View.GONE);
                tResult.setText("小学英语核心词汇");
                txCount.setText("424词");
                txBook.setText("小学\n英语");
                CacheManager.getInstance().put("SELECT_WHICH", "小学英语核心词汇");
                CacheManager.getInstance().put("SELECT_NUM", String.valueOf(424));
                if (needMsg) {
                    ToastUtil.getInstance().showToast(App.appContext, "已选择【小学英语核心词汇】", Toast.LENGTH_LONG);
                }
                break;
            case 4097:
                highLL.setVisibility(View.GONE);
                tResult.setText("高中英语核心词汇");
                txCount.setText("2886词");
                txBook.setText("高中\n英语");
                CacheManager.getInstance().put("SELECT_WHICH", "高中英语核心词汇");
                CacheManager.getInstance().put("SELECT_NUM", String.valueOf(2886));
                if (needMsg) {
                    ToastUtil.getInstance().showToast(App.appContext, "已选择【高中英语核心词汇】", Toast.LENGTH_LONG);
                }
                break;
            case 4098:
                cet4LL.setVisibility(View.GONE);
                tResult.setText("大学英语四级词汇");
                txCount.setText("4487词");
                txBook.setText("大学\n四级");
                CacheManager.getInstance().put("SELECT_WHICH", "大学英语四级词汇");
                CacheManager.getInstance().put("SELECT_NUM", String.valueOf(4487));
                if (needMsg) {
                    ToastUtil.getInstance().showToast(App.appContext, "已选择【大学英语四级词汇】", Toast.LENGTH_LONG);
                }
                break;
            case 4099:
                cet6LL.setVisibility(View.GONE);
                tResult.setText("大学英语六级词汇");
                txCount.setText("2074词");
                txBook.setText("大学\n六级");
                CacheManager.getInstance().put("SELECT_WHICH", "大学英语六级词汇");
                CacheManager.getInstance().put("SELECT_NUM", String.valueOf(2074));
                if (needMsg) {
                    ToastUtil.getInstance().showToast(App.appContext, "已选择【大学英语六级词汇】", Toast.LENGTH_LONG);
                }
                break;
            case 4101:
                cngreLL.setVisibility(View.GONE);
                tResult.setText("全国考研英语词汇");
                txCount.setText("5055词");
                txBook.setText("全国\n考研");
                CacheManager.getInstance().put("SELECT_WHICH", "全国考研英语词汇");
                CacheManager.getInstance().put("SELECT_NUM", String.valueOf(5055));
                if (needMsg) {
                    ToastUtil.getInstance().showToast(App.appContext, "已选择【全国考研英语词汇】", Toast.LENGTH_LONG);
                }
                break;
            case 4102:
                engreLL.setVisibility(View.GONE);
                tResult.setText("美国考研英语词汇");
                txCount.setText("6177词");
                txBook.setText("美国\n考研");
                CacheManager.getInstance().put("SELECT_WHICH", "美国考研英语词汇");
                CacheManager.getInstance().put("SELECT_NUM", String.valueOf(6177));
                if (needMsg) {
                    ToastUtil.getInstance().showToast(App.appContext, "已选择【美国考研英语词汇】", Toast.LENGTH_LONG);
                }
                break;
            case 4103:
                ietslLL.setVisibility(View.GONE);
                tResult.setText("雅思英语核心词汇");
                txCount.setText("7825词");
                txBook.setText("雅思\n英语");
                CacheManager.getInstance().put("SELECT_WHICH", "雅思英语核心词汇");
                CacheManager.getInstance().put("SELECT_NUM", String.valueOf(7825));
                if (needMsg) {
                    ToastUtil.getInstance().showToast(App.appContext, "已选择【雅思英语核心词汇】", Toast.LENGTH_LONG);
                }
                break;
        }
        // Example: switching from the middle bank to CET-6 first labels txStudyState with total
        // 1305, then this call relabels it with 2074 and the current selected index. If tomato.db
        // exists, the label was hidden by refreshDownloadStates and only its text changes.
        TextView tv = findViewById(R.id.txStudyState);
        setCountLabel(tv);
    }

    /**
     * Updates the per-bank progress labels. The two lists are parallel: the file at index i
     * belongs to the label id at index i, so both must be extended in the same order. Middle has
     * no file and is always labelled in the else branch.
     */
    private void refreshDownloadStates() {
        List<File> dbs = new ArrayList<File>();
        List<Integer> ids = new ArrayList<>();

        dbs.add(new File(StoragePaths.databaseDir + File.separator + "pupil.db"));
        dbs.add(new File(StoragePaths.databaseDir + File.separator + "high.db"));
        dbs.add(new File(StoragePaths.databaseDir + File.separator + "cet4.db"));
        dbs.add(new File(StoragePaths.databaseDir + File.separator + "cet6.db"));
        dbs.add(new File(StoragePaths.databaseDir + File.separator + "cngre.db"));
        dbs.add(new File(StoragePaths.databaseDir + File.separator + "engre.db"));
        dbs.add(new File(StoragePaths.databaseDir + File.separator + "ietsl.db"));

        ids.add(R.id.txPupilState);
        ids.add(R.id.txHighState);
        ids.add(R.id.txCet4State);
        ids.add(R.id.txCet6State);
        ids.add(R.id.txCngreState);
        ids.add(R.id.txEngreState);
        ids.add(R.id.txIetslState);

        File tomatoDB = new File(StoragePaths.databaseDir + File.separator + "tomato.db");
        // With tomato.db present, every progress label is hidden, including the middle and summary
        // labels.
        if (tomatoDB != null && tomatoDB.exists()) {
            for (Integer id : ids) {
                TextView tv = findViewById(id);
                tv.setVisibility(View.GONE);
            }
            TextView tv = findViewById(R.id.txStudyState);
            tv.setVisibility(View.GONE);
            tv = findViewById(R.id.txMiddleState);
            tv.setVisibility(View.GONE);
        } else {
            // Only banks whose file exists get a label text. Labels of banks not yet downloaded
            // keep whatever text the layout gives them.
            for (int i = 0; i < dbs.size(); i++) {
                if (dbs.get(i) != null && dbs.get(i).exists()) {
                    TextView tv = findViewById(ids.get(i));
                    setCountLabel(tv);
                }
            }
            TextView tv = findViewById(R.id.txStudyState);
            setCountLabel(tv);
            tv = findViewById(R.id.txMiddleState);
            setCountLabel(tv);
        }
    }

    /**
     * Writes the studied and total counts into the label through the select_num2 format string,
     * choosing both values by the label's id. Example: txCet4State with 30 words studied passes
     * "30" and "4487". An id not listed leaves studyCount at 0 and count empty.
     */
    private void setCountLabel(TextView tv) {
        String count = "";
        int studyCount = 0;
        switch (tv.getId()) {
            case R.id.txPupilState: {
                count = String.valueOf(424);
                studyCount = getWordCount("小学英语核心词汇");
                break;
            }
            case R.id.txMiddleState: {
                count = String.valueOf(1305);
                studyCount = getWordCount("初中英语核心词汇");
                break;
            }
            case R.id.txHighState: {
                count = String.valueOf(2886);
                studyCount = getWordCount("高中英语核心词汇");
                break;
            }

            case R.id.txCet4State: {
                count = String.valueOf(4487);
                studyCount = getWordCount("大学英语四级词汇");
                break;
            }

            case R.id.txCet6State: {
                count = String.valueOf(2074);
                studyCount = getWordCount("大学英语六级词汇");
                break;
            }


            case R.id.txCngreState: {
                count = String.valueOf(5055);
                studyCount = getWordCount("全国考研英语词汇");
                break;
            }


            case R.id.txEngreState: {
                count = String.valueOf(6177);
                studyCount = getWordCount("美国考研英语词汇");
                break;
            }


            case R.id.txIetslState: {
                count = String.valueOf(7825);
                studyCount = getWordCount("雅思英语核心词汇");
                break;
            }
            // The summary label uses the total stored by reTheme (default "1305") and the selected
            // index from CacheManager rather than a per-bank count.
            case R.id.txStudyState: {
                count = (String) CacheManager.getInstance().get("SELECT_NUM", String.valueOf(1305));
                studyCount = CacheManager.getInstance().getSelectedIndex();
                break;
            }
        }
        tv.setText(String.format(getString(R.string.select_num2), String.valueOf(studyCount), count));
    }

    /**
     * Returns the studied count saved for a bank name, choosing between two counters by the
     * IS_OUT_OF_ORDER flag. Example: with the flag set, "雅思英语核心词汇" is read from key
     * "OUT_OF_ORDER_雅思英语核心词汇". A missing key gives 0, and the stored value must be an Integer for
     * the cast to succeed.
     */
    public int getWordCount(String name) {
        boolean isOutOfOrder = (boolean) CacheManager.getInstance().get("IS_OUT_OF_ORDER", false);
        if (isOutOfOrder) {
            String key = "OUT_OF_ORDER_" + name;
            return (int) CacheManager.getInstance().get(key, 0);
        } else {
            return (int) CacheManager.getInstance().get(name, 0);
        }
    }

    /**
     * Listener callback for the free pupil download; it forwards progress to the dialog once the
     * dialog exists.
     */
    @Override
    public void onProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.updateProgress(progress);
        }
    }

    /**
     * Dismisses the dialog and applies the new selection with a toast. The field is cleared only
     * if the dialog was showing.
     */
    @Override
    public void onComplete() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        reTheme(true);
    }

    /**
     * Closes the dialog and shows a toast. The selection is not saved, so the previous bank stays
     * in the cache.
     */
    @Override
    public void onError() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        ToastUtil.getInstance().showToast(App.appContext, "词库下载失败，稍侯再试试吧～", Toast.LENGTH_SHORT);
    }

    /**
     * Builds the order parameters for price, asks AlipaySigner for a signature over their sorted
     * form and reports the outcome to handler. The query string and the sign string are both built
     * from the same params map.
     */
    public void startAlipay(String price, Handler handler) {
        final Map<String, String> params = AlipayParams.buildParams("YOUR_ALIPAY_APP_ID", price);
        final String orderInfo = AlipayParams.buildQueryString(params);
        final String signString = AlipayParams.buildSortedSignString(params);
        AlipaySigner.sign(signString, new SignCallback() {
            @Override
            public void onResult(String signature) {
                // An empty or null signature skips payment and sends what 2 at once.
                if (!TextUtils.isEmpty(signature)) {
                    final String signParam = AlipayParams.buildSignParam(signature);
                    final String fullParam = orderInfo + "&" + signParam;
                    // PayTask.payV2 blocks until the payment flow ends, so it runs on a new
                    // thread, and its result map reaches the handler as what 1.
                    final Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(SelectActivity.this);
                            Map<String, String> result = alipay.payV2(fullParam, true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        });
    }
}

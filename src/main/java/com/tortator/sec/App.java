/*
 * Sets up process-wide state at startup: onCreate stores itself in appContext, runs the analytics,
 * feedback, Jarvis, install-date and loader setup, and registers activity callbacks that keep
 * inBackground current. Afterwards the instance, reached through getInstance, holds lazily built
 * WeChat and QQ clients, a speech synthesizer, and a word list with a current index that callers
 * set and read.
 */
package com.tortator.sec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.share.ShareKeys;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.download.Jarvis;
import com.tortator.sec.download.db.DownloadDbHelper;
import com.tortator.sec.util.ChannelUtil;
import com.tortator.sec.util.CheckTimeUtil;
import com.tortator.sec.util.DateUtil;
import com.tortator.sec.util.DownloadUrlLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

/**
 * Application
 */
public class App extends Application {

    /**
     * Assigned in onCreate before any other setup and null until then, so getInstance returns null
     * and StoragePaths' static fields throw if used earlier.
     */
    public static Context appContext;
    /**
     * Starts true and changes only in the callbacks below; false while at least one activity sits
     * between onStart and onStop.
     */
    public static boolean inBackground = true;

    private IWXAPI wxApi;
    private Tencent tencentAuth;
    private SpeechSynthesizer speechSynthesizer;

    private int startedActivityCount = 0;

    /**
     * Word list and position kept on the Application so they survive across activities; null and
     * -1 until the setters run.
     */
    private List<CenterWord> centerWords = null;
    private int currentIndex = -1;

    public static App getInstance() {
        return (App) appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        DownloadUrlLoader.loadDownloadUrl("apkUrl");
        initUmeng();
        initFeedback();
        initModules();
        initJarvis();
        initInstallDay();
        CheckTimeUtil.loadAliPayParam();

        // Counts starts, not resumes: when one activity opens another, the new one starts before
        // the old one stops, so the count stays above zero during the switch.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                // Example: the first start takes the count from 0 to 1 and marks the app
                // foreground; a second activity on top makes it 2 and changes nothing.
                if (inBackground && 1 == startedActivityCount) {
                    inBackground = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Only the last stop flips the flag: with A and B started, stopping B leaves 1,
                // then stopping A reaches 0.
                if (0 == startedActivityCount) {
                    inBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initUmeng() {
        UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(appContext), 0, "");
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    private void initFeedback() {
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        FeedbackAPI.setBackIcon(R.mipmap.ic_arrow_back_black_24dp);
    }

    private void initModules() {
    }

    /**
     * Built and registered with wxAppId on the first call only; later calls return the same
     * client.
     */
    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, ShareKeys.wxAppId);
            wxApi.registerApp(ShareKeys.wxAppId);
        }
        return wxApi;
    }

    public Tencent getTencentAuth() {
        if (tencentAuth == null) {
            tencentAuth = Tencent.createInstance(ShareKeys.qqAppId, this);
        }
        return tencentAuth;
    }

    /**
     * Unlike the lazy getters, each call reconfigures the SDK's shared instance, reruns auth and
     * initTts, and overwrites the field with the latest result.
     */
    public SpeechSynthesizer createSpeechSynthesizer() {
        // 获取语音合成对象实例
        speechSynthesizer = SpeechSynthesizer.getInstance();
        // 设置上下文
        speechSynthesizer.setContext(this);
        // 设置应用APPID
        speechSynthesizer.setAppId("YOUR_BAIDU_TTS_APP_ID");
        // 设置应用APPKEY（API Key）和SECRET（Secret Key）
        speechSynthesizer.setApiKey("YOUR_BAIDU_TTS_API_KEY", "YOUR_BAIDU_TTS_SECRET_KEY");
        // 在线合成授权
        speechSynthesizer.auth(TtsMode.ONLINE);
        // 设置说话人
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "3");
        // 初始化tts
        speechSynthesizer.initTts(TtsMode.ONLINE);
        return speechSynthesizer;
    }

    private void initJarvis() {
        Jarvis.setDbHelper(new DownloadDbHelper(this));
    }

    public List<CenterWord> getCenterWords() {
        return centerWords;
    }

    public void setCenterWords(List<CenterWord> centerWords) {
        this.centerWords = centerWords;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    private void initInstallDay() {
        // 首次使用时缓存安装日期
        String installDay = (String) CacheManager.getInstance().get("CACHE_INSTALL_DAY", "");
        // isEmpty is true for null and for an empty string, so a date is written only while none
        // is cached, and later launches keep the first one.
        if (TextUtils.isEmpty(installDay)) {
            installDay = DateUtil.today();
            CacheManager.getInstance().put("CACHE_INSTALL_DAY", installDay);
        }
    }

}

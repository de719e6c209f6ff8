/*
 * Drives a home-screen widget that shows one word at a time, with its phonetic and its
 * whitespace-stripped Chinese definition. The words come from a list held on the App singleton
 * together with a current index. onUpdate resets that list and index, shows the first word without
 * recording it, and binds four buttons: three send broadcasts back to this provider with custom
 * actions, and one opens TransActivity. onReceive handles those actions: next advances the index,
 * records the word and pushes new RemoteViews; play plays the current word's audio; detail opens
 * StudyActivity for it. Every action reads or writes the same shared App list and index.
 */
package com.tortator.sec.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.util.AudioPlayer;
import com.tortator.sec.util.StringUtil;

public class WordsWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each custom action comes from a PendingIntent built in the bind methods, so the action
        // strings must match exactly. Any other action, including the system update broadcast,
        // falls through to super.onReceive, which dispatches it to onUpdate.
        switch (intent.getAction()) {
            case "com.tortator.sec.widget.click_action":
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_widget);
                // record is true here, so the word reached by the next button is saved to history
                // and to the progress cache.
                advanceWord(remoteViews, true);

                ComponentName componentName = new ComponentName(context,
                        WordsWidgetProvider.class);
                AppWidgetManager.getInstance(context).updateAppWidget(componentName,
                        remoteViews);
                break;
            case "com.tortator.sec.widget.play_action":
                // Plays the word at the shared current index, building the audio address from its
                // display word.
                String word = App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()).getDisplayWord();
                AudioPlayer.play(word, "http://media.shanbay.com/audio/us/" + word + ".mp3");
                break;
            case "com.tortator.sec.widget.detail_action":
                Intent detailIntent = StudyActivity.newIntent(context, "EXTRA_REVIEW", App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()));
                // A broadcast receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                // needed to start StudyActivity from the application.
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(detailIntent);
                break;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_widget);
        // resetWidget clears the shared list first, so each onUpdate restarts the widget from the
        // start of the cached word list.
        resetWidget(remoteViews);

        //设置要发送的广播对象 PendingIntent
        bindPlayIntent(context, remoteViews);
        bindNextIntent(context, remoteViews);
        bindSearchIntent(context, remoteViews);
        bindDetailIntent(context, remoteViews);
        ComponentName componentName = new ComponentName(context, WordsWidgetProvider.class);
        //更新组件的显示内容
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    private void bindSearchIntent(Context context, RemoteViews remoteViews) {
        Intent searchIntent = new Intent();
        searchIntent.setClass(context, TransActivity.class);
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // All four PendingIntents use request code 0. They stay distinct because their intents
        // differ in action or type, and FLAG_UPDATE_CURRENT reuses a matching one while refreshing
        // its extras.
        PendingIntent searchPendingIntent = PendingIntent.getActivity(context, 0, searchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        /**
         * 绑定注册事件
         */
        remoteViews.setOnClickPendingIntent(R.id.ivWidgetSearch, searchPendingIntent);
    }

    private void bindDetailIntent(Context context, RemoteViews remoteViews) {
        //设置要发送的广播对象 PendingIntent
        Intent detailIntent = new Intent();
        detailIntent.setClass(context, WordsWidgetProvider.class);
        detailIntent.setAction("com.tortator.sec.widget.detail_action");
        PendingIntent detailPendingIntent = PendingIntent.getBroadcast(context, 0, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        /**
         * 绑定注册事件
         */
        remoteViews.setOnClickPendingIntent(R.id.widgetDetail, detailPendingIntent);
    }

    private void bindPlayIntent(Context context, RemoteViews remoteViews) {
        //设置要发送的广播对象 PendingIntent
        Intent playIntent = new Intent();
        playIntent.setClass(context, WordsWidgetProvider.class);
        playIntent.setAction("com.tortator.sec.widget.play_action");
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 0, playIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        /**
         * 绑定注册事件
         */
        remoteViews.setOnClickPendingIntent(R.id.widgetPlay, playPendingIntent);
    }

    private void bindNextIntent(Context context, RemoteViews remoteViews) {
        //设置要发送的广播对象 PendingIntent
        Intent nextIntent = new Intent();
        nextIntent.setClass(context, WordsWidgetProvider.class);
        nextIntent.setAction("com.tortator.sec.widget.click_action");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        /**
         * 绑定注册事件
         */
        remoteViews.setOnClickPendingIntent(R.id.widgetNext, nextPendingIntent);
    }

    private void resetWidget(RemoteViews remoteViews) {
        // Nulling the list forces advanceWord to reload it. advanceWord first raises the index to
        // 1, the reload then resets it to 0, so the first word is shown without being recorded.
        App.getInstance().setCurrentIndex(0);
        App.getInstance().setCenterWords(null);
        advanceWord(remoteViews, false);
    }

    /**
     * @param remoteViews
     * @param record      是否记录数据库 true:记录，false：不记录，用作widget初始化展示
     */
    private void advanceWord(RemoteViews remoteViews, boolean record) {

        // The index moves forward first and is reloaded when it passes the end. For example, with
        // 20 words at index 19, the index becomes 20, is reset to 0, and the list is fetched again
        // from CacheManager.
        App.getInstance().setCurrentIndex(App.getInstance().getCurrentIndex() + 1);

        if (App.getInstance().getCenterWords() == null || App.getInstance().getCurrentIndex() >= App.getInstance().getCenterWords().size()) {
            App.getInstance().setCurrentIndex(0);
            App.getInstance().setCenterWords(CacheManager.getInstance().getWordList());
            // Past the bank's last word the saved progress gives no words: start again from the first.
            if (App.getInstance().getCenterWords().isEmpty()) {
                App.getInstance().setCenterWords(DaoProvider.getInstance().getWordDatabase().getWords(0));
            }
        }

        bindWord(remoteViews, record);
    }

    private void bindWord(RemoteViews remoteViews, boolean record) {
        remoteViews.setTextViewText(R.id.widgetWord, App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()).getDisplayWord());
        remoteViews.setTextViewText(R.id.widgetAudio, "【" + App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()).getUs() + "】");
        remoteViews.setTextViewText(R.id.widgetMean, StringUtil.stripWhitespace(App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()).getCn_defn()));
        // Only advances with record set to true save the word to history and report list size,
        // index and word id to CacheManager as progress. The initial display from resetWidget
        // skips both.
        if (record) {
            DaoProvider.getInstance().getHistoryCache().saveWord(App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()));
            CacheManager.getInstance().updateProgress(App.getInstance().getCenterWords().size(), App.getInstance().getCurrentIndex(), App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()).getId());
        }
    }
}

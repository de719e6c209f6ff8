/*
 * Plays a word's pronunciation through one shared MediaPlayer, preferring a cached mp3 in the app
 * cache and otherwise streaming the given URL. The URL decides the accent: a path containing
 * /uk/<word>.mp3 selects the uk_ prefix and anything else selects us_. That prefix picks both the
 * cached file name and its subfolder.
 */
package com.tortator.sec.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tortator.sec.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer {

    private static MediaPlayer mediaPlayer = null;

    public static void play(String word, String url) {
        // An empty URL returns before the old player is touched, so a sound that is already
        // playing keeps going.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String prefix = "us_";
        if (url.contains("/uk/" + word + ".mp3")) {
            prefix = "uk_";
        }

        // Releasing the previous player first means a new call cuts off the last sound instead of
        // overlapping it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // For the word cat with a uk URL, this looks for audios/uk/uk_cat.mp3 and then
        // audio/uk_cat.mp3 under the cache directory.
        File file = new File(App.appContext.getCacheDir().getPath() + "/audios/" + prefix.replace("_", ""), prefix + word + ".mp3");
        if (file == null || !file.exists()) {
            file = new File(App.appContext.getCacheDir() + "/audio/", prefix + word + ".mp3");
        }
        if (file != null && file.exists()) {
            // 文件存在，播放本地文件
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                FileInputStream stream = new FileInputStream(file);
                mediaPlayer.setDataSource(stream.getFD());
                stream.close();
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // 播放在线语音
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

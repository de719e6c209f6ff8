/*
 * Downloads a word's two pronunciation recordings in the background and keeps each as a file in
 * the app cache, so each is fetched only once. downloadAudio emits two URLs on an RxJava io
 * thread. Each URL gets an accent tag and goes to fetchAudio, which skips the request if the cache
 * file exists and otherwise enqueues an asynchronous OkHttp call. A successful body is streamed to
 * disk by saveAudio on OkHttp's callback thread. Errors on both the Rx and the HTTP side are
 * dropped.
 */
package com.tortator.sec.net;

import com.tortator.sec.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AudioDownloader {
    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully built
     * object.
     */
    private static volatile AudioDownloader instance;
    /**
     * One client for every download: connect 5 s, read 30 s, write 2 s.
     */
    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .build();

    private AudioDownloader() {
    }

    public static AudioDownloader getInstance() {
        if (instance == null) {
            synchronized (AudioDownloader.class) {
                if (instance == null) {
                    instance = new AudioDownloader();
                }
            }
        }
        return instance;
    }

    public void downloadAudio(String word) {
        // The word goes into the URL path as given, without encoding; the uk URL is emitted before
        // the us one, and both reach onNext on an io thread.
        Observable.from(new String[]{"http://media.shanbay.com/audio/uk/" + word + ".mp3",
                "http://media.shanbay.com/audio/us/" + word + ".mp3"}).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String url) {
                handleUrl(url);
            }

            public void handleUrl(String url) {
                // An URL containing "audio/us" gives "us" and any other gives "uk"; the tag
                // becomes part of the cache file name.
                String accent = url.contains("audio/us") ? "us" : "uk";
                fetchAudio(url, word, accent);
            }
        });
    }

    private void fetchAudio(String url, String word, String accent) {
        // The file name is accent, underscore, word: accent "uk" and word "apple" give
        // audio/uk_apple.mp3 under the cache dir.
        File audioFile = new File(App.appContext.getCacheDir() + "/audio/", accent + "_" + word + ".mp3");
        if (audioFile == null || !audioFile.exists()) {
            Request request = new Request.Builder()
                    .url(url)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            // enqueue returns at once and the callbacks run later on OkHttp threads; a failure
            // leaves no file, so a later call tries again.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a successful answer is audio; an error page is not cached as the word's sound.
                    if (response.isSuccessful()) {
                        saveAudio(response.body().byteStream(), word, accent);
                    }
                    response.close();
                }
            });
        }

    }

    private void saveAudio(InputStream is, String word, String accent) throws IOException {
        File pathFileCopy = new File(App.appContext.getCacheDir() + File.separator + "audio");
        if (!pathFileCopy.exists()) {
            pathFileCopy.mkdirs();
        }
        File audioFile = new File(App.appContext.getCacheDir() + "/audio/", accent + "_" + word + ".mp3");
        // Checked again because another download of the same word may have written the file after
        // fetchAudio's check.
        if (audioFile == null || !audioFile.exists()) {
            audioFile.createNewFile();
            try (OutputStream os = new FileOutputStream(audioFile)) {
                int bytesRead;
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at end of stream;
                // try-with-resources closes the file stream.
                while ((bytesRead = is.read(buffer, 0, 8192)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A copy cut off midway is not kept, or it would count as the cached sound.
                audioFile.delete();
            }
        }
    }
}

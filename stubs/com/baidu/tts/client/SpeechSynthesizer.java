/*
 * QUEUE_FLUSH cuts off speech still playing, and before start-up only the last text is kept; speak
 * answers 0 while waiting, and after a failed start every text is silently dropped.
 */
package com.baidu.tts.client;

// Stand-in for com.baidu.tts.client.SpeechSynthesizer (Baidu speech SDK, served by no registry): the
// Baidu service is not used; speak hands the text on to Android's own TextToSpeech. App id, keys,
// auth and parameters are taken and not used.

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "spk";

    private static SpeechSynthesizer instance;

    private Context context;
    private TextToSpeech textToSpeech;
    private boolean ready;
    private String pending;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public void auth(TtsMode mode) {
    }

    public int setParam(String key, String value) {
        return 0;
    }

    /**
     * Starts Android's TextToSpeech once; later calls keep it.
     */
    public int initTts(TtsMode mode) {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready && pending != null) {
                        speak(pending);
                    }
                    pending = null;
                }
            });
        }
        return 0;
    }

    /**
     * Speaks the text; before TextToSpeech is ready the last text waits for it.
     */
    public int speak(String text) {
        if (!ready) {
            pending = text;
            return 0;
        }
        return textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak") == TextToSpeech.SUCCESS ? 0 : -1;
    }
}

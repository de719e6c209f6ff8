/*
 * Hands out one WordService and one TranslateService for the whole process, each created on first
 * request and then reused, so each keeps its own lazily built Retrofit and OkHttp client.
 */
package com.tortator.sec.net;

import com.tortator.sec.net.service.TranslateService;
import com.tortator.sec.net.service.WordService;

public class ServiceFactory {
    private static WordService wordService;
    private static TranslateService translateService;

    public static WordService getWordService() {
        if (wordService == null) {
            wordService = new WordService();
        }
        return wordService;
    }

    public static TranslateService getTranslateService() {
        if (translateService == null) {
            translateService = new TranslateService();
        }
        return translateService;
    }

}

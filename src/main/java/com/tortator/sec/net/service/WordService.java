/*
 * Looks up a word by sending it as the "word" query parameter through a WordSearchApi Retrofit
 * proxy and returns the lookup as an Observable.
 */
package com.tortator.sec.net.service;

import com.tortator.sec.net.model.WordModel;
import com.tortator.sec.net.search.WordSearchApi;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import rx.Observable;

public class WordService extends BaseApiClient {

    public Observable<WordModel> loadWord(String word) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("word", word);
        return getRetrofit().create(WordSearchApi.class).search(params);
    }

    @Override
    protected OkHttpClient getOkHttpClient() {
        return super.getOkHttpClient();
    }

}

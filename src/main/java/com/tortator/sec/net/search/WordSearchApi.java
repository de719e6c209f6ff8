/*
 * Retrofit interface for word lookup; the absolute URL in @GET replaces the base URL, and the
 * map's entries become query parameters.
 */
package com.tortator.sec.net.search;

import com.tortator.sec.net.model.WordModel;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface WordSearchApi {
    @GET("https://api.shanbay.com/bdc/search/?")
    Observable<WordModel> search(@QueryMap Map<String, String> word);
}

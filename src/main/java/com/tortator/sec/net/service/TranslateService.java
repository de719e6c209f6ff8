/*
 * Translates text through an HTTP API that expects a signed request. translate wraps the text in a
 * one-item Observable. Its map step builds the signed URL, fetches it with Jsoup and parses the
 * page body text as JSON into a TransModel. The work runs on an io thread and results arrive on
 * the Android main thread; the inherited Retrofit setup is not used for this request.
 */
package com.tortator.sec.net.service;

import com.tortator.sec.net.model.TransModel;
import com.tortator.sec.util.JsonUtil;
import com.tortator.sec.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TranslateService extends BaseApiClient {

    public Observable<TransModel> translate(String q, final String from, final String to) {
        return Observable.from(new String[]{q}).map(new Func1<String, TransModel>() {
            @Override
            public TransModel call(String text) {
                return translateOne(text);
            }

            public TransModel translateOne(String s) {
                TransModel info = null;
                StringBuilder sb = new StringBuilder();
                // The current time in milliseconds is both the salt parameter and part of the
                // signed string, so both must use this one value.
                String timeCode = String.valueOf(System.currentTimeMillis());
                String appId = "YOUR_BAIDU_APP_ID";
                String key = "YOUR_BAIDU_SECRET_KEY";
                // The signature covers the raw text, not its URL-encoded form, in the order appId,
                // text, salt, key.
                String sign = SignUtil.sign(appId + s + timeCode + key);
                String encode = s;
                try {
                    // If UTF-8 encoding throws, the unencoded text is sent.
                    encode = URLEncoder.encode(s, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String transUrl = "http://api.fanyi.baidu.com/api/trans/vip/translate";
                sb.append(transUrl)
                        .append("?q=").append(encode)
                        .append("&from=").append(from)
                        .append("&to=").append(to)
                        .append("&salt=").append(timeCode)
                        .append("&appid=").append(appId)
                        .append("&sign=").append(sign);
                try {
                    // ignoreContentType lets Jsoup accept a non-HTML reply; body().text() then
                    // yields the JSON text.
                    Document doc = Jsoup.connect(sb.toString()).ignoreContentType(true).get();
                    String result = doc.body().text();
                    info = JsonUtil.getInstance().fromJson(result, TransModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Handed on to the subscriber's onError, not emitted as a null result.
                    throw new RuntimeException(e);
                }
                return info;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected OkHttpClient getOkHttpClient() {
        return super.getOkHttpClient();
    }
}

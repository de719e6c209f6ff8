/*
 * Keeps a download link in the static downloadUrl field and refreshes it in the background from a
 * hosted text file named by fileName. The fetch runs on an io thread and the result is assigned on
 * the main thread, so readers see the old value until the result arrives.
 */
package com.tortator.sec.util;

import android.text.TextUtils;

import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadUrlLoader {
    public static String downloadUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.tortator.sec";

    /**
     * Each call starts an independent fetch, and whichever finishes last decides the value.
     */
    public static void loadDownloadUrl(final String fileName) {
        Observable.from(new String[]{fileName})
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String o) {
                        String url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.tortator.sec";
                        try {
                            StringBuilder sb = new StringBuilder();
                            // The page is requested with a desktop browser user agent. The link
                            // text is rebuilt from the elements of class line inside the first
                            // element of class highlight, one per line, then trimmed.
                            Iterator<Element> iters = Jsoup.connect("https://gitee.com/sample-dev/eng/blob/master/apkurl/" + fileName).userAgent("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:57.0) Gecko/20100101 Firefox/57.0")
                                    .get().getElementsByAttributeValue("class", "highlight").first().getElementsByAttributeValue("class", "line").iterator();
                            while (iters.hasNext()) {
                                sb.append(iters.next().text() + "\n");
                            }
                            url = sb.toString().trim();

                            if (TextUtils.isEmpty(url)) {
                                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.tortator.sec";
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return url;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String url) {
                setDownloadUrl(url);
            }

            public void setDownloadUrl(String url) {
                downloadUrl = url;
            }
        });
    }
}

/*
 * Answers whether the current time falls outside a window given by the check_time string array. It
 * also fetches a remote parameter page in the background and stores the page's text in
 * CacheManager under CACHE_KEY_PARAM.
 */
package com.tortator.sec.util;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.EncodedStringHelper;
import com.tortator.sec.cache.CacheManager;

import java.text.ParseException;

import org.jsoup.Jsoup;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CheckTimeUtil {

    public static boolean isOutsideCheckTime() {
        String[] checkTimes = App.appContext.getResources().getStringArray(R.array.check_time);
        try {
            // Items 0 and 1 are the start and end in yyyy/MM/dd HH:mm local time. Both ends count
            // as inside, and a parse failure is treated as outside.
            if (System.currentTimeMillis() >= DateUtil.parseDateTime(checkTimes[0]) && System.currentTimeMillis() <= DateUtil.parseDateTime(checkTimes[1])) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    public static void loadAliPayParam() {
        Observable.from(new String[]{"ali_pay_param.html"})
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        String param = null;
                        try {
                            // Network and parse failures are caught here and become a null result,
                            // which setParam ignores, so the cached value stays as it was.
                            param = Jsoup.connect(EncodedStringHelper.decodeSecret() + o).get().body().text();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return param;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Only failures that escape the map step reach here, and they clear the cached
                // value to an empty string.
                CacheManager.getInstance().put("CACHE_KEY_PARAM", "");
            }

            @Override
            public void onNext(Object o) {
                setParam((String) o);
            }

            public void setParam(String param) {
                if (param != null) {
                    CacheManager.getInstance().put("CACHE_KEY_PARAM", param);
                }
            }
        });
    }
}

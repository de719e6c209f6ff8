package com.tortator.sec.net.service;

import com.tortator.sec.net.model.TransModel;
import com.tortator.sec.util.JsonUtil;
import com.tortator.sec.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;

import org.jsoup.a_2;
import org.jsoup.nodes.Document;

import rx.b.f;
import rx.b_2;

public class TranslateService extends BaseApiClient {

    public b_2<TransModel> translate(String q, final String from, final String to) {
        return b_2.a(new String[]{q}).a(new f() {
            @Override
            public Object call(Object o) {
                return translateOne((String) o);
            }

            public TransModel translateOne(String s) {
                TransModel info = null;
                StringBuilder sb = new StringBuilder();
                String timeCode = String.valueOf(System.currentTimeMillis());
                String appId = "YOUR_BAIDU_APP_ID";
                String key = "YOUR_BAIDU_SECRET_KEY";
                String sign = SignUtil.sign(appId + s + timeCode + key);
                String encode = s;
                try {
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
                    Document doc = a_2.a(sb.toString()).a(true).a();
                    String result = doc.b().D();
                    info  = JsonUtil.getInstance().fromJson(result, TransModel.class);
                } catch (Exception ps) {
                    ps.printStackTrace();
                }
                return info;
            }
        }).b(rx.e.a.b()).a(rx.a.b.a.a());
    }

    @Override
    protected OkHttpClient getOkHttpClient() {
        return super.getOkHttpClient();
    }
}

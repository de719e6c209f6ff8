/*
 * Finds the distribution channel once and caches it in the static channel field. It first scans
 * the installed APK as a zip for a META-INF/dcchannel_ entry and takes the name after it. Failing
 * that, it reads a manifest meta-data value, which defaults to self.
 */
package com.tortator.sec.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取Apk 中META-INF 下文件名称，解析出渠道信息
 */
public class ChannelUtil {

    public static String channel = "";

    public static String getChannel(Context context) {
        // The cache test is emptiness, so a call that ends with an empty channel is worked out
        // again on the next call.
        if (TextUtils.isEmpty(channel)) {
            String apkSourcePath = context.getApplicationInfo().sourceDir;
            String channelEntry = "";
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkSourcePath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    String entryName = entries.nextElement().getName();
                    // Only the first matching entry counts; later ones are never read.
                    if (entryName.startsWith("META-INF/dcchannel_")) {
                        channelEntry = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // 释放资源
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // With no matching entry, channelEntry stays empty, split yields a single element and
            // the meta-data path runs. A bare META-INF/dcchannel_ also splits to one element,
            // because split drops trailing empty strings.
            String[] result = channelEntry.split("_");
            if (result != null && result.length >= 2) {
                // 排除 META-INF/dcchannel_
                channel = channelEntry.substring(result[0].length() + 1);
            } else {
                channel = ChannelUtil.getMetaChannel(context, "com.tencent.tac.channel");
            }
        }

        return channel;
    }

    /**
     * 获取 manifest 中指定 meta-data 字段的值
     */
    private static String getMetaChannel(Context context, String key) {
        String channel = "self";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                channel = appInfo.metaData.getString(key, channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }
}

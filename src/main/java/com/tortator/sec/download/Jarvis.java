package com.tortator.sec.download;

import com.tortator.sec.download.db.BaseDbHelper;

public class Jarvis {

    /**
     * Static, so one helper is shared by every user of Jarvis, and each setDbHelper call replaces
     * the previous one.
     */
    private static BaseDbHelper dbHelper;

    public static void setDbHelper(BaseDbHelper dbHelper) {
        Jarvis.dbHelper = dbHelper;
    }

    public static class Downloader {

        private class ZeroThreadException extends RuntimeException {
            public ZeroThreadException() {
                super("线程数量不能设置为0");
            }
        }
    }


}

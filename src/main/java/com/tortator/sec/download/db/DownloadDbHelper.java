/*
 * SQLite helper for download_record.db at schema version 1, creating three tables: start and end
 * indexes per URL, downloaded length per URL and thread id, and each URL's full file length.
 */
package com.tortator.sec.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadDbHelper extends BaseDbHelper {
    private ExecutorService threadPool = Executors.newFixedThreadPool(10);


    public DownloadDbHelper(Context context) {
        super(context, "download_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file is first created; the if not
        // exists clauses make each statement a no-op for a table that already exists.
        db.execSQL("create table  if not exists record ( " +
                "id integer " +
                ",url TEXT" +
                ",start_index LONG" +
                ",end_index LONG)");
        db.execSQL("create table  if not exists record_file_length " +
                "(url TEXT" +
                ",thread_id integer" +
                ",downloaded_file_length LONG)");
        db.execSQL("create table  if not exists file_origin_length " +
                "(url TEXT" +
                ",file_length LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}

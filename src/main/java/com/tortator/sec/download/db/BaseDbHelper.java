/*
 * Abstract SQLiteOpenHelper base that only forwards its constructor arguments; Jarvis holds an
 * instance of it as its database helper.
 */
package com.tortator.sec.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDbHelper extends SQLiteOpenHelper {
    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}

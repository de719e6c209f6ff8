/*
 * Builds storage paths once, when the class loads; because databaseDir and filesDir call
 * App.appContext, the class must not load before App.onCreate assigns it.
 */
package com.tortator.sec.storage;

import android.os.Environment;

import com.tortator.sec.App;

import java.io.File;

public class StoragePaths {

    // 根目录
    public static final String externalDir =
            Environment.getExternalStorageDirectory() + File.separator+"Tomato";
    // 数据库目录
    public static final String databaseDir =
            "data/data/" + App.appContext.getPackageName() +"/databases";

    public static final String filesDir = App.appContext.getFilesDir().getPath();

    // 详细路径
    public static final String tomatoDir = filesDir + File.separator + "Tomato";

}

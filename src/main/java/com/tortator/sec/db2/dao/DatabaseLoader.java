/*
 * Makes a database file available in the database directory, building it from a zip archive the
 * first time. openDatabase opens the file if it is already there. Otherwise it can first copy the
 * zip from the app assets into the cache directory, then unzips it into the tomato directory and
 * copies the extracted database into place. It then calls itself again to open the file.
 */
package com.tortator.sec.db2.dao;

import android.database.sqlite.SQLiteDatabase;

import com.tortator.sec.App;
import com.tortator.sec.storage.StoragePaths;
import com.tortator.sec.util.ZipExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseLoader {
    // 打开数据库，不存在时先解压再打开
    public SQLiteDatabase openDatabase(String zipName, String dbName, boolean useCache) {
        String path = StoragePaths.databaseDir + File.separator + dbName;
        File file = new File(path);

        if (file.exists()) {
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            // 1. 需要时复制Assets文件到缓存目录
            String destFilePath = StoragePaths.tomatoDir + File.separator + zipName;
            // With useCache, the archive is read from its copy in the cache directory. Without it,
            // the zip must already sit in the tomato directory.
            if (useCache) {
                copyAssetToCache(zipName);
                destFilePath = new File(App.getInstance().getCacheDir(), zipName).getPath();
            }

            // 2. 解压文件
            boolean result = ZipExtractor.unzip(destFilePath, StoragePaths.tomatoDir);
            // On success the extracted file is copied to the target and the method calls itself
            // once more. Because the target now exists, that call takes the first branch and opens
            // the file without unzipping again.
            if (result) {
                // 3. 复制解压出来的文件
                new File(StoragePaths.databaseDir).mkdir();
                try {
                    File source = new File(StoragePaths.tomatoDir + File.separator + dbName);
                    InputStream is = new FileInputStream(source);
                    FileOutputStream fos = new FileOutputStream(file);

                    byte buffer[] = new byte[10240];
                    int length = -1;
                    while ((length = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }

                    fos.flush();
                    fos.close();
                    is.close();

                    // 删除解压出来的原始文件
                    source.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a copy error this returns null, and the part already written to the
                    // target is deleted, so a later call unzips again.
                    file.delete();
                    return null;
                }

                // 再次尝试打开数据库
                return openDatabase(zipName, dbName, useCache);
            }

            // Reached only when unzipping reports failure.
            return null;
        }
    }

    // 复制Assets文件到内置存储
    private boolean copyAssetToCache(String fileName) {
        try {
            File cacheDir = App.getInstance().getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File destFile = new File(cacheDir, fileName);
            // A missing file is created empty and then filled. An existing file longer than 10
            // bytes counts as a finished copy and is reused without reading the asset. A file of
            // 10 bytes or less is overwritten.
            if (!destFile.exists()) {
                boolean couldCreate = destFile.createNewFile();
                if (!couldCreate) {
                    return false;
                }
            } else if (destFile.length() > 10L) {
                return true;
            }

            // Open the asset as the input stream
            InputStream is = App.getInstance().getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }

            fos.flush();
            is.close();
            fos.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is not kept, or it would pass the length check above next time.
            new File(App.getInstance().getCacheDir(), fileName).delete();
        }

        return false;
    }
}

/*
 * Holds a lazily created single instance that writes a bitmap to external storage as a JPEG at
 * quality 70 and returns whether compression succeeded.
 */
package com.tortator.sec.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    private static BitmapSaver instance;

    private BitmapSaver() {
    }

    public static BitmapSaver getInstance() {
        if (instance == null) {
            instance = new BitmapSaver();
        }
        return instance;
    }

    /**
     * 保存位图到本地
     */
    public boolean saveBitmap(Bitmap bitmap, String file) {
        boolean result = false;
        if (bitmap == null | file == null) {
            return result;
        }
        // Only this folder is created. The file path below is resolved against the external
        // storage root, so a caller that wants the image inside englishCache passes a path that
        // starts with that folder.
        File dir = new File(Environment.getExternalStorageDirectory(), "englishCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + file));
            // The result stays false when the file cannot be opened, and the stream is flushed and
            // closed in finally either way.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}

/*
 * Extracts a zip file into a target folder by streaming its entries one after another and writing
 * each one to target/<entry name>, creating parent folders as needed.
 */
package com.tortator.sec.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public static boolean unzip(String file, String target) {
        // An archive with no entries, or one that cannot be opened, leaves the result false.
        boolean result = false;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            ZipInputStream inZip = new ZipInputStream(new BufferedInputStream(fileInputStream));
            ZipEntry zipEntry;
            // Every entry is extracted, up to the first that fails; the result is true only when all were.
            while ((zipEntry = inZip.getNextEntry()) != null) {
                result = false;
                try {
                    Log.i("Unzip: ", "=" + zipEntry);
                    int BUFFER = 4096;
                    byte data[] = new byte[BUFFER];
                    String entryName = zipEntry.getName();
                    String strEntry = target + File.separator + entryName;
                    File desFile = new File(strEntry);
                    // 拒绝解压到目标目录之外的条目
                    if (!desFile.getCanonicalPath().startsWith(new File(target).getCanonicalPath() + File.separator)) {
                        break;
                    }
                    File fileParent = new File(desFile.getParent());
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(desFile);
                    BufferedOutputStream dest = new BufferedOutputStream(fileOutputStream, BUFFER);
                    int count;
                    // read on a ZipInputStream returns -1 at the end of the current entry, so this
                    // loop copies exactly one entry, in 4096-byte chunks.
                    while ((count = inZip.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.close();
                    result = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            }
            inZip.close();
        } catch (Exception exx) {
            exx.printStackTrace();
        }

        return result;
    }
}

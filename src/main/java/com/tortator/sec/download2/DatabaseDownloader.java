/*
 * Downloads a zipped word database and installs it into the database directory, reporting through
 * DownloadListener. download removes any old zip, then FileDownloader saves the new one as
 * dbName.zip in zipDir. On completion copyDatabase unzips into the same directory and copies the
 * extracted file named dbName to dbDir. onProgress gets whole percentages, onError fires on a
 * download error, an unzip failure or an IOException while copying, and onComplete fires only
 * after the copy finishes.
 */
package com.tortator.sec.download2;

import android.content.Context;
import android.util.Log;

import com.tortator.sec.storage.StoragePaths;
import com.tortator.sec.util.ZipExtractor;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseDownloader {

    /**
     * Both paths are computed once when the class loads, so later changes to StoragePaths are not
     * seen here.
     */
    public static String zipDir = StoragePaths.filesDir + File.separator;
    public static String dbDir = StoragePaths.databaseDir + File.separator;

    public interface DownloadListener {

        void onComplete();

        void onProgress(int progress);

        void onError();
    }

    /**
     * 数据库zip下载，同时复制数据库文件到database中
     *
     * @param dbName  数据库名
     */
    public static void download(final Context context, String url, final String dbName, final DownloadListener listener) {
        //删除旧zip文件
        File file = new File(zipDir + dbName + ".zip");
        // A zip left by an earlier download is removed so the new one is written to the same path.
        if (file != null && file.exists()) {
            file.delete();
        }

        // FileDownloader must be set up with a context before getImpl is used.
        FileDownloader.setup(context);

        FileDownloader.getImpl().create(url).setPath(zipDir + dbName + ".zip")
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {

                        // Unzipping and copying happen only once the whole zip is saved, so any
                        // onComplete or onError comes from copyDatabase.
                        copyDatabase(dbName, listener);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        // Bytes so far over total, scaled to a percentage and truncated, e.g. 512
                        // of 2048 bytes gives 25. Nothing is reported while the total is unknown.
                        int progress = (int) (((double) soFarBytes / (double) totalBytes) * 100);
                        if (totalBytes > 0) {
                            listener.onProgress(progress);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                        // Download failures end here; nothing is unzipped or copied.
                        listener.onError();
                    }
                }).start();
    }


    //将下载zip中的单词库文件拷贝应用数据TS内

    private static void copyDatabase(String dbName, final DownloadListener downloadListener) {
        // Extracts into zipDir itself, so the archive must hold a file named exactly dbName at its
        // top level, which is read below.
        boolean unzipped = ZipExtractor.unzip(zipDir + dbName + ".zip", zipDir);
        if (!unzipped) {
            downloadListener.onError();
            return;
        }

        // The installed database keeps the bare dbName with no extension, e.g. dbDir plus "cet4"
        // for dbName "cet4".
        String dbFilePath = dbDir + dbName;

        try {
            File dbDirFile = new File(dbDir);//确保数据库存放目录存在
            if (!dbDirFile.mkdirs()) {
                dbDirFile.mkdirs();
            }
            File dbFile = new File(dbFilePath);
            // An existing file, e.g. an older copy or an empty one a bank left by opening it, is
            // deleted first, so the new database always replaces it.
            if (!dbFile.exists() || dbFile.delete()) {


                // A missing extracted file throws FileNotFoundException, an IOException, and is
                // reported through onError.
                File extractedFile = new File(zipDir + dbName);
                InputStream myInput = new FileInputStream(extractedFile);
                //Open the empty db as the output stream
                FileOutputStream myOutput = new FileOutputStream(dbFile);

                //transfer bytes from the input file to the output file
                byte[] buffer = new byte[10240];
                int length;
                // Copies in 10240-byte chunks until read returns -1 at the end of the file.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                //Close the streams
                myOutput.flush();
                // Streams are closed before onComplete, so the database file is fully written when
                // the caller opens it.
                myOutput.close();
                myInput.close();
                downloadListener.onComplete();
                Log.d("TAG", "dev >> copy db success");
            }

        } catch (IOException e) {
            // Any read or write failure during the copy ends here, and onComplete is then not
            // called.
            downloadListener.onError();
            e.printStackTrace();
            Log.d("TAG", "dev >> copy db error " + e.toString());
        }
    }
}

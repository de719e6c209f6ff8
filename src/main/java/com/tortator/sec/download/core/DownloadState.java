/*
 * Lists the states a download task can be in: started, paused, finished, failed or deleted.
 */
package com.tortator.sec.download.core;

public enum DownloadState {

    /**
     * 下载任务开始
     */
    START,
    /**
     * 下载任务暂停
     */
    PAUSE,
    /**
     * 下载任务成功完成
     */
    FINISH,
    /**
     * 下载任务失败
     */
    FAIL,
    /**
     * 下载任务被删除
     */
    DELETE

}

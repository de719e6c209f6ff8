/*
 * Hands out the shared data-access objects and the eight word-bank objects through one object.
 * Each getter only returns the getInstance result of its target class, so the provider keeps no
 * state besides its own instance.
 */
package com.tortator.sec.db2.dao;

import com.tortator.sec.download2.Cet4WordBank;
import com.tortator.sec.download2.Cet6WordBank;
import com.tortator.sec.download2.CngreWordBank;
import com.tortator.sec.download2.EngreWordBank;
import com.tortator.sec.download2.HighWordBank;
import com.tortator.sec.download2.IetslWordBank;
import com.tortator.sec.download2.MiddleWordBank;
import com.tortator.sec.download2.PupilWordBank;

/**
 * 利用单例模式统一封装了获取数据访问层对象的方式
 * 以及获取特定词库的方式
 */
public class DaoProvider {
    /**
     * Set by the first getInstance call that finds it null.
     */
    private static DaoProvider instance;

    private DaoProvider() {
    }

    /**
     * Creates the provider lazily when no instance exists yet, and otherwise returns the stored
     * one.
     */
    public static DaoProvider getInstance() {
        if (instance == null) {
            synchronized (DaoProvider.class) {
                instance = new DaoProvider();
            }
        }
        return instance;
    }

    /**
     * 主词库
     */
    public WordDatabase getWordDatabase() {
        return WordDatabase.getInstance();
    }

    public HistoryCache getHistoryCache() {
        return HistoryCache.getInstance();
    }

    /**
     * 收藏词库
     */
    public CollectStore getCollectStore() {
        return CollectStore.getInstance();
    }

    public WrongWordCache getWrongWordCache() {
        return WrongWordCache.getInstance();
    }

    public SearchCache getSearchCache() {
        return SearchCache.getInstance();
    }

    public TaskCache getTaskCache() {
        return TaskCache.getInstance();
    }


    ///////////////////////////////////词库操作//////////////////////////////////////////////

    /**
     * 小学英语核心词汇
     */
    public PupilWordBank getPupilWordList() {
        // WordDatabase calls the bank getters below. It picks one by the bank name stored in the
        // cache under SELECT_WHICH, then calls getWordList or loadWordsByOrder on it.
        return PupilWordBank.getInstance();
    }

    /**
     * 初中英语核心词汇
     */
    public MiddleWordBank getMiddleWordList() {
        return MiddleWordBank.getInstance();
    }

    /**
     * 高中英语核心词汇
     */
    public HighWordBank getHighWordList() {
        return HighWordBank.getInstance();
    }

    /**
     * 大学英语四级词汇
     */
    public Cet4WordBank getCet4WordList() {
        return Cet4WordBank.getInstance();
    }

    /**
     * 大学英语六级词汇
     */
    public Cet6WordBank getCet6WordList() {
        return Cet6WordBank.getInstance();
    }

    /**
     * 全国考研英语词汇
     */
    public CngreWordBank getCngreWordList() {
        return CngreWordBank.getInstance();
    }

    /**
     * 美国考研英语词汇
     */
    public EngreWordBank getEngreWordList() {
        return EngreWordBank.getInstance();
    }

    /**
     * 雅思英语核心词汇
     */
    public IetslWordBank getIeltsWordList() {
        return IetslWordBank.getInstance();
    }

}

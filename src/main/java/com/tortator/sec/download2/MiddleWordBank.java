/*
 * Reads the word table in middle.db, copies each row into a CenterWord and returns the list from a
 * given start position. getWordList picks the sort from the cached IS_OUT_OF_ORDER flag, unit when
 * it is true and id otherwise; both loaders keep only ids below 1307. The single instance opens
 * the database through DatabaseLoader on first use and reuses that session afterwards.
 */
package com.tortator.sec.download2;

import android.database.sqlite.SQLiteDatabase;

import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.MiddleWord;
import com.tortator.sec.db2.dao.DatabaseLoader;
import com.tortator.sec.gen.DaoMaster;
import com.tortator.sec.gen.DaoSession;
import com.tortator.sec.gen.TableMiddleDao;

import java.util.ArrayList;
import java.util.List;

/**
 * middle.db数据库对应的词库
 */
public class MiddleWordBank extends BaseWordBank {

    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private MiddleWordBank() {
    }

    /**
     * The Holder class loads on the first call, so the instance is created lazily and only once.
     */
    public static MiddleWordBank getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final MiddleWordBank INSTANCE = new MiddleWordBank();
    }

    public void openDatabase() {
        // Unlike the other banks, the database comes from DatabaseLoader, given middle.zip,
        // middle.db and true, rather than from a path under databaseDir; calling this again
        // replaces the stored database and session.
        database = new DatabaseLoader().openDatabase("middle.zip", "middle.db", true);
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        // Opens on the first call; later calls reuse the same session.
        if (daoMaster == null) {
            openDatabase();
        }
        return daoSession;
    }

    public List<CenterWord> getWordList(int pos) {
        boolean isOutOfOrder = (boolean)CacheManager.getInstance().get("IS_OUT_OF_ORDER", false);
        if (isOutOfOrder) {
            return loadWordsByOrder(pos);
        } else {
            return loadWordsById(pos);
        }
    }

    public List<CenterWord> loadWordsById(int pos) {
        List<CenterWord> center = new ArrayList<>();
        List<MiddleWord> middleWords = getDaoSession().getMiddleDao().queryBuilder().orderAsc(TableMiddleDao.Properties.id)
                .where(TableMiddleDao.Properties.id.lt(1307))
                .list();
        for (MiddleWord word : middleWords) {
            center.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
        }
        // pos must be from 0 to the list size, otherwise subList throws. This loader has no
        // guard, unlike loadWordsByOrder.
        return center.subList(pos, center.size());
    }

    /**
     * Same copy as loadWordsById but sorted by unit, with ties in whatever order the database
     * returns.
     */
    public List<CenterWord> loadWordsByOrder(int pos) {
        List<CenterWord> center = new ArrayList<>();
        List<MiddleWord> middleWords = getDaoSession().getMiddleDao().queryBuilder().orderAsc(TableMiddleDao.Properties.unit)
                .where(TableMiddleDao.Properties.id.lt(1307))
                .list();
        for (MiddleWord word : middleWords) {
            center.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
        }
        // When pos is at or past the size, the whole list is returned; with 5 words and
        // pos 7, all 5 come back. A negative value still throws.
        if (pos < center.size()) {
            center = center.subList(pos, center.size());
        }
        return center;
    }
}

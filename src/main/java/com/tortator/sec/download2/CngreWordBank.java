/*
 * Reads the word table in cngre.db, copies each row into a CenterWord and returns the list from a
 * given start position. getWordList picks the sort from the cached IS_OUT_OF_ORDER flag, unit when
 * it is true and id otherwise; both loaders keep only ids below 5058. The single instance opens
 * the database on first use through getDaoSession and reuses that session afterwards.
 */
package com.tortator.sec.download2;

import android.database.sqlite.SQLiteDatabase;

import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.CngreWord;
import com.tortator.sec.gen.DaoMaster;
import com.tortator.sec.gen.DaoSession;
import com.tortator.sec.gen.TableCngreDao;
import com.tortator.sec.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CngreWordBank extends BaseWordBank {

    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private CngreWordBank() {
    }

    /**
     * The Holder class loads on the first call, so the instance is created lazily and only once.
     */
    public static CngreWordBank getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final CngreWordBank INSTANCE = new CngreWordBank();
    }

    /**
     * openOrCreateDatabase makes an empty cngre.db in databaseDir when none exists rather than
     * failing here; calling this again replaces the stored database and session.
     */
    public void openDatabase() {
        database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databaseDir
                + File.separator + "cngre.db"), null);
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
        List<CngreWord> cngreWords = getDaoSession().getCngreDao().queryBuilder().orderAsc(TableCngreDao.Properties.id)
                .where(TableCngreDao.Properties.id.lt(5058))
                .list();
        for (CngreWord word : cngreWords) {
            center.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
        }
        // pos is a start offset from 0 to the list size, otherwise subList throws. With 10
        // words and pos 3, 7 words remain.
        return center.subList(pos, center.size());
    }

    /**
     * Same copy as loadWordsById but sorted by unit, with ties in whatever order the database
     * returns; the same pos bounds apply.
     */
    public List<CenterWord> loadWordsByOrder(int pos) {
        List<CenterWord> center = new ArrayList<>();
        List<CngreWord> cngreWords = getDaoSession().getCngreDao().queryBuilder().orderAsc(TableCngreDao.Properties.unit)
                .where(TableCngreDao.Properties.id.lt(5058))
                .list();
        for (CngreWord word : cngreWords) {
            center.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
        }
        return center.subList(pos, center.size());
    }
}

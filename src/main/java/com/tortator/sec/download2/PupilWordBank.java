/*
 * Reads the word table in pupil.db, copies each row into a CenterWord and returns the list from a
 * given start position. getWordList picks the sort from the cached IS_OUT_OF_ORDER flag, unit when
 * it is true and id otherwise; both loaders keep only ids below 426. The single instance opens the
 * database on first use through getDaoSession and reuses that session for every later query.
 */
package com.tortator.sec.download2;

import android.database.sqlite.SQLiteDatabase;

import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.PupilWord;
import com.tortator.sec.gen.DaoMaster;
import com.tortator.sec.gen.DaoSession;
import com.tortator.sec.gen.TablePupilDao;
import com.tortator.sec.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * pupil.db数据库对应的词库
 */
public class PupilWordBank extends BaseWordBank {

    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private PupilWordBank() {
    }

    /**
     * The Holder class loads on the first call, so the instance is created lazily and only once.
     */
    public static PupilWordBank getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final PupilWordBank INSTANCE = new PupilWordBank();
    }

    /**
     * openOrCreateDatabase makes an empty pupil.db in databaseDir when none exists rather than
     * failing here; calling this again replaces the stored database and session.
     */
    public void openDatabase() {
        database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databaseDir
                + File.separator + "pupil.db"), null);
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
        List<PupilWord> pupilWords = getDaoSession().getPupilDao().queryBuilder().orderAsc(TablePupilDao.Properties.id)
                .where(TablePupilDao.Properties.id.lt(426))
                .list();
        for (PupilWord pupilWord : pupilWords) {
            center.add(new CenterWord(pupilWord.getId(), pupilWord.getWord(), pupilWord.getCn_defn(), pupilWord.getEn_defn(), pupilWord.getUk(), pupilWord.getUs(),
                    pupilWord.getExamples(), pupilWord.getUnit(), pupilWord.getType()));
        }
        // pos is a start offset from 0 to the list size, otherwise subList throws. With 10
        // words and pos 3, 7 words remain; when it equals the size, the list is empty.
        return center.subList(pos, center.size());
    }

    /**
     * Same copy as loadWordsById but sorted by unit, with ties in whatever order the database
     * returns; the same pos bounds apply, including an empty result when pos equals the size.
     */
    public List<CenterWord> loadWordsByOrder(int pos) {
        List<CenterWord> center = new ArrayList<>();
        List<PupilWord> pupilWords = getDaoSession().getPupilDao().queryBuilder().orderAsc(TablePupilDao.Properties.unit)
                .where(TablePupilDao.Properties.id.lt(426))
                .list();
        for (PupilWord pupilWord : pupilWords) {
            center.add(new CenterWord(pupilWord.getId(), pupilWord.getWord(), pupilWord.getCn_defn(), pupilWord.getEn_defn(), pupilWord.getUk(), pupilWord.getUs(),
                    pupilWord.getExamples(), pupilWord.getUnit(), pupilWord.getType()));
        }
        return center.subList(pos, center.size());
    }
}

/*
 * Serves word lists from whichever bank name is stored in the cache under SELECT_WHICH, with
 * 初中英语核心词汇 as the default. When tomato.db exists in the database directory, getWords reads it in
 * one of two ways. Normally it reads by ascending id after pos; when IS_OUT_OF_ORDER is true it
 * orders by unit and skips pos rows. Without that file, it asks the matching word-bank object from
 * DaoProvider. The open database and its DAO session are kept in fields and reopened when the
 * selected bank differs from lastSelection. getRandomWords always uses the word-bank objects and
 * returns 20 words from a random start.
 */
package com.tortator.sec.db2.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.Cet4Word;
import com.tortator.sec.model.Cet6Word;
import com.tortator.sec.model.CngreWord;
import com.tortator.sec.model.EngreWord;
import com.tortator.sec.model.HighWord;
import com.tortator.sec.model.IetslWord;
import com.tortator.sec.model.MiddleWord;
import com.tortator.sec.model.PupilWord;
import com.tortator.sec.gen.DaoMaster;
import com.tortator.sec.gen.DaoSession;
import com.tortator.sec.gen.TableCet4Dao;
import com.tortator.sec.gen.TableCet6Dao;
import com.tortator.sec.gen.TableCngreDao;
import com.tortator.sec.gen.TableEngreDao;
import com.tortator.sec.gen.TableHighDao;
import com.tortator.sec.gen.TableIetslDao;
import com.tortator.sec.gen.TableMiddleDao;
import com.tortator.sec.gen.TablePupilDao;
import com.tortator.sec.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 英语学习相关类库
 * 包含获取词库，查询单词等功能
 */
public class WordDatabase {
    /**
     * Opened and replaced by openDatabase, together with daoMaster and daoSession.
     */
    private SQLiteDatabase database;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    /**
     * Bank name in use when one of the two database readers last reopened the database. It is
     * empty until the first such read and is compared with SELECT_WHICH to decide whether to
     * reopen.
     */
    private String lastSelection;

    /**
     * Private, so InstanceHolder holds the only instance. No database is opened until a read needs
     * one.
     */
    private WordDatabase() {
    }

    /**
     * 获取单例
     */
    public static WordDatabase getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, on the
     * first getInstance call, and class initialization runs only once.
     */
    private static class InstanceHolder {
        private static final WordDatabase instance = new WordDatabase();
    }

    //打开数据库
    private void openDatabase() {
        // openOrCreateDatabase creates an empty file when tomato.db is missing. getWords checks
        // for the file first, but getDaoSession can reach this on its own.
        database = SQLiteDatabase.openOrCreateDatabase(
                new File(StoragePaths.databaseDir + File.separator + "tomato.db"), null);
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns the current session, opening tomato.db first if nothing has been opened yet. Each
     * case in the readers calls it again and gets the same session back.
     */
    public DaoSession getDaoSession() {
        if (daoMaster == null) {
            openDatabase();
        }
        return daoSession;
    }

    /**
     * 检测数据库是否存在并使用
     * There are two ways to get data:
     * one is get from database
     * another is search in the library
     */
    public List<CenterWord> getWords(int pos) {
        File file = new File(StoragePaths.databaseDir + File.separator + "tomato.db");
        if (file != null && file.exists()) {
            // The flag is read with false as its default, so the ordered read is used until
            // IS_OUT_OF_ORDER is stored as true.
            if ((Boolean) CacheManager.getInstance().get("IS_OUT_OF_ORDER", false)) {
                return getShuffledWords(pos);
            } else {
                return getWordsFromDatabase(pos);
            }
        } else {
            // Without tomato.db no SQLite query runs here, and the word-bank objects answer
            // instead. The result is null for a bank name that matches no case in queryWords.
            return queryWords(pos);
        }
    }

    private List<CenterWord> getWordsFromDatabase(int pos) {
        List<CenterWord> wordList = new ArrayList<>();
        // Read on every call, so a bank change stored in the cache takes effect on the next
        // getWords call.
        String selection_word_bank = (String) CacheManager.getInstance().get("SELECT_WHICH", "初中英语核心词汇");

        // Reopens the database on the first read and whenever SELECT_WHICH has changed since the
        // last one, then records the new name. With the same name the existing session is kept.
        if (TextUtils.isEmpty(lastSelection)) {
            openDatabase();
            lastSelection = selection_word_bank;
        } else if (!TextUtils.isEmpty(lastSelection) && !lastSelection.equals(selection_word_bank)) {
            openDatabase();
            lastSelection = selection_word_bank;
        }

        // Gives null rather than an empty list when no session could be obtained.
        if (getDaoSession() == null) {
            return null;
        }

        // Each case queries its own table in the same way: ascending id, id strictly greater than
        // pos and strictly less than a fixed limit for that bank. For example, with the pupil bank
        // and pos 10, the first row is the one with the smallest id above 10, and no row with id
        // 426 or higher is included. A name that matches no case gives an empty list.
        switch (selection_word_bank) {
            case "小学英语核心词汇":
                List<PupilWord> list = getDaoSession().getPupilDao().queryBuilder().orderAsc(TablePupilDao.Properties.id).where(TablePupilDao.Properties.id
                        .gt(pos)).where(TablePupilDao.Properties.id.lt(426)).list();
                for (PupilWord word : list) {
                    // Every row type is copied into a CenterWord with the same nine fields,
                    // including id and unit, so callers see one type whatever the bank.
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "初中英语核心词汇":
                List<MiddleWord> list1 = getDaoSession().getMiddleDao().queryBuilder().orderAsc(TableMiddleDao.Properties.id).where(
                        TableMiddleDao.Properties.id.gt(pos)).where(TableMiddleDao.Properties.id.lt(1307)).list();
                for (MiddleWord word : list1) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "高中英语核心词汇":
                List<HighWord> list2 = getDaoSession().getHighDao().queryBuilder().orderAsc(TableHighDao.Properties.id).where(
                        TableHighDao.Properties.id.gt(pos)).where(TableHighDao.Properties.id.lt(2888)).list();
                for (HighWord word : list2) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "大学英语四级词汇":
                List<Cet4Word> list3 = getDaoSession().getCet4Dao().queryBuilder().orderAsc(TableCet4Dao.Properties.id).where(
                        TableCet4Dao.Properties.id.gt(pos)).where(TableCet4Dao.Properties.id.lt(4488)).list();
                for (Cet4Word word : list3) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "大学英语六级词汇":
                List<Cet6Word> list4 = getDaoSession().getCet6Dao().queryBuilder().orderAsc(TableCet6Dao.Properties.id).where(
                        TableCet6Dao.Properties.id.gt(pos)).where(TableCet6Dao.Properties.id.lt(2080)).list();
                for (Cet6Word word : list4) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "全国考研英语词汇":
                List<CngreWord> list5 = getDaoSession().getCngreDao().queryBuilder().orderAsc(TableCngreDao.Properties.id).where(
                        TableCngreDao.Properties.id.gt(pos)).where(TableCngreDao.Properties.id.lt(5058)).list();
                for (CngreWord word : list5) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "美国考研英语词汇":
                List<EngreWord> list6 = getDaoSession().getEngreDao().queryBuilder().orderAsc(TableEngreDao.Properties.id).where(
                        TableEngreDao.Properties.id.gt(pos)).where(TableEngreDao.Properties.id.lt(6187)).list();
                for (EngreWord word : list6) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "雅思英语核心词汇":
                List<IetslWord> list7 = getDaoSession().getIetslDao().queryBuilder().orderAsc(TableIetslDao.Properties.id).where(
                        TableIetslDao.Properties.id.gt(pos)).where(TableIetslDao.Properties.id.lt(7841)).list();
                for (IetslWord word : list7) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
        }
        // Here pos is compared with ids, not list positions, so pos 0 starts at the smallest id
        // above 0.
        return wordList;
    }

    /**
     * 乱序查询：按乱序字段读出整个词库，返回从 pos 开始的部分
     */
    private List<CenterWord> getShuffledWords(int pos) {
        List<CenterWord> wordList = new ArrayList<>();
        String selection_word_bank = (String) CacheManager.getInstance().get("SELECT_WHICH", "初中英语核心词汇");

        // Same reopen rule as in getWordsFromDatabase and the same lastSelection, so switching
        // between ordered and shuffled reads of one bank does not reopen the database.
        if (TextUtils.isEmpty(lastSelection)) {
            openDatabase();
            lastSelection = selection_word_bank;
        } else if (!TextUtils.isEmpty(lastSelection) && !lastSelection.equals(selection_word_bank)) {
            openDatabase();
            lastSelection = selection_word_bank;
        }

        if (getDaoSession() == null) {
            return null;
        }

        switch (selection_word_bank) {
            case "小学英语核心词汇":
                // Rows are ordered by unit, the shuffled order, and no condition uses pos. The
                // offset is applied after the whole bank has been read.
                List<PupilWord> list = getDaoSession().getPupilDao().queryBuilder().orderAsc(TablePupilDao.Properties.unit)
                        .where(TablePupilDao.Properties.id.lt(426)).list();
                for (PupilWord word : list) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "初中英语核心词汇":
                List<MiddleWord> list1 = getDaoSession().getMiddleDao().queryBuilder().orderAsc(TableMiddleDao.Properties.unit).
                        where(TableMiddleDao.Properties.id.lt(1307)).list();
                for (MiddleWord word : list1) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "高中英语核心词汇":
                List<HighWord> list2 = getDaoSession().getHighDao().queryBuilder().orderAsc(TableHighDao.Properties.unit).
                        where(TableHighDao.Properties.id.lt(2888)).list();
                for (HighWord word : list2) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "大学英语四级词汇":
                List<Cet4Word> list3 = getDaoSession().getCet4Dao().queryBuilder().orderAsc(TableCet4Dao.Properties.unit).
                        where(TableCet4Dao.Properties.id.lt(4488)).list();
                for (Cet4Word word : list3) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "大学英语六级词汇":
                List<Cet6Word> list4 = getDaoSession().getCet6Dao().queryBuilder().orderAsc(TableCet6Dao.Properties.unit).
                        where(TableCet6Dao.Properties.id.lt(2080)).list();
                for (Cet6Word word : list4) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "全国考研英语词汇":
                List<CngreWord> list5 = getDaoSession().getCngreDao().queryBuilder().orderAsc(TableCngreDao.Properties.unit).
                        where(TableCngreDao.Properties.id.lt(5058)).list();
                for (CngreWord word : list5) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "美国考研英语词汇":
                List<EngreWord> list6 = getDaoSession().getEngreDao().queryBuilder().orderAsc(TableEngreDao.Properties.unit).
                        where(TableEngreDao.Properties.id.lt(6187)).list();
                for (EngreWord word : list6) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
            case "雅思英语核心词汇":
                List<IetslWord> list7 = getDaoSession().getIetslDao().queryBuilder().orderAsc(TableIetslDao.Properties.unit).
                        where(TableIetslDao.Properties.id.lt(7841)).list();
                for (IetslWord word : list7) {
                    wordList.add(new CenterWord(word.getId(), word.getWord(), word.getCn_defn(), word.getEn_defn(), word.getUk(), word.getUs(), word.getExamples(), word.getUnit(), word.getType()));
                }
                break;
        }
        // Here pos is an index into the loaded list, not an id: with 425 rows and pos 400, the
        // last 25 rows are returned. subList throws IndexOutOfBoundsException when pos is negative
        // or larger than the row count. That includes any pos above 0 for a bank name matching no
        // case. The result is a view backed by wordList.
        return wordList.subList(pos, wordList.size());
    }

    private List<CenterWord> queryWords(int pos) {
        // Stays null when SELECT_WHICH matches none of the cases, and that null is returned.
        List<CenterWord> list = null;
        String selection_word_bank = (String) CacheManager.getInstance().get("SELECT_WHICH", "初中英语核心词汇");

        switch (selection_word_bank) {
            case "小学英语核心词汇":
                list = DaoProvider.getInstance().getPupilWordList().getWordList(pos);
                break;
            case "初中英语核心词汇":
                list = DaoProvider.getInstance().getMiddleWordList().getWordList(pos);
                break;
            case "高中英语核心词汇":
                list = DaoProvider.getInstance().getHighWordList().getWordList(pos);
                break;
            case "大学英语四级词汇":
                list = DaoProvider.getInstance().getCet4WordList().getWordList(pos);
                break;
            case "大学英语六级词汇":
                list = DaoProvider.getInstance().getCet6WordList().getWordList(pos);
                break;
            case "全国考研英语词汇":
                list = DaoProvider.getInstance().getCngreWordList().getWordList(pos);
                break;
            case "美国考研英语词汇":
                list = DaoProvider.getInstance().getEngreWordList().getWordList(pos);
                break;
            case "雅思英语核心词汇":
                list = DaoProvider.getInstance().getIeltsWordList().getWordList(pos);
                break;
        }
        return list;
    }

    /**
     * 提供20个随机的数据，首先根据选中的词库产生随机数，该随机数必须小于该词库的最大值
     * 产生随机数之后，调用查询的方法将其查出，之后返回其中前20个数据
     */
    public List<CenterWord> getRandomWords() {
        // A new Random on each call. Each bound is exclusive, so nextInt(404) gives a start
        // between 0 and 403.
        Random random = new Random();
        // Starts as an empty list, which stays in place if the bank name matches no case.
        List<CenterWord> list = new ArrayList<>();
        String selection_word_bank = (String) CacheManager.getInstance().get("SELECT_WHICH", "初中英语核心词汇");

        switch (selection_word_bank) {
            case "小学英语核心词汇":
                // Each case passes the random start to loadWordsByOrder, with its own bound, from
                // 404 in the first case up to 7805 in the last.
                list = DaoProvider.getInstance().getPupilWordList().loadWordsByOrder(random.nextInt(404));
                break;
            case "初中英语核心词汇":
                list = DaoProvider.getInstance().getMiddleWordList().loadWordsByOrder(random.nextInt(1285));
                break;
            case "高中英语核心词汇":
                list = DaoProvider.getInstance().getHighWordList().loadWordsByOrder(random.nextInt(2866));
                break;
            case "大学英语四级词汇":
                list = DaoProvider.getInstance().getCet4WordList().loadWordsByOrder(random.nextInt(4467));
                break;
            case "大学英语六级词汇":
                list = DaoProvider.getInstance().getCet6WordList().loadWordsByOrder(random.nextInt(2054));
                break;
            case "全国考研英语词汇":
                list = DaoProvider.getInstance().getCngreWordList().loadWordsByOrder(random.nextInt(5035));
                break;
            case "美国考研英语词汇":
                list = DaoProvider.getInstance().getEngreWordList().loadWordsByOrder(random.nextInt(6157));
                break;
            case "雅思英语核心词汇":
                list = DaoProvider.getInstance().getIeltsWordList().loadWordsByOrder(random.nextInt(7805));
                break;
        }

        // Takes the first 20 entries as a view of the returned list. subList throws
        // IndexOutOfBoundsException when fewer than 20 came back, including the empty list left
        // for an unknown bank name. A null list from loadWordsByOrder would throw
        // NullPointerException here.
        return list.subList(0, 20);
    }
}

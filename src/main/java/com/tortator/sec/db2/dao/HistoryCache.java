/*
 * Keeps a history of words in the History table of the shared app.db database and reads it back as
 * CenterWord objects. saveWord converts a CenterWord with buildEntity, stamps it with today's
 * date, and inserts it only when no row with the same word and type exists; deleteWord removes the
 * row matching word and type. Day queries match the stored date string exactly, and the week
 * queries call the day query once per date from DateUtil.getWeekDates and combine the results.
 * Reads go through readDao and writes through writeDao, each backed by its own greenDAO session on
 * the same database.
 */
package com.tortator.sec.db2.dao;

import com.tortator.sec.App;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.WordDetail;
import com.tortator.sec.gen.DaoMaster;
import com.tortator.sec.gen.DaoSession;
import com.tortator.sec.gen.TableHistoryDao;
import com.tortator.sec.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户对History表操作并处理
 */
public class HistoryCache {

    /**
     * Lazily created singleton; volatile lets the double-checked locking in getInstance publish a
     * fully built instance to other threads.
     */
    private static volatile HistoryCache instance = null;
    private DaoSession writeSession;
    private TableHistoryDao writeDao;
    private TableHistoryDao readDao;
    private DaoSession readSession;

    /**
     * Opens app.db through one helper and builds two separate DaoSession objects on it, one for
     * reads and one for writes, so each keeps its own greenDAO identity cache; App.appContext must
     * already be set when the first getInstance call runs.
     */
    private HistoryCache() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.appContext, "app.db", null);
        readSession = new DaoMaster(helper.getWritableDb()).newSession();
        writeSession = new DaoMaster(helper.getWritableDb()).newSession();
        writeDao = writeSession.getHistoryDao();
        readDao = readSession.getHistoryDao();
    }

    public static HistoryCache getInstance() {
        // The first null check skips the lock once the instance exists; the second, under the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (HistoryCache.class) {
                if (instance == null) {
                    instance = new HistoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * 通过时间来查询单词
     *
     * @param time String
     * @return List<CenterWord>
     */
    public List<CenterWord> queryByDate(String time) {
        List<CenterWord> centerWords = new ArrayList<>();
        // Matches the Date column by exact string equality, so time must use the same format that
        // buildEntity stores via DateUtil.today().
        for (WordDetail entity : readDao.queryBuilder().where(TableHistoryDao.Properties.Date.eq(time)).list()) {
            centerWords.add(new CenterWord(entity.getWord(), entity.getEnDefn(), entity.getCnDefn(), entity.getUk(), entity.getUs(), entity.getSource(), 1, entity.getType()));
        }
        return centerWords;
    }

    /**
     * 返回当前周的已打卡所有单词
     *
     * @param time String
     * @return List<CenterWord>
     */
    public List<CenterWord> queryWeek(String time) {
        // Results are appended in the order getWeekDates returns its dates; a day with no rows
        // adds nothing.
        List<String> days = DateUtil.getWeekDates(time);
        List<CenterWord> words = new ArrayList<>();
        for (String day : days) {
            words.addAll(queryByDate(day));
        }
        return words;
    }

    /**
     * 返回所有的单词的detail对象转换为CenterWord
     *
     * @return List<CenterWord>
     */
    public List<CenterWord> getAll() {
        List<CenterWord> centerWords = new ArrayList<>();
        for (WordDetail entity : readDao.queryBuilder().list()) {
            centerWords.add(new CenterWord(entity.getWord(), entity.getEnDefn(), entity.getCnDefn(), entity.getUk(), entity.getUs(), entity.getSource(), 1, entity.getType()));
        }
        return centerWords;
    }

    /**
     * 返回所有查询过的单词信息，time参数未使用
     *
     * @param time long
     * @return List<CenterWord>
     */
    public List<CenterWord> getAllByTime(Long time) {
        List<CenterWord> words = new ArrayList<>();
        List<WordDetail> details = new ArrayList<>();
        details.addAll(readDao.queryBuilder().list());
        for (WordDetail entity : details) {
            words.add(new CenterWord(entity.getWord(), entity.getEnDefn(), entity.getCnDefn(), entity.getUk(), entity.getUs(), entity.getSource(), 1, entity.getType()));
        }
        return words;
    }

    public void saveWord(CenterWord centerWord) {
        WordDetail detail = buildEntity(centerWord);
        // Deduplicates on word and type: saving the same word and type again leaves the first row,
        // including its original date, untouched.
        if (!exists(detail)) {
            writeDao.insert(detail);
        }
    }

    /**
     * 从历史记录里面删除一个单词
     *
     * @param centerWord CenterWord
     */
    public void deleteWord(CenterWord centerWord) {
        // Looks the row up by word and type; with no match nothing is deleted.
        WordDetail detail = findByWordAndType(centerWord.getWord(), centerWord.getType());
        if (detail != null) {
            writeDao.delete(detail);
        }
    }

    /**
     * 根据单词和类型来查找一个返回对象
     *
     * @param word String
     * @param type String
     * @return WordDetail
     */
    private WordDetail findByWordAndType(String word, String type) {
        List<WordDetail> details = readDao.queryBuilder()
                .where(TableHistoryDao.Properties.Word.eq(word))
                .where(TableHistoryDao.Properties.Type.eq(type))
                .list();
        // Returns the first row when several share a word and type, and null when none do.
        if (details == null || details.isEmpty()) {
            return null;
        } else {
            return details.get(0);
        }
    }

    /**
     * 得到当天已背单词数量
     *
     * @param time String
     * @return long
     */
    public long countOfDay(String time) {
        // Counted in SQL with the same exact date match as queryByDate, without loading any rows.
        return readDao.queryBuilder().where(TableHistoryDao.Properties.Date.eq(time)).count();
    }

    /**
     * 返回当前周的已打卡单词数量
     *
     * @param time String
     * @return long
     */
    public long countOfWeek(String time) {
        // Sum of one countOfDay call per date from getWeekDates; e.g. 3, 0 and 5 on three days give
        // 8.
        long count = 0;
        List<String> weekDates = DateUtil.getWeekDates(time);
        for (String str : weekDates) {
            count += countOfDay(str);
        }
        return count;
    }

    /**
     * 返回已打卡的所有单词数量
     *
     * @return long
     */
    public long countAll() {
        return readDao.queryBuilder().count();
    }

    /**
     * 查询指定单词是否存在，根据该单词和type来判断
     *
     * @param detail WordDetail
     * @return true exists, false not
     */
    private boolean exists(WordDetail detail) {
        // Uses a COUNT query on word and type rather than loading rows; saveWord relies on it to
        // avoid inserting duplicates.
        return readDao.queryBuilder()
                .where(TableHistoryDao.Properties.Word.eq(detail.getWord()))
                .where(TableHistoryDao.Properties.Type.eq(detail.getType()))
                .count() > 0;
    }

    /**
     * 将传递过来的CenterWord对象构建成WordDetail对象
     *
     * @param centerWord CenterWord
     * @return WordDetail
     */
    private WordDetail buildEntity(CenterWord centerWord) {
        WordDetail detail = new WordDetail();
        detail.setWord(centerWord.getWord());
        detail.setEnDefn(centerWord.getCn_defn());
        detail.setCnDefn(centerWord.getEn_defn());
        detail.setSource(centerWord.getExamples());
        detail.setUk(centerWord.getUk());
        detail.setUs(centerWord.getUs());
        detail.setType(centerWord.getType());
        // This date string is what queryByDate, countOfDay and the week methods later match
        // against.
        detail.setDate(DateUtil.today());
        // Epoch milliseconds at the moment the entity is built.
        detail.setUpdatedAt(System.currentTimeMillis());
        return detail;
    }
}

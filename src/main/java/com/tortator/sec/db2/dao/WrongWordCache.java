/*
 * Keeps words as WrongWord rows in the Wrong table of app.db, at most one inserted per word and
 * type. saveWord inserts a converted CenterWord only when findByWordAndType finds no match,
 * deleteWord removes the matched row, and getAll converts every row back into a CenterWord.
 * Lookups and reads use readDao while inserts and deletes use writeDao, each on its own greenDAO
 * session over the same database.
 */
package com.tortator.sec.db2.dao;

import com.tortator.sec.App;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.WrongWord;
import com.tortator.sec.gen.DaoMaster;
import com.tortator.sec.gen.DaoSession;
import com.tortator.sec.gen.TableWrongDao;

import java.util.ArrayList;
import java.util.List;

public class WrongWordCache {

    private static volatile WrongWordCache instance = null;
    private DaoSession writeSession;
    private TableWrongDao writeDao;
    private TableWrongDao readDao;
    private DaoSession readSession;

    /**
     * Both sessions come from the same helper on app.db; App.appContext must be set before the
     * first getInstance call.
     */
    private WrongWordCache() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.appContext, "app.db", null);
        readSession = new DaoMaster(helper.getWritableDb()).newSession();
        writeSession = new DaoMaster(helper.getWritableDb()).newSession();
        writeDao = writeSession.getWrongDao();
        readDao = readSession.getWrongDao();
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still build only one
     * instance.
     */
    public static WrongWordCache getInstance() {
        if (instance == null) {
            synchronized (WrongWordCache.class) {
                if (instance == null) {
                    instance = new WrongWordCache();
                }
            }
        }
        return instance;
    }

    /**
     * 返回所有错误单词
     *
     * @return List<CenterWord>
     */
    public List<CenterWord> getAll() {
        List<CenterWord> centerWords = new ArrayList<>();
        // Each row becomes a new CenterWord; rows are read, not changed.
        for (WrongWord wrong : readDao.queryBuilder().list()) {
            centerWords.add(new CenterWord(wrong.getWord(), wrong.getEn_defn(), wrong.getCn_defn(), wrong.getUk(), wrong.getUs(), wrong.getExamples(), 1, wrong.getType()));
        }
        return centerWords;
    }

    /**
     * 保存一个单词
     *
     * @param centerWord CenterWord
     */
    public void saveWord(CenterWord centerWord) {
        // A word already stored under the same type is left as it is, so repeated saves add no
        // rows.
        WrongWord dbWord = findByWordAndType(centerWord.getWord(), centerWord.getType());
        if (dbWord == null) {
            dbWord = buildEntity(centerWord);
            writeDao.insert(dbWord);
        }
    }

    /**
     * 删除一个单词
     *
     * @param centerWord CenterWord
     */
    public void deleteWord(CenterWord centerWord) {
        // A word with no row for that type is ignored.
        WrongWord dbWord = findByWordAndType(centerWord.getWord(), centerWord.getType());
        if (dbWord != null) {
            writeDao.delete(dbWord);
        }
    }

    /**
     * 根据单词和类型在数据库查找这个类
     *
     * @param word String
     * @param type String
     * @return WrongWord
     */
    private WrongWord findByWordAndType(String word, String type) {
        List<WrongWord> dbWords = readDao.queryBuilder()
                .where(TableWrongDao.Properties.Word.eq(word))
                .where(TableWrongDao.Properties.Type.eq(type))
                .list();
        // Null when nothing matches, otherwise the first of the matching rows.
        if (dbWords == null || dbWords.isEmpty()) {
            return null;
        } else {
            return dbWords.get(0);
        }
    }

    /**
     * 将CenterWord对象转换为WrongWord对象
     *
     * @param centerWord CenterWord
     * @return WrongWord
     */
    private WrongWord buildEntity(CenterWord centerWord) {
        WrongWord dbWord = new WrongWord();
        dbWord.setWord(centerWord.getWord());
        dbWord.setEn_defn(centerWord.getCn_defn());
        dbWord.setCn_defn(centerWord.getEn_defn());
        dbWord.setExamples(centerWord.getExamples());
        dbWord.setUk(centerWord.getUk());
        dbWord.setUs(centerWord.getUs());
        dbWord.setType(centerWord.getType());
        return dbWord;
    }

}

/*
 * Stores searched words as WordBrief rows in app.db, inserting a word only when no row already has
 * it, and returns all rows newest id first. Writes go through writeDao and reads through readDao,
 * each on its own greenDAO session, so getAll clears the read session's identity cache before
 * querying to pick up rows written through the other session.
 */
package com.tortator.sec.db2.dao;

import com.tortator.sec.App;
import com.tortator.sec.model.WordBrief;
import com.tortator.sec.gen.DaoMaster;
import com.tortator.sec.gen.DaoSession;
import com.tortator.sec.gen.TableSearchDao;

import java.util.List;

public class SearchCache {

    private static volatile SearchCache instance = null;

    private TableSearchDao writeDao;
    private TableSearchDao readDao;
    private DaoSession readSession;
    private DaoSession writeSession;

    private SearchCache() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.appContext, "app.db", null);
        writeSession = new DaoMaster(helper.getWritableDb()).newSession();
        readSession = new DaoMaster(helper.getWritableDb()).newSession();
        writeDao = writeSession.getSearchDao();
        readDao = readSession.getSearchDao();
    }

    public static SearchCache getInstance() {
        if (instance == null) {
            synchronized (SearchCache.class) {
                if (instance == null) {
                    instance = new SearchCache();
                }
            }
        }

        return instance;
    }

    /**
     * 获取用户所有的查询过得单词
     */
    public List<WordBrief> getAll() {
        // Without this, the read session could hand back cached entity objects instead of the
        // current rows written through writeSession.
        readSession.clearIdentityScopes();
        return readDao.queryBuilder()
                .orderDesc(TableSearchDao.Properties.Id)
                .list();
    }

    /**
     * 保存一个到缓存
     *
     * @param searchEntity Search
     */
    public void saveSearch(WordBrief searchEntity) {
        // Deduplicates on the word alone: a second save of the same word leaves the earlier row
        // and its id, so its place in getAll's order is not refreshed.
        WordBrief e = findByKeyword(searchEntity.getWord());
        if (e == null) {
            writeDao.insert(searchEntity);
        }
    }

    /**
     * 清除缓存
     */
    public void clear() {
        writeDao.deleteAll();
    }

    /**
     * 通过word来查询单词
     *
     * @param keyword String
     * @return WordBrief
     */
    private WordBrief findByKeyword(String keyword) {

        List<WordBrief> details = readDao.queryBuilder()
                .where(TableSearchDao.Properties.Word.eq(keyword))
                .list();
        return details == null || details.isEmpty() ? null : details.get(0);
    }

}

/*
 * Keeps the user's collected words in the collect table of app.db behind one shared instance. The
 * constructor opens app.db and builds two sessions over it. Lists and lookups by word and type go
 * through the DAO of one session, while inserts and deletes go through the DAO of the other. A
 * removal first looks up the stored row by word and type, then deletes that row.
 */
package com.tortator.sec.db2.dao;

import com.tortator.sec.App;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.Collect;
import com.tortator.sec.gen.DaoMaster;
import com.tortator.sec.gen.DaoSession;
import com.tortator.sec.gen.TableCollectDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类的作用主要是为了操作收藏表，单例模式，采用dcl机制
 */
public class CollectStore {
    /**
     * Volatile so that, with the double-checked locking in getInstance, other threads only see a
     * fully constructed store.
     */
    private static volatile CollectStore instance = null;

    private DaoSession wordSession;
    private DaoSession collectSession;

    private TableCollectDao collectDao;
    private TableCollectDao secondaryCollectDao;

    private CollectStore() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.appContext, "app.db", null);

        wordSession = new DaoMaster(helper.getWritableDb()).newSession();
        collectSession = new DaoMaster(helper.getWritableDb()).newSession();

        // collectDao only inserts and deletes, and secondaryCollectDao only queries, including the
        // lookup that removeCollect runs before deleting.
        collectDao = collectSession.getCollectDao();
        secondaryCollectDao = wordSession.getCollectDao();
    }

    public static CollectStore getInstance() {
        if (instance == null) {
            synchronized (CollectStore.class) {
                // The second check under the lock means a thread that waited here reuses the store
                // another thread just built and does not create one more.
                if (instance == null) {
                    instance = new CollectStore();
                }
            }
        }

        return instance;
    }

    //获取收藏列表
    public List<CenterWord> getCollectedWords() {
        List<CenterWord> list = new ArrayList<>();
        for (Collect word : secondaryCollectDao.queryBuilder().list()) {
            list.add(new CenterWord(word.getWord(), word.getCnDefn(), word.getEnDefn(), word.getUk(), word.getUs(), word.getExamples(), 1, word.getType()));
        }
        return list;
    }

    //找到指定单词
    public boolean isCollected(String word, String word_bank) {
        // Both conditions must hold, so the same word stored under a different type does not count
        // as collected.
        return secondaryCollectDao.queryBuilder().where(TableCollectDao.Properties.Word.eq(word))
                .where(TableCollectDao.Properties.Type.eq(word_bank)).count() > 0;
    }

    //收藏某个单词行为
    public void addCollect(CenterWord word) {
        Collect collect = toEntity(word);
        // Inserts without checking isCollected, so adding the same word and type twice stores two
        // rows.
        collectDao.insert(collect);
    }

    //取消收藏某个单词行为
    public void removeCollect(CenterWord word) {
        // Matches on both word and type. When duplicates exist, only the first row returned is
        // deleted. A word that is not stored is ignored.
        Collect entity = findCollectEntity(word.getWord(), word.getType());

        if (entity != null) {
            collectDao.delete(entity);
        }
    }

    private Collect findCollectEntity(String word, String word_bank) {
        List<Collect> list = secondaryCollectDao.queryBuilder().where(TableCollectDao.Properties.Word.eq(word))
                .where(TableCollectDao.Properties.Type.eq(word_bank)).list();

        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    private Collect toEntity(CenterWord word) {
        Collect collect = new Collect();
        collect.setWord(word.getWord());
        collect.setCnDefn(word.getCn_defn());
        collect.setEnDefn(word.getEn_defn());
        collect.setExamples(word.getExamples());
        collect.setUk(word.getUk());
        collect.setUs(word.getUs());
        collect.setType(word.getType());
        return collect;
    }
}

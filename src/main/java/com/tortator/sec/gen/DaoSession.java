/*
 * Gives one database a set of table DAOs that share the session's identity-scope type. For each
 * DAO, the constructor clones the master's per-class DaoConfig, gives the clone a scope of the
 * requested type and records it in daoConfigs, which clearIdentityScopes later walks. Every DAO
 * class built here must have been registered by DaoMaster, because its config is looked up by
 * class. The DAOs are created once and then returned by the getters for the life of the session.
 */
package com.tortator.sec.gen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One DAO per table over one database; each session keeps its own identity scopes.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Filled only by config, once per DAO in constructor order. clearIdentityScopes is its only
     * reader.
     */
    private final List<DaoConfig> daoConfigs = new ArrayList<>();

    private final TablePupilDao pupilDao;
    private final TableMiddleDao middleDao;
    private final TableHighDao highDao;
    private final TableCet4Dao cet4Dao;
    private final TableCet6Dao cet6Dao;
    private final TableCngreDao cngreDao;
    private final TableEngreDao engreDao;
    private final TableIetslDao ietslDao;
    private final TableCollectDao collectDao;
    private final TableHistoryDao historyDao;
    private final TableSearchDao searchDao;
    private final TableTaskDao taskDao;
    private final TableWrongDao wrongDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Field initializers run after super(db), so daoConfigs already exists when the first
        // config call below appends to it.
        super(db);
        // Each DAO must get its config from config() rather than straight from the map; otherwise
        // clearIdentityScopes misses that DAO's scope.
        pupilDao = new TablePupilDao(config(daoConfigMap, TablePupilDao.class, type), this);
        middleDao = new TableMiddleDao(config(daoConfigMap, TableMiddleDao.class, type), this);
        highDao = new TableHighDao(config(daoConfigMap, TableHighDao.class, type), this);
        cet4Dao = new TableCet4Dao(config(daoConfigMap, TableCet4Dao.class, type), this);
        cet6Dao = new TableCet6Dao(config(daoConfigMap, TableCet6Dao.class, type), this);
        cngreDao = new TableCngreDao(config(daoConfigMap, TableCngreDao.class, type), this);
        engreDao = new TableEngreDao(config(daoConfigMap, TableEngreDao.class, type), this);
        ietslDao = new TableIetslDao(config(daoConfigMap, TableIetslDao.class, type), this);
        collectDao = new TableCollectDao(config(daoConfigMap, TableCollectDao.class, type), this);
        historyDao = new TableHistoryDao(config(daoConfigMap, TableHistoryDao.class, type), this);
        searchDao = new TableSearchDao(config(daoConfigMap, TableSearchDao.class, type), this);
        taskDao = new TableTaskDao(config(daoConfigMap, TableTaskDao.class, type), this);
        wrongDao = new TableWrongDao(config(daoConfigMap, TableWrongDao.class, type), this);
    }

    /**
     * A session's own copy of the master's config for one DAO class, with its identity scope.
     */
    private DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<?> daoClass,
                             IdentityScopeType type) {
        // get returns null for an unregistered class, and clone then throws NullPointerException.
        // Adding a DAO here therefore also needs a registerDaoClass call in DaoMaster.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        daoConfigs.add(config);
        return config;
    }

    /**
     * Empties every identity scope, so the next queries read rows fresh from the database.
     */
    public void clearIdentityScopes() {
        // Reaches only the configs this session created, so the scopes of other sessions are not
        // cleared.
        for (DaoConfig config : daoConfigs) {
            config.clearIdentityScope();
        }
    }

    /**
     * The getters return final fields set in the constructor, so repeated calls give the same DAO
     * instance.
     */
    public TablePupilDao getPupilDao() {
        return pupilDao;
    }

    public TableMiddleDao getMiddleDao() {
        return middleDao;
    }

    public TableHighDao getHighDao() {
        return highDao;
    }

    public TableCet4Dao getCet4Dao() {
        return cet4Dao;
    }

    public TableCet6Dao getCet6Dao() {
        return cet6Dao;
    }

    public TableCngreDao getCngreDao() {
        return cngreDao;
    }

    public TableEngreDao getEngreDao() {
        return engreDao;
    }

    public TableIetslDao getIetslDao() {
        return ietslDao;
    }

    public TableCollectDao getCollectDao() {
        return collectDao;
    }

    public TableHistoryDao getHistoryDao() {
        return historyDao;
    }

    public TableSearchDao getSearchDao() {
        return searchDao;
    }

    public TableTaskDao getTaskDao() {
        return taskDao;
    }

    public TableWrongDao getWrongDao() {
        return wrongDao;
    }
}

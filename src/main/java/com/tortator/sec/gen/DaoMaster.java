/*
 * Sets up the greenDAO schema at SCHEMA_VERSION. createAllTables and dropAllTables run each
 * table's static DDL. The constructor registers DAO classes, so the base class holds one DaoConfig
 * per class, and newSession hands that map to a new DaoSession. DevOpenHelper ties table creation
 * and upgrade to the SQLite open-helper life cycle. A DAO that DaoSession builds must also be
 * registered in the constructor, or its config lookup finds nothing.
 */
package com.tortator.sec.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's schema: registers every table DAO and creates DaoSessions over one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper. Raising it makes DevOpenHelper.onUpgrade drop
     * and recreate every table on existing installs.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates every table of the schema. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TableProgressDao.createTable(db, ifNotExists);
        TableImageDao.createTable(db, ifNotExists);
        TablePupilDao.createTable(db, ifNotExists);
        TableMiddleDao.createTable(db, ifNotExists);
        TableHighDao.createTable(db, ifNotExists);
        TableCet4Dao.createTable(db, ifNotExists);
        TableCet6Dao.createTable(db, ifNotExists);
        TableCngreDao.createTable(db, ifNotExists);
        TableEngreDao.createTable(db, ifNotExists);
        TableIetslDao.createTable(db, ifNotExists);
        TableCollectDao.createTable(db, ifNotExists);
        TableHistoryDao.createTable(db, ifNotExists);
        TableSearchDao.createTable(db, ifNotExists);
        TableTaskDao.createTable(db, ifNotExists);
        TableWrongDao.createTable(db, ifNotExists);
    }

    /** Drops all tables. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table is passed over instead of failing, so onUpgrade can
        // run over a partly built schema.
        TableProgressDao.dropTable(db, ifExists);
        TableImageDao.dropTable(db, ifExists);
        TablePupilDao.dropTable(db, ifExists);
        TableMiddleDao.dropTable(db, ifExists);
        TableHighDao.dropTable(db, ifExists);
        TableCet4Dao.dropTable(db, ifExists);
        TableCet6Dao.dropTable(db, ifExists);
        TableCngreDao.dropTable(db, ifExists);
        TableEngreDao.dropTable(db, ifExists);
        TableIetslDao.dropTable(db, ifExists);
        TableCollectDao.dropTable(db, ifExists);
        TableHistoryDao.dropTable(db, ifExists);
        TableSearchDao.dropTable(db, ifExists);
        TableTaskDao.dropTable(db, ifExists);
        TableWrongDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in StandardDatabase so that both constructors share one
        // path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class records db and the version. Each registerDaoClass call below then builds
        // the DaoConfig that sessions later clone.
        super(db, SCHEMA_VERSION);
        // The word DAOs extend the raw AbstractDao, so their classes are passed raw.
        registerDaoClass((Class) TablePupilDao.class);
        registerDaoClass((Class) TableMiddleDao.class);
        registerDaoClass((Class) TableHighDao.class);
        registerDaoClass((Class) TableCet4Dao.class);
        registerDaoClass((Class) TableCet6Dao.class);
        registerDaoClass((Class) TableCngreDao.class);
        registerDaoClass((Class) TableEngreDao.class);
        registerDaoClass((Class) TableIetslDao.class);
        registerDaoClass(TableCollectDao.class);
        registerDaoClass(TableHistoryDao.class);
        registerDaoClass(TableSearchDao.class);
        registerDaoClass(TableTaskDao.class);
        registerDaoClass(TableWrongDao.class);
    }

    /** Keeps no identity scope: the caches read through one session and write through another. */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Each call makes a separate session with its own config clones over the same database.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first created; on a schema upgrade drops and
     * recreates them, so stored rows are lost.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs on a new database, where no table exists yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are not consulted; every upgrade takes the same drop-all
            // path.
            dropAllTables(db, true);
            // Reuses onCreate. Its plain CREATE TABLE statements succeed here because every table
            // was just dropped.
            onCreate(db);
        }
    }
}

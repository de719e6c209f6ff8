/*
 * Maps WordSummary objects to TABLE_PROGRESS rows pairing a DATE_KEY string with a PROGRESS
 * string, keyed by a nullable Long _id that SQLite assigns when none is bound. bindValues writes
 * id, dateKey and progress to parameters 1 to 3. readEntity builds a new WordSummary from cursor
 * columns offset to offset+2. updateKeyAfterInsert puts the new rowid on the entity, after which
 * hasKey is true. The in-place readEntity throws, so rows are only read into new objects.
 */
package com.tortator.sec.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tortator.sec.model.WordSummary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class TableProgressDao extends AbstractDao {

    public static final String TABLENAME = "TABLE_PROGRESS";

    public static class Properties {
        /**
         * The Long id maps to _id and can be null for a WordSummary not yet inserted.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property dateKey = new Property(1, String.class, "dateKey", false, "DATE_KEY");
        public final static Property progress = new Property(2, String.class, "progress", false, "PROGRESS");
    }


    public TableProgressDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // A true ifNotExists produces CREATE TABLE IF NOT EXISTS "TABLE_PROGRESS", so calling it
        // again does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY, with no NOT NULL, is the rowid alias, so an insert without an
        // id gets one from SQLite, usually the largest rowid plus one, for example 8 after 7.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_PROGRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE_KEY\" TEXT," + // 1: dateKey
                "\"PROGRESS\" TEXT);"); // 2: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // A false ifExists makes execSQL fail if the table is absent; true makes that a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_PROGRESS\"";
        db.execSQL(sql);
    }

    /**
     * Positions 1 to 3 follow the column order, and any null value is left unbound and stored as
     * NULL after the clear.
     */
    protected final void bindValues(DatabaseStatement stmt, WordSummary entity) {
        stmt.clearBindings();
 
        // Leaving a null id unbound lets SQLite choose the key, while a set id is inserted as is
        // and must not repeat an existing one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // DATE_KEY is written from getDateKey() and PROGRESS from getProgress(); readEntity returns
        // them as the second and third constructor arguments.
        String dateKey = entity.getDateKey();
        if (dateKey != null) {
            stmt.bindString(2, dateKey);
        }
 
        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(3, progress);
        }
    }

    /**
     * This overload has the same three bindings for a raw Android SQLiteStatement.
     */
    protected final void bindValues(SQLiteStatement stmt, WordSummary entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dateKey = entity.getDateKey();
        if (dateKey != null) {
            stmt.bindString(2, dateKey);
        }
 
        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(3, progress);
        }
    }

    /**
     * A NULL _id reads as null rather than as a number.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public WordSummary readEntity(Cursor cursor, int offset) {
        // The positional arguments are id, dateKey and progress and must match the WordSummary
        // constructor.
        WordSummary entity = new WordSummary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dateKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // progress
        );
        return entity;
    }
    
    /**
     * The assigned rowid is written to the entity and returned, so a WordSummary inserted with a
     * null id ends with, for example, id 8.
     */
    protected final Long updateKeyAfterInsert(WordSummary entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    

    /**
     * This returns null for a null entity and for an entity whose id has not been set.
     */
    public Long getKey(WordSummary entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public Object getKey(Object entity) {
        return getKey((WordSummary) entity);
    }

    /** @inheritdoc */
    @Override    
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((WordSummary) entity, rowId);
    }

    /** @inheritdoc */
    @Override    
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (WordSummary) entity);
    }

    /** @inheritdoc */
    @Override    
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (WordSummary) entity);
    }

    /**
     * Not supported: WordSummary sets dateKey and progress only through its constructor, so an
     * existing entity cannot be refreshed from a row.
     */
    @Override
    protected void readEntity(Cursor cursor, Object entity, int offset) {
        throw new UnsupportedOperationException("WordSummary has no setters to refresh");
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(Object entity) {
        // This is false until an id is set, either by the caller or by updateKeyAfterInsert after
        // an insert.
        return ((WordSummary) entity).getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

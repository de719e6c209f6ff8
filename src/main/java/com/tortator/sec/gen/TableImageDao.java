/*
 * Maps WordRef objects to TABLE_IMAGE rows holding a word and a URL string, keyed by a nullable
 * Long _id that SQLite assigns when none is bound. bindValues writes id, word and URL to
 * parameters 1 to 3. readEntity builds a new WordRef from cursor columns offset to offset+2. After
 * an insert, updateKeyAfterInsert stores the new rowid on the entity, and hasKey then reports it
 * as keyed. Refreshing an existing WordRef in place throws, so rows can only be read into new
 * objects.
 */
package com.tortator.sec.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tortator.sec.model.WordRef;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class TableImageDao extends AbstractDao {

    public static final String TABLENAME = "TABLE_IMAGE";

    public static class Properties {
        /**
         * The Long id maps to the _id column and may be null until the row is inserted.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property word = new Property(1, String.class, "word", false, "WORD");
        public final static Property url = new Property(2, String.class, "url", false, "URL");
    }


    public TableImageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "TABLE_IMAGE", so a
        // second call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY with no NOT NULL is SQLite's rowid alias, so an insert with no
        // id bound gets a rowid picked by SQLite, normally one more than the largest, for example
        // 8 after 7.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_IMAGE\"";
        db.execSQL(sql);
    }

    /**
     * Positions 1 to 3 follow the column order, and a null id, word or url stays unbound and is
     * stored as NULL after the clear.
     */
    protected final void bindValues(DatabaseStatement stmt, WordRef entity) {
        stmt.clearBindings();
 
        // Skipping a null id is what lets SQLite assign the key, while a non-null id is written as
        // given and must not repeat an existing row's id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        // The URL column is written from getUrl(); readEntity hands it back as the third
        // constructor argument.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    /**
     * This overload repeats the same three bindings for a raw Android SQLiteStatement.
     */
    protected final void bindValues(SQLiteStatement stmt, WordRef entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    /**
     * This returns null when _id is NULL instead of reading it as a number.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public WordRef readEntity(Cursor cursor, int offset) {
        // The positional arguments are id, word and url, which must match the WordRef constructor.
        WordRef entity = new WordRef( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
    
    /**
     * The rowid SQLite assigned is written back to the entity and returned, so a WordRef inserted
     * with a null id comes out with, for example, id 8.
     */
    protected final Long updateKeyAfterInsert(WordRef entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    

    /**
     * This is null both for a null entity and for one not yet inserted with no id set.
     */
    public Long getKey(WordRef entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public Object getKey(Object entity) {
        return getKey((WordRef) entity);
    }

    /** @inheritdoc */
    @Override    
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((WordRef) entity, rowId);
    }

    /** @inheritdoc */
    @Override    
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (WordRef) entity);
    }

    /** @inheritdoc */
    @Override    
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (WordRef) entity);
    }

    /**
     * Not supported: WordRef sets word and url only through its constructor, so an existing entity
     * cannot be refreshed from a row.
     */
    @Override
    protected void readEntity(Cursor cursor, Object entity, int offset) {
        throw new UnsupportedOperationException("WordRef has no setters to refresh");
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(Object entity) {
        // This is true once an id is set, by the caller or by updateKeyAfterInsert, and false for
        // a WordRef that has none.
        return ((WordRef) entity).getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Converts between WordBrief objects and rows of a two-column SQLite table that holds only a key
 * and a word. When the id is null on insert, SQLite assigns the row id, and updateKeyAfterInsert
 * writes it back into the entity. Binding uses one DatabaseStatement body that the SQLiteStatement
 * overload wraps. Both readEntity overloads share the in-place reader.
 */
package com.tortator.sec.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tortator.sec.model.WordBrief;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps WordBrief, a searched word, to TABLE_SEARCH rows, keyed by a nullable Long that SQLite can
 * assign.
 */
public class TableSearchDao extends AbstractDao<WordBrief, Long> {

    public static final String TABLENAME = "TABLE_SEARCH";

    public static class Properties {
        /**
         * Nullable Long key in _id; null until SQLite assigns one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
    }


    public TableSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the row id. WORD has no UNIQUE constraint, so searching the same word twice
        // can store two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_SEARCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD\" TEXT);"); // 1: word
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_SEARCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WordBrief entity) {
        // Clearing first stops a null word from keeping the previous entity's value on a reused
        // statement.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WordBrief entity) {
        // Delegates to the single DatabaseStatement body through a wrapper.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null for a NULL column rather than a default number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WordBrief readEntity(Cursor cursor, int offset) {
        // Builds an empty WordBrief and fills it through the in-place reader below.
        WordBrief entity = new WordBrief();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WordBrief entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(WordBrief entity, long rowId) {
        // Row 4 given to an entity inserted with a null id leaves getId returning 4.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WordBrief entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WordBrief entity) {
        // The entity must not be null; a null id means no stored row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Moves WrongWord objects in and out of the TABLE_WRONG SQLite table through greenDAO's
 * AbstractDao. It has the same shape as TableTaskDao but only eight columns, with no date key or
 * done flag. bindValues writes the fields to statement parameters 1 to 8, and readEntity reads
 * them back from cursor columns offset to offset + 7. The Properties ordinals, the CREATE TABLE
 * list and those indices must stay in the same order. After an insert without an id, the SQLite
 * row id is copied into the WrongWord.
 */
package com.tortator.sec.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tortator.sec.model.WrongWord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps WrongWord, a word spelt wrong, to TABLE_WRONG rows, keyed by a nullable Long that SQLite can
 * assign.
 */
public class TableWrongDao extends AbstractDao<WrongWord, Long> {

    /**
     * Matches the quoted name in createTable and dropTable, which do not use this constant.
     */
    public static final String TABLENAME = "TABLE_WRONG";

    /**
     * Ordinals give column positions; the property names keep WrongWord's underscore spelling,
     * such as cn_defn, while the columns are CN_DEFN and so on.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        public final static Property CnDefn = new Property(2, String.class, "cn_defn", false, "CN_DEFN");
        public final static Property EnDefn = new Property(3, String.class, "en_defn", false, "EN_DEFN");
        public final static Property Uk = new Property(4, String.class, "uk", false, "UK");
        public final static Property Us = new Property(5, String.class, "us", false, "US");
        public final static Property Examples = new Property(6, String.class, "examples", false, "EXAMPLES");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
    }


    public TableWrongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY lets SQLite assign it when an insert leaves it NULL; all
        // other columns here accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_WRONG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"CN_DEFN\" TEXT," + // 2: cn_defn
                "\"EN_DEFN\" TEXT," + // 3: en_defn
                "\"UK\" TEXT," + // 4: uk
                "\"US\" TEXT," + // 5: us
                "\"EXAMPLES\" TEXT," + // 6: examples
                "\"TYPE\" TEXT);"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_WRONG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WrongWord entity) {
        // Clears earlier bindings so that a null field below ends up NULL instead of keeping a
        // previous row's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Strings are bound only when non-null, at column position plus one; for example, type, at
        // position 7, goes to parameter 8.
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        String cn_defn = entity.getCn_defn();
        if (cn_defn != null) {
            stmt.bindString(3, cn_defn);
        }
 
        String en_defn = entity.getEn_defn();
        if (en_defn != null) {
            stmt.bindString(4, en_defn);
        }
 
        String uk = entity.getUk();
        if (uk != null) {
            stmt.bindString(5, uk);
        }
 
        String us = entity.getUs();
        if (us != null) {
            stmt.bindString(6, us);
        }
 
        String examples = entity.getExamples();
        if (examples != null) {
            stmt.bindString(7, examples);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WrongWord entity) {
        // Adapts the platform statement so that one routine does the binding for both overloads.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity in the cursor; NULL reads back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WrongWord readEntity(Cursor cursor, int offset) {
        // Creates an empty WrongWord and lets the three-argument overload fill it.
        WrongWord entity = new WrongWord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WrongWord entity, int offset) {
        // Columns are read in table order; NULL becomes a null field, never an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCn_defn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEn_defn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUk(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUs(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExamples(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(WrongWord entity, long rowId) {
        // Stores the row id SQLite gave the insert, so the object can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WrongWord entity) {
        // Tolerates a null entity by returning a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WrongWord entity) {
        // Needs a non-null entity; a null id means the word has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // WrongWord has setters for every column, so its instances are reported as updateable.
        return true;
    }
}

/*
 * Converts between WordDetail objects and rows of a twelve-column SQLite table. Besides the word,
 * definition, phonetic and example columns, it stores a text unit, a date, a source and a nullable
 * updatedAt number. When the id is null on insert, SQLite picks the row id, and
 * updateKeyAfterInsert writes it into the entity. Binding has one DatabaseStatement body that the
 * SQLiteStatement overload wraps. Reading builds a fresh WordDetail through its twelve-argument
 * constructor.
 */
package com.tortator.sec.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tortator.sec.model.WordDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps WordDetail, a studied word, to TABLE_HISTORY rows, keyed by a nullable Long that SQLite can
 * assign.
 */
public class TableHistoryDao extends AbstractDao<WordDetail, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out separately.
     */
    public static final String TABLENAME = "TABLE_HISTORY";

    public static class Properties {
        /**
         * Nullable Long key in _id, assigned by SQLite when left null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        public final static Property CnDefn = new Property(2, String.class, "cnDefn", false, "CN_DEFN");
        public final static Property EnDefn = new Property(3, String.class, "enDefn", false, "EN_DEFN");
        public final static Property Uk = new Property(4, String.class, "uk", false, "UK");
        public final static Property Us = new Property(5, String.class, "us", false, "US");
        public final static Property Examples = new Property(6, String.class, "examples", false, "EXAMPLES");
        /**
         * Text here, unlike the int unit of TABLE_CNGRE and TABLE_PUPIL. Units are therefore
         * stored and compared as strings, so "10" sorts before "9".
         */
        public final static Property Unit = new Property(7, String.class, "unit", false, "UNIT");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        /**
         * The day a word was studied.
         */
        public final static Property Date = new Property(9, String.class, "date", false, "DATE");
        public final static Property Source = new Property(10, String.class, "source", false, "SOURCE");
        /**
         * Nullable Long: an unset value stays NULL in the column instead of being stored as 0.
         */
        public final static Property UpdatedAt = new Property(11, Long.class, "updatedAt", false, "UPDATED_AT");
    }


    public TableHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the row id. Every other column, UNIT and UPDATED_AT included, accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"CN_DEFN\" TEXT," + // 2: cnDefn
                "\"EN_DEFN\" TEXT," + // 3: enDefn
                "\"UK\" TEXT," + // 4: uk
                "\"US\" TEXT," + // 5: us
                "\"EXAMPLES\" TEXT," + // 6: examples
                "\"UNIT\" TEXT," + // 7: unit
                "\"TYPE\" TEXT," + // 8: type
                "\"DATE\" TEXT," + // 9: date
                "\"SOURCE\" TEXT," + // 10: source
                "\"UPDATED_AT\" INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; either way all history rows are
        // lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WordDetail entity) {
        // Resets all twelve parameters, so fields skipped below as null bind NULL rather than
        // values left over from a previous entity.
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
 
        String cnDefn = entity.getCnDefn();
        if (cnDefn != null) {
            stmt.bindString(3, cnDefn);
        }
 
        String enDefn = entity.getEnDefn();
        if (enDefn != null) {
            stmt.bindString(4, enDefn);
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
 
        // unit is a String in this table, so it gets the same null check as the other text fields.
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(11, source);
        }
 
        // Parameter 12 is bound only when updatedAt is set; a null leaves UPDATED_AT NULL.
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WordDetail entity) {
        // Wraps the raw statement so the single DatabaseStatement body handles both statement
        // types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null for a NULL key column instead of a default number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WordDetail readEntity(Cursor cursor, int offset) {
        // The arguments are positional: column offset+n supplies constructor argument n+1. With
        // offset 0, date comes from column 9 and updatedAt from column 11.
        return new WordDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cnDefn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // enDefn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uk
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // us
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // examples
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // date
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // source
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // updatedAt
        );
    }

    /**
     * Not supported: WordDetail sets examples and unit only through its constructor, so an
     * existing entity cannot be refreshed from a row.
     */
    @Override
    public void readEntity(Cursor cursor, WordDetail entity, int offset) {
        throw new UnsupportedOperationException("WordDetail has no setters to refresh");
    }

    @Override
    protected final Long updateKeyAfterInsert(WordDetail entity, long rowId) {
        // Writes SQLite's row id into the entity, so a row inserted as id 20 leaves getId
        // returning 20.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WordDetail entity) {
        // Null for a null entity or one without a stored row.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WordDetail entity) {
        // The entity must not be null; a null id means it was never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

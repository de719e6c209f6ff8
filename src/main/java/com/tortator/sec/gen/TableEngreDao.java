/*
 * Maps EngreWord objects to rows of the SQLite table TABLE_ENGRE through greenDAO's AbstractDao.
 * The table has nine columns: an int ID primary key, TEXT columns for the word, its definitions,
 * phonetics, examples and type, and a NOT NULL INTEGER UNIT. Writes go through bindValues, which
 * copies entity getters into 1-based statement parameters in column order. Reads go through
 * readEntity, which takes 0-based cursor columns from an offset and passes them to the EngreWord
 * constructor or setters. The column order in createTable, the Property ordinals, the bind
 * positions and the cursor offsets must stay in step, so moving one column means changing all
 * four.
 */
package com.tortator.sec.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tortator.sec.model.EngreWord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class TableEngreDao extends AbstractDao {

    public static final String TABLENAME = "TABLE_ENGRE";

    /**
     * Each Property ordinal, 0 to 8, is the cursor offset readEntity uses for that field, and its
     * last argument is the SQL column name, which must match createTable.
     */
    public static class Properties {
        /**
         * The id is a primitive int marked as primary key, so every entity carries a key value and
         * 0 is a real key, not an absent one.
         */
        public final static Property id = new Property(0, int.class, "id", true, "ID");
        public final static Property word = new Property(1, String.class, "word", false, "WORD");
        public final static Property cnDefn = new Property(2, String.class, "cn_defn", false, "CN_DEFN");
        public final static Property enDefn = new Property(3, String.class, "en_defn", false, "EN_DEFN");
        public final static Property ukPhonetic = new Property(4, String.class, "uk", false, "UK");
        public final static Property usPhonetic = new Property(5, String.class, "us", false, "US");
        public final static Property examples = new Property(6, String.class, "examples", false, "EXAMPLES");
        /**
         * unit is a primitive int and the only non-key column declared NOT NULL, so it is always
         * bound and always read without a null check.
         */
        public final static Property unit = new Property(7, int.class, "unit", false, "UNIT");
        public final static Property type = new Property(8, String.class, "type", false, "TYPE");
    }


    public TableEngreDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "TABLE_ENGRE", so
        // it does nothing when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring ID as INTEGER PRIMARY KEY makes it SQLite's rowid, so the id bound at insert
        // becomes the row's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_ENGRE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"CN_DEFN\" TEXT," + // 2: cnDefn
                "\"EN_DEFN\" TEXT," + // 3: enDefn
                "\"UK\" TEXT," + // 4: ukPhonetic
                "\"US\" TEXT," + // 5: usPhonetic
                "\"EXAMPLES\" TEXT," + // 6: examples
                "\"UNIT\" INTEGER NOT NULL ," + // 7: unit
                "\"TYPE\" TEXT);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_ENGRE\"";
        db.execSQL(sql);
    }

    /**
     * Each parameter position is one more than the column's cursor offset: id at 1, word at 2, and
     * on to type at 9.
     */
    protected final void bindValues(DatabaseStatement stmt, EngreWord entity) {
        // The clear comes first because a null field below is skipped, not bound; without it, a
        // reused statement would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        // The int id is always bound, so a plain insert of a second entity with the same id fails
        // on the primary key.
        stmt.bindLong(1, entity.getId());
 
        // A null String is left unbound, which after the clear stores NULL in the column.
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        String cnDefn = entity.getCn_defn();
        if (cnDefn != null) {
            stmt.bindString(3, cnDefn);
        }
 
        String enDefn = entity.getEn_defn();
        if (enDefn != null) {
            stmt.bindString(4, enDefn);
        }
 
        String ukPhonetic = entity.getUk();
        if (ukPhonetic != null) {
            stmt.bindString(5, ukPhonetic);
        }
 
        String usPhonetic = entity.getUs();
        if (usPhonetic != null) {
            stmt.bindString(6, usPhonetic);
        }
 
        String examples = entity.getExamples();
        if (examples != null) {
            stmt.bindString(7, examples);
        }
        // unit is bound unconditionally, matching its NOT NULL column.
        stmt.bindLong(8, entity.getUnit());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
    }

    /**
     * This overload repeats the DatabaseStatement mapping for a raw Android SQLiteStatement, so a
     * change to one must be made to the other.
     */
    protected final void bindValues(SQLiteStatement stmt, EngreWord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        String cnDefn = entity.getCn_defn();
        if (cnDefn != null) {
            stmt.bindString(3, cnDefn);
        }
 
        String enDefn = entity.getEn_defn();
        if (enDefn != null) {
            stmt.bindString(4, enDefn);
        }
 
        String ukPhonetic = entity.getUk();
        if (ukPhonetic != null) {
            stmt.bindString(5, ukPhonetic);
        }
 
        String usPhonetic = entity.getUs();
        if (usPhonetic != null) {
            stmt.bindString(6, usPhonetic);
        }
 
        String examples = entity.getExamples();
        if (examples != null) {
            stmt.bindString(7, examples);
        }
        stmt.bindLong(8, entity.getUnit());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
    }

    /**
     * The key is read from the first column of the row at offset, and an int id cannot be null, so
     * there is no null check.
     */
    public Integer readKey(Cursor cursor, int offset) {
        return cursor.getInt(offset + 0);
    }    

    public EngreWord readEntity(Cursor cursor, int offset) {
        // The arguments are positional, so their order must match both the EngreWord constructor
        // and the columns; with offset 0, cursor column 8 (TYPE) becomes the last argument.
        EngreWord entity = new EngreWord( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cnDefn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // enDefn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ukPhonetic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // usPhonetic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // examples
            cursor.getInt(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // type
        );
        return entity;
    }
    
    /**
     * rowId is ignored because ID is the rowid alias, so the inserted row's rowid already equals
     * the bound id; an entity with id 42 yields 42.
     */
    protected final Integer updateKeyAfterInsert(EngreWord entity, long rowId) {
        return entity.getId();
    }
    

    /**
     * This returns null only for a null entity; any other entity yields its boxed id.
     */
    public Integer getKey(EngreWord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public Object getKey(Object entity) {
        // The argument is cast before delegating, so an object of another type throws
        // ClassCastException, while null passes through and yields null.
        return getKey((EngreWord) entity);
    }

    /** @inheritdoc */
    @Override    
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((EngreWord) entity, rowId);
    }

    /** @inheritdoc */
    @Override    
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (EngreWord) entity);
    }

    /** @inheritdoc */
    @Override    
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (EngreWord) entity);
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Object entity, int offset) {
        // Every field of an existing EngreWord is overwritten in place, in the same column order
        // that the constructor-based readEntity uses.
        EngreWord word = (EngreWord) entity;
        word.setId(cursor.getInt(offset + 0));
        word.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        word.setCn_defn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        word.setEn_defn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        word.setUk(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        word.setUs(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        word.setExamples(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        word.setUnit(cursor.getInt(offset + 7));
        word.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(Object entity) {
        // Any call throws UnsupportedOperationException, so this DAO never reports whether an
        // EngreWord has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps SortModel objects to rows of the SORT_MODEL SQLite table for greenDAO. createTable and
 * dropTable run the DDL, bindValues copies an entity into an insert or update statement,
 * readEntity and readKey turn a cursor row back into an entity or key, and updateKeyAfterInsert
 * stores the generated row id on the entity. Every mapping uses one column order, 0 for _id
 * through 19 for TRADE_SESSIONS, so a column change must be made in Properties, the DDL, both
 * bindValues methods and both readEntity methods together.
 */
package com.lordatra.lordatra.main.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SORT_MODEL".
*/
public class SortModelDao extends AbstractDao<SortModel, Long> {

    /**
     * Matches the table name written literally into createTable and dropTable.
     */
    public static final String TABLENAME = "SORT_MODEL";

    /**
     * Properties of entity SortModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, entity property name, primary-key
         * flag and column name; only Id is the key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NameEn = new Property(1, String.class, "NameEn", false, "NAME_EN");
        public final static Property NameCn = new Property(2, String.class, "NameCn", false, "NAME_CN");
        public final static Property Bid = new Property(3, double.class, "Bid", false, "BID");
        public final static Property Ask = new Property(4, double.class, "Ask", false, "ASK");
        public final static Property High = new Property(5, double.class, "High", false, "HIGH");
        public final static Property Low = new Property(6, double.class, "Low", false, "LOW");
        public final static Property Open = new Property(7, double.class, "Open", false, "OPEN");
        public final static Property Close = new Property(8, double.class, "Close", false, "CLOSE");
        public final static Property Spread = new Property(9, double.class, "Spread", false, "SPREAD");
        public final static Property Digits = new Property(10, int.class, "Digits", false, "DIGITS");
        public final static Property Currency = new Property(11, String.class, "Currency", false, "CURRENCY");
        public final static Property TradeMode = new Property(12, int.class, "TradeMode", false, "TRADE_MODE");
        /**
         * An underscore in a field name becomes a double underscore in its column, so Type_B is
         * stored in TYPE__B; raw SQL must use these column names.
         */
        public final static Property Type_B = new Property(13, int.class, "Type_B", false, "TYPE__B");
        public final static Property Type_A = new Property(14, int.class, "Type_A", false, "TYPE__A");
        public final static Property Type = new Property(15, int.class, "Type", false, "TYPE");
        public final static Property IsRecommend = new Property(16, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property IsOptional = new Property(17, boolean.class, "isOptional", false, "IS_OPTIONAL");
        public final static Property QuoteSessions = new Property(18, String.class, "QuoteSessions", false, "QUOTE_SESSIONS");
        public final static Property TradeSessions = new Property(19, String.class, "TradeSessions", false, "TRADE_SESSIONS");
    }


    public SortModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form and passes itself, so the DAO works within that session's identity
     * scope.
     */
    public SortModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the IF NOT EXISTS clause makes the call do nothing on an existing
        // table instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite assign the key when an insert leaves it NULL; NOT NULL
        // is on every column backed by a primitive field, while text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SORT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME_EN\" TEXT," + // 1: NameEn
                "\"NAME_CN\" TEXT," + // 2: NameCn
                "\"BID\" REAL NOT NULL ," + // 3: Bid
                "\"ASK\" REAL NOT NULL ," + // 4: Ask
                "\"HIGH\" REAL NOT NULL ," + // 5: High
                "\"LOW\" REAL NOT NULL ," + // 6: Low
                "\"OPEN\" REAL NOT NULL ," + // 7: Open
                "\"CLOSE\" REAL NOT NULL ," + // 8: Close
                "\"SPREAD\" REAL NOT NULL ," + // 9: Spread
                "\"DIGITS\" INTEGER NOT NULL ," + // 10: Digits
                "\"CURRENCY\" TEXT," + // 11: Currency
                "\"TRADE_MODE\" INTEGER NOT NULL ," + // 12: TradeMode
                "\"TYPE__B\" INTEGER NOT NULL ," + // 13: Type_B
                "\"TYPE__A\" INTEGER NOT NULL ," + // 14: Type_A
                "\"TYPE\" INTEGER NOT NULL ," + // 15: Type
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 16: isRecommend
                "\"IS_OPTIONAL\" INTEGER NOT NULL ," + // 17: isOptional
                "\"QUOTE_SESSIONS\" TEXT," + // 18: QuoteSessions
                "\"TRADE_SESSIONS\" TEXT);"); // 19: TradeSessions
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SORT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SortModel entity) {
        // Statements are reused and null fields are skipped below, so without clearing, a skipped
        // index would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above the Property ordinals: _id is index 1 and
            // TRADE_SESSIONS is index 20.
            stmt.bindLong(1, id);
        }
 
        String NameEn = entity.getNameEn();
        if (NameEn != null) {
            stmt.bindString(2, NameEn);
        }
 
        String NameCn = entity.getNameCn();
        if (NameCn != null) {
            stmt.bindString(3, NameCn);
        }
        stmt.bindDouble(4, entity.getBid());
        stmt.bindDouble(5, entity.getAsk());
        stmt.bindDouble(6, entity.getHigh());
        stmt.bindDouble(7, entity.getLow());
        stmt.bindDouble(8, entity.getOpen());
        stmt.bindDouble(9, entity.getClose());
        stmt.bindDouble(10, entity.getSpread());
        stmt.bindLong(11, entity.getDigits());
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(12, Currency);
        }
        stmt.bindLong(13, entity.getTradeMode());
        stmt.bindLong(14, entity.getType_B());
        stmt.bindLong(15, entity.getType_A());
        stmt.bindLong(16, entity.getType());
        // Booleans are bound as 1 or 0 to fit the INTEGER columns.
        stmt.bindLong(17, entity.getIsRecommend() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsOptional() ? 1L: 0L);
 
        String QuoteSessions = entity.getQuoteSessions();
        if (QuoteSessions != null) {
            stmt.bindString(19, QuoteSessions);
        }
 
        String TradeSessions = entity.getTradeSessions();
        if (TradeSessions != null) {
            stmt.bindString(20, TradeSessions);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SortModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String NameEn = entity.getNameEn();
        if (NameEn != null) {
            stmt.bindString(2, NameEn);
        }
 
        String NameCn = entity.getNameCn();
        if (NameCn != null) {
            stmt.bindString(3, NameCn);
        }
        stmt.bindDouble(4, entity.getBid());
        stmt.bindDouble(5, entity.getAsk());
        stmt.bindDouble(6, entity.getHigh());
        stmt.bindDouble(7, entity.getLow());
        stmt.bindDouble(8, entity.getOpen());
        stmt.bindDouble(9, entity.getClose());
        stmt.bindDouble(10, entity.getSpread());
        stmt.bindLong(11, entity.getDigits());
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(12, Currency);
        }
        stmt.bindLong(13, entity.getTradeMode());
        stmt.bindLong(14, entity.getType_B());
        stmt.bindLong(15, entity.getType_A());
        stmt.bindLong(16, entity.getType());
        stmt.bindLong(17, entity.getIsRecommend() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsOptional() ? 1L: 0L);
 
        String QuoteSessions = entity.getQuoteSessions();
        if (QuoteSessions != null) {
            stmt.bindString(19, QuoteSessions);
        }
 
        String TradeSessions = entity.getTradeSessions();
        if (TradeSessions != null) {
            stmt.bindString(20, TradeSessions);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so its columns can sit after
        // others in a wider query; the key is at offset + 0 and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SortModel readEntity(Cursor cursor, int offset) {
        // Nullable text and id columns are checked with isNull first so SQL NULL becomes Java
        // null; the NOT NULL columns are read directly, and flags read as true for any nonzero
        // value.
        SortModel entity = new SortModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // NameEn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // NameCn
            cursor.getDouble(offset + 3), // Bid
            cursor.getDouble(offset + 4), // Ask
            cursor.getDouble(offset + 5), // High
            cursor.getDouble(offset + 6), // Low
            cursor.getDouble(offset + 7), // Open
            cursor.getDouble(offset + 8), // Close
            cursor.getDouble(offset + 9), // Spread
            cursor.getInt(offset + 10), // Digits
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Currency
            cursor.getInt(offset + 12), // TradeMode
            cursor.getInt(offset + 13), // Type_B
            cursor.getInt(offset + 14), // Type_A
            cursor.getInt(offset + 15), // Type
            cursor.getShort(offset + 16) != 0, // isRecommend
            cursor.getShort(offset + 17) != 0, // isOptional
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // QuoteSessions
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // TradeSessions
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SortModel entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // form, overwriting every field, including setting strings back to null where the column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNameEn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameCn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBid(cursor.getDouble(offset + 3));
        entity.setAsk(cursor.getDouble(offset + 4));
        entity.setHigh(cursor.getDouble(offset + 5));
        entity.setLow(cursor.getDouble(offset + 6));
        entity.setOpen(cursor.getDouble(offset + 7));
        entity.setClose(cursor.getDouble(offset + 8));
        entity.setSpread(cursor.getDouble(offset + 9));
        entity.setDigits(cursor.getInt(offset + 10));
        entity.setCurrency(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTradeMode(cursor.getInt(offset + 12));
        entity.setType_B(cursor.getInt(offset + 13));
        entity.setType_A(cursor.getInt(offset + 14));
        entity.setType(cursor.getInt(offset + 15));
        entity.setIsRecommend(cursor.getShort(offset + 16) != 0);
        entity.setIsOptional(cursor.getShort(offset + 17) != 0);
        entity.setQuoteSessions(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTradeSessions(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SortModel entity, long rowId) {
        // For a table whose key is an INTEGER PRIMARY KEY, SQLite's row id is that key, so after
        // this the entity carries its _id and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SortModel entity) {
        // Gives null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SortModel entity) {
        // Expects a non-null entity; a null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows from SortModel entities.
        return true;
    }
    
}

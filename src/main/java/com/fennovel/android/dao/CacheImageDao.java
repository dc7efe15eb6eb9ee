/*
 * Maps CacheImage objects to the CACHE_IMAGE table, whose rows hold an image URL and three
 * nullable flags stored as 0 or 1. bindValues writes an entity into a statement and the readEntity
 * methods read one back, both in the column order of Properties. Each entity attached through this
 * DAO receives the DaoSession the DAO was built with.
 */
package com.fennovel.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.fennovel.android.CacheImage;

/**
 * DAO for table "CACHE_IMAGE".
 */
public class CacheImageDao extends AbstractDao<CacheImage, Long> {

    public static final String TABLENAME = "CACHE_IMAGE";

    /**
     * Properties of entity CacheImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property IsFrontpage = new Property(2, Boolean.class, "isFrontpage", false, "IS_FRONTPAGE");
        public final static Property IsWidget = new Property(3, Boolean.class, "isWidget", false, "IS_WIDGET");
        public final static Property IsBookmark = new Property(4, Boolean.class, "isBookmark", false, "IS_BOOKMARK");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    public CacheImageDao(DaoConfig config) {
        super(config);
    }

    public CacheImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // URL is UNIQUE, so inserting a second row with a URL already stored fails with a
        // constraint error; rows with a null URL do not clash, since SQLite lets NULLs repeat in a
        // UNIQUE column.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT UNIQUE ," + // 1: url
                "\"IS_FRONTPAGE\" INTEGER ," + // 2: isFrontpage
                "\"IS_WIDGET\" INTEGER ," + // 3: isWidget
                "\"IS_BOOKMARK\" INTEGER);"); // 4: isBookmark
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheImage entity) {
        // Clearing first keeps a null field from reusing the value bound for the previous entity
        // on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id to SQLite, which assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        Boolean isFrontpage = entity.getIsFrontpage();
        if (isFrontpage != null) {
            // Each flag is stored as 1 for true and 0 for false; a null flag leaves its column
            // NULL.
            stmt.bindLong(3, isFrontpage ? 1L : 0L);
        }

        Boolean isWidget = entity.getIsWidget();
        if (isWidget != null) {
            stmt.bindLong(4, isWidget ? 1L : 0L);
        }

        Boolean isBookmark = entity.getIsBookmark();
        if (isBookmark != null) {
            stmt.bindLong(5, isBookmark ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(CacheImage entity) {
        // Runs after the base class attaches the entity, then gives it this DAO's session; this is
        // the only use of daoSession in the class.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CacheImage readEntity(Cursor cursor, int offset) {
        // Every column is null-checked because none is declared NOT NULL; a flag reads back as
        // true for any nonzero value, so a stored 1 gives true and 0 gives false.
        CacheImage entity = new CacheImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isFrontpage
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isWidget
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isBookmark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CacheImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsFrontpage(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsWidget(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsBookmark(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(CacheImage entity, long rowId) {
        // The new row id equals _id since that column is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CacheImage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}

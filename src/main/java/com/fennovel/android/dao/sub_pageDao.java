/*
 * Maps sub_page objects to SUB_PAGE table rows with greenDAO, using one fixed column order in
 * bindValues, both readEntity methods and the Properties ordinals. A row has a nullable _id key,
 * two required columns (SUBPAGEID and SITE_ID) and ten nullable ones, with ISPUBLIC stored as 0 or
 * 1. _querySite_SubPages lists the rows whose SITE_ID equals a given value, through one query
 * built on the first call. Like siteDao, this DAO passes its DaoSession to each entity it
 * attaches.
 */
package com.fennovel.android.dao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import com.fennovel.android.sub_page;

/**
 * DAO for table "SUB_PAGE".
 */
public class sub_pageDao extends AbstractDao<sub_page, Long> {

    public static final String TABLENAME = "SUB_PAGE";

    /**
     * Properties of entity sub_page.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, Integer.class, "status", false, "STATUS");
        /**
         * Subpageid is a primitive int because its column is NOT NULL, so it is bound and read
         * without a null check.
         */
        public final static Property Subpageid = new Property(2, int.class, "subpageid", false, "SUBPAGEID");
        public final static Property Ispublic = new Property(3, Boolean.class, "ispublic", false, "ISPUBLIC");
        public final static Property CreatedTs = new Property(4, Long.class, "createdTs", false, "CREATED_TS");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property AboutHtml = new Property(7, String.class, "aboutHtml", false, "ABOUT_HTML");
        /**
         * SITEID is a separate, nullable Integer column at ordinal 8. The to-many query below
         * filters on SITE_ID at ordinal 12, not on this column.
         */
        public final static Property Siteid = new Property(8, Integer.class, "siteid", false, "SITEID");
        /**
         * ORDER is an SQL keyword; it works as a column name only because createTable puts every
         * identifier in double quotes.
         */
        public final static Property Order = new Property(9, Integer.class, "order", false, "ORDER");
        public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
        public final static Property Origjson = new Property(11, String.class, "origjson", false, "ORIGJSON");
        /**
         * SiteId is the last column, at cursor offset+12 and bind index 13, and it is declared as
         * a primitive long for its NOT NULL column.
         */
        public final static Property SiteId = new Property(12, long.class, "siteId", false, "SITE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _querySite_SubPages and reused afterwards; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<sub_page> site_SubPagesQuery;

    public sub_pageDao(DaoConfig config) {
        super(config);
    }

    public sub_pageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_PAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER ," + // 1: status
                "\"SUBPAGEID\" INTEGER NOT NULL ," + // 2: subpageid
                "\"ISPUBLIC\" INTEGER ," + // 3: ispublic
                "\"CREATED_TS\" INTEGER ," + // 4: createdTs
                "\"TITLE\" TEXT ," + // 5: title
                "\"URL\" TEXT ," + // 6: url
                "\"ABOUT_HTML\" TEXT ," + // 7: aboutHtml
                "\"SITEID\" INTEGER ," + // 8: siteid
                "\"ORDER\" INTEGER ," + // 9: order
                "\"TYPE\" INTEGER ," + // 10: type
                "\"ORIGJSON\" TEXT ," + // 11: origjson
                "\"SITE_ID\" INTEGER NOT NULL);"); // 12: siteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_PAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, sub_page entity) {
        // Most parameters are bound only for non-null fields, so clearing first ensures that
        // skipped ones are stored as NULL and not as values left from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound _id lets SQLite assign the rowid, which updateKeyAfterInsert then writes back
        // into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
        // subpageid sits between two nullable fields and is always bound at index 3. Indexes must
        // stay one above the Properties ordinals even where nullable fields are skipped.
        stmt.bindLong(3, entity.getSubpageid());

        Boolean ispublic = entity.getIspublic();
        if (ispublic != null) {
            // Example: ispublic true binds 1, false binds 0, and null leaves index 4 as NULL.
            stmt.bindLong(4, ispublic ? 1L : 0L);
        }

        Long createdTs = entity.getCreated_ts();
        if (createdTs != null) {
            stmt.bindLong(5, createdTs);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String aboutHtml = entity.getAbout_html();
        if (aboutHtml != null) {
            stmt.bindString(8, aboutHtml);
        }

        Integer siteid = entity.getSiteid();
        if (siteid != null) {
            stmt.bindLong(9, siteid);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(10, order);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }

        String origjson = entity.getOrigjson();
        if (origjson != null) {
            stmt.bindString(12, origjson);
        }
        // siteId is bound unconditionally at index 13, matching the NOT NULL SITE_ID column.
        stmt.bindLong(13, entity.getSiteId());
    }

    @Override
    protected void attachEntity(sub_page entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public sub_page readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. With offset 0, subpageid is at column 2 and
        // siteId at column 12.
        sub_page entity = new sub_page( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // status
            cursor.getInt(offset + 2), // subpageid
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // ispublic
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createdTs
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // aboutHtml
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // siteid
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // order
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // origjson
            cursor.getLong(offset + 12) // siteId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, sub_page entity, int offset) {
        // Every one of the 13 setters is called, so the existing object takes all its state from
        // this row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSubpageid(cursor.getInt(offset + 2));
        entity.setIspublic(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCreated_ts(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAbout_html(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSiteid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOrder(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setOrigjson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSiteId(cursor.getLong(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(sub_page entity, long rowId) {
        // The returned rowId equals _id because _id is an INTEGER PRIMARY KEY; storing it lets
        // later updates and deletes locate the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(sub_page entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports entities as changeable, matching the setter-based key write-back and refresh in
        // this class.
        return true;
    }

    /** Internal query to resolve the "subPages" to-many relationship of site. */
    public List<sub_page> _querySite_SubPages(long siteId) {
        synchronized (this) {
            if (site_SubPagesQuery == null) {
                QueryBuilder<sub_page> queryBuilder = queryBuilder();
                // eq(null) leaves placeholder parameter 0, which each call fills with its own
                // siteId.
                queryBuilder.where(Properties.SiteId.eq(null));
                site_SubPagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query copy, so setting the parameter
        // does not interfere with a concurrent call.
        Query<sub_page> query = site_SubPagesQuery.forCurrentThread();
        query.setParameter(0, siteId);
        // Returns an empty list when no row has this SITE_ID.
        return query.list();
    }

}

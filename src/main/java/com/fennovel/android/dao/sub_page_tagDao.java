/*
 * Maps sub_page_tag objects to SUB_PAGE_TAG table rows with greenDAO. Each row has a nullable _id
 * key, a nullable TITLE and a required SUBPAGETAG_RELATION number. bindValues writes these columns
 * at statement indexes 1 to 3, and the readEntity methods read them back from cursor columns
 * offset+0 to offset+2. _querySub_page_Tags returns the tags whose SUBPAGETAG_RELATION equals a
 * given value, reusing one query built on the first call.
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

import com.fennovel.android.sub_page_tag;

/**
 * DAO for table "SUB_PAGE_TAG".
 */
public class sub_page_tagDao extends AbstractDao<sub_page_tag, Long> {

    public static final String TABLENAME = "SUB_PAGE_TAG";

    /**
     * Properties of entity sub_page_tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * A primitive long because the column is NOT NULL; it is bound and read without a null
         * check.
         */
        public final static Property SubpagetagRelation = new Property(2, long.class, "subpagetagRelation", false, "SUBPAGETAG_RELATION");
    }

    /**
     * Built on the first call to _querySub_page_Tags and then kept; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<sub_page_tag> sub_page_TagsQuery;

    public sub_page_tagDao(DaoConfig config) {
        super(config);
    }

    public sub_page_tagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_PAGE_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"SUBPAGETAG_RELATION\" INTEGER NOT NULL);"); // 2: subpagetagRelation
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_PAGE_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, sub_page_tag entity) {
        // Clearing first makes a skipped null id or title go in as NULL, not as the value from the
        // last use of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Always bound at index 3, matching the NOT NULL column.
        stmt.bindLong(3, entity.getSubpagetag_relation());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public sub_page_tag readEntity(Cursor cursor, int offset) {
        // With offset 2, id is read from column 2, title from column 3 and subpagetagRelation from
        // column 4.
        sub_page_tag entity = new sub_page_tag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getLong(offset + 2) // subpagetagRelation
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, sub_page_tag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubpagetag_relation(cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(sub_page_tag entity, long rowId) {
        // rowId equals _id because _id is an INTEGER PRIMARY KEY, so the entity can be found again
        // for update or delete.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(sub_page_tag entity) {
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

    /** Internal query to resolve the "tags" to-many relationship of sub_page. */
    public List<sub_page_tag> _querySub_page_Tags(long subpagetagRelation) {
        synchronized (this) {
            if (sub_page_TagsQuery == null) {
                QueryBuilder<sub_page_tag> queryBuilder = queryBuilder();
                // eq(null) creates placeholder parameter 0, which each call fills with its
                // subpagetagRelation.
                queryBuilder.where(Properties.SubpagetagRelation.eq(null));
                sub_page_TagsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so concurrent calls with
        // different values do not overwrite each other's parameter.
        Query<sub_page_tag> query = sub_page_TagsQuery.forCurrentThread();
        query.setParameter(0, subpagetagRelation);
        // Returns an empty list when no tag has this relation value.
        return query.list();
    }

}

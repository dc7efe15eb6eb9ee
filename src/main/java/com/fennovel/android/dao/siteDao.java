/*
 * Maps site objects to SITE table rows with greenDAO. bindValues, both readEntity methods and the
 * Properties ordinals all follow one fixed column order. A row has a nullable _id key, a required
 * and unique SITEID integer, and twenty nullable text, integer and boolean columns, with booleans
 * stored as 0 or 1. Unlike the instagram_feed and sub_page_tag DAOs, this DAO keeps the DaoSession
 * it was built with and passes it to each entity it attaches through __setDaoSession.
 */
package com.fennovel.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.fennovel.android.site;

/**
 * DAO for table "SITE".
 */
public class siteDao extends AbstractDao<site, Long> {

    /**
     * Matches the quoted table name that createTable and dropTable put into their SQL.
     */
    public static final String TABLENAME = "SITE";

    /**
     * Properties of entity site.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 21 and equal the cursor position relative to offset; statement
         * bind indexes are always one higher, so Id binds at 1 and OwnerId at 22.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Siteid is the only non-key field with a primitive type, matching its NOT NULL column, so
         * it is bound and read without a null check.
         */
        public final static Property Siteid = new Property(1, int.class, "siteid", false, "SITEID");
        /**
         * Wrapper types such as Integer, String and Boolean mark nullable columns. Each is bound
         * only when non-null and comes back as null when the cursor reports NULL.
         */
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property RequestTwitterUser = new Property(3, String.class, "requestTwitterUser", false, "REQUEST_TWITTER_USER");
        /**
         * Boolean properties map to INTEGER columns: true is stored as 1 and false as 0.
         */
        public final static Property CanManagePerms = new Property(4, Boolean.class, "canManagePerms", false, "CAN_MANAGE_PERMS");
        public final static Property UserInstagramName = new Property(5, String.class, "userInstagramName", false, "USER_INSTAGRAM_NAME");
        public final static Property RequestInstagramUser = new Property(6, String.class, "requestInstagramUser", false, "REQUEST_INSTAGRAM_USER");
        public final static Property AboutHtml = new Property(7, String.class, "aboutHtml", false, "ABOUT_HTML");
        public final static Property CanEditSite = new Property(8, Boolean.class, "canEditSite", false, "CAN_EDIT_SITE");
        public final static Property CanDeleteSite = new Property(9, Boolean.class, "canDeleteSite", false, "CAN_DELETE_SITE");
        public final static Property RequestFacebookUser = new Property(10, String.class, "requestFacebookUser", false, "REQUEST_FACEBOOK_USER");
        public final static Property IsBanned = new Property(11, Boolean.class, "isBanned", false, "IS_BANNED");
        public final static Property DisplayLogo = new Property(12, String.class, "displayLogo", false, "DISPLAY_LOGO");
        public final static Property Name = new Property(13, String.class, "name", false, "NAME");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property UserTwitterName = new Property(15, String.class, "userTwitterName", false, "USER_TWITTER_NAME");
        public final static Property UserFacebookName = new Property(16, String.class, "userFacebookName", false, "USER_FACEBOOK_NAME");
        public final static Property Role = new Property(17, String.class, "role", false, "ROLE");
        public final static Property Origjson = new Property(18, String.class, "origjson", false, "ORIGJSON");
        public final static Property SubpagesJson = new Property(19, String.class, "subpagesJson", false, "SUBPAGES_JSON");
        public final static Property ThemeId = new Property(20, Integer.class, "themeId", false, "THEME_ID");
        public final static Property OwnerId = new Property(21, Integer.class, "ownerId", false, "OWNER_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and in that case attachEntity passes
     * null to every entity.
     */
    private DaoSession daoSession;

    public siteDao(DaoConfig config) {
        super(config);
    }

    public siteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE on SITEID makes SQLite reject an insert or update that repeats a siteid already
        // in the table. ifNotExists adds IF NOT EXISTS, so calling this again on an existing table
        // does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"SITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SITEID\" INTEGER NOT NULL UNIQUE ," + // 1: siteid
                "\"STATUS\" INTEGER ," + // 2: status
                "\"REQUEST_TWITTER_USER\" TEXT ," + // 3: requestTwitterUser
                "\"CAN_MANAGE_PERMS\" INTEGER ," + // 4: canManagePerms
                "\"USER_INSTAGRAM_NAME\" TEXT ," + // 5: userInstagramName
                "\"REQUEST_INSTAGRAM_USER\" TEXT ," + // 6: requestInstagramUser
                "\"ABOUT_HTML\" TEXT ," + // 7: aboutHtml
                "\"CAN_EDIT_SITE\" INTEGER ," + // 8: canEditSite
                "\"CAN_DELETE_SITE\" INTEGER ," + // 9: canDeleteSite
                "\"REQUEST_FACEBOOK_USER\" TEXT ," + // 10: requestFacebookUser
                "\"IS_BANNED\" INTEGER ," + // 11: isBanned
                "\"DISPLAY_LOGO\" TEXT ," + // 12: displayLogo
                "\"NAME\" TEXT ," + // 13: name
                "\"TITLE\" TEXT ," + // 14: title
                "\"USER_TWITTER_NAME\" TEXT ," + // 15: userTwitterName
                "\"USER_FACEBOOK_NAME\" TEXT ," + // 16: userFacebookName
                "\"ROLE\" TEXT ," + // 17: role
                "\"ORIGJSON\" TEXT ," + // 18: origjson
                "\"SUBPAGES_JSON\" TEXT ," + // 19: subpagesJson
                "\"THEME_ID\" INTEGER ," + // 20: themeId
                "\"OWNER_ID\" INTEGER);"); // 21: ownerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SITE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, site entity) {
        // Clearing first matters because most of the 22 parameters are bound only when their field
        // is non-null. Any parameter skipped here must read as NULL, not as the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the rowid, and updateKeyAfterInsert later
        // writes it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // siteid is bound unconditionally at index 2, matching the NOT NULL UNIQUE column.
        stmt.bindLong(2, entity.getSiteid());

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }

        String requestTwitterUser = entity.getRequest_twitter_user();
        if (requestTwitterUser != null) {
            stmt.bindString(4, requestTwitterUser);
        }

        Boolean canManagePerms = entity.getCan_manage_perms();
        if (canManagePerms != null) {
            // Example: canManagePerms true binds 1, false binds 0, and null leaves index 5 unbound
            // so NULL is stored. Indexes 9, 10 and 12 follow the same rule.
            stmt.bindLong(5, canManagePerms ? 1L : 0L);
        }

        String userInstagramName = entity.getUser_instagram_name();
        if (userInstagramName != null) {
            stmt.bindString(6, userInstagramName);
        }

        String requestInstagramUser = entity.getRequest_instagram_user();
        if (requestInstagramUser != null) {
            stmt.bindString(7, requestInstagramUser);
        }

        String aboutHtml = entity.getAbout_html();
        if (aboutHtml != null) {
            stmt.bindString(8, aboutHtml);
        }

        Boolean canEditSite = entity.getCan_edit_site();
        if (canEditSite != null) {
            stmt.bindLong(9, canEditSite ? 1L : 0L);
        }

        Boolean canDeleteSite = entity.getCan_delete_site();
        if (canDeleteSite != null) {
            stmt.bindLong(10, canDeleteSite ? 1L : 0L);
        }

        String requestFacebookUser = entity.getRequest_facebook_user();
        if (requestFacebookUser != null) {
            stmt.bindString(11, requestFacebookUser);
        }

        Boolean isBanned = entity.getIs_banned();
        if (isBanned != null) {
            stmt.bindLong(12, isBanned ? 1L : 0L);
        }

        String displayLogo = entity.getDisplay_logo();
        if (displayLogo != null) {
            stmt.bindString(13, displayLogo);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(14, name);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }

        String userTwitterName = entity.getUser_twitter_name();
        if (userTwitterName != null) {
            stmt.bindString(16, userTwitterName);
        }

        String userFacebookName = entity.getUser_facebook_name();
        if (userFacebookName != null) {
            stmt.bindString(17, userFacebookName);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(18, role);
        }

        String origjson = entity.getOrigjson();
        if (origjson != null) {
            stmt.bindString(19, origjson);
        }

        String subpagesJson = entity.getSubpages_json();
        if (subpagesJson != null) {
            stmt.bindString(20, subpagesJson);
        }

        Integer themeId = entity.getTheme_id();
        if (themeId != null) {
            stmt.bindLong(21, themeId);
        }

        Integer ownerId = entity.getOwner_id();
        if (ownerId != null) {
            // ownerId, ordinal 21, is the last column and takes index 22. Adding a column needs
            // matching changes here, in createTable, in Properties and in both readEntity methods.
            stmt.bindLong(22, ownerId);
        }
    }

    @Override
    protected void attachEntity(site entity) {
        // The base class attach runs first, and the entity receives this DAO's session afterwards.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset+0 is read, and a NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public site readEntity(Cursor cursor, int offset) {
        // Every column is read at offset plus its ordinal. With offset 0, siteid is at column 1
        // and ownerId at column 21.
        site entity = new site( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // siteid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // requestTwitterUser
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // canManagePerms
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userInstagramName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // requestInstagramUser
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // aboutHtml
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // canEditSite
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // canDeleteSite
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // requestFacebookUser
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isBanned
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // displayLogo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userTwitterName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userFacebookName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // role
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // origjson
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // subpagesJson
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // themeId
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21) // ownerId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, site entity, int offset) {
        // Every one of the 22 setters is called, so the existing object takes all its state from
        // the row, and fields whose columns are NULL become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSiteid(cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRequest_twitter_user(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCan_manage_perms(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUser_instagram_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRequest_instagram_user(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAbout_html(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCan_edit_site(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCan_delete_site(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setRequest_facebook_user(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_banned(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDisplay_logo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUser_twitter_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUser_facebook_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRole(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOrigjson(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSubpages_json(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTheme_id(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setOwner_id(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
    }

    @Override
    protected Long updateKeyAfterInsert(site entity, long rowId) {
        // rowId is the value the insert returned, which equals _id because _id is an INTEGER
        // PRIMARY KEY. Once it is stored, later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(site entity) {
        // Returns null both for a null entity and for an entity that has no id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports entities as changeable, in line with this class writing the key and the
        // refreshed fields into existing objects through setters.
        return true;
    }

}

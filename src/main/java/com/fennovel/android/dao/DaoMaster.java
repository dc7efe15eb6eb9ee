/*
 * Gathers the nine DAOs of schema version 1: it creates or drops all their tables in one call,
 * registers each DAO class so its config is built once, and opens sessions over those configs.
 * OpenHelper creates every table when the database is first created. DevOpenHelper handles a
 * version change by dropping all tables and creating them again.
 */
package com.fennovel.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; opening a database stored under a lower version triggers
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        siteDao.createTable(db, ifNotExists);
        sub_pageDao.createTable(db, ifNotExists);
        sub_page_tagDao.createTable(db, ifNotExists);
        BookmarkDao.createTable(db, ifNotExists);
        CacheImageDao.createTable(db, ifNotExists);
        PostCacheImageDao.createTable(db, ifNotExists);
        twitter_feedDao.createTable(db, ifNotExists);
        instagram_feedDao.createTable(db, ifNotExists);
        facebook_feedDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        siteDao.dropTable(db, ifExists);
        sub_pageDao.dropTable(db, ifExists);
        sub_page_tagDao.dropTable(db, ifExists);
        BookmarkDao.dropTable(db, ifExists);
        CacheImageDao.dropTable(db, ifExists);
        PostCacheImageDao.dropTable(db, ifExists);
        twitter_feedDao.dropTable(db, ifExists);
        instagram_feedDao.dropTable(db, ifExists);
        facebook_feedDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it does not supply onUpgrade, which SQLiteOpenHelper requires.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only when the database is first created.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row in all nine tables is lost; ifExists true keeps the drop from
            // failing on a table that was never created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registered class gets one DaoConfig in daoConfigMap, which every session later
        // copies.
        super(db, SCHEMA_VERSION);
        registerDaoClass(siteDao.class);
        registerDaoClass(sub_pageDao.class);
        registerDaoClass(sub_page_tagDao.class);
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(CacheImageDao.class);
        registerDaoClass(PostCacheImageDao.class);
        registerDaoClass(twitter_feedDao.class);
        registerDaoClass(instagram_feedDao.class);
        registerDaoClass(facebook_feedDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes repeated loads of the same key within one session return the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}

/*
 * Builds one DAO per entity type for a single session over a shared database. Each DAO gets its
 * own copy of the master's DaoConfig with an identity scope of the requested type, so one
 * session's cache is not shared with another's. The DAOs are then registered under their entity
 * classes, which lets the base session pick a DAO from an entity's class. clear empties every
 * DAO's identity scope in one call.
 */
package com.fennovel.android.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.fennovel.android.site;
import com.fennovel.android.sub_page;
import com.fennovel.android.sub_page_tag;
import com.fennovel.android.Bookmark;
import com.fennovel.android.CacheImage;
import com.fennovel.android.PostCacheImage;
import com.fennovel.android.twitter_feed;
import com.fennovel.android.instagram_feed;
import com.fennovel.android.facebook_feed;

/**
 * Holds one DAO per entity and the identity scope of each.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig siteDaoConfig;
    private final DaoConfig sub_pageDaoConfig;
    private final DaoConfig sub_page_tagDaoConfig;
    private final DaoConfig bookmarkDaoConfig;
    private final DaoConfig cacheImageDaoConfig;
    private final DaoConfig postCacheImageDaoConfig;
    private final DaoConfig twitter_feedDaoConfig;
    private final DaoConfig instagram_feedDaoConfig;
    private final DaoConfig facebook_feedDaoConfig;

    private final siteDao siteDao;
    private final sub_pageDao sub_pageDao;
    private final sub_page_tagDao sub_page_tagDao;
    private final BookmarkDao bookmarkDao;
    private final CacheImageDao cacheImageDao;
    private final PostCacheImageDao postCacheImageDao;
    private final twitter_feedDao twitter_feedDao;
    private final instagram_feedDao instagram_feedDao;
    private final facebook_feedDao facebook_feedDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning matters: calling initIdentityScope on the master's own config would give every
        // session the same cache. A missing entry in daoConfigMap makes get return null and this
        // line throw a NullPointerException.
        siteDaoConfig = daoConfigMap.get(siteDao.class).clone();
        // With Session scope, loading the same key twice through this session returns the same
        // object.
        siteDaoConfig.initIdentityScope(type);

        sub_pageDaoConfig = daoConfigMap.get(sub_pageDao.class).clone();
        sub_pageDaoConfig.initIdentityScope(type);

        sub_page_tagDaoConfig = daoConfigMap.get(sub_page_tagDao.class).clone();
        sub_page_tagDaoConfig.initIdentityScope(type);

        bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);

        cacheImageDaoConfig = daoConfigMap.get(CacheImageDao.class).clone();
        cacheImageDaoConfig.initIdentityScope(type);

        postCacheImageDaoConfig = daoConfigMap.get(PostCacheImageDao.class).clone();
        postCacheImageDaoConfig.initIdentityScope(type);

        twitter_feedDaoConfig = daoConfigMap.get(twitter_feedDao.class).clone();
        twitter_feedDaoConfig.initIdentityScope(type);

        instagram_feedDaoConfig = daoConfigMap.get(instagram_feedDao.class).clone();
        instagram_feedDaoConfig.initIdentityScope(type);

        facebook_feedDaoConfig = daoConfigMap.get(facebook_feedDao.class).clone();
        facebook_feedDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs exist, and each receives this session, so a
        // DAO that keeps it, such as CacheImageDao, can pass it to its entities.
        siteDao = new siteDao(siteDaoConfig, this);
        sub_pageDao = new sub_pageDao(sub_pageDaoConfig, this);
        sub_page_tagDao = new sub_page_tagDao(sub_page_tagDaoConfig, this);
        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        cacheImageDao = new CacheImageDao(cacheImageDaoConfig, this);
        postCacheImageDao = new PostCacheImageDao(postCacheImageDaoConfig, this);
        twitter_feedDao = new twitter_feedDao(twitter_feedDaoConfig, this);
        instagram_feedDao = new instagram_feedDao(instagram_feedDaoConfig, this);
        facebook_feedDao = new facebook_feedDao(facebook_feedDaoConfig, this);

        // registerDao maps each entity class to its DAO so the base class can choose the DAO from
        // an object's class when handed an entity directly.
        registerDao(site.class, siteDao);
        registerDao(sub_page.class, sub_pageDao);
        registerDao(sub_page_tag.class, sub_page_tagDao);
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(CacheImage.class, cacheImageDao);
        registerDao(PostCacheImage.class, postCacheImageDao);
        registerDao(twitter_feed.class, twitter_feedDao);
        registerDao(instagram_feed.class, instagram_feedDao);
        registerDao(facebook_feed.class, facebook_feedDao);
    }

    public void clear() {
        // Only cached objects are dropped; database rows are untouched, and the next load builds a
        // fresh object from the database.
        siteDaoConfig.getIdentityScope().clear();
        sub_pageDaoConfig.getIdentityScope().clear();
        sub_page_tagDaoConfig.getIdentityScope().clear();
        bookmarkDaoConfig.getIdentityScope().clear();
        cacheImageDaoConfig.getIdentityScope().clear();
        postCacheImageDaoConfig.getIdentityScope().clear();
        twitter_feedDaoConfig.getIdentityScope().clear();
        instagram_feedDaoConfig.getIdentityScope().clear();
        facebook_feedDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for the life of this session.
     */
    public siteDao getSiteDao() {
        return siteDao;
    }

    public sub_pageDao getSub_pageDao() {
        return sub_pageDao;
    }

    public sub_page_tagDao getSub_page_tagDao() {
        return sub_page_tagDao;
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public CacheImageDao getCacheImageDao() {
        return cacheImageDao;
    }

    public PostCacheImageDao getPostCacheImageDao() {
        return postCacheImageDao;
    }

    public twitter_feedDao getTwitter_feedDao() {
        return twitter_feedDao;
    }

    public instagram_feedDao getInstagram_feedDao() {
        return instagram_feedDao;
    }

    public facebook_feedDao getFacebook_feedDao() {
        return facebook_feedDao;
    }

}

package com.fennovel.android;

import com.fennovel.android.dao.CacheImageDao;
import com.fennovel.android.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Image URL with flags for where it is used. Its posts are reached through PostCacheImage link
 * rows, which are loaded lazily.
 */
public class CacheImage {

    private Long id;
    private String url;
    private Boolean isFrontpage;
    private Boolean isWidget;
    private Boolean isBookmark;

    /** Used for active entity operations. */
    private transient CacheImageDao cacheImageDao;
    /**
     * Transient, so neither field is serialized. Both stay null until __setDaoSession runs, and
     * every DAO-backed method below throws DaoException until then.
     */
    private transient DaoSession daoSession;

    private List<PostCacheImage> cacheImagePosts;

    public CacheImage() {
    }

    public CacheImage(Long id) {
        this.id = id;
    }

    public CacheImage(Long id, String url, Boolean isFrontpage, Boolean isWidget, Boolean isBookmark) {
        this.id = id;
        this.url = url;
        this.isFrontpage = isFrontpage;
        this.isWidget = isWidget;
        this.isBookmark = isBookmark;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears the DAO, which detaches the entity.
        cacheImageDao = daoSession != null ? daoSession.getCacheImageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getIsFrontpage() {
        return isFrontpage;
    }

    public void setIsFrontpage(Boolean isFrontpage) {
        this.isFrontpage = isFrontpage;
    }

    public Boolean getIsWidget() {
        return isWidget;
    }

    public void setIsWidget(Boolean isWidget) {
        this.isWidget = isWidget;
    }

    public Boolean getIsBookmark() {
        return isBookmark;
    }

    public void setIsBookmark(Boolean isBookmark) {
        this.isBookmark = isBookmark;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<PostCacheImage> getCacheImagePost() {
        // Only the first call queries. Later database changes are not seen until
        // resetCacheImagePost runs, and every caller gets the same list instance.
        if (cacheImagePosts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            cacheImagePosts = daoSession.getPostCacheImageDao()._queryCacheImage_CacheImagePost(id);
        }
        return cacheImagePosts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCacheImagePost() {
        cacheImagePosts = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    public void delete() {
        // delete, update and refresh test only the DAO field, but __setDaoSession always sets it
        // together with the session.
        if (cacheImageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        cacheImageDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO session. */
    public void update() {
        if (cacheImageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        cacheImageDao.update(this);
    }

    /** Refreshes this entity through its DAO. Entity must be attached to a DAO session. */
    public void refresh() {
        if (cacheImageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        cacheImageDao.refresh(this);
    }

}

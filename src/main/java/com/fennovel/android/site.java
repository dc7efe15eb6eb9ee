/*
 * Persisted site record that carries profile and permission fields plus lazy links to its child
 * rows. After a DAO session is attached through __setDaoSession, each of the five list getters
 * runs one query on its child DAO with this row's id, caches the result in a field, and returns
 * that list until the matching reset method clears it. delete, update and refresh pass the entity
 * to the site DAO and throw DaoException while it is detached. The scalar getters and setters need
 * no session.
 */
package com.fennovel.android;

import com.fennovel.android.dao.DaoSession;
import com.fennovel.android.dao.siteDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class site {

    /**
     * Row key of this entity and the value passed to every to-many query below; boxed, so it can
     * be null.
     */
    private Long id;
    /**
     * A separate identifier from id: a primitive int that reads 0 unless the full constructor or
     * setSiteid sets it.
     */
    private int siteid;
    private Integer status;
    private String requestTwitterUser;
    private Boolean canManagePerms;
    private String userInstagramName;
    private String requestInstagramUser;
    private String aboutHtml;
    private Boolean canEditSite;
    private Boolean canDeleteSite;
    private String requestFacebookUser;
    private Boolean isBanned;
    private String displayLogo;
    private String name;
    private String title;
    private String userTwitterName;
    private String userFacebookName;
    private String role;
    private String origjson;
    /**
     * Stored as given; getSubPages never parses it and queries the sub_page DAO instead, so the
     * two can disagree.
     */
    private String subpagesJson;
    private Integer themeId;
    private Integer ownerId;

    /** Used for active entity operations. */
    private transient siteDao siteDao;
    /**
     * Set together with siteDao by __setDaoSession; the list getters check daoSession, while
     * delete, update and refresh check siteDao.
     */
    private transient DaoSession daoSession;

    /**
     * Each list stays null until its getter first runs and becomes null again after its reset
     * method; null is what triggers a load.
     */
    private List<sub_page> subPages;
    private List<instagram_feed> instagramFeeds;
    private List<twitter_feed> twitterFeeds;
    private List<facebook_feed> facebookFeeds;
    private List<Bookmark> bookmarks;

    public site() {
    }

    public site(Long id) {
        this.id = id;
    }

    public site(Long id, int siteid, Integer status, String requestTwitterUser, Boolean canManagePerms, String userInstagramName, String requestInstagramUser, String aboutHtml, Boolean canEditSite, Boolean canDeleteSite, String requestFacebookUser, Boolean isBanned, String displayLogo, String name, String title, String userTwitterName, String userFacebookName, String role, String origjson, String subpagesJson, Integer themeId, Integer ownerId) {
        this.id = id;
        this.siteid = siteid;
        this.status = status;
        this.requestTwitterUser = requestTwitterUser;
        this.canManagePerms = canManagePerms;
        this.userInstagramName = userInstagramName;
        this.requestInstagramUser = requestInstagramUser;
        this.aboutHtml = aboutHtml;
        this.canEditSite = canEditSite;
        this.canDeleteSite = canDeleteSite;
        this.requestFacebookUser = requestFacebookUser;
        this.isBanned = isBanned;
        this.displayLogo = displayLogo;
        this.name = name;
        this.title = title;
        this.userTwitterName = userTwitterName;
        this.userFacebookName = userFacebookName;
        this.role = role;
        this.origjson = origjson;
        this.subpagesJson = subpagesJson;
        this.themeId = themeId;
        this.ownerId = ownerId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null clears both fields and detaches the entity, so later first loads and writes
        // throw DaoException.
        this.daoSession = daoSession;
        siteDao = daoSession != null ? daoSession.getSiteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Accessor names use underscore spelling such as request_twitter_user while the fields are
     * camelCase; callers must use these names as written.
     */
    public String getRequest_twitter_user() {
        return requestTwitterUser;
    }

    public void setRequest_twitter_user(String requestTwitterUser) {
        this.requestTwitterUser = requestTwitterUser;
    }

    public Boolean getCan_manage_perms() {
        return canManagePerms;
    }

    public void setCan_manage_perms(Boolean canManagePerms) {
        this.canManagePerms = canManagePerms;
    }

    public String getUser_instagram_name() {
        return userInstagramName;
    }

    public void setUser_instagram_name(String userInstagramName) {
        this.userInstagramName = userInstagramName;
    }

    public String getRequest_instagram_user() {
        return requestInstagramUser;
    }

    public void setRequest_instagram_user(String requestInstagramUser) {
        this.requestInstagramUser = requestInstagramUser;
    }

    public String getAbout_html() {
        return aboutHtml;
    }

    public void setAbout_html(String aboutHtml) {
        this.aboutHtml = aboutHtml;
    }

    public Boolean getCan_edit_site() {
        return canEditSite;
    }

    public void setCan_edit_site(Boolean canEditSite) {
        this.canEditSite = canEditSite;
    }

    public Boolean getCan_delete_site() {
        return canDeleteSite;
    }

    public void setCan_delete_site(Boolean canDeleteSite) {
        this.canDeleteSite = canDeleteSite;
    }

    public String getRequest_facebook_user() {
        return requestFacebookUser;
    }

    public void setRequest_facebook_user(String requestFacebookUser) {
        this.requestFacebookUser = requestFacebookUser;
    }

    public Boolean getIs_banned() {
        return isBanned;
    }

    public void setIs_banned(Boolean isBanned) {
        this.isBanned = isBanned;
    }

    public String getDisplay_logo() {
        return displayLogo;
    }

    public void setDisplay_logo(String displayLogo) {
        this.displayLogo = displayLogo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_twitter_name() {
        return userTwitterName;
    }

    public void setUser_twitter_name(String userTwitterName) {
        this.userTwitterName = userTwitterName;
    }

    public String getUser_facebook_name() {
        return userFacebookName;
    }

    public void setUser_facebook_name(String userFacebookName) {
        this.userFacebookName = userFacebookName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getOrigjson() {
        return origjson;
    }

    public void setOrigjson(String origjson) {
        this.origjson = origjson;
    }

    public String getSubpages_json() {
        return subpagesJson;
    }

    public void setSubpages_json(String subpagesJson) {
        this.subpagesJson = subpagesJson;
    }

    public Integer getTheme_id() {
        return themeId;
    }

    public void setTheme_id(Integer themeId) {
        this.themeId = themeId;
    }

    public Integer getOwner_id() {
        return ownerId;
    }

    public void setOwner_id(Integer ownerId) {
        this.ownerId = ownerId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<sub_page> getSubPages() {
        // A cached list is returned as is, even if rows changed since, so a second call gives back
        // the same list object without a query.
        if (subPages == null) {
            if (daoSession == null) {
                // The session is checked only when nothing is cached, so a list loaded before
                // detaching is still returned afterwards.
                throw new DaoException("Entity is detached from DAO context");
            }
            // Passes this row's id to the sub_page DAO's site query; since the method is
            // synchronized, concurrent first calls run the query once.
            subPages = daoSession.getSub_pageDao()._querySite_SubPages(id);
        }
        return subPages;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSubPages() {
        // Needs no session; only the next getSubPages call, while attached, queries again.
        subPages = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<instagram_feed> getInstagramFeeds() {
        if (instagramFeeds == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same load-and-cache rule as subPages, using the instagram_feed DAO with this row's
            // id.
            instagramFeeds = daoSession.getInstagram_feedDao()._querySite_InstagramFeeds(id);
        }
        return instagramFeeds;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetInstagramFeeds() {
        instagramFeeds = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<twitter_feed> getTwitterFeeds() {
        if (twitterFeeds == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Twitter feeds follow the same rule: one query on first access, cached until
            // resetTwitterFeeds.
            twitterFeeds = daoSession.getTwitter_feedDao()._querySite_TwitterFeeds(id);
        }
        return twitterFeeds;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTwitterFeeds() {
        twitterFeeds = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<facebook_feed> getFacebookFeeds() {
        if (facebookFeeds == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Facebook feeds load the same way, cached until resetFacebookFeeds.
            facebookFeeds = daoSession.getFacebook_feedDao()._querySite_FacebookFeeds(id);
        }
        return facebookFeeds;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFacebookFeeds() {
        facebookFeeds = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<Bookmark> getBookmarks() {
        if (bookmarks == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Bookmarks for this id come from the bookmark DAO; a bookmark saved later does not
            // appear here until resetBookmarks is called.
            bookmarks = daoSession.getBookmarkDao()._querySite_Bookmarks(id);
        }
        return bookmarks;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBookmarks() {
        bookmarks = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    public void delete() {
        // Checks siteDao rather than daoSession; both are set together, so either being null means
        // detached.
        if (siteDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cached child lists are left in place after the delete and still hold whatever was
        // loaded.
        siteDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO session. */
    public void update() {
        if (siteDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Sends the current field values to the site DAO, which matches the row by this entity's
        // key.
        siteDao.update(this);
    }

    /** Refreshes this entity through its DAO. Entity must be attached to a DAO session. */
    public void refresh() {
        if (siteDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity through the site DAO; this method itself leaves the cached lists
        // alone, so call the reset methods to reload them too.
        siteDao.refresh(this);
    }

}

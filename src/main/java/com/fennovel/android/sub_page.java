/*
 * greenDAO entity for a site's sub page: plain fields with getters and setters, plus a DAO session
 * that __setDaoSession attaches. That session must be set before getTags or delete is called; both
 * throw DaoException on a detached entity. getTags queries the tag DAO by this row's id only on
 * the first call and caches the result, so database changes made afterwards are not seen through
 * the cached list.
 */
package com.fennovel.android;

import com.fennovel.android.dao.DaoSession;
import com.fennovel.android.dao.sub_pageDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Sub page (section) of a site. siteId is the row id of the parent site, siteid and subpageid are
 * the server's ids. Its tags are loaded lazily through getTags.
 */
public class sub_page {

    /**
     * Local row id, the key getTags passes to the tag query and each tag's subpagetagRelation
     * refers to.
     */
    private Long id;
    private Integer status;
    /**
     * A primitive, unlike the other server fields, so it reads 0 rather than null when unset.
     */
    private int subpageid;
    private Boolean ispublic;
    private Long createdTs;
    private String title;
    private String url;
    private String aboutHtml;
    private Integer siteid;
    private Integer order;
    private Integer type;
    private String origjson;
    /**
     * Also a primitive: 0 when the no-argument constructor was used and no setter has run.
     */
    private long siteId;

    /** Used for active entity operations. */
    private transient sub_pageDao sub_pageDao;
    /** Used to resolve relations; null until __setDaoSession runs. */
    private transient DaoSession daoSession;

    /**
     * Cache for getTags; null means the tags have not been loaded yet.
     */
    private List<sub_page_tag> tags;

    public sub_page() {
    }

    public sub_page(Long id) {
        this.id = id;
    }

    public sub_page(Long id, Integer status, int subpageid, Boolean ispublic, Long createdTs, String title, String url, String aboutHtml, Integer siteid, Integer order, Integer type, String origjson, long siteId) {
        this.id = id;
        this.status = status;
        this.subpageid = subpageid;
        this.ispublic = ispublic;
        this.createdTs = createdTs;
        this.title = title;
        this.url = url;
        this.aboutHtml = aboutHtml;
        this.siteid = siteid;
        this.order = order;
        this.type = type;
        this.origjson = origjson;
        this.siteId = siteId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both; after that, delete throws, and so does getTags unless the
        // tags are already cached.
        sub_pageDao = daoSession != null ? daoSession.getSub_pageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getSubpageid() {
        return subpageid;
    }

    public void setSubpageid(int subpageid) {
        this.subpageid = subpageid;
    }

    public Boolean getIspublic() {
        return ispublic;
    }

    public void setIspublic(Boolean ispublic) {
        this.ispublic = ispublic;
    }

    /**
     * The accessor names keep an underscore spelling while the fields use camel case.
     */
    public Long getCreated_ts() {
        return createdTs;
    }

    public void setCreated_ts(Long createdTs) {
        this.createdTs = createdTs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbout_html() {
        return aboutHtml;
    }

    public void setAbout_html(String aboutHtml) {
        this.aboutHtml = aboutHtml;
    }

    public Integer getSiteid() {
        return siteid;
    }

    public void setSiteid(Integer siteid) {
        this.siteid = siteid;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getOrigjson() {
        return origjson;
    }

    public void setOrigjson(String origjson) {
        this.origjson = origjson;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    /** To-many relationship, resolved on first access. */
    public synchronized List<sub_page_tag> getTags() {
        // The method is synchronized, so concurrent first calls run a single query and share its
        // list. For example, two calls on an attached entity run one query, and the second returns
        // the same list object.
        if (tags == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            tags = daoSession.getSub_page_tagDao()._querySub_page_Tags(id);
        }
        return tags;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    public void delete() {
        if (sub_pageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removal goes through the DAO; this object's fields, the cached tags included, stay as
        // they are.
        sub_pageDao.delete(this);
    }

}

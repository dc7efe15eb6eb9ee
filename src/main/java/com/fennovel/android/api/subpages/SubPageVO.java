package com.fennovel.android.api.subpages;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A subpage (section) of a site, with the server's key names. type is 0 for a page of tags, 1 for
 * a page showing another site and 2 for a link to a URL. Workflow stages are subpages too, and
 * lists of them are cached on disk, so it is Serializable.
 */
public class SubPageVO implements Serializable {

    private static final long serialVersionUID = 1967334208750021349L;

    @Expose
    private long id;
    @Expose
    private long site_id;
    @Expose
    private long created_ts;
    /**
     * 2 when public, 1 when hidden.
     */
    @Expose
    private int status;
    @Expose
    private boolean isPublic;
    @Expose
    private int order;
    @Expose
    private String title;
    @Expose
    private String about_html;
    @Expose
    private String url;
    @Expose
    private int type;
    @Expose
    private String[] tags;
    /**
     * The site a page of type 1 shows.
     */
    @Expose
    private SiteInfo site_info;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSite_id() {
        return site_id;
    }

    public void setSite_id(long site_id) {
        this.site_id = site_id;
    }

    public void setCreated_ts(long created_ts) {
        this.created_ts = created_ts;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbout_html() {
        return about_html;
    }

    public void setAbout_html(String about_html) {
        this.about_html = about_html;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * The title, which list adapters show for each row.
     */
    @Override
    public String toString() {
        return title;
    }

    public static class SiteInfo implements Serializable {

        private static final long serialVersionUID = 4712359820861347711L;

        @Expose
        public int id;
        @Expose
        public String title;
        @Expose
        public String logo;
    }
}

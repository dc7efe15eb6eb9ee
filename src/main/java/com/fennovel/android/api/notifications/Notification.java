/*
 * Holds one notification as a plain mutable record: its type string, id, recipient and creation
 * value, plus details of the acted site and post. Most fields have a matching getter and setter
 * with no checks, so any value, including null strings, passes straight through. A few fields can
 * only be read from outside and keep their defaults unless something fills them by reflection.
 */
package com.fennovel.android.api.notifications;

public class Notification {

	/**
	 * Known values for notification_type. Nothing in this class checks against them, so
	 * setNotification_type accepts any string.
	 */
	public static final String TYPE_ORIGINAL_CONTENT_CREATED = "originalcontentcreated";
	public static final String TYPE_REPOST = "repost";
    public static final String TYPE_SITE_ENGAGEMENTS_DAILY = "siteengagementsdaily";
    public static final String TYPE_LIKE = "like";


	private String acted_post_url;
	private int acted_site_id;
	private String acted_site_name;
	private String notification_type;
	private int notification_created;
	private String acted_site_logo;
	/**
	 * acted_post_id is a long while the site ids are ints, so a post id above 2147483647 fits here
	 * but would not fit the int fields.
	 */
	private long acted_post_id;
	private String acted_post_title;
	private String acted_site_url;
	private int notification_recipient;
	private int notification_id;
    private int order;

    private String post_headline;
    /**
     * This flag is stored separately from post_headline and is not derived from it, so setting one
     * leaves the other unchanged and the two can disagree.
     */
    private boolean post_has_headline;

    private int acted_site_engagements;

    /**
     * The getter is declared ahead of its field. Without a setter, this value comes only from
     * direct field writes such as reflection-based JSON mapping, and is otherwise null.
     */
    public String getNotification_yesterday() {
        return notification_yesterday;
    }

    /**
     * Like notification_yesterday, post_id, site_name and site_id have getters only, so they stay
     * null or 0 unless set by reflection.
     */
    private String notification_yesterday;
    private long post_id;
    private String site_name;
    public long getPost_id() {
        return post_id;
    }

    public int getSite_id() {
        return site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    private int site_id;

	public  String getActed_site_name() {
		return acted_site_name;
	}

	public void setActed_site_name(String acted_site_name) {
		this.acted_site_name = acted_site_name;
	}

	public  int getNotification_id() {
		return notification_id;
	}

    public void setNotification_id(int notification_id) {
		this.notification_id = notification_id;
	}

	public  int getNotification_created() {
		return notification_created;
	}

	public void setNotification_created(int notification_created) {
		this.notification_created = notification_created;
	}

	public  int getNotification_recipient() {
		return notification_recipient;
	}

	public void setNotification_recipient(int notification_recipient) {
		this.notification_recipient = notification_recipient;
	}

	public  String getActed_site_url() {
		return acted_site_url;
	}

	public void setActed_site_url(String acted_site_url) {
		this.acted_site_url = acted_site_url;
	}

	public long getActed_post_id() {
		return acted_post_id;
	}

	public void setActed_post_id(long acted_post_id) {
		this.acted_post_id = acted_post_id;
	}

	public String getActed_post_title() {
		return acted_post_title;
	}

	public void setActed_post_title(String acted_post_title) {
		this.acted_post_title = acted_post_title;
	}

	public String getActed_site_logo() {
		return acted_site_logo;
	}

	public void setActed_site_logo(String acted_site_logo) {
		this.acted_site_logo = acted_site_logo;
	}

	public String getNotification_type() {
		return notification_type;
	}

	public void setNotification_type(String notification_type) {
		this.notification_type = notification_type;
	}

	public String getActed_post_url() {
		return acted_post_url;
	}

	public void setActed_post_url(String acted_post_url) {
		this.acted_post_url = acted_post_url;
	}

	public int getActed_site_id() {
		return acted_site_id;
	}

	public void setActed_site_id(int acted_site_id) {
		this.acted_site_id = acted_site_id;
	}

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPost_headline() {
        return post_headline;
    }

    public void setPost_headline(String post_headline) {
        this.post_headline = post_headline;
    }

    public boolean isPost_has_headline() {
        return post_has_headline;
    }

    public void setPost_has_headline(boolean post_has_headline) {
        this.post_has_headline = post_has_headline;
    }

    /**
     * Read-only from outside: with no setter, acted_site_engagements stays 0 unless filled by
     * reflection.
     */
    public int getActed_site_engagements() {
        return acted_site_engagements;
    }
}

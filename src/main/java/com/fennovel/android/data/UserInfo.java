/*
 * Holds four account fields behind plain getters and setters with no checks; until they are set,
 * the strings are null, is_active is false and id is 0.
 */
package com.fennovel.android.data;

/**
 * Account details of the logged-in user, as RebelUserInfo keeps them in the preferences.
 */
public class UserInfo {

    private String mailchimp_username;
    private boolean is_active;
    private int id;
    private String email;

    public String getMailchimp_username() {
        return mailchimp_username;
    }

    public void setMailchimp_username(String mailchimp_username) {
        this.mailchimp_username = mailchimp_username;
    }

    /**
     * The getter for is_active takes the "is" prefix of a boolean getter on top of the field name,
     * which gives isIs_active.
     */
    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

package com.fennovel.android;

/**
 * Tag of a sub page. subpagetagRelation is the row id of the sub_page it belongs to;
 * sub_page.getTags loads these.
 */
public class sub_page_tag {

    private Long id;
    private String title;
    private long subpagetagRelation;

    public sub_page_tag() {
    }

    public sub_page_tag(Long id) {
        this.id = id;
    }

    public sub_page_tag(Long id, String title, long subpagetagRelation) {
        this.id = id;
        this.title = title;
        this.subpagetagRelation = subpagetagRelation;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSubpagetag_relation() {
        return subpagetagRelation;
    }

    public void setSubpagetag_relation(long subpagetagRelation) {
        this.subpagetagRelation = subpagetagRelation;
    }

}

package com.fennovel.android.api.subpages;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Body and reply of SubPagesServices.newSubPage: the pages to create for a site, and then the
 * pages as stored, with their ids.
 */
public class NewSubPageResponse {

    @Expose
    private ArrayList<SubPageVO> pages;
    @Expose
    private int site_id;

    public ArrayList<SubPageVO> getPages() {
        return pages;
    }

    public void setPages(ArrayList<SubPageVO> pages) {
        this.pages = pages;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }
}

/*
 * Gson model for the site-feed responses: a page of source posts, an optional tree of subpages and
 * an optional drafts list. getSourceList never returns null, but the subpage and draft getters
 * can. Subpage identity rests on id plus url, so subpages can be compared and hashed in sets or
 * maps.
 */
package com.fennovel.android.api.bootstrap_whitelabel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennovel.android.data.RebelBlocObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetBootstrapResponse implements Serializable {

    private static final long serialVersionUID = 3472245622234991L;

    @Expose
    @SerializedName("source")
    private List<RebelBlocObject> sourceList;

    @Expose
    @SerializedName("subpages")
    private ArrayList<Subpage> subpageList;

    @Expose
    @SerializedName("drafts")
    private List<RebelBlocObject> draftList;

    /**
     * Copies only the source list, and shares the same list object when it exists; subpages and
     * drafts stay null. If the source response had no list, this copy gets a fresh empty one.
     */
    public GetBootstrapResponse(GetBootstrapResponse sourceResponse) {
        this.sourceList = sourceResponse.getSourceList();
    }

    public List<RebelBlocObject> getSourceList() {
        // The empty fallback is new on each call and never stored, so items added to it are lost
        // when the list was null.
        return sourceList == null ? new ArrayList<RebelBlocObject>() : sourceList;
    }

    public void setSourceList(List<RebelBlocObject> sourceList) {
        this.sourceList = sourceList;
    }

    public void setSubpageList(ArrayList<Subpage> subpageList) {
        this.subpageList = subpageList;
    }

    public List<RebelBlocObject> getDraftList() {
        // Null when the response JSON carried no drafts key.
        return draftList;
    }

    public void setDraftList(List<RebelBlocObject> draftList) {
        this.draftList = draftList;
    }

    public ArrayList<Subpage> getSubpageList() {
        return subpageList;
    }

    /**
     * One subpage node. Children go in subpageList, so the nodes can form a tree.
     */
    static public class Subpage implements Serializable {

        private static final long serialVersionUID = -4400127866937763227L;
        @Expose
        @SerializedName("id")
        public int id;

        @Expose
        @SerializedName("site_id")
        public int site_id;

        @Expose
        @SerializedName("type")
        public int type;

        @Expose
        @SerializedName("title")
        public String title;

        /**
         * A primitive int, so it reads 0 when the JSON has no parent_id.
         */
        @Expose
        @SerializedName("parent_id")
        public int parentId;

        @Expose
        @SerializedName("domain")
        public String domain;

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("full_url")
        public String fullUrl;

        /**
         * Boxed, so it stays null when the value is absent rather than defaulting to false.
         */
        @Expose
        public Boolean isPublic;

        /**
         * Starts as an empty list so children can be added without a null check; setSubpageList
         * can still replace it with null.
         */
        public ArrayList<Subpage> subpageList = new ArrayList<>();

        public ArrayList<Subpage> getSubpageList() {
            return subpageList;
        }

        public void setSubpageList(ArrayList<Subpage> subpageList) {
            this.subpageList = subpageList;
        }

        @Override
        public boolean equals(Object compareWith) {
            // instanceof is false for null, so comparing with null returns false. For example, id
            // 5 with both urls null is equal, but id 5 with url "a" against a null url is not.
            if (!(compareWith instanceof Subpage))
                return false;
            // equal when ids match and urls are both null or equal
            return id == ((Subpage) compareWith).id
                    &&
                    (url == null && ((Subpage) compareWith).url == null ||
                            url != null && url.equals(((Subpage)compareWith).url));
        }

        @Override
        public int hashCode() {
            // Uses the same id and url as equals, so equal subpages hash alike. For example, id 2
            // with a null url gives 62.
            return 31 * id + (url == null ? 0 : url.hashCode());
        }


    }
}

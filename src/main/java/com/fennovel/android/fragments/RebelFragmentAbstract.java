/*
 * Declares the shared base for site-showing fragments: a public site-type code that every instance
 * carries, plus callback interfaces through which these fragments ask their host to open a site, a
 * post, drafts or a move, and report permission or load events.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.data.RebelBlocObject;

import java.util.ArrayList;

public abstract class RebelFragmentAbstract extends BaseFragment {

    /**
     * The six codes are distinct values for siteType; keep them unique so that no two types can be
     * mistaken for each other.
     */
    public static final int TYPE_FRONTPAGE = -194734;
    public static final int TYPE_REBEL_SITE = -234254;
    public static final int TYPE_INCOMING_REBELS = -2234;
    public static final int TYPE_DRAFTS = -392834;
    public static final int TYPE_PROFILE = -296224;
    public static final int TYPE_SUBPAGE = -9243556;

    public int siteType;

    public int getSiteType(){
        return siteType;
    }

    {
        // Instance initializers run before any subclass constructor body, so each instance starts
        // as a rebel site unless a subclass then assigns another type.
        siteType = TYPE_REBEL_SITE;
    }


    public interface OnShowSiteListener {
        void onShowSite(long siteId);
    }

    public interface OnShowPostListener {
        /**
         * The overloads range from ids alone to a full bloc list with edit and remote flags; the
         * animated variant takes a pictures-modified flag in place of action and scope.
         */
        void onShowPost(int siteId, long postId);
        void onShowPost(int siteId, long postId, String action, String scope);
        void onShowPost(int siteId, ArrayList<RebelBlocObject> blocObjects, boolean isEditable, boolean isPostRemote, String action, String scope);
        void onShowPostAnimated(int siteId, ArrayList<RebelBlocObject> blocObjects, boolean isEditable, boolean isPostRemote, boolean isPicturesmodified);
    }

    public interface OnShowDraftsListener {
        void onShowDrafts(int siteId);
    }

    @SuppressWarnings("unused")
    public interface OnPermissionChange{
        void OnPermissionChanged(boolean canView,
                                 boolean canPost,
                                 boolean canEdit,
                                 boolean canComment,
                                 boolean canDelete ,
                                 boolean canManage);

    }

    @SuppressWarnings("unused")
    public interface OnLoadSite{
        void OnLoadedSite(int _id);
    }

    public interface OnMoveAction{
        void OnMoveActivated(int DstSiteID, int DstPostID, int oldLayoutID, ArrayList<RebelBlocObject> list);
    }

}

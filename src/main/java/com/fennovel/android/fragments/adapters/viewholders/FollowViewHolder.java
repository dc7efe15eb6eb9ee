/*
 * Row holder for a site in a followers or following list. setSource fills the title, optional HTML
 * description, logo and follow-button state, and the button toggles following through
 * SiteServices. setSiteServices must be called before any follow click, since toggleFollow throws
 * without it. Follow state lives in the followed field, seeded in setSource from
 * fragment.isSiteFollowed and flipped locally before each request is sent. Tapping the avatar,
 * title or description starts RebelSite and records a tracking event labelled with the list type.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.FollowsResponse;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.FollowBaseFragment;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

public class FollowViewHolder extends RecyclerView.ViewHolder {

    Context context;
    FollowsResponse.Site site;
    RMTracker tracker;
    /**
     * 1 labels the list as followers; any other value, including the default 0, labels it as
     * following.
     */
    private int type;
    /**
     * Mirrors the button state; updateFollowState is its only writer.
     */
    private boolean followed;

    @Bind(R.id.site_avatar)
    SimpleDraweeView siteAvatar;

    @Bind(R.id.site_title)
    TextView siteTitle;

    @Bind(R.id.site_description)
    TextView siteDescription;

    @Bind(R.id.follow_button)
    Button followButton;

    public FollowViewHolder(Context context, final FollowBaseFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.context = context;
        ButterKnife.bind(this, itemView);
        RMFontUtils.setFont(this.context, this.itemView, FontVariants.CONTENT_FONT);
        tracker = RMTracker.getInstance();
    }

    private final FollowBaseFragment fragment;
    private SiteServices siteServices;

    public void setSource(FollowsResponse.Site site) {
        this.site = site;

        siteTitle.setText(this.site.title);
        // When Utils.isEmpty reports aboutHtml empty, the description is hidden with GONE so it
        // takes no space in the row.
        if(!Utils.isEmpty(this.site.aboutHtml)) {
            this.siteDescription.setText(Html.fromHtml(this.site.aboutHtml));
            this.siteDescription.setVisibility(View.VISIBLE);
        } else {
            this.siteDescription.setVisibility(View.GONE);
        }

        this.siteAvatar.setImageURI(Uri.parse(this.site.logo));
        // Recycled holders carry the previous site's button state, so the follow state and the
        // enabled flag are both reset on every bind.
        updateFollowState(fragment.isSiteFollowed(site));
        this.followButton.setEnabled(true);
    }

    public void setSiteServices(SiteServices siteServices) {
        this.siteServices = siteServices;
    }

    @OnClick(R.id.follow_button)
    public void toggleFollow() {
        if (siteServices == null) {
            throw new IllegalStateException("need an user services to follow a user.");
        }
        // The button flips before the request starts, so the row shows the new state at once; for
        // example, a followed site turns into a Follow button, and an unfollow request for
        // site.siteId is sent under the current user's site id.
        if(followed) {
            final int userSiteId = site.siteId;
            updateFollowState(false);
            FollowSiteBody followSiteBody = FollowSiteBody.unfollowInstance(userSiteId);
            siteServices.unfollowSite(RebelUserInfo.getUserSiteId(), followSiteBody, new FollowViewHolderUnfollowCallback(this));
        } else {
            final int userSiteId = site.siteId;
            updateFollowState(true);
            FollowSiteBody followSiteBody = FollowSiteBody.followInstance(userSiteId);
            siteServices.followSite(RebelUserInfo.getUserSiteId(), followSiteBody, new FollowViewHolderFollowCallback(this));
        }
    }

    @OnClick({ R.id.site_avatar, R.id.site_title, R.id.site_description })
    public void openSite() {
        // The event label comes from getFollowType and the path from site.name, so a name abc
        // gives /community/abc.
        tracker.sendEvent("click_site", getFollowType(), "/community/" + site.name, null);
        // context must be an AppCompatActivity; any other Context makes this cast throw
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        Intent intent = new Intent(context, RebelSite.class);
        intent.setAction("com.fennovel.android.action.VIEW_USER_SITE_BACKSTACK");
        intent.putExtra("site_id", site.siteId);
        context.startActivity(intent);
    }

    final String getFollowType() {
        return this.type == 1 ? "followers" : "following";
    }

    public void setType(int type) {
        this.type = type;
    }

    void updateFollowState(boolean followed) {
        this.followed = followed;
        // followed true gives the unfollow label, selected state and no icon (id 0 removes the
        // left drawable); false gives the follow label with ic_follow on the left.
        int textResource = this.followed ? R.string.unfollow : R.string.follow;
        this.followButton.setText(textResource);
        this.followButton.setSelected(this.followed);
        int iconId = this.followed ? 0 : R.drawable.ic_follow;
        this.followButton.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

}

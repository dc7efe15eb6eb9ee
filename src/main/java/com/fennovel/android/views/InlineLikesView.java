package com.fennovel.android.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sites that liked a post: their names, each opening the site, and a follow button for each
 * named site the user does not follow yet.
 */
public class InlineLikesView extends LinearLayout {

    /**
     * How many sites are named; the others are only counted.
     */
    static final int MAX_NAMES = 3;
    /**
     * Age after which the user's follows are loaded again, in milliseconds.
     */
    static final long FOLLOWS_MAX_AGE = 5 * 60 * 1000;

    /**
     * Ids of the sites the user follows, shared by every likes view; null until loaded.
     */
    static List<Integer> followedSiteIds;
    /**
     * When the user's follows were last asked for or loaded, in milliseconds.
     */
    static long followsLoadedTime;

    @Bind(R.id.inlike_likes_names) TextView likesText;
    @Bind(R.id.inline_likes_layout) LinearLayout mainLayout;
    @Bind(R.id.likes_follow) LinearLayout likesFollowLayout;
    @Bind(R.id.icon_liked) ImageView likeIcon;

    final Context context;
    /**
     * The liking sites by site id, in the order of the likes.
     */
    final Map<Integer, SiteInfo> sitesById = new LinkedHashMap<>();
    private final SiteServices siteServices;

    public InlineLikesView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.inline_likes, this, true);
        ButterKnife.bind(this);
        likesText.setMovementMethod(LinkMovementMethod.getInstance());
        siteServices = WhiteLabelHelper.isWhiteLabel() ? BootstrapWhitelabelAdapter.getRestAdapter().create(SiteServices.class) : RebelfitAdapter.getRestAdapter().create(SiteServices.class);
    }

    /**
     * Shows the likes of a post. likes maps each liking site's id to its details, of which the
     * title (or else the name) is shown.
     */
    public void init(LinkedHashMap<String, LinkedHashMap> likes) {
        sitesById.clear();
        for (Map.Entry<String, LinkedHashMap> entry : likes.entrySet()) {
            SiteInfo site = new SiteInfo();
            site.siteId = Integer.parseInt(entry.getKey());
            Map details = entry.getValue();
            if (details != null) {
                site.name = (String) (details.get("title") != null ? details.get("title") : details.get("name"));
            }
            sitesById.put(site.siteId, site);
        }
        setVisibility(VISIBLE);

        // The follows are loaded at most once per FOLLOWS_MAX_AGE for all the likes views.
        if (RebelUserInfo.isUserLogged() && System.currentTimeMillis() - followsLoadedTime > FOLLOWS_MAX_AGE) {
            followsLoadedTime = System.currentTimeMillis();
            siteServices.getSiteFollows(RebelUserInfo.getUserSiteId(), new FollowsLoadCallback(this));
        }
        refresh();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Marks a site as followed, e.g. after the user followed it elsewhere on the page.
     */
    public void addFollowedSite(int siteId) {
        if (followedSiteIds == null) {
            followedSiteIds = new ArrayList<Integer>();
        }
        followedSiteIds.add(Integer.valueOf(siteId));
        refresh();
    }

    public void removeFollowedSite(int siteId) {
        if (followedSiteIds != null) {
            followedSiteIds.removeAll(Collections.singleton(Integer.valueOf(siteId)));
        }
        refresh();
    }

    /**
     * Takes each site's follow state from followedSiteIds, then redraws.
     */
    void refresh() {
        for (SiteInfo site : sitesById.values()) {
            site.followStatus = followedSiteIds != null && followedSiteIds.contains(Integer.valueOf(site.siteId));
        }
        updateView();
    }

    /**
     * Example: with five likes the text is "A, B, C and 2 more". The user's own site never gets a
     * follow button.
     */
    void updateView() {
        mainLayout.setVisibility(sitesById.isEmpty() ? GONE : VISIBLE);
        likesFollowLayout.removeAllViews();

        SpannableStringBuilder text = new SpannableStringBuilder();
        int named = 0;
        for (SiteInfo site : sitesById.values()) {
            if (named == MAX_NAMES) {
                break;
            }
            if (named > 0) {
                text.append(", ");
            }
            int start = text.length();
            text.append(site.name != null ? site.name : "");
            text.setSpan(new SiteLinkSpan(this, site.siteId), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            named++;

            if (!site.followStatus && site.siteId != RebelUserInfo.getUserSiteId()) {
                addFollowRow(site);
            }
        }
        int others = sitesById.size() - named;
        if (others > 0) {
            text.append(getResources().getString(R.string.inline_likes_more, others));
        }
        likesText.setText(text);
        likesFollowLayout.setVisibility(likesFollowLayout.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addFollowRow(SiteInfo site) {
        View row = LayoutInflater.from(context).inflate(R.layout.inline_likes_follow_item, likesFollowLayout, false);
        TextView name = (TextView) row.findViewById(R.id.likes_follow_name);
        name.setText(site.name);
        name.setTag(site.siteId);
        name.setOnClickListener(new InlineLikesSiteClickListener(this));
        Button follow = (Button) row.findViewById(R.id.likes_follow_button);
        follow.setTag(Integer.valueOf(site.siteId));
        follow.setOnClickListener(new InlineLikesClickListener(this));
        likesFollowLayout.addView(row);
    }

    /**
     * Follows a liking site for the user.
     */
    void siteClicked(SiteInfo site) {
        siteServices.followSite(RebelUserInfo.getUserSiteId(), FollowSiteBody.followInstance(site.siteId), new InlineLikesFollowCallback(this, site));
    }

    /**
     * A site that liked the post.
     */
    static class SiteInfo {
        int siteId;
        String name;
        boolean followStatus;
    }
}

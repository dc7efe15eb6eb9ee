/*
 * Binds a list of posts into recycler rows whose layout is decided by RebelLayoutHelper. The
 * helper supplies the number of extra leading items, the view type and holder for each position,
 * and per-position flags for doubled side margins. Binding fills only the views a holder actually
 * has, loads images through Fresco, and starts a SubpageLookupTask thread for holders with a
 * section view. It also tags clickable views so that one shared listener, held weakly, can tell
 * rows, posts and authors apart. setData replaces the post list and addItems appends to it, each
 * followed by a full refresh, and onViewRecycled detaches the listener again.
 */
package com.fennovel.android.fragments.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelLayoutHelper;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.adapters.viewholders.PostViewHolder;
import com.fennovel.android.util.Tuple;
import com.fennovel.android.util.Utils;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BootstrapAdapter extends RecyclerView.Adapter<PostViewHolder> {

    private final boolean showExtraHeader;
    Context context;
    ArrayList<GetBootstrapResponse.Subpage> subpages;
    private List<RebelBlocObject> posts;
    /**
     * Held through a WeakReference so the adapter does not keep the listener alive; once it has
     * been collected, get() returns null and the views are bound with no listener.
     */
    private WeakReference<View.OnClickListener> clickListener;
    private boolean showExtraItems = false;
    private boolean popupEnabled;
    private boolean compact = false;
    private boolean showMenu = false;
    private final boolean isTablet;

    public BootstrapAdapter(Context context, View.OnClickListener listener, boolean showExtraItems, boolean showExtraHeader, boolean compact, boolean showMenu, boolean popupEnabled) {
        super();
        this.context = context;
        this.showExtraItems = showExtraItems;
        this.showExtraHeader = showExtraHeader;
        this.compact = compact;
        this.showMenu = showMenu;
        this.clickListener = new WeakReference<View.OnClickListener>(listener);
        this.popupEnabled = popupEnabled;
        this.posts = new ArrayList<>();
        // Read once here; it chooses which front-page image variant each post supplies when bound.
        isTablet = context.getResources().getBoolean(R.bool.tablet);
    }

    @Override
    public int getItemCount() {
        // Rows are the posts plus the extra leading items that RebelLayoutHelper reserves for the
        // current showExtraItems and showExtraHeader flags.
        return posts.size() + RebelLayoutHelper.getExtraItemsCount(showExtraItems, showExtraHeader);
    }

    @Override
    public int getItemViewType(int position) {
        return RebelLayoutHelper.getItemViewType(showExtraItems, showExtraHeader, position);
    }
    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RebelLayoutHelper.getItemPostViewHolder(context, parent, viewType, compact, popupEnabled, showMenu);
    }

    /**
     * NewApi is suppressed because setBackground is only reached behind the Jelly Bean check
     * further down.
     */
    @SuppressLint("NewApi")
	@Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        // Extra leading positions have no post behind them, so nothing is bound for them.
        if(position < RebelLayoutHelper.getExtraItemsCount(showExtraItems, showExtraHeader)) {
            return;
        }
        RebelBlocObject post = posts.get(position);
        // Null means the helper wants no margin change at this position; otherwise x doubles the
        // left margin and y the right one.
        Tuple<Boolean,Boolean> marginRights = RebelLayoutHelper.getItemMarginViewType(showExtraItems, showExtraHeader, position);
        if(marginRights != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Example: with a half margin of 8 px and flags x=true, y=false, the row gets 16 px on
            // the left and 8 px on the right and keeps its top and bottom margins.
            int marginRawPx = context.getResources().getDimensionPixelSize(R.dimen.post_half_margin);
            int leftMargin = marginRawPx;
            if(marginRights.x) {
                leftMargin *= 2;
            }
            int rightMargin = marginRawPx;
            if(marginRights.y) {
                rightMargin *= 2;
            }
            if(params != null) {
                params.setMargins(leftMargin, params.topMargin, rightMargin, params.bottomMargin);
            } else {
                // A view without layout params gets new wrap-content params so the margins can
                // still be applied.
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.setMargins(leftMargin, params.topMargin, rightMargin, params.bottomMargin);
                holder.itemView.setLayoutParams(params);
            }
        }
        
        String headline;
        // Posts with provider id 2 use the Twitter headline and a "via author" label, while other
        // posts hide that label; holders without a Twitter view always take the plain headline.
        if (holder.twitterView != null) {
            if (post.getProvider_id() == 2) {
                headline = post.getTwitterHeadlineClean();
                final String twitterAuthorLabel = context.getResources().getString(R.string.via_twitter_author, post.getAuthor_screen_name());
                holder.twitterView.setText(twitterAuthorLabel);
                holder.twitterView.setVisibility(View.VISIBLE);
            } else {
                headline = post.getHeadline();
                holder.twitterView.setVisibility(View.GONE);
            }
        } else {
            headline = post.getHeadline();
        }
        if(holder.headlineView != null) {
            holder.headlineView.setText(headline);
        }
        if(holder.authorImage != null) {
            // The author logo is set only when the original subsite has a non-empty logo;
            // otherwise the view keeps whatever controller it was given before.
            if(post.getOriginalUserSubsite() != null && !Utils.isEmpty(post.getOriginalUserSubsite().getLogo())) {
                final Uri uri = Uri.parse(post.getOriginalUserSubsite().getLogo());
                final AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                holder.authorImage.setController(draweeController);
            }
        }
        if(holder.section != null) {
            // A new thread is started on every bind of a holder with a section view, and it is
            // handed this adapter, the post and the holder.
            new Thread(new SubpageLookupTask(this, post, holder)).start();
        }
        if(holder.summary != null) {
            if(post.getDescription() != null) {
                // Markup is stripped first, so a description made only of HTML tags counts as
                // empty and hides the summary.
                final String htmlClean = Html.fromHtml(post.getDescription()).toString();
                if(!Utils.isEmpty(htmlClean)) {
                    holder.summary.setText(htmlClean);
                    holder.summary.setVisibility(View.VISIBLE);
                } else {
                    holder.summary.setVisibility(View.GONE);
                }
            } else {
                holder.summary.setVisibility(View.GONE);
            }
        }
        // Stays false when the holder has no main image view, which also selects the no-image
        // styling for the first row below.
        boolean hasImage = false;
        if(holder.mainImageView != null) {
            String frontPageImage = post.getFrontpageImage(isTablet);
            hasImage = !Utils.isEmpty(frontPageImage);
            
            // The main image view is made visible and given a controller even when the post has no
            // front-page image.
            holder.mainImageView.setVisibility(View.VISIBLE);
            // The external host label is shown only for posts with an image; without one, the link
            // label is hidden, and for posts whose provider id is not 2 the Twitter label is
            // hidden too.
            if(hasImage) {
                if (holder.linkView != null) {
                    String external_link = getExternalHost(post);
                    if(!Utils.isEmpty(external_link)) {
                        holder.linkView.setText(external_link);
                        holder.linkView.setVisibility(View.VISIBLE);
                    } else {
                        holder.linkView.setVisibility(View.GONE);
                    }
                }
            } else {
                if(holder.linkView != null) {
                    holder.linkView.setVisibility(View.GONE);
                }
                if (holder.twitterView != null && (post.getProvider_id() != 2)) {
                    holder.twitterView.setVisibility(View.GONE);
                }
            }
            final Uri uri = (frontPageImage != null) ? Uri.parse(frontPageImage) : Uri.parse("");
            final AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            holder.mainImageView.setController(draweeController);
            
            if(holder.badgeImage != null) {
                // A primary badge id above zero shows that badge's avatar; zero or less hides the
                // badge.
                if(post.getPrimaryBadge() > 0) {
                    Uri badgeUri = Uri.parse(post.getBadgeById(post.getPrimaryBadge()).avatar);
                    holder.badgeImage.setImageURI(badgeUri);
                    holder.badgeImage.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeImage.setVisibility(View.GONE);
                }
            }
        }
        if(holder.popupButton != null) {
            // The icon is reset on every bind because holders are reused between rows.
            holder.popupButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_popup_menu));
            if(popupEnabled || showMenu) {
                holder.popupButton.setVisibility(View.VISIBLE);
            } else {
                holder.popupButton.setVisibility((post.getProvider_id() == 2 && false) ? View.VISIBLE: View.GONE);
            }
            holder.popupButton.setTag(position); // to be used on clicking event.
            holder.popupButton.setOnClickListener(clickListener.get());
        }

        if(holder.twitterView != null) {
            // The author id is stored under its own tag key so the shared listener can tell an
            // author tap from a row or popup tap.
            holder.twitterView.setTag(R.string.viewtag_user_id, post.getAuthor_id());
            holder.twitterView.setOnClickListener(clickListener.get());
        }

        if(holder.rootLayout != null) {
            // The row carries its post object, so the listener can act on it without an index
            // lookup.
            holder.rootLayout.setTag(R.string.viewtag_post, post);
            holder.rootLayout.setOnClickListener(clickListener.get());
        }


        // Only the row at position 0 gets the special headline styling: over an image, a
        // transparent gradient with the first-post text colour; otherwise, no background and black
        // headline text.
        if(position == 0 && holder.headlineBackground != null) {
            if(hasImage) {
                // setBackground exists from API 16 on; older releases use the deprecated
                // setBackgroundDrawable.
                if(Utils.hasJellyBean()) {

                    holder.headlineBackground.setBackground(context.getResources().getDrawable(R.drawable.background_gradient_transparent));
                } else {
                    holder.headlineBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_gradient_transparent));
                }
                holder.headlineView.setTextColor(context.getResources().getColor(R.color.first_post_text_color));
                if (holder.twitterView != null) {
                    holder.twitterView.setTextColor(context.getResources().getColor(R.color.first_post_text_color));
                }
            } else {
                if(Utils.hasJellyBean()) {
                    holder.headlineBackground.setBackground(null);
                } else {
                    holder.headlineBackground.setBackgroundDrawable(null);
                }
                holder.headlineView.setTextColor(Color.BLACK);
                if (holder.twitterView != null) {
                    holder.twitterView.setTextColor(context.getResources().getColor(R.color.rebelpost_twitter_source));
                }

            }
        }
    }

    /**
     * Indexes the post list directly, without subtracting the extra leading items.
     */
    public RebelBlocObject getItem(int position) {
        return posts.get(position);
    }
    
    /**
     * Keeps the given list itself rather than a copy, so later addItems calls append into the
     * caller's list.
     */
    public void setData(List<RebelBlocObject> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    public void addItems(List<RebelBlocObject> posts) {
        this.posts.addAll(posts);
        notifyDataSetChanged();
    }

    public List<RebelBlocObject> getItems() {
        return this.posts;
    }

    @Override
    public void onViewRecycled(PostViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder.rootLayout != null) {
            holder.rootLayout.setOnClickListener(null);
        }
        if(holder.popupButton != null) {
            holder.popupButton.setOnClickListener(null);
        }
        if(holder.twitterView != null) {
            holder.twitterView.setOnClickListener(null);
        }
    }

    /**
     * Prefers the original URL over the post URL and returns its host only when that host differs
     * from the white-label API base host. A matching host or a malformed post URL gives null,
     * which hides the link label.
     */
    private static String getExternalHost(RebelBlocObject post) {
        String post_url = null;
        if (post.getOriginal_url() != null) {
            post_url = post.getOriginal_url();
        } else {
            post_url = post.getPost_url();
        }
        URL url = null;
        URL whiteLabelURL = null;

        try {
            url = new URL(post_url);
            whiteLabelURL = new URL(WhiteLabelHelper.getWhiteLabelApiBasehost());
        } catch (MalformedURLException e) {
            // Logs the URL that failed, or "empty" when both post URLs were null, followed by the
            // exception message.
            Utils.Log((post_url != null) ? post_url : "empty");
            Utils.Log(e.getMessage());
        }

        if (url != null && !url.getHost().equals(whiteLabelURL.getHost())) {
            return url.getHost();
        }
        return null;
    }
}

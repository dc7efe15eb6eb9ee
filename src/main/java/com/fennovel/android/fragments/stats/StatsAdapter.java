/*
 * Shows one list of stats reports in a RecyclerView, with the row layout and the way each row is
 * filled chosen by the statsType given at construction. setData takes a response, filters and
 * sorts its report list for that type, records the first report's count as the scale for progress
 * bars, and notifies the view. onBindViewHolder then looks up the matching post or site in the
 * response's maps, keyed by the id as a string, and hands it to one of the ViewHolder's set
 * methods. Each set method builds two styled strings, the title and the number above its label,
 * and sets a click listener on the row.
 */
package com.fennovel.android.fragments.stats;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsPost;
import com.fennovel.android.api.stats.StatsSite;
import com.fennovel.android.api.stats.StatsTopPostResponse;
import com.fennovel.android.util.RMCollectionsUtils;
import com.fennovel.android.util.Utils;

import hugo.weaving.DebugLog;

import java.util.Collections;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {

	/**
	 * Keeps the bound views plus five text appearance spans built once per holder, so rebinding a
	 * recycled row reuses them instead of loading styles again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		final Context context;
		@Bind(R.id.stats_row_title)
		public TextView title;
		@Bind(R.id.stats_row_value)
		public TextView mValue;
		/**
		 * Nullable because not every row layout holds them: only setTopPost uses mImage, only
		 * setTopContributors uses mAvatar, and the contributor and social-network setters use
		 * mProgress.
		 */
		@Nullable @Bind(R.id.stats_row_avatar)
		public SimpleDraweeView mAvatar;
		@Nullable @Bind(R.id.stats_row_image)
		public SimpleDraweeView mImage;
		@Nullable @Bind(R.id.stats_row_progress)
		public ProgressBar mProgress;
		@Bind(R.id.stats_row_layout)
		public RelativeLayout mLayout;

		private final TextAppearanceSpan titleSpan;
		private final TextAppearanceSpan authorSpan;
		private final TextAppearanceSpan clearSpan;
		private final TextAppearanceSpan siteSpan;
		private final TextAppearanceSpan valueSpan;

		public ViewHolder(Context context, View itemView) {
			super(itemView);
			this.context = context;
			ButterKnife.bind(this, itemView);

			titleSpan = new TextAppearanceSpan(this.context, R.style.stats_row_title);
			authorSpan = new TextAppearanceSpan(this.context, R.style.stats_row_author_name);
			clearSpan = new TextAppearanceSpan(this.context, R.style.stats_row_clear);
			siteSpan = new TextAppearanceSpan(this.context, R.style.stats_row_site);
			valueSpan = new TextAppearanceSpan(this.context, R.style.stats_row_value);
		}

		/**
		 * Does nothing when post is null; otherwise report must be non-null. With title "Hello"
		 * and site "Blog" the text is "Hello\nBy Blog": titleSpan covers 0 to 5, clearSpan the
		 * four characters "\nBy " from 5 to 9, siteSpan 9 to 13. Titles are cut to 70 characters
		 * first.
		 */
		public void setTopPost(StatsTopPostResponse.StatsReport report, StatsPost post, StatsSite site) {
			if (post != null) {
				final String val = Utils.formatNumberSuffix(report.pageViewCount);
				String author = "";
				if (site != null) {
					author = "\nBy " + site.title;
				}
				String titleText = (Utils.isEmpty(post.title))? "" : Utils.abbreviate(post.title, 70);
				SpannableString spannableString = new SpannableString(titleText + author);
				int endPos = titleText.length();
				spannableString.setSpan(titleSpan, 0, endPos, SPAN_EXCLUSIVE_EXCLUSIVE);
				if (site != null) {
					spannableString.setSpan(clearSpan, endPos, endPos + "\nBy ".length(), SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(siteSpan, endPos + "\nBy ".length(), endPos + "\nBy ".length() + site.title.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// If val is 3 characters, "123\nPage Views" is 14 long: valueSpan covers 0 to 3
				// and clearSpan 3 to 14, the +1 taking in the newline.
				SpannableString spannableString2 = new SpannableString(val+"\nPage Views");
				spannableString2.setSpan(valueSpan, 0, val.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(clearSpan, val.length(), val.length()+"Page Views".length()+1, SPAN_EXCLUSIVE_EXCLUSIVE);
				title.setText(spannableString, TextView.BufferType.SPANNABLE);
				title.setGravity(Gravity.TOP);
				mLayout.setOnClickListener(new PostClickListener(this, post));

				// Visibility is set both ways because holders are reused, so a post without an
				// image must hide the previous post's one.
				if (!Utils.isEmpty(post.image)) {
					mImage.setVisibility(View.VISIBLE);
					mImage.setImageURI(Uri.parse(post.image));
				} else {
					mImage.setVisibility(View.GONE);
				}
				mValue.setText(spannableString2, TextView.BufferType.SPANNABLE);
				mValue.setGravity(Gravity.TOP);

			}
		}

		/**
		 * A null post only logs the report and returns without touching the views. Unlike
		 * setTopPost there is no author line, and the number is the card view count.
		 */
		public void setTopAgregatedContent(StatsTopPostResponse.StatsReport report, StatsPost post) {
			if (post == null) {
				if (report != null) {
					Utils.Log(report.toString());
				}
				return;
			}
			final String val = Utils.formatNumberSuffix(report.cardViewCount);
			String titleText = (Utils.isEmpty(post.title))? "" : Utils.abbreviate(post.title, 70);
			SpannableString spannableString = new SpannableString(titleText);
			int endPos = titleText.length();
			spannableString.setSpan(titleSpan, 0, endPos, SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString spannableString2 = new SpannableString(val+"\nCard Views");
			spannableString2.setSpan(valueSpan, 0, val.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString2.setSpan(clearSpan, val.length(), val.length()+"Card Views".length()+1, SPAN_EXCLUSIVE_EXCLUSIVE);
			title.setText(spannableString, TextView.BufferType.SPANNABLE);
			title.setGravity(Gravity.TOP);
			mValue.setText(spannableString2, TextView.BufferType.SPANNABLE);
			mValue.setGravity(Gravity.TOP);

			mLayout.setOnClickListener(new StatsPostClickListener(this, post));
		}

		/**
		 * statsType here is the metric index from the adapter's metricType and only picks the
		 * label: 0 post views, 1 likes, 2 comments, 3 shares, any other value post views.
		 */
		public void setTopContributors(StatsTopPostResponse.StatsReport report, StatsSite site, int maxCount, int statsType) {
			if (site == null) {
				Utils.Log("Site null");
				if (report != null) {
					Utils.Log(report.toString());
				}
				return;
			}
			final String val = Utils.formatNumberSuffix(report.count);
			String stat;
			switch (statsType) {
				case 0:
					stat = context.getString(R.string.post_views);
					break;
				case 1:
					stat = context.getString(R.string.likes);
					break;
				case 2:
					stat = context.getString(R.string.comments);
					break;
				case 3:
					stat = context.getString(R.string.shares);
					break;
				default:
					stat = context.getString(R.string.post_views);
					break;
			}
			// Integer percentage of the scale value: count 37 with maxCount 50 gives 74; a
			// maxCount of 0 or less gives 0 instead of dividing by zero.
			int progress = (maxCount > 0)? (100 * report.count / maxCount) : 0;
			SpannableString spannableString = new SpannableString(site.title);
			int endPos = site.title.length();
			spannableString.setSpan(authorSpan, 0, endPos, SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString spannableString2 = new SpannableString(val+"\n"+stat);
			spannableString2.setSpan(valueSpan, 0, val.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString2.setSpan(clearSpan, val.length(), val.length()+stat.length()+1, SPAN_EXCLUSIVE_EXCLUSIVE);
			mAvatar.setVisibility(View.VISIBLE);
			mAvatar.setImageURI(Uri.parse(site.image));
			// The row height is known only after layout, so the avatar is sized in a one-shot
			// layout listener: a row 100 px tall gets a minimum avatar height of 80.
			mLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// gets called after layout has been done but before display,
							// so the row height is known here. Once is enough: the resize below
							// lays the row out again, which would call this again and again.
							mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

							int height = mLayout.getHeight();
							mAvatar.setMinimumHeight((int)(height * 0.8));
							mAvatar.setPadding(10, 10, 10, 10);
							// Puts the avatar's pivot at its bottom-right corner, the point any
							// scaling or rotation of the view is done around.
							mAvatar.setPivotX(mAvatar.getWidth());
							mAvatar.setPivotY(mAvatar.getHeight());

						}
					});
			mLayout.setOnClickListener(new AuthorClickListener(this, site));
			title.setText(spannableString, TextView.BufferType.SPANNABLE);
			title.setGravity(Gravity.CENTER_VERTICAL);
			mValue.setText(spannableString2, TextView.BufferType.SPANNABLE);
			mProgress.setProgress(progress);
			mProgress.setVisibility(View.VISIBLE);
		}

		/**
		 * Same pattern as setTopContributors, but the title is the post title cut to 50 characters
		 * and the label is always "Page Views", whatever statsType holds.
		 */
		public void setTopSocialNetworks(StatsTopPostResponse.StatsReport report, StatsPost post, int maxCount, int statsType) {
			if (post == null) {
				Utils.Log("Post null");
				if (report != null) {
					Utils.Log(report.toString());
				}
				return;
			}
			final String postTitle = Utils.abbreviate(post.title, 50);
			final String val = Utils.formatNumberSuffix(report.count);
			int progress = (maxCount > 0)? (100 * report.count / maxCount) : 0;
			SpannableString spannableString = new SpannableString(postTitle);
			int endPos = postTitle.length();
			spannableString.setSpan(authorSpan, 0, endPos, SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString spannableString2 = new SpannableString(val+"\nPage Views");
			spannableString2.setSpan(valueSpan, 0, val.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString2.setSpan(clearSpan, val.length(), val.length()+"Page Views".length()+1, SPAN_EXCLUSIVE_EXCLUSIVE);
			mLayout.setOnClickListener(new PostLinkClickListener(this, post));
			title.setText(spannableString, TextView.BufferType.SPANNABLE);
			title.setGravity(Gravity.CENTER_VERTICAL);
			mValue.setText(spannableString2, TextView.BufferType.SPANNABLE);
			mProgress.setProgress(progress);
			mProgress.setVisibility(View.VISIBLE);
		}

	}

	// 0: top posts, 1: aggregated content, 2: contributors, 4: social networks
	private final int statsType;
	/**
	 * Passed to the contributor and social-network setters as their statsType argument.
	 */
	private final int metricType;
	private final Context context;
	/**
	 * Null until setData runs; getItemCount reports 0 while it is.
	 */
	StatsTopPostResponse response;
	/**
	 * Set only for stats types 2 and 4, from the first report after sorting; it is the 100% mark
	 * of the progress bars.
	 */
	private int maxCount;

	public StatsAdapter(Context context, int statsType, int metricType) {
		this.context = context;
		this.statsType = statsType;
		this.metricType = metricType;
	}

	/**
	 * The response must be non-null. An empty report list skips filtering and sorting, so maxCount
	 * keeps any earlier value.
	 */
	@DebugLog
	public void setData(StatsTopPostResponse statsTopPostResponse) {
		response = statsTopPostResponse;
		if (Utils.isEmpty(response.report)) {
			notifyDataSetChanged();
			return;
		}
		// Types 0, 1 and 4 look up posts and type 2 looks up sites, so each gets the filter for
		// its own kind of id; other types are not filtered.
		switch (statsType) {
			case 0:
			case 1:
			case 4:
				RMCollectionsUtils.filter(response.report, new StatsPostFilter(this));
				break;
			case 2:
				RMCollectionsUtils.filter(response.report, new StatsSiteFilter(this));
				break;
		}

		// Type 1 is sorted by card views; types 2 and 4 by report count, after which get(0) needs
		// at least one report left by the filter. Type 0 keeps the order it arrived in.
		switch (statsType) {
			case 1:
				Collections.sort(statsTopPostResponse.report, new CardViewCountComparator(this));
				break;
			case 4:
			case 2:
				Collections.sort(statsTopPostResponse.report, new ReportCountComparator(this));
				maxCount = response.report.get(0).count;
				break;
		}
		notifyDataSetChanged();
}

	@Override
	public StatsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view;
		// create a new view
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		// Inflated without a parent, so the layout's root layout_ attributes are not applied; the
		// holder gets the adapter's context, not the parent's.
		switch (statsType) {
			case 2:
				view = inflater.inflate(R.layout.stats_contributors_row, null);
				break;
			case 4:
				view = inflater.inflate(R.layout.stats_top_social_network_row, null);
				break;
			default:
				view = inflater.inflate(R.layout.stats_row, null);
				break;
		}
		return new ViewHolder(context, view);
	}

	@Override
	public void onBindViewHolder(StatsAdapter.ViewHolder viewHolder, int i) {
		// A missing post or site reaches the set method as null, which then skips the row. For
		// statsType 3 or any other unlisted value, nothing is bound.
		StatsTopPostResponse.StatsReport item = response.report.get(i);
		switch (statsType) {
			case 0:
				viewHolder.setTopPost(item, response.posts.get(String.valueOf(item.postId)), response.sites.get(String.valueOf(item.userSiteId)));
				break;
			case 1:
				viewHolder.setTopAgregatedContent(item, response.posts.get(String.valueOf(item.postId)));
				break;
			case 2:
				viewHolder.setTopContributors(item, response.sites.get(String.valueOf(item.userSiteId)), maxCount, metricType);
				break;
			case 4:
				viewHolder.setTopSocialNetworks(item, response.posts.get(String.valueOf(item.postId)), maxCount, metricType);
				break;
		}
	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		return (response == null)? 0 : response.report.size();
	}

}

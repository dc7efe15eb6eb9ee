/*
 * Shows the main river feed as one tab of the pager, with a dismissible invite banner and an
 * optional promo banner above the list. The base fragment builds the view and the list; this
 * subclass hides the loading indicators, offsets the refresh spinner and the list by the tab strip
 * height, and fetches posts for the site id that newInstance stored. Whether the invite banner
 * shows is kept in the "show_invite_banner" shared preference: onViewCreated reads it and
 * inviteFriends clears it.
 */
package com.fennovel.android.fragments.river;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.RiverBaseFragment;
import com.fennovel.android.fragments.RiverPagerFragment;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.Utils;
import com.fennovel.android.views.PromoBannerView;

import java.util.List;

import retrofit.Callback;

public class RiverTabFragment extends RiverBaseFragment implements RiverPagerFragment.OnRiverTabSelectedListener {

    private OnRiverInteractionListener interactionListener;

    @Bind(R.id.invite_banner)
    public RelativeLayout mInviteBanner;

    @Bind(R.id.promo_banner_river)
    public PromoBannerView mPromoBanner;

    private RiverPagerFragment.RiverTabOnScrollListener scrollListener;

    public static RiverTabFragment newInstance(boolean forceUpdate) {
        RiverTabFragment riverTabFragment = new RiverTabFragment();

        Bundle arguments = new Bundle();
        arguments.putBoolean("force_update", forceUpdate);
        // The user's site id is read once here and stored in the arguments as a plain int.
        arguments.putInt("site_id", RebelUserInfo.getUserSiteId());

        riverTabFragment.setArguments(arguments);
        return riverTabFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves the listener null, and
        // inviteFriends then skips the invite action.
        if (activity instanceof OnRiverInteractionListener) {
            interactionListener = (OnRiverInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
        mPromoBanner.setOnClickIntent(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base view's progress bar and loading text are hidden as soon as the view is created.
        mProgressBar.setVisibility(View.GONE);
        mTextviewLoading.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (WhiteLabelHelper.invitesEnabled()) {
            SharedPreferences sharedPreferences = MyApp.getApp().getSharedPreferences("com.fennovel.android", Context.MODE_PRIVATE);
            // Defaults to true, so the banner slides in until the user taps it or its close
            // button; a stored false runs the hide animation instead.
            boolean displayInviteBanner = sharedPreferences.getBoolean("show_invite_banner", true);
            animateInviteBanner(displayInviteBanner);
        }

        //setup promo banner only if the feature is enabled
        if(getResources().getBoolean(R.bool.promo_banner_enabled)) {
            try {
                // The target activity class name comes from a resource. A wrong name is logged and
                // reported, and the banner is then left unopened with no click intent.
                Class<?> c = Class.forName(getResources().getString(R.string.promo_banner_intent_class));
                Intent intent = new Intent(getActivity(), c);
                intent.putExtra("PROMO_BANNER_CLICK_INTENT", true);
                intent.putExtra("FEATURE_KEY", getResources().getString(R.string.promo_banner_feature));
                mPromoBanner.setOnClickIntent(intent);
                mPromoBanner.open();
            } catch (ClassNotFoundException exception) {
                Utils.printOrSendLog("Promo banner setup failed: wrong promo_banner_intent_class resource value");
                Utils.printOrSendException(exception);
            }
        }
    }

    @Override
    protected void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new RiverRefreshListener(this));
        mSwipeRefreshLayout.setOnChildScrollUpListener(new RiverChildScrollUpListener(this));

        int progressViewStart = Math.round(GeneralSwipeRefreshLayout.getControlHeight(getActivity()));
        int progressViewEnd = Math.round(GeneralSwipeRefreshLayout.getDefaultOffset(getActivity()));
        int indicatorHeight = Math.round(getResources().getDimension(R.dimen.page_indicator_height));

        // Same offsets as the follow tab: the spinner starts at the indicator height minus the
        // control height and ends at that plus the default offset.
        mSwipeRefreshLayout.setProgressViewOffset(false, indicatorHeight - progressViewStart, indicatorHeight + progressViewEnd - progressViewStart);
    }

    @Override
    protected void setupScrollListener() {

        View tabs = ButterKnife.findById(getActivity(), R.id.river_tabs);

        int slideOffSet = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        int tabsHeight = Math.round(getResources().getDimension(R.dimen.page_indicator_height));

        // Top padding of one tab-strip height keeps the first post below the overlaid tabs, while
        // turning off clip-to-padding lets posts scroll under them.
        mRecyclerView.setPadding(0, tabsHeight, 0, 0);
        mRecyclerView.setClipToPadding(false);
        // RiverTabScrollListener receives this fragment along with the tabs and a 2 dp slide
        // offset converted to pixels.
        scrollListener = new RiverTabScrollListener(this, getActivity(), tabs, slideOffSet);
        mRecyclerView.setOnScrollListener(scrollListener);

    }

    @Override
    protected void getRiverPosts(long since, Callback<List<RiverPost>> callback) {
        // Passes the stored site id, the fixed values 20 and 0 and the caller's since value;
        // results arrive through the callback.
        riverApi.getRiverPosts(mSiteId, 20, 0, since, callback);
    }

    @OnClick({R.id.invite_banner, R.id.invite_banner_close})
    public void inviteFriends(View v) {
        // The preference is cleared before the banner hides, so tapping either the banner or the
        // close button dismisses it for later views too; apply writes asynchronously.
        SharedPreferences sharedPreferences = MyApp.getApp().getSharedPreferences("com.fennovel.android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("show_invite_banner", false);
        editor.apply();
        animateInviteBanner(false);

        // Only the banner itself, not the close button, triggers the invite action, and only when
        // an interaction listener is attached.
        if (v.getId() == R.id.invite_banner && interactionListener != null) {
            interactionListener.onInviteAction();
        }
    }

    private void animateInviteBanner(boolean show) {
        float inviteBannerHeight = getResources().getDimension(R.dimen.invite_banner_height);
        // Showing slides from one banner height above down to rest over 500 ms; hiding slides from
        // rest to twice the height above over 100 ms. With a 60-pixel banner, showing runs from
        // -60 to 0 and hiding from 0 to -120.
        float from = show ? -inviteBannerHeight : 0;
        float to = show ? 0 : -inviteBannerHeight * 2;
        long duration = show ? 500 : 100;

        if (show) {
            mInviteBanner.setVisibility(View.VISIBLE);
        }

        TranslateAnimation slide = new TranslateAnimation(0, 0, from, to);
        slide.setDuration(duration);
        // fillAfter keeps the banner at the animation's end position instead of snapping back.
        slide.setFillAfter(true);

        if (!show) {
            // The end listener is attached only for the hide animation.
            slide.setAnimationListener(new InviteAnimationEndListener(this));
        }

        mInviteBanner.startAnimation(slide);
    }

    @Override
    public void onTabSelected(int position) {
        // Always show the tabs when selecting a tab
        if (scrollListener != null) {
            scrollListener.slideDown();
        }
    }
}

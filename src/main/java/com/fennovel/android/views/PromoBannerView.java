/*
 * Slide-in promo banner whose showing is gated by a shared preference flag. open makes the banner
 * visible and animates it into place unless the flag is false. A panel click starts the stored
 * click intent. Both a panel click and the close button dismiss the banner, which stores the flag
 * as false, and send a tracking event labelled with the intent's FEATURE_KEY extra.
 * onFinishInflate must run before any click, because it binds the listeners and obtains the
 * tracker.
 */
package com.fennovel.android.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.Utils;

/**
 * Promo banner overlaying the layout with the relative positioning. Provides functionality for banner show/hide,
 * animations, tracking and starting the activity of the click intent.
 * <p>
 * <b>To see, what the banner is to promote, you can pass extra parameter with key {@link #FEATURE_KEY}</b> in the
 * click intent, that value will be passed to the {@link RMTracker} as the event label, so tracking requests will
 * have meaningful events data.
 */

public class PromoBannerView extends RelativeLayout {
    public static final String INTENT_KEY = "PROMO_BANNER_CLICK_INTENT";
    public static final String FEATURE_KEY = "FEATURE_KEY";

    public static final String EVENT_CATEGORY = "PromoBanner";
    public static final String EVENT_OPENED_ACTION = "opened";
    public static final String EVENT_CLOSED_ACTION = "closed";

    /**
     * Milliseconds for the slide-in in open. dismissBanner uses a fixed 100 ms instead.
     */
    public static final int APPEAR_DURATION = 500;

    private Intent clickIntent;

    /**
     * Set on the first animated open and never cleared here. Later open calls therefore only set
     * visibility and skip the animation.
     */
    private boolean bannerShown;

    private RMTracker tracker;

    public PromoBannerView(Context context) {
        super(context);
    }

    public PromoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromoBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // The header and hint get the regular face and the feature text the bold one.
        Typeface typeFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/PT_Sans-Web-Regular.ttf");
        Typeface boldTypeFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/PT_Sans-Web-Bold.ttf");

        TextView header = ButterKnife.findById(this, R.id.promo_banner_header);
        header.setTypeface(typeFont);
        TextView hint = ButterKnife.findById(this, R.id.promo_banner_hint);
        hint.setTypeface(typeFont);
        TextView feature = ButterKnife.findById(this, R.id.promo_banner_feature);
        feature.setTypeface(boldTypeFont);

        tracker = RMTracker.getInstance();
    }

    @OnClick(R.id.promo_banner_panel)
    public void onBannerClick(View view) {
        if (clickIntent != null) {
            // A failing startActivity, for example when no activity matches the intent, is logged
            // and reported. It does not stop the dismissal and tracking below.
            try {
                getContext().startActivity(clickIntent);
            } catch (Exception e) {
                Utils.Log("Promo banner intent open error: " + e.getMessage());
                Utils.printOrSendException(e);
            }
        } else {
            Utils.Log("Promo banner intent isn't set. Banner click ignored.");
        }
        dismissBanner();
        // With no intent the label is unknown_feature. An intent lacking the FEATURE_KEY extra
        // yields a null label.
        String feature = (clickIntent == null) ? "unknown_feature" : clickIntent.getStringExtra(FEATURE_KEY);
        tracker.sendEvent(EVENT_CATEGORY, EVENT_OPENED_ACTION, feature, null);
    }

    @OnClick(R.id.promo_banner_close)
    public void onCloseClick(View view) {
        dismissBanner();
        String feature = (clickIntent == null) ? "unknown_feature" : clickIntent.getStringExtra(FEATURE_KEY);
        tracker.sendEvent(EVENT_CATEGORY, EVENT_CLOSED_ACTION, feature, null);
    }

    public void open() {
        // Mode 0 is MODE_PRIVATE. The flag defaults to true, so the banner shows until
        // dismissBanner has stored false.
        SharedPreferences sharedPrefs = MyApp.getApp().getSharedPreferences("com.fennovel.android", 0);
        boolean shouldBeShown = sharedPrefs.getBoolean("show_promo_banner_flag", true);
        if (shouldBeShown) {
            setVisibility(VISIBLE);
        } else {
            return;
        }

        if (!bannerShown) {
            bannerShown = true;

            final float height = getResources().getDimension(R.dimen.promo_banner_height);
            float startYPosition = 0;
            float endYPosition = height;

            // Slides up from one banner height below into its laid-out position. With a height of
            // 80 px, the Y offset runs from 80 to 0 over 500 ms.
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    endYPosition,
                    startYPosition);

            animate.setDuration(APPEAR_DURATION);
            startAnimation(animate);
        }
    }

    /**
     * Must be set before a panel click for that click to open anything. It also supplies the
     * tracking label.
     */
    public void setOnClickIntent(Intent clickIntent) {
        this.clickIntent = clickIntent;
    }

    private void dismissBanner() {
        final float height = getResources().getDimension(R.dimen.promo_banner_height);
        float startYPosition = 0;
        float endYPosition = height;

        // The reverse of the open animation: the Y offset runs from 0 to one banner height in 100
        // ms. The end of the animation is handled by HideAnimationListener.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                startYPosition,
                endYPosition);
        animate.setDuration(100);
        animate.setAnimationListener(new HideAnimationListener(this));
        startAnimation(animate);

        // Storing false makes every later open return early, and because shared preferences
        // persist, this holds across app restarts.
        SharedPreferences sharedPrefs = MyApp.getApp().getSharedPreferences("com.fennovel.android", 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("show_promo_banner_flag", false);
        editor.apply();
    }
}

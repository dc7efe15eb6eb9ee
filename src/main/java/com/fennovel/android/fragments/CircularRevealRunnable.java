/*
 * Runnable that plays a circular reveal on PermalinkFragment's scroll view, centred on the
 * midpoint of the given size. It runs only while the fragment is added.
 */
package com.fennovel.android.fragments;

import android.graphics.Point;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.fennovel.android.MyApp;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

final class CircularRevealRunnable implements Runnable {
    final Point size;
    final PermalinkFragment fragment;

    CircularRevealRunnable(PermalinkFragment fragment, Point point) {
        this.fragment = fragment;
        this.size = point;
    }

    @Override
    public final void run() {
        if (this.fragment.isAdded()) {
            // For a size of 1080x1920, the centre is (540, 960).
            int cx = this.size.x / 2;
            int cy = this.size.y / 2;
            // The radius grows from 0 to the larger side, 1920 in that example. That exceeds the
            // half-diagonal of about 1101, so the reveal covers the whole view.
            SupportAnimator animator = ViewAnimationUtils.createCircularReveal(this.fragment.view.scrollView, cx, cy, 0.0f, Math.max(this.size.x, this.size.y));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // The duration is the platform's long animation time.
            animator.setDuration(MyApp.getApp().getApplicationContext().getResources().getInteger(android.R.integer.config_longAnimTime));
            animator.start();
        }
    }
}

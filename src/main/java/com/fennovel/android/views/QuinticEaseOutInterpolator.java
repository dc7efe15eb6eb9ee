package com.fennovel.android.views;

import android.view.animation.Interpolator;

/**
 * An interpolator where the rate of change starts out quickly and and then decelerates.
 */
final class QuinticEaseOutInterpolator implements Interpolator {
    /**
     * Maps a value representing the elapsed fraction of an animation to a value that represents
     * the interpolated fraction. This interpolated value is then multiplied by the change in
     * value of an animation to derive the animated value at the current elapsed animation time.
     * <p/>
     * <p>The result of an interpolation is specified by this function.</p>
     *
     * @param input A value between 0 and 1.0 indicating our current point
     *              in the animation where 0 represents the start and 1.0 represents
     *              the end
     * @return The interpolation value. This value can be more than 1.0 for
     *         interpolators which overshoot their targets, or more than -1.0 for
     *         interpolators which undershoot their targets.
     */
	@Override
	final public float getInterpolation(final float input){
		float x = input;
        x -= 1.0f;
        // Computes (x-1)^5 + 1. It maps 0 to 0, 0.5 to 0.96875 and 1 to 1, so most of the motion
        // happens early. Input is not clamped.
        return x * x * x * x * x + 1.0f;
    }
}

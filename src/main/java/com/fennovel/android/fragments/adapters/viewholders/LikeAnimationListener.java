package com.fennovel.android.fragments.adapters.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fennovel.android.R;

/**
 * Runs when the like reveal animation ends. It switches the like button to its liked text and
 * icon, then hides the reveal view. INVISIBLE rather than GONE keeps the view's space in the
 * layout.
 */
final class LikeAnimationListener extends AnimatorListenerAdapter {
                LikeAnimationListener(RiverViewHolder holder) {
                  this.holder = holder;
                }
                private final RiverViewHolder holder;

                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    holder.btnLike.setText(R.string.liked);
                    holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_like_river_on, 0, 0, 0);
                    holder.mLikeRevealView.setVisibility(View.INVISIBLE);
                }}

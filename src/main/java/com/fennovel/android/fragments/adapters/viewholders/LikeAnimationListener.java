package com.fennovel.android.fragments.adapters.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;

/**
 * Runs when the like reveal animation ends. It switches the like button to its liked text and
 * icon, unless the like was refused meanwhile, then hides the reveal view. INVISIBLE rather than
 * GONE keeps the view's space in the layout.
 */
final class LikeAnimationListener extends AnimatorListenerAdapter {
                LikeAnimationListener(RiverViewHolder holder) {
                  this.holder = holder;
                }
                private final RiverViewHolder holder;

                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A like the server refused before the end is already out of the post's likes.
                    if (holder.post.likes != null && holder.post.likes.containsKey(String.valueOf(RebelUserInfo.getUserSiteId()))) {
                        holder.btnLike.setText(R.string.liked);
                        holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_like_river_on, 0, 0, 0);
                    }
                    holder.mLikeRevealView.setVisibility(View.INVISIBLE);
                }}

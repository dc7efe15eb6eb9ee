/*
 * Passes the loaded flag from a PermalinkFragment on to the article pager's processActionBarShow.
 */
package com.fennovel.android.fragments;

final class ArticlePagerRebelBlocListener implements PermalinkFragment.RebelBlocLoadedListener {

        final ArticlePagerFragment pager;

        ArticlePagerRebelBlocListener(ArticlePagerFragment pager) {
            this.pager = pager;
        }

        @Override
        public void ChangeActionBarAfterRebelBlocloaded(boolean loaded) {
            pager.processActionBarShow(loaded);
        }
    }

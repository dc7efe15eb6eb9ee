/*
 * Builds the fragment's sub-page list from the stages reply. An "all" entry with id 0 goes first,
 * followed by each returned sub-page in order, and the spinner is then set up on the UI thread.
 * Failures are passed to printOrSendException.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class StagesLoadCallback implements Callback {

        final DraftsLoadRunnable loader;

        StagesLoadCallback(DraftsLoadRunnable loader) {
            this.loader = loader;
        }

        @Override
        public void success(Object o, Response response) {
            List<SubPageVO> result = (List<SubPageVO>) o;
            // An empty reply leaves subPages and the spinner untouched.
            if (result.size() > 0) {
                if (!loader.fragment.isAdded()) {
                    return;
                }
                loader.fragment.subPages = new ArrayList<>();

                SubPageVO allTag = new SubPageVO();
                allTag.setId(0L);
                allTag.setTitle(loader.fragment.getString(R.string.all));

                loader.fragment.subPages.add(allTag);
                for (SubPageVO subPage : result) {
                    loader.fragment.subPages.add(subPage);
                }
                // The spinner setup goes through runOnUiThread, which runs it on the main thread
                // whichever thread this callback is on.
                loader.fragment.getActivity().runOnUiThread(new StagesSpinnerRunnable(this));
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            Utils.printOrSendException(retrofitError);
        }
    }

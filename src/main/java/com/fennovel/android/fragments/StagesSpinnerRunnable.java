/*
 * Fills the stages spinner with the fragment's subPages, makes the fragment its selection listener
 * and shows the stage controls. It reaches the fragment through the callback and that callback's
 * loader.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.ArrayAdapter;

import com.fennovel.android.R;
import com.fennovel.android.api.subpages.SubPageVO;

final class StagesSpinnerRunnable implements Runnable {

        final StagesLoadCallback loader;

        StagesSpinnerRunnable(StagesLoadCallback loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            // ArrayAdapter shows each entry's toString, so SubPageVO's toString sets the spinner
            // text.
            ArrayAdapter<SubPageVO> spinnerAdapter = new ArrayAdapter<>(loader.loader
                    .fragment.getActivity(), R.layout.rm_simple_spinner_dropdown_item,
                    loader.loader.fragment.subPages);

            loader.loader.fragment.mStagesSpinner.setAdapter(spinnerAdapter);
            loader.loader.fragment.mStagesSpinner.setOnItemSelectedListener(loader.loader.fragment);
            loader.loader.fragment.mStageFunctions.setVisibility(View.VISIBLE);
        }
    }

/*
 * Action-mode callback for BootstrapTabFragment. It shows the done menu. When the mode ends, it
 * clears the fragment's actionMode, redraws the adapter, shows the site pager again outside
 * white-label builds, and then runs the activity's back navigation.
 */
package com.fennovel.android.fragments;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.data.WhiteLabelHelper;

final class BootstrapActionModeCallback implements ActionMode.Callback {
    final BootstrapTabFragment fragment;

    BootstrapActionModeCallback(BootstrapTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed on prepare.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Clearing the reference marks that no action mode is active before the adapter redraws.
        this.fragment.actionMode = null;
        this.fragment.bootstrapAdapter.notifyDataSetChanged();
        // Outside white-label builds the host activity is cast to RebelSite; any other host would
        // throw here.
        if (!WhiteLabelHelper.isWhiteLabel()) {
            ((RebelSite) this.fragment.getActivity()).showSitePager(true);
        }
        this.fragment.getActivity().onBackPressed();
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.doneMenuButton:
                // Done finishes the mode, which leads to onDestroyActionMode. Every click returns
                // false.
                mode.finish();
                return false;
            default:
                return false;
        }
    }
}

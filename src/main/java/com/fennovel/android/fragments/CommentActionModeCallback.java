/*
 * Runs the contextual action bar for a selected comment in a CommentsFragment. Creating the mode
 * inflates the comment menu and stores the mode in fragment.mActionMode. The remove action deletes
 * the checked row through removeComment and then finishes the mode. Finishing calls
 * onDestroyActionMode, which unchecks the row, queues ClearChoiceModeRunnable on the list and
 * clears mActionMode.
 */
package com.fennovel.android.fragments;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.fennovel.android.R;

final class CommentActionModeCallback implements ActionMode.Callback {
    final CommentsFragment fragment;

    CommentActionModeCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.comment_list_context_menu, menu);
        fragment.mActionMode = mode;
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_remove:
                final ListView listView = fragment.mCommentsList;
                // The checked position is read before mode.finish, because onDestroyActionMode
                // unchecks the row.
                final int position = listView.getCheckedItemPosition();

                fragment.removeComment(position);

                mode.finish();
                break;
            default:
                break;
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {

        final ListView listView = fragment.mCommentsList;

        // The row is unchecked before the mode reference is cleared. ClearChoiceModeRunnable
        // runs later from the list's message queue.
        listView.setItemChecked(listView.getCheckedItemPosition(), false);

        listView.post(new ClearChoiceModeRunnable(this));

        fragment.mActionMode = null;
    }
}

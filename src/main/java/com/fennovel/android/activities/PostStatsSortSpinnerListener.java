/*
 * Listener for the sort spinner in PostStatsActivity, attached by its binder. It forwards the
 * selected position to onFbSortOptionSelected; clearing the selection is ignored.
 */
package com.fennovel.android.activities;

final class PostStatsSortSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    final PostStatsActivity$$ViewBinder binder;
    final PostStatsActivity target;

    PostStatsSortSpinnerListener(PostStatsActivity$$ViewBinder binder, PostStatsActivity target)
    {
        super();
        this.binder = binder;
        this.target = target;
        return;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id)
    {
        // Only the raw adapter position is passed on, not the view or the row id.
        this.target.onFbSortOptionSelected(position);
        return;
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent)
    {
        return;
    }
}

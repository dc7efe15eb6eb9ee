/*
 * Shows a drag-to-reorder list of RebelBlocObject posts that arrive through the fragment
 * arguments. newInstance packs the list, site id, sub-page id and a starting row into a Bundle,
 * and onCreateView reads them back on every view creation. onCreateView then builds a
 * MoveListAdapter over the list and attaches a DragSortController, so a row can be dragged by its
 * move handle while removal stays off. Drops and removals go to ReorderDropListener and
 * MovePostRemoveListener, both built with this fragment. A running task is cancelled on pause and
 * on destroy.
 */
package com.fennovel.android.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.fennovel.android.R;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;

public class MovePostFragment extends BaseFragment {

    /**
     * Holds -1 until onCreateView copies in the "siteid" argument.
     */
    int siteId = -1;
    int subPageId = 0;
    /**
     * The adapter reads this field on every call rather than keeping its own copy; getCount
     * reports 0 while it is null.
     */
    ArrayList<RebelBlocObject> rebelBlocs;
    /**
     * Null until onCreateView runs, so getController returns null before then.
     */
    private DragSortController dragController;
    MoveListAdapter adapter;


    /**
     * Built when the fragment is constructed, each holding a reference back to this fragment.
     */
    private final DragSortListView.DropListener dropListener = new ReorderDropListener(this);
    /**
     * Fixed drag settings that onCreateView copies onto the controller and the list.
     */
    private final int dragInitMode = 0;
    private final boolean removeEnabled = false;
    private final int removeMode = 1;
    private final boolean sortEnabled = true;
    private final boolean dragEnabled = true;
    private final DragSortListView.RemoveListener removeListener = new MovePostRemoveListener(this);


    /**
     * When set, it is cancelled with interruption in both onPause and onDestroy.
     */
    AsyncTask<Void, Void, Boolean> task;

    /**
     * The Bundle keys must match the ones onCreateView reads; "firstposition" is the row the list
     * scrolls to when it opens.
     */
    public static MovePostFragment newInstance(ArrayList<RebelBlocObject> rebelBlocs, int siteid, int subPageId, int position) {
        MovePostFragment fragment = new MovePostFragment();
        Bundle args = new Bundle();
        args.putInt("siteid", siteid);
        args.putInt("subpageid", subPageId);
        args.putInt("firstposition", position);
        args.putParcelableArrayList("rebelblocs", rebelBlocs);
        fragment.setArguments(args);
        return fragment;
    }

    public MovePostFragment() {}

    /**
     * Returns null if called before onCreateView has created the controller.
     */
    public DragSortController getController() {
        return this.dragController;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.listview_movepost, null, false);
        this.rebelBlocs = getArguments().getParcelableArrayList("rebelblocs");
        siteId = getArguments().getInt("siteid");
        subPageId = getArguments().getInt("subpageid");
        int i = getArguments().getInt("firstposition");

        ListView listview = new ListView(getActivity());
        adapter = new MoveListAdapter(getActivity());
        listview.setAdapter(adapter);

        // This list from the inflated layout is the one that is shown and made draggable.
        DragSortListView dragListView = ButterKnife.findById(view, R.id.dragSortListView);
        dragListView.setAdapter(adapter);
        // Item click and long-click listeners are cleared, so taps on rows do nothing here and
        // touches go to the drag controller set below.
        dragListView.setOnItemClickListener(null);
        dragListView.setOnItemLongClickListener(null);

        // A drag can start only from the R.id.moveImage view inside a row, which is the moveImage
        // handle of the rebel_bloc_moving layout.
        DragSortController controller = new DragSortController(dragListView);
        controller.setDragHandleId(R.id.moveImage);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragInitMode);
        controller.setRemoveMode(removeMode);
        this.dragController = controller;

        // The same controller draws the floating row and receives the list's touches; both are
        // needed for a drag to start and to be drawn.
        dragListView.setFloatViewManager(dragController);
        dragListView.setOnTouchListener(dragController);
        dragListView.setDragEnabled(dragEnabled);

        dragListView.setDropListener(dropListener);
        dragListView.setRemoveListener(removeListener);
        dragListView.setDivider(null);

        // Any row other than the first is moved back one, so the row above stays in view; for
        // example firstposition 5 selects row 4, while 0 stays 0.
        if (i == 0) {
            dragListView.setSelection(i);
        } else {
            --i;
            dragListView.setSelection(i);
        }

        EmptyScrollListener emptyListener = new EmptyScrollListener(this);
        dragListView.setOnScrollListener(emptyListener);

        return view;
    }


    /**
     * Rows are rebuilt from rebelBlocs each time the fragment comes back, picking up changes made
     * to that list while it was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        //update the view with fresh data
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        if (task != null)
            task.cancel(true);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (task != null)
            task.cancel(true);
        super.onDestroy();
    }

    @Override
    public String getFragmentTrackerName() {
        return "Move Fragment";
    }

    /**
     * Caches a row's child views in its tag, so a recycled row skips the findById lookups.
     */
    final class MoveListAdapterViewHolder {
        public TextView headline;
        public TextView body;
        public SimpleDraweeView mainImage;
        public ImageView moveImage;
        public FrameLayout frameBorder;
    }

    /**
     * An inner class, so it always reads the fragment's current rebelBlocs rather than a list
     * captured at construction.
     */
    public class MoveListAdapter extends BaseAdapter {
        private final Context context;

        public MoveListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return rebelBlocs == null ? 0 : rebelBlocs.size();
        }

        @Override
        public Object getItem(int position) {
            return rebelBlocs == null ? null : rebelBlocs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id comes from the item's getId; it is 0 only when there is no list.
            return rebelBlocs == null ? 0 : (rebelBlocs.get(position).getId());
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View rowView = view;
            MoveListAdapterViewHolder viewHolder;
            // A null view means there is no row to reuse yet, so a new one is inflated and its
            // holder is stored in the tag.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.rebel_bloc_moving, parent, false);
                // Configure view holder
                viewHolder = new MoveListAdapterViewHolder();
                viewHolder.headline = (TextView) ButterKnife.findById(rowView, R.id.headline);
                viewHolder.body = (TextView) ButterKnife.findById(rowView, R.id.body);
                viewHolder.mainImage = (SimpleDraweeView) ButterKnife.findById(rowView, R.id.mainImage);
                viewHolder.moveImage = (ImageView) ButterKnife.findById(rowView, R.id.moveImage);
                viewHolder.frameBorder = (FrameLayout) ButterKnife.findById(rowView, R.id.frameBorder);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (MoveListAdapterViewHolder) rowView.getTag();
            }
            RebelBlocObject rebelBloc = rebelBlocs.get(position);
            // Each child is tagged with its row position, and the row with its provider id, under
            // resource-keyed tags, so the item can be found from the view alone.
            viewHolder.headline.setTag(R.string.viewtag_position_in_list, position);
            viewHolder.body.setTag(R.string.viewtag_position_in_list, position);
            viewHolder.mainImage.setTag(R.string.viewtag_position_in_list, position);
            rowView.setTag(R.string.viewtag_provider_id, rebelBloc.getProvider_id());
            // if no headline collapse headline TextView
            if ((rebelBloc.getHeadline() != null) && (!rebelBloc.getVisibleHeadline().equals(""))) {
                // The headline shows only when getHeadline is non-null and getVisibleHeadline is
                // non-empty; the text shown is getVisibleHeadline.
                viewHolder.headline.setText(rebelBloc.getVisibleHeadline());
                viewHolder.headline.setVisibility(View.VISIBLE);
            } else {
                viewHolder.headline.setVisibility(View.GONE);
            }
            // if no body collapse body TextView
            if (Utils.isEmpty(rebelBloc.getDescription()))
                viewHolder.body.setVisibility(View.GONE);
            else {
                // Whether the body shows depends on getDescription, but the text set is getBrief,
                // parsed as HTML.
                String strHTMLBody = rebelBloc.getBrief();
                viewHolder.body.setText(Html.fromHtml(strHTMLBody));
                viewHolder.body.setVisibility(View.VISIBLE);
            }
            if (!Utils.isEmpty(rebelBloc.getImage())) {
                Uri imageUrl = Uri.parse(rebelBloc.getImage());
                viewHolder.mainImage.setImageURI(imageUrl);
            } else {
                // A null URI clears any image a reused row still holds from another item.
                viewHolder.mainImage.setImageURI((Uri) null);
            }
            // determine which border is shown around list item
            if (rebelBloc.isFrozen())
                viewHolder.frameBorder.setBackgroundResource(R.drawable.border_frozen);
            else
                viewHolder.frameBorder.setBackgroundResource(R.drawable.border);
            return rowView;
        }
    }
}

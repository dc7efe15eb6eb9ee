/*
 * Lists the bookmarks of one site from RebelUserInfo, each row with an image and a title. Tapping
 * a row opens the post on a new thread. Tapping its popup button shows a Remove menu; choosing it
 * deletes the post's cached image on a new thread and removes the bookmark from RebelUserInfo and
 * from the list. Rows carry their list position as a view tag, and onClick saves the popup's
 * position in selectedPosition for onMenuItemClick to use.
 */
package com.fennovel.android.bookmarks;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.fennovel.android.Bookmark;
import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.adapters.viewholders.PostViewHolder;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

import java.util.List;

public class BookmarksListAdapter extends RecyclerView.Adapter<PostViewHolder> implements  View.OnClickListener, PopupMenu.OnMenuItemClickListener{

    List<Bookmark> bookmarks;
    final Context context;

    private PopupMenu popupMenu;
    private int selectedPosition;


    public BookmarksListAdapter(Context context){

        this.context = context;

        // White-label builds read the user's site id, others the last own site id; the list is
        // loaded once and afterwards only shrinks through removals here.
        this.bookmarks = RebelUserInfo.getLocalBookmarks(WhiteLabelHelper.isWhiteLabel() ? RebelUserInfo.getUserSiteId()
                : RebelUserInfo.getLastOwnSiteId());
    }


    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(com.fennovel.android.R.layout.bookmark_row_item, parent, false);

        RMFontUtils.setFont(context, v, FontVariants.CONTENT_FONT);

        PostViewHolder pvh = new PostViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        Bookmark bookmark=bookmarks.get(position);

        // Holders are recycled, so a row without an image URL must clear the previous image.
        if(holder.mainImageView != null && !Utils.isEmpty(bookmark.getImageUrl())) {
            holder.mainImageView.setImageURI(Uri.parse(bookmark.getImageUrl()));
        } else if (holder.mainImageView != null) {
            holder.mainImageView.setImageURI((Uri) null);
        }

        //TODO CONFIGURE CSS
        holder.headlineView.setText(bookmark.getPostTitle());

        //Reset for view recycle
        if(holder.twitterView != null){
            holder.twitterView.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(this);
        // onClick reads this stored position back, so rows must be rebound after any list change
        // to keep it current.
        holder.rootLayout.setTag(R.string.viewtag_position_in_list, position);

        holder.popupButton.setOnClickListener(this);
        holder.popupButton.setTag(R.string.viewtag_position_in_list, position);

    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public Bookmark getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag(R.string.viewtag_position_in_list);

        if(tag != null) {
            int position = Integer.valueOf(tag.toString());

            // Only the popup button gets the menu; any other tagged view, here the row itself,
            // opens the bookmark.
            switch (v.getId()) {

                case R.id.popupButton:

                    selectedPosition = position;

                    popupMenu = new PopupMenu(context, v);
                    popupMenu.getMenu().add(Menu.NONE, R.string.remove, Menu.NONE, R.string.remove);
                    popupMenu.setOnMenuItemClickListener(this);
                    popupMenu.show();
                    break;

                default:
                    new Thread(new OpenBookmarkRunnable(this, position)).start();
            }
        }
    }




    @Override
    public boolean onMenuItemClick(MenuItem item) {

        popupMenu.dismiss();

        Bookmark bookmark = getItem(selectedPosition);
        long bookmarkId = bookmark.getId();
        long postId = bookmark.getPostId();

        new Thread(new RemoveBookmarkImageRunnable(this, postId)).start();


        RebelUserInfo.removeBookmark(bookmarkId);

        // Removes by index, since selectedPosition is an int; notifyDataSetChanged then rebinds
        // every row so the position tags match the shortened list.
        bookmarks.remove(selectedPosition);
        notifyDataSetChanged();

        return false;


    }
}

/*
 * Sends the current order of a post list to the server and reports the outcome in a snackbar.
 * doInBackground turns posts into two lists and sends them through PostServices.freezePost: frozen
 * posts go with their index, and other posts go with the id of the post they follow. onPostExecute
 * refreshes the adapter on success. On failure it first moves the item at fromPosition back to
 * toPosition, changing the shared posts list in place.
 */
package com.fennovel.android.async;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.posts.PostRestError;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.api.posts.ReorderRequest;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Create background thread to send reorder operation to the API
 *
 */
public class ReorderPostAsync extends AsyncTask<Void,Void,Boolean> {


    private final int fromPosition;
    private final int toPosition;
    private final ArrayList<RebelBlocObject> posts;
    private final BaseAdapter adapter;
    private final Activity activity;
    private int siteId= -1;
    private int subpageId=0;
    private final PostServices postServices;




    /**
     * toPosition comes before fromPosition here; swapping them would make the failure rollback
     * move the item the wrong way.
     */
    public ReorderPostAsync(int toPosition, int fromPosition, ArrayList<RebelBlocObject> posts, int siteId,int subpageId, Activity activity, BaseAdapter adapter) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.posts = posts;
        this.siteId =siteId;
        this.activity = activity;
        this.adapter = adapter;
        this.subpageId=subpageId;
        postServices = RebelfitAdapter.getRestAdapter().create(PostServices.class);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ArrayList<ReorderRequest.ReorderItem> list = new ArrayList<>();
        ArrayList<ReorderRequest.ReorderFrozenItem> freezelist = new ArrayList<>();
        for(int i=0;i<posts.size();i++){
            if(posts.get(i).isFrozen()){
                ReorderRequest.ReorderFrozenItem item = new ReorderRequest.ReorderFrozenItem(posts.get(i).getId(), i);
                freezelist.add(item);
            }else{
                // Skips back over frozen neighbours so an unfrozen post is anchored to the nearest
                // earlier unfrozen one; with [A, F frozen, B], B gets prevId A and A gets 0, the
                // value for no predecessor.
                int lastFreezeIndex=0;
                while(0<=i-1-lastFreezeIndex && posts.get(i-1-lastFreezeIndex).isFrozen()){ //check if frozen
                    lastFreezeIndex++;
                }

                Long prevId;
                if(0<=i-1-lastFreezeIndex){
                    prevId = posts.get(i-1-lastFreezeIndex).getId();
                }else{
                    prevId=0L;
                }
                ReorderRequest.ReorderItem item = new ReorderRequest.ReorderItem(posts.get(i).getId(),  prevId);
                list.add(item);
            }
        }


        ReorderRequest request = new ReorderRequest();

        request.siteId=siteId;
        // Negative subpage ids are sent as 0.
        request.subpageId = (subpageId > 0) ? subpageId : 0;
        // fromPosition must be a valid index into posts, or this throws before any request is
        // sent.
        request.oldSplash=posts.get(fromPosition).getId();
        request.reorderNormPosts=list;
        request.reorderFreezePosts = freezelist;
        boolean result;
        try {
            postServices.freezePost(request);
            result=true;
        } catch (RetrofitError error) {
            // Tries to log the server's error message; a body that can't be converted is ignored,
            // and the RetrofitError itself is logged either way.
            if(error.getResponse() != null){
                try {
                    PostRestError postError = (PostRestError) error.getBodyAs(PostRestError.class);
                    if (postError != null && !Utils.isEmpty(postError.error))
                        Utils.printOrSendLog("Error reordering: " + postError.error);
                } catch (RuntimeException conversionError) {
                    // Body could not be read as an error; the original error is logged below.
                }
            }
            Utils.printOrSendException(error);
            result=false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if(result){
            RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), "Reorder correct", RMStyle.RMSnackbarStyle.ALERT).show();
            adapter.notifyDataSetChanged();
        }else{
            RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), "Error when reordering on server", RMStyle.RMSnackbarStyle.ALERT).show();
            // Undoes the local move: the item now at fromPosition is put back at toPosition, e.g.
            // with fromPosition 4 and toPosition 1 it returns to index 1.
            RebelBlocObject item = posts.get(fromPosition);
            posts.remove(fromPosition);
            posts.add(toPosition,item);
            adapter.notifyDataSetChanged();
        }

    }
}

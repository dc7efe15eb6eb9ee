package com.fennovel.android.activities.post;

import android.widget.Toast;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of saving a draft. The saved draft becomes the edited post, so the next save updates it
 * instead of creating another.
 */
final class RebelBlocCallback implements Callback<RebelBlocObject> {
    final EditPostActivity editPostActivity;

    RebelBlocCallback(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void success(RebelBlocObject draft, Response response) {
        editPostActivity.post = draft;
        editPostActivity.isSavedDraft = true;
    }

    /**
     * The screen may already be closed, so the error is shown as a toast.
     */
    public final void failure(RetrofitError error) {
        Utils.printOrSendException(error);
        Toast.makeText(editPostActivity.getApplicationContext(), R.string.connection_problem, Toast.LENGTH_LONG).show();
    }
}

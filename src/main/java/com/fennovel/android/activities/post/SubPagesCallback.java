package com.fennovel.android.activities.post;

import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the site's stages and names the stage button after the post's stage, or after the first
 * stage, which is the one sent when none is picked. With no stages the button keeps saving a
 * draft.
 */
final class SubPagesCallback implements Callback<List<SubPageVO>> {
    final EditPostActivity editPostActivity;

    SubPagesCallback(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void success(List<SubPageVO> stages, Response response) {
        editPostActivity.stages = stages;
        if (Utils.isEmpty(stages)) return;

        editPostActivity.mChangeStageButton.setText(stages.get(0).getTitle());
        RebelBlocObject post = editPostActivity.post;
        if (post != null) {
            for (SubPageVO stage : stages) {
                if (stage.getId() == post.getStage()) {
                    editPostActivity.setStage(stage);
                    break;
                }
            }
        }
    }

    /**
     * The stages stay as they were.
     */
    public final void failure(RetrofitError error) {
        Utils.printOrSendException(error);
    }
}

/*
 * Swaps the post editor's toolbar as the watched view gains or loses focus. With focus, the bold,
 * italic, underline and strike toggles and the remove-formatting and add-image buttons are shown;
 * without focus, they are hidden. When the activity has stages, the change-stage button and its
 * separator take the opposite state, so only one of the two sets shows at a time.
 */
package com.fennovel.android.activities.post;

import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.util.Utils;

final class FormattingToolbarFocusListener implements View.OnFocusChangeListener {
    final EditPostActivity editPostActivity;

    FormattingToolbarFocusListener(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // With no stages, the stage button and its separator are left untouched in both
            // branches.
            if (!Utils.isEmpty(editPostActivity.stages)) {
                editPostActivity.findViewById(R.id.separatorChangeState).setVisibility(View.GONE);
                editPostActivity.mChangeStageButton.setVisibility(View.GONE);
            }

            editPostActivity.boldToggle.setVisibility(View.VISIBLE);
            editPostActivity.italicToggle.setVisibility(View.VISIBLE);
            editPostActivity.underlinedToggle.setVisibility(View.VISIBLE);
            editPostActivity.strikeToggle.setVisibility(View.VISIBLE);
            editPostActivity.findViewById(R.id.removeFormattingButton).setVisibility(View.VISIBLE);
            editPostActivity.findViewById(R.id.addImageButton).setVisibility(View.VISIBLE);
        } else {
            editPostActivity.boldToggle.setVisibility(View.GONE);
            editPostActivity.italicToggle.setVisibility(View.GONE);
            editPostActivity.underlinedToggle.setVisibility(View.GONE);
            editPostActivity.strikeToggle.setVisibility(View.GONE);
            editPostActivity.findViewById(R.id.removeFormattingButton).setVisibility(View.GONE);
            editPostActivity.findViewById(R.id.addImageButton).setVisibility(View.GONE);

            // The stage controls come back only when there are stages to choose between.
            if (!Utils.isEmpty(editPostActivity.stages)) {
                editPostActivity.findViewById(R.id.separatorChangeState).setVisibility(View.VISIBLE);
                editPostActivity.mChangeStageButton.setVisibility(View.VISIBLE);
            }
        }
    }
}

package com.fennovel.android.activities.post;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.fennovel.android.R;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.fragments.BaseDialogFragment;

import java.util.List;

/**
 * Lists sub-pages to pick a stage from. The host must be an EditPostActivity, or the cast in
 * onCreateDialog throws ClassCastException.
 */
public class StageDialogFragment extends BaseDialogFragment
{
    List<SubPageVO> subPages;

    public static StageDialogFragment newInstance(List<SubPageVO> subPages)
    {
        StageDialogFragment dialogFragment = new StageDialogFragment();
        // The list is held only in this field, not in the arguments bundle.
        dialogFragment.subPages = subPages;
        // Keep this instance, and so the list, across configuration changes such as rotation.
        dialogFragment.setRetainInstance(true);

        return dialogFragment;
    }

    @NonNull
    @Override public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction

        EditPostActivity activity = (EditPostActivity) getActivity();

        // Each row's text comes from SubPageVO.toString(), as ArrayAdapter uses it for its text
        // view.
        ArrayAdapter<SubPageVO> adapter = new ArrayAdapter<>(getActivity(), R.layout.rm_select_dialog_item, subPages);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.stage).setAdapter(adapter, new StageSelectListener(this, activity));

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override public void onDestroyView()
    {
        // Stop the retained dialog from being dismissed when its view is torn down on rotation.
        if (getDialog() != null && getRetainInstance())
        {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}

package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fennovel.android.R;

/**
 * Tells the user that a newer version is out, with a button to install it and one to ignore that
 * version from now on.
 */
public class UpdateDialogFragment extends BaseDialogFragment {

    private static final String ARG_FROM_STORE = "from_store";
    private static final String ARG_VERSION = "version";

    /**
     * Whether the install goes through the Play Store; handed to VersionUtils.getInstallIntent.
     */
    boolean installUrl;

    /**
     * The newer version, stored as the ignored one when the user ignores it.
     */
    String version;

    public static UpdateDialogFragment newInstance(boolean fromStore, String version) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_STORE, fromStore);
        args.putString(ARG_VERSION, version);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installUrl = getArguments().getBoolean(ARG_FROM_STORE);
        version = getArguments().getString(ARG_VERSION);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.update_available)
                .setMessage(getString(R.string.update_available_message, version))
                .setPositiveButton(R.string.update_install, new UpdateInstallClickListener(this))
                .setNegativeButton(R.string.update_ignore, new UpdateIgnoreClickListener(this));
        return builder.create();
    }
}

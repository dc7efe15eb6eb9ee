/*
 * Callback asking the listener to delete the post at an adapter position.
 */
package com.fennovel.android.fragments.interfaces;

public interface OnDeleteActionListener {
    void onDeletePost(int position);
}

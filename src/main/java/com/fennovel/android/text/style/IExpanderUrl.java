package com.fennovel.android.text.style;

/**
 * A link in the post body that opens the embed-or-open dialog when tapped. The dialog reports
 * when it closes, so the link can open it again on the next tap.
 */
public interface IExpanderUrl {
    void updateIsDialogVisible(boolean isDialogVisible);
}

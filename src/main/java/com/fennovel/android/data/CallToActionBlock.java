package com.fennovel.android.data;

/**
 * Response of the call-to-action count request of a post.
 */
public class CallToActionBlock {
}

package com.fennovel.android.data;

/**
 * Base of the call-to-action blocks a post can carry, such as {@link Quiz} and {@link Petition}.
 */
public class CallToAction {
}

package com.fennovel.android.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The AudioManager keeps a reference to the context it was first obtained from. Handing an
 * activity the application's AudioManager keeps the activity from leaking through it.
 */
public class AudioServiceActivityLeak extends ContextWrapper {

    AudioServiceActivityLeak(Context base) {
        super(base);
    }

    public static ContextWrapper preventLeakOf(Context base) {
        return new AudioServiceActivityLeak(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}

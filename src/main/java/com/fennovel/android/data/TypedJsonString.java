/*
 * Sends a string as a Retrofit body labelled application/json instead of the type TypedString
 * reports.
 */
package com.fennovel.android.data;

import retrofit.mime.TypedString;

public class TypedJsonString extends TypedString {

    public TypedJsonString(String body) {
        super(body);
    }

    @Override public String mimeType() {
        return "application/json";
    }
}

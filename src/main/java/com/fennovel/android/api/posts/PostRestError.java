package com.fennovel.android.api.posts;

import com.google.gson.annotations.SerializedName;

/**
 * Error response from server
 */
public class PostRestError {
    /**
     * Only the "error" key is read. Any other keys in the error body are ignored by Gson.
     */
    @SerializedName("error") public String error;
}

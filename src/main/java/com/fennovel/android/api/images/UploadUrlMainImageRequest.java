package com.fennovel.android.api.images;

import com.google.gson.annotations.Expose;

/**
 * Body of RMUploadImageServices.upload for an image the server fetches itself from a URL.
 */
public class UploadUrlMainImageRequest {

    @Expose
    public String image;

    @Expose
    public String status;

    public UploadUrlMainImageRequest(String image, String status) {
        this.image = image;
        this.status = status;
    }
}

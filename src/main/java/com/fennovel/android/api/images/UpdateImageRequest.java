package com.fennovel.android.api.images;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

/**
 * Body of RMUploadImageServices.update: the uploaded image with its manual crops, keyed by ratio
 * such as "16x9".
 */
public class UpdateImageRequest {

    @Expose
    public long id;

    /**
     * URL of the original image.
     */
    @Expose
    public String image;

    @Expose
    public String status;

    @Expose
    @SerializedName("manual_image_crops")
    public LinkedHashMap<String, ImageCrop> manualImageCrops;

    @Override
    public String toString() {
        return "UpdateImageRequest{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", status='" + status + '\'' +
                ", manualImageCrops=" + manualImageCrops +
                '}';
    }
}

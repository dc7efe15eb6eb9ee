/*
 * Declares the Retrofit 1 calls for uploading images and managing the image library. Uploads go to
 * "/core/feeds/images", either as a multipart file or as a JSON body. Some forms return the result
 * synchronously and others report through a Callback. Library reads page with offset and count.
 * Single assets are added with POST or updated with PUT under their id.
 */
package com.fennovel.android.api.images;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface RMUploadImageServices {

	/**
	 * Sends the file as a multipart part named "file" and blocks until the server replies.
	 */
	@Multipart
	@POST("/core/feeds/images")
	UploadImageResponse upload(@Part(value = "file") TypedFile file);

	/**
	 * Same endpoint as the file upload but with a JSON body; this form blocks, and the overload
	 * below runs in the background and reports through the callback.
	 */
	@POST("/core/feeds/images")
	UploadImageResponse upload(@Body UploadUrlMainImageRequest body);

	@POST("/core/feeds/images")
	void upload(@Body UploadUrlMainImageRequest body, Callback<UploadImageResponse> callback);

	@PUT("/core/feeds/images/{id}")
	void update(@Path(value = "id") long imageId, @Body UpdateImageRequest body, Callback<UploadImageResponse> callback);

	/**
	 * The "type" query parameter carries the sort value, in_trash selects trashed or live images,
	 * and offset with count picks the page.
	 */
	@GET("/core/mobile/1.0/core/image_library/image")
	void getAssetLibrary(@Query("in_trash") int trash, @Query("type") String sort, @Query("offset") int offset, @Query("count") int count, Callback<AssetResponse> callback);

	@GET("/core/mobile/1.0/core/image_library/image")
	void searchAssetLibrary(@Query("search") String search, @Query("in_trash") int trash, @Query("type") String sort, @Query("offset") int offset, @Query("count") int count, Callback<AssetResponse> callback);

	@PUT("/core/mobile/1.0/core/image_library/image/{id}")
	void updateAsset(@Path(value = "id") long imageId, @Body AssetResponse.Asset body, Callback<AssetResponse.Asset> callback);

	@POST("/core/mobile/1.0/core/image_library/image")
	void addAsset(@Body AssetResponse.Asset asset, Callback<AssetResponse.Asset> callback);
}

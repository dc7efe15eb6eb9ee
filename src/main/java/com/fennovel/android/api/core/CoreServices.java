/*
 * Declares the Retrofit 1 calls for login, logout, signup, email checks and user and
 * push-notification settings. Retrofit builds each request from the annotations: form-encoded
 * fields, a JSON body, a multipart part, query parameters or a path substitution. Methods that
 * take a Callback run on a background thread and report through it. The one method that returns a
 * value runs synchronously on the caller's thread. Both calls on
 * "/core/pushnotification/manage/settings/" send the same body type; only the HTTP method differs,
 * one being PUT and the other the custom DELETE_BODY_SUPPORTED annotation, which lets a body go
 * with the request.
 */
package com.fennovel.android.api.core;

import com.fennovel.android.api.DELETE_BODY_SUPPORTED;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CoreServices {

	/**
	 * Sent as form fields rather than JSON, so the server receives type, email and password as
	 * url-encoded key/value pairs.
	 */
	@FormUrlEncoded
	@POST("/core/users/mobile_email_login/")
	void login(@Field("type") String type, @Field("email") String email, @Field("password") String password, Callback<NativeLoginResponse> callback);

	/**
	 * Returns the response directly and blocks the calling thread, so it must run off the Android
	 * main thread; on failure Retrofit throws instead of calling back.
	 */
	@POST("/core/users/mobile_login/facebook_native/")
	NativeLoginResponse facebookNativeLogin(@Body FacebookSSORequest request);

	@POST("/core/users/mobile_login/twitter_native/")
	void twitterNativeLogin(@Body TwitterSSORequest request, Callback<NativeLoginResponse> callback);

	@GET("/core/mobile/1.0/core/users/checkemail/")
	@Headers({"X-Requested-With: XMLHttpRequest"})
	void checkEmail(@Query("email") String email, Callback<ResponseCheckEmail> callback);

	@GET("/core/users/logout/")
	void logout(Callback<Response> callback);

	@Headers({"X-Requested-With: XMLHttpRequest"})
	@POST("/core/mobile/1.0/core/setup/signup/")
	void signup(@Body SignupBody signupBody, Callback<Response> callback);

	@GET("/core/users/settings.js/#{sessionId}")
	void getSettings(@Path("sessionId") String sessionId, Callback<Settings> callback);

	/**
	 * Multipart with one part named "push_notification_settings", so the settings object is
	 * converted and sent as that part rather than as the whole body.
	 */
	@Multipart
	@PUT("/core/users/settings.js/#{sessionId}")
	void saveNotificationSettings(@Path("sessionId") String sessionId, @Part(value = "push_notification_settings") NotificationSettings body, Callback<Response> cb);

	@PUT("/core/pushnotification/manage/settings/")
	void setNotificationSettingsKeyTRUE( @Body NotificationSettingsResponce body, Callback<Response> callback);

	/**
	 * Uses the custom annotation because the shown calls otherwise put a body only on POST and
	 * PUT; this request needs the same NotificationSettingsResponce body as the PUT above.
	 */
	@DELETE_BODY_SUPPORTED("/core/pushnotification/manage/settings/")
	void setNotificationSettingsKeyFalse( @Body NotificationSettingsResponce body, Callback<Response> callback);
}

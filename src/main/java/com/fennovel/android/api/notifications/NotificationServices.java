/*
 * Groups the Retrofit interface that registers or removes a notification device on the server.
 * Both calls use the same path, send the Device as the request body and report their result
 * asynchronously through a callback.
 */
package com.fennovel.android.api.notifications;

import com.fennovel.android.api.DELETE_BODY_SUPPORTED;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;

public class NotificationServices{
	public interface NotificationService {
		@PUT("/core/pushnotification/manage/device/")
		public void updateDevice(@Body Device postData, Callback<GetNotificationsResponse> response);
		@DELETE_BODY_SUPPORTED("/core/pushnotification/manage/device/")
		public void removeDevice(@Body Device postData, Callback<RemoveDeviceResponse> response);
	}
}

package com.fennovel.android.api.notifications;

/**
 * Reply of NotificationService.removeDevice. Only the success of the call matters; its body is
 * not read.
 */
public class RemoveDeviceResponse {
}

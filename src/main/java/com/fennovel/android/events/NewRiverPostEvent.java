package com.fennovel.android.events;

/**
 * Event posted when a push message announces new activity in the river.
 */
public class NewRiverPostEvent {
}

/*
 * An empty type with no fields or methods.
 */
package com.fennovel.android.api.stats;

public class StatResponse {
}

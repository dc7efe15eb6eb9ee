package com.fennovel.android.appwidget;

import android.os.Parcelable;

import com.fennovel.android.data.RebelBlocObject;

/**
 * One post row of the widget list.
 */
public class ListItem {
    final String headline;
    final String author;
    final String imageUrl;
    /**
     * The post the row opens. Kept as a Parcelable so the row's fill-in intent carries it as a
     * parcelable extra, which RebelSite reads back with getParcelableExtra.
     */
    final Parcelable sourceObject;

    ListItem(String headline, String author, String imageUrl, RebelBlocObject sourceObject) {
        this.headline = headline;
        this.author = author;
        this.imageUrl = imageUrl;
        this.sourceObject = sourceObject;
    }
}

/*
 * Part of the host (Robolectric stands in for the device): on a device the system's SearchManager
 * finds an activity's search configuration through the "android.app.searchable" meta-data of the
 * activity's manifest entry, so a SearchView given that SearchableInfo starts the search. Under
 * Robolectric SearchManager.getSearchableInfo always gives null. This shadow reads the meta-data
 * from the manifest and builds the SearchableInfo from the xml resource it names, with the
 * framework's own parser.
 */
package com.fennovel.android.host;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

@Implements(SearchManager.class)
public class ManifestSearchManager {

    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName componentName) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo activity;
        try {
            activity = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        int xml = activity.metaData == null ? 0 : activity.metaData.getInt("android.app.searchable");
        if (xml == 0) {
            return null;
        }
        return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, context),
                ClassParameter.from(XmlPullParser.class, context.getResources().getXml(xml)),
                ClassParameter.from(ComponentName.class, componentName));
    }
}

package com.fennovel.android.util;

import com.fennovel.android.data.Constants;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.concurrent.Callable;

/**
 * Reads the latest version of a package from its Google Play page. Returns null when the page
 * can't be loaded or shows no version.
 */
final class StoreVersionTask implements Callable<String> {
    final String packageName;

    StoreVersionTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String call() {
        try {
            Document doc = Jsoup.connect(Constants.store_url + packageName + "&hl=en")
                    .timeout(10000)
                    .get();
            Element version = doc.select("[itemprop=softwareVersion]").first();
            return version != null ? version.text().trim() : null;
        } catch (Exception e) {
            Utils.printOrSendLog("Store version lookup failed: " + e.getMessage());
            return null;
        }
    }
}

/*
 * Holds one scraped page as plain public fields, meant to be filled from a JSON reply. It carries
 * the page's top-level text fields, the images and videos found on it, and an extra block with
 * post and author details. Nothing here checks or derives data, so each field keeps whatever the
 * response set.
 */
package com.fennovel.android.api.scraper;

import java.util.List;

/**
 * Wrapper for scraper response
 */
public class ScraperResult {

    /**
     * Boxed Boolean, so it stays null when the reply omits it, unlike the primitive fields in the
     * nested classes, which default to false or zero.
     */
    public Boolean cacheable;
    public String type;
    public String headline;
    public String title;
    public String description;
    public String body;
    public List<String> tags;
    public String url;
    public List<ImageScraped> images;
    public List<VideoScraped> videos;
    public String favicon;
    public String parser;
    public ExtraInfo extra;

    public class ImageScraped {
        public String url;
        public String shortcode;
        public String shortcode_id;
        public String image;
        public String media_html;
        public int width;
        public int height;
        public double weight;
        public String type;
    }

    public class VideoScraped {
        public String url;
        public String shortcode;
        public String shortcode_id;
        public String thumbnail_url;
        public String embed_url;
        public String media_html;
        public String iframe_height;
        public String provider_name;

    }

    /**
     * Has its own images list and shortcode fields, kept apart from the top-level list and from
     * those in ImageScraped.
     */
    public class ExtraInfo {
        public String wrapper_node_id;
        public boolean is_tw_post;
        public String screen_name;
        public String tweet_text;
        public String media_html;
        public String original_source;
        public int provider_id;
        public String provider_post_id;
        public String author_id;
        public String author_avatar;
        public String author_name;
        public String author_screen_name;
        public int created_ts;
        public List<ImageScraped> images;
        public String shortcode;
        public String shortcode_id;

    }
}

/*
 * Registers the media routes against the shared Store. Uploads and image addresses become Store
 * images, and library assets are JSON objects keyed by their image's id. The Giphy and
 * image-search routes both go through search, which matches every query word against file names,
 * asset text, and the headlines and tags of posts. Short links and the scraper use postAt to find
 * this server's own posts, and share and click stats are recorded through Store.stat for such
 * posts. embeds and shortcode build the embed fields of a post body.
 */
package com.fennovel.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.fennovel.android.stubserver.StubServer.Req;
import static com.fennovel.android.stubserver.StubServer.Resp;
import static com.fennovel.android.stubserver.StubServer.arr;
import static com.fennovel.android.stubserver.StubServer.bool;
import static com.fennovel.android.stubserver.StubServer.num;
import static com.fennovel.android.stubserver.StubServer.obj;
import static com.fennovel.android.stubserver.StubServer.str;

/**
 * Images and what finds or reads them: uploads and crops, the digital assets library, the image
 * files, site logos, the page scraper, and the outside services the app calls by address, answered
 * from what this server holds: image search (Google), Giphy, the link shortener (Bitly) and the
 * app store's page of a package.
 */
final class MediaRoutes {

    private MediaRoutes() {}

    static void register(StubServer server) {
        Store st = server.store;

        server.on("POST", "/core/feeds/images", r -> {
            Store.User u = r.needUser();
            Store.Image img;
            if (r.multipart()) {
                StubServer.Part file = r.parts().get("file");
                if (file == null || file.data.length == 0) {
                    throw Store.bad("No file");
                }
                img = st.addImage(u, file.data, file.filename, file.contentType);
            } else {
                String url = str(r.json(), "image");
                if (url == null || url.isEmpty()) {
                    throw Store.bad("No image");
                }
                img = st.addImageUrl(u, url, str(r.json(), "status"));
            }
            return st.imageJson(img);
        });
        server.on("PUT", "/core/feeds/images/{image}", r -> {
            Store.User u = r.needUser();
            Store.Image img = st.images.get(r.pl("image"));
            if (img == null) {
                throw Store.missing("No image " + r.ps("image"));
            }
            if (img.userId != u.id && !st.canEdit(u, st.needSite(0))) {
                throw Store.forbidden("You may not change this image");
            }
            JsonObject b = r.json();
            if (b.has("manual_image_crops") && b.get("manual_image_crops").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("manual_image_crops").entrySet()) {
                    img.crops.add(e.getKey(), e.getValue());
                }
            }
            if (str(b, "status") != null) {
                img.status = str(b, "status");
            }
            return st.imageJson(img);
        });
        server.on("GET", "/media/images/{image}/{file}", r -> {
            Store.Image img = st.images.get(r.pl("image"));
            if (img == null || img.bytes == null) {
                throw Store.missing("No image file " + r.ps("image"));
            }
            return new Resp(200, img.mime, img.bytes);
        });
        server.on("GET", "/static/logos/{file}", r -> {
            int h = r.ps("file").hashCode();
            return new Resp(200, "image/png", Store.png(48, 48, h & 0xff, h >> 8 & 0xff, h >> 16 & 0xff));
        });

        String lib = "/core/mobile/1.0/core/image_library/image";
        server.on("GET", lib, r -> {
            r.needUser();
            int trash = r.qi("in_trash", 0);
            String type = r.qs("type") == null ? "" : r.qs("type");
            String search = r.qs("search") == null ? "" : r.qs("search").toLowerCase(Locale.US).trim();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject a : st.assets.values()) {
                int assetType = (int) num(a, "type", 0);
                if (bool(a, "in_trash") == (trash == 1) && (type.isEmpty() || type.equals("admin") == (assetType == 0))
                        && (search.isEmpty() || assetText(a).contains(search)) && num(a, "roar_id", 0) == st.homeSiteId) {
                    items.add(a);
                }
            }
            items.sort(Comparator.comparingLong((JsonObject a) -> num(a, "id", 0)).reversed());
            return obj("items", arr(Store.slice(items, r.qi("offset", 0), r.qi("count", 20))), "total", items.size());
        });
        server.on("POST", lib, r -> {
            Store.User u = r.needUser();
            JsonObject b = r.json();
            long imageId = num(b, "image_id", 0) > 0 ? num(b, "image_id", 0) : num(b, "id", 0);
            Store.Image img = st.images.get(imageId);
            if (img == null) {
                throw Store.missing("No image " + imageId);
            }
            JsonObject a = new JsonObject();
            // An asset is known by its image's id: the app sends the uploaded image's id as the
            // new asset's id and uses an asset's id as its cover image's id.
            long id = img.id;
            double now = Store.now() / 1000.0;
            a.addProperty("id", id);
            a.addProperty("type", st.canEdit(u, st.needSite(0)) ? 0 : 1);
            a.addProperty("image_id", img.id);
            a.addProperty("filename", img.filename);
            a.addProperty("image_size", img.width + "x" + img.height);
            a.addProperty("user_id", u.id);
            a.addProperty("roar_id", st.homeSiteId);
            a.addProperty("created_ts", now);
            a.addProperty("in_trash", false);
            applyAsset(a, b, st.thumbnails(img));
            st.assets.put(id, a);
            return a;
        });
        server.on("PUT", lib + "/{asset}", r -> {
            Store.User u = r.needUser();
            JsonObject a = st.assets.get(r.pl("asset"));
            if (a == null) {
                throw Store.missing("No asset " + r.ps("asset"));
            }
            if (num(a, "user_id", 0) != u.id && !st.canEdit(u, st.needSite(0))) {
                throw Store.forbidden("You may not change this asset");
            }
            Store.Image img = st.images.get(num(a, "image_id", 0));
            applyAsset(a, r.json(), img == null ? null : st.thumbnails(img));
            if (r.json().has("in_trash")) {
                a.addProperty("in_trash", bool(r.json(), "in_trash"));
            }
            return a;
        });

        server.on("GET", "/core/mobile/1.0/core/scraper", r -> scrape(st, r.qs("url")));

        // Unlike Giphy, each result carries only an id, the type gif, the original address and the
        // 300x thumbnail given as the downsampled size.
        server.on("GET", "/giphy/v1/gifs/search", r -> {
            needKey(r.qs("api_key"));
            JsonArray data = new JsonArray();
            for (Store.Image img : search(st, r.qs("q"))) {
                JsonObject thumbs = st.thumbnails(img);
                data.add(obj("id", String.valueOf(img.id), "type", "gif", "images", obj(
                        "original", obj("url", img.url, "webp", null),
                        "fixed_height_downsampled", obj("url", str(thumbs, "300x"), "webp", null))));
            }
            return obj("data", data, "pagination", obj("count", data.size()));
        });
        // Unlike the Custom Search API, each item has only link, title, mime and image size, and
        // the query echoes back only searchTerms.
        server.on("GET", "/google/customsearch/v1", r -> {
            needKey(r.qs("key"));
            JsonArray items = new JsonArray();
            for (Store.Image img : search(st, r.qs("q"))) {
                items.add(obj("link", img.url, "title", img.filename, "mime", img.mime,
                        "image", obj("width", img.width, "height", img.height)));
            }
            JsonObject reply = obj("kind", "customsearch#search", "queries", obj("request", arr(List.of(obj("searchTerms", r.qs("q"))))));
            if (items.size() > 0) {
                reply.add("items", items);
            }
            return reply;
        });
        // Unlike Bitly, the short address is on this server, as base plus s/ plus the code, and
        // the /s/{code} route below resolves it. If next gave 1, the code would be 1296 in base
        // 36, which is "100".
        server.on("GET", "/bitly/v3/shorten", r -> {
            needKey(r.qs("apiKey"));
            String longUrl = r.qs("longUrl");
            if (longUrl == null || !longUrl.matches("(?i)https?://.+")) {
                return obj("status_code", 500, "status_txt", "INVALID_URI", "data", new JsonArray());
            }
            String code = null;
            for (Map.Entry<String, String> e : st.shortLinks.entrySet()) {
                if (e.getValue().equals(longUrl)) {
                    code = e.getKey();
                }
            }
            boolean fresh = code == null;
            if (fresh) {
                code = Long.toString(st.next("short") + 1295, 36);
                st.shortLinks.put(code, longUrl);
            }
            Store.Post p = postAt(st, longUrl);
            if (p != null) {
                st.stat("share", p.siteId, p.id, r.user == null ? 0 : r.user.siteId, null, st.authorSite(p));
            }
            return obj("status_code", 200, "status_txt", "OK", "data", obj("url", st.base + "s/" + code,
                    "long_url", longUrl, "hash", code, "new_hash", fresh ? 1 : 0));
        });
        // Unlike the store's real page, the reply holds nothing but the element carrying the
        // version, which is looked up by package id in storeVersions.
        server.on("GET", "/store/apps/details", r -> {
            String version = st.storeVersions.get(r.qs("id"));
            if (version == null) {
                throw Store.missing("No app " + r.qs("id"));
            }
            return Resp.html("<html><body><div class=\"content\" itemprop=\"softwareVersion\"> " + version + " </div></body></html>");
        });
        server.on("GET", "/s/{code}", r -> {
            String longUrl = st.shortLinks.get(r.ps("code"));
            if (longUrl == null) {
                throw Store.missing("No short link " + r.ps("code"));
            }
            Store.Post p = postAt(st, longUrl);
            if (p != null) {
                st.stat("click", p.siteId, p.id, r.user == null ? 0 : r.user.siteId, r.header("Referer"), st.authorSite(p));
            }
            return Resp.redirect(longUrl);
        });
    }

    private static void needKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new StubServer.HttpError(403, "No API key");
        }
    }

    private static void applyAsset(JsonObject a, JsonObject b, JsonObject thumbnails) {
        for (String key : new String[]{"image_title", "alt_text", "source_info", "crops"}) {
            if (b.has(key)) {
                a.add(key, b.get(key));
            }
        }
        if (b.has("tags")) {
            a.add("tags", arr(Store.strings(b.get("tags"))));
        }
        a.addProperty("updated_ts", Store.now() / 1000.0);
        if (thumbnails != null) {
            a.add("thumbnails", thumbnails);
        }
    }

    private static String assetText(JsonObject a) {
        return (str(a, "image_title") + " " + str(a, "filename") + " " + str(a, "alt_text") + " "
                + String.join(" ", Store.strings(a.get("tags")))).toLowerCase(Locale.US);
    }

    /** The post that an address of this server shows, if any. */
    static Store.Post postAt(Store st, String url) {
        if (url == null || !url.startsWith(st.base)) {
            return null;
        }
        try {
            JsonObject info = SiteRoutes.linkInfo(st, url);
            return "post".equals(str(info, "type")) ? st.post(num(info, "entity_id", 0)) : null;
        } catch (StubServer.HttpError e) {
            return null;
        }
    }

    /**
     * Images held whose words match every word of the query: the file name, the asset titles,
     * tags and alt texts of the image, and the headlines and tags of the posts showing it.
     */
    static List<Store.Image> search(Store st, String query) {
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.US).trim().split("\\s+");
        List<Store.Image> found = new ArrayList<>();
        for (Store.Image img : st.images.values()) {
            StringBuilder text = new StringBuilder(String.valueOf(img.filename));
            for (JsonObject a : st.assets.values()) {
                if (num(a, "image_id", 0) == img.id && !bool(a, "in_trash")) {
                    text.append(' ').append(assetText(a));
                }
            }
            for (Store.Post p : st.posts.values()) {
                if (st.visible(p) && (num(p.data, "image_id", 0) == img.id || img.url.equals(str(p.data, "image")))) {
                    text.append(' ').append(str(p.data, "headline")).append(' ').append(String.join(" ", Store.strings(p.data.get("tags"))));
                }
            }
            String t = text.toString().toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", " ");
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String w : words) {
                all &= t.contains(w.replaceAll("[^a-z0-9]+", ""));
            }
            if (all) {
                found.add(0, img);
            }
        }
        return found;
    }

    private static final Pattern YOUTUBE = Pattern.compile("(?:youtube\\.com/watch\\?(?:.*&)?v=|youtu\\.be/)([\\w-]+)");
    private static final Pattern TWEET = Pattern.compile("twitter\\.com/(\\w+)/status(?:es)?/(\\d+)");
    private static final Pattern EMBED = Pattern.compile("\\[(youtube|twitter_embed) (\\S+) ]");

    /** The shortcode that a post body keeps for the embed of a video or a tweet at an address. */
    static String shortcode(String kind, String url) {
        return "[" + kind + " " + url + " ]";
    }

    /** What the embed of the video or tweet at an address shows: the player or the tweet's card. */
    static String embedHtml(String url) {
        Matcher youtube = YOUTUBE.matcher(url);
        if (youtube.find()) {
            return "<iframe src=\"https://www.youtube.com/embed/" + youtube.group(1) + "\" height=\"360\"></iframe>";
        }
        return "<blockquote class=\"twitter-tweet\"><a href=\"" + url + "\">" + url + "</a></blockquote>";
    }

    /**
     * The embeds in a post body, as a post's fields: each place in the body ("sc1", "sc2", ...)
     * names the shortcode there, each shortcode its HTML, and a tweet's place the tweet's author.
     * A body without embeds has has_shortcodes false alone.
     */
    static Map<String, Object> embeds(String body) {
        JsonObject places = new JsonObject();
        JsonObject texts = new JsonObject();
        JsonObject ids = new JsonObject();
        JsonObject tweets = new JsonObject();
        Matcher m = EMBED.matcher(body);
        for (int i = 1; m.find(); i++) {
            String place = "sc" + i;
            places.addProperty(place, m.group());
            texts.addProperty(m.group(), embedHtml(m.group(2)));
            ids.addProperty(m.group(), place);
            Matcher tweet = TWEET.matcher(m.group(2));
            if (m.group(1).equals("twitter_embed") && tweet.find()) {
                tweets.add(place, obj("unique_id", place, "html", embedHtml(m.group(2)),
                        "params", obj("name", tweet.group(1), "screen_name", tweet.group(1), "text", "")));
            }
        }
        Map<String, Object> fields = new java.util.LinkedHashMap<>();
        fields.put("has_shortcodes", !places.entrySet().isEmpty());
        if (places.entrySet().isEmpty()) {
            return fields;
        }
        fields.put("shortcodes_ids", places);
        fields.put("shortcodes", obj("texts", texts, "ids", ids, "params", new JsonObject()));
        fields.put("shortcode_embeds", tweets);
        return fields;
    }

    /**
     * What a page holds, for embedding: a post of this server is read from its fields; other
     * addresses from what the address itself tells (an image file, a YouTube video, a tweet or a
     * page).
     */
    static JsonObject scrape(Store st, String url) {
        if (url == null || !url.matches("(?i)https?://.+")) {
            throw Store.bad("Not a web address: " + url);
        }
        Store.Post p = postAt(st, url);
        if (p != null) {
            JsonObject post = st.postJson(p, null);
            String image = str(post, "image");
            return obj("cacheable", true, "type", image == null ? "page" : "image", "url", url, "headline", str(post, "headline"),
                    "title", str(post, "headline"), "description", str(post, "brief"), "body", str(post.getAsJsonObject("body"), "desktop"),
                    "tags", post.get("tags"), "images", arr(image == null ? List.of() : List.of(obj("url", image, "image", image,
                            "width", num(post, "width", 0), "height", num(post, "height", 0), "weight", 1.0, "type", "image"))),
                    "videos", new JsonArray(), "favicon", str(post, "favicon"), "parser", "post", "extra", null);
        }
        String host = url.replaceFirst("(?i)^https?://", "").replaceFirst("[/?#].*$", "");
        String path = url.replaceFirst("(?i)^https?://[^/]*", "");
        String title = path.replaceFirst("[?#].*$", "").replaceAll("/+$", "");
        title = title.isEmpty() ? host : title.substring(title.lastIndexOf('/') + 1).replaceAll("\\.[a-z0-9]+$", "").replaceAll("[-_]+", " ");
        JsonObject result = obj("cacheable", true, "type", "page", "url", url, "headline", title, "title", title, "description", "",
                "body", "", "tags", new JsonArray(), "images", new JsonArray(), "videos", new JsonArray(),
                "favicon", url.replaceFirst("(?i)^(https?://[^/]*).*$", "$1") + "/favicon.ico", "parser", "url", "extra", null);
        Matcher youtube = YOUTUBE.matcher(url);
        Matcher tweet = TWEET.matcher(url);
        if (url.toLowerCase(Locale.US).replaceFirst("[?#].*$", "").matches(".*\\.(png|jpe?g|gif|webp)$")) {
            Store.Image own = st.imageByUrl(url);
            result.addProperty("type", "image");
            result.add("images", arr(List.of(obj("url", url, "image", url, "width", own == null ? 0 : own.width,
                    "height", own == null ? 0 : own.height, "weight", 1.0, "type", "image",
                    "media_html", "<img src=\"" + url + "\"/>"))));
        } else if (youtube.find()) {
            String embed = "https://www.youtube.com/embed/" + youtube.group(1);
            result.addProperty("type", "video");
            result.add("videos", arr(List.of(obj("url", url, "embed_url", embed, "thumbnail_url",
                    "https://img.youtube.com/vi/" + youtube.group(1) + "/0.jpg", "provider_name", "YouTube", "iframe_height", "360",
                    "media_html", embedHtml(url), "shortcode", shortcode("youtube", url), "shortcode_id", shortcode("youtube", url)))));
        } else if (tweet.find()) {
            result.add("extra", obj("is_tw_post", true, "screen_name", tweet.group(1), "author_screen_name", tweet.group(1),
                    "author_name", tweet.group(1), "provider_id", 2, "provider_post_id", tweet.group(2), "original_source", url,
                    "images", new JsonArray(), "media_html", embedHtml(url), "shortcode", shortcode("twitter_embed", url),
                    "shortcode_id", shortcode("twitter_embed", url)));
        }
        return result;
    }
}

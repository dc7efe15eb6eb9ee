package com.fennovel.android.stubserver;

import com.fennovel.android.BuildConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.fennovel.android.stubserver.StubServer.HttpError;
import static com.fennovel.android.stubserver.StubServer.arr;
import static com.fennovel.android.stubserver.StubServer.bool;
import static com.fennovel.android.stubserver.StubServer.num;
import static com.fennovel.android.stubserver.StubServer.obj;
import static com.fennovel.android.stubserver.StubServer.str;

/**
 * The server's state and the operations on it: accounts and sessions, sites with their sections,
 * stages and feeds, posts (published, scheduled, drafts, submissions) with likes and comments,
 * follows, river events, notifications, images and assets, and the counters the stats are computed
 * from. Every call runs under the server's lock. Ids are handed out in increasing order, so the
 * highest id is the newest.
 */
final class Store {

    /** The push notification switches of Settings.push_notification_settings. */
    static final String[] PUSH_KEYS = {"push_notification_post_published", "push_notification_new_comment",
            "push_notification_likes_on_post", "push_notification_featured_post", "push_notification_user_follows",
            "push_notification_follows_another_user", "push_notification_trending_post"};

    /** Top-level path names that a site may not take, since the server's own paths start with them. */
    static final Set<String> RESERVED = new LinkedHashSet<>(Arrays.asList("core", "res", "api", "media", "static",
            "giphy", "google", "bitly", "s", "community", "admin"));

    /** River event types, as RiverFactory numbers them. */
    static final int EV_PUBLISHED = 1, EV_COMMENT = 2, EV_FOLLOWS = 3, EV_FOLLOWED = 4, EV_EDITED = 6, EV_LIKED = 7,
            EV_PRIVATE_COMMENT = 10, EV_SECTION_FOLLOWED = 11, EV_STAGE_UPDATE = 12, EV_DRAFT_PRIVATE_COMMENT = 13,
            EV_DRAFT_CREATED = 14, EV_MENTIONED = 18, EV_YOUR_POST_LIKED = 19, EV_YOUR_POST_COMMENT = 20;

    /** Keys of a post that the server computes; they are not kept from request bodies. */
    private static final Set<String> COMPUTED = new LinkedHashSet<>(Arrays.asList("id", "site_id", "user_id", "author_id",
            "author_name", "user_name", "user_avatar", "author_avatar", "site_name", "site_title", "post_url", "url",
            "basename", "created_ts", "updated_ts", "published_ts", "likes", "like_count", "isLiked", "repost_count",
            "isReposted", "is_frozen", "order", "authors", "original_user_subsite", "original_user_subsite_id",
            "is_edited", "splash", "favicon", "comments_count", "publish_after_edit", "since_id", "origJsonObject",
            "image300x", "image980x", "image600x300", "image35x35", "image210x", "image600x"));

    final String base;
    int homeSiteId;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** Pending sign-ups of the social logins: token to provider identity. */
    final Map<String, String> pendingSignups = new HashMap<>();
    final Map<Integer, Site> sites = new LinkedHashMap<>();
    final Map<Integer, Page> pages = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    final Map<Long, Image> images = new LinkedHashMap<>();
    final Map<Long, JsonObject> assets = new LinkedHashMap<>();
    final Map<Integer, Feed> feeds = new LinkedHashMap<>();
    final Map<Long, Submission> submissions = new LinkedHashMap<>();
    final List<Stat> stats = new ArrayList<>();
    /** Follower site to followed sites, and follower site to followed sections. */
    final Map<Integer, Set<Integer>> siteFollows = new HashMap<>();
    final Map<Integer, Set<Integer>> sectionFollows = new HashMap<>();
    final List<JsonObject> invites = new ArrayList<>();
    final List<JsonObject> alertSubscriptions = new ArrayList<>();
    final Map<String, String> shortLinks = new LinkedHashMap<>();
    /** Package name to the version its app store page shows. */
    final Map<String, String> storeVersions = new HashMap<>();
    private final Map<String, Long> counters = new HashMap<>();

    Store(String base) {
        this.base = base;
    }

    static long now() {
        return Instant.now().toEpochMilli();
    }

    long next(String kind) {
        long id = counters.getOrDefault(kind, 0L) + 1;
        counters.put(kind, id);
        return id;
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static HttpError bad(String message) {
        return new HttpError(400, message);
    }

    static HttpError forbidden(String message) {
        return new HttpError(403, message);
    }

    static HttpError missing(String message) {
        return new HttpError(404, message);
    }

    // ----------------------------------------------------------------------------------------
    // Entities

    static final class User {
        int id;
        String email, password, name;
        int siteId;
        long created;
        boolean active = true;
        /** Social accounts: provider to the identity it vouched for. */
        final Map<String, String> identities = new LinkedHashMap<>();
        final Map<String, Boolean> push = new LinkedHashMap<>();
        final Set<String> devices = new LinkedHashSet<>();
        final List<JsonObject> notifications = new ArrayList<>();
    }

    static final class Site {
        int id;
        String name, title, about = "", logo;
        long created;
        boolean activated, deleted, favoritesToDrafts, publishWithoutMedia;
        /** User id to "owner", "editor" or "contributor". */
        final Map<Integer, String> roles = new LinkedHashMap<>();
        /** Other site settings sent to the site command. */
        JsonObject extra = new JsonObject();
    }

    /** A section (sub-page) of a site, or a workflow stage when stage is set. */
    static final class Page {
        int id, siteId, type, order, status = 2, targetSiteId, parentId;
        String title, about = "", url;
        List<String> tags = new ArrayList<>();
        long created;
        boolean stage, deleted;
    }

    /**
     * A post. state is "published", "saved" (the author's drafts), "draft" (the site's drafts for
     * review), "submitted" (waiting for the site's editors) or "deleted". data holds the fields
     * sent by the app; the rest is computed when the post is written out.
     */
    static final class Post {
        long id, created, updated, published, scheduledAt, sourceId;
        int siteId, userId, frozen = -1, order, ctaCount;
        String state;
        boolean edited;
        JsonObject data = new JsonObject();
        /** Liking site to the time of the like. */
        final LinkedHashMap<Integer, Long> likes = new LinkedHashMap<>();
    }

    static final class Comment {
        long id, postId, created;
        int siteId, userId, authorSiteId;
        boolean internal;
        String text;
    }

    /** A river event: what the emitter site did to the event site, its post or its section. */
    static final class Event {
        long id, postId, commentId, created;
        int type, emitterSiteId, eventSiteId, sectionId;
        String text;
    }

    static final class Image {
        long id, created;
        int userId, width, height;
        byte[] bytes;
        String mime, filename, url, status;
        JsonObject crops = new JsonObject();
    }

    static final class Feed {
        int id, siteId;
        String type;
        JsonObject data;
    }

    static final class Submission {
        long id, postId, created;
        int siteId, userId;
    }

    /** One counted happening: a page or card view, like, comment, share, click, follow or sign-up. */
    static final class Stat {
        long time, postId;
        int siteId, actorSiteId, authorSiteId;
        String kind, referrer;
    }

    // ----------------------------------------------------------------------------------------
    // Accounts and sessions

    User userBySession(String sessionId) {
        Integer id = sessionId == null ? null : sessions.get(sessionId);
        return id == null ? null : users.get(id);
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    User userByIdentity(String provider, String identity) {
        for (User u : users.values()) {
            if (identity.equals(u.identities.get(provider))) {
                return u;
            }
        }
        return null;
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** Valid site names: letters, digits, "_" and "-", 3 to 40 long, not a reserved path. */
    boolean nameFree(String name) {
        return name != null && name.matches("[A-Za-z0-9_-]{3,40}") && !RESERVED.contains(name.toLowerCase())
                && siteByName(name) == null;
    }

    /**
     * E-mail sign-up: the user and the user's own site, named by username. Every user is a
     * contributor of the home site.
     */
    User signup(String email, String password, String username, boolean terms) {
        if (!terms) {
            throw bad("The terms and conditions must be accepted");
        }
        if (!validEmail(email)) {
            throw bad("Invalid e-mail");
        }
        if (userByEmail(email) != null) {
            throw bad("This e-mail is already registered");
        }
        if (password == null || password.length() < 4) {
            throw bad("The password must have at least 4 characters");
        }
        if (!nameFree(username)) {
            throw bad("The name " + username + " is not available");
        }
        User u = new User();
        u.id = (int) next("user");
        u.email = email;
        u.password = password;
        u.name = username;
        u.created = now();
        for (String key : PUSH_KEYS) {
            u.push.put(key, true);
        }
        users.put(u.id, u);
        Site own = createSite(u, username, username, 0);
        u.siteId = own.id;
        Site home = sites.get(homeSiteId);
        if (home != null && !home.roles.containsKey(u.id)) {
            home.roles.put(u.id, "contributor");
        }
        stat("signup", homeSiteId, 0, own.id, null, 0);
        return u;
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    void logout(String sessionId) {
        if (sessionId != null) {
            sessions.remove(sessionId);
        }
    }

    /** Keeps a social identity that has no account yet; the token names it in the sign-up page. */
    String pendingSignup(String provider, String identity) {
        String token = UUID.randomUUID().toString().replace("-", "");
        pendingSignups.put(token, provider + ":" + identity);
        return token;
    }

    void link(User u, String providerAndIdentity) {
        int colon = providerAndIdentity.indexOf(':');
        u.identities.put(providerAndIdentity.substring(0, colon), providerAndIdentity.substring(colon + 1));
    }

    void notify(int userId, String type, Site acted, Post post) {
        User u = users.get(userId);
        if (u == null || acted == null) {
            return;
        }
        Site postSite = post == null ? null : sites.get(post.siteId);
        String headline = post == null ? null : str(post.data, "headline");
        u.notifications.add(0, obj("notification_id", (int) next("notification"), "notification_type", type,
                "notification_created", (int) (now() / 1000), "notification_recipient", userId,
                "acted_site_id", acted.id, "acted_site_name", acted.name, "acted_site_logo", acted.logo,
                "acted_site_url", siteUrl(acted), "acted_site_engagements", engagements(acted.id),
                "acted_post_id", post == null ? 0 : post.id, "acted_post_title", headline,
                "acted_post_url", post == null ? null : postUrl(post), "post_id", post == null ? 0 : post.id,
                "post_headline", headline, "post_has_headline", headline != null && !headline.isEmpty(),
                "site_id", postSite == null ? acted.id : postSite.id, "site_name", postSite == null ? acted.name : postSite.name,
                "order", u.notifications.size()));
    }

    private int engagements(int siteId) {
        int n = 0;
        for (Stat s : stats) {
            if (s.actorSiteId == siteId && (s.kind.equals("like") || s.kind.equals("comment"))) {
                n++;
            }
        }
        return n;
    }

    // ----------------------------------------------------------------------------------------
    // Sites, sections, stages and feeds

    /** Site by id; 0 names the home site. */
    Site site(int id) {
        Site s = sites.get(id == 0 ? homeSiteId : id);
        return s == null || s.deleted ? null : s;
    }

    Site needSite(int id) {
        Site s = site(id);
        if (s == null) {
            throw missing("No site " + id);
        }
        return s;
    }

    Site siteByName(String name) {
        if (name == null) {
            return null;
        }
        for (Site s : sites.values()) {
            if (!s.deleted && s.name.equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }

    String role(User u, Site s) {
        return u == null || s == null ? null : s.roles.get(u.id);
    }

    boolean canEdit(User u, Site s) {
        String r = role(u, s);
        return "owner".equals(r) || "editor".equals(r);
    }

    void needEdit(User u, Site s) {
        if (!canEdit(u, s)) {
            throw forbidden("You may not edit the site " + s.name);
        }
    }

    /** The user's permissions on a site, as Settings.Permissions names them. */
    JsonObject permissions(User u, Site s) {
        String r = role(u, s);
        boolean owner = "owner".equals(r), editor = owner || "editor".equals(r), member = r != null;
        return obj("edit_site", editor, "delete_site", owner, "manage_feeds", editor, "reorder_front_page", editor,
                "create_draft", member, "delete_draft", editor, "publish_post", editor, "edit_post", editor,
                "delete_post", editor, "edit_post_comments", editor);
    }

    String logo(String name) {
        return base + "static/logos/" + name + ".png";
    }

    String siteUrl(Site s) {
        return base + s.name + "/";
    }

    /** A site as launched: owned by the user, with the default workflow stages. */
    Site createSite(User owner, String name, String title, int cloneId) {
        Site s = new Site();
        s.id = (int) next("site");
        s.name = name;
        s.title = title;
        s.logo = logo(name);
        s.created = now();
        s.roles.put(owner.id, "owner");
        sites.put(s.id, s);
        Site clone = cloneId > 0 ? site(cloneId) : null;
        if (clone != null && role(owner, clone) != null) {
            s.about = clone.about;
            for (Page p : pagesOf(clone.id, false)) {
                addPage(s, pageJson(p), false);
            }
        }
        String[] stages = {"Writing", "Editing", "Ready"};
        for (int i = 0; i < stages.length; i++) {
            addPage(s, obj("title", stages[i], "order", i, "type", 0), true);
        }
        return s;
    }

    Site launchSite(User u, String name, int cloneId) {
        if (!nameFree(name)) {
            throw bad("The site name " + name + " is not available");
        }
        Site s = createSite(u, name, name, cloneId);
        stat("site_launch", s.id, 0, u.siteId, null, 0);
        return s;
    }

    void deleteSite(User u, Site s) {
        if (!"owner".equals(role(u, s))) {
            throw forbidden("Only the owner may delete the site");
        }
        s.deleted = true;
        for (Set<Integer> followed : siteFollows.values()) {
            followed.remove(s.id);
        }
    }

    /** The settings of a site as the app keeps them (Settings.Site), with the user's permissions. */
    JsonObject siteSettingsJson(Site s, User u) {
        JsonObject o = copy(s.extra);
        User owner = ownerOf(s);
        for (Map.Entry<String, JsonElement> e : obj("id", s.id, "name", s.name, "title", s.title,
                "display_logo", s.logo, "logo", s.logo, "about_html", s.about,
                "user_facebook_name", owner == null ? null : owner.identities.get("facebook"),
                "user_twitter_name", owner == null ? null : owner.identities.get("twitter"),
                "favorites_to_drafts", s.favoritesToDrafts, "publish_posts_without_media", s.publishWithoutMedia,
                "subpages", arr(pagesOf(s.id, false).stream().map(this::pageJson).collect(Collectors.toList())),
                "permissions", permissions(u, s), "url", siteUrl(s)).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    User ownerOf(Site s) {
        for (Map.Entry<Integer, String> e : s.roles.entrySet()) {
            if (e.getValue().equals("owner")) {
                return users.get(e.getKey());
            }
        }
        return null;
    }

    /** The site's public info (GetProviderInfoResponse), with name and sections for parseSite. */
    JsonObject providerInfo(Site s) {
        return obj("id", s.id, "name", s.name, "title", s.title, "about_html", s.about, "logo", s.logo,
                "tw_feed", feedName(s, "twitter", "screen_name"), "fb_feed", providerAccount(s, "facebook"),
                "insta_feed", feedName(s, "instagram", "name"), "stocktwits_feed", feedName(s, "stocktwits", "name"),
                "googleplus_feed", providerAccount(s, "google_plus"), "googleplus_feed_id", providerAccount(s, "google_plus"),
                "url", siteUrl(s), "subpages", arr(pagesOf(s.id, false).stream().map(this::pageJson).collect(Collectors.toList())));
    }

    private String feedName(Site s, String type, String key) {
        for (Feed f : feeds.values()) {
            if (f.siteId == s.id && f.type.equals(type)) {
                return str(f.data, key);
            }
        }
        return null;
    }

    private String providerAccount(Site s, String provider) {
        User owner = ownerOf(s);
        return owner == null ? null : owner.identities.get(provider);
    }

    /** A site in follow lists, who-is-here and the like. */
    JsonObject siteSummary(Site s) {
        return obj("site_id", s.id, "id", s.id, "name", s.name, "title", s.title, "about_html", s.about, "logo", s.logo);
    }

    List<Page> pagesOf(int siteId, boolean stages) {
        Site s = site(siteId);
        int id = s == null ? siteId : s.id;
        return pages.values().stream().filter(p -> p.siteId == id && p.stage == stages && !p.deleted)
                .sorted(Comparator.comparingInt((Page p) -> p.order).thenComparingInt(p -> p.id)).collect(Collectors.toList());
    }

    Page page(int id) {
        Page p = pages.get(id);
        return p == null || p.deleted ? null : p;
    }

    /** A section or stage from a SubPageVO body. */
    Page addPage(Site s, JsonObject body, boolean stage) {
        Page p = new Page();
        p.id = (int) next("page");
        p.siteId = s.id;
        p.stage = stage;
        p.created = now();
        applyPage(p, body);
        p.order = pagesOf(s.id, stage).size();
        if (p.url == null || p.url.isEmpty()) {
            p.url = slug(p.title);
        }
        pages.put(p.id, p);
        return p;
    }

    void applyPage(Page p, JsonObject body) {
        if (body.has("title")) {
            p.title = str(body, "title");
        }
        if (body.has("about_html")) {
            p.about = str(body, "about_html");
        }
        if (body.has("url")) {
            p.url = str(body, "url");
        }
        p.type = (int) num(body, "type", p.type);
        p.order = (int) num(body, "order", p.order);
        p.status = (int) num(body, "status", p.status);
        if (body.has("isPublic")) {
            p.status = bool(body, "isPublic") ? 2 : 1;
        }
        if (body.has("tags") && body.get("tags").isJsonArray()) {
            p.tags = strings(body.get("tags"));
        }
        if (p.type == 1 && p.url != null) {
            Site target = siteByName(p.url);
            p.targetSiteId = target == null ? 0 : target.id;
        }
    }

    /** A section as SubPageVO names its fields. */
    JsonObject pageJson(Page p) {
        Site target = p.targetSiteId > 0 ? site(p.targetSiteId) : null;
        return obj("id", p.id, "site_id", p.siteId, "created_ts", p.created / 1000, "status", p.status,
                "isPublic", p.status == 2, "order", p.order, "title", p.title, "about_html", p.about, "url", p.url,
                "type", p.type, "tags", arr(p.tags), "parent_id", p.parentId,
                "site_info", target == null ? null : obj("id", target.id, "title", target.title, "logo", target.logo));
    }

    /** A section as GetBootstrapResponse.Subpage names its fields. */
    JsonObject subpageJson(Page p) {
        Site s = sites.get(p.siteId);
        return obj("id", p.id, "site_id", p.siteId, "type", p.type, "title", p.title, "parent_id", p.parentId,
                "domain", base, "url", p.url, "full_url", p.type == 2 ? p.url : siteUrl(s) + p.url, "isPublic", p.status == 2);
    }

    Page sectionByUrl(Site s, String url) {
        for (Page p : pagesOf(s.id, false)) {
            if (p.url != null && p.url.equalsIgnoreCase(url) || p.title != null && p.title.equalsIgnoreCase(url)) {
                return p;
            }
        }
        return null;
    }

    boolean follows(int followerSiteId, int siteId) {
        return siteFollows.getOrDefault(followerSiteId, Set.of()).contains(siteId);
    }

    boolean followsSection(int followerSiteId, int sectionId) {
        return sectionFollows.getOrDefault(followerSiteId, Set.of()).contains(sectionId);
    }

    /** A site the user speaks for: the user's own site or one the user has a role on. */
    Site actingSite(User u, int siteId) {
        Site s = needSite(siteId);
        if (role(u, s) == null) {
            throw forbidden("You don't act for the site " + s.name);
        }
        return s;
    }

    void followSite(Site follower, Site followed, boolean follow) {
        Set<Integer> set = siteFollows.computeIfAbsent(follower.id, k -> new LinkedHashSet<>());
        if (follow && follower.id != followed.id && set.add(followed.id)) {
            event(EV_FOLLOWS, follower.id, followed.id, 0, 0, null);
            stat("follow", followed.id, 0, follower.id, null, 0);
            User owner = ownerOf(followed);
            if (owner != null) {
                notify(owner.id, "follow", follower, null);
            }
        } else if (!follow) {
            set.remove(followed.id);
        }
    }

    void followSection(Site follower, Page section, boolean follow) {
        Set<Integer> set = sectionFollows.computeIfAbsent(follower.id, k -> new LinkedHashSet<>());
        if (follow && set.add(section.id)) {
            event(EV_SECTION_FOLLOWED, follower.id, section.siteId, 0, section.id, null);
        } else if (!follow) {
            set.remove(section.id);
        }
    }

    List<Site> followersOf(int siteId) {
        return sites.values().stream().filter(s -> !s.deleted && follows(s.id, siteId)).collect(Collectors.toList());
    }

    // ----------------------------------------------------------------------------------------
    // Posts

    Post post(long id) {
        Post p = posts.get(id);
        return p == null || "deleted".equals(p.state) ? null : p;
    }

    Post needPost(long id) {
        Post p = post(id);
        if (p == null) {
            throw missing("No post " + id);
        }
        return p;
    }

    boolean visible(Post p) {
        Site s = sites.get(p.siteId);
        return "published".equals(p.state) && p.scheduledAt <= now() && s != null && !s.deleted;
    }

    boolean scheduled(Post p) {
        return "published".equals(p.state) && p.scheduledAt > now();
    }

    /** Published posts matching the filter: newest first, with pinned ones kept at their order (their place in the list). */
    List<Post> published(Predicate<Post> filter) {
        List<Post> list = posts.values().stream().filter(p -> visible(p) && filter.test(p) && p.frozen != 1)
                .sorted(Comparator.comparingLong((Post p) -> Math.max(p.published, p.scheduledAt)).reversed()
                        .thenComparing(Comparator.comparingLong((Post p) -> p.id).reversed()))
                .collect(Collectors.toList());
        posts.values().stream().filter(p -> visible(p) && filter.test(p) && p.frozen == 1).sorted(Comparator.comparingInt((Post p) -> p.order))
                .forEach(p -> list.add(Math.min(p.order, list.size()), p));
        return list;
    }

    /** Whether a post is in a section: listed in its sub-pages, sharing a tag, or from its site. */
    boolean inSection(Post p, Page section) {
        if (section.type == 1) {
            return p.siteId == section.targetSiteId;
        }
        if (p.siteId != section.siteId) {
            return false;
        }
        for (JsonElement e : array(p.data, "subpages")) {
            if (e.isJsonPrimitive() && e.getAsInt() == section.id) {
                return true;
            }
        }
        List<String> tags = strings(p.data.get("tags"));
        for (String tag : section.tags) {
            for (String t : tags) {
                if (t.equalsIgnoreCase(tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean hasTag(Post p, String tag) {
        for (String t : strings(p.data.get("tags"))) {
            if (t.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive() && !item.getAsString().trim().isEmpty()) {
                    list.add(item.getAsString().trim());
                }
            }
        } else if (e != null && e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    static String slug(String text) {
        String s = text == null ? "" : text.toLowerCase(Locale.US).replaceAll("<[^>]*>", "").replaceAll("[^a-z0-9]+", "-")
                .replaceAll("^-+|-+$", "");
        return s.length() > 60 ? s.substring(0, 60) : s.isEmpty() ? "post" : s;
    }

    static String plain(String html) {
        return html == null ? "" : html.replaceAll("(?s)<head.*?</head>", "").replaceAll("<[^>]*>", " ")
                .replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
                .replaceAll("\\s+", " ").trim();
    }

    String postUrl(Post p) {
        Site s = sites.get(p.siteId);
        return base + s.name + "/" + slug(str(p.data, "headline")) + "-" + p.id;
    }

    /**
     * Takes the fields of a post body into the post: the body as text (from a string or the
     * {desktop, mobile} object), the schedule, stage, tags, sections and the rest as sent.
     */
    void applyPost(Post p, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!COMPUTED.contains(e.getKey())) {
                p.data.add(e.getKey(), e.getValue());
            }
        }
        JsonElement b = body.get("body");
        if (b != null && b.isJsonObject()) {
            String desktop = str(b.getAsJsonObject(), "desktop");
            p.data.addProperty("body", desktop != null ? desktop : str(b.getAsJsonObject(), "mobile"));
        }
        p.data.add("tags", arr(strings(p.data.get("tags"))));
        if (body.has("scheduled_at")) {
            p.scheduledAt = parseTime(str(body, "scheduled_at"));
        }
        long imageId = num(body, "image_id", 0);
        Image img = images.get(imageId);
        if (img != null && !body.has("image")) {
            p.data.addProperty("image", img.url);
        }
        if (img != null && !body.has("image_size")) {
            p.data.addProperty("image_size", img.width + "x" + img.height);
        }
        p.updated = now();
    }

    /** Parses the app's schedule date (EEE, dd MMM yyyy HH:mm:ss Z), an ISO date or seconds. */
    static long parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        for (String pattern : new String[]{"EEE, dd MMM yyyy HH:mm:ss Z", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        try {
            long n = (long) Double.parseDouble(text.trim());
            return n < 100000000000L ? n * 1000 : n;
        } catch (NumberFormatException e) {
            throw bad("Unreadable date: " + text);
        }
    }

    /**
     * A new post on the site. Editors publish (or schedule); others submit it to the site's
     * editors; state "saved" or "draft" keeps it as a draft.
     */
    Post createPost(User u, Site s, JsonObject body, String state) {
        if (role(u, s) == null && u.siteId != s.id) {
            s.roles.put(u.id, "contributor");
        }
        Post p = new Post();
        p.id = next("post");
        p.siteId = s.id;
        p.userId = u.id;
        p.created = now();
        applyPost(p, body);
        if (str(p.data, "headline") == null) {
            p.data.addProperty("headline", "");
        }
        if (state.equals("published") && !canEdit(u, s)) {
            state = "submitted";
        }
        if (state.equals("published") && !s.publishWithoutMedia && mediaRequired(s) && !hasMedia(p)) {
            throw bad("Posts of " + s.title + " need an image or a video");
        }
        p.state = state;
        posts.put(p.id, p);
        if (state.equals("submitted")) {
            Submission sub = new Submission();
            sub.id = next("submission");
            sub.postId = p.id;
            sub.siteId = s.id;
            sub.userId = u.id;
            sub.created = now();
            submissions.put(sub.id, sub);
        } else if (state.equals("published")) {
            publish(p);
        } else if (state.equals("saved")) {
            event(EV_DRAFT_CREATED, u.siteId, s.id, p.id, 0, null);
        }
        return p;
    }

    private boolean mediaRequired(Site s) {
        return bool(s.extra, "require_media");
    }

    private static boolean hasMedia(Post p) {
        return str(p.data, "image") != null || str(p.data, "video") != null;
    }

    /** Makes a post public (at its scheduled time, when it has one) and tells the followers. */
    void publish(Post p) {
        p.state = "published";
        p.published = Math.max(now(), p.scheduledAt);
        Event e = event(EV_PUBLISHED, p.siteId, p.siteId, p.id, 0, null);
        e.created = p.published;
        Site s = sites.get(p.siteId);
        for (Site follower : followersOf(p.siteId)) {
            User owner = ownerOf(follower);
            if (owner != null && owner.push.getOrDefault("push_notification_post_published", true)) {
                notify(owner.id, "originalcontentcreated", s, p);
            }
        }
        for (Submission sub : new ArrayList<>(submissions.values())) {
            if (sub.postId == p.id) {
                submissions.remove(sub.id);
            }
        }
    }

    void updatePost(User u, Post p, JsonObject body) {
        Site s = sites.get(p.siteId);
        if (p.userId != u.id && !canEdit(u, s)) {
            throw forbidden("You may not edit this post");
        }
        int oldStage = (int) num(p.data, "stage", 0);
        applyPost(p, body);
        p.edited = true;
        int stage = (int) num(p.data, "stage", 0);
        if (stage != oldStage && stage > 0) {
            event(EV_STAGE_UPDATE, u.siteId, p.siteId, p.id, stage, null);
        }
        if (visible(p)) {
            event(EV_EDITED, u.siteId, p.siteId, p.id, 0, null);
        }
        if (bool(body, "publish_after_edit") && !"published".equals(p.state)) {
            if (!canEdit(u, s)) {
                throw forbidden("You may not publish on " + s.name);
            }
            publish(p);
        }
    }

    void deletePost(User u, Post p) {
        Site s = sites.get(p.siteId);
        if (p.userId != u.id && !canEdit(u, s)) {
            throw forbidden("You may not delete this post");
        }
        p.state = "deleted";
        submissions.values().removeIf(sub -> sub.postId == p.id);
    }

    /**
     * Puts a post on another site (or publishes a submission on its own site). With
     * check_duplicates, a post already reposted there is refused.
     */
    Post repost(User u, Site target, Post source, JsonObject body) {
        needEdit(u, target);
        if (source.siteId == target.id && !"published".equals(source.state)) {
            updatePost(u, source, body);
            publish(source);
            return source;
        }
        if (bool(body, "check_duplicates")) {
            for (Post p : posts.values()) {
                if (p.sourceId == source.id && p.siteId == target.id && !"deleted".equals(p.state)) {
                    throw bad("This post is already on " + target.title);
                }
            }
        }
        Post p = new Post();
        p.id = next("post");
        p.siteId = target.id;
        p.userId = source.userId;
        p.sourceId = source.id;
        p.created = now();
        p.data = copy(source.data);
        applyPost(p, body);
        p.state = "published";
        posts.put(p.id, p);
        publish(p);
        User author = users.get(source.userId);
        if (author != null && author.id != u.id) {
            notify(author.id, "repost", target, source);
        }
        return p;
    }

    void like(Site liker, Post p, boolean like) {
        if (like && !p.likes.containsKey(liker.id)) {
            p.likes.put(liker.id, now());
            event(EV_LIKED, liker.id, p.siteId, p.id, 0, null);
            stat("like", p.siteId, p.id, liker.id, null, authorSite(p));
            User author = users.get(p.userId);
            if (author != null && author.siteId != liker.id && author.push.getOrDefault("push_notification_likes_on_post", true)) {
                notify(author.id, "like", liker, p);
            }
            if (liker.favoritesToDrafts && liker.id != p.siteId) {
                Post copy = new Post();
                copy.id = next("post");
                copy.siteId = liker.id;
                copy.userId = p.userId;
                copy.sourceId = p.id;
                copy.created = now();
                copy.data = copy(p.data);
                copy.state = "draft";
                posts.put(copy.id, copy);
            }
        } else if (!like) {
            p.likes.remove(liker.id);
        }
    }

    int authorSite(Post p) {
        User a = users.get(p.userId);
        return a == null ? p.siteId : a.siteId;
    }

    Comment addComment(User u, Post p, String text, boolean internal) {
        if (text == null || text.trim().isEmpty()) {
            throw bad("The comment is empty");
        }
        Site s = sites.get(p.siteId);
        if (internal && role(u, s) == null) {
            throw forbidden("Only the team of " + s.name + " sees its internal comments");
        }
        Comment c = new Comment();
        c.id = next("comment");
        c.postId = p.id;
        c.siteId = p.siteId;
        c.userId = u.id;
        c.authorSiteId = u.siteId;
        c.internal = internal;
        c.text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        c.created = now();
        comments.put(c.id, c);
        int type = internal ? ("published".equals(p.state) ? EV_PRIVATE_COMMENT : EV_DRAFT_PRIVATE_COMMENT) : EV_COMMENT;
        Event e = event(type, u.siteId, p.siteId, p.id, 0, text);
        e.commentId = c.id;
        if (!internal) {
            stat("comment", p.siteId, p.id, u.siteId, null, authorSite(p));
            User author = users.get(p.userId);
            if (author != null && author.id != u.id && author.push.getOrDefault("push_notification_new_comment", true)) {
                notify(author.id, "comment", sites.get(u.siteId), p);
            }
        }
        Matcher m = Pattern.compile("@([A-Za-z0-9_-]+)").matcher(text);
        while (m.find()) {
            Site mentioned = siteByName(m.group(1));
            if (mentioned != null) {
                Event me = event(EV_MENTIONED, u.siteId, mentioned.id, p.id, 0, text);
                me.commentId = c.id;
            }
        }
        return c;
    }

    List<Comment> commentsOf(long postId, boolean internal) {
        return comments.values().stream().filter(c -> c.postId == postId && c.internal == internal)
                .collect(Collectors.toList());
    }

    // ----------------------------------------------------------------------------------------
    // Events and stats

    Event event(int type, int emitterSiteId, int eventSiteId, long postId, int sectionId, String text) {
        Event e = new Event();
        e.id = next("event");
        e.type = type;
        e.emitterSiteId = emitterSiteId;
        e.eventSiteId = eventSiteId;
        e.postId = postId;
        e.sectionId = sectionId;
        e.text = text;
        e.created = now();
        events.add(e);
        return e;
    }

    void stat(String kind, int siteId, long postId, int actorSiteId, String referrer, int authorSiteId) {
        Stat s = new Stat();
        s.time = now();
        s.kind = kind;
        s.siteId = siteId;
        s.postId = postId;
        s.actorSiteId = actorSiteId;
        s.referrer = referrer;
        s.authorSiteId = authorSiteId;
        stats.add(s);
    }

    /** Counts a view of a post (its page or its full text), with where it came from. */
    void view(Post p, User viewer, String referrer) {
        stat("view", p.siteId, p.id, viewer == null ? 0 : viewer.siteId, referrer, authorSite(p));
    }

    /** Counts the posts of a list as card views. */
    void cards(List<Post> list, User viewer) {
        for (Post p : list) {
            stat("card", p.siteId, p.id, viewer == null ? 0 : viewer.siteId, null, authorSite(p));
        }
    }

    // ----------------------------------------------------------------------------------------
    // JSON of posts

    /** Thumbnails of an image: every size the app reads, at the image's address. */
    JsonObject thumbnails(Image img) {
        JsonObject t = obj("origin", img.url);
        for (String size : new String[]{"35x35", "1200x400", "1200x600", "300x300", "300x", "600x", "600x200", "600x300", "210x", "980x"}) {
            t.addProperty(size, img.bytes == null ? img.url : base + "media/images/" + img.id + "/" + size + ext(img));
        }
        return t;
    }

    static String ext(Image img) {
        return img.mime == null ? "" : img.mime.endsWith("png") ? ".png" : img.mime.endsWith("gif") ? ".gif" : ".jpg";
    }

    Image imageByUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = Pattern.compile("media/images/(\\d+)/").matcher(url);
        if (m.find()) {
            return images.get(Long.parseLong(m.group(1)));
        }
        for (Image img : images.values()) {
            if (url.equals(img.url)) {
                return img;
            }
        }
        return null;
    }

    /**
     * The post as RebelBlocObject reads it, seen by the viewer (who may be null). It has no
     * authors list, since RebelBlocObject takes the first author's id for the post's site id.
     */
    JsonObject postJson(Post p, User viewer) {
        JsonObject o = copy(p.data);
        Site s = sites.get(p.siteId);
        User author = users.get(p.userId);
        Site as = author == null ? s : sites.get(author.siteId);
        String body = str(o, "body") == null ? "" : str(o, "body");
        String brief = plain(body);
        brief = brief.length() > 200 ? brief.substring(0, 200) : brief;
        String image = str(o, "image");
        Image img = images.get(num(o, "image_id", 0));
        if (img == null) {
            img = imageByUrl(image);
        }
        JsonObject thumbs = img == null ? null : thumbnails(img);
        JsonObject likeSites = new JsonObject();
        for (Integer siteId : p.likes.keySet()) {
            Site liker = sites.get(siteId);
            if (liker != null) {
                likeSites.add(String.valueOf(siteId), siteSummary(liker));
            }
        }
        String imageUrl = image == null && img != null ? img.url : image;
        JsonObject imageSizes = image == null && img == null ? null : obj(
                "url", imageUrl, "large", obj("url", thumbs == null ? imageUrl : str(thumbs, "980x")),
                "medium", obj("url", thumbs == null ? imageUrl : str(thumbs, "600x")),
                "small", obj("url", thumbs == null ? imageUrl : str(thumbs, "300x")));
        JsonObject authorSite = as == null ? null : obj("logo", as.logo, "about_html", as.about, "title", as.title,
                "get_uri", siteUrl(as), "get_url_or_domain_url", siteUrl(as),
                "user_twitter_name", author == null ? null : author.identities.get("twitter"));
        String url = postUrl(p);
        Map<String, Object> computed = new LinkedHashMap<>();
        computed.put("id", p.id);
        computed.put("site_id", p.siteId);
        computed.put("user_id", p.userId);
        computed.put("author_id", p.userId);
        computed.put("subpages", pagesOf(p.siteId, false).stream().filter(page -> inSection(p, page))
                .map(page -> page.id).collect(Collectors.toList()));
        computed.put("author_name", as == null ? null : as.title);
        computed.put("user_name", author == null ? null : author.name);
        computed.put("user_avatar", as == null ? null : as.logo);
        computed.put("author_avatar", as == null ? null : as.logo);
        computed.put("favicon", s.logo);
        computed.put("site_name", s.name);
        computed.put("site_title", s.title);
        computed.put("basename", slug(str(o, "headline")) + "-" + p.id);
        computed.put("post_url", url);
        computed.put("url", url);
        computed.put("created_ts", (int) (p.created / 1000));
        computed.put("updated_ts", (int) (p.updated / 1000));
        computed.put("published_ts", (int) (p.published / 1000));
        computed.put("body", obj("desktop", body, "mobile", body));
        computed.putAll(MediaRoutes.embeds(body));
        computed.put("brief", brief);
        computed.put("description", brief);
        computed.put("type", str(o, "type") == null ? (hasMedia(p) ? "image" : "page") : str(o, "type"));
        computed.put("image", imageUrl);
        computed.put("image300x", thumbs == null ? imageUrl : str(thumbs, "300x"));
        computed.put("image980x", thumbs == null ? imageUrl : str(thumbs, "980x"));
        computed.put("image600x300", thumbs == null ? imageUrl : str(thumbs, "600x300"));
        computed.put("image35x35", thumbs == null ? imageUrl : str(thumbs, "35x35"));
        computed.put("width", img == null ? 0 : img.width);
        computed.put("height", img == null ? 0 : img.height);
        // Posts without an image still have a splash, with no images.
        computed.put("splash", obj("images", imageSizes, "photo_credit", str(o, "photo_credit")));
        computed.put("original_user_subsite", authorSite);
        computed.put("original_user_subsite_id", as == null ? null : String.valueOf(as.id));
        computed.put("likes", obj("count", p.likes.size(), "sites", likeSites));
        computed.put("like_count", p.likes.size());
        computed.put("isLiked", viewer != null && p.likes.containsKey(viewer.siteId));
        int reposts = (int) posts.values().stream().filter(q -> q.sourceId == p.id && !"deleted".equals(q.state)).count();
        computed.put("repost_count", reposts);
        computed.put("is_frozen", p.frozen);
        computed.put("order", p.order);
        computed.put("is_edited", p.edited);
        // The app sends direct_links_out as 1 or 0 and reads it back as a boolean.
        computed.put("direct_links_out", bool(o, "direct_links_out"));
        computed.put("post_was_edited", p.edited);
        computed.put("is_user_site_owner", viewer != null && "owner".equals(role(viewer, s)));
        computed.put("comments_count", commentsOf(p.id, false).size());
        computed.put("scheduled_at", p.scheduledAt > 0 ? new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(p.scheduledAt) : null);
        computed.put("status", p.state);
        computed.put("tags", o.get("tags"));
        computed.put("public_tags", o.get("tags"));
        for (Map.Entry<String, Object> e : computed.entrySet()) {
            o.add(e.getKey(), StubServer.tree(e.getValue()));
        }
        return o;
    }

    JsonArray postsJson(List<Post> list, User viewer) {
        JsonArray a = new JsonArray();
        for (Post p : list) {
            a.add(postJson(p, viewer));
        }
        return a;
    }

    static <T> List<T> slice(List<T> list, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return new ArrayList<>(list.subList(from, to));
    }

    // ----------------------------------------------------------------------------------------
    // Images

    /** Keeps uploaded bytes; their size is read from the PNG, GIF or JPEG header. */
    Image addImage(User u, byte[] bytes, String filename, String mime) {
        Image img = new Image();
        img.id = next("image");
        img.userId = u == null ? 0 : u.id;
        img.bytes = bytes;
        img.filename = filename;
        img.mime = sniff(bytes, mime);
        int[] size = size(bytes);
        img.width = size[0];
        img.height = size[1];
        img.created = now();
        img.url = base + "media/images/" + img.id + "/original" + ext(img);
        images.put(img.id, img);
        return img;
    }

    /** An image known by its address; one of this server's own images is copied. */
    Image addImageUrl(User u, String url, String status) {
        Image own = imageByUrl(url);
        Image img;
        if (own != null && own.bytes != null) {
            img = addImage(u, own.bytes, own.filename, own.mime);
        } else {
            img = new Image();
            img.id = next("image");
            img.userId = u == null ? 0 : u.id;
            img.url = url;
            img.filename = url.substring(url.lastIndexOf('/') + 1);
            img.created = now();
            images.put(img.id, img);
        }
        img.status = status;
        return img;
    }

    JsonObject imageJson(Image img) {
        String shortcodeId = "image-" + img.id;
        return obj("id", img.id, "width", img.width, "height", img.height, "image_original_url", img.url,
                "thumbnails", thumbnails(img), "shortcode_id", shortcodeId, "shortcode", "[image " + img.id + "]",
                "media_html", "<img src=\"" + img.url + "\" data-image-id=\"" + img.id + "\"/>",
                "manual_image_crops", img.crops);
    }

    static String sniff(byte[] b, String dflt) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        return dflt == null || dflt.contains("*") ? "application/octet-stream" : dflt;
    }

    static int[] size(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return new int[]{be(b, 16, 4), be(b, 20, 4)};
        }
        if (b.length > 10 && b[0] == 'G' && b[1] == 'I') {
            return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
        }
        if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            int i = 2;
            while (i + 9 < b.length) {
                if ((b[i] & 0xff) != 0xFF) {
                    i++;
                    continue;
                }
                int marker = b[i + 1] & 0xff;
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    return new int[]{be(b, i + 7, 2), be(b, i + 5, 2)};
                }
                i += 2 + be(b, i + 2, 2);
            }
        }
        return new int[]{0, 0};
    }

    private static int be(byte[] b, int off, int len) {
        int v = 0;
        for (int i = 0; i < len; i++) {
            v = v << 8 | (b[off + i] & 0xff);
        }
        return v;
    }

    /** A PNG of one color, for the seeded images. */
    static byte[] png(int width, int height, int r, int g, int b) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height);
            header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", header.array());
            java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ----------------------------------------------------------------------------------------
    // Seed

    /**
     * What a start needs, made the way requests would make it: the editor signs up and launches
     * the home site, adds its sections, uploads images and publishes a few posts.
     */
    void seed() {
        User editor = signup(StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, "dodoeditor", true);
        Site home = launchSite(editor, "thedodo", 0);
        home.title = "The Dodo";
        home.about = "Animals, their stories and the people who care for them.";
        home.activated = true;
        homeSiteId = home.id;
        storeVersions.put(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME);
        for (User u : users.values()) {
            if (!home.roles.containsKey(u.id)) {
                home.roles.put(u.id, "contributor");
            }
        }
        String[][] sections = {{"Rescues", "rescue"}, {"Wildlife", "wildlife"}, {"Pets", "pets"}};
        for (String[] sec : sections) {
            addPage(home, obj("title", sec[0], "url", sec[0].toLowerCase(Locale.US), "type", 0, "isPublic", true,
                    "tags", arr(List.of(sec[1]))), false);
        }
        String[][] stories = {
                {"A shelter dog finds a home after 400 days", "rescue", "Volunteers kept his photo on the front desk until a family came in asking for him."},
                {"Sea turtles return to the beach where they hatched", "wildlife", "Rangers counted more nests this spring than in any year since the count began."},
                {"How to help an older cat settle into a new home", "pets", "Give her a quiet room, her own bowl and time: most cats explore within a week."}};
        int[][] colors = {{0xC0, 0x60, 0x30}, {0x30, 0x80, 0xB0}, {0x70, 0xA0, 0x40}};
        for (int i = 0; i < stories.length; i++) {
            Image img = addImage(editor, png(48, 32, colors[i][0], colors[i][1], colors[i][2]), slug(stories[i][0]) + ".png", "image/png");
            createPost(editor, home, obj("headline", stories[i][0], "body", "<p>" + stories[i][2] + "</p>",
                    "tags", arr(List.of(stories[i][1])), "type", "image", "image_id", img.id), "published");
        }
    }
}

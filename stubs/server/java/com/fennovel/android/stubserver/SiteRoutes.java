package com.fennovel.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static com.fennovel.android.stubserver.StubServer.Req;
import static com.fennovel.android.stubserver.StubServer.arr;
import static com.fennovel.android.stubserver.StubServer.bool;
import static com.fennovel.android.stubserver.StubServer.num;
import static com.fennovel.android.stubserver.StubServer.obj;
import static com.fennovel.android.stubserver.StubServer.str;

/**
 * Sites and what hangs off them: names and look-ups, launch, settings, activation and deletion,
 * sections (sub-pages) and stages, popular tags, feeds, follows of sites and sections, who is here,
 * invitations, alert subscriptions and universal links.
 */
final class SiteRoutes {

    /** The feed types of Constants.feeds_*; tumblr feeds are RSS feeds of a tumblr address. */
    static final String[] FEED_TYPES = {"twitter", "instagram", "rss", "pinterest", "tumblr", "stocktwits", "youtube"};

    private SiteRoutes() {}

    static void register(StubServer server) {
        Store st = server.store;

        server.on("GET", "/core/mobile/1.0/core/community/site/checkname", r -> obj("status", st.nameFree(r.qs("sitename"))));
        server.on("GET", "/core/community/site/autocomplete", r -> {
            String prefix = r.qs("prefix") == null ? "" : r.qs("prefix").toLowerCase(Locale.US);
            JsonArray a = new JsonArray();
            for (Store.Site s : st.sites.values()) {
                if (!s.deleted && (s.name.toLowerCase(Locale.US).startsWith(prefix) || s.title.toLowerCase(Locale.US).startsWith(prefix))) {
                    a.add(obj("id", s.id, "name", s.name, "title", s.title, "logo", s.logo));
                }
            }
            return a;
        });
        server.on("POST", "/core/community/site/launch", r -> {
            Store.User u = r.needUser();
            JsonObject b = r.json();
            Store.Site s = st.launchSite(u, str(b, "name"), (int) num(b, "clone", 0));
            return st.siteSettingsJson(s, u);
        });
        server.on("GET", "/core/community/site/{site}/activate", r -> {
            Store.Site s = st.needSite(r.pi("site"));
            st.needEdit(r.needUser(), s);
            s.activated = true;
            return obj("status", true, "id", s.id);
        });
        server.on("PUT", "/core/community/site/{site}", r -> {
            Store.User u = r.needUser();
            Store.Site s = st.needSite(r.pi("site"));
            st.needEdit(u, s);
            JsonObject b = r.json();
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                switch (e.getKey()) {
                    case "title":
                        if (str(b, "title") != null && !str(b, "title").trim().isEmpty()) {
                            s.title = str(b, "title");
                        }
                        break;
                    case "about_html":
                        s.about = str(b, "about_html") == null ? "" : str(b, "about_html");
                        break;
                    case "favorites_to_drafts":
                        s.favoritesToDrafts = bool(b, "favorites_to_drafts");
                        break;
                    case "publish_posts_without_media":
                        s.publishWithoutMedia = bool(b, "publish_posts_without_media");
                        break;
                    case "id": case "name": case "permissions": case "subpages": case "display_logo": case "logo": case "url":
                        break;
                    default:
                        s.extra.add(e.getKey(), e.getValue());
                }
            }
            return st.siteSettingsJson(s, u);
        });
        server.on("DELETE", "/core/community/site/{site}", r -> {
            st.deleteSite(r.needUser(), st.needSite(r.pi("site")));
            return obj("status", true);
        });
        server.on("GET", "/res/feeds/site/json", r -> {
            Store.Site s = r.qs("site_name") != null ? st.siteByName(r.qs("site_name")) : st.site(r.qi("site_id", -1));
            if (s == null) {
                throw Store.missing("No such site");
            }
            List<Store.Post> list = Store.slice(st.published(p -> p.siteId == s.id), r.qi("offset", 0), r.qi("limit", 20));
            st.cards(list, r.user);
            return obj("source", st.postsJson(list, r.user), "site", st.providerInfo(s),
                    "subpages", arr(st.pagesOf(s.id, false).stream().map(st::pageJson).collect(Collectors.toList())));
        });
        server.on("GET", "/res/feeds/provider_info/{site}", r -> st.providerInfo(st.needSite(r.pi("site"))));
        server.on("GET", "/api/1.1/site/details", r -> {
            Store.Site s = st.needSite(r.qi("site_id", 0));
            return obj("sections", arr(st.pagesOf(s.id, false).stream().map(st::subpageJson).collect(Collectors.toList())),
                    "info", st.providerInfo(s));
        });
        server.on("GET", "/core/community/also_on", r -> {
            JsonArray a = new JsonArray();
            for (Store.Site s : popular(st, r)) {
                a.add(obj("id", s.id, "sitename", s.name, "sitetitle", s.title, "sitelogo", s.logo));
            }
            return a;
        });
        server.on("GET", "/core/feeds/autocomplete/{site}", r -> {
            String prefix = r.qs("prefix") == null ? "" : r.qs("prefix").replace("@", "").toLowerCase(Locale.US);
            JsonArray a = new JsonArray();
            for (Store.User u : st.users.values()) {
                Store.Site s = st.site(u.siteId);
                if (s != null && (s.name.toLowerCase(Locale.US).startsWith(prefix) || s.title.toLowerCase(Locale.US).startsWith(prefix))) {
                    a.add(obj("username", u.name, "site_name", s.name, "logo", s.logo, "title", s.title, "site_id", s.id));
                }
            }
            return a;
        });
        server.on("GET", "/res/community/sitefollow/{site}", r -> {
            Store.Site s = st.needSite(r.pi("site"));
            List<JsonObject> follows = new ArrayList<>();
            for (Integer id : st.siteFollows.getOrDefault(s.id, java.util.Set.of())) {
                Store.Site f = st.site(id);
                if (f != null) {
                    follows.add(st.siteSummary(f));
                }
            }
            return obj("follows", arr(follows), "followers", arr(st.followersOf(s.id).stream().map(st::siteSummary).collect(Collectors.toList())));
        });
        server.on("GET", "/core/mobile/1.0/core/feeds/site/follow/{site}", r -> {
            Store.Site follower = st.needSite(r.pi("site"));
            if (r.qs("section_id") != null) {
                return obj("status", st.followsSection(follower.id, r.qi("section_id", 0)));
            }
            Store.Site followed = st.site(r.qi("site_id", -1));
            return obj("status", followed != null && st.follows(follower.id, followed.id));
        });
        server.on("PUT", "/core/mobile/1.0/core/feeds/site/follow/{site}", r -> follow(st, r, true));
        server.on("PUT", "/core/mobile/1.0/core/feeds/site/unfollow/{site}", r -> follow(st, r, false));
        server.on("GET", "/core/mobile/1.0/core/community/whoishere", r -> whoIsHere(st, r));
        server.on("POST", "/core/mobile/1.0/core/community/invite", r -> {
            Store.User u = r.needUser();
            String email = str(r.json(), "email");
            boolean sent = Store.validEmail(email) && st.userByEmail(email) == null;
            if (sent) {
                st.invites.add(obj("email", email, "from_user_id", u.id, "created_ts", Store.now() / 1000));
            }
            return obj("result", sent ? 1 : 0);
        });
        server.on("GET", "/core/feeds/universal_links", r -> linkInfo(st, r.qs("url")));
        server.on("POST", "/core/alerts/subscribe", r -> {
            Map<String, String> form = r.form();
            String email = form.get("email");
            if (!Store.validEmail(email)) {
                throw Store.bad("Invalid e-mail");
            }
            Store.Site s = st.needSite(parse(form.get("site_id")));
            for (JsonObject sub : st.alertSubscriptions) {
                if (email.equalsIgnoreCase(str(sub, "email")) && s.id == num(sub, "site_id", 0)) {
                    throw Store.bad(email + " already gets the alerts of " + s.title);
                }
            }
            st.alertSubscriptions.add(obj("site_id", s.id, "user_id", parse(form.get("user_id")), "email", email));
            return obj("status", true);
        });

        server.on("POST", "/core/mobile/1.0/core/feeds/site/subpages/{site}", r -> {
            Store.Site s = st.needSite(r.pi("site"));
            st.needEdit(r.needUser(), s);
            List<JsonObject> created = new ArrayList<>();
            for (JsonElement e : Store.array(r.json(), "pages")) {
                created.add(st.pageJson(st.addPage(s, e.getAsJsonObject(), false)));
            }
            return obj("pages", arr(created), "site_id", s.id);
        });
        server.on("PUT", "/core/mobile/1.0/core/feeds/site/subpages/{site}/{page}", r -> {
            Store.Page p = needPage(st, r);
            st.applyPage(p, r.json());
            return st.pageJson(p);
        });
        server.on("DELETE", "/core/mobile/1.0/core/feeds/site/subpages/{site}/{page}", r -> {
            needPage(st, r).deleted = true;
            return obj("status", true);
        });
        server.on("GET", "/core/mobile/1.0/core/feeds/site/stages/{site}", r -> {
            r.needUser();
            return arr(st.pagesOf(st.needSite(r.pi("site")).id, true).stream().map(st::pageJson).collect(Collectors.toList()));
        });
        server.on("GET", "/core/mobile/1.0/core/feeds/site/tags/popular", r -> {
            Store.Site s = st.needSite(r.qi("site_id", 0));
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Store.Post p : st.published(p -> p.siteId == s.id)) {
                for (String tag : Store.strings(p.data.get("tags"))) {
                    counts.merge(tag.toLowerCase(Locale.US), 1, Integer::sum);
                }
            }
            List<JsonObject> tags = counts.entrySet().stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .limit(r.qi("limit", 20)).map(e -> obj("title", e.getKey(), "count", e.getValue())).collect(Collectors.toList());
            return arr(tags);
        });

        for (String type : FEED_TYPES) {
            String stored = type.equals("tumblr") ? "rss" : type;
            server.on("GET", "/core/feeds/" + type, r -> {
                Store.Site s = st.needSite(r.qi("site_id", 0));
                st.needEdit(r.needUser(), s);
                JsonArray a = new JsonArray();
                for (Store.Feed f : st.feeds.values()) {
                    if (f.siteId == s.id && f.type.equals(stored)) {
                        a.add(feedJson(st, f));
                    }
                }
                return a;
            });
            server.on("POST", "/core/feeds/" + type, r -> {
                JsonObject b = r.json();
                Store.Site s = st.needSite((int) num(b, "site_id", 0));
                st.needEdit(r.needUser(), s);
                Store.Feed f = new Store.Feed();
                f.id = (int) st.next("feed");
                f.siteId = s.id;
                f.type = stored;
                f.data = checkFeed(type, b);
                st.feeds.put(f.id, f);
                return feedJson(st, f);
            });
            server.on("PUT", "/core/feeds/" + type + "/{feed}", r -> {
                Store.Feed f = needFeed(st, r, stored);
                for (Map.Entry<String, JsonElement> e : checkFeed(type, r.json()).entrySet()) {
                    f.data.add(e.getKey(), e.getValue());
                }
                return feedJson(st, f);
            });
            server.on("DELETE", "/core/feeds/" + type + "/{feed}", r -> {
                Store.Feed f = needFeed(st, r, stored);
                st.feeds.remove(f.id);
                return obj("status", true, "id", f.id);
            });
        }
    }

    private static int parse(String number) {
        try {
            return number == null ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            throw Store.bad("Not a number: " + number);
        }
    }

    private static Store.Page needPage(Store st, Req r) {
        Store.Site s = st.needSite(r.pi("site"));
        st.needEdit(r.needUser(), s);
        Store.Page p = st.page(r.pi("page"));
        if (p == null || p.siteId != s.id) {
            throw Store.missing("No section " + r.ps("page") + " on " + s.name);
        }
        return p;
    }

    /** Sites by followers, then newest: the user's own and the home site left out. */
    static List<Store.Site> popular(Store st, Req r) {
        return st.users.values().stream().map(u -> st.site(u.siteId)).filter(s -> s != null
                        && (r.user == null || s.id != r.user.siteId))
                .sorted(Comparator.comparingInt((Store.Site s) -> st.followersOf(s.id).size()).reversed()
                        .thenComparing(Comparator.comparingInt((Store.Site s) -> s.id).reversed()))
                .collect(Collectors.toList());
    }

    private static Object follow(Store st, Req r, boolean follow) {
        Store.Site follower = st.actingSite(r.needUser(), r.pi("site"));
        JsonObject b = r.json();
        long sectionId = num(b, "section_id", 0);
        if (sectionId > 0) {
            Store.Page section = st.page((int) sectionId);
            if (section == null) {
                throw Store.missing("No section " + sectionId);
            }
            st.followSection(follower, section, follow);
            return obj("section_id", sectionId, "status", follow);
        }
        Store.Site followed = st.needSite((int) num(b, "site_id", -1));
        st.followSite(follower, followed, follow);
        return obj("site_id", followed.id, "status", follow);
    }

    private static Object whoIsHere(Store st, Req r) {
        String type = r.qs("type") == null ? "new" : r.qs("type");
        List<Store.Site> list = st.users.values().stream().map(u -> st.site(u.siteId))
                .filter(s -> s != null && (r.user == null || s.id != r.user.siteId)).collect(Collectors.toList());
        Comparator<Store.Site> order;
        switch (type) {
            case "active":
                order = Comparator.comparingLong((Store.Site s) -> lastActivity(st, s.id));
                break;
            case "popular":
                order = Comparator.comparingInt((Store.Site s) -> st.followersOf(s.id).size());
                break;
            case "new":
                order = Comparator.comparingLong((Store.Site s) -> s.id);
                break;
            default:
                throw Store.bad("Unknown type " + type);
        }
        list.sort(order.reversed().thenComparing(Comparator.comparingInt((Store.Site s) -> s.id).reversed()));
        if (type.equals("active")) {
            list.removeIf(s -> lastActivity(st, s.id) == 0);
        }
        JsonArray a = new JsonArray();
        for (Store.Site s : list) {
            a.add(obj("id", s.id, "name", s.name, "about_html", s.about, "logo", s.logo,
                    "following_status", r.user == null ? null : st.follows(r.user.siteId, s.id)));
        }
        return a;
    }

    private static long lastActivity(Store st, int siteId) {
        long last = 0;
        for (Store.Event e : st.events) {
            if (e.emitterSiteId == siteId) {
                last = e.id;
            }
        }
        return last;
    }

    /** What a link of this server points at: a post, a section or a site (LinkInfo). */
    static JsonObject linkInfo(Store st, String url) {
        if (url == null) {
            throw Store.bad("No url");
        }
        String path = url.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("[?#].*$", "");
        String[] parts = StubServer.normalize(path).replaceFirst("^/", "").split("/");
        java.util.regex.Matcher show = java.util.regex.Pattern.compile("core/feeds/post/show/(\\d+)/(\\d+)").matcher(path);
        Store.Site s = show.find() ? st.site(Integer.parseInt(show.group(1))) : st.siteByName(parts[0]);
        if (s == null) {
            throw Store.missing("No site at " + url);
        }
        String last = show.find(0) ? "-" + show.group(2) : parts.length > 1 ? parts[parts.length - 1] : "";
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("-(\\d+)$").matcher(last);
        Store.Post p = id.find() ? st.post(Long.parseLong(id.group(1))) : null;
        if (p != null && p.siteId == s.id) {
            int sectionId = 0;
            for (Store.Page section : st.pagesOf(s.id, false)) {
                if (st.inSection(p, section)) {
                    sectionId = section.id;
                    break;
                }
            }
            return obj("type", "post", "engine_id", s.id, "section_id", sectionId, "entity_id", p.id);
        }
        Store.Page section = parts.length > 1 ? st.sectionByUrl(s, parts[1]) : null;
        if (section != null) {
            return obj("type", "section", "engine_id", s.id, "section_id", section.id, "entity_id", section.id);
        }
        return obj("type", "site", "engine_id", s.id, "section_id", 0, "entity_id", s.id);
    }

    private static Store.Feed needFeed(Store st, Req r, String type) {
        Store.Feed f = st.feeds.get(r.pi("feed"));
        if (f == null || !f.type.equals(type)) {
            throw Store.missing("No " + type + " feed " + r.ps("feed"));
        }
        st.needEdit(r.needUser(), st.needSite(f.siteId));
        return f;
    }

    /** Checks the account that a feed names; whitespace isn't allowed in it. */
    private static JsonObject checkFeed(String type, JsonObject b) {
        String key = type.equals("twitter") ? "screen_name" : type.equals("youtube") ? "query"
                : type.equals("instagram") ? "name" : type.equals("stocktwits") ? "stocktwits_id" : "url";
        String value = str(b, key);
        if (value == null || value.trim().isEmpty() || (!type.equals("youtube") && value.trim().contains(" "))) {
            throw Store.bad("The feed needs a " + key + " without whitespace");
        }
        JsonObject data = Store.copy(b);
        data.remove("id");
        return data;
    }

    /** A feed as ContentandFeedsFragment and AddFeed read it. */
    static JsonObject feedJson(Store st, Store.Feed f) {
        JsonObject o = Store.copy(f.data);
        o.addProperty("id", f.id);
        o.addProperty("site_id", f.siteId);
        o.addProperty("type", f.type);
        if (!o.has("publish_access")) {
            o.addProperty("publish_access", 0);
        }
        if (!o.has("rating")) {
            o.addProperty("rating", 0);
        }
        String url = str(o, "url");
        if (!o.has("name")) {
            String name = str(o, "screen_name") != null ? str(o, "screen_name") : str(o, "query") != null ? str(o, "query") : str(o, "stocktwits_id");
            if (name == null && url != null) {
                String host = url.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/.*$", "");
                String[] parts = url.replaceFirst("^[a-zA-Z]+://", "").replaceAll("/+$", "").split("/");
                name = host.endsWith(".tumblr.com") ? host.substring(0, host.length() - 11) : parts.length > 1 ? parts[parts.length - 1] : host;
            }
            o.addProperty("name", name);
        }
        if (f.type.equals("instagram")) {
            o.addProperty("instagram_id", Math.abs(String.valueOf(str(o, "name")).hashCode() % 1000000000));
        }
        if (f.type.equals("twitter")) {
            o.addProperty("profile_image_url", st.logo("twitter-" + str(o, "screen_name")));
        }
        return o;
    }
}

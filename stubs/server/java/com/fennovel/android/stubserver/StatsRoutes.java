package com.fennovel.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.fennovel.android.stubserver.StubServer.Req;
import static com.fennovel.android.stubserver.StubServer.arr;
import static com.fennovel.android.stubserver.StubServer.obj;

/**
 * A site's stats, counted from what happened on this server: views of posts (with the page that
 * referred them), card views in lists, likes, comments, shares through the link shortener, clicks
 * on short links, follows and sign-ups, over the period asked for and the period before it.
 */
final class StatsRoutes {

    private static final String R = "/core/mobile/1.0/core/stats/v3.1/{site}/reports";
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;

    /** Referrer address parts of each social network the reports name. */
    private static final Map<String, String> NETWORKS = new LinkedHashMap<>();

    static {
        NETWORKS.put("facebook", "facebook.com");
        NETWORKS.put("twitter", "twitter.com|t.co/");
        NETWORKS.put("pinterest", "pinterest.");
        NETWORKS.put("reddit", "reddit.com");
        NETWORKS.put("tumblr", "tumblr.com");
        NETWORKS.put("googleplus", "plus.google.com");
        NETWORKS.put("gplus", "plus.google.com");
        NETWORKS.put("instagram", "instagram.com");
        NETWORKS.put("youtube", "youtube.com");
    }

    private StatsRoutes() {}

    /** A period: [start, end) in milliseconds, and the same length just before it. */
    static final class Period {
        final long start, end;
        final String text;

        Period(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }

        long length() {
            return end - start;
        }

        Period previous() {
            return new Period(start - length(), start, "the " + text.replaceFirst("^[Ll]ast ", "previous ").replaceFirst("^the ", ""));
        }

        boolean has(long time) {
            return time >= start && time < end;
        }

        long unit() {
            return length() <= 2 * DAY ? HOUR : DAY;
        }
    }

    /** Reads "1h", "24h", "7d", "1m", "1day" and the custom "MMM d, yyyy - MMM d, yyyy". */
    static Period period(String text) {
        long now = Store.now() + 1;
        Matcher m = Pattern.compile("(\\d+)(h|d|m|day)").matcher(text == null ? "24h" : text.trim());
        if (m.matches()) {
            int n = Integer.parseInt(m.group(1));
            switch (m.group(2)) {
                case "h":
                    return new Period(now - n * HOUR, now, "last " + n + " hours");
                case "m":
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(now);
                    c.add(Calendar.MONTH, -n);
                    return new Period(c.getTimeInMillis(), now, "last " + n + " months");
                default:
                    return new Period(now - ("day".equals(m.group(2)) ? 1 : n) * DAY, now, "last " + n + " days");
            }
        }
        String[] range = text.split(" - ");
        if (range.length == 2) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("MMM d, yyyy", Locale.US);
                return new Period(f.parse(range[0].trim()).getTime(), f.parse(range[1].trim()).getTime() + DAY, text);
            } catch (ParseException ignored) {
            }
        }
        throw Store.bad("Unknown period " + text);
    }

    static void register(StubServer server) {
        Store st = server.store;

        server.on("GET", R + "/community/totals", r -> {
            Store.Site s = site(st, r);
            Period p = period(r.qs("period"));
            Set<Integer> active = new LinkedHashSet<>();
            for (Store.Stat x : st.stats) {
                if (x.siteId == s.id && p.has(x.time) && x.actorSiteId > 0 && !x.kind.equals("card")) {
                    active.add(x.actorSiteId);
                }
            }
            long posts = st.posts.values().stream().filter(q -> q.siteId == s.id && st.visible(q) && p.has(q.published)).count();
            return obj("report", obj("active_user_count", active.size(), "comment_count", count(st, s, p, "comment"),
                    "post_count", posts, "like_count", count(st, s, p, "like")));
        });
        server.on("GET", R + "/timeline/posts", r -> {
            Store.Site s = site(st, r);
            Period p = period(r.qs("period"));
            return obj("report", obj("precision", p.unit() == HOUR ? "hour" : "day", "onetime_offset", 0,
                    "current_timeline", timeline(st, s, p), "previous_timeline", timeline(st, s, p.previous())));
        });
        server.on("GET", R + "/timeline/series", r -> {
            Store.Site s = site(st, r);
            Period p = period(r.qs("period"));
            JsonArray current = series(st, s, p);
            boolean zero = true;
            for (int i = 0; i < current.size(); i++) {
                JsonObject item = current.get(i).getAsJsonObject();
                zero &= item.get("signups").getAsInt() + item.get("total").getAsInt() + item.get("engagements").getAsInt()
                        + item.get("impressions").getAsInt() == 0;
            }
            long views = count(st, s, p, "view"), cards = count(st, s, p, "card"), engagements = engagements(st, s, p);
            // "total" is the period's sign-ups, which the app's Audience shows beside this series.
            return obj("series", obj("length", current.size(), "unit", p.unit() == HOUR ? "hour" : "day", "is_ads", 0,
                            "is_zero", zero, "current_series", current, "previous_series", series(st, s, p.previous())),
                    "total_stats", obj("impressions", cards, "engagements", engagements, "impressions_and_views", cards + views),
                    "total", String.valueOf(signups(st, p)));
        });
        server.on("GET", R + "/posts/manual", r -> topPosts(st, r, x -> x.kind.equals("view")));
        server.on("GET", R + "/posts/social", r -> topPosts(st, r, x -> x.kind.equals("share") || x.kind.equals("click")
                || x.kind.equals("view") && network(x.referrer) != null));
        server.on("GET", R + "/posts/referred", r -> {
            String network = r.qs("referrer") == null ? "facebook" : r.qs("referrer");
            if (!NETWORKS.containsKey(network)) {
                throw Store.bad("Unknown referrer " + network);
            }
            return topPosts(st, r, x -> x.kind.equals("view") && network.equals(network(x.referrer)));
        });
        server.on("GET", R + "/contributors/{metric}", r -> {
            Store.Site s = site(st, r);
            Period p = period(r.qs("period"));
            String kind = Map.of("views", "view", "likes", "like", "shares", "share", "comments", "comment").get(r.ps("metric"));
            if (kind == null) {
                throw Store.bad("Unknown metric " + r.ps("metric"));
            }
            Map<Integer, Long> counts = new LinkedHashMap<>();
            for (Store.Stat x : st.stats) {
                if (x.siteId == s.id && p.has(x.time) && x.kind.equals(kind) && x.authorSiteId > 0) {
                    counts.merge(x.authorSiteId, 1L, Long::sum);
                }
            }
            long total = counts.values().stream().mapToLong(Long::longValue).sum();
            JsonObject sites = new JsonObject();
            List<JsonObject> report = new ArrayList<>();
            counts.entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed()).forEach(e -> {
                Store.Site author = st.sites.get(e.getKey());
                sites.add(String.valueOf(e.getKey()), obj("site_id", e.getKey(), "title", author.title, "image", author.logo));
                report.add(obj("user_site_id", e.getKey(), "count", e.getValue(), "share", percent(e.getValue(), total)));
            });
            return obj("posts", new JsonObject(), "sites", sites, "report", arr(report));
        });
        server.on("GET", R + "/facebook/pages", r -> {
            Store.Site s = site(st, r);
            Period p = period(r.qs("period"));
            return obj("report", arr(facebookPages(st, x -> x.siteId == s.id && p.has(x.time))));
        });
        server.on("GET", R + "/performance", r -> {
            Store.Site s = site(st, r);
            Period p = period(r.qs("period"));
            Period hour = new Period(Store.now() + 1 - HOUR, Store.now() + 1, "last hour");
            long signups = signups(st, p), hourViews = count(st, s, hour, "view");
            long views = count(st, s, p, "view") + count(st, s, p, "card");
            // The *_previous values are the change against the period before, as the app shows them.
            return obj("signups_current", String.valueOf(signups), "signups_previous", variation(signups, signups(st, p.previous())),
                    "lasthour_views", String.valueOf(hourViews),
                    "lasthour_views_previous", variation(hourViews, count(st, s, hour.previous(), "view")),
                    "views_site_and_pages_current", String.valueOf(views),
                    "views_site_and_pages_previous", variation(views, count(st, s, p.previous(), "view") + count(st, s, p.previous(), "card")),
                    "last_period_text", p.text, "comparison_period_text", "compared to " + p.previous().text,
                    "comparison_hour_text", "compared to the hour before");
        });
        server.on("GET", R + "/posts/{post}", r -> {
            Store.Site s = site(st, r);
            Store.Post post = st.needPost(r.pl("post"));
            long now = Store.now() + 1;
            Predicate<Store.Stat> of = x -> x.postId == post.id;
            return obj("stats", obj("hour", obj("records", records(st, of, new Period(now - DAY, now, "day"), HOUR)),
                            "day", obj("records", records(st, of, new Period(now - 30 * DAY, now, "month"), DAY)),
                            "month", obj("records", records(st, of, new Period(now - 365 * DAY, now, "year"), 30 * DAY)),
                            "signups", st.stats.stream().filter(x -> x.kind.equals("signup") && x.postId == post.id).count(),
                            "facebook_pages", arr(fbRefPages(st, post))),
                    "post", st.postJson(post, r.user), "site_id", s.id);
        });
    }

    private static Store.Site site(Store st, Req r) {
        Store.Site s = st.needSite(r.pi("site"));
        if (!st.canEdit(r.needUser(), s)) {
            throw Store.forbidden("Only the editors of " + s.name + " read its stats");
        }
        return s;
    }

    private static long count(Store st, Store.Site s, Period p, String kind) {
        return st.stats.stream().filter(x -> x.siteId == s.id && p.has(x.time) && x.kind.equals(kind)).count();
    }

    private static long engagements(Store st, Store.Site s, Period p) {
        return count(st, s, p, "like") + count(st, s, p, "comment") + count(st, s, p, "share") + count(st, s, p, "click");
    }

    private static long signups(Store st, Period p) {
        return st.stats.stream().filter(x -> x.kind.equals("signup") && p.has(x.time)).count();
    }

    /** The network a referring address belongs to, or null. */
    static String network(String referrer) {
        if (referrer == null) {
            return null;
        }
        for (Map.Entry<String, String> e : NETWORKS.entrySet()) {
            for (String part : e.getValue().split("\\|")) {
                if (referrer.contains(part)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /** The change from previous to current as "+25%", "-10%" or "0%"; "N/A" when there was nothing before. */
    private static String variation(long current, long previous) {
        if (previous == 0) {
            return "N/A";
        }
        long change = Math.round(100.0 * (current - previous) / previous);
        return (change > 0 ? "+" : "") + change + "%";
    }

    private static String percent(long part, long total) {
        return total == 0 ? "0%" : Math.round(100.0 * part / total) + "%";
    }

    private static JsonArray timeline(Store st, Store.Site s, Period p) {
        JsonArray a = new JsonArray();
        for (long t = p.start; t < p.end; t += p.unit()) {
            Period b = new Period(t, Math.min(p.end, t + p.unit()), "");
            long views = count(st, s, b, "view"), cards = count(st, s, b, "card");
            a.add(obj("timestamp", t / 1000, "view_count", views + cards, "page_view_count", views, "card_view_count", cards,
                    "engagement_count", engagements(st, s, b), "outgoing_share_count", count(st, s, b, "share")));
        }
        return a;
    }

    private static JsonArray series(Store st, Store.Site s, Period p) {
        JsonArray a = new JsonArray();
        for (long t = p.start; t < p.end; t += p.unit()) {
            Period b = new Period(t, Math.min(p.end, t + p.unit()), "");
            a.add(obj("ts", t, "signups", signups(st, b), "total", count(st, s, b, "view"),
                    "engagements", engagements(st, s, b), "impressions", count(st, s, b, "card")));
        }
        return a;
    }

    /** Posts of the site ranked by the counted happenings, with their numbers (StatsTopPostResponse). */
    private static Object topPosts(Store st, Req r, Predicate<Store.Stat> counted) {
        Store.Site s = site(st, r);
        Period p = period(r.qs("period"));
        Map<Long, Long> counts = new LinkedHashMap<>();
        for (Store.Stat x : st.stats) {
            if (x.siteId == s.id && x.postId > 0 && p.has(x.time) && counted.test(x)) {
                counts.merge(x.postId, 1L, Long::sum);
            }
        }
        long total = counts.values().stream().mapToLong(Long::longValue).sum();
        JsonObject posts = new JsonObject(), sites = new JsonObject();
        List<JsonObject> report = new ArrayList<>();
        counts.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).limit(r.qi("limit", 50)).forEach(e -> {
            Store.Post post = st.posts.get(e.getKey());
            JsonObject json = st.postJson(post, r.user);
            int authorSite = st.authorSite(post);
            Store.Site author = st.sites.get(authorSite);
            posts.add(String.valueOf(post.id), obj("post_id", post.id, "site_id", post.siteId, "title", StubServer.str(json, "headline"),
                    "image", StubServer.str(json, "image300x")));
            sites.add(String.valueOf(authorSite), obj("site_id", authorSite, "title", author.title, "image", author.logo));
            ToLongFunction<String> of = kind -> st.stats.stream().filter(x -> x.postId == post.id && p.has(x.time) && x.kind.equals(kind)).count();
            long views = of.applyAsLong("view"), shares = of.applyAsLong("share"), clicks = of.applyAsLong("click");
            Map<String, Long> referrers = new LinkedHashMap<>();
            for (Store.Stat x : st.stats) {
                if (x.postId == post.id && p.has(x.time) && x.kind.equals("view")) {
                    referrers.merge(network(x.referrer) == null ? "direct" : network(x.referrer), 1L, Long::sum);
                }
            }
            String key = referrers.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("direct");
            double viral = views == 0 ? 0 : (double) clicks / views;
            report.add(obj("user_site_id", authorSite, "post_id", post.id, "count", e.getValue(),
                    "viralRatio", String.format(Locale.US, "%.2f", viral), "share", percent(e.getValue(), total),
                    "page_view_count", views, "page_view_viral_ratio", viral, "key_traffic_factor", key,
                    "outgoing_share_count", shares, "signup_count", st.stats.stream().filter(x -> x.kind.equals("signup") && x.postId == post.id).count(),
                    "facebook_action_count", referrers.getOrDefault("facebook", 0L), "twitter_action_count", referrers.getOrDefault("twitter", 0L),
                    "instagram_action_count", referrers.getOrDefault("instagram", 0L), "youtube_action_count", referrers.getOrDefault("youtube", 0L),
                    "card_view_count", of.applyAsLong("card")));
        });
        return obj("posts", posts, "sites", sites, "report", arr(report));
    }

    /** Per-bucket records of a post, keyed by the bucket's start in seconds (SinglePostStatsResponse). */
    private static JsonObject records(Store st, Predicate<Store.Stat> of, Period p, long unit) {
        JsonObject records = new JsonObject();
        for (long t = p.start; t < p.end; t += unit) {
            Period b = new Period(t, Math.min(p.end, t + unit), "");
            Map<String, Long> n = new LinkedHashMap<>();
            for (Store.Stat x : st.stats) {
                if (of.test(x) && b.has(x.time)) {
                    n.merge(x.kind, 1L, Long::sum);
                    if (x.kind.equals("view") && network(x.referrer) != null) {
                        n.merge("ref_" + network(x.referrer), 1L, Long::sum);
                    }
                }
            }
            records.add(String.valueOf(t / 1000), obj("total", n.getOrDefault("view", 0L), "clicks", n.getOrDefault("click", 0L),
                    "viral", n.getOrDefault("share", 0L), "rm_email_shares", 0, "rm_facebook_shares", 0, "rm_tumblr_shares", 0,
                    "rm_twitter_shares", 0, "rm_googleplus_shares", 0, "rm_pinterest_shares", 0,
                    "facebook", n.getOrDefault("ref_facebook", 0L), "twitter", n.getOrDefault("ref_twitter", 0L),
                    "gplus", n.getOrDefault("ref_googleplus", 0L)));
        }
        return records;
    }

    /** The Facebook page of a referring address: its first path segment. */
    private static String facebookPage(String referrer) {
        Matcher m = Pattern.compile("facebook\\.com/([^/?#]+)").matcher(referrer == null ? "" : referrer);
        return m.find() ? m.group(1) : null;
    }

    /** Referring Facebook pages with the posts they sent views to (FacebookPageReferral). */
    private static List<JsonObject> facebookPages(Store st, Predicate<Store.Stat> filter) {
        Map<String, Map<Long, Long>> pages = new LinkedHashMap<>();
        for (Store.Stat x : st.stats) {
            String page = x.kind.equals("view") ? facebookPage(x.referrer) : null;
            if (page != null && filter.test(x)) {
                pages.computeIfAbsent(page, k -> new LinkedHashMap<>()).merge(x.postId, 1L, Long::sum);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Map<Long, Long>> e : pages.entrySet()) {
            List<JsonObject> posts = new ArrayList<>();
            for (Long postId : e.getValue().keySet()) {
                Store.Post post = st.posts.get(postId);
                posts.add(obj("post_title", StubServer.str(post.data, "headline"), "post_url", st.postUrl(post),
                        "post_like_count", post.likes.size(), "post_comment_count", st.commentsOf(post.id, false).size(),
                        "post_share_count", st.stats.stream().filter(x -> x.postId == post.id && x.kind.equals("share")).count()));
            }
            list.add(obj("title", e.getKey(), "image", st.logo("facebook-" + e.getKey()), "page_id", e.getKey(),
                    "fan_count", e.getValue().values().stream().mapToLong(Long::longValue).sum(), "posts", arr(posts)));
        }
        return list;
    }

    private static List<JsonObject> fbRefPages(Store st, Store.Post post) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject page : facebookPages(st, x -> x.postId == post.id)) {
            list.add(obj("page_profile_image", page.get("image"), "page_name", page.get("title"),
                    "page_url", "https://www.facebook.com/" + page.get("page_id").getAsString(), "page_fans", page.get("fan_count"),
                    "post_created_ts", post.created / 1000, "post_like_count", post.likes.size(),
                    "post_comment_count", st.commentsOf(post.id, false).size(),
                    "post_share_count", st.stats.stream().filter(x -> x.postId == post.id && x.kind.equals("share")).count()));
        }
        return list;
    }
}

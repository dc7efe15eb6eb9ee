package com.fennovel.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.fennovel.android.stubserver.StubServer.Req;
import static com.fennovel.android.stubserver.StubServer.arr;
import static com.fennovel.android.stubserver.StubServer.bool;
import static com.fennovel.android.stubserver.StubServer.num;
import static com.fennovel.android.stubserver.StubServer.obj;
import static com.fennovel.android.stubserver.StubServer.str;

/**
 * Posts and what happens to them: the lists of a site, its sections and tags, the front page,
 * search, single posts, creating, editing, scheduling, pinning and ordering, drafts and saved
 * drafts, submissions and contributors, reposts, likes, comments and the river.
 */
final class PostRoutes {

    private static final String M = "/core/mobile/1.0";

    private PostRoutes() {}

    static void register(StubServer server) {
        Store st = server.store;

        server.on("GET", M + "/res/feeds/site/posts", r -> {
            Store.Site s = st.needSite(r.qi("site_id", 0));
            Predicate<Store.Post> filter = p -> p.siteId == s.id;
            if (r.qs("tag") != null && !r.qs("tag").isEmpty()) {
                String tag = r.qs("tag");
                Store.Page section = st.sectionByUrl(s, tag);
                filter = filter.and(p -> st.hasTag(p, tag) || section != null && st.inSection(p, section));
            }
            if (r.qs("subpage") != null && !r.qs("subpage").isEmpty()) {
                Store.Page section = st.sectionByUrl(s, r.qs("subpage"));
                filter = section == null ? p -> false : inSection(st, section);
            }
            if (r.qi("subpage_id", 0) > 0) {
                Store.Page section = st.page(r.qi("subpage_id", 0));
                filter = section == null ? p -> false : inSection(st, section);
            }
            long sinceId = r.ql("since_id", 0);
            List<Store.Post> list = st.published(filter.and(p -> sinceId <= 0 || p.id <= sinceId));
            list = Store.slice(list, r.qi("offset", 0), r.qi("limit", 20));
            st.cards(list, r.user);
            return obj("source", st.postsJson(list, r.user),
                    "subpages", arr(st.pagesOf(s.id, false).stream().map(st::subpageJson).collect(Collectors.toList())));
        });
        server.on("GET", M + "/api/1.1/posts/frontpage", r -> {
            Store.Site home = st.needSite(0);
            String section = r.qs("section");
            Store.Page page = section == null || section.isEmpty() ? null : st.sectionByUrl(home, section);
            if (section != null && !section.isEmpty() && page == null) {
                return postsResponse(st, r, new ArrayList<>());
            }
            return postsResponse(st, r, st.published(page == null ? p -> p.siteId == home.id : inSection(st, page)));
        });
        server.on("GET", M + "/api/1.1/tag", r -> {
            Store.Site s = r.qs("site_name") != null ? (r.qs("site_name").isEmpty() ? st.needSite(0) : st.siteByName(r.qs("site_name")))
                    : st.needSite(r.qi("site_id", 0));
            if (s == null) {
                throw Store.missing("No site " + r.qs("site_name"));
            }
            String tag = r.qs("tag") == null ? "" : r.qs("tag");
            Store.Page section = st.sectionByUrl(s, tag);
            return postsResponse(st, r, st.published(p -> p.siteId == s.id && (tag.isEmpty() || st.hasTag(p, tag)
                    || section != null && st.inSection(p, section))));
        });
        server.on("GET", M + "/api/1.1/posts/section", r -> {
            Store.Page page = st.sectionByUrl(st.needSite(0), String.valueOf(r.qs("section_name")));
            return postsResponse(st, r, page == null ? new ArrayList<>() : st.published(inSection(st, page)));
        });
        server.on("GET", M + "/api/1.1/posts/author", r -> {
            Store.Site s = st.needSite(r.qi("site_id", 0));
            return postsResponse(st, r, st.published(p -> p.siteId == s.id || st.authorSite(p) == s.id));
        });
        server.on("GET", "/core/search", r -> {
            String q = r.qs("q") == null ? "" : r.qs("q").toLowerCase(Locale.US).trim();
            List<Store.Post> list = st.published(p -> !q.isEmpty() && (String.valueOf(str(p.data, "headline")).toLowerCase(Locale.US).contains(q)
                    || Store.plain(str(p.data, "body")).toLowerCase(Locale.US).contains(q)
                    || st.hasTag(p, q)));
            list = Store.slice(list, r.qi("offset", 0), r.qi("limit", 50));
            st.cards(list, r.user);
            return st.postsJson(list, r.user);
        });
        server.on("GET", M + "/api/1.0/posts/details", r -> {
            JsonArray a = new JsonArray();
            for (String id : String.valueOf(r.qs("ids")).split(",")) {
                Store.Post p = id.trim().matches("\\d+") ? st.post(Long.parseLong(id.trim())) : null;
                if (p != null && readable(st, r.user, p)) {
                    st.view(p, r.user, r.header("Referer"));
                    a.add(st.postJson(p, r.user));
                }
            }
            return a;
        });
        server.on("GET", "/res/feeds/site/posts/{site}/{post}", r -> {
            Store.Post p = sitePost(st, r);
            if (!readable(st, r.user, p)) {
                throw Store.missing("No post " + p.id);
            }
            st.view(p, r.user, r.header("Referer"));
            return st.postJson(p, r.user);
        });
        server.on("DELETE", "/core/feeds/site/posts/{site}/{post}", r -> {
            st.deletePost(r.needUser(), sitePost(st, r));
            return obj("status", true);
        });
        server.on("PUT", "/core/feeds/site/posts/{site}/{post}", r -> {
            Store.Post p = sitePost(st, r);
            st.needEdit(r.needUser(), st.needSite(p.siteId));
            JsonObject b = r.json();
            if (!b.has("change_freeze_status") || bool(b, "change_freeze_status")) {
                p.frozen = bool(b, "is_frozen") ? 1 : 0;
            }
            p.order = (int) num(b, "order", p.order);
            return obj("status", true, "is_frozen", p.frozen == 1, "order", p.order);
        });
        server.on("GET", "/res/cta/count/0/{post}", r -> {
            Store.Post p = st.needPost(r.pl("post"));
            return obj("post_id", p.id, "site_id", p.siteId, "count", p.ctaCount);
        });
        server.on("POST", "/res/cta/count/0/{post}", r -> {
            Store.Post p = st.needPost(r.pl("post"));
            p.ctaCount++;
            return obj("post_id", p.id, "site_id", p.siteId, "count", p.ctaCount);
        });

        server.on("POST", M + "/core/feeds/site/posts/{site}", r -> {
            Store.User u = r.needUser();
            return st.postJson(st.createPost(u, st.needSite(r.pi("site")), r.json(), "published"), u);
        });
        server.on("PUT", M + "/core/feeds/site/posts/{site}/{post}", r -> {
            Store.User u = r.needUser();
            Store.Post p = sitePost(st, r);
            st.updatePost(u, p, r.json());
            return st.postJson(p, u);
        });
        server.on("POST", M + "/core/feeds/site/real_drafts/{site}", r -> {
            Store.User u = r.needUser();
            return st.postJson(st.createPost(u, st.needSite(r.pi("site")), r.json(), "saved"), u);
        });
        for (String prefix : new String[]{M + "/core/feeds/site/", "/core/feeds/site/"}) {
            for (String kind : new String[]{"real_drafts", "drafts"}) {
                server.on("PUT", prefix + kind + "/{site}/{post}", r -> updateDraft(st, r));
                server.on("DELETE", prefix + kind + "/{site}/{post}", r -> {
                    Store.Post p = sitePost(st, r);
                    st.deletePost(r.needUser(), p);
                    return obj("status", true, "id", p.id);
                });
            }
        }
        server.on("GET", M + "/core/feeds/site/real_drafts", r -> {
            Store.User u = r.needUser();
            Store.Site s = st.needSite(r.qi("site_id", 0));
            String tag = r.qs("tag") == null ? "" : r.qs("tag");
            long since = r.ql("since_id", 0);
            List<Store.Post> list = drafts(st, p -> "saved".equals(p.state) && p.siteId == s.id
                    && (p.userId == u.id || st.canEdit(u, s)) && matchesDraftTag(p, tag) && (since <= 0 || p.id < since));
            return st.postsJson(Store.slice(list, since > 0 ? 0 : r.qi("offset", 0), r.qi("limit", 20)), u);
        });
        server.on("GET", "/core/feeds/site/drafts", r -> {
            Store.User u = r.needUser();
            Store.Site s = st.needSite(r.qi("site_id", 0));
            st.needEdit(u, s);
            long last = r.ql("last_post_id", 0);
            List<Store.Post> list = drafts(st, p -> "draft".equals(p.state) && p.siteId == s.id && (last <= 0 || p.id <= last));
            return obj("drafts", st.postsJson(Store.slice(list, r.qi("offset", 0), r.qi("limit", 20)), u));
        });
        server.on("GET", "/core/feeds/site/post_schedule", r -> {
            Store.User u = r.needUser();
            Store.Site s = st.needSite(r.qi("site_id", 0));
            long since = r.ql("since_id", 0);
            List<Store.Post> list = st.posts.values().stream().filter(p -> p.siteId == s.id && st.scheduled(p)
                            && (p.userId == u.id || st.canEdit(u, s)) && (since <= 0 || p.id > since))
                    .sorted(Comparator.comparingLong((Store.Post p) -> p.scheduledAt)).collect(Collectors.toList());
            return st.postsJson(Store.slice(list, r.qi("offset", 0), r.qi("limit", 0)), u);
        });
        server.on("GET", "/core/feeds/site/submissions", r -> {
            Store.User u = r.needUser();
            Store.Site s = st.needSite(r.qi("site_id", 0));
            st.needEdit(u, s);
            long fromUser = r.ql("from_user_id", -1);
            String rating = r.qs("rating");
            List<JsonObject> items = new ArrayList<>();
            List<Store.Submission> subs = new ArrayList<>(st.submissions.values());
            subs.sort(Comparator.comparingLong((Store.Submission x) -> x.id).reversed());
            for (Store.Submission sub : subs) {
                Store.Post p = st.post(sub.postId);
                int rate = rating(st, sub.userId, s.id);
                if (sub.siteId == s.id && p != null && (fromUser < 0 || sub.userId == fromUser)
                        && (rating == null || rating.isEmpty() || Integer.parseInt(rating) == rate)) {
                    items.add(obj("id", sub.id, "rating", rate, "post", st.postJson(p, u)));
                }
            }
            return obj("data", arr(Store.slice(items, r.qi("offset", 0), r.qi("limit", 20))));
        });
        server.on("DELETE", "/core/feeds/site/submissions/{site}/{submission}", r -> {
            Store.Site s = st.needSite(r.pi("site"));
            st.needEdit(r.needUser(), s);
            Store.Submission sub = st.submissions.get(r.pl("submission"));
            if (sub == null || sub.siteId != s.id) {
                throw Store.missing("No submission " + r.ps("submission"));
            }
            st.submissions.remove(sub.id);
            Store.Post p = st.posts.get(sub.postId);
            if (p != null && "submitted".equals(p.state)) {
                p.state = "deleted";
            }
            return obj("status", true, "id", sub.id);
        });
        server.on("GET", "/core/feeds/site/contributors", r -> {
            Store.Site s = st.needSite(r.qi("site_id", 0));
            JsonArray a = new JsonArray();
            for (Store.User u : st.users.values()) {
                long posts = st.posts.values().stream().filter(p -> p.siteId == s.id && p.userId == u.id
                        && ("published".equals(p.state) || "submitted".equals(p.state))).count();
                Store.Site own = st.site(u.siteId);
                if (posts > 0 && "contributor".equals(s.roles.get(u.id)) && own != null) {
                    a.add(obj("user_id", u.id, "name", own.title, "logo", own.logo, "posts_count", posts,
                            "rating", rating(st, u.id, s.id)));
                }
            }
            return a;
        });
        server.on("POST", "/core/feeds/post/likes", r -> like(st, r, true));
        server.on("DELETE", "/core/feeds/post/likes", r -> like(st, r, false));
        server.on("POST", M + "/core/feeds/site/reorder", r -> reorder(st, r));
        server.on("PUT", M + "/core/feeds/post/reposts/{site}/{post}", r -> {
            Store.User u = r.needUser();
            return st.postJson(st.repost(u, st.needSite(r.pi("site")), st.needPost(r.pl("post")), r.json()), u);
        });

        for (String kind : new String[]{"community", "internal"}) {
            boolean internal = kind.equals("internal");
            server.on("GET", M + "/core/comments/" + kind, r -> {
                Store.Post p = st.needPost(r.ql("post_id", 0));
                if (internal && st.role(r.user, st.needSite(p.siteId)) == null) {
                    throw Store.forbidden("Only the site's team reads its internal comments");
                }
                List<Store.Comment> all = st.commentsOf(p.id, internal);
                long before = r.ql("offset", Long.MAX_VALUE);
                List<Store.Comment> list = Store.slice(all.stream().filter(c -> c.id < before)
                        .sorted((a, b) -> Long.compare(b.id, a.id)).collect(Collectors.toList()), 0, r.qi("limit", 20));
                return obj("comments", arr(list.stream().map(c -> commentJson(st, c, r.user)).collect(Collectors.toList())),
                        "count", all.size());
            });
            server.on("POST", M + "/core/comments/" + kind, r -> {
                Store.User u = r.needUser();
                JsonObject b = r.json();
                Store.Post p = st.needPost(num(b, "post_id", 0));
                return commentJson(st, st.addComment(u, p, str(b, "text"), internal), u);
            });
            server.on("DELETE", M + "/core/comments/" + kind + "/{comment}", r -> {
                Store.User u = r.needUser();
                Store.Comment c = st.comments.get(r.pl("comment"));
                if (c == null || c.internal != internal) {
                    throw Store.missing("No comment " + r.ps("comment"));
                }
                if (c.userId != u.id && !st.canEdit(u, st.needSite(c.siteId))) {
                    throw Store.forbidden("You may not remove this comment");
                }
                st.comments.remove(c.id);
                return new JsonPrimitive(c.id);
            });
        }
        server.on("GET", M + "/core/comments/count", r -> obj("count", st.commentsOf(r.ql("post_id", 0), false).size()));

        server.on("GET", M + "/core/river/counter/{site}", r -> {
            Store.Site v = st.needSite(r.pi("site"));
            long since = r.ql("since", 0);
            return obj("count", river(st, v, r.user, false).stream().filter(e -> e.id > since).count());
        });
        server.on("GET", M + "/core/river/profile/{site}", r -> riverPage(st, r, true, r.ql("created_before", 0)));
        server.on("GET", M + "/core/river/{site}", r -> riverPage(st, r, false, r.ql("since", 0)));
    }

    private static Predicate<Store.Post> inSection(Store st, Store.Page section) {
        return p -> st.inSection(p, section);
    }

    private static Object postsResponse(Store st, Req r, List<Store.Post> all) {
        List<Store.Post> list = Store.slice(all, r.qi("offset", 0), r.qi("limit", 20));
        st.cards(list, r.user);
        return obj("status", obj("code", 200, "message", "OK"), "data", st.postsJson(list, r.user));
    }

    /** Published posts for everyone; the others for their author and the site's team. */
    private static boolean readable(Store st, Store.User u, Store.Post p) {
        return st.visible(p) || u != null && (p.userId == u.id || st.role(u, st.needSite(p.siteId)) != null);
    }

    private static Store.Post sitePost(Store st, Req r) {
        Store.Post p = st.needPost(r.pl("post"));
        Store.Site s = st.needSite(r.pi("site"));
        if (p.siteId != s.id && !r.path.contains("drafts/")) {
            throw Store.missing("No post " + p.id + " on " + s.name);
        }
        return p;
    }

    private static List<Store.Post> drafts(Store st, Predicate<Store.Post> filter) {
        return st.posts.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((Store.Post p) -> p.id).reversed()).collect(Collectors.toList());
    }

    /** "~s:ID" filters by stage or section id, anything else by tag. */
    private static boolean matchesDraftTag(Store.Post p, String tag) {
        if (tag.isEmpty()) {
            return true;
        }
        if (tag.startsWith("~s:")) {
            long id = Long.parseLong(tag.substring(3));
            if (num(p.data, "stage", 0) == id) {
                return true;
            }
            for (JsonElement e : Store.array(p.data, "subpages")) {
                if (e.isJsonPrimitive() && e.getAsLong() == id) {
                    return true;
                }
            }
            return false;
        }
        for (String t : Store.strings(p.data.get("tags"))) {
            if (t.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves a draft sent back whole; a draft sent to another site's path moves there, and
     * publish_after_edit publishes it.
     */
    private static Object updateDraft(Store st, Req r) {
        Store.User u = r.needUser();
        Store.Post p = st.needPost(r.pl("post"));
        Store.Site target = st.needSite(r.pi("site"));
        if (p.siteId != target.id) {
            if (!st.canEdit(u, target) && u.siteId != target.id) {
                throw Store.forbidden("You may not move posts to " + target.name);
            }
            if (p.userId != u.id && !st.canEdit(u, st.needSite(p.siteId))) {
                throw Store.forbidden("You may not move this post");
            }
            p.siteId = target.id;
        }
        st.updatePost(u, p, r.json());
        return st.postJson(p, u);
    }

    /** A contributor's rating on a site: the published posts, up to five stars. */
    static int rating(Store st, int userId, int siteId) {
        long published = st.posts.values().stream().filter(p -> p.siteId == siteId && p.userId == userId && st.visible(p)).count();
        return (int) Math.min(5, published);
    }

    private static Object like(Store st, Req r, boolean like) {
        Store.User u = r.needUser();
        JsonObject b = r.json();
        Store.Site liker = st.actingSite(u, (int) num(b, "site_id", u.siteId));
        Store.Post p = st.needPost(num(b, "post_id", 0));
        if (!st.visible(p)) {
            throw Store.missing("No post " + p.id);
        }
        st.like(liker, p, like);
        return obj("status", like, "count", p.likes.size());
    }

    /**
     * Pins posts at the given positions and puts others right after a given post (0 puts it
     * first); the request comes back as it was applied.
     */
    private static Object reorder(Store st, Req r) {
        Store.User u = r.needUser();
        JsonObject b = r.json();
        Store.Site s = st.needSite((int) num(b, "site_id", 0));
        st.needEdit(u, s);
        for (JsonElement e : Store.array(b, "reorder_freeze_posts")) {
            Store.Post p = st.needPost(num(e.getAsJsonObject(), "post_id", 0));
            p.frozen = 1;
            p.order = (int) num(e.getAsJsonObject(), "position", 0);
        }
        for (JsonElement e : Store.array(b, "reorder_norm_posts")) {
            Store.Post p = st.needPost(num(e.getAsJsonObject(), "post_id", 0));
            long after = num(e.getAsJsonObject(), "put_after", 0);
            Store.Post before = after > 0 ? st.post(after) : null;
            p.frozen = 0;
            if (before != null) {
                p.published = Math.max(before.published, before.scheduledAt) - 1;
            } else {
                p.published = st.published(q -> q.siteId == s.id).stream().mapToLong(q -> Math.max(q.published, q.scheduledAt)).max().orElse(Store.now()) + 1;
            }
        }
        JsonObject reply = Store.copy(b);
        reply.addProperty("subpage_id", num(b, "subpage_id", 0));
        reply.addProperty("site_id", s.id);
        return reply;
    }

    private static JsonObject commentJson(Store st, Store.Comment c, Store.User viewer) {
        Store.Site author = st.sites.get(c.authorSiteId);
        return obj("id", c.id, "text", c.text, "author", obj("name", author == null ? null : author.title, "logo", author == null ? null : author.logo),
                "author_site_id", c.authorSiteId, "is_followed", viewer != null && st.follows(viewer.siteId, c.authorSiteId),
                "formatted_date", new SimpleDateFormat("MMM d, yyyy HH:mm", Locale.US).format(c.created), "post_id", c.postId,
                "site_id", c.siteId, "created_ts", c.created / 1000);
    }

    // ----------------------------------------------------------------------------------------
    // River

    private static final int[] TEAM_ONLY = {Store.EV_PRIVATE_COMMENT, Store.EV_STAGE_UPDATE, Store.EV_DRAFT_PRIVATE_COMMENT, Store.EV_DRAFT_CREATED};

    private static boolean teamOnly(int type) {
        for (int t : TEAM_ONLY) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * The river of a site, newest first: what it and the sites it follows did, what was done to
     * it and its posts, and posts in the sections it follows. Team events show only to the team of
     * their site.
     */
    static List<Store.Event> river(Store st, Store.Site v, Store.User viewer, boolean profile) {
        Store.User owner = viewer != null ? viewer : st.ownerOf(v);
        List<Store.Event> list = new ArrayList<>();
        long now = Store.now();
        for (Store.Event e : st.events) {
            Store.Post p = e.postId > 0 ? st.post(e.postId) : null;
            if (e.created > now || e.postId > 0 && p == null) {
                continue;
            }
            Store.Site eventSite = st.site(e.eventSiteId);
            boolean team = eventSite != null && st.role(owner, eventSite) != null;
            if (teamOnly(e.type) ? !team : p != null && !st.visible(p)) {
                continue;
            }
            boolean mine;
            if (profile) {
                mine = e.emitterSiteId == v.id;
            } else {
                boolean followedSection = false;
                if (p != null) {
                    for (Integer sectionId : st.sectionFollows.getOrDefault(v.id, java.util.Set.of())) {
                        Store.Page section = st.page(sectionId);
                        followedSection |= section != null && st.inSection(p, section);
                    }
                }
                mine = e.emitterSiteId == v.id || st.follows(v.id, e.emitterSiteId) || e.eventSiteId == v.id
                        || p != null && st.authorSite(p) == v.id || followedSection;
            }
            if (mine) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparingLong((Store.Event e) -> e.id).reversed());
        return list;
    }

    /** One page of river items older than the given item id (none: the newest). */
    private static Object riverPage(Store st, Req r, boolean profile, long before) {
        Store.Site v = st.needSite(r.pi("site"));
        List<Store.Event> list = river(st, v, r.user, profile).stream().filter(e -> before <= 0 || e.id < before).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (Store.Event e : Store.slice(list, r.qi("offset", 0), r.qi("limit", 20))) {
            a.add(riverJson(st, e, v, r.user));
        }
        return a;
    }

    private static final String[] EVENT_NAMES = {"", "post_published", "post_comment", "user_follows", "user_followed",
            "post_featured", "post_edited", "post_liked", "fb_friend_joined", "tw_friend_joined", "private_post_comment",
            "section_followed", "workflow_stage_update", "draft_private_comment", "draft_created", "post_being_in_stage",
            "post_trending", "tw_follower_found", "user_mentioned", "your_post_liked", "your_post_community_comment", "badge_assignment"};

    /** A river item as RiverPost reads it; likes and comments become "your post" items for its author. */
    static JsonObject riverJson(Store st, Store.Event e, Store.Site v, Store.User viewer) {
        Store.Post p = e.postId > 0 ? st.post(e.postId) : null;
        Store.Site emitter = st.sites.get(e.emitterSiteId);
        Store.Site eventSite = st.sites.get(e.eventSiteId);
        Store.Site home = st.sites.get(st.homeSiteId);
        int type = e.type;
        if (type == Store.EV_LIKED && p != null && st.authorSite(p) == v.id && e.emitterSiteId != v.id) {
            type = Store.EV_YOUR_POST_LIKED;
        } else if (type == Store.EV_COMMENT && p != null && st.authorSite(p) == v.id && e.emitterSiteId != v.id) {
            type = Store.EV_YOUR_POST_COMMENT;
        } else if (type == Store.EV_FOLLOWS && e.eventSiteId == v.id) {
            type = Store.EV_FOLLOWED;
        }
        Store.Page section = e.sectionId > 0 && type != Store.EV_STAGE_UPDATE ? st.pages.get(e.sectionId) : null;
        if (section == null && p != null) {
            for (Store.Page candidate : st.pagesOf(p.siteId, false)) {
                if (st.inSection(p, candidate)) {
                    section = candidate;
                    break;
                }
            }
        }
        JsonObject post = p == null ? null : st.postJson(p, viewer);
        List<JsonObject> recent = new ArrayList<>();
        List<Store.Comment> comments = p == null ? List.of() : st.commentsOf(p.id, false);
        for (Store.Comment c : comments.subList(Math.max(0, comments.size() - 3), comments.size())) {
            Store.Site author = st.sites.get(c.authorSiteId);
            recent.add(obj("id", c.id, "text", c.text, "created_ts", c.created / 1000,
                    "formated_ts", new SimpleDateFormat("MMM d, yyyy HH:mm", Locale.US).format(c.created),
                    "post_id", c.postId, "site_id", c.siteId, "acted_user_id", c.userId, "acted_user_site_id", c.authorSiteId,
                    "likes", 0, "is_follow", st.follows(v.id, c.authorSiteId),
                    "user", obj("name", author == null ? null : author.title, "profile_link", author == null ? null : st.siteUrl(author),
                            "rating", 0, "logo", author == null ? null : author.logo)));
        }
        Store.User emitterOwner = emitter == null ? null : st.ownerOf(emitter);
        return obj("id", String.valueOf(e.id), "event_type_id", type, "event_type", EVENT_NAMES[type],
                "created_ts", e.created / 1000, "holding_time", (int) ((Store.now() - e.created) / 1000), "group_len", 1,
                "site_id", v.id, "emitter_site_id", e.emitterSiteId, "emitter_site_name", emitter == null ? null : emitter.name,
                "emitter_site_title", emitter == null ? null : emitter.title, "emitter_avatar", emitter == null ? null : emitter.logo,
                "emitter_username", emitterOwner == null ? null : emitterOwner.name,
                "event_site_id", e.eventSiteId, "event_site_name", eventSite == null ? null : eventSite.name,
                "event_site_title", eventSite == null ? null : eventSite.title, "event_avatar", eventSite == null ? null : eventSite.logo,
                "event_roar_id", st.homeSiteId, "roar_name", home == null ? null : home.name,
                "event_post_id", e.postId, "post_headline", post == null ? null : str(post, "headline"),
                "post_brief", post == null ? null : str(post, "brief"), "post_image", post == null ? null : str(post, "image300x"),
                "post_permalink", post == null ? null : str(post, "post_url"),
                "section_id", section == null ? 0 : section.id, "section_title", section == null ? null : section.title,
                "section_url", section == null ? null : section.url, "comment_text", e.text,
                "message", (emitter == null ? "" : emitter.title) + " " + EVENT_NAMES[type].replace('_', ' '),
                "likes", post == null ? new JsonObject() : post.getAsJsonObject("likes").getAsJsonObject("sites"),
                "community_comments", arr(recent), "community_comments_count", comments.size(),
                "private_comments_count", p == null ? 0 : st.commentsOf(p.id, true).size(),
                "badge_avatar", null, "provider_username", null, "other_emitter_site_name", null);
    }
}

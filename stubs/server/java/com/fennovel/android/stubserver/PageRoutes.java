package com.fennovel.android.stubserver;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.fennovel.android.stubserver.StubServer.Req;
import static com.fennovel.android.stubserver.StubServer.Resp;
import static com.fennovel.android.stubserver.StubServer.str;

/**
 * The web pages that the WebView screens open: the home page at the base address, the community
 * page that ends a web login, and the pages of sites, sections and posts (post_url, post_show).
 * Registered last, since a site's address is any first path segment.
 */
final class PageRoutes {

    private PageRoutes() {}

    static void register(StubServer server) {
        Store st = server.store;

        server.on("GET", "/", r -> sitePage(st, r, st.needSite(0), null));
        server.on("GET", "/community", r -> page(200, "Community", r.user == null
                ? "<p>You are not logged in.</p>"
                : "<p>Logged in as " + esc(r.user.name) + " (" + esc(r.user.email) + ").</p>"));
        server.on("GET", "/core/feeds/post/show/{site}/{post}", r -> {
            Store.Post p = st.needPost(r.pl("post"));
            if (p.siteId != st.needSite(r.pi("site")).id) {
                throw Store.missing("No post " + p.id + " on site " + r.ps("site"));
            }
            return postPage(st, r, p);
        });
        server.on("GET", "/{site}", r -> sitePage(st, r, needSiteNamed(st, r), null));
        server.on("GET", "/{site}/{path}", r -> {
            Store.Site s = needSiteNamed(st, r);
            Matcher id = Pattern.compile("-(\\d+)$").matcher(r.ps("path"));
            Store.Post p = id.find() ? st.post(Long.parseLong(id.group(1))) : null;
            if (p != null && p.siteId == s.id) {
                return postPage(st, r, p);
            }
            Store.Page section = st.sectionByUrl(s, r.ps("path"));
            if (section == null) {
                throw Store.missing("Nothing at " + r.path);
            }
            return sitePage(st, r, s, section);
        });
    }

    private static Store.Site needSiteNamed(Store st, Req r) {
        Store.Site s = st.siteByName(r.ps("site"));
        if (s == null) {
            throw Store.missing("No site " + r.ps("site"));
        }
        return s;
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static Resp page(int status, String title, String body) {
        Resp resp = Resp.html("<!DOCTYPE html>\n<html><head><meta charset='utf-8'/><meta name='viewport' content='width=device-width'/>"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>");
        resp.status = status;
        return resp;
    }

    private static Resp sitePage(Store st, Req r, Store.Site s, Store.Page section) {
        List<Store.Post> list = Store.slice(st.published(section == null ? p -> p.siteId == s.id : p -> st.inSection(p, section)), 0, 20);
        st.cards(list, r.user);
        StringBuilder b = new StringBuilder("<p class='about'>").append(esc(s.about)).append("</p><nav>");
        for (Store.Page p : st.pagesOf(s.id, false)) {
            b.append("<a href='").append(st.siteUrl(s)).append(esc(p.url)).append("'>").append(esc(p.title)).append("</a> ");
        }
        b.append("</nav><ul>");
        for (Store.Post p : list) {
            b.append("<li><a href='").append(st.postUrl(p)).append("'>").append(esc(str(p.data, "headline"))).append("</a></li>");
        }
        return page(200, section == null ? s.title : s.title + ": " + section.title, b.append("</ul>").toString());
    }

    /** A post's page; opening it counts as a view, with the page that referred it. */
    private static Resp postPage(Store st, Req r, Store.Post p) {
        if (!st.visible(p) && (r.user == null || p.userId != r.user.id && st.role(r.user, st.needSite(p.siteId)) == null)) {
            throw Store.missing("No post " + p.id);
        }
        st.view(p, r.user, r.header("Referer"));
        Store.Site author = st.sites.get(st.authorSite(p));
        String image = str(st.postJson(p, r.user), "image980x");
        StringBuilder b = new StringBuilder("<p class='byline'>").append(esc(author == null ? "" : author.title)).append("</p>");
        if (image != null) {
            b.append("<img src='").append(esc(image)).append("'/>");
        }
        b.append("<div class='body'>").append(str(p.data, "body") == null ? "" : str(p.data, "body")).append("</div>")
                .append("<p class='tags'>").append(esc(String.join(", ", Store.strings(p.data.get("tags"))))).append("</p>")
                .append("<p class='likes'>").append(p.likes.size()).append(" likes</p><ul class='comments'>");
        for (Store.Comment c : st.commentsOf(p.id, false)) {
            Store.Site by = st.sites.get(c.authorSiteId);
            b.append("<li><b>").append(esc(by == null ? "" : by.title)).append("</b> ").append(c.text).append("</li>");
        }
        return page(200, str(p.data, "headline"), b.append("</ul>").toString());
    }
}

/*
 * Registers the account routes against the shared Store. A successful login sets a sessionid
 * cookie from Store.login, and logout clears that cookie. A native social login whose access token
 * has no account gets code 1 and a pending sign-up token. That token opens a form page that signs
 * up, links the identity and redirects to the community page with a fresh session. Settings and
 * push routes need a logged-in user and change only push keys that user already has.
 */
package com.fennovel.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.fennovel.android.stubserver.StubServer.Req;
import static com.fennovel.android.stubserver.StubServer.Resp;
import static com.fennovel.android.stubserver.StubServer.bool;
import static com.fennovel.android.stubserver.StubServer.obj;
import static com.fennovel.android.stubserver.StubServer.str;

/**
 * Accounts and sessions: e-mail sign-up and log in, the social logins with their sign-up and web
 * login pages, the session check, log out, the user's settings, and the push notification switches,
 * devices and notifications.
 */
final class AccountRoutes {

    private AccountRoutes() {}

    static void register(StubServer server) {
        Store st = server.store;

        server.on("POST", "/core/users/mobile_email_login", r -> {
            Map<String, String> form = r.form();
            Store.User u = st.userByEmail(form.get("email"));
            if (u == null) {
                return loginReply(1, null, null, "There is no account with this e-mail");
            }
            if (!u.password.equals(form.get("password"))) {
                return loginReply(2, null, null, "Wrong password");
            }
            return loginReply(0, u, st.login(u), null);
        });
        for (String provider : new String[]{"facebook", "twitter", "google_plus"}) {
            server.on("POST", "/core/users/mobile_login/" + provider + "_native", r -> {
                String token = str(r.json(), "access_token");
                if (token == null || token.isEmpty()) {
                    return loginReply(-1, null, null, "No access token");
                }
                Store.User u = st.userByIdentity(provider, token);
                if (u == null) {
                    JsonObject reply = obj("code", 1, "token", st.pendingSignup(provider, token), "message", "Sign up to go on");
                    return reply;
                }
                return loginReply(0, u, st.login(u), null);
            });
            server.on("*", "/core/users/mobile_signup/" + provider + "_native", r -> signupPage(st, r, provider));
        }
        for (String provider : new String[]{"facebook", "instagram", "linkedin"}) {
            server.on("*", "/core/users/login/" + provider, r -> webLoginPage(st, r, provider));
        }
        server.on("GET", "/core/users/check_session", r -> obj("session_valid", r.user != null,
                "user_id", r.user == null ? 0 : r.user.id));
        server.on("GET", "/core/mobile/1.0/core/users/checkemail", r -> {
            String email = r.qs("email");
            return obj("status", Store.validEmail(email) && st.userByEmail(email) == null);
        });
        server.on("GET", "/core/users/logout", r -> {
            st.logout(r.sessionId());
            return Resp.json(200, obj("status", true)).header("Set-Cookie", "sessionid=; Path=/; Max-Age=0");
        });
        server.on("POST", "/core/mobile/1.0/core/setup/signup", r -> {
            JsonObject b = r.json();
            Store.User u = st.signup(str(b, "email"), str(b, "password"), str(b, "username"), bool(b, "terms"));
            return obj("status", true, "user_id", u.id, "site_id", u.siteId);
        });
        server.on("GET", "/core/users/settings.js", r -> settings(st, r.needUser()));
        server.on("PUT", "/core/users/settings.js", r -> {
            Store.User u = r.needUser();
            JsonObject sent = r.multipart()
                    ? (JsonObject) new com.google.gson.JsonParser().parse(r.parts().get("push_notification_settings").text())
                    : r.json();
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                if (u.push.containsKey(e.getKey())) {
                    u.push.put(e.getKey(), bool(sent, e.getKey()));
                }
            }
            return obj("status", true, "push_notification_settings", u.push);
        });
        server.on("PUT", "/core/pushnotification/manage/settings", r -> pushSwitch(r, true));
        server.on("DELETE", "/core/pushnotification/manage/settings", r -> pushSwitch(r, false));
        server.on("PUT", "/core/pushnotification/manage/device", r -> {
            Store.User u = r.needUser();
            u.devices.add(needToken(r));
            return obj("devices", u.devices.size());
        });
        server.on("DELETE", "/core/pushnotification/manage/device", r -> {
            Store.User u = r.needUser();
            return obj("removed", u.devices.remove(needToken(r)), "devices", u.devices.size());
        });
        server.on("GET", "/core/pushnotification/notifications", r -> {
            Store.User u = r.needUser();
            JsonArray a = new JsonArray();
            for (JsonObject n : Store.slice(u.notifications, r.qi("offset", 0), r.qi("limit", 0))) {
                a.add(n);
            }
            return a;
        });
    }

    private static String needToken(Req r) {
        String token = str(r.json(), "device_token");
        if (token == null || token.isEmpty()) {
            throw Store.bad("No device_token");
        }
        return token;
    }

    private static Object pushSwitch(Req r, boolean on) {
        Store.User u = r.needUser();
        String key = str(r.json(), "push_notification_setting");
        if (!u.push.containsKey(key)) {
            throw Store.bad("Unknown setting " + key);
        }
        u.push.put(key, on);
        return obj(key, on);
    }

    /** NativeLoginResponse; Login's Google login reads the ids again as siteid and userid. */
    private static Object loginReply(int code, Store.User u, String session, String message) {
        JsonObject o = obj("code", code, "token", session, "message", message,
                "site_id", u == null ? 0 : u.siteId, "user_id", u == null ? 0 : u.id,
                "siteid", u == null ? "0" : String.valueOf(u.siteId), "userid", u == null ? "0" : String.valueOf(u.id));
        Resp resp = Resp.json(200, o);
        return session == null ? resp : resp.header("Set-Cookie", "sessionid=" + session + "; Path=/");
    }

    /** The user's settings as api.core.Settings reads them. */
    static JsonObject settings(Store st, Store.User u) {
        JsonArray sites = new JsonArray();
        for (Store.Site s : st.sites.values()) {
            if (!s.deleted && st.role(u, s) != null) {
                sites.add(st.siteSettingsJson(s, u));
            }
        }
        Store.Site home = st.site(st.homeSiteId);
        Store.Site own = st.site(u.siteId);
        JsonObject providers = new JsonObject();
        for (String provider : u.identities.keySet()) {
            providers.add(provider, obj("status", true));
        }
        return obj("user", obj("id", u.id, "email", u.email, "is_active", u.active, "mailchimp_username", u.name),
                "sites", sites,
                "parent_site", home != null && st.role(u, home) != null ? st.siteSettingsJson(home, u) : null,
                "user_site", own == null ? null : st.siteSettingsJson(own, u),
                "push_notification_settings", u.push, "providers", providers);
    }

    /**
     * The sign-up page that a social login opens when its identity has no account: a form for
     * e-mail, site name and password. Sending it makes the account, sets the session cookie and
     * goes on to the community page, where WebViewLogin picks the session up.
     */
    private static Object signupPage(Store st, Req r, String provider) {
        String token = r.qs("token");
        String identity = token == null ? null : st.pendingSignups.get(token);
        if (identity == null) {
            return PageRoutes.page(404, "Sign up", "<p>This sign-up link is not valid any more.</p>");
        }
        if (!r.method.equals("POST")) {
            return PageRoutes.page(200, "Sign up", "<form method='post'><input type='hidden' name='token' value='" + PageRoutes.esc(token) + "'/>"
                    + "<p><label>E-mail <input name='email' type='email'/></label></p>"
                    + "<p><label>Site name <input name='username'/></label></p>"
                    + "<p><label>Password <input name='password' type='password'/></label></p>"
                    + "<p><button type='submit'>Sign up</button></p></form>");
        }
        Map<String, String> form = r.form();
        Store.User u;
        try {
            u = st.signup(form.get("email"), form.get("password"), form.get("username"), true);
        } catch (StubServer.HttpError e) {
            return PageRoutes.page(400, "Sign up", "<p class='error'>" + PageRoutes.esc(e.getMessage()) + "</p>");
        }
        st.pendingSignups.remove(token);
        st.link(u, identity);
        return loggedIn(st, u);
    }

    /**
     * A provider's web login: the provider account (an e-mail) and, for a new account, the site
     * name. A known provider account or e-mail logs in; a new one signs up.
     */
    private static Object webLoginPage(Store st, Req r, String provider) {
        if (!r.method.equals("POST")) {
            return PageRoutes.page(200, "Log in with " + provider, "<form method='post'>"
                    + "<p><label>" + provider + " account (e-mail) <input name='email' type='email'/></label></p>"
                    + "<p><label>Site name, for a new account <input name='username'/></label></p>"
                    + "<p><button type='submit'>Log in</button></p></form>");
        }
        Map<String, String> form = r.form();
        String email = form.get("email");
        Store.User u = email == null ? null : st.userByIdentity(provider, email);
        if (u == null) {
            u = st.userByEmail(email);
        }
        if (u == null) {
            try {
                u = st.signup(email, java.util.UUID.randomUUID().toString(), form.get("username"), true);
            } catch (StubServer.HttpError e) {
                return PageRoutes.page(400, "Log in with " + provider, "<p class='error'>" + PageRoutes.esc(e.getMessage()) + "</p>");
            }
        }
        u.identities.put(provider, email);
        return loggedIn(st, u);
    }

    private static Resp loggedIn(Store st, Store.User u) {
        return Resp.redirect(st.base + "community/").header("Set-Cookie", "sessionid=" + st.login(u) + "; Path=/");
    }
}

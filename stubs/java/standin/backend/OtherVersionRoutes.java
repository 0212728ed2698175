/*
 * Stand-in (test/dev only): the endpoints of the other version's own API family (com.ixnevex, under the
 * prefix ixnevex/, {state, data, error} envelope) in the backend stand-in (BackendServer).
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in: endpoints of the other version's API family (com.ixnevex, com.dralania), all under
 * "ixnevex/" (DataInvokeUtil.ServerURL = the "onair.host" property + "ixnevex/"). Envelope
 * {state, data, error:{description}}; paged lists {state, page, pages, data:[…]} or
 * data.meta + data.paging.
 * <ul>
 * <li>start: api/app/config (seed ixnevex/app_config.json), api/app/start-ad, api/app/other-config,
 * afp/ad (no AFP ads here: status "empty");</li>
 * <li>members: api/member/captcha (a 6-digit code, the one register/bind/reset check),
 * api/member/login (mobile + password), api/member/register, api/member/reset-password,
 * api/member/social-login(-bind), api/member/bind-mobile (isInsert "0" existing user, "1" new),
 * api/member/change-info, api/member/integral (seed ixnevex/users.json);</li>
 * <li>content (seed ixnevex/content.json): api/content/article-list, album-list, topic-detail,
 * topic-article, article-detail (a comment component, widget 1005, in data.components),
 * catalog-link, reads / read (read counts), support (article likes, POST like / DELETE unlike),
 * drama-info, api/behavior/read, api/sub/find-page, api/interact/ambush-detail (no activities);</li>
 * <li>comments (seed ixnevex/news-comments.json): api/comment/add (shows in api/comment/list and in the detail's comment component
 * api/component/content), api/comment/reply and api/comment/reply-list/{commentid},
 * api/comment/support (type 3 comment, 4 reply; POST like, DELETE unlike; state false = liked already);</li>
 * <li>ads: api/ad/video and api/ad/news (no ads: empty lists);</li>
 * <li>asking politics (com.dralania, seed ixnevex/politics.json): api/politics/letter-types,
 * api/politics/objects, api/politics/ask (kept, see asks());</li>
 * <li>pages: h5/* from the seed, h5/article/{id}.html built from the article;</li>
 * <li>media: media/* (the drama videos the seed names, e.g. media/1004.mp4): a short silent WAV stands for each,
 * as for live/media/* (LiveRoutes).</li>
 * </ul>
 * "{base}" in the seeds becomes the stand-in's base URL.
 */
public final class OtherVersionRoutes {
    private OtherVersionRoutes() {}

    private static final String P = "ixnevex/";

    // ---- state (fresh for each started stand-in) ----
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private static final Map<String, String> userByMobile = new ConcurrentHashMap<>();
    private static final Map<String, String> userBySocial = new ConcurrentHashMap<>();
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final List<JSONObject> comments = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private static final Set<String> marks = ConcurrentHashMap.newKeySet();
    private static final List<JSONObject> asks = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Integer> integral = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static JSONObject content;
    private static JSONObject politics;

    static void register(Routes r, BackendServer s) {
        users.clear();
        userByMobile.clear();
        userBySocial.clear();
        captchas.clear();
        comments.clear();
        counts.clear();
        marks.clear();
        asks.clear();
        integral.clear();
        content = (JSONObject) withBase(BackendServer.seed("ixnevex/content.json"), s.baseUrl());
        politics = (JSONObject) BackendServer.seed("ixnevex/politics.json");
        for (Object o : ((JSONObject) BackendServer.seed("ixnevex/news-comments.json")).getJSONArray("comments")) {
            comments.add((JSONObject) o);
        }
        for (Object o : ((JSONObject) BackendServer.seed("ixnevex/users.json")).getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            u.put("token", newToken());
            users.put(u.getString("userid"), u);
            userByMobile.put(u.getString("mobile"), u.getString("userid"));
        }

        // ---- start ----
        r.on(P + "api/app/config", q -> withBase(BackendServer.seed("ixnevex/app_config.json"), s.baseUrl()));
        r.on(P + "api/app/start-ad", q -> ok(map("url", "", "img", "", "audio", "", "seconds", 3)));
        r.on(P + "api/app/other-config", q -> ok(map(
                "host", map("member", s.baseUrl() + P + "member/"),
                "host_spider", "",
                "h5_loading", map("img", ""),
                "audio_background", map("img", ""))));
        r.on(P + "afp/ad", q -> map("status", "empty", "ad", new JSONArray()));

        // ---- members ----
        r.on(P + "api/member/captcha", q -> {
            String mobile = q.param("mobile");
            if (!isMobile(mobile)) {
                return fail("请输入正确的手机号");
            }
            // The six-digit code is only stored in captchas, where checkCaptcha and the captcha
            // accessor read it; no SMS is sent from here, whereas a real SMS captcha endpoint
            // delivers the code to the phone.
            captchas.put(mobile, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
            return ok(null);
        });
        r.on(P + "api/member/login", q -> {
            String id = userByMobile.get(String.valueOf(q.param("mobile")));
            JSONObject u = id == null ? null : users.get(id);
            if (u == null || !u.getString("password").equals(q.param("password"))) {
                return fail("账号或密码错误");
            }
            return loginData(u);
        });
        r.on(P + "api/member/register", q -> {
            String mobile = q.param("mobile");
            String account = mobile != null ? mobile : q.param("username");
            if (account == null || account.isEmpty() || q.param("password") == null || q.param("password").isEmpty()) {
                return fail("请填写完整的注册信息");
            }
            if (mobile != null && !checkCaptcha(mobile, q.param("captcha"))) {
                return fail("验证码错误");
            }
            if (userByMobile.containsKey(account)) {
                return fail("该账号已注册");
            }
            JSONObject u = newUser(account, q.param("nickname"), q.param("password"));
            return loginData(u);
        });
        r.on(P + "api/member/reset-password", q -> {
            String mobile = q.param("mobile");
            String id = userByMobile.get(String.valueOf(mobile));
            if (id == null) {
                return fail("该手机号未注册");
            }
            if (!checkCaptcha(mobile, q.param("captcha"))) {
                return fail("验证码错误");
            }
            users.get(id).put("password", q.param("password"));
            return ok(null);
        });
        r.on(P + "api/member/social-login", q -> socialLogin(q, false));
        r.on(P + "api/member/social-login-bind", q -> socialLogin(q, true));
        r.on(P + "api/member/bind-mobile", q -> {
            String mobile = q.param("mobile");
            if (!checkCaptcha(mobile, q.param("captcha"))) {
                return fail("验证码错误");
            }
            String key = socialKey(q);
            String existing = userByMobile.get(mobile);
            if (existing != null) {
                userBySocial.put(key, existing);
                JSONObject data = loginMeta(users.get(existing));
                data.getJSONObject("meta").put("isInsert", "0");
                return ok(data);
            }
            JSONObject u = newUser(mobile, "", null);
            userBySocial.put(key, u.getString("userid"));
            JSONObject meta = new JSONObject(true);
            meta.put("isInsert", "1");
            meta.put("userid", u.getString("userid"));
            meta.put("token", u.getString("token"));
            return ok(map("meta", meta));
        });
        r.on(P + "api/member/change-info", q -> {
            JSONObject u = users.get(String.valueOf(q.param("userid")));
            if (u == null || !u.getString("token").equals(q.param("token"))) {
                return fail("登录信息无效");
            }
            u.put("nickname", q.param("username"));
            u.put("username", q.param("username"));
            u.put("password", q.param("password"));
            return loginData(u);
        });
        r.on(P + "api/member/integral", q -> {
            JSONObject u = users.get(String.valueOf(q.param("uid")));
            if (u == null || !u.getString("token").equals(q.param("token"))) {
                return fail("登录信息无效");
            }
            int total = integral.merge(u.getString("userid"), 1, Integer::sum);
            return ok(map("integral", total));
        });

        // ---- content ----
        r.on(P + "api/content/article-list", q -> articleList(q, articlesOf(q.param("catalog_id")), null));
        r.on(P + "api/content/album-list", q -> {
            JSONObject album = content.getJSONObject("album").getJSONObject(String.valueOf(q.param("catalog_id")));
            JSONObject extra = new JSONObject(true);
            extra.put("video", album == null ? new JSONArray() : withState(articlesByIds(album.getJSONArray("video")), q.param("uid")));
            extra.put("audio", album == null ? new JSONArray() : withState(articlesByIds(album.getJSONArray("audio")), q.param("uid")));
            return articleList(q, new ArrayList<>(), extra);
        });
        r.on(P + "api/content/topic-detail", q -> articleList(q, topic(q.param("topic_id")), null));
        r.on(P + "api/content/topic-article", q -> articleList(q, topic(q.param("topic_id")), null));
        r.on(P + "api/content/article-detail", q -> {
            JSONObject a = article(q.param("article_id"));
            if (a == null) {
                return fail("文章不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("meta", withState(a, q.param("uid")));
            JSONArray components = new JSONArray();
            if ("1".equals(a.getString("isComment"))) {
                components.add(map("id", a.getIntValue("id"), "widget", 1005, "title", "最新评论", "page", 1));
            }
            data.put("components", components);
            data.put("player_ad", new JSONObject());
            data.put("ad", map("position_id", 0));
            return ok(data);
        });
        r.on(P + "api/content/catalog-link", q -> {
            JSONObject link = content.getJSONObject("catalogLinks").getJSONObject(String.valueOf(q.param("catalog_id")));
            return link == null ? fail("栏目没有链接") : ok(link);
        });
        r.on(P + "api/content/reads", q -> ok(map("reads", count("read", q.param("article_id")))));
        r.on(P + "api/content/read", q -> ok(map("reads", add("read", q.param("article_id"), 1))));
        r.on(P + "api/behavior/read", q -> {
            add("read", q.param("article_id"), 0);
            return ok(null);
        });
        r.on(P + "api/content/support", q -> {
            String id = q.param("article_id");
            String mark = "like|" + id + "|" + who(q.param("uid"));
            if ("DELETE".equals(q.method)) {
                if (!marks.remove(mark)) {
                    return withData(false, map("supportCount", count("like", id)));
                }
                return withData(true, map("supportCount", add("like", id, -1)));
            }
            if (!marks.add(mark)) {
                return withData(false, map("supportCount", count("like", id)));
            }
            return withData(true, map("supportCount", add("like", id, 1)));
        });
        r.on(P + "api/content/drama-info", q -> {
            JSONObject drama = content.getJSONObject("dramas").getJSONObject(String.valueOf(q.param("article_id")));
            return drama == null ? fail("没有剧集信息") : ok(drama);
        });
        r.on(P + "api/sub/find-page", q -> {
            JSONObject result = new JSONObject(true);
            result.put("state", 200);
            result.put("authorization_spider", "");
            JSONArray data = new JSONArray();
            for (JSONObject u : users.values()) {
                data.add(map("userid", u.getString("userid"), "nickname", u.getString("nickname"), "avatar", u.getString("avatar")));
            }
            result.put("data", data);
            return result;
        });
        r.on(P + "api/interact/ambush-detail", q -> ok(new JSONObject()));

        // ---- comments ----
        r.on(P + "api/comment/add", q -> {
            JSONObject u = users.get(String.valueOf(q.param("uid")));
            String text = q.param("content");
            if (u == null) {
                return fail("请先登录");
            }
            if (text == null || text.trim().isEmpty()) {
                return fail("评论内容不能为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("commentid", "c" + s.ids.getAndIncrement());
            c.put("article_id", q.param("article_id"));
            c.put("uid", u.getString("userid"));
            c.put("nickname", u.getString("nickname"));
            c.put("avatar", u.getString("avatar"));
            c.put("content", text);
            c.put("created", now());
            c.put("supports", 0);
            c.put("replies", new JSONArray());
            comments.add(0, c);
            add("comment", q.param("article_id"), 1);
            return ok(map("commentid", c.getString("commentid")));
        });
        r.on(P + "api/comment/list", q -> commentPage(q, q.param("article_id")));
        r.on(P + "api/component/content", q -> commentPage(q, q.param("article_id")));
        r.on(P + "api/comment/reply", q -> {
            JSONObject u = users.get(String.valueOf(q.param("uid")));
            JSONObject c = comment(q.param("commentid"));
            String text = q.param("content");
            if (u == null) {
                return fail("请先登录");
            }
            if (c == null) {
                return fail("评论不存在");
            }
            if (text == null || text.trim().isEmpty()) {
                return fail("回复内容不能为空");
            }
            JSONObject target = reply(c, q.param("reply_id"));
            JSONObject reply = new JSONObject(true);
            reply.put("reply_id", "r" + s.ids.getAndIncrement());
            reply.put("cmid", c.getString("commentid"));
            reply.put("uid", u.getString("userid"));
            reply.put("nickName", u.getString("nickname"));
            reply.put("reply_nickname", target != null ? target.getString("nickName") : c.getString("nickname"));
            reply.put("avatar", u.getString("avatar"));
            reply.put("content", text);
            reply.put("create", now());
            reply.put("supports", 0);
            c.getJSONArray("replies").add(reply);
            return ok(map("reply_id", reply.getString("reply_id")));
        });
        r.on(P + "api/comment/reply-list/*", q -> {
            JSONObject c = comment(q.path.substring(q.path.lastIndexOf('/') + 1));
            if (c == null) {
                return fail("评论不存在");
            }
            List<Object> replies = new ArrayList<>();
            for (Object o : c.getJSONArray("replies")) {
                replies.add(replyView((JSONObject) o, q.param("uid")));
            }
            return page(q, replies, 10);
        });
        r.on(P + "api/comment/support", q -> {
            String id = q.param("id");
            String kind = "4".equals(q.param("type")) ? "replylike" : "commentlike";
            String mark = kind + "|" + id + "|" + who(q.param("uid"));
            JSONObject target = "4".equals(q.param("type")) ? replyById(id) : comment(id);
            if (target == null) {
                return fail("对象不存在");
            }
            boolean changed = "DELETE".equals(q.method) ? marks.remove(mark) : marks.add(mark);
            if (changed) {
                target.put("supports", Math.max(0, target.getIntValue("supports") + ("DELETE".equals(q.method) ? -1 : 1)));
            }
            return withData(changed, map("supports", target.getIntValue("supports")));
        });

        // ---- ads ----
        r.on(P + "api/ad/video", q -> ok(new JSONArray()));
        r.on(P + "api/ad/news", q -> ok(new JSONArray()));

        // ---- asking politics (com.dralania) ----
        r.on(P + "api/politics/letter-types", q -> ok(politics.getJSONArray("letterTypes")));
        r.on(P + "api/politics/objects", q -> ok(politics.getJSONArray("objects")));
        r.on(P + "api/politics/ask", q -> {
            JSONObject u = users.get(String.valueOf(q.param("uid")));
            if (u == null || !u.getString("token").equals(q.param("token"))) {
                return fail("请先登录");
            }
            if (empty(q.param("object_id")) || empty(q.param("title")) || empty(q.param("content"))) {
                return fail("请选择问政对象并填写标题和内容");
            }
            JSONObject ask = new JSONObject(true);
            ask.putAll(q.params);
            ask.put("id", "a" + s.ids.getAndIncrement());
            asks.add(ask);
            return ok(map("id", ask.getString("id")));
        });

        // ---- pages ----
        r.on(P + "h5/article/*", q -> {
            String name = q.path.substring(q.path.lastIndexOf('/') + 1);
            JSONObject a = article(name.replace(".html", ""));
            html(q, a == null ? "<html><body>not found</body></html>"
                    : "<html><head><meta charset=\"utf-8\"><title>" + a.getString("title") + "</title></head><body><h3>"
                    + a.getString("title") + "</h3>" + a.getString("content") + "</body></html>");
            return null;
        });
        r.on(P + "h5/*", q -> {
            String page = content.getJSONObject("pages").getString(q.path.substring(P.length()));
            if (page == null) {
                q.replyJson(404, fail("no such page"));
            } else {
                html(q, page);
            }
            return null;
        });

        // ---- media ----
        r.on(P + "media/*", q -> {
            q.reply(200, "audio/wav", LiveRoutes.silentWav());
            return null;
        });
    }

    // ---- accessors for tests ----

    /** The SMS code last sent to mobile, or null. */
    public static String captcha(String mobile) {
        return captchas.get(mobile);
    }

    /** Asking-politics letters received (their form parameters plus "id"). */
    public static List<JSONObject> asks() {
        synchronized (asks) {
            return new ArrayList<>(asks);
        }
    }

    /** Comments posted, newest first. */
    public static List<JSONObject> comments() {
        synchronized (comments) {
            return new ArrayList<>(comments);
        }
    }

    // ---- members ----

    private static Object socialLogin(Req q, boolean needMobile) {
        String key = socialKey(q);
        String id = userBySocial.get(key);
        if (id == null) {
            if (needMobile) {
                // no account yet: the client binds a mobile first (meta without mobile)
                JSONObject meta = new JSONObject(true);
                meta.put("openid", q.param("openid"));
                meta.put("nickname", q.param("nickname"));
                meta.put("mobile", "");
                return ok(map("meta", meta));
            }
            JSONObject u = newUser("", q.param("nickname"), null);
            u.put("avatar", q.param("head_url") == null ? "" : q.param("head_url"));
            userBySocial.put(key, u.getString("userid"));
            id = u.getString("userid");
        }
        return loginData(users.get(id));
    }

    /** One social account: the client names its platform "WEIXIN" at login and "appfactory_WEIXIN" when binding. */
    private static String socialKey(Req q) {
        return String.valueOf(q.param("platform")).replaceFirst("^appfactory_", "") + "|" + q.param("openid");
    }

    private static JSONObject newUser(String mobile, String nickname, String password) {
        JSONObject u = new JSONObject(true);
        String id = "u" + (users.size() + 1) + "_" + Integer.toHexString(random.nextInt(0xffff));
        u.put("userid", id);
        u.put("mobile", mobile == null ? "" : mobile);
        u.put("nickname", nickname == null || nickname.isEmpty() ? "用户" + id : nickname);
        u.put("username", u.getString("nickname"));
        u.put("password", password == null ? "" : password);
        u.put("avatar", "");
        u.put("token", newToken());
        users.put(id, u);
        if (mobile != null && !mobile.isEmpty()) {
            userByMobile.put(mobile, id);
        }
        return u;
    }

    private static Object loginData(JSONObject u) {
        return ok(loginMeta(u));
    }

    private static JSONObject loginMeta(JSONObject u) {
        JSONObject meta = new JSONObject(true);
        for (String k : new String[]{"userid", "username", "nickname", "mobile", "avatar", "token"}) {
            meta.put(k, u.getString(k));
        }
        JSONObject data = new JSONObject(true);
        data.put("meta", meta);
        // The rong_cloud token is simply "rc-" plus the user id, made up locally. A real RongCloud
        // token is issued by that service's server API and is not derived from the user id like
        // this.
        data.put("rong_cloud", map("token", "rc-" + u.getString("userid")));
        return data;
    }

    private static boolean checkCaptcha(String mobile, String code) {
        return mobile != null && code != null && code.equals(captchas.get(mobile));
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- content ----

    private static List<JSONObject> articlesOf(String catalogId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : content.getJSONArray("articles")) {
            JSONObject a = (JSONObject) o;
            if (String.valueOf(a.get("catalogId")).equals(catalogId)) {
                list.add(a);
            }
        }
        return list;
    }

    private static List<JSONObject> topic(String topicId) {
        JSONArray ids = content.getJSONObject("topics").getJSONArray(String.valueOf(topicId));
        return ids == null ? new ArrayList<>() : articlesByIds(ids);
    }

    private static List<JSONObject> articlesByIds(JSONArray ids) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : ids) {
            JSONObject a = article(String.valueOf(id));
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    private static JSONObject article(String id) {
        for (Object o : content.getJSONArray("articles")) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A copy of the article with the asking user's like state and the live counts. */
    private static JSONObject withState(JSONObject a, String uid) {
        JSONObject copy = a.clone();
        String id = String.valueOf(a.get("id"));
        copy.put("supportCount", count("like", id));
        copy.put("isSupport", marks.contains("like|" + id + "|" + who(uid)) ? 1 : 0);
        copy.put("commentCount", count("comment", id));
        copy.put("hitCount", a.getIntValue("hitCount") + count("read", id));
        return copy;
    }

    private static JSONArray withState(List<JSONObject> list, String uid) {
        JSONArray out = new JSONArray();
        for (JSONObject a : list) {
            out.add(withState(a, uid));
        }
        return out;
    }

    /** {state, data:{meta:[page], paging:{currentPage, lastPage}, components:[], …extra}} */
    private static Object articleList(Req q, List<JSONObject> all, JSONObject extra) {
        int perPage = intParam(q, 15, "per_page", "perpage");
        int pageNo = Math.max(1, intParam(q, 1, "page"));
        int lastPage = Math.max(1, (all.size() + perPage - 1) / perPage);
        int from = Math.min(all.size(), (pageNo - 1) * perPage);
        JSONObject data = new JSONObject(true);
        data.put("meta", withState(all.subList(from, Math.min(all.size(), from + perPage)), q.param("uid")));
        data.put("paging", map("currentPage", pageNo, "lastPage", lastPage));
        data.put("components", new JSONArray());
        if (extra != null) {
            data.putAll(extra);
        }
        return ok(data);
    }

    // ---- comments ----

    private static Object commentPage(Req q, String articleId) {
        List<Object> list = new ArrayList<>();
        synchronized (comments) {
            for (JSONObject c : comments) {
                if (String.valueOf(c.get("article_id")).equals(articleId)) {
                    list.add(commentView(c, q.param("uid")));
                }
            }
        }
        return page(q, list, intParam(q, 10, "perpage", "per_page"));
    }

    private static JSONObject commentView(JSONObject c, String uid) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"commentid", "uid", "nickname", "avatar", "content", "created", "supports"}) {
            v.put(k, c.get(k));
        }
        v.put("issupport", marks.contains("commentlike|" + c.getString("commentid") + "|" + who(uid)) ? 1 : 0);
        JSONArray replies = c.getJSONArray("replies");
        v.put("reply", replies.size());
        JSONArray shown = new JSONArray();
        for (int i = 0; i < Math.min(3, replies.size()); i++) {
            shown.add(replyView(replies.getJSONObject(i), uid));
        }
        v.put("replays", shown.toJSONString());
        return v;
    }

    private static JSONObject replyView(JSONObject r, String uid) {
        JSONObject v = r.clone();
        v.put("issupport", marks.contains("replylike|" + r.getString("reply_id") + "|" + who(uid)) ? 1 : 0);
        return v;
    }

    private static JSONObject comment(String id) {
        synchronized (comments) {
            for (JSONObject c : comments) {
                if (c.getString("commentid").equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static JSONObject reply(JSONObject c, String replyId) {
        if (replyId == null || replyId.isEmpty()) {
            return null;
        }
        for (Object o : c.getJSONArray("replies")) {
            if (replyId.equals(((JSONObject) o).getString("reply_id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject replyById(String replyId) {
        synchronized (comments) {
            for (JSONObject c : comments) {
                JSONObject r = reply(c, replyId);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** {state, page, pages, data:[page]} */
    private static Object page(Req q, List<Object> all, int perPage) {
        int pageNo = Math.max(1, intParam(q, 1, "page"));
        int pages = Math.max(1, (all.size() + perPage - 1) / perPage);
        int from = Math.min(all.size(), (pageNo - 1) * perPage);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", true);
        m.put("page", pageNo);
        m.put("pages", pages);
        m.put("data", new JSONArray(all.subList(from, Math.min(all.size(), from + perPage))));
        return m;
    }

    // ---- helpers ----

    private static int count(String kind, String id) {
        return counts.getOrDefault(kind + "|" + id, 0);
    }

    private static int add(String kind, String id, int delta) {
        return counts.merge(kind + "|" + id, delta, (a, b) -> Math.max(0, a + b));
    }

    private static String who(String uid) {
        return uid == null || uid.isEmpty() ? "guest" : uid;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intParam(Req q, int def, String... names) {
        String v = q.firstParam(names);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static void html(Req q, String html) throws java.io.IOException {
        q.reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> ok(Object data) {
        return withData(true, data == null ? new JSONObject() : data);
    }

    private static Map<String, Object> withData(boolean state, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String description) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", false);
        m.put("error", map("description", description));
        return m;
    }

    private static JSONObject map(Object... kv) {
        JSONObject m = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static Object withBase(Object node, String base) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                e.setValue(withBase(e.getValue(), base));
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.size(); i++) {
                a.set(i, withBase(a.get(i), base));
            }
        } else if (node instanceof String) {
            return ((String) node).replace("{base}", base);
        }
        return node;
    }
}

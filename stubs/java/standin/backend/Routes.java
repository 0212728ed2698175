/*
 * Stand-in (test/dev only): the route table of the backend stand-in (BackendServer), which stands for
 * the app's remote HTTP API. Paths are those the app's URL builders append to the base URL
 * (CommonApi, jntv/usercenter/shortvideo/baoliao Api classes, OnAirConsts.pushAppMsg); a "*" matches
 * one path segment. To add an endpoint, add one line to the constructor.
 */
package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Routes {

    interface Handler {
        /** Returns the JSON reply (written with status 200), or null after replying through Req. */
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String path;
        final boolean auth;
        final Handler handler;

        Route(String path, boolean auth, Handler handler) {
            this.path = path;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** Header carrying the auth token (HeaderUtils.buildTokenHeader()). */
    static final String TOKEN_HEADER = "Authentication";
    /** Error code the client answers by fetching a new token (getAuthToken) and retrying. */
    static final int TOKEN_REFUSED = 1001;

    private final BackendServer s;
    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final List<Route> patterns = new ArrayList<>();
    private final JSONObject defaultFan;

    Routes(BackendServer server) {
        this.s = server;
        this.defaultFan = ((JSONObject) BackendServer.seed("fans.json")).getJSONObject("default");

        // auth token (shortvideo/live Api.getAuthToken, usercenter Api.cleanToken)
        on("api/user/fans/v1/getAuthToken", r -> ok(data("token", s.issueToken())));
        on("api/xy/fans/v1/cleanToken", r -> {
            String t = r.firstParam("Authentication");
            s.revokeToken(t != null ? t : String.valueOf(r.header(TOKEN_HEADER)));
            return ok(null);
        });

        // app foreground/background statistics (AppStateDetector → OnAirConsts.pushAppMsg)
        on("api/push/v1/pushAppMsg", this::pushAppMsg);

        // action logs (LogImpl, ChannelReport)
        on("dazzle/api/counter/*/v1/addActionLogByPv", r -> log(r, "pv", r.param("docId")));
        on("api/xy/toc/*/v1/addActionLogByShare", r -> log(r, "share", r.param("docId")));
        on("api/xy/toc/v1/addActionLogByLike", r -> {
            s.logs.add(new BackendServer.Call(r));
            return like(r, r.param("docId"));
        });
        for (String name : new String[]{"Login", "Attention", "Comment", "Keep", "Recommend", "PublicDoc"}) {
            on("api/xy/toc/v1/addActionLogBy" + name, r -> log(r, null, null));
        }

        // likes, views, shares, keeps (InteractImpl, CommonApi users)
        on("api/xy/toc/v1/createLikeByApp", r -> like(r, r.param("beLikeId")));
        on("api/xy/app/v2/cancelLikeByApp", r -> {
            String id = r.param("beLikeId");
            if (s.marks.remove("like|" + id + "|" + user(r))) {
                add("like", id, -1);
            }
            return ok(null);
        });
        on("api/statistic/v1/addCount", this::addCount);
        on("api/statistic/v1/querySupportNum", r -> {
            String kind = kind(r.firstParam("countType"));
            return ok(data("num", s.count(kind, r.firstParam("beCountId", "docId", "id"))));
        });
        on("api/xy/toc/v1/createContentView", r -> {
            add("pv", r.firstParam("docId", "contentId", "beViewId", "id"), 1);
            return ok(null);
        });
        on("dazzle/api/interactive/v1/queryInteractiveData", r -> {
            String id = r.param("docId");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("comment", s.count("comment", id));
            d.put("isKeep", s.marks.contains("keep|" + id + "|" + user(r)));
            d.put("isLike", s.marks.contains("like|" + id + "|" + user(r)));
            d.put("like", s.count("like", id));
            d.put("pv", s.count("pv", id));
            return ok(d);
        });
        on("dazzle/api/keep/v1/keepDoc", r -> {
            if (s.marks.add("keep|" + r.param("docId") + "|" + user(r))) {
                add("keep", r.param("docId"), 1);
            }
            return ok(null);
        });
        on("dazzle/api/keep/v1/cancelKeepDoc", r -> {
            if (s.marks.remove("keep|" + r.param("docId") + "|" + user(r))) {
                add("keep", r.param("docId"), -1);
            }
            return ok(null);
        });

        // reports (ReportImpl → jntv Api.createReport, InteractImpl.jubao → CommonApi.createReport)
        on("api/xy/content/v1/create", r -> keep(s.reports, r, null));
        on("api/xy/content/v1/createReport", r -> keep(s.reports, r, null));

        // uploaded files (the upload itself: any multipart request with a "file" part, see dispatch)
        on("files/*", this::serveFile);

        // user (UserDataImpl)
        authed("api/xy/fans/v2/queryFansById", r -> {
            JSONObject fan = s.fans.get(String.valueOf(r.param("id")));
            return ok(fan != null ? fan : defaultFan);
        });

        // publishing (PublishImpl, CommentDialog, ShortVideoPublishImpl)
        authed("api/xy/toc/v1/createComment", this::createComment);
        on("dazzle/api/ugc/v1/createUgc", r -> keep(s.posts, r, null));
        on("api/xy/app/v1/createAppPost", r -> keep(s.posts, r, null));
        on("api/xy/fb/v1/createActions", r -> keep(s.posts, r, data("isRelease", "yes")));
        on("api/xy/suggestion/v1/create", r -> keep(s.posts, r, null));
        on("dazzle/api/doc/v1/createSmallVideo", r -> keep(s.posts, r, data("publishStatus", 5)));

        // deleting (DeleteUgcImp, usercenter CommentImpl)
        on("api/xy/toc/v1/deleteContent", r -> keep(s.deletions, r, null));
        on("dazzle/api/comment/v1/deleteComment", this::deleteComment);

        // each part's endpoints
        CommentRoutes.register(this, s);
        ImRoutes.register(this, s);
        LiveRoutes.register(this, s);
        NewsRoutes.register(this, s);
        UserRoutes.register(this, s);
        TvRoutes.register(this, s);
        StartRoutes.register(this, s);
        OtherVersionRoutes.register(this, s);
    }

    void on(String path, Handler h) {
        add(new Route(path, false, h));
    }

    /** A route that refuses unknown or revoked tokens with code 1001. */
    void authed(String path, Handler h) {
        add(new Route(path, true, h));
    }

    private void add(Route route) {
        if (route.path.contains("*")) {
            patterns.add(route);
        } else {
            exact.put(route.path, route);
        }
    }

    void dispatch(Req r) throws Exception {
        Route route = find(r.path);
        if (route == null && r.files.containsKey("file")) {
            // The upload URL is built inside UploadUtils; every multipart file post is an upload.
            route = new Route(r.path, false, this::upload);
        }
        if (route == null) {
            r.replyJson(404, fail(404, "no such endpoint: " + r.path));
            return;
        }
        Object out;
        // String.valueOf turns a missing header into the text "null", and the token set is then
        // looked up with that text.
        if (route.auth && !s.tokens.contains(String.valueOf(r.header(TOKEN_HEADER)))) {
            out = fail(TOKEN_REFUSED, "token无效");
        } else {
            out = route.handler.handle(r);
        }
        if (!r.replied) {
            r.replyJson(200, out);
        }
    }

    private Route find(String path) {
        Route route = exact.get(path);
        if (route != null) {
            return route;
        }
        String[] segs = path.split("/");
        outer:
        for (Route p : patterns) {
            String[] want = p.path.split("/");
            if (want.length != segs.length) {
                continue;
            }
            for (int i = 0; i < want.length; i++) {
                if (!want[i].equals("*") && !want[i].equals(segs[i])) {
                    continue outer;
                }
            }
            return p;
        }
        return null;
    }

    // ---- envelopes ----

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "success");
        m.put("data", data == null ? new JSONObject() : data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    static Map<String, Object> data(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    // ---- helpers ----

    /** Who is asking: the token header, else "guest". */
    private static String user(Req r) {
        String t = r.header(TOKEN_HEADER);
        return t == null || t.isEmpty() ? "guest" : t;
    }

    /** addCount's countType "support" is the like count. */
    private static String kind(String countType) {
        return countType == null || "support".equals(countType) ? "like" : countType;
    }

    private int add(String kind, String id, int delta) {
        // On an existing key, the merge clamps the sum at zero: a count of 1 merged with -3 gives
        // 0. A key that is not there yet takes the delta as given.
        return s.counts.merge(kind + "|" + id, delta, (a, b) -> Math.max(0, a + b));
    }

    private Object keep(List<BackendServer.Call> list, Req r, Object data) {
        list.add(new BackendServer.Call(r));
        return ok(data);
    }

    private Object log(Req r, String countKind, String id) {
        s.logs.add(new BackendServer.Call(r));
        if (countKind != null && id != null) {
            add(countKind, id, 1);
        }
        return ok(null);
    }

    private Object like(Req r, String id) {
        if (id == null) {
            return fail(1, "缺少点赞对象");
        }
        if (!s.marks.add("like|" + id + "|" + user(r))) {
            return fail(2003, "您已经点过赞了");
        }
        add("like", id, 1);
        return ok(null);
    }

    private Object addCount(Req r) {
        String id = r.param("beCountId");
        String kind = kind(r.param("countType"));
        int num;
        try {
            num = Integer.parseInt(String.valueOf(r.param("num")));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (kind.equals("like")) {
            if (num > 0) {
                s.marks.add("like|" + id + "|" + user(r));
            } else if (num < 0) {
                s.marks.remove("like|" + id + "|" + user(r));
            }
        }
        // A num of 0, or a missing or unparseable num (parsed as 0), reads the count without
        // changing it. Any other num is added to the count, and the new total is returned.
        return ok(data("num", num == 0 ? s.count(kind, id) : add(kind, id, num)));
    }

    private Object pushAppMsg(Req r) {
        // Only checks that the four headers are present and non-empty; their values, sign
        // included, are never checked here.
        for (String h : new String[]{"nonce", "timestamp", "appId", "sign"}) {
            String v = r.header(h);
            if (v == null || v.isEmpty()) {
                return fail(401, "missing header " + h);
            }
        }
        s.pushMessages.add(new BackendServer.Call(r));
        Map<String, Object> m = ok(null);
        // A callType of "1" drops the given identifier. Any other callType issues a new "acc" plus
        // counter identifier and puts it next to code, message and data.
        if ("1".equals(r.param("callType"))) {
            s.accessIdentifiers.remove(String.valueOf(r.param("accessIdentifier")));
        } else {
            String id = "acc" + s.ids.getAndIncrement();
            s.accessIdentifiers.add(id);
            m.put("accessIdentifier", id);
        }
        return m;
    }

    Object createComment(Req r) {
        JSONObject c = new JSONObject(true);
        if (r.jsonObject().isEmpty()) {
            c.putAll(r.params);
        } else {
            c.putAll(r.jsonObject());
        }
        c.put("commentId", "c" + s.ids.getAndIncrement());
        c.put("ctimeLong", System.currentTimeMillis());
        s.comments.add(c);
        ImRoutes.relay(c);
        add("comment", c.getString("sid"), 1);
        Map<String, Object> d = data("publishStatus", "yes");
        d.put("commentId", c.getString("commentId"));
        return ok(d);
    }

    private Object deleteComment(Req r) {
        String id = r.param("commentId");
        synchronized (s.comments) {
            for (JSONObject c : s.comments) {
                // The list is changed while it is being iterated, but the method returns right
                // after the removal, so the loop never advances past it.
                if (c.getString("commentId").equals(id)) {
                    s.comments.remove(c);
                    add("comment", c.getString("sid"), -1);
                    return ok(null);
                }
            }
        }
        return fail(1, "评论不存在");
    }

    private Object upload(Req r) {
        Req.Part part = r.files.get("file");
        String name = part.fileName == null ? "" : part.fileName;
        int dot = name.lastIndexOf('.');
        String id = s.ids.getAndIncrement() + (dot >= 0 ? name.substring(dot).toLowerCase() : "");
        s.files.put(id, new BackendServer.StoredFile(id, name, part.contentType, part.bytes));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        m.put("url", s.baseUrl() + "files/" + id);
        return m;
    }

    private Object serveFile(Req r) throws IOException {
        String id = r.path.substring(r.path.lastIndexOf('/') + 1);
        BackendServer.StoredFile f = s.files.get(id);
        if (f == null) {
            r.replyJson(404, fail(404, "no such file: " + id));
            return null;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(f.fileName);
        if (type == null && id.endsWith(".mp4")) {
            type = "video/mp4";
        }
        r.reply(200, type != null ? type : f.contentType, f.bytes);
        return null;
    }
}

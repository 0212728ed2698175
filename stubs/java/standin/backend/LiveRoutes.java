// Stand-in (test/dev only): the backend stand-in's live room endpoints (com.evterio.live), standing
// for the app's remote HTTP API; see the class comment below.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.im.ImServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Backend stand-in: endpoints of live rooms (com.evterio.live: live/network/Api.java, paths after
 * OnAirConsts.PUBLIC), in the shapes the live models parse:
 * <ul>
 * <li>room list (queryLivePage, filtered by conditionParam.cuserType, live rooms first), room
 * details (getRoomDetails), room statistics, likes (createSupport / getSupportNum), follow of the
 * room's anchor (createFollow / cancelFollow, kept as the marks "attention|&lt;userId&gt;|&lt;anchorId&gt;"
 * that TvRoutes' queryColorfulFansAttentionStatus reads), people (getFansInfo);</li>
 * <li>room panels: notice (getRoomNotice, getNotice by liveRoomId, or by the URL's companyId without one), stored comments (getComments by
 * id) and new ones (createComment: kept in BackendServer.comments with sid = room id, relayed to the
 * room over the IM stand-in; a muted fan gets code 32003), replays (getReview), goods
 * (queryCommodity), picture-and-text posts (getPictureText, and the H5 list page
 * h5/singlePictext/ the picture-and-text tab loads), recommended docs;</li>
 * <li>anchor side: categories (getLiveSort), the anchor's room (getCheckRoom / createRoom: the
 * stand-in passes the review at once), startLive / endLive (the room's liveStatus; the room hears
 * action "20" / "19" over IM), mute (forbiddenFans / relieveForbiddenFans / queryForbiddenList,
 * actions "9" / "16"), data centre, earnings, goods library (getMyCommoditys / createCommodity),
 * past rooms (getLiveRecords);</li>
 * <li>the H5 room page (h5/live), cover pictures (live/img/*: solid PNGs) and stream / replay media
 * (live/media/*: a short silent WAV).</li>
 * </ul>
 * Seeds: live/rooms.json, live/content.json, live/anchor.json ("{base}" becomes the base URL; the
 * anchor side's figures, earnings, goods and past rooms by anchor (user) id, none for other anchors).
 * Who is asking is the auth token: the user it was issued to at login, else the user id learned from
 * requests that carry both (getLiveRecords' anchorId, createComment's doCommentId) or from the IM
 * stand-in's client_bind, else the token itself stands for the user.
 */
final class LiveRoutes {

    private static final String ROOM_DETAILS = "api/liveRoom/info/v1/getRoomDetails";

    private final BackendServer s;
    private final String base;

    /** Rooms by id, in seed order; anchors' new rooms are added. */
    private final Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
    private final List<String> roomOrder = new CopyOnWriteArrayList<>();
    private final JSONObject content;
    private final JSONObject anchor;
    /** Room goods (queryCommodity) by room id. */
    private final Map<String, List<JSONObject>> roomGoods = new ConcurrentHashMap<>();
    /** Goods library (getMyCommoditys) by owner. */
    private final Map<String, List<JSONObject>> myGoods = new ConcurrentHashMap<>();
    /** Muted fans by room id: fansId -> {fansId, name, thumbnail, time}. */
    private final Map<String, Map<String, JSONObject>> forbidden = new ConcurrentHashMap<>();
    /** The user id learned for each auth token. */
    private final Map<String, String> tokenUsers = new ConcurrentHashMap<>();
    /** The room each owner (user id or token) created. */
    private final Map<String, String> ownRooms = new ConcurrentHashMap<>();

    private LiveRoutes(BackendServer s) {
        this.s = s;
        this.base = s.baseUrl();
        JSONObject seedRooms = (JSONObject) withBase(BackendServer.seed("live/rooms.json"));
        for (Object o : seedRooms.getJSONArray("rooms")) {
            JSONObject room = startTime((JSONObject) o);
            rooms.put(room.getString("liveRoomId"), room);
            roomOrder.add(room.getString("liveRoomId"));
            s.counts.put("like|" + room.getString("liveRoomId"), room.getIntValue("like"));
        }
        content = (JSONObject) withBase(BackendServer.seed("live/content.json"));
        anchor = (JSONObject) withBase(BackendServer.seed("live/anchor.json"));
        JSONObject goods = content.getJSONObject("goods");
        for (String roomId : goods.keySet()) {
            List<JSONObject> list = new CopyOnWriteArrayList<>();
            for (Object g : goods.getJSONArray(roomId)) {
                list.add((JSONObject) g);
            }
            roomGoods.put(roomId, list);
        }
        for (Map.Entry<String, Object> e : content.getJSONObject("comments").entrySet()) {
            for (Object o : (JSONArray) e.getValue()) {
                JSONObject c = new JSONObject(true);
                c.putAll((JSONObject) o);
                long ctime = System.currentTimeMillis() - c.getLongValue("ctimeMinutesAgo") * 60_000L;
                c.remove("ctimeMinutesAgo");
                c.put("sid", e.getKey());
                c.put("type", 1);
                c.put("ctimeLong", ctime);
                s.comments.add(c);
                add("comment", e.getKey(), 1);
            }
        }
    }

    static void register(Routes r, BackendServer s) {
        LiveRoutes t = new LiveRoutes(s);

        // room list and room
        r.on("api/xy/live/v1/queryLivePage", t::queryLivePage);
        r.on(ROOM_DETAILS, t::roomDetails);
        r.on("api/statistics/liveRoom/v1/getStatsInfo", t::roomStats);
        r.on("api/support/liveRoom/v1/createSupport", t::createSupport);
        r.on("api/statistics/support/v1/getSupportNum", q -> {
            String roomId = q.param("roomId");
            return roomId == null ? Routes.fail(1, "缺少直播间") : Routes.ok(Routes.data("num", s.count("like", roomId)));
        });
        r.on("api/follow/fans/v1/createFollow", q -> t.follow(q, true));
        r.on("api/follow/fans/v1/cancelFollow", q -> t.follow(q, false));
        r.on("api/user/fans/v1/getFansInfo", t::fansInfo);

        // room panels
        r.on("api/liveRoom/info/v1/getRoomNotice", q -> t.notice(q, q.param("roomId"), true));
        // without liveRoomId (no params), the notice of the company the URL names
        r.on("api/liveRoom/info/v1/getNotice", q -> t.notice(q, q.param("liveRoomId") == null || q.param("liveRoomId").isEmpty()
                ? q.param("companyId") : q.param("liveRoomId"), false));
        r.on("api/comment/info/v1/getComments", t::comments);
        r.authed("api/comment/liveRoom/v1/createComment", t::createComment);
        r.on("api/liveRoom/info/v1/getReview", q -> Routes.ok(page(t.seedList("reviews", q.param("roomId")), q)));
        r.on("api/liveRoom/info/v1/getPictureText", q -> Routes.ok(page(t.posts(q.param("roomId")), q)));
        r.on("api/liveRoom/commodity/v1/queryCommodity", q -> {
            List<JSONObject> goods = t.roomGoods.get(String.valueOf(q.param("roomId")));
            return Routes.ok(goods == null ? new ArrayList<>() : new ArrayList<>(goods));
        });
        r.on("dazzle/api/liveRoom/v1/queryRecommendLiveRoomDoc", q -> Routes.ok(t.content.getJSONArray("recommend")));
        r.on("h5/singlePictext", t::pictureTextPage);
        r.on("h5/singlePictext/", t::pictureTextPage);
        r.on("h5/live", t::h5LivePage);

        // anchor side
        r.on("api/sort/liveRoom/v1/getLiveSort", q -> Routes.ok(t.anchor.getJSONArray("sorts")));
        r.on("api/liveRoom/anchor/v1/getCheckRoom", t::checkRoom);
        r.on("api/liveRoom/anchor/v1/createRoom", t::createRoom);
        r.on("api/liveRoom/anchor/v1/startLive", q -> t.setLiveStatus(q, "live", "20"));
        r.on("api/liveRoom/anchor/v1/endLive", q -> t.setLiveStatus(q, "end", "19"));
        r.on("api/liveRoom/anchor/v1/forbiddenFans", q -> t.forbid(q, true));
        r.on("api/liveRoom/anchor/v1/relieveForbiddenFans", q -> t.forbid(q, false));
        r.on("api/liveRoom/anchor/v1/queryForbiddenList", t::forbiddenList);
        r.on("api/liveRoom/anchor/v1/getLiveRecords", t::liveRecords);
        r.on("api/statistics/anchor/v1/getStatsTotalInfo", t::totalStats);
        r.on("api/statistics/anchor/v1/getStatsInfo", t::anchorStats);
        r.on("api/statistics/anchor/v1/getViewerDayStats", q -> t.trend(q, "viewers"));
        r.on("api/statistics/anchor/v1/getFansDayStats", q -> t.trend(q, "newFans"));
        r.on("api/statistics/anchor/v1/getMyIncomes", q -> {
            JSONObject incomes = t.seedOf(t.owner(q)).getJSONObject("incomes");
            if (incomes == null) {
                incomes = new JSONObject(true);
                for (String k : new String[] {"yesterdayIncome", "weekIncome", "monthIncome"}) {
                    incomes.put(k, "0.00");
                }
            }
            return Routes.ok(incomes);
        });
        r.on("api/commodity/anchor/v1/getMyCommoditys", q -> Routes.ok(Routes.data("results", new ArrayList<>(t.goodsOf(t.owner(q))))));
        r.on("api/commodity/anchor/v1/createCommodity", t::createCommodity);

        // pictures and media the rooms link to
        r.on("live/img/*", q -> {
            String name = q.path.substring(q.path.lastIndexOf('/') + 1);
            int rgb = 0x404040 | (name.hashCode() & 0x7F7F7F);
            q.reply(200, "image/png", StartRoutes.png(160, 90, rgb));
            return null;
        });
        r.on("live/media/*", q -> {
            q.reply(200, "audio/wav", silentWav());
            return null;
        });
    }

    // ---- rooms ----

    private Object queryLivePage(Req r) {
        JSONObject body = r.jsonObject();
        JSONObject condition = body.getJSONObject("conditionParam");
        String userType = condition == null ? null : condition.getString("cuserType");
        List<JSONObject> list = new ArrayList<>();
        for (String id : roomOrder) {
            JSONObject room = rooms.get(id);
            if (userType == null || userType.equals(room.getString("cuserType"))) {
                list.add(room);
            }
        }
        // sort {supportLive: -1, order: -1}: rooms on air first, then by order
        list.sort(Comparator.comparing((JSONObject o) -> "live".equals(o.getString("liveStatus")) ? 0 : 1)
                .thenComparing(o -> -o.getIntValue("order")));
        int currentPage = Math.max(1, body.getIntValue("currentPage"));
        int pageNum = body.getIntValue("pageNum") < 1 ? 10 : body.getIntValue("pageNum");
        return Routes.ok(Routes.data("results", slice(list, currentPage, pageNum)));
    }

    private Object roomDetails(Req r) {
        JSONObject room = rooms.get(String.valueOf(r.param("roomId")));
        if (room == null) {
            return Routes.fail(1, "直播间不存在");
        }
        JSONObject out = new JSONObject(true);
        out.putAll(room);
        String roomId = room.getString("liveRoomId");
        out.put("like", s.count("like", roomId));
        out.put("comment", s.count("comment", roomId));
        out.put("pv", s.count("pv", roomId));
        return Routes.ok(out);
    }

    private Object roomStats(Req r) {
        JSONObject room = rooms.get(String.valueOf(r.param("roomId")));
        if (room == null) {
            return Routes.fail(1, "直播间不存在");
        }
        String roomId = room.getString("liveRoomId");
        ImServer im = ImServer.get();
        int online = im == null ? 0 : im.online(roomId);
        Map<String, Object> d = Routes.data("id", roomId);
        d.put("onlineViewers", room.getIntValue("onlineViewers") + online);
        d.put("totalViewers", room.getIntValue("totalViewers") + online);
        d.put("totalVisits", room.getIntValue("totalVisits") + s.count("pv", roomId));
        return Routes.ok(d);
    }

    private Object createSupport(Req r) {
        String roomId = r.param("roomId");
        if (roomId == null || !rooms.containsKey(roomId)) {
            return Routes.fail(1, "直播间不存在");
        }
        add("like", roomId, 1);
        return Routes.ok(null);
    }

    /** createFollow / cancelFollow of an anchor (GET anchorId); the room hears action "10" on a follow. */
    private Object follow(Req r, boolean on) {
        String anchorId = r.param("anchorId");
        if (anchorId == null || anchorId.isEmpty()) {
            return Routes.fail(1, "缺少关注对象");
        }
        String userId = user(r);
        String key = TvRoutes.followKey(userId, anchorId);
        if (on) {
            if (s.marks.add(key)) {
                JSONObject who = person(userId);
                JSONObject msg = new JSONObject(true);
                msg.put("userId", userId);
                msg.put("userName", who.getString("name"));
                msg.put("name", who.getString("name"));
                for (JSONObject room : rooms.values()) {
                    if (anchorId.equals(room.getString("cuserId"))) {
                        broadcast(room.getString("liveRoomId"), "10", msg);
                    }
                }
            }
        } else {
            s.marks.remove(key);
        }
        return Routes.ok(null);
    }

    /** A person's card; an anchor's follower count adds the follows kept here. */
    private Object fansInfo(Req r) {
        String fansId = r.param("fansId");
        if (fansId == null || fansId.isEmpty()) {
            return Routes.fail(1, "缺少用户");
        }
        JSONObject out = person(fansId);
        out.put("volumeOfFollowed", out.getIntValue("volumeOfFollowed") + followers(fansId));
        return Routes.ok(out);
    }

    private JSONObject person(String id) {
        JSONObject seed = anchor.getJSONObject("people").getJSONObject(id);
        JSONObject out = new JSONObject(true);
        if (seed != null) {
            out.putAll(seed);
        } else {
            String tail = id.length() > 4 ? id.substring(id.length() - 4) : id;
            out.put("name", "用户" + tail);
            out.put("gender", 0);
            out.put("likeNum", 0);
            out.put("thumbnail", base + "live/img/fan.png");
            out.put("volumeOfAttention", 0);
            out.put("volumeOfFollowed", 0);
            out.put("roomNum", 0);
            out.put("userDesc", "");
        }
        return out;
    }

    private int followers(String id) {
        int n = 0;
        for (String mark : s.marks) {
            if (mark.startsWith("attention|") && mark.endsWith("|" + id)) {
                n++;
            }
        }
        return n;
    }

    // ---- room panels ----

    private Object notice(Req r, String roomId, boolean roomNotice) {
        if (roomId == null || roomId.isEmpty()) {
            return Routes.fail(1, "缺少直播间");
        }
        String text = content.getJSONObject("notices").getString(roomId);
        if (text == null) {
            return Routes.fail(1, "暂无公告");
        }
        // the room notice is shown as a page (html); the chat's notice line is plain text
        Map<String, Object> d = Routes.data("content", roomNotice ? text : text.replaceAll("<[^>]*>", "").trim());
        d.put("liveRoomId", roomId);
        return Routes.ok(d);
    }

    /** Stored comments of room "id", newest first (the client reverses them), paged. */
    private Object comments(Req r) {
        String roomId = r.param("id");
        List<JSONObject> list = new ArrayList<>();
        synchronized (s.comments) {
            for (JSONObject c : s.comments) {
                if (roomId != null && roomId.equals(c.getString("sid")) && c.containsKey("identity")) {
                    list.add(c);
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("ctimeLong"), a.getLongValue("ctimeLong")));
        return Routes.ok(page(list, r));
    }

    /**
     * {sid, type, identity, content, doCommentId, doCommentName, doCommentPortrait, [pid,
     * beCommented*]}: kept and relayed to the room; a muted fan gets 32003.
     */
    private Object createComment(Req r) {
        JSONObject body = r.jsonObject();
        String roomId = body.getString("sid");
        String content = body.getString("content");
        if (roomId == null || !rooms.containsKey(roomId)) {
            return Routes.fail(1, "直播间不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return Routes.fail(1, "评论内容不能为空");
        }
        String fansId = body.getString("doCommentId");
        learn(r, fansId);
        Map<String, JSONObject> muted = forbidden.get(roomId);
        if (fansId != null && muted != null && muted.containsKey(fansId)) {
            return Routes.fail(32003, "您已被禁言");
        }
        JSONObject c = new JSONObject(true);
        c.putAll(body);
        c.put("commentId", "lc" + s.ids.getAndIncrement());
        c.put("ctimeLong", System.currentTimeMillis());
        s.comments.add(c);
        add("comment", roomId, 1);
        ImRoutes.relay(c);
        Map<String, Object> d = Routes.data("commentId", c.getString("commentId"));
        d.put("publishStatus", "yes");
        return Routes.ok(d);
    }

    private List<JSONObject> seedList(String kind, String roomId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = roomId == null ? null : content.getJSONObject(kind).getJSONArray(roomId);
        if (a != null) {
            for (Object o : a) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** Picture-and-text posts of a room, newest first, ctime as "yyyy-MM-dd HH:mm:ss". */
    private List<JSONObject> posts(String roomId) {
        List<JSONObject> list = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (JSONObject p : seedList("pictureText", roomId)) {
            JSONObject o = new JSONObject(true);
            o.putAll(p);
            o.put("ctime", f.format(new Date(System.currentTimeMillis() - p.getLongValue("ctimeMinutesAgo") * 60_000L)));
            o.remove("ctimeMinutesAgo");
            list.add(o);
        }
        list.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        return list;
    }

    /** The H5 page of the picture-and-text tab: the room's posts, newest first (sort=1 oldest first). */
    private Object pictureTextPage(Req r) throws Exception {
        String roomId = r.param("roomId");
        List<JSONObject> posts = posts(roomId);
        if ("1".equals(r.param("sort"))) {
            Collections.reverse(posts);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>现场</title></head><body>");
        JSONObject room = roomId == null ? null : rooms.get(roomId);
        html.append("<h2>").append(room == null ? "图文直播" : esc(room.getString("roomName"))).append("</h2>");
        if (posts.isEmpty()) {
            html.append("<p class=\"empty\">暂无内容</p>");
        }
        for (JSONObject p : posts) {
            html.append("<div class=\"post\"><p><b>").append(esc(p.getString("name"))).append("</b> ")
                    .append(esc(p.getString("identity"))).append(" <span>").append(esc(p.getString("ctime")))
                    .append("</span></p>").append(p.getString("htmlContent"));
            JSONArray images = p.getJSONArray("images");
            if (images != null) {
                for (Object img : images) {
                    html.append("<img src=\"").append(img).append("\" width=\"100%\">");
                }
            }
            html.append("</div>");
        }
        html.append("</body></html>");
        r.reply(200, "text/html;charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        return null;
    }

    /** The H5 room page (an H5 room's link, Api.getH5LiveUrl): the room's name, status and notice. */
    private Object h5LivePage(Req r) throws Exception {
        JSONObject room = rooms.get(String.valueOf(r.param("_id")));
        String html;
        if (room == null) {
            html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>直播</title></head><body><p>直播间不存在</p></body></html>";
        } else {
            String notice = content.getJSONObject("notices").getString(room.getString("liveRoomId"));
            html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(room.getString("roomName"))
                    + "</title></head><body><h2>" + esc(room.getString("roomName")) + "</h2><p>"
                    + ("live".equals(room.getString("liveStatus")) ? "直播中" : esc(room.getString("liveStatus")))
                    + "</p>" + (notice == null ? "" : notice) + "</body></html>";
        }
        r.reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return null;
    }

    // ---- anchor side ----

    /** The asking anchor's room (LiveInfo), or code 1 when there is none yet. */
    private Object checkRoom(Req r) {
        String roomId = ownRooms.get(owner(r));
        JSONObject room = roomId == null ? null : rooms.get(roomId);
        if (room == null) {
            return Routes.fail(1, "暂无直播间");
        }
        return Routes.ok(liveInfo(room));
    }

    /**
     * {listImg, roomName, viewType, startTime, label:{labelId, labelName}}: a new portrait room of the
     * asking anchor (or a changed one while its last one has not gone on air), reviewed at once
     * (checkStatus "pass"), listed under the anchors' tab.
     */
    private Object createRoom(Req r) {
        JSONObject body = r.jsonObject();
        String roomName = body.getString("roomName");
        String listImg = body.getString("listImg");
        if (roomName == null || roomName.trim().isEmpty() || listImg == null || listImg.isEmpty()) {
            return Routes.fail(1, "直播间名称和封面不能为空");
        }
        String owner = owner(r);
        String roomId = ownRooms.get(owner);
        JSONObject room = roomId == null ? null : rooms.get(roomId);
        if (room == null || "end".equals(room.getString("liveStatus"))) {
            roomId = "anchor_room_" + s.ids.getAndIncrement();
            room = new JSONObject(true);
            room.put("liveRoomId", roomId);
            room.put("type", "stream");
            room.put("cuserType", "anchor");
            room.put("cuserId", owner);
            room.put("cuserName", person(owner).getString("name"));
            room.put("companyId", "demo_company");
            room.put("companyName", "示例单位");
            room.put("liveTemplate", "black");
            room.put("isOpen", "yes");
            room.put("liveStatus", "wait");
            room.put("pushStream", "rtmp://127.0.0.1/live/" + roomId);
            room.put("pullStream", base + "live/media/" + roomId + ".wav");
            room.put("menu", new JSONArray(java.util.Arrays.asList("comment", "like", "hotSell", "liveNotice")));
            room.put("menuName", new JSONArray(java.util.Arrays.asList("聊天", "点赞", "热卖", "公告")));
            room.put("order", 50);
            rooms.put(roomId, room);
            roomOrder.add(roomId);
            ownRooms.put(owner, roomId);
            roomGoods.put(roomId, goodsOf(owner));
        }
        room.put("roomName", roomName);
        room.put("listImg", listImg);
        room.put("viewType", body.getString("viewType") == null ? "portrait" : body.getString("viewType"));
        room.put("startTime", body.getString("startTime"));
        JSONObject label = body.getJSONObject("label");
        room.put("label", label == null ? new JSONArray() : new JSONArray(Collections.singletonList(label)));
        room.put("checkStatus", "pass");
        return Routes.ok(liveInfo(room));
    }

    private JSONObject liveInfo(JSONObject room) {
        JSONObject info = new JSONObject(true);
        String roomId = room.getString("liveRoomId");
        info.put("id", roomId);
        info.put("liveRoomId", roomId);
        info.put("roomName", room.getString("roomName"));
        info.put("listImg", room.getString("listImg"));
        info.put("pushStream", room.getString("pushStream"));
        info.put("pullStream", room.getString("pullStream"));
        info.put("checkStatus", room.getString("checkStatus"));
        info.put("liveStatus", room.getString("liveStatus"));
        JSONObject camera = new JSONObject(true);
        camera.put("name", "手机");
        camera.put("pushStream", room.getString("pushStream"));
        camera.put("pullStream", room.getString("pullStream"));
        info.put("lives", new JSONArray(Collections.singletonList(camera)));
        info.put("label", room.getJSONArray("label"));
        return info;
    }

    /** startLive / endLive (GET roomId) of the asking anchor's room. */
    private Object setLiveStatus(Req r, String status, String action) {
        String roomId = r.param("roomId");
        JSONObject room = roomId == null ? null : rooms.get(roomId);
        if (room == null) {
            return Routes.fail(1, "直播间不存在");
        }
        if (!roomId.equals(ownRooms.get(owner(r)))) {
            return Routes.fail(403, "不是您的直播间");
        }
        if ("live".equals(status) && !"pass".equals(room.getString("checkStatus"))) {
            return Routes.fail(1, "直播间未通过审核");
        }
        room.put("liveStatus", status);
        if ("end".equals(status)) {
            room.put("liveDuration", Math.max(0, (System.currentTimeMillis() - startMillis(room)) / 1000));
        } else {
            room.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        }
        broadcast(roomId, action, Routes.data("groupId", roomId));
        return "live".equals(status) ? ok(true) : Routes.ok(null);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = Routes.ok(null);
        m.put("data", data);
        return m;
    }

    /** forbiddenFans {liveRoomId, fansId, time} / relieveForbiddenFans {liveRoomId, fansId}. */
    private Object forbid(Req r, boolean on) {
        JSONObject body = r.jsonObject();
        String roomId = body.getString("liveRoomId");
        String fansId = body.getString("fansId");
        if (roomId == null || fansId == null || !rooms.containsKey(roomId)) {
            return Routes.fail(1, "缺少直播间或用户");
        }
        Map<String, JSONObject> muted = forbidden.computeIfAbsent(roomId, k -> new ConcurrentHashMap<>());
        JSONObject who = person(fansId);
        JSONObject msg = new JSONObject(true);
        msg.put("userId", fansId);
        msg.put("name", who.getString("name"));
        if (on) {
            JSONObject f = new JSONObject(true);
            f.put("fansId", fansId);
            f.put("name", who.getString("name"));
            f.put("thumbnail", who.getString("thumbnail"));
            f.put("time", body.getIntValue("time"));
            f.put("ctimeLong", System.currentTimeMillis());
            muted.put(fansId, f);
            broadcast(roomId, "9", msg);
        } else {
            if (muted.remove(fansId) == null) {
                return Routes.fail(1, "该用户未被禁言");
            }
            broadcast(roomId, "16", msg);
        }
        return Routes.ok(null);
    }

    /** {currentPage, pageNum, liveRoomId}: the room's muted fans, latest first. */
    private Object forbiddenList(Req r) {
        JSONObject body = r.jsonObject();
        Map<String, JSONObject> muted = forbidden.get(String.valueOf(body.getString("liveRoomId")));
        List<JSONObject> list = muted == null ? new ArrayList<>() : new ArrayList<>(muted.values());
        list.sort((a, b) -> Long.compare(b.getLongValue("ctimeLong"), a.getLongValue("ctimeLong")));
        int currentPage = Math.max(1, body.getIntValue("currentPage"));
        int pageNum = body.getIntValue("pageNum") < 1 ? 10 : body.getIntValue("pageNum");
        return Routes.ok(Routes.data("results", slice(list, currentPage, pageNum)));
    }

    /** {currentPage, pageNum, anchorId}: the anchor's ended rooms, newest first, then the seed history. */
    private Object liveRecords(Req r) {
        String anchorId = r.param("anchorId");
        learn(r, anchorId);
        List<JSONObject> list = new ArrayList<>();
        for (String id : roomOrder) {
            JSONObject room = rooms.get(id);
            if ("end".equals(room.getString("liveStatus")) && anchorId != null
                    && (anchorId.equals(room.getString("cuserId")) || id.equals(ownRooms.get(owner(r))))) {
                list.add(room);
            }
        }
        Collections.reverse(list);
        JSONArray history = seedOf(anchorId).getJSONArray("history");
        for (Object o : history == null ? new JSONArray() : history) {
            list.add(startTime((JSONObject) o));
        }
        int currentPage = Math.max(1, parseInt(r.param("currentPage")));
        int pageNum = parseInt(r.param("pageNum")) < 1 ? 10 : parseInt(r.param("pageNum"));
        return Routes.ok(Routes.data("results", slice(list, currentPage, pageNum)));
    }

    /** All-time figures: the anchor's seeded ones plus the visits and likes of the rooms it made here. */
    private Object totalStats(Req r) {
        String owner = owner(r);
        JSONObject total = seedOf(owner).getJSONObject("total");
        total = total == null ? new JSONObject() : total;
        int viewers = total.getIntValue("viewersNum");
        int likes = total.getIntValue("likeNum");
        for (JSONObject room : rooms.values()) {
            if (owner.equals(room.getString("cuserId"))) {
                viewers += s.count("pv", room.getString("liveRoomId"));
                likes += s.count("like", room.getString("liveRoomId"));
            }
        }
        Map<String, Object> d = Routes.data("viewersNum", viewers);
        d.put("likeNum", likes);
        d.put("rewardFansNum", String.valueOf(total.getIntValue("rewardFansNum")));
        return Routes.ok(d);
    }

    /** {startTime, endTime} ("yyyy-MM-dd"): sums of the anchor's seeded daily figures over those days. */
    private Object anchorStats(Req r) {
        int days = days(r);
        JSONObject daily = daily(owner(r));
        Map<String, Object> d = Routes.data("viewersNum", sum(daily, "viewers", days));
        d.put("likeNum", sum(daily, "likes", days));
        d.put("rewardFansNum", String.valueOf(sum(daily, "rewardFans", days)));
        return Routes.ok(d);
    }

    /** {startTime, endTime}: one point a day, xData "MM-dd", yData the anchor's seeded figure as text (0 without). */
    private Object trend(Req r, String kind) {
        int days = Math.min(30, days(r));
        JSONObject daily = daily(owner(r));
        List<String> x = new ArrayList<>();
        List<String> y = new ArrayList<>();
        long end = parseDay(r.jsonObject().getString("endTime"));
        SimpleDateFormat f = new SimpleDateFormat("MM-dd", Locale.CHINA);
        for (int i = days - 1; i >= 0; i--) {
            x.add(f.format(new Date(end - i * 86_400_000L)));
            y.add(String.valueOf(day(daily, kind, i)));
        }
        Map<String, Object> d = Routes.data("xData", x);
        d.put("yData", y);
        return Routes.ok(d);
    }

    private int days(Req r) {
        JSONObject body = r.jsonObject();
        long start = parseDay(body.getString("startTime"));
        long end = parseDay(body.getString("endTime"));
        if (start <= 0 || end <= 0 || end < start) {
            return 1;
        }
        return (int) Math.min(30, (end - start) / 86_400_000L + 1);
    }

    private static int sum(JSONObject daily, String kind, int days) {
        int n = 0;
        for (int i = 0; i < days; i++) {
            n += day(daily, kind, i);
        }
        return n;
    }

    /** The figure of kind i days before the last seeded day, or 0. */
    private static int day(JSONObject daily, String kind, int i) {
        JSONArray a = daily.getJSONArray(kind);
        return a == null || i >= a.size() ? 0 : a.getIntValue(a.size() - 1 - i);
    }

    private JSONObject daily(String anchorId) {
        JSONObject daily = seedOf(anchorId).getJSONObject("daily");
        return daily == null ? new JSONObject() : daily;
    }

    /** The anchor's seed (anchor.json "anchors"), empty for an anchor without one. */
    private JSONObject seedOf(String anchorId) {
        JSONObject seed = anchorId == null ? null : anchor.getJSONObject("anchors").getJSONObject(anchorId);
        return seed == null ? new JSONObject() : seed;
    }

    private static long parseDay(String day) {
        if (day == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** {platform, name, thumbnail, status, address, price, originalPrice}: added to the asking anchor's library. */
    private Object createCommodity(Req r) {
        JSONObject body = r.jsonObject();
        String name = body.getString("name");
        if (name == null || name.trim().isEmpty() || body.getString("address") == null) {
            return Routes.fail(1, "商品名称和链接不能为空");
        }
        JSONObject g = new JSONObject(true);
        g.put("commodityId", "goods_" + s.ids.getAndIncrement());
        g.put("companyId", "demo_company");
        g.put("name", name);
        g.put("price", body.getString("price"));
        g.put("originalPrice", body.getString("originalPrice"));
        g.put("thumbnail", body.getString("thumbnail"));
        g.put("promotionalInfo", "");
        g.put("tag", "");
        g.put("address", body.getString("address"));
        g.put("platform", body.getString("platform"));
        g.put("status", body.getString("status"));
        goodsOf(owner(r)).add(0, g);
        return Routes.ok(null);
    }

    /** An owner's goods library, started from the owner's seed goods (none without). */
    private List<JSONObject> goodsOf(String owner) {
        return myGoods.computeIfAbsent(owner, k -> {
            List<JSONObject> list = new CopyOnWriteArrayList<>();
            JSONArray seed = seedOf(owner).getJSONArray("goods");
            for (Object o : seed == null ? new JSONArray() : seed) {
                JSONObject g = new JSONObject(true);
                g.putAll((JSONObject) o);
                list.add(g);
            }
            return list;
        });
    }

    // ---- who is asking ----

    /**
     * The asking user's id: the user the token was issued to at login, else learned for its token, else
     * from the IM stand-in's client_bind, else the token.
     */
    private String user(Req r) {
        String token = r.header(Routes.TOKEN_HEADER);
        if (token == null || token.isEmpty()) {
            return "guest";
        }
        String id = UserRoutes.userOfToken(token);
        if (id == null) {
            id = tokenUsers.get(token);
        }
        if (id == null) {
            ImServer im = ImServer.get();
            if (im != null) {
                for (ImServer.Request q : im.requests()) {
                    if ("client_bind".equals(q.key) && token.equals(q.data.get("token"))) {
                        id = q.data.get("userId");
                    }
                }
            }
            if (id != null && !id.isEmpty()) {
                learn(token, id);
            }
        }
        return id == null || id.isEmpty() ? token : id;
    }

    /** The owner of anchor data (rooms, goods library): the asking user. */
    private String owner(Req r) {
        return user(r);
    }

    private void learn(Req r, String userId) {
        learn(r.header(Routes.TOKEN_HEADER), userId);
    }

    private void learn(String token, String userId) {
        if (token != null && !token.isEmpty() && userId != null && !userId.isEmpty()) {
            String old = tokenUsers.put(token, userId);
            if (old == null) {
                // data kept under the token before its user was known now belongs to the user
                String room = ownRooms.remove(token);
                if (room != null) {
                    ownRooms.putIfAbsent(userId, room);
                    JSONObject r = rooms.get(room);
                    if (r != null && token.equals(r.getString("cuserId"))) {
                        r.put("cuserId", userId);
                        r.put("cuserName", person(userId).getString("name"));
                    }
                }
                List<JSONObject> goods = myGoods.remove(token);
                if (goods != null) {
                    myGoods.putIfAbsent(userId, goods);
                }
            }
        }
    }

    // ---- helpers ----

    private void broadcast(String roomId, String action, Object content) {
        ImServer im = ImServer.get();
        if (im != null) {
            im.broadcast(roomId, action, JSON.toJSONString(content), "m" + s.ids.getAndIncrement());
        }
    }

    private int add(String kind, String id, int delta) {
        return s.counts.merge(kind + "|" + id, delta, (a, b) -> Math.max(0, a + b));
    }

    /** {results: the page} of a list, paged by currentPage / pageNum (defaults 1 / 10). */
    private static Map<String, Object> page(List<JSONObject> list, Req r) {
        int currentPage = Math.max(1, parseInt(r.param("currentPage")));
        int pageNum = parseInt(r.param("pageNum")) < 1 ? 10 : parseInt(r.param("pageNum"));
        return Routes.data("results", slice(list, currentPage, pageNum));
    }

    private static List<JSONObject> slice(List<JSONObject> list, int currentPage, int pageNum) {
        int from = (currentPage - 1) * pageNum;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageNum)));
    }

    private static int parseInt(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Turns a seed's startInMinutes into startTime ("yyyy-MM-dd HH:mm"). */
    private static JSONObject startTime(JSONObject room) {
        if (room.containsKey("startInMinutes")) {
            long t = System.currentTimeMillis() + room.getLongValue("startInMinutes") * 60_000L;
            room.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t)));
            room.remove("startInMinutes");
        }
        return room;
    }

    private static long startMillis(JSONObject room) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(room.getString("startTime")).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    private Object withBase(Object node) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
                e.setValue(withBase(e.getValue()));
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.size(); i++) {
                a.set(i, withBase(a.get(i)));
            }
        } else if (node instanceof String) {
            return ((String) node).replace("{base}", base);
        }
        return node;
    }

    private static String esc(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One second of 8 kHz mono 16-bit silence as a WAV file (also the other version's media, OtherVersionRoutes). */
    static byte[] silentWav() {
        int samples = 8000;
        int dataLen = samples * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeLe(out, 36 + dataLen, 4);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, 8000, 4);
        writeLe(out, 16000, 4);
        writeLe(out, 2, 2);
        writeLe(out, 16, 2);
        writeAscii(out, "data");
        writeLe(out, dataLen, 4);
        out.write(new byte[dataLen], 0, dataLen);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xFF);
        }
    }
}

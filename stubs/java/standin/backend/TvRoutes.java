/*
 * Stand-in (test/dev only): endpoints of the live tab (com.evterio.frequencyroom: TV and radio channels,
 * stream URLs, programme schedules, on-demand columns), of media accounts (com.evterio.medianumber:
 * account detail, publication lists, follow state) and of short videos (com.evterio.shortvideo: lists,
 * search, my videos, batch by ids), plus the media those point at.
 *
 * Seeds: standin/backend/tv/channels.json, vod.json, media_numbers.json, small_videos.json. A seed string
 * starting with "tvmedia/" is made absolute against the stand-in's base URL.
 *
 * Media: "tvmedia/<kind>/<name>" serves a tiny file generated at start: a 1 s 440 Hz WAV tone for every
 * stream (live TV, radio, replays, on-demand episodes, short videos: an audio file stands for each
 * stream; no decoder runs on the JVM) and a small solid PNG for "tvmedia/img/<name>.png". Live TV URLs
 * (kinds "live" and "hls") carry "?auth=<n>"; an unknown or expired auth is answered 403, and
 * public/third/refresh/play/url hands out the same stream with a fresh auth (expireStreamUrls() expires
 * every auth handed out so far).
 *
 * The TV API (paths under "tv/") checks the X-DFSX-* signature of DefaultHttpManager: X-DFSX-Signature =
 * md5hex(the query parameters sorted by key as "k=v" joined with "&" + "&timestamp=" + X-DFSX-Timestamp +
 * "&secret=" + the TV secret), X-DFSX-mainUsername = the TV user; a missing or wrong signature is answered
 * {code 401}.
 *
 * State: follows are marks "attention|<fansId>|<attentionFansId>" in BackendServer.marks (the follower is
 * also remembered by the auth token it used, so short video lists can tell isAttention); likes and
 * comments come from the shared marks and counts that Routes keeps ("like|<docId>|<token or guest>",
 * counts "like"/"comment"/"pv"); published short videos are the createSmallVideo posts, and my videos
 * are those the asking user posted (the user centre's user of the auth token, else the token, else "guest").
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Backend stand-in: endpoints of the live tab, media accounts and short videos (frequencyroom, medianumber, shortvideo). */
public final class TvRoutes {

    /** X-DFSX-mainUsername the app sends (OnAirConsts.TV_NAME_KEY). */
    static final String TV_USER = "onair_tv_user";
    /** The TV API's signing secret, shared with the app (OnAirConsts.TV_NAME_SER). */
    static final String TV_SECRET = "onair-demo-tv-secret";

    private static volatile TvRoutes current;

    /** For tests: the TV channel page answers a failure (no data) while this is set. */
    public static volatile boolean pageFails;

    private final BackendServer s;
    private final JSONObject channels;
    private final JSONObject vod;
    private final JSONObject mediaNumbers;
    private final JSONArray smallVideos;

    /** Auth values of live stream URLs handed out and not expired. */
    private final Set<String> streamAuths = ConcurrentHashMap.newKeySet();
    private final AtomicInteger authSeq = new AtomicInteger(1);
    /** The user id (fansId) each auth token last followed or unfollowed with. */
    private final Map<String, String> tokenUsers = new ConcurrentHashMap<>();
    /** Publish time given to each createSmallVideo post (by its index among those posts). */
    private final Map<Integer, Long> postTimes = new ConcurrentHashMap<>();

    private final byte[] tone = wavTone();

    private TvRoutes(BackendServer s) {
        this.s = s;
        this.channels = (JSONObject) BackendServer.seed("tv/channels.json");
        this.vod = (JSONObject) BackendServer.seed("tv/vod.json");
        this.mediaNumbers = (JSONObject) BackendServer.seed("tv/media_numbers.json");
        this.smallVideos = ((JSONObject) BackendServer.seed("tv/small_videos.json")).getJSONArray("videos");
    }

    static void register(Routes r, BackendServer s) {
        TvRoutes t = new TvRoutes(s);
        current = t;

        // TV API (TvRadioPagePresenter, ProgrammePresenter): signed
        r.on("tv/public/third/channel/tv/page", q -> pageFails ? Routes.fail(500, "频道服务不可用") : t.signed(q, t::tvPage));
        r.on("tv/public/third/refresh/play/url", q -> t.signed(q, t::refreshUrl));
        r.on("tv/public/third/channel/tv/*/program/list", q -> t.signed(q, t::programList));

        // radio and on-demand (frequencyroom Api)
        r.on("api/xy/toc/v1/listenRadio/queryPage", t::radioPage);
        r.on("dazzle/api/column/v1/queryVodColumn", q -> Routes.ok(t.abs(t.vod.getJSONArray("columns"))));
        r.on("dazzle/api/column/v1/querySubColumn", q -> {
            JSONArray subs = t.vod.getJSONObject("subColumns").getJSONArray(String.valueOf(q.param("columnId")));
            return Routes.ok(subs == null ? new JSONArray() : t.abs(subs));
        });

        // media accounts (medianumber Api, CommonApi.attention / unsubscribe)
        r.on("dazzle/api/fans/v1/queryMediaNumberById", t::mediaNumber);
        r.on("dazzle/api/doc/v1/queryMediaNumberDoc", t::mediaNumberDocs);
        r.on("api/xy/fans/v2/queryColorfulFansAttentionStatus", t::attentionStatus);
        r.on("api/xy/fans/v2/attention", t::attention);
        r.on("api/xy/fans/v2/unsubscribe", t::unsubscribe);

        // short videos (shortvideo Api)
        r.on("dazzle/api/doc/v1/querySmallVideoPage", t::smallVideoPage);
        r.on("dazzle/api/doc/v1/queryMySmallVideo", t::mySmallVideos);
        r.on("dazzle/api/doc/v1/queryBatchSmallVideo", t::batchSmallVideos);
        r.on("api/xy/toc/v1/getContentOfficial4Page", t::officialPage);

        // media
        r.on("tvmedia/*/*", t::media);
    }

    // ---- accessors for tests and other route files ----

    /** Expires every live stream URL handed out so far: they are answered 403 until refreshed. */
    public static void expireStreamUrls() {
        TvRoutes t = current;
        if (t != null) {
            t.streamAuths.clear();
        }
    }

    /** Whether fansId follows attentionFansId (followed through attention and not unfollowed since). */
    public static boolean follows(String fansId, String attentionFansId) {
        TvRoutes t = current;
        return t != null && t.s.marks.contains(followKey(fansId, attentionFansId));
    }

    /**
     * The queryDocByColumnId reply (news ColumnModel: {code, data: {docs}}) when the request's columnId is
     * an on-demand sub column of vod.json: its episodes with columnOrder below timeStamp (all when empty),
     * at most size (default 10), with the like / comment counts and the asking user's isLike kept by the
     * stand-in; null for any other column. For the handler of dazzle/api/column/v1/queryDocByColumnId
     * (news part): {@code Object vod = TvRoutes.vodColumnDocsReply(r); if (vod != null) return vod;}
     */
    static Object vodColumnDocsReply(Req r) {
        TvRoutes t = current;
        String columnId = r.param("columnId");
        if (t == null || columnId == null) {
            return null;
        }
        JSONArray docs = t.vod.getJSONObject("docs").getJSONArray(columnId);
        if (docs == null) {
            return null;
        }
        long cursor = parseLong(r.param("timeStamp"), Long.MAX_VALUE);
        int size = (int) Math.max(1, parseLong(r.param("size"), 10));
        String token = r.header(Routes.TOKEN_HEADER);
        String who = token == null || token.isEmpty() ? "guest" : token;
        JSONArray out = new JSONArray();
        for (Object o : t.abs(docs)) {
            JSONObject d = (JSONObject) o;
            String docId = d.getString("docId");
            if (parseLong(d.getString("columnOrder"), 0) < cursor && out.size() < size) {
                d.put("like", d.getLongValue("like") + t.s.count("like", docId));
                d.put("isLike", t.s.marks.contains("like|" + docId + "|" + who));
                d.put("comment", String.valueOf(parseLong(d.getString("comment"), 0) + t.s.count("comment", docId)));
                out.add(d);
            }
        }
        return Routes.ok(Routes.data("docs", out));
    }

    // ---- TV ----

    private Object signed(Req r, Routes.Handler h) throws Exception {
        String user = r.header("X-DFSX-mainUsername");
        String ts = r.header("X-DFSX-Timestamp");
        String sig = r.header("X-DFSX-Signature");
        if (user == null || ts == null || sig == null) {
            return Routes.fail(401, "缺少签名");
        }
        if (!TV_USER.equals(user) || !sig.equals(sign(r.params, ts))) {
            return Routes.fail(401, "签名错误");
        }
        return h.handle(r);
    }

    /** The signature DefaultHttpManager.sortJoinAndMD5 computes for a GET with parameters. */
    static String sign(Map<String, String> params, String timestamp) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        sb.append("&timestamp=").append(timestamp).append("&secret=").append(TV_SECRET);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(sb.toString().getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** {page, size} → {code, data: [{id, name, cover_url, remark, current_play_name, push_play_urls: [hls, live]}]} */
    private Object tvPage(Req r) {
        int page = (int) Math.max(1, parseLong(r.param("page"), 1));
        int size = (int) Math.max(1, parseLong(r.param("size"), 10));
        JSONArray all = channels.getJSONArray("tv");
        JSONArray out = new JSONArray();
        String nowName = programmeNow();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            JSONObject c = (JSONObject) abs(all.getJSONObject(i));
            String id = c.getString("id");
            c.put("current_play_name", nowName);
            JSONArray urls = new JSONArray();
            urls.add(streamUrl("hls", id));
            urls.add(streamUrl("live", id));
            c.put("push_play_urls", urls);
            out.add(c);
        }
        return Routes.ok(out);
    }

    /** {playUrl} → {code, url}: the same live stream with a fresh auth; unknown URLs get code 404 and no url. */
    private Object refreshUrl(Req r) {
        String playUrl = r.param("playUrl");
        String base = s.baseUrl() + "tvmedia/";
        if (playUrl != null && (playUrl.startsWith(base + "live/") || playUrl.startsWith(base + "hls/"))) {
            String rest = playUrl.substring(base.length());
            int q = rest.indexOf('?');
            if (q >= 0) {
                rest = rest.substring(0, q);
            }
            String kind = rest.substring(0, rest.indexOf('/'));
            String name = rest.substring(rest.indexOf('/') + 1);
            String id = name.endsWith(".wav") ? name.substring(0, name.length() - 4) : name;
            Map<String, Object> m = Routes.ok(null);
            m.remove("data");
            m.put("url", streamUrl(kind, id));
            return m;
        }
        return Routes.fail(404, "未知的播放地址");
    }

    /**
     * {channelId, start (yyyy-MM-dd), limit (days)} → {"yyyy-MM-dd": [{id, name, start_time, end_time,
     * playback_url}]} — the bare map ProgrammePresenter parses; an unknown channel gives {}.
     */
    private Object programList(Req r) {
        String[] segs = r.path.split("/");
        String channelId = segs.length > 5 ? segs[5] : r.param("channelId");
        Map<String, Object> out = new LinkedHashMap<>();
        if (!isTvChannel(channelId)) {
            return out;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Date start;
        try {
            start = day.parse(String.valueOf(r.param("start")));
        } catch (ParseException e) {
            return Routes.fail(400, "start 格式为 yyyy-MM-dd");
        }
        int limit = (int) Math.max(1, parseLong(r.param("limit"), 1));
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        for (int d = 0; d < limit; d++) {
            String date = day.format(cal.getTime());
            JSONArray list = new JSONArray();
            JSONArray tpl = channels.getJSONArray("programmes");
            for (int i = 0; i < tpl.size(); i++) {
                JSONObject p = tpl.getJSONObject(i);
                String id = channelId + "-" + date.replace("-", "") + "-" + (i + 1);
                JSONObject e = new JSONObject(true);
                e.put("id", id);
                e.put("name", p.getString("name"));
                e.put("start_time", dateTime(cal, p.getString("start")));
                e.put("end_time", dateTime(cal, p.getString("end")));
                e.put("playback_url", s.baseUrl() + "tvmedia/playback/" + id + ".wav");
                list.add(e);
            }
            out.put(date, list);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    private boolean isTvChannel(String id) {
        for (Object o : channels.getJSONArray("tv")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** "yyyy-MM-dd HH:mm:ss" of the clock time "HH:mm" on cal's day; "24:00" is the next day's midnight. */
    private static String dateTime(Calendar day, String clock) {
        Calendar c = (Calendar) day.clone();
        String[] hm = clock.split(":");
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    /** Name of the programme airing now, from the day's template. */
    private String programmeNow() {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (Object o : channels.getJSONArray("programmes")) {
            JSONObject p = (JSONObject) o;
            if (minutes >= clockMinutes(p.getString("start")) && minutes < clockMinutes(p.getString("end"))) {
                return p.getString("name");
            }
        }
        return "";
    }

    private static int clockMinutes(String clock) {
        String[] hm = clock.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    private String streamUrl(String kind, String id) {
        String auth = "a" + authSeq.getAndIncrement();
        streamAuths.add(auth);
        return s.baseUrl() + "tvmedia/" + kind + "/" + id + ".wav?auth=" + auth;
    }

    // ---- radio ----

    /** {currentPage, pageNum} → {code, data: {totalRecord, results: [TvItemModel with radioUrl]}} */
    private Object radioPage(Req r) {
        int page = (int) Math.max(1, parseLong(r.param("currentPage"), 1));
        int size = (int) Math.max(1, parseLong(r.param("pageNum"), 10));
        JSONArray all = channels.getJSONArray("radio");
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            JSONObject c = (JSONObject) abs(all.getJSONObject(i));
            c.put("radioUrl", s.baseUrl() + "tvmedia/radio/" + c.getString("_id") + ".wav");
            out.add(c);
        }
        Map<String, Object> d = Routes.data("totalRecord", all.size());
        d.put("results", out);
        return Routes.ok(d);
    }

    // ---- media accounts ----

    /** {mediaNumberId} → {code, data: {name, thumbnail, userDesc, fansNum, publishNum, mediaClassify}} */
    private Object mediaNumber(Req r) {
        String id = r.param("mediaNumberId");
        if (id == null || id.isEmpty()) {
            return Routes.fail(1, "缺少自媒体号id");
        }
        JSONObject acc = mediaNumbers.getJSONObject("accounts").getJSONObject(id);
        JSONObject out;
        if (acc == null) {
            // every id names an account: one the seeds do not list gets a plain profile
            out = new JSONObject(true);
            out.put("name", "媒体号" + id);
            out.put("thumbnail", "");
            out.put("userDesc", "");
            out.put("fansNum", 0);
            out.put("mediaClassify", "");
        } else {
            out = (JSONObject) abs(acc);
        }
        out.put("fansNum", out.getIntValue("fansNum") + followers(id));
        JSONArray docs = mediaNumbers.getJSONObject("docs").getJSONArray(id);
        out.put("publishNum", docs == null ? 0 : docs.size());
        return Routes.ok(out);
    }

    /**
     * {mediaNumberId, size, articleType (1 article, 2 picture set, 3 video; other: all), timeStamp} →
     * {code, data: [publication]}, newest first, ctimeStamp below timeStamp when given.
     */
    private Object mediaNumberDocs(Req r) {
        JSONArray docs = mediaNumbers.getJSONObject("docs").getJSONArray(String.valueOf(r.param("mediaNumberId")));
        JSONArray out = new JSONArray();
        if (docs == null) {
            return Routes.ok(out);
        }
        long type = parseLong(r.param("articleType"), -1);
        long cursor = parseLong(r.param("timeStamp"), Long.MAX_VALUE);
        int size = (int) Math.max(1, parseLong(r.param("size"), 10));
        List<JSONObject> list = new ArrayList<>();
        for (Object o : abs(docs)) {
            JSONObject d = (JSONObject) o;
            boolean typeOk = type < 1 || type > 3 || d.getIntValue("articleType") == type;
            if (typeOk && stamp(d) < cursor) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparingLong(TvRoutes::stamp).reversed());
        for (JSONObject d : list) {
            if (out.size() < size) {
                out.add(d);
            }
        }
        return Routes.ok(out);
    }

    private static long stamp(JSONObject d) {
        long t = d.getLongValue("ctimeStamp");
        return t < 1 ? d.getLongValue("publishTime") : t;
    }

    /** {fansId, companyId, attentionFansId} → data {fansId, attentionFansId} when following, no data when not. */
    private Object attentionStatus(Req r) {
        String fansId = r.param("fansId");
        String target = r.param("attentionFansId");
        Map<String, Object> m = Routes.ok(null);
        if (fansId != null && target != null && s.marks.contains(followKey(fansId, target))) {
            Map<String, Object> d = Routes.data("fansId", fansId);
            d.put("attentionFansId", target);
            m.put("data", d);
        } else {
            m.remove("data");
        }
        return m;
    }

    /** {fansId, companyId, attentionFansId}: follow. */
    private Object attention(Req r) {
        String fansId = r.param("fansId");
        String target = r.param("attentionFansId");
        if (fansId == null || fansId.isEmpty() || target == null || target.isEmpty()) {
            return Routes.fail(1, "缺少关注对象");
        }
        rememberUser(r, fansId);
        s.marks.add(followKey(fansId, target));
        return Routes.ok(null);
    }

    /** {fansId, companyId, attentionFansId}: unfollow; data 1 when a follow was removed, 0 when there was none. */
    private Object unsubscribe(Req r) {
        String fansId = r.param("fansId");
        String target = r.param("attentionFansId");
        if (fansId == null || target == null) {
            return Routes.fail(1, "缺少关注对象");
        }
        rememberUser(r, fansId);
        return Routes.ok(s.marks.remove(followKey(fansId, target)) ? 1 : 0);
    }

    static String followKey(String fansId, String attentionFansId) {
        return "attention|" + fansId + "|" + attentionFansId;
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

    private void rememberUser(Req r, String fansId) {
        String token = r.header(Routes.TOKEN_HEADER);
        if (token != null && !token.isEmpty()) {
            tokenUsers.put(token, fansId);
        }
    }

    // ---- short videos ----

    /**
     * {size, timeStamp, keywords, publishStatus, smallVideoWordMarkId} → {code, data: [short video]}:
     * published videos first, then the seeds, by smallVideoOrder descending, below timeStamp when given;
     * keywords match the title, description or author.
     */
    private Object smallVideoPage(Req r) {
        long cursor = parseLong(r.param("timeStamp"), Long.MAX_VALUE);
        int size = (int) Math.max(1, parseLong(r.param("size"), 10));
        String keywords = r.param("keywords");
        String status = r.param("publishStatus");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : allSmallVideos()) {
            if (v.getLongValue("smallVideoOrder") >= cursor) {
                continue;
            }
            if (status != null && !status.isEmpty() && !status.equals(v.getString("publishStatus"))) {
                continue;
            }
            if (keywords != null && !keywords.trim().isEmpty() && !matches(v, keywords.trim())) {
                continue;
            }
            list.add(v);
        }
        list.sort(Comparator.comparingLong((JSONObject v) -> v.getLongValue("smallVideoOrder")).reversed());
        return Routes.ok(page(list, size, r));
    }

    /** {size, publishStatus (empty: all), timeStamp} → the asking user's published (createSmallVideo) videos, newest first. */
    private Object mySmallVideos(Req r) {
        long cursor = parseLong(r.param("timeStamp"), Long.MAX_VALUE);
        int size = (int) Math.max(1, parseLong(r.param("size"), 10));
        String status = r.param("publishStatus");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : postedSmallVideos(poster(r.header(Routes.TOKEN_HEADER)))) {
            if (v.getLongValue("publishTimestamp") < cursor
                    && (status == null || status.isEmpty() || status.equals(v.getString("publishStatus")))) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject v) -> v.getLongValue("publishTimestamp")).reversed());
        return Routes.ok(page(list, size, r));
    }

    /** JSON array of docIds → {code, data: [short video]} in that order; unknown ids are left out. */
    private Object batchSmallVideos(Req r) {
        JSONArray ids = r.json instanceof JSONArray ? (JSONArray) r.json : new JSONArray();
        Map<String, JSONObject> byId = new LinkedHashMap<>();
        for (JSONObject v : allSmallVideos()) {
            byId.put(v.getString("docId"), v);
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object id : ids) {
            JSONObject v = byId.get(String.valueOf(id));
            if (v != null) {
                list.add(v);
            }
        }
        return Routes.ok(page(list, Integer.MAX_VALUE, r));
    }

    /** {currentPage, pageNum, articleType (4: short video)} → {code, data: {totalRecord, results}}: official (source 2) short videos. */
    private Object officialPage(Req r) {
        int page = (int) Math.max(1, parseLong(r.param("currentPage"), 1));
        int size = (int) Math.max(1, parseLong(r.param("pageNum"), 10));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : allSmallVideos()) {
            if (v.getIntValue("source") == 2) {
                list.add(v);
            }
        }
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
            results.add(personal(list.get(i), r));
        }
        Map<String, Object> d = Routes.data("totalRecord", list.size());
        d.put("results", results);
        return Routes.ok(d);
    }

    private JSONArray page(List<JSONObject> list, int size, Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject v : list) {
            if (out.size() >= size) {
                break;
            }
            out.add(personal(v, r));
        }
        return out;
    }

    private static boolean matches(JSONObject v, String keywords) {
        for (String field : new String[]{"title", "htmlContent", "author"}) {
            String value = v.getString(field);
            if (value != null && value.contains(keywords)) {
                return true;
            }
        }
        return false;
    }

    /** The seeds and the published videos, absolute and without per-user fields. */
    private List<JSONObject> allSmallVideos() {
        List<JSONObject> list = new ArrayList<>(postedSmallVideos());
        for (Object o : abs(smallVideos)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    /**
     * The createSmallVideo posts as short videos: docId "sv-post-<n>", published (status 5) at the time
     * first seen, above every seed in smallVideoOrder. The app sends the duration in seconds; it is kept
     * in milliseconds like the seeds.
     */
    private List<JSONObject> postedSmallVideos() {
        return postedSmallVideos(null);
    }

    /** The createSmallVideo posts of one poster (see poster), or of all when by is null. */
    private List<JSONObject> postedSmallVideos(String by) {
        List<JSONObject> list = new ArrayList<>();
        int index = 0;
        for (BackendServer.Call c : s.posts()) {
            if (!c.path.endsWith("createSmallVideo")) {
                continue;
            }
            JSONObject body;
            try {
                body = JSON.parseObject(c.body);
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null) {
                body = new JSONObject(new LinkedHashMap<>(c.params));
            }
            final int n = index++;
            long time = postTimes.computeIfAbsent(n, k -> nextPostTime());
            if (by != null && !by.equals(poster(c.headers.get(Routes.TOKEN_HEADER)))) {
                continue;
            }
            JSONObject v = new JSONObject(true);
            v.put("docId", "sv-post-" + (n + 1));
            v.put("title", body.getString("title"));
            v.put("author", body.getString("author"));
            v.put("createUserId", "");
            v.put("identity", 0);
            v.put("thumbnail", body.getString("thumbnail"));
            v.put("fansThumbnail", "");
            v.put("source", 1);
            v.put("pv", 0);
            v.put("like", 0);
            v.put("comment", 0);
            v.put("htmlContent", body.getString("htmlContent"));
            v.put("smallVideoOrder", 100000 + n);
            v.put("publishTimestamp", time);
            v.put("publishStatus", "5");
            JSONArray videos = new JSONArray();
            JSONArray sent = body.getJSONArray("videos");
            if (sent != null) {
                for (Object o : sent) {
                    JSONObject sv = (JSONObject) o;
                    JSONObject video = new JSONObject(true);
                    video.put("playUrl", sv.getString("playUrl"));
                    video.put("thumbnail", sv.getString("thumbnail"));
                    video.put("duration", parseLong(sv.getString("duration"), 0) * 1000L);
                    video.put("width", (int) parseLong(sv.getString("width"), 0));
                    video.put("height", (int) parseLong(sv.getString("height"), 0));
                    videos.add(video);
                }
            }
            v.put("videos", videos);
            list.add(v);
        }
        return list;
    }

    /** Who posted or asks: the user centre's user of the auth token, else the token, else "guest". */
    private static String poster(String token) {
        if (token == null || token.isEmpty()) {
            return "guest";
        }
        String userId = UserRoutes.userOfToken(token);
        return userId != null ? userId : token;
    }

    private synchronized long nextPostTime() {
        long last = 0;
        for (long t : postTimes.values()) {
            last = Math.max(last, t);
        }
        return Math.max(System.currentTimeMillis(), last + 1);
    }

    /** A copy of v with the asking user's like / follow state and the counts kept by the stand-in. */
    private JSONObject personal(JSONObject v, Req r) {
        JSONObject out = v.clone();
        String docId = v.getString("docId");
        String token = r.header(Routes.TOKEN_HEADER);
        String who = token == null || token.isEmpty() ? "guest" : token;
        out.put("like", v.getIntValue("like") + s.count("like", docId));
        out.put("isLike", s.marks.contains("like|" + docId + "|" + who));
        out.put("comment", v.getIntValue("comment") + s.count("comment", docId));
        out.put("pv", v.getIntValue("pv") + s.count("pv", docId));
        String userId = token == null ? null : tokenUsers.get(token);
        out.put("isAttention", userId != null && s.marks.contains(followKey(userId, v.getString("createUserId"))));
        return out;
    }

    // ---- media files ----

    private Object media(Req r) throws Exception {
        String[] segs = r.path.split("/");
        String kind = segs[1];
        String name = segs[2];
        if (kind.equals("img")) {
            r.reply(200, "image/png", png(name));
            return null;
        }
        if (!name.endsWith(".wav")) {
            r.replyJson(404, Routes.fail(404, "no such media: " + r.path));
            return null;
        }
        switch (kind) {
            case "live":
            case "hls":
                if (!streamAuths.contains(String.valueOf(r.param("auth")))) {
                    r.reply(403, "text/plain;charset=utf-8", "播放地址已过期".getBytes(StandardCharsets.UTF_8));
                    return null;
                }
                break;
            case "radio":
            case "playback":
            case "vod":
            case "sv":
                break;
            default:
                r.replyJson(404, Routes.fail(404, "no such media: " + r.path));
                return null;
        }
        r.reply(200, "audio/wav", tone);
        return null;
    }

    /** 1 s of a quiet 440 Hz tone, 8 kHz 16-bit mono PCM WAV. */
    private static byte[] wavTone() {
        int rate = 8000;
        int samples = rate;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int dataLen = samples * 2;
        writeAscii(out, "RIFF");
        writeLe(out, 36 + dataLen, 4);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);          // PCM
        writeLe(out, 1, 2);          // mono
        writeLe(out, rate, 4);
        writeLe(out, rate * 2, 4);   // byte rate
        writeLe(out, 2, 2);          // block align
        writeLe(out, 16, 2);         // bits per sample
        writeAscii(out, "data");
        writeLe(out, dataLen, 4);
        for (int i = 0; i < samples; i++) {
            int v = (int) (Math.sin(2 * Math.PI * 440 * i / rate) * 3000);
            writeLe(out, v & 0xFFFF, 2);
        }
        return out.toByteArray();
    }

    /** A 64x36 PNG of one colour chosen from the name. */
    private static byte[] png(String name) {
        int w = 64;
        int h = 36;
        int hash = name.hashCode();
        int red = 80 + (hash & 0x7F);
        int green = 80 + ((hash >> 8) & 0x7F);
        int blue = 80 + ((hash >> 16) & 0x7F);
        byte[] raw = new byte[h * (1 + w * 3)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) red;
                raw[p++] = (byte) green;
                raw[p++] = (byte) blue;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeBe(ihdr, w);
        writeBe(ihdr, h);
        ihdr.write(8);  // bit depth
        ihdr.write(2);  // colour type: RGB
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeBe(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, t.length);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeBe(out, (int) crc.getValue());
    }

    private static void writeBe(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >>> (8 * i)) & 0xFF);
        }
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    // ---- helpers ----

    /** A deep copy of a seed value with every string starting with "tvmedia/" made absolute. */
    private Object abs(Object v) {
        if (v instanceof JSONObject) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) {
                out.put(e.getKey(), abs(e.getValue()));
            }
            return out;
        }
        if (v instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object o : (JSONArray) v) {
                out.add(abs(o));
            }
            return out;
        }
        if (v instanceof String && ((String) v).startsWith("tvmedia/")) {
            return s.baseUrl() + v;
        }
        return v;
    }

    private JSONArray abs(JSONArray v) {
        return (JSONArray) abs((Object) v);
    }

    private static long parseLong(String value, long fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

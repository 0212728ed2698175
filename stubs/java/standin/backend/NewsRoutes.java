/*
 * Stand-in (test/dev only): the endpoints of the news part (com.evterio.news) of the backend stand-in
 * (BackendServer), which stands for the app's remote HTTP API, in the shapes the news models parse.
 *
 * - page data: dazzle/api/page/v1/queryPageData (pageId, startIndex, size) → {docSize, topAreaData,
 *   mixAreaData} (PageDataModel), queryPageProperty (pageId) → HomePageBean;
 * - channel subscription: querySubscribePage (menuId) → {allowSubscribeList, subscribeList},
 *   createSubscribePage {menuId, pageIds} keeps the asking user's channels (see addSubscribedPages);
 * - TV channel play info (TV host) public/third/channel/tv/program/play/info: a bare array, one entry
 *   per asked channel, with the stream URLs TvRoutes serves;
 * - documents: dazzle/api/doc/v1/queryDocById → DocDetailsInfo (like / keep / comment / pv counts and the
 *   asking user's like and keep from the marks Routes keeps), api/xy/toc/v1/broadcastContent {docid} →
 *   the voice URL, api/xy/fans/v3/queryColorfulFansDetail {_id} → a media number's name and followers;
 * - topics and columns: dazzle/api/special/v2/querySpecialById (templates 1 to 4),
 *   special/v2/queryDocBySubSpecialId, special/v1/queryDocBySpecialId, column/v1/queryDocByColumnId
 *   (on-demand TV columns answered by TvRoutes);
 * - search: dazzle/api/doc/v1/queryDocByGlobal (keywords, timeStamp cursor), api/statistic/getTopContent;
 * - activities: dazzle/api/activity/v1/queryActivityPage (timeStamp cursor = ctimeStamp);
 * - UGC (爆料): dazzle/api/ugc/v1/queryUgcType, queryUgcPage, queryMyUgc, queryUgcByDocId, shieldUgc,
 *   shieldUgcUser; posts created through createUgc (Routes) are the asking user's posts under review;
 * - media: news/img/<name>.png solid PNGs, news/media/<name>.wav a 1 s tone standing for every video and
 *   voice stream (no decoder runs on the JVM), h5/news/<name>.html plain pages for links and activities.
 *
 * Seeds: standin/backend/news/docs.json, pages.json, topics.json, activities.json, ugc.json ("{base}"
 * becomes the stand-in's base URL). State: subscriptions per user and menu; shielded posts and authors are
 * marks "shieldUgc|<docId>|<user>" and "shieldUgcUser|<userId>|<user>", the user being the auth token or
 * "guest" as Routes counts likes and keeps.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Backend stand-in: endpoints of the news part (com.evterio.news). */
final class NewsRoutes {

    private static volatile NewsRoutes current;

    private final BackendServer s;
    private final JSONObject docs;
    private final JSONObject pages;
    private final JSONObject subscribable;
    private final JSONObject topics;
    private final JSONObject columns;
    private final JSONArray activities;
    private final JSONArray ugcTypes;
    private final JSONArray ugcPosts;
    private final JSONObject seedComments;
    /** Channels each user subscribed to, per menu: "menuId|user" → page ids in order. */
    private final Map<String, List<String>> subscriptions = new ConcurrentHashMap<>();

    private NewsRoutes(BackendServer s) {
        this.s = s;
        this.docs = ((JSONObject) BackendServer.seed("news/docs.json")).getJSONObject("docs");
        JSONObject p = (JSONObject) BackendServer.seed("news/pages.json");
        this.pages = p.getJSONObject("pages");
        this.subscribable = p.getJSONObject("subscribe");
        JSONObject t = (JSONObject) BackendServer.seed("news/topics.json");
        this.topics = t.getJSONObject("topics");
        this.columns = t.getJSONObject("columns");
        this.activities = ((JSONObject) BackendServer.seed("news/activities.json")).getJSONArray("activities");
        JSONObject u = (JSONObject) BackendServer.seed("news/ugc.json");
        this.ugcTypes = u.getJSONArray("types");
        this.ugcPosts = u.getJSONArray("posts");
        this.seedComments = ((JSONObject) BackendServer.seed("comment/comments.json")).getJSONObject("docs");
    }

    static void register(Routes r, BackendServer s) {
        NewsRoutes n = new NewsRoutes(s);
        current = n;

        // pages and channels (CommonListPresenter, SecondViewActivity, ChannelTabNewsFragment)
        r.on("dazzle/api/page/v1/queryPageData", n::pageData);
        r.on("dazzle/api/page/v1/queryPageProperty", q -> {
            JSONObject bean = n.pageBean(q.param("pageId"));
            return bean == null ? Routes.fail(404, "页面不存在") : Routes.ok(bean);
        });
        r.on("dazzle/api/page/v1/querySubscribePage", n::subscribePage);
        r.on("dazzle/api/page/v1/createSubscribePage", n::createSubscribe);
        r.on("tv/public/third/channel/tv/program/play/info", n::tvPlayInfo);

        // documents (CommonNewsDetailApi, VideoDetailPresenterImpl, PicturesCollectionFragment, JumpUtils)
        r.on("dazzle/api/doc/v1/queryDocById", q -> {
            JSONObject d = n.doc(q.param("docId"));
            return d == null ? Routes.fail(404, "稿件不存在") : Routes.ok(n.detail(d, q));
        });
        r.on("api/xy/toc/v1/broadcastContent", q -> {
            JSONObject d = n.doc(q.firstParam("docid", "docId"));
            if (d == null || !d.getBooleanValue("hasVoice")) {
                return Routes.ok(null);
            }
            return Routes.ok(Routes.data("url", s.baseUrl() + "news/media/voice-" + d.getString("docId") + ".wav"));
        });
        r.on("api/xy/fans/v3/queryColorfulFansDetail", n::mediaNumberDetail);

        // topics and columns (ZhuanTiTypeApi, ZhuanTiSubListApi, TopicDetailsApi)
        r.on("dazzle/api/special/v2/querySpecialById", n::special);
        r.on("dazzle/api/special/v2/queryDocBySubSpecialId", n::subSpecialDocs);
        r.on("dazzle/api/special/v1/queryDocBySpecialId", q -> {
            JSONObject topic = n.topics.getJSONObject(String.valueOf(q.param("specialId")));
            List<String> ids = topic == null ? new ArrayList<>() : n.topicDocIds(topic);
            return Routes.ok(n.byPage(n.columnDocs(ids, 0), q));
        });
        r.on("dazzle/api/column/v1/queryDocByColumnId", n::columnDocsReply);

        // search (SearchPresenter, TopHistoryView)
        r.on("dazzle/api/doc/v1/queryDocByGlobal", n::search);
        r.on("api/statistic/getTopContent", n::topContent);

        // activities (HuoDongFragment)
        r.on("dazzle/api/activity/v1/queryActivityPage", n::activityPage);

        // UGC (BaoLiaoListPresenter, BaoLiaoDetailPresenter, UgcCreateFragment, ItemBaoLiaoView)
        r.on("dazzle/api/ugc/v1/queryUgcType", q -> Routes.ok(n.abs(n.ugcTypes)));
        r.on("dazzle/api/ugc/v1/queryUgcPage", n::ugcPage);
        r.on("dazzle/api/ugc/v1/queryMyUgc", n::myUgc);
        r.on("dazzle/api/ugc/v1/queryUgcByDocId", n::ugcDetail);
        r.on("dazzle/api/ugc/v1/shieldUgc", q -> {
            String docId = q.param("docId");
            if (docId == null || docId.isEmpty()) {
                return Routes.fail(1, "缺少爆料id");
            }
            s.marks.add("shieldUgc|" + docId + "|" + user(q));
            return Routes.ok(null);
        });
        r.on("dazzle/api/ugc/v1/shieldUgcUser", q -> {
            String userId = q.param("userId");
            if (userId == null || userId.isEmpty()) {
                return Routes.fail(1, "缺少用户id");
            }
            s.marks.add("shieldUgcUser|" + userId + "|" + user(q));
            return Routes.ok(null);
        });

        // media and pages the news data points at
        r.on("news/img/*", q -> {
            String name = q.path.substring(q.path.lastIndexOf('/') + 1);
            q.reply(200, "image/png", png(160, 90, colorOf(name)));
            return null;
        });
        r.on("news/media/*", q -> {
            q.reply(200, "audio/wav", wavTone());
            return null;
        });
        r.on("h5/news/*", q -> {
            String name = q.path.substring(q.path.lastIndexOf('/') + 1);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                    + "<body><h1>" + pageTitle(name) + "</h1><p>" + name + "</p></body></html>";
            q.reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return null;
        });
    }

    // ---- channel subscription kept for the next start ----

    /**
     * Appends the asking user's subscribed channels (createSubscribePage) to the homePage of the menu
     * they were subscribed under, in a queryProductHome reply ({data:{menu:[...]}}), so the channels
     * are there at the next start. For the handler of dazzle/api/product/v1/queryProductHome:
     * {@code NewsRoutes.addSubscribedPages(result, q);}
     */
    static void addSubscribedPages(JSONObject configResult, Req r) {
        NewsRoutes n = current;
        JSONObject data = configResult == null ? null : configResult.getJSONObject("data");
        JSONArray menus = data == null ? null : data.getJSONArray("menu");
        if (n == null || menus == null) {
            return;
        }
        for (Object o : menus) {
            JSONObject menu = (JSONObject) o;
            List<String> ids = n.subscriptions.get(menu.getString("menuId") + "|" + user(r));
            JSONArray homePage = menu.getJSONArray("homePage");
            if (ids == null || homePage == null) {
                continue;
            }
            for (String id : ids) {
                boolean present = false;
                for (Object h : homePage) {
                    present |= id.equals(((JSONObject) h).getString("pageId"));
                }
                JSONObject bean = n.pageBean(id);
                if (!present && bean != null) {
                    homePage.add(bean);
                }
            }
        }
    }

    /** The channels a user subscribed to under a menu (for tests), in order. */
    static List<String> subscribedPages(String menuId, String token) {
        NewsRoutes n = current;
        List<String> ids = n == null ? null : n.subscriptions.get(menuId + "|" + (token == null || token.isEmpty() ? "guest" : token));
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    private Object subscribePage(Req r) {
        String menuId = String.valueOf(r.param("menuId"));
        List<String> mine = subscriptions.getOrDefault(menuId + "|" + user(r), new ArrayList<>());
        JSONArray allowed = subscribable.getJSONArray(menuId);
        JSONArray allow = new JSONArray();
        JSONArray subscribed = new JSONArray();
        for (String id : mine) {
            JSONObject bean = pageBean(id);
            if (bean != null) {
                subscribed.add(bean);
            }
        }
        if (allowed != null) {
            for (Object id : allowed) {
                if (!mine.contains(String.valueOf(id))) {
                    allow.add(pageBean(String.valueOf(id)));
                }
            }
        }
        Map<String, Object> d = Routes.data("allowSubscribeList", allow);
        d.put("subscribeList", subscribed);
        return Routes.ok(d);
    }

    private Object createSubscribe(Req r) {
        JSONObject body = r.jsonObject();
        String menuId = body.getString("menuId");
        JSONArray ids = body.getJSONArray("pageIds");
        if (menuId == null || ids == null) {
            return Routes.fail(1, "缺少频道");
        }
        List<String> list = new ArrayList<>();
        for (Object id : ids) {
            if (pageBean(String.valueOf(id)) != null && !list.contains(String.valueOf(id))) {
                list.add(String.valueOf(id));
            }
        }
        subscriptions.put(menuId + "|" + user(r), list);
        return Routes.ok(null);
    }

    private JSONObject pageBean(String pageId) {
        JSONObject page = pageId == null ? null : pages.getJSONObject(pageId);
        if (page == null) {
            return null;
        }
        JSONObject bean = new JSONObject(true);
        bean.put("pageId", pageId);
        bean.put("name", page.getString("name"));
        bean.put("type", page.getString("type"));
        bean.put("urlType", "native");
        bean.put("columnId", pageId.replace("page_", "column_"));
        return bean;
    }

    // ---- page data ----

    private Object pageData(Req r) {
        JSONObject page = pages.getJSONObject(String.valueOf(r.param("pageId")));
        int startIndex = Math.max(1, intParam(r, "startIndex", 1));
        int size = Math.max(1, intParam(r, "size", 10));
        JSONObject data = new JSONObject(true);
        JSONArray top = new JSONArray();
        JSONArray mix = new JSONArray();
        if (page != null) {
            if (startIndex == 1 && page.getJSONArray("top") != null) {
                for (Object m : page.getJSONArray("top")) {
                    top.add(module((JSONObject) m, r));
                }
            }
            List<JSONObject> all = new ArrayList<>();
            for (Object o : page.getJSONArray("mix")) {
                JSONObject entry = (JSONObject) o;
                if (entry.getBooleanValue("ugc")) {
                    for (JSONObject post : visiblePosts(r, null)) {
                        JSONObject item = new JSONObject(true);
                        item.put("ugcData", ugcData(post, r));
                        all.add(item);
                    }
                } else if (entry.containsKey("module")) {
                    JSONObject m = module(entry.getJSONObject("module"), r);
                    JSONObject item = new JSONObject(true);
                    item.put("moduleType", m.getString("moduleType"));
                    item.put("moduleData", m);
                    all.add(item);
                } else {
                    JSONObject d = doc(entry.getString("doc"));
                    if (d != null) {
                        JSONObject cd = columnDoc(d, entry.getIntValue("listStyle"), r);
                        if (entry.containsKey("bigTopic")) {
                            cd.put("bigPictureOrCardBySpecialId", columnDocs(topicDocIds(
                                    topics.getJSONObject(entry.getString("bigTopic"))), 0, r));
                        }
                        JSONObject item = new JSONObject(true);
                        item.put("moduleType", "");
                        item.put("columnDocData", cd);
                        item.put("coverUrl", cd.getString("thumbnail"));
                        all.add(item);
                    }
                }
            }
            for (int i = startIndex - 1; i < all.size() && mix.size() < size; i++) {
                mix.add(all.get(i));
            }
        }
        data.put("docSize", mix.size());
        data.put("topAreaData", top);
        data.put("mixAreaData", mix);
        return Routes.ok(data);
    }

    /** A module of a page: its items expanded, {"doc": id} items made document items. */
    private JSONObject module(JSONObject seed, Req r) {
        JSONObject m = (JSONObject) abs(seed.clone());
        JSONArray items = new JSONArray();
        for (Object o : m.getJSONArray("moduleContentList")) {
            JSONObject item = (JSONObject) o;
            if (item.containsKey("doc")) {
                JSONObject d = doc(item.getString("doc"));
                if (d == null) {
                    continue;
                }
                JSONObject di = docItem(d);
                item.remove("doc");
                di.putAll(item);
                item = di;
            }
            if (!item.containsKey("docProperty")) {
                JSONObject prop = new JSONObject(true);
                prop.put("title", item.getString("sourceTitle"));
                prop.put("author", "新闻中心");
                item.put("docProperty", prop);
            } else if (!item.getJSONObject("docProperty").containsKey("author")) {
                item.getJSONObject("docProperty").put("author", "新闻中心");
            }
            if ("mediaNumber".equals(item.getString("sourceType")) && item.containsKey("mediaNumberProperty")) {
                JSONObject mn = item.getJSONObject("mediaNumberProperty");
                mn.put("isAttention", follows(r, mn.getString("userId")));
            }
            items.add(item);
        }
        m.put("moduleContentList", items);
        return m;
    }

    /** A module item (ModuleContentListData) standing for a document. */
    private JSONObject docItem(JSONObject d) {
        JSONObject item = new JSONObject(true);
        int type = d.getIntValue("articleType");
        item.put("sourceType", "doc");
        // a live document is reached by its room
        item.put("sourceId", type == 5 && d.containsKey("liveRoomId") ? d.getString("liveRoomId") : d.getString("docId"));
        item.put("docId", d.getString("docId"));
        item.put("sourceTitle", d.getString("title"));
        item.put("showName", d.getString("title"));
        item.put("text", d.getString("summary"));
        item.put("imageUrl", d.getString("thumbnail"));
        JSONObject prop = new JSONObject(true);
        prop.put("articleType", type);
        prop.put("title", d.getString("title"));
        prop.put("author", d.getString("author"));
        prop.put("srclink", d.getString("srclink"));
        prop.put("activityLink", d.getString("activityLink"));
        prop.put("liveRoomType", d.getString("liveRoomType"));
        prop.put("liveRoomH5Link", d.getString("liveRoomH5Link"));
        prop.put("images", images(d));
        prop.put("videos", arr(d, "videos"));
        item.put("docProperty", prop);
        return item;
    }

    // ---- documents ----

    private JSONObject doc(String docId) {
        JSONObject d = docId == null ? null : docs.getJSONObject(docId);
        return d == null ? null : (JSONObject) abs(d.clone());
    }

    /** DocDetailsInfo of a document, with the counts and the asking user's like and keep. */
    private JSONObject detail(JSONObject d, Req r) {
        String docId = d.getString("docId");
        JSONObject out = new JSONObject(true);
        out.put("docId", docId);
        out.put("title", d.getString("title"));
        out.put("author", d.getString("author"));
        out.put("htmlContent", d.getString("htmlContent"));
        out.put("thumbnail", d.getString("thumbnail"));
        out.put("shareImage", d.getString("thumbnail"));
        out.put("publishTime", d.getLongValue("publishTime"));
        out.put("source", d.getIntValue("source"));
        out.put("articleType", d.getString("articleType"));
        out.put("docType", d.getIntValue("articleType"));
        out.put("columnName", d.getString("columnName"));
        out.put("columnId", d.getString("columnId"));
        out.put("createUserId", "editor-1");
        out.put("pv", d.getLongValue("pv") + s.count("pv", docId));
        out.put("like", d.getIntValue("like") + s.count("like", docId));
        out.put("isLike", s.marks.contains("like|" + docId + "|" + user(r)));
        out.put("isKeep", s.marks.contains("keep|" + docId + "|" + user(r)));
        out.put("comment", commentCount(docId));
        out.put("isAllowComment", true);
        out.put("isAllowLike", true);
        out.put("isShowPv", true);
        out.put("isShowPublishTime", true);
        out.put("isShowColumn", true);
        out.put("isShowRecommend", true);
        out.put("isHasVoice", d.getBooleanValue("hasVoice"));
        out.put("images", images(d));
        out.put("contentImages", d.containsKey("contentImages") ? arr(d, "contentImages") : images(d));
        out.put("videos", arr(d, "videos"));
        if (d.containsKey("mediaNumberProperty")) {
            JSONObject mn = d.getJSONObject("mediaNumberProperty");
            mn.put("isAttention", follows(r, mn.getString("userId")));
            out.put("mediaNumberProperty", mn);
        }
        // related documents: others of the same column, else the newest others
        List<String> related = new ArrayList<>();
        for (String id : docs.keySet()) {
            JSONObject o = docs.getJSONObject(id);
            if (!id.equals(docId) && o.getIntValue("articleType") == d.getIntValue("articleType")
                    && related.size() < 4) {
                related.add(id);
            }
        }
        out.put("recommendDocDtos", columnDocs(related, 0, r));
        return out;
    }

    /** ColumnDocData of a document as lists show it. */
    private JSONObject columnDoc(JSONObject d, int listStyle, Req r) {
        String docId = d.getString("docId");
        int type = d.getIntValue("articleType");
        JSONObject out = new JSONObject(true);
        out.put("docId", docId);
        out.put("title", d.getString("title"));
        out.put("articleType", String.valueOf(type));
        out.put("author", d.getString("author"));
        out.put("summary", d.getString("summary"));
        out.put("thumbnail", d.getString("thumbnail"));
        out.put("images", images(d));
        out.put("videos", arr(d, "videos"));
        out.put("publishTime", showTime(d.getLongValue("publishTime")));
        out.put("columnOrder", String.valueOf(d.getLongValue("publishTime")));
        out.put("timestamp", String.valueOf(d.getLongValue("publishTime")));
        out.put("pv", String.valueOf(d.getLongValue("pv") + s.count("pv", docId)));
        out.put("comment", String.valueOf(commentCount(docId)));
        out.put("like", d.getIntValue("like") + s.count("like", docId));
        out.put("isLike", r != null && s.marks.contains("like|" + docId + "|" + user(r)));
        out.put("listStyle", listStyle);
        out.put("isShowPv", true);
        out.put("isShowPublishTime", true);
        out.put("isAllowComment", true);
        out.put("isAllowLike", true);
        out.put("isVideo", type == 3);
        JSONObject src = new JSONObject(true);
        src.put("sourceId", d.containsKey("sourceId") ? d.getString("sourceId")
                : type == 5 && d.containsKey("liveRoomId") ? d.getString("liveRoomId") : docId);
        src.put("title", d.getString("title"));
        src.put("srclink", d.getString("srclink"));
        src.put("activityLink", d.getString("activityLink"));
        src.put("liveRoomType", d.getString("liveRoomType"));
        src.put("liveRoomH5Link", d.getString("liveRoomH5Link"));
        src.put("liveStatus", d.getString("liveStatus"));
        src.put("showTime", showTime(d.getLongValue("publishTime")));
        src.put("images", images(d));
        src.put("contentImages", d.containsKey("contentImages") ? arr(d, "contentImages") : images(d));
        src.put("videos", arr(d, "videos"));
        out.put("sourceDocProperty", src);
        return out;
    }

    private JSONArray columnDocs(List<String> ids, int listStyle) {
        return columnDocs(ids, listStyle, null);
    }

    private JSONArray columnDocs(List<String> ids, int listStyle, Req r) {
        JSONArray out = new JSONArray();
        for (String id : ids) {
            JSONObject d = doc(id);
            if (d != null) {
                out.add(columnDoc(d, listStyle, r));
            }
        }
        return out;
    }

    /** Seeded top-level comments plus the ones posted through the app. */
    private int commentCount(String docId) {
        JSONArray seeded = seedComments.getJSONArray(docId);
        return (seeded == null ? 0 : seeded.size()) + s.count("comment", docId);
    }

    private boolean follows(Req r, String accountId) {
        String userId = UserRoutes.userOfToken(r.header(Routes.TOKEN_HEADER));
        return userId != null && accountId != null && s.marks.contains(TvRoutes.followKey(userId, accountId));
    }

    private Object mediaNumberDetail(Req r) {
        String id = r.firstParam("_id", "id");
        JSONObject accounts = ((JSONObject) BackendServer.seed("tv/media_numbers.json")).getJSONObject("accounts");
        JSONObject a = id == null ? null : accounts.getJSONObject(id);
        if (a == null) {
            return Routes.fail(404, "媒体号不存在");
        }
        int followers = 0;
        for (String mark : s.marks) {
            if (mark.startsWith("attention|") && mark.endsWith("|" + id)) {
                followers++;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("colorfulCloudName", a.getString("name"));
        d.put("volumeOfFollowed", a.getIntValue("fansNum") + followers);
        String thumb = a.getString("thumbnail");
        d.put("thumbnail", thumb != null && thumb.startsWith("tvmedia/") ? s.baseUrl() + thumb : thumb);
        return Routes.ok(d);
    }

    // ---- TV channel play info ----

    private Object tvPlayInfo(Req r) throws IOException {
        JSONArray asked = r.json instanceof JSONArray ? (JSONArray) r.json : new JSONArray();
        JSONArray tv = ((JSONObject) BackendServer.seed("tv/channels.json")).getJSONArray("tv");
        JSONArray out = new JSONArray();
        for (Object o : asked) {
            JSONObject q = (JSONObject) o;
            JSONObject e = new JSONObject(true);
            e.put("start_time", parseLong(q.getString("start_time"), 0));
            e.put("end_time", parseLong(q.getString("end_time"), 0));
            for (Object c : tv) {
                JSONObject ch = (JSONObject) c;
                if (ch.getString("name").equals(q.getString("channel_name"))) {
                    String url = s.baseUrl() + "tvmedia/live/" + ch.getString("id") + ".wav";
                    JSONArray urls = new JSONArray();
                    urls.add(url);
                    e.put("live_urls", urls);
                    e.put("play_url", url);
                }
            }
            out.add(e);
        }
        r.replyJson(200, out);
        return null;
    }

    // ---- topics and columns ----

    private Object special(Req r) {
        String id = String.valueOf(r.param("specialId"));
        JSONObject t = topics.getJSONObject(id);
        if (t == null) {
            return Routes.fail(404, "专题不存在");
        }
        t = (JSONObject) abs(t.clone());
        JSONObject out = new JSONObject(true);
        out.put("specialId", id);
        out.put("name", t.getString("name"));
        out.put("coverUrl", t.getString("coverUrl"));
        out.put("specialBiography", t.getString("specialBiography"));
        out.put("shareTitle", t.getString("name"));
        out.put("shareDesc", t.getString("specialBiography"));
        out.put("shareThumbnail", t.getString("coverUrl"));
        int template = t.getIntValue("template");
        out.put("template", template);
        if (template == 2 || template == 3) {
            JSONArray groups = new JSONArray();
            JSONArray names = new JSONArray();
            for (Object o : t.getJSONArray("subs")) {
                JSONObject sub = (JSONObject) o;
                List<String> ids = ids(sub.getJSONArray("docs"));
                JSONObject g = new JSONObject(true);
                g.put("specialId", sub.getString("specialId"));
                g.put("name", sub.getString("name"));
                g.put("isHaveMore", ids.size() > 3);
                g.put("subSpecialDocList", columnDocs(ids.subList(0, Math.min(3, ids.size())), 0, r));
                groups.add(g);
                JSONObject nm = new JSONObject(true);
                nm.put("specialId", sub.getString("specialId"));
                nm.put("name", sub.getString("name"));
                names.add(nm);
            }
            JSONObject detail = new JSONObject(true);
            detail.put("subSpecialDocList", groups);
            if (template == 2) {
                detail.put("subSpecialList", names);
                out.put("template2Detail", detail);
            } else {
                out.put("template3Detail", detail);
            }
        } else if (template == 4) {
            List<String> ids = ids(t.getJSONArray("docs"));
            JSONObject detail = new JSONObject(true);
            detail.put("docCount", ids.size());
            detail.put("docList", columnDocs(ids, 0, r));
            out.put("template4Detail", detail);
        } else {
            JSONObject detail = new JSONObject(true);
            detail.put("docList", columnDocs(ids(t.getJSONArray("docs")), 0, r));
            out.put("template1Detail", detail);
        }
        return Routes.ok(out);
    }

    private Object subSpecialDocs(Req r) {
        JSONObject t = topics.getJSONObject(String.valueOf(r.param("specialId")));
        List<String> ids = new ArrayList<>();
        if (t != null && t.getJSONArray("subs") != null) {
            for (Object o : t.getJSONArray("subs")) {
                JSONObject sub = (JSONObject) o;
                if (sub.getString("specialId").equals(r.param("subSpecialId"))) {
                    ids = ids(sub.getJSONArray("docs"));
                }
            }
        }
        return Routes.ok(byPage(columnDocs(ids, 0, r), r));
    }

    private List<String> topicDocIds(JSONObject topic) {
        if (topic == null) {
            return new ArrayList<>();
        }
        if (topic.getJSONArray("docs") != null) {
            return ids(topic.getJSONArray("docs"));
        }
        List<String> all = new ArrayList<>();
        for (Object o : topic.getJSONArray("subs")) {
            all.addAll(ids(((JSONObject) o).getJSONArray("docs")));
        }
        return all;
    }

    private Object columnDocsReply(Req r) {
        Object vod = TvRoutes.vodColumnDocsReply(r);
        if (vod != null) {
            return vod;
        }
        JSONObject c = columns.getJSONObject(String.valueOf(r.param("columnId")));
        if (c == null) {
            c = columns.getJSONObject("column_recommend");
        }
        long cursor = parseLong(r.param("timeStamp"), Long.MAX_VALUE);
        int size = Math.max(1, intParam(r, "size", 10));
        JSONArray docsOut = new JSONArray();
        for (Object o : columnDocs(ids(c.getJSONArray("docs")), 0, r)) {
            JSONObject d = (JSONObject) o;
            if (parseLong(d.getString("columnOrder"), 0) < cursor && docsOut.size() < size) {
                docsOut.add(d);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("name", c.getString("name"));
        data.put("thumbnail", s.baseUrl() + "news/img/" + r.param("columnId") + ".png");
        data.put("desc", c.getString("name") + "栏目");
        data.put("docs", docsOut);
        return Routes.ok(data);
    }

    /** currentPage (1-based) and size over a list. */
    private static JSONArray byPage(JSONArray all, Req r) {
        int page = Math.max(1, intParam(r, "currentPage", 1));
        int size = Math.max(1, intParam(r, "size", 10));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---- search ----

    private Object search(Req r) {
        String keywords = r.param("keywords") == null ? "" : r.param("keywords").trim();
        long cursor = parseLong(r.param("timeStamp"), Long.MAX_VALUE);
        int size = Math.max(1, intParam(r, "size", 10));
        List<JSONObject> found = new ArrayList<>();
        for (String id : docs.keySet()) {
            JSONObject d = docs.getJSONObject(id);
            String title = d.getString("title");
            if (!keywords.isEmpty() && title.contains(keywords) && d.getLongValue("publishTime") < cursor) {
                found.add(d);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("publishTime")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject d : found) {
            if (out.size() < size) {
                out.add(columnDoc((JSONObject) abs(d.clone()), 0, r));
            }
        }
        return Routes.ok(out);
    }

    private Object topContent(Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (String id : docs.keySet()) {
            all.add((JSONObject) abs(docs.getJSONObject(id).clone()));
        }
        all.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("pv") + s.count("pv", d.getString("docId"))).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject d : all) {
            if (out.size() < 5 && d.getIntValue("articleType") <= 3) {
                JSONObject t = new JSONObject(true);
                t.put("title", d.getString("title"));
                t.put("author", d.getString("author"));
                t.put("companyId", "onair_company");
                t.put("docId", d.getString("docId"));
                t.put("srclink", d.getString("srclink") == null ? "" : d.getString("srclink"));
                out.add(t);
            }
        }
        return Routes.ok(out);
    }

    // ---- activities ----

    private Object activityPage(Req r) {
        long cursor = parseLong(r.param("timeStamp"), 0);
        int size = Math.max(1, intParam(r, "size", 10));
        JSONArray out = new JSONArray();
        for (Object o : (JSONArray) abs(activities)) {
            JSONObject a = (JSONObject) o;
            if ((cursor <= 0 || a.getLongValue("ctimeStamp") < cursor) && out.size() < size) {
                out.add(a);
            }
        }
        return Routes.ok(out);
    }

    // ---- UGC ----

    /** Published posts the asking user has not shielded (post or author), newest first. */
    private List<JSONObject> visiblePosts(Req r, String typeId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ugcPosts) {
            JSONObject p = (JSONObject) o;
            if (typeId != null && !typeId.isEmpty() && !typeId.equals(p.getString("ugcCalssifyId"))) {
                continue;
            }
            if (s.marks.contains("shieldUgc|" + p.getString("docId") + "|" + user(r))
                    || s.marks.contains("shieldUgcUser|" + p.getString("createUserId") + "|" + user(r))) {
                continue;
            }
            out.add(p);
        }
        out.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("publishTime")).reversed());
        return out;
    }

    private JSONObject ugcData(JSONObject post, Req r) {
        JSONObject u = (JSONObject) abs(post.clone());
        String docId = u.getString("docId");
        u.put("like", u.getIntValue("like") + s.count("like", docId));
        u.put("isLike", s.marks.contains("like|" + docId + "|" + user(r)));
        u.put("isKeep", s.marks.contains("keep|" + docId + "|" + user(r)));
        u.put("comment", u.getIntValue("comment") + s.count("comment", docId));
        u.put("pv", u.getIntValue("pv") + s.count("pv", docId));
        u.put("images", arr(u, "images"));
        u.put("videos", arr(u, "videos"));
        return u;
    }

    private Object ugcPage(Req r) {
        long cursor = parseLong(r.param("timeStamp"), Long.MAX_VALUE);
        int size = Math.max(1, intParam(r, "size", 10));
        JSONArray out = new JSONArray();
        for (JSONObject p : visiblePosts(r, r.param("ugcTypeId"))) {
            if (p.getLongValue("publishTime") < cursor && out.size() < size) {
                out.add(ugcData(p, r));
            }
        }
        return Routes.ok(out);
    }

    /** The asking user's posts: "1" under review (the ones created through createUgc), "5" published. */
    private Object myUgc(Req r) {
        JSONArray out = new JSONArray();
        if ("1".equals(r.param("publishStatus"))) {
            long cursor = parseLong(r.param("timeStamp"), Long.MAX_VALUE);
            int size = Math.max(1, intParam(r, "size", 10));
            List<JSONObject> mine = createdPosts(r);
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (mine.get(i).getLongValue("publishTime") < cursor && out.size() < size) {
                    out.add(mine.get(i));
                }
            }
        }
        return Routes.ok(out);
    }

    /** Posts the asking user created through createUgc, oldest first, as UgcData under review. */
    private List<JSONObject> createdPosts(Req r) {
        List<JSONObject> out = new ArrayList<>();
        String who = user(r);
        List<BackendServer.Call> posts = s.posts();
        for (int i = 0; i < posts.size(); i++) {
            BackendServer.Call c = posts.get(i);
            String token = c.headers.get(Routes.TOKEN_HEADER);
            if (!c.path.endsWith("createUgc") || !who.equals(token == null || token.isEmpty() ? "guest" : token)) {
                continue;
            }
            JSONObject body = c.body == null || !c.body.trim().startsWith("{") ? new JSONObject() : JSON.parseObject(c.body);
            JSONObject u = new JSONObject(true);
            u.put("docId", "my-ugc-" + (i + 1));
            u.put("title", body.getString("title"));
            u.put("htmlContent", body.getString("htmlContent"));
            u.put("author", body.getString("author"));
            u.put("createUserId", UserRoutes.userOfToken(token));
            u.put("ugcCalssifyId", body.getString("ugcClassifyId"));
            for (Object t : ugcTypes) {
                if (((JSONObject) t).getString("id").equals(body.getString("ugcClassifyId"))) {
                    u.put("ugcClassifyName", ((JSONObject) t).getString("name"));
                }
            }
            u.put("images", arr(body, "images"));
            JSONArray videos = body.getJSONArray("videos");
            if (videos != null) {
                JSONArray vs = new JSONArray();
                for (Object v : videos) {
                    JSONObject video = new JSONObject(true);
                    video.put("playUrl", ((JSONObject) v).getString("playUrl"));
                    video.put("thumbnail", ((JSONObject) v).getString("thumbnail"));
                    vs.add(video);
                }
                u.put("videos", vs);
            } else {
                u.put("videos", new JSONArray());
            }
            u.put("publishTime", System.currentTimeMillis() - (posts.size() - i));
            u.put("publishStatus", "1");
            out.add(u);
        }
        return out;
    }

    private Object ugcDetail(Req r) {
        String docId = String.valueOf(r.param("docId"));
        for (JSONObject p : createdPosts(r)) {
            if (docId.equals(p.getString("docId"))) {
                return Routes.ok(p);
            }
        }
        for (Object o : ugcPosts) {
            JSONObject p = (JSONObject) o;
            if (docId.equals(p.getString("docId"))) {
                JSONObject u = ugcData(p, r);
                JSONArray more = new JSONArray();
                for (JSONObject other : visiblePosts(r, p.getString("ugcCalssifyId"))) {
                    if (!docId.equals(other.getString("docId")) && more.size() < 3) {
                        more.add(ugcData(other, r));
                    }
                }
                u.put("ugcDtos", more);
                return Routes.ok(u);
            }
        }
        return Routes.fail(404, "爆料不存在");
    }

    // ---- helpers ----

    /** Who is asking, as Routes counts likes and keeps: the auth token, else "guest". */
    private static String user(Req r) {
        String t = r.header(Routes.TOKEN_HEADER);
        return t == null || t.isEmpty() ? "guest" : t;
    }

    private Object abs(Object node) {
        String base = s.baseUrl();
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<String, Object> e : o.entrySet()) {
                copy.put(e.getKey(), abs(e.getValue()));
            }
            return copy;
        } else if (node instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object o : (JSONArray) node) {
                copy.add(abs(o));
            }
            return copy;
        } else if (node instanceof String) {
            return ((String) node).replace("{base}", base);
        }
        return node;
    }

    /** A list field of a seed, never null. */
    private static JSONArray arr(JSONObject d, String key) {
        JSONArray a = d.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** A document's pictures; one with none but a thumbnail shows its thumbnail. */
    private static JSONArray images(JSONObject d) {
        JSONArray a = arr(d, "images");
        String thumb = d.getString("thumbnail");
        if (a.isEmpty() && thumb != null && !thumb.isEmpty()) {
            JSONObject img = new JSONObject(true);
            img.put("url", thumb);
            a.add(img);
        }
        return a;
    }

    private static List<String> ids(JSONArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            for (Object o : a) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    private static int intParam(Req r, String name, int def) {
        return (int) parseLong(r.param(name), def);
    }

    private static long parseLong(String v, long def) {
        try {
            return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** How lists show a time: "2024-06-01 20:00". */
    private static String showTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private static String pageTitle(String name) {
        if (name.startsWith("activity")) {
            return "活动报名";
        } else if (name.startsWith("live")) {
            return "网页直播";
        } else if (name.startsWith("service")) {
            return "便民服务";
        }
        return "城市旅游地图";
    }

    /** A colour made from a name, so each picture looks different. */
    private static int colorOf(String name) {
        int h = name.hashCode();
        return 0x404040 | (h & 0xBFBFBF);
    }

    /** A width x height PNG of one RGB colour. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    /** One second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    private static byte[] wavTone() throws IOException {
        int rate = 8000;
        byte[] pcm = new byte[rate];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeIntLe(out, 36 + pcm.length);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeIntLe(out, 16);
        out.write(new byte[]{1, 0, 1, 0});
        writeIntLe(out, rate);
        writeIntLe(out, rate);
        out.write(new byte[]{1, 0, 8, 0});
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        writeIntLe(out, pcm.length);
        out.write(pcm);
        return out.toByteArray();
    }

    private static void writeIntLe(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 24) & 0xFF);
    }
}

// Stand-in (test/dev only): the backend stand-in's comment and reply endpoints, standing for the
// app's remote HTTP API; see the class comment below.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in: endpoints of comments and replies (comment_layout CommentTreeApi, add_comment
 * CommentDialog / NoPicCommentDialog, news comment screens).
 * <ul>
 * <li>dazzle/api/comment/v1/queryCommentByDocId (docId, size, timeStamp; pid other than docId:
 * that comment's replies instead): a page of a document's top-level comments, newest first; timeStamp is the cursor (the last loaded comment's ctimeLong)
 * and the page holds only older comments. data = {totalRecord, size, commentDtos}. Each comment
 * carries its like count and isLike, its reply count (subordinateNum) and its newest replies
 * (subCommentList).</li>
 * <li>dazzle/api/comment/v1/querySubCommentByCommentId (commentId, size, timeStamp): a page of the
 * replies under a top-level comment (replies to replies count under the same top-level comment),
 * newest first, same cursor; data = the list.</li>
 * <li>api/comment/liveRoom/v1/createComment: a live-room comment, kept like createComment.</li>
 * <li>comment/img/&lt;name&gt;: the seed comments' pictures, solid-colour PNGs.</li>
 * </ul>
 * Comments are the seed file comment/comments.json (per document id, with replies) plus every
 * comment posted through createComment (BackendServer.comments()): a posted comment whose ptype is
 * "comment" is a reply to its pid, any other is a top-level comment of its sid. Likes are the
 * "like" counts that addActionLogByLike keeps under the comment id.
 */
final class CommentRoutes {
    private CommentRoutes() {}

    /** Replies shown inline under each top-level comment. */
    private static final int INLINE_REPLIES = 3;

    static void register(Routes r, BackendServer s) {
        JSONObject seed = (JSONObject) BackendServer.seed("comment/comments.json");
        List<JSONObject> seeded = flatten(seed.getJSONObject("docs"));
        JSONObject images = seed.getJSONObject("images");

        r.on("dazzle/api/comment/v1/queryCommentByDocId", q -> {
            String docId = q.param("docId");
            String pid = q.param("pid");
            if (pid != null && pid.equals(docId)) {
                pid = null; // the document itself: its top-level comments
            }
            List<JSONObject> all = all(s, seeded);
            List<JSONObject> tops = new ArrayList<>();
            if (pid != null) {
                tops.addAll(repliesOf(all, pid));
            }
            for (JSONObject c : all) {
                if (pid == null && !isReply(c) && docId != null && docId.equals(c.getString("sid"))) {
                    tops.add(c);
                }
            }
            List<JSONObject> page = page(tops, q);
            JSONArray dtos = new JSONArray();
            for (JSONObject c : page) {
                List<JSONObject> replies = repliesOf(all, c.getString("commentId"));
                JSONObject o = view(s, c, q);
                o.put("subordinateNum", replies.size());
                JSONArray inline = new JSONArray();
                for (int i = 0; i < replies.size() && i < INLINE_REPLIES; i++) {
                    inline.add(view(s, replies.get(i), q));
                }
                o.put("subCommentList", inline);
                dtos.add(o);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("totalRecord", tops.size());
            d.put("size", dtos.size());
            d.put("commentDtos", dtos);
            return Routes.ok(d);
        });

        r.on("dazzle/api/comment/v1/querySubCommentByCommentId", q -> {
            List<JSONObject> replies = repliesOf(all(s, seeded), q.param("commentId"));
            JSONArray list = new JSONArray();
            for (JSONObject c : page(replies, q)) {
                list.add(view(s, c, q));
            }
            return Routes.ok(list);
        });

        r.authed("api/comment/liveRoom/v1/createComment", r::createComment);

        r.on("comment/img/*", q -> {
            String name = q.path.substring(q.path.lastIndexOf('/') + 1);
            JSONObject img = images.getJSONObject(name);
            if (img == null) {
                q.replyJson(404, Routes.fail(404, "no such image: " + name));
                return null;
            }
            q.reply(200, "image/png", StartRoutes.png(img.getIntValue("width"), img.getIntValue("height"),
                    Integer.parseInt(img.getString("color").substring(1), 16)));
            return null;
        });
    }

    /** Seed comments as records shaped like posted ones: top-level (pid = sid) and replies (ptype "comment"). */
    private static List<JSONObject> flatten(JSONObject docs) {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : docs.entrySet()) {
            String docId = e.getKey();
            for (Object o : (JSONArray) e.getValue()) {
                JSONObject c = new JSONObject(true);
                c.putAll((JSONObject) o);
                JSONArray replies = (JSONArray) c.remove("replies");
                c.put("sid", docId);
                c.put("pid", docId);
                c.put("stype", "mthContent");
                c.put("ptype", "mthContent");
                out.add(c);
                if (replies != null) {
                    for (Object ro : replies) {
                        JSONObject rc = new JSONObject(true);
                        rc.putAll((JSONObject) ro);
                        rc.put("sid", docId);
                        rc.put("pid", c.getString("commentId"));
                        rc.put("stype", "comment");
                        rc.put("ptype", "comment");
                        out.add(rc);
                    }
                }
            }
        }
        return out;
    }

    private static List<JSONObject> all(BackendServer s, List<JSONObject> seeded) {
        List<JSONObject> all = new ArrayList<>(seeded);
        all.addAll(s.comments());
        return all;
    }

    private static boolean isReply(JSONObject c) {
        return "comment".equals(c.getString("ptype"));
    }

    /** The replies whose top-level comment is commentId, newest first. */
    private static List<JSONObject> repliesOf(List<JSONObject> all, String commentId) {
        Map<String, JSONObject> byId = new LinkedHashMap<>();
        for (JSONObject c : all) {
            byId.put(c.getString("commentId"), c);
        }
        List<JSONObject> out = new ArrayList<>();
        if (commentId == null) {
            return out;
        }
        for (JSONObject c : all) {
            if (isReply(c) && commentId.equals(rootId(c, byId))) {
                out.add(c);
            }
        }
        out.sort(NEWEST_FIRST);
        return out;
    }

    /** Follows pid up through replies to the top-level comment's id. */
    private static String rootId(JSONObject reply, Map<String, JSONObject> byId) {
        String pid = reply.getString("pid");
        for (int depth = 0; depth < 100; depth++) {
            JSONObject parent = byId.get(pid);
            if (parent == null || !isReply(parent)) {
                return pid;
            }
            pid = parent.getString("pid");
        }
        return pid;
    }

    private static final Comparator<JSONObject> NEWEST_FIRST =
            (a, b) -> Long.compare(b.getLongValue("ctimeLong"), a.getLongValue("ctimeLong"));

    /** Newest first; only those older than timeStamp when it is given; at most size (default 20). */
    private static List<JSONObject> page(List<JSONObject> list, Req q) {
        list.sort(NEWEST_FIRST);
        long before = parseLong(q.param("timeStamp"), Long.MAX_VALUE);
        int size = (int) parseLong(q.param("size"), 20);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : list) {
            if (out.size() >= size) {
                break;
            }
            if (c.getLongValue("ctimeLong") < before) {
                out.add(c);
            }
        }
        return out;
    }

    /** A comment as the app's models read it (CommentInfo / SubCommentList). */
    private static JSONObject view(BackendServer s, JSONObject c, Req q) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : c.entrySet()) {
            if (!e.getKey().equals("accessToken")) {
                o.put(e.getKey(), withBase(e.getValue(), s.baseUrl()));
            }
        }
        String id = c.getString("commentId");
        long t = c.getLongValue("ctimeLong");
        o.put("_id", id);
        o.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(t)));
        o.put("like", s.count("like", id));
        o.put("isLike", s.marks.contains("like|" + id + "|" + user(q)));
        return o;
    }

    /** Same rule as Routes: the token header, else "guest". */
    private static String user(Req q) {
        String t = q.header(Routes.TOKEN_HEADER);
        return t == null || t.isEmpty() ? "guest" : t;
    }

    private static Object withBase(Object v, String base) {
        if (v instanceof String) {
            return ((String) v).replace("{base}", base);
        }
        if (v instanceof JSONArray) {
            JSONArray a = new JSONArray();
            for (Object o : (JSONArray) v) {
                a.add(withBase(o, base));
            }
            return a;
        }
        return v;
    }

    private static long parseLong(String v, long dflt) {
        if (v == null || v.isEmpty()) {
            return dflt;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}

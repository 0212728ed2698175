/*
 * Stand-in (test/dev only): the user-centre endpoints of the backend stand-in (BackendServer), which
 * stands for the app's remote HTTP API as com.evterio.usercenter and the shell's user services call it.
 *
 * Protocol, as the app's own encoders define it (com.evterio.base.utils, mirrored here):
 * - SMS code requests are signed: XY-Signature = MD5(body fields sorted by name "k=v&..." +
 *   "&timestamp=" + XY-Timestamp + "&nonce=" + XY-Nonce + "&secret=" + APP_SECRECT) (EncryptRequestUtil);
 * - code login / registration are signed: YS-Signature = MD5("appCode=" + APP_CODE + "&timestamp=" +
 *   YS-Timestamp + "&nonce=" + YS-Nonce + "&secret=" + APP_SECRECT) (AESMd5Util);
 * - the phone number of code login, registration and phone change is AES/CBC/PKCS5 encrypted, key =
 *   MD5(APP_SECRECT) bytes, IV = MD5(APP_CODE) bytes, standard Base64 (AESMd5Util.Encrypt);
 * - accessToken = MD5(APP_SECRECT + unix seconds of the request);
 * - passwords: registration and resets send the plain password under "mmMd5", the server keeps MD5 of
 *   it; password login sends MD5(password) (MD5 is 32 lower-case hex digits of the UTF-8 bytes).
 * A wrong signature or token is refused; the code sent for a phone is the code checked.
 *
 * State (users, codes, points, invitations, follows, collections) lives per server in State; users are
 * also put into BackendServer.fans, which queryFansById (Routes) answers from. Seeds: standin/backend/
 * user/*.json ("{base}" becomes the stand-in's base URL). Tests read the sent codes and the users
 * through the public static accessors at the end.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Serves the user-centre endpoints entirely from memory: one State per server is built from seed
 * JSON when register runs, and it holds the users, codes, points, invitations, follows and
 * collections. The static test accessors read the State from the most recent register call. Unlike
 * a real SMS-code service, a requested phone code is never delivered to any phone. It is only
 * stored under its key and appended to the sent list, and smsCode and sentCodes hand it to tests
 * from there.
 */
public final class UserRoutes {
    private UserRoutes() {}

    /** Same values as the app's OnAirConsts.APP_SECRECT / APP_CODE (the stand-in compiles on its own). */
    static final String APP_SECRET = "onair-demo-app-secret";
    static final String APP_CODE = "onair_demo";

    /** Success message of the user endpoints (the app compares login replies with it). */
    static final String OK_MESSAGE = "处理成功";
    /** How long a sent SMS code stays valid. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** One SMS code as sent. */
    public static final class SentCode {
        public final String codeKey;
        public final String phone;
        public final String code;
        public final long time;

        SentCode(String codeKey, String phone, String code, long time) {
            this.codeKey = codeKey;
            this.phone = phone;
            this.code = code;
            this.time = time;
        }
    }

    /** Everything the user endpoints remember, one per server. */
    static final class State {
        final BackendServer s;
        final String base;
        final JSONObject config;
        final JSONArray tasks;
        final JSONArray ranking;
        final JSONArray labels;
        final Map<String, JSONObject> mediaAccounts = new LinkedHashMap<>();
        final Map<String, JSONObject> docs = new LinkedHashMap<>();
        /** phone -> user id */
        final Map<String, String> phones = new ConcurrentHashMap<>();
        /** user id -> MD5 of the password */
        final Map<String, String> passwords = new ConcurrentHashMap<>();
        /** token -> user id */
        final Map<String, String> tokenUsers = new ConcurrentHashMap<>();
        /** "source|id" of a third-party account -> user id */
        final Map<String, String> thirdParty = new ConcurrentHashMap<>();
        /** codeKey -> code */
        final Map<String, SentCode> codes = new ConcurrentHashMap<>();
        final List<SentCode> sent = Collections.synchronizedList(new ArrayList<>());
        /** invitation code -> user id of its owner */
        final Map<String, String> invitationCodes = new ConcurrentHashMap<>();
        /** user id -> invitee records {userId, time} */
        final Map<String, List<long[]>> invites = new ConcurrentHashMap<>();
        /** user id -> point records {integralTaskType, title, score, ctime} */
        final Map<String, List<JSONObject>> points = new ConcurrentHashMap<>();
        /** follow mark -> first time it was seen (follows themselves are TvRoutes' marks) */
        final Map<String, Long> followSeen = new ConcurrentHashMap<>();
        /** user id -> seed followers {userName, thumbnail, ctime} */
        final Map<String, JSONArray> seedFans = new ConcurrentHashMap<>();
        /** user id -> seed comments */
        final Map<String, JSONArray> seedComments = new ConcurrentHashMap<>();
        /** user id -> (doc id -> keep time); the token's keep marks (Routes keepDoc) are saved here */
        final Map<String, Map<String, Long>> keeps = new ConcurrentHashMap<>();
        /** "docId|token" -> first time a keep mark was seen */
        final Map<String, Long> keepSeen = new ConcurrentHashMap<>();

        State(BackendServer s) {
            this.s = s;
            this.base = s.baseUrl();
            long now = System.currentTimeMillis();
            config = (JSONObject) seed("user/config.json");
            tasks = ((JSONObject) seed("user/tasks.json")).getJSONArray("tasks");
            ranking = ((JSONObject) seed("user/ranking.json")).getJSONArray("fans");
            JSONObject media = (JSONObject) seed("user/media_accounts.json");
            labels = new JSONArray();
            Map<String, JSONArray> accountLabels = new LinkedHashMap<>();
            for (Object o : media.getJSONArray("labels")) {
                JSONObject l = (JSONObject) o;
                JSONObject label = new JSONObject(true);
                label.put("id", l.getString("id"));
                label.put("name", l.getString("name"));
                labels.add(label);
                for (Object a : l.getJSONArray("accountIds")) {
                    accountLabels.computeIfAbsent((String) a, k -> new JSONArray()).add(l.getString("id"));
                }
            }
            // the media accounts are those of the medianumber stand-in (TvRoutes, seed tv/media_numbers.json)
            JSONObject numbers = ((JSONObject) BackendServer.seed("tv/media_numbers.json")).getJSONObject("accounts");
            for (Map.Entry<String, Object> e : numbers.entrySet()) {
                JSONObject a = new JSONObject(true);
                a.putAll((JSONObject) e.getValue());
                a.put("userId", e.getKey());
                String thumb = a.getString("thumbnail");
                if (thumb != null && thumb.startsWith("tvmedia/")) {
                    a.put("thumbnail", base + thumb);
                }
                a.put("labelIds", accountLabels.getOrDefault(e.getKey(), new JSONArray()));
                mediaAccounts.put(e.getKey(), a);
            }
            for (Object o : ((JSONObject) seed("user/docs.json")).getJSONArray("docs")) {
                JSONObject d = (JSONObject) o;
                docs.put(d.getString("docId"), d);
            }
            for (Object o : ((JSONObject) seed("user/users.json")).getJSONArray("users")) {
                JSONObject u = (JSONObject) o;
                String id = u.getString("id");
                JSONObject record = newRecord(id, u.getString("phone"), u.getString("name"), u.getString("thumbnail"));
                for (String k : new String[]{"sex", "birthday", "email", "userDesc", "inviteCode"}) {
                    record.put(k, u.getString(k));
                }
                record.put("identity", u.getIntValue("identity"));
                if (u.containsKey("status")) {
                    record.put("status", u.getIntValue("status"));
                }
                JSONArray platforms = u.getJSONArray("thirdPartyPlatform");
                record.put("thirdPartyPlatform", platforms == null ? new JSONArray() : platforms);
                if (platforms != null) {
                    for (Object p : platforms) {
                        JSONObject pj = (JSONObject) p;
                        thirdParty.put(pj.getString("source") + "|" + pj.getString("id"), id);
                    }
                }
                s.fans.put(id, record);
                phones.put(u.getString("phone"), id);
                passwords.put(id, md5(u.getString("password")));
                invitationCodes.put(u.getString("myInvitationCode"), id);
                Map<String, Long> k = new ConcurrentHashMap<>();
                for (Object o2 : list(u, "keeps")) {
                    JSONObject kj = (JSONObject) o2;
                    k.put(kj.getString("docId"), now - kj.getLongValue("minutesAgo") * MINUTE);
                }
                keeps.put(id, k);
                JSONArray fans = new JSONArray();
                for (Object o2 : list(u, "fans")) {
                    JSONObject f = (JSONObject) o2;
                    JSONObject fan = new JSONObject(true);
                    fan.put("userName", f.getString("userName"));
                    fan.put("thumbnail", f.getString("thumbnail"));
                    fan.put("ctime", String.valueOf(now - f.getLongValue("minutesAgo") * MINUTE));
                    fans.add(fan);
                }
                seedFans.put(id, fans);
                JSONArray comments = new JSONArray();
                for (Object o2 : list(u, "comments")) {
                    JSONObject c = (JSONObject) o2;
                    JSONObject comment = new JSONObject(true);
                    for (String key : new String[]{"title", "content", "sid", "stype"}) {
                        comment.put(key, c.getString(key));
                    }
                    comment.put("articleType", c.getIntValue("articleType"));
                    comment.put("ctimeLong", now - c.getLongValue("minutesAgo") * MINUTE);
                    comments.add(comment);
                }
                seedComments.put(id, comments);
                List<JSONObject> pts = Collections.synchronizedList(new ArrayList<>());
                for (Object o2 : list(u, "points")) {
                    JSONObject p = (JSONObject) o2;
                    JSONObject task = task(p.getIntValue("integralTaskType"));
                    if (task != null) {
                        pts.add(point(task, now - p.getLongValue("daysAgo") * DAY));
                    }
                }
                points.put(id, pts);
            }
            for (Object o : media.getJSONArray("follows")) {
                JSONObject f = (JSONObject) o;
                follow(f.getString("fansId"), f.getString("attentionFansId"), now - f.getLongValue("minutesAgo") * MINUTE);
            }
        }

        private static JSONArray list(JSONObject o, String key) {
            JSONArray a = o.getJSONArray(key);
            return a == null ? new JSONArray() : a;
        }

        private Object seed(String name) {
            return withBase(BackendServer.seed(name), base);
        }

        /** A user record as UserInfo.DataBean parses it, plus the fields queryFansById readers use. */
        JSONObject newRecord(String id, String phone, String name, String thumbnail) {
            JSONObject r = new JSONObject(true);
            r.put("id", id);
            r.put("name", name);
            r.put("phone", phone);
            r.put("thumbnail", thumbnail);
            r.put("birthday", "");
            r.put("email", "");
            r.put("sex", "");
            r.put("identity", 0);
            r.put("userDesc", "");
            r.put("errorStatus", 1);
            r.put("checkState", 1);
            r.put("inviteCode", "");
            r.put("thirdPartyPlatform", new JSONArray());
            // read by UserDataImpl.querySpeakStatus: 1 = may speak, isDel "1" = account deleted
            r.put("status", 1);
            r.put("isDel", "0");
            return r;
        }

        JSONObject user(String id) {
            return id == null ? null : s.fans.get(id);
        }

        /** The user behind the request's token, or null. */
        String userId(Req r) {
            String token = r.header(Routes.TOKEN_HEADER);
            if (token == null || !s.tokens.contains(token)) {
                return null;
            }
            String id = tokenUsers.get(token);
            JSONObject u = user(id);
            return u == null || "1".equals(u.getString("isDel")) ? null : id;
        }

        JSONObject task(int type) {
            for (Object o : tasks) {
                JSONObject t = (JSONObject) o;
                if (t.getIntValue("integralTaskType") == type) {
                    return t;
                }
            }
            return null;
        }

        static JSONObject point(JSONObject task, long time) {
            JSONObject p = new JSONObject(true);
            p.put("integralTaskType", task.getIntValue("integralTaskType"));
            p.put("title", task.getString("name"));
            p.put("score", task.getIntValue("onceScore"));
            p.put("ctime", time);
            return p;
        }

        List<JSONObject> points(String userId) {
            return points.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
        }

        /** Points of one task type earned today. */
        int todayScore(String userId, int type) {
            int sum = 0;
            long start = startOfToday();
            synchronized (points(userId)) {
                for (JSONObject p : points(userId)) {
                    if (p.getLongValue("ctime") >= start && p.getIntValue("integralTaskType") == type) {
                        sum += p.getIntValue("score");
                    }
                }
            }
            return sum;
        }

        /** Adds the task's points unless today's limit is reached; returns whether it did. */
        boolean award(String userId, int type) {
            JSONObject task = task(type);
            if (task == null || todayScore(userId, type) + task.getIntValue("onceScore") > task.getIntValue("sumLimit")) {
                return false;
            }
            points(userId).add(point(task, System.currentTimeMillis()));
            return true;
        }

        int total(String userId) {
            int sum = 0;
            synchronized (points(userId)) {
                for (JSONObject p : points(userId)) {
                    sum += p.getIntValue("score");
                }
            }
            return sum;
        }

        void follow(String follower, String followed, long time) {
            String mark = TvRoutes.followKey(follower, followed);
            s.marks.add(mark);
            followSeen.put(mark, time);
        }

        boolean follows(String follower, String followed) {
            return s.marks.contains(TvRoutes.followKey(follower, followed));
        }

        /**
         * When follower began to follow followed, or null when not following. A follow made through
         * TvRoutes' attention is dated when first seen here: just before notAfter (the request's
         * cursor, which the app takes from its clock before asking), since it happened before.
         */
        Long followTime(String follower, String followed, long notAfter) {
            String mark = TvRoutes.followKey(follower, followed);
            if (!s.marks.contains(mark)) {
                followSeen.remove(mark);
                return null;
            }
            Long seen = followSeen.putIfAbsent(mark, Math.min(System.currentTimeMillis(), notAfter) - 1);
            return seen == null ? followSeen.get(mark) : seen;
        }

        int followerCount(String followed) {
            int n = 0;
            for (String mark : s.marks) {
                if (mark.startsWith("attention|") && mark.endsWith("|" + followed)) {
                    n++;
                }
            }
            return n;
        }

        /** A media account as MediaNumFocusInfo parses it, seen by user (may be null). */
        JSONObject mediaInfo(JSONObject account, String user, long notAfter) {
            String id = account.getString("userId");
            JSONObject m = new JSONObject(true);
            m.put("userId", id);
            m.put("name", account.getString("name"));
            m.put("thumbnail", account.getString("thumbnail"));
            m.put("userDesc", account.getString("userDesc"));
            m.put("attentionNum", account.getIntValue("fansNum") + followerCount(id));
            Long time = user == null ? null : followTime(user, id, notAfter);
            m.put("attention", time != null);
            m.put("attentionTime", time == null ? 0 : time);
            return m;
        }

        /** Issues a token for the user and answers with its record (and isCreate). */
        Object login(String userId, boolean created) {
            JSONObject record = user(userId);
            String token = s.issueToken();
            tokenUsers.put(token, userId);
            // the user's collection becomes this token's keep marks (Routes keepDoc / cancelKeepDoc)
            for (String docId : keeps.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).keySet()) {
                s.marks.add("keep|" + docId + "|" + token);
                keepSeen.put(docId + "|" + token, keeps.get(userId).get(docId));
            }
            award(userId, 1);
            JSONObject data = new JSONObject(true);
            data.putAll(record);
            data.put("token", token);
            data.put("isCreate", created ? "yes" : "no");
            return ok(data);
        }

        /** Creates a user for a phone number. */
        String createUser(String phone, String name, String thumbnail) {
            String id = "u" + (2000 + s.ids.getAndIncrement());
            JSONObject record = newRecord(id, phone, name, thumbnail);
            s.fans.put(id, record);
            if (phone != null) {
                phones.put(phone, id);
            }
            String code;
            do {
                code = "QC" + (1000 + RANDOM.nextInt(9000));
            } while (invitationCodes.containsKey(code));
            invitationCodes.put(code, id);
            return id;
        }

        String invitationCode(String userId) {
            for (Map.Entry<String, String> e : invitationCodes.entrySet()) {
                if (e.getValue().equals(userId)) {
                    return e.getKey();
                }
            }
            return null;
        }

        /** Checks a code: the key must be known and fresh, for this phone, with this code. */
        SentCode checkCode(String codeKey, String phone, String code) {
            SentCode c = codeKey == null ? null : codes.get(codeKey);
            if (c == null || code == null || !c.code.equals(code) || (phone != null && !c.phone.equals(phone))
                    || System.currentTimeMillis() - c.time > CODE_TTL_MS) {
                return null;
            }
            return c;
        }

        /** Links a third-party account {id, source, ...} to the user. */
        void bindThirdParty(String userId, JSONObject platform) {
            if (platform == null || platform.getString("source") == null) {
                return;
            }
            JSONObject record = user(userId);
            JSONArray list = record.getJSONArray("thirdPartyPlatform");
            if (list == null) {
                list = new JSONArray();
                record.put("thirdPartyPlatform", list);
            }
            for (int i = list.size() - 1; i >= 0; i--) {
                if (platform.getString("source").equals(list.getJSONObject(i).getString("source"))) {
                    JSONObject old = list.getJSONObject(i);
                    thirdParty.remove(old.getString("source") + "|" + old.getString("id"));
                    list.remove(i);
                }
            }
            list.add(platform);
            thirdParty.put(platform.getString("source") + "|" + platform.getString("id"), userId);
        }

        /** The token's current keep marks become the user's collection; returns it. */
        Map<String, Long> syncKeeps(String userId, String token) {
            Map<String, Long> mine = new ConcurrentHashMap<>();
            long now = System.currentTimeMillis();
            String suffix = "|" + token;
            for (String mark : s.marks) {
                if (mark.startsWith("keep|") && mark.endsWith(suffix)) {
                    String docId = mark.substring(5, mark.length() - suffix.length());
                    Long seen = keepSeen.putIfAbsent(docId + suffix, now);
                    mine.put(docId, seen == null ? now : seen);
                }
            }
            keeps.put(userId, mine);
            return mine;
        }
    }

    private static volatile State current;

    static void register(Routes r, BackendServer s) {
        State st = new State(s);
        current = st;

        // ---- SMS codes ----
        r.on("api/xy/fans/v3/getFansPhoneCode", q -> {
            if (!xySigned(q)) {
                return Routes.fail(401, "签名错误");
            }
            if (!accessTokenOk(q)) {
                return Routes.fail(401, "accessToken无效");
            }
            String phone = q.param("phone");
            if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                return Routes.fail(10301, "手机号格式不正确");
            }
            String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
            SentCode c = new SentCode(newKey(), phone, code, System.currentTimeMillis());
            st.codes.put(c.codeKey, c);
            st.sent.add(c);
            return ok(Routes.data("codeKey", c.codeKey));
        });
        r.on("api/xy/fans/v1/validateCode", q -> {
            if (st.checkCode(q.param("codeKey"), q.param("phone"), q.param("code")) == null) {
                return Routes.fail(10305, "验证码错误");
            }
            return ok(null);
        });

        // ---- log in, register ----
        r.on("api/xy/fans/v1/loginByCode", q -> loginByCode(st, q));
        r.on("api/xy/fans/v4/fanLoginByApp", q -> loginByApp(st, q));

        // ---- passwords, phone, profile ----
        r.on("api/xy/fans/v3/resetPasswordByPhone", q -> {
            String phone = q.param("phone");
            SentCode c = st.checkCode(q.param("codeKey"), phone, q.param("code"));
            if (c == null) {
                return Routes.fail(10305, "验证码错误");
            }
            String id = st.phones.get(phone);
            if (id == null) {
                return Routes.fail(10022, "账号尚未注册");
            }
            String password = q.param("mmMd5");
            if (password == null || password.length() < 6) {
                return Routes.fail(10305, "密码不能少于6位");
            }
            st.passwords.put(id, md5(password));
            st.codes.remove(c.codeKey);
            return ok(null);
        });
        r.authed("api/xy/fans/v1/changePhone", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "token无效");
            }
            String phone = decryptPhone(q.param("phone"));
            SentCode c = st.checkCode(q.param("codeKey"), phone, q.param("phoneCode"));
            if (phone == null || c == null) {
                return Routes.fail(10305, "验证码错误");
            }
            String other = st.phones.get(phone);
            if (other != null && !other.equals(id)) {
                return Routes.fail(10305, "该手机号已被其他账号使用");
            }
            JSONObject record = st.user(id);
            st.phones.remove(record.getString("phone"));
            st.phones.put(phone, id);
            record.put("phone", phone);
            st.codes.remove(c.codeKey);
            return ok(null);
        });
        r.on("api/xy/fans/v4/updateFansById", q -> {
            String id = st.userId(q);
            if (id == null || !id.equals(q.param("id"))) {
                return Routes.fail(Routes.TOKEN_REFUSED, "token无效");
            }
            JSONObject record = st.user(id);
            JSONObject body = q.jsonObject();
            for (String key : new String[]{"name", "sex", "email", "birthday", "thumbnail", "userDesc"}) {
                if (body.containsKey(key)) {
                    record.put(key, body.getString(key));
                }
            }
            if (body.containsKey("nickname")) {
                record.put("name", body.getString("nickname"));
            }
            if (body.containsKey("phone")) {
                String phone = body.getString("phone");
                String other = st.phones.get(phone);
                if (other != null && !other.equals(id)) {
                    return Routes.fail(10305, "该手机号已被其他账号使用");
                }
                st.phones.remove(record.getString("phone"));
                st.phones.put(phone, id);
                record.put("phone", phone);
            }
            if (body.get("thirdPartyPlatform") instanceof JSONObject) {
                st.bindThirdParty(id, body.getJSONObject("thirdPartyPlatform"));
            }
            return ok(null);
        });
        r.on("api/xy/fans/v1/updateInfo", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "token无效");
            }
            JSONObject record = st.user(id);
            JSONObject body = q.jsonObject();
            for (String key : new String[]{"name", "thumbnail", "userDesc"}) {
                if (body.containsKey(key)) {
                    record.put(key, body.getString(key));
                }
            }
            return ok(null);
        });

        // ---- third-party accounts ----
        r.on("api/xy/fans/v1/updateFansThirdPartyPlatform", q -> {
            String id = st.userId(q);
            if (id == null || !id.equals(q.param("id"))) {
                return Routes.fail(1, "请先登录");
            }
            JSONObject platform = q.jsonObject().getJSONObject("thirdPartyPlatform");
            if (platform == null || platform.getString("source") == null) {
                return Routes.fail(1, "缺少第三方账号");
            }
            String owner = st.thirdParty.get(platform.getString("source") + "|" + platform.getString("id"));
            if (owner != null && !owner.equals(id)) {
                return Routes.fail(1, "该第三方账号已绑定其他用户");
            }
            st.bindThirdParty(id, platform);
            return ok(st.user(id));
        });
        r.on("api/xy/fans/v1/unbindFansThirdPartyPlatform", q -> {
            String id = st.userId(q);
            if (id == null || !id.equals(q.param("id"))) {
                return Routes.fail(1, "请先登录");
            }
            JSONObject platform = q.jsonObject().getJSONObject("thirdPartyPlatform");
            JSONArray list = st.user(id).getJSONArray("thirdPartyPlatform");
            boolean removed = false;
            if (platform != null && list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    JSONObject p = list.getJSONObject(i);
                    if (p.getString("source").equals(platform.getString("source"))) {
                        st.thirdParty.remove(p.getString("source") + "|" + p.getString("id"));
                        list.remove(i);
                        removed = true;
                    }
                }
            }
            return removed ? ok(null) : Routes.fail(1, "没有绑定该第三方账号");
        });

        // ---- account cancellation ----
        r.on("dazzle/api/product/v1/getProtocol", q ->
                ok(Routes.data("cancellationNotice", st.config.getString("cancellationNotice"))));
        r.authed("api/xy/fans/v1/logOff", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "token无效");
            }
            JSONObject record = st.user(id);
            String phone = q.param("phone");
            if (phone == null || !phone.equals(record.getString("phone"))) {
                return Routes.fail(10305, "手机号与账号不一致");
            }
            SentCode c = st.checkCode(q.param("codeKey"), phone, q.param("code"));
            if (c == null) {
                return Routes.fail(10305, "验证码错误");
            }
            st.codes.remove(c.codeKey);
            record.put("isDel", "1");
            st.phones.remove(phone);
            st.passwords.remove(id);
            st.thirdParty.values().removeIf(id::equals);
            for (Map.Entry<String, String> e : st.tokenUsers.entrySet()) {
                if (e.getValue().equals(id)) {
                    s.revokeToken(e.getKey());
                }
            }
            return ok(Routes.data("offStatus", "done"));
        });

        // ---- about us, agreement pages ----
        r.on("api/xy/toc/v1/getAboutUs", q -> ok(st.config.getJSONObject("aboutUs")));
        for (Map.Entry<String, Object> e : st.config.getJSONObject("pages").entrySet()) {
            JSONObject page = (JSONObject) e.getValue();
            byte[] html = agreementHtml(page.getString("title"), page.getString("text")).getBytes(StandardCharsets.UTF_8);
            r.on(e.getKey(), q -> {
                q.reply(200, "text/html;charset=utf-8", html);
                return null;
            });
        }
        r.on("h5/img/default_head.png", q -> {
            q.reply(200, "image/png", png(64, 64, 0xB0BEC5));
            return null;
        });

        // ---- invitation codes ----
        r.on("api/xy/toc/v1/createInvitationCode", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "请先登录");
            }
            return ok(Routes.data("code", st.invitationCode(id)));
        });
        r.on("api/xy/toc/v1/validateInvitationCode", q -> {
            String id = st.userId(q);
            if (id == null) {
                return failWithMessage(Routes.TOKEN_REFUSED, "请先登录");
            }
            String code = q.param("code") == null ? "" : q.param("code").trim();
            String owner = st.invitationCodes.get(code);
            if (owner == null) {
                return failWithMessage(1, "邀请码不存在");
            }
            if (owner.equals(id)) {
                return failWithMessage(1, "不能填写自己的邀请码");
            }
            JSONObject record = st.user(id);
            if (record.getString("inviteCode") != null && !record.getString("inviteCode").isEmpty()) {
                return failWithMessage(1, "您已填写过邀请码");
            }
            record.put("inviteCode", code);
            st.invites.computeIfAbsent(owner, k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(new long[]{0, System.currentTimeMillis()});
            st.award(owner, 15);
            return ok(Routes.data("message", "邀请码填写成功"));
        });
        r.on("api/xy/fans/v1/getMyInviteRecords", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "请先登录");
            }
            TreeMap<String, Integer> byDay = new TreeMap<>(Collections.reverseOrder());
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            for (long[] invite : st.invites.getOrDefault(id, Collections.emptyList())) {
                byDay.merge(day.format(new Date(invite[1])), 1, Integer::sum);
            }
            JSONArray all = new JSONArray();
            for (Map.Entry<String, Integer> e : byDay.entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("day", e.getKey());
                row.put("times", e.getValue());
                all.add(row);
            }
            return ok(page(all, intParam(q, "currentPage", 1), intParam(q, "pageNum", 20)));
        });

        // ---- points ----
        r.on("api/xy/toc/v1/queryCompleteIntegral", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "请先登录");
            }
            int type = intParam(q, "integralTaskType", 16);
            JSONObject task = st.task(type);
            boolean done = task != null && st.todayScore(id, type) >= task.getIntValue("sumLimit");
            // 1 = not completed today, 0 = completed
            return ok(done ? 0 : 1);
        });
        r.on("api/xy/toc/v1/addActionLogBySignIn", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "请先登录");
            }
            if (!st.award(id, 16)) {
                return Routes.fail(10002, "今天已经签到过了");
            }
            return ok(null);
        });
        r.on("api/xy/toc/v1/queryDailyTask", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "请先登录");
            }
            JSONArray daily = new JSONArray();
            int sum = 0;
            for (Object o : st.tasks) {
                JSONObject t = (JSONObject) o;
                int type = t.getIntValue("integralTaskType");
                int score = st.todayScore(id, type);
                sum += score;
                JSONObject d = new JSONObject(true);
                d.put("integralTaskType", type);
                d.put("score", score);
                d.put("sumLimit", t.getIntValue("sumLimit"));
                d.put("onceScore", String.valueOf(t.getIntValue("onceScore")));
                d.put("complete", score >= t.getIntValue("sumLimit"));
                daily.add(d);
            }
            JSONObject data = new JSONObject(true);
            data.put("sum", sum);
            data.put("total", st.total(id));
            data.put("dailyTasks", daily);
            return ok(data);
        });
        r.on("api/xy/toc/v1/queryIntegralDetail", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "请先登录");
            }
            List<JSONObject> all;
            synchronized (st.points(id)) {
                all = new ArrayList<>(st.points(id));
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            JSONArray rows = new JSONArray();
            for (JSONObject p : all) {
                JSONObject row = new JSONObject(true);
                row.put("title", p.getString("title"));
                row.put("score", p.getIntValue("score"));
                row.put("ctime", p.getLongValue("ctime"));
                rows.add(row);
            }
            return ok(page(rows, intParam(q, "currentPage", 1), intParam(q, "pageNum", 20)));
        });
        r.on("api/xy/toc/v1/queryInteralCaption", q -> ok(Routes.data("content", st.config.getString("integralCaption"))));
        r.on("api/xy/fans/v1/queryTopIntegralFans", q -> {
            List<JSONObject> all = new ArrayList<>();
            for (Object o : st.ranking) {
                all.add((JSONObject) o);
            }
            for (JSONObject u : s.fans.values()) {
                if (u.getString("phone") != null && !"1".equals(u.getString("isDel")) && st.total(u.getString("id")) > 0) {
                    JSONObject row = new JSONObject(true);
                    row.put("name", u.getString("name"));
                    row.put("thumbnail", u.getString("thumbnail"));
                    row.put("integralScore", st.total(u.getString("id")));
                    all.add(row);
                }
            }
            all.sort((a, b) -> Integer.compare(b.getIntValue("integralScore"), a.getIntValue("integralScore")));
            return ok(new JSONArray(new ArrayList<Object>(all.subList(0, Math.min(20, all.size())))));
        });

        // ---- media accounts and follows ----
        r.on("dazzle/api/fans/v1/queryFansLabel", q -> ok(st.labels));
        r.on("dazzle/api/fans/v1/queryFansByLabelId", q -> {
            String labelId = q.param("labelId");
            JSONArray out = new JSONArray();
            for (JSONObject a : st.mediaAccounts.values()) {
                JSONArray ids = a.getJSONArray("labelIds");
                if (labelId == null || (ids != null && ids.contains(labelId))) {
                    out.add(st.mediaInfo(a, st.userId(q), Long.MAX_VALUE));
                }
            }
            return ok(out);
        });
        r.on("dazzle/api/fans/v1/queryFansByName", q -> {
            String name = q.param("name") == null ? "" : q.param("name").trim();
            JSONArray out = new JSONArray();
            for (JSONObject a : st.mediaAccounts.values()) {
                if (!name.isEmpty() && a.getString("name").contains(name)) {
                    out.add(st.mediaInfo(a, st.userId(q), Long.MAX_VALUE));
                }
            }
            return ok(out);
        });
        r.on("dazzle/api/fans/v1/queryAttentionFans", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "请先登录");
            }
            long cursor = longParam(q, "timeStamp", Long.MAX_VALUE);
            int size = intParam(q, "size", 20);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject a : st.mediaAccounts.values()) {
                JSONObject info = st.mediaInfo(a, id, cursor);
                if (info.getBooleanValue("attention") && info.getLongValue("attentionTime") < cursor) {
                    all.add(info);
                }
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("attentionTime"), a.getLongValue("attentionTime")));
            return ok(new JSONArray(new ArrayList<Object>(all.subList(0, Math.min(size, all.size())))));
        });
        r.on("api/xy/app/v1/queryFollowByFansId", q -> {
            String target = q.param("beFollowedId");
            if (target == null) {
                return Routes.fail(1, "缺少用户");
            }
            List<JSONObject> all = new ArrayList<>();
            for (Object o : st.seedFans.getOrDefault(target, new JSONArray())) {
                all.add((JSONObject) o);
            }
            for (String mark : s.marks) {
                // "attention|<follower>|<followed>"
                String[] parts = mark.split("\\|", 3);
                JSONObject follower = parts.length == 3 && parts[0].equals("attention") && parts[2].equals(target)
                        ? st.user(parts[1]) : null;
                if (follower != null) {
                    JSONObject fan = new JSONObject(true);
                    fan.put("userName", follower.getString("name"));
                    fan.put("thumbnail", follower.getString("thumbnail"));
                    fan.put("ctime", String.valueOf(st.followTime(parts[1], target, Long.MAX_VALUE)));
                    all.add(fan);
                }
            }
            all.sort((a, b) -> Long.compare(Long.parseLong(b.getString("ctime")), Long.parseLong(a.getString("ctime"))));
            JSONObject paged = page(new JSONArray(new ArrayList<Object>(all)), intParam(q, "currentPage", 1), intParam(q, "pageNum", 10));
            return ok(paged.getJSONArray("results"));
        });

        // ---- my collections, my comments ----
        r.on("dazzle/api/keep/v1/queryMyKeep", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "请先登录");
            }
            Map<String, Long> mine = st.syncKeeps(id, q.header(Routes.TOKEN_HEADER));
            long cursor = longParam(q, "timeStamp", Long.MAX_VALUE);
            int size = intParam(q, "size", 10);
            List<JSONObject> all = new ArrayList<>();
            for (Map.Entry<String, Long> e : mine.entrySet()) {
                if (e.getValue() < cursor) {
                    JSONObject doc = new JSONObject(true);
                    JSONObject known = st.docs.get(e.getKey());
                    if (known != null) {
                        doc.putAll(known);
                    } else {
                        doc.put("docId", e.getKey());
                        doc.put("title", e.getKey());
                    }
                    doc.put("keepTime", e.getValue());
                    all.add(doc);
                }
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("keepTime"), a.getLongValue("keepTime")));
            return ok(new JSONArray(new ArrayList<Object>(all.subList(0, Math.min(size, all.size())))));
        });
        r.on("dazzle/api/comment/v1/queryMyComment", q -> {
            String id = st.userId(q);
            if (id == null) {
                return Routes.fail(Routes.TOKEN_REFUSED, "请先登录");
            }
            List<JSONObject> all = new ArrayList<>();
            for (Object o : st.seedComments.getOrDefault(id, new JSONArray())) {
                all.add((JSONObject) o);
            }
            for (JSONObject c : s.comments()) {
                if (id.equals(c.getString("doCommentId"))) {
                    JSONObject row = new JSONObject(true);
                    JSONObject others = c.get("others") instanceof JSONObject ? c.getJSONObject("others") : new JSONObject();
                    row.put("title", others.getString("title"));
                    row.put("content", c.getString("content"));
                    row.put("sid", c.getString("sid"));
                    row.put("stype", c.getString("stype"));
                    row.put("articleType", c.getIntValue("articleType"));
                    row.put("ctimeLong", c.getLongValue("ctimeLong"));
                    all.add(row);
                }
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("ctimeLong"), a.getLongValue("ctimeLong")));
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
            JSONArray rows = new JSONArray();
            for (JSONObject c : all) {
                JSONObject row = new JSONObject(true);
                row.putAll(c);
                row.remove("ctimeLong");
                row.put("ctime", time.format(new Date(c.getLongValue("ctimeLong"))));
                rows.add(row);
            }
            JSONObject paged = page(rows, intParam(q, "currentPage", 1), intParam(q, "pageNum", 20));
            return ok(Routes.data("commentDataList", paged.getJSONArray("results")));
        });
    }

    // ---- log in ----

    /** Code login, registration (code + mmMd5) and binding a third-party account to a phone. */
    private static Object loginByCode(State st, Req q) {
        // the YS signature guards this endpoint (registration sends the fixed ACCESS_TOKEN, code login
        // an MD5 one, so accessToken is not checked here)
        if (!ysSigned(q)) {
            return failWithData(401, "签名错误");
        }
        String phone = decryptPhone(q.param("phone"));
        String code = q.firstParam("phoneCode", "code");
        SentCode c = st.checkCode(q.param("codeKey"), phone, code);
        if (phone == null || c == null) {
            // the code login screen shows its "wrong code" toast for any reply carrying data
            return failWithData(10305, "验证码错误");
        }
        st.codes.remove(c.codeKey);
        JSONObject body = q.jsonObject();
        JSONObject platform = body.get("thirdPartyPlatform") instanceof JSONObject ? body.getJSONObject("thirdPartyPlatform") : null;
        String id = st.phones.get(phone);
        boolean created = false;
        if (id == null) {
            String name = q.param("name");
            if (name == null || name.isEmpty()) {
                name = "用户" + phone.substring(phone.length() - 4);
            }
            id = st.createUser(phone, name, q.param("thumbnail"));
            created = true;
            JSONObject record = st.user(id);
            if (q.param("sex") != null) {
                record.put("sex", q.param("sex"));
            }
            String password = q.param("mmMd5");
            if (password != null && !password.isEmpty()) {
                st.passwords.put(id, md5(password));
            }
            String inviteCode = q.param("inviteCode");
            String inviter = inviteCode == null ? null : st.invitationCodes.get(inviteCode);
            if (inviter != null) {
                record.put("inviteCode", inviteCode);
                st.invites.computeIfAbsent(inviter, k -> Collections.synchronizedList(new ArrayList<>()))
                        .add(new long[]{0, System.currentTimeMillis()});
                st.award(inviter, 15);
            }
        } else if (st.user(id).getIntValue("status") == 0) {
            return failWithData(1, "该用户已被禁止登录");
        }
        if (platform != null) {
            st.bindThirdParty(id, platform);
        }
        return st.login(id, created);
    }

    /** Password login (type phoneLogin) and third-party login (type thirdPartyPlatformLogin). */
    private static Object loginByApp(State st, Req q) {
        String type = q.param("type");
        if ("thirdPartyPlatformLogin".equals(type)) {
            JSONObject platform = q.jsonObject().get("thirdPartyPlatform") instanceof JSONObject
                    ? q.jsonObject().getJSONObject("thirdPartyPlatform") : null;
            String id = platform == null ? null : st.thirdParty.get(platform.getString("source") + "|" + platform.getString("id"));
            JSONObject record = st.user(id);
            if (record == null || "1".equals(record.getString("isDel"))) {
                // errorStatus 0: the third-party account has no user yet, the app asks to bind a phone
                Map<String, Object> m = Routes.fail(1, "第三方用户不存在");
                m.put("data", Routes.data("errorStatus", 0));
                return m;
            }
            if (record.getIntValue("status") == 0) {
                return Routes.fail(1, "该用户已被禁止登录");
            }
            return st.login(id, false);
        }
        String phone = q.param("phone");
        String id = phone == null ? null : st.phones.get(phone);
        if (id == null) {
            return Routes.fail(10022, "账号尚未注册");
        }
        String stored = st.passwords.get(id);
        if (stored == null || !stored.equalsIgnoreCase(String.valueOf(q.param("mmMd5")))) {
            return Routes.fail(10015, "账号或密码错误");
        }
        if (st.user(id).getIntValue("status") == 0) {
            return Routes.fail(1, "该用户已被禁止登录");
        }
        return st.login(id, false);
    }

    // ---- protocol ----

    /** XY-* signature over the body fields (EncryptRequestUtil). */
    static boolean xySigned(Req q) {
        String sign = q.header("XY-Signature");
        String ts = q.header("XY-Timestamp");
        String nonce = q.header("XY-Nonce");
        if (sign == null || ts == null || nonce == null) {
            return false;
        }
        // the signed fields are the body's (the query string holds the app code suffix)
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(q.jsonObject()).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append("timestamp=").append(ts).append("&nonce=").append(nonce).append("&secret=").append(APP_SECRET);
        return md5(sb.toString()).equalsIgnoreCase(sign);
    }

    /** YS-* signature (AESMd5Util.getEncryptParamStr). */
    static boolean ysSigned(Req q) {
        String sign = q.header("YS-Signature");
        String ts = q.header("YS-Timestamp");
        String nonce = q.header("YS-Nonce");
        if (sign == null || ts == null || nonce == null) {
            return false;
        }
        return md5("appCode=" + APP_CODE + "&timestamp=" + ts + "&nonce=" + nonce + "&secret=" + APP_SECRET)
                .equalsIgnoreCase(sign);
    }

    /**
     * accessToken = MD5(secret + unix seconds): taken from a clock reading made just before the
     * body's timeStamp (milliseconds), so a few seconds either side of it are accepted.
     */
    static boolean accessTokenOk(Req q) {
        String token = q.param("accessToken");
        long ts;
        try {
            ts = Long.parseLong(String.valueOf(q.param("timeStamp")));
        } catch (NumberFormatException e) {
            return false;
        }
        if (token == null) {
            return false;
        }
        for (long sec = ts / 1000 - 5; sec <= ts / 1000 + 1; sec++) {
            if (md5(APP_SECRET + sec).equalsIgnoreCase(token)) {
                return true;
            }
        }
        return false;
    }

    /** AESMd5Util.Encrypt, reversed; null when it is not such a cipher text. */
    static String decryptPhone(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5Bytes(APP_SECRET), "AES"),
                    new IvParameterSpec(md5Bytes(APP_CODE)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** AESMd5Util.Encrypt: what the app sends for a phone number. */
    public static String encryptPhone(String phone) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5Bytes(APP_SECRET), "AES"),
                    new IvParameterSpec(md5Bytes(APP_CODE)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(phone.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5Bytes(text == null ? "" : text)) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- replies ----

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = Routes.ok(data);
        m.put("message", OK_MESSAGE);
        return m;
    }

    /** A failure that still carries "data" (the code login screen tells wrong codes by it). */
    private static Map<String, Object> failWithData(int code, String message) {
        Map<String, Object> m = Routes.fail(code, message);
        m.put("data", new JSONObject());
        return m;
    }

    /** A failure whose data.message is what the invitation screens show. */
    private static Map<String, Object> failWithMessage(int code, String message) {
        Map<String, Object> m = Routes.fail(code, message);
        m.put("data", Routes.data("message", message));
        return m;
    }

    /** One page {results, totalRecord} of a list. */
    private static JSONObject page(JSONArray all, int currentPage, int pageNum) {
        int from = Math.max(0, (currentPage - 1) * pageNum);
        int to = Math.min(all.size(), from + Math.max(0, pageNum));
        JSONObject p = new JSONObject(true);
        p.put("results", from < to ? new JSONArray(new ArrayList<Object>(all.subList(from, to))) : new JSONArray());
        p.put("totalRecord", all.size());
        return p;
    }

    private static int intParam(Req q, String name, int def) {
        try {
            return Integer.parseInt(q.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    private static long longParam(Req q, String name, long def) {
        try {
            return Long.parseLong(q.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    private static String newKey() {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static long startOfToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Replaces "{base}" in every string of a seed with the base URL. */
    private static Object withBase(Object node, String base) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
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

    /**
     * An agreement page: "XXX" (company) and "YYYY" (app name) stay in the text until the app calls
     * the page's ownerReplace([{reg, str}, ...]) after loading it (UserAgreementActivity).
     */
    public static String agreementHtml(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title>"
                + "<script>function ownerReplace(list){if(!list){return;}"
                + "var w=document.createTreeWalker(document.body,NodeFilter.SHOW_TEXT,null,false),n=[];"
                + "while(w.nextNode()){n.push(w.currentNode);}"
                + "for(var i=0;i<n.length;i++){var t=n[i].nodeValue;"
                + "for(var j=0;j<list.length;j++){t=t.split(list[j].reg).join(list[j].str);}n[i].nodeValue=t;}}"
                + "</script></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    /** A width x height PNG of one RGB colour (avatar placeholder). */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- accessors for tests ----

    /** The last SMS code sent to a phone, or null. */
    public static String smsCode(String phone) {
        State st = current;
        if (st == null) {
            return null;
        }
        synchronized (st.sent) {
            for (int i = st.sent.size() - 1; i >= 0; i--) {
                if (st.sent.get(i).phone.equals(phone)) {
                    return st.sent.get(i).code;
                }
            }
        }
        return null;
    }

    /** All SMS codes sent, in order. */
    public static List<SentCode> sentCodes() {
        State st = current;
        if (st == null) {
            return Collections.emptyList();
        }
        synchronized (st.sent) {
            return Collections.unmodifiableList(new ArrayList<>(st.sent));
        }
    }

    /** The user record of a phone number (as queryFansById answers it), or null. */
    public static JSONObject userByPhone(String phone) {
        State st = current;
        return st == null ? null : st.user(st.phones.get(phone));
    }

    /** Whether the password (plain) is the one the user of this phone logs in with. */
    public static boolean passwordIs(String phone, String password) {
        State st = current;
        String id = st == null ? null : st.phones.get(phone);
        return id != null && md5(password).equals(st.passwords.get(id));
    }

    /** Points of a user (by phone) in total. */
    public static int points(String phone) {
        State st = current;
        String id = st == null ? null : st.phones.get(phone);
        return id == null ? 0 : st.total(id);
    }

    /** Whether the user of this phone follows the account (TvRoutes' follow marks). */
    public static boolean follows(String phone, String accountId) {
        State st = current;
        String id = st == null ? null : st.phones.get(phone);
        return id != null && st.follows(id, accountId);
    }

    /**
     * Creates a user with a new phone number (as registration would) and returns the number: tests
     * that change a user's password, phone or account use their own user, since the stand-in keeps
     * its state for the whole run.
     */
    public static String newUser(String name, String password) {
        State st = current;
        if (st == null) {
            return null;
        }
        synchronized (st) {
            String phone;
            int n = 0;
            do {
                phone = String.format(Locale.ROOT, "139%08d", 1000 + st.s.ids.get() + n++);
            } while (st.phones.containsKey(phone));
            String id = st.createUser(phone, name, st.base + "h5/img/default_head.png");
            st.passwords.put(id, md5(password));
            return phone;
        }
    }

    /** The user id a login token belongs to, or null. */
    public static String userOfToken(String token) {
        State st = current;
        return st == null || token == null ? null : st.tokenUsers.get(token);
    }
}

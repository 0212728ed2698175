/*
 * Stand-in (test/dev only) for the app's IM server: the node the com.quatator.im client connects to
 * after the node lookup (OnAirConsts.MESSAGE, served by standin.backend.ImRoutes). It listens on a
 * free loopback TCP port and speaks the client's frames: one type byte, a two-byte little-endian
 * body length, then the body. Types: 0 client heartbeat reply ("CR"), 1 server heartbeat ("SR"),
 * 2 message list (protobuf MessageModel{repeated Msg}), 3 client request (protobuf SentBody
 * {key, timestamp, map data}), 4 reply (protobuf ReplyBody{key, code, message, timestamp, map data}).
 * It answers client_bind / join_group / quit_group with code "200", keeps rooms (groupId -> the
 * connections in it), tells a room when someone enters (action "7") or leaves (action "8") with
 * the online count, and relays to a room each comment posted to it (action "3"). The protobuf is
 * written and read here field by field with protobuf-java's coded streams (same field numbers as
 * src/main/proto/*.proto), so the stand-in does not depend on the app's generated classes.
 */
package standin.im;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImServer {

    /** Frame types. */
    public static final int TYPE_CLIENT_HEARTBEAT = 0;
    public static final int TYPE_SERVER_HEARTBEAT = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_SENT_BODY = 3;
    public static final int TYPE_REPLY_BODY = 4;

    /** Message actions the stand-in sends (the client's MsgAction values). */
    public static final String ACTION_COMMENT = "3";
    public static final String ACTION_ENTER = "7";
    public static final String ACTION_EXIT = "8";

    public static final String CODE_OK = "200";

    /** Seconds between the server's heartbeat requests. */
    private static final int HEARTBEAT_SECONDS = 30;

    /** One client request (SentBody) as received, kept for tests. */
    public static final class Request {
        public final String key;
        public final long timestamp;
        public final Map<String, String> data;

        Request(String key, long timestamp, Map<String, String> data) {
            this.key = key;
            this.timestamp = timestamp;
            this.data = Collections.unmodifiableMap(data);
        }

        @Override
        public String toString() {
            return key + " " + data;
        }
    }

    /** One client connection. */
    private final class Session {
        final Socket socket;
        final OutputStream out;
        /** The client_bind data (userId, userName, token, deviceId, companyId, appCode, channel). */
        volatile Map<String, String> bind;
        volatile String groupId;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        String attr(String name) {
            Map<String, String> b = bind;
            return b == null ? null : b.get(name);
        }

        /** Writes one frame; false if the connection is gone. */
        boolean send(int type, byte[] body) {
            if (body.length > 0xFFFF) {
                throw new IllegalArgumentException("frame body over 65535 bytes: " + body.length);
            }
            byte[] frame = new byte[3 + body.length];
            frame[0] = (byte) type;
            frame[1] = (byte) (body.length & 0xFF);
            frame[2] = (byte) ((body.length >> 8) & 0xFF);
            System.arraycopy(body, 0, frame, 3, body.length);
            synchronized (this) {
                try {
                    out.write(frame);
                    out.flush();
                    return true;
                } catch (IOException e) {
                    close();
                    return false;
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private static ImServer instance;

    private final ServerSocket server;
    private final ExecutorService pool;
    private final ScheduledExecutorService heartbeat;
    private final AtomicInteger ids = new AtomicInteger(1);
    private final AtomicInteger heartbeatReplies = new AtomicInteger();
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, Set<Session>> rooms = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean stopped;

    private ImServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "im-standin");
            t.setDaemon(true);
            return t;
        });
        heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "im-standin-heartbeat");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
        heartbeat.scheduleAtFixedRate(this::sendHeartbeats, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    /** Starts the stand-in once per class loader. */
    public static synchronized ImServer start() {
        if (instance == null) {
            try {
                instance = new ImServer();
            } catch (IOException e) {
                throw new IllegalStateException("IM stand-in did not start", e);
            }
        }
        return instance;
    }

    /** The running instance, or null. */
    public static synchronized ImServer get() {
        return instance;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The node address the lookup hands out: "127.0.0.1:port". */
    public String node() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        stopped = true;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Session s : sessions) {
            s.close();
        }
        heartbeat.shutdownNow();
        pool.shutdownNow();
        synchronized (ImServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    // ---- accessors for tests ----

    /** Requests (SentBody) received, in arrival order. */
    public List<Request> requests() {
        synchronized (requests) {
            return Collections.unmodifiableList(new ArrayList<>(requests));
        }
    }

    /** How many connections are in room groupId. */
    public int online(String groupId) {
        Set<Session> room = rooms.get(groupId);
        return room == null ? 0 : room.size();
    }

    /** Heartbeat replies ("CR", type 0) received from clients. */
    public int heartbeatReplies() {
        return heartbeatReplies.get();
    }

    /** Sends a heartbeat request ("SR", type 1) to every connection now. */
    public void sendHeartbeats() {
        byte[] sr = "SR".getBytes(StandardCharsets.US_ASCII);
        for (Session s : sessions) {
            s.send(TYPE_SERVER_HEARTBEAT, sr);
        }
    }

    /**
     * Sends one message (a type-2 frame holding a one-entry MessageModel) to every connection in
     * room groupId; returns how many got it.
     */
    public int broadcast(String groupId, String action, String content, String messageId) {
        Set<Session> room = groupId == null ? null : rooms.get(groupId);
        if (room == null || room.isEmpty()) {
            return 0;
        }
        Map<Integer, Object> msg = new LinkedHashMap<>();
        msg.put(1, action);
        msg.put(4, content);
        msg.put(5, System.currentTimeMillis());
        msg.put(6, "m" + ids.getAndIncrement());
        msg.put(9, groupId);
        msg.put(13, messageId);
        int n = 0;
        for (Session s : room) {
            Map<Integer, Object> own = new LinkedHashMap<>(msg);
            own.put(2, s.attr("appCode"));
            own.put(3, s.attr("companyId"));
            own.put(10, s.attr("userId"));
            if (s.send(TYPE_MESSAGE, messageModel(own))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Relays a comment the backend stand-in kept (createComment's JSON body plus commentId and
     * ctimeLong) to its room, the comment's "sid", as action "3"; the content is the comment's
     * fields (the client reads them as ChatMsg), the message id its commentId.
     */
    public int relayComment(JSONObject comment) {
        String groupId = comment.getString("sid");
        JSONObject content = new JSONObject(true);
        content.putAll(comment);
        content.put("groupId", groupId);
        content.put("userId", comment.getString("doCommentId"));
        content.put("userName", comment.getString("doCommentName"));
        content.put("time", String.valueOf(comment.get("ctimeLong")));
        return broadcast(groupId, ACTION_COMMENT, content.toJSONString(), comment.getString("commentId"));
    }

    // ---- connections ----

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                Session s = new Session(socket);
                sessions.add(s);
                pool.execute(() -> readLoop(s));
            } catch (IOException e) {
                if (!stopped) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void readLoop(Session s) {
        try {
            DataInputStream in = new DataInputStream(s.socket.getInputStream());
            while (!stopped) {
                int type = in.read();
                if (type < 0) {
                    break;
                }
                int length = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                byte[] body = new byte[length];
                in.readFully(body);
                handle(s, type, body);
            }
        } catch (EOFException e) {
            // connection closed mid-frame
        } catch (IOException e) {
            // connection reset
        } finally {
            sessions.remove(s);
            leave(s);
            s.close();
        }
    }

    private void handle(Session s, int type, byte[] body) throws IOException {
        if (type == TYPE_CLIENT_HEARTBEAT) {
            heartbeatReplies.incrementAndGet();
            return;
        }
        if (type != TYPE_SENT_BODY) {
            return;
        }
        Request req = parseSentBody(body);
        requests.add(req);
        String key = req.key;
        if ("client_bind".equals(key)) {
            s.bind = req.data;
            reply(s, key, CODE_OK, "绑定成功");
        } else if ("join_group".equals(key)) {
            String groupId = req.data.get("groupId");
            if (s.bind == null) {
                reply(s, key, "403", "未绑定通道");
            } else if (groupId == null || groupId.isEmpty()) {
                reply(s, key, "400", "缺少groupId");
            } else {
                // one room per connection: joining another room leaves the current one
                if (!groupId.equals(s.groupId)) {
                    leave(s);
                }
                s.groupId = groupId;
                rooms.computeIfAbsent(groupId, g -> ConcurrentHashMap.newKeySet()).add(s);
                reply(s, key, CODE_OK, "加入成功");
                broadcast(groupId, ACTION_ENTER, presence(s, groupId), null);
            }
        } else if ("quit_group".equals(key)) {
            leave(s);
            reply(s, key, CODE_OK, "退出成功");
        } else if ("client_closed".equals(key)) {
            s.close();
        } else {
            reply(s, key, "404", "未知请求");
        }
    }

    /** Takes the connection out of its room and tells the others (action "8"). */
    private void leave(Session s) {
        String groupId = s.groupId;
        if (groupId == null) {
            return;
        }
        s.groupId = null;
        Set<Session> room = rooms.get(groupId);
        if (room != null && room.remove(s)) {
            broadcast(groupId, ACTION_EXIT, presence(s, groupId), null);
        }
    }

    private String presence(Session s, String groupId) {
        JSONObject o = new JSONObject(true);
        o.put("userId", s.attr("userId"));
        o.put("userName", s.attr("userName"));
        o.put("name", s.attr("userName"));
        o.put("groupId", groupId);
        o.put("onlineCount", online(groupId));
        return o.toJSONString();
    }

    private void reply(Session s, String key, String code, String message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, key == null ? "" : key);
        out.writeString(2, code);
        out.writeString(3, message);
        out.writeInt64(4, System.currentTimeMillis());
        out.flush();
        s.send(TYPE_REPLY_BODY, bytes.toByteArray());
    }

    // ---- protobuf, field by field ----

    /** SentBody: key = 1 (string), timestamp = 2 (int64), data = 3 (map entries {1 key, 2 value}). */
    static Request parseSentBody(byte[] body) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(body);
        String key = "";
        long timestamp = 0;
        Map<String, String> data = new LinkedHashMap<>();
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 1:
                    key = in.readString();
                    break;
                case 2:
                    timestamp = in.readInt64();
                    break;
                case 3:
                    readEntry(in.readBytes().newCodedInput(), data);
                    break;
                default:
                    in.skipField(tag);
            }
        }
        return new Request(key, timestamp, data);
    }

    private static void readEntry(CodedInputStream in, Map<String, String> into) throws IOException {
        String k = "";
        String v = "";
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 1:
                    k = in.readString();
                    break;
                case 2:
                    v = in.readString();
                    break;
                default:
                    in.skipField(tag);
            }
        }
        into.put(k, v);
    }

    /**
     * MessageModel{repeated Msg msg_list = 1} with one Msg: action 1, app_code 2, company_id 3,
     * content 4, timestamp 5 (int64), id 6, title 7, extra 8, group_id 9, receiver 10, sender 11,
     * format 12, message_id 13, receive_type 14. Null fields are left out.
     */
    static byte[] messageModel(Map<Integer, Object> fields) {
        try {
            ByteArrayOutputStream msgBytes = new ByteArrayOutputStream();
            CodedOutputStream msg = CodedOutputStream.newInstance(msgBytes);
            for (Map.Entry<Integer, Object> f : fields.entrySet()) {
                Object v = f.getValue();
                if (v == null) {
                    continue;
                }
                if (f.getKey() == 5) {
                    msg.writeInt64(5, (Long) v);
                } else {
                    msg.writeString(f.getKey(), String.valueOf(v));
                }
            }
            msg.flush();
            ByteArrayOutputStream modelBytes = new ByteArrayOutputStream();
            CodedOutputStream model = CodedOutputStream.newInstance(modelBytes);
            model.writeByteArray(1, msgBytes.toByteArray());
            model.flush();
            return modelBytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

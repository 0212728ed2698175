/*
 * Stand-in (test/dev only) for the app's remote HTTP backend: every host in OnAirConsts (the public
 * API, comment host, H5 host, push-statistics host) points here through the system property
 * "onair.host". It runs on the JDK's com.sun.net.httpserver on a free loopback port, answers the
 * endpoints listed in Routes in the {code, message, data} shapes the app's models parse, serves
 * seed data from standin/backend/*.json on the class path, and keeps what the app sends (tokens,
 * logs, reports, counts, uploads, posts) in memory, readable through the accessors below.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {

    /** System property the app's OnAirConsts reads its host from. */
    public static final String HOST_PROPERTY = "onair.host";

    /** One request the app made, as kept for tests: path, parameters, headers and raw body. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final String body;

        Call(Req r) {
            this.path = r.path;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(r.params));
            this.headers = r.headerMap();
            this.body = r.body;
        }

        /** Last path segment, e.g. "addActionLogByPv". */
        public String name() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    /** A stored upload. */
    public static final class StoredFile {
        public final String id;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String id, String fileName, String contentType, byte[] bytes) {
            this.id = id;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static BackendServer instance;

    private final HttpServer server;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastAnswer;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Routes routes;
    final AtomicInteger ids = new AtomicInteger(1);

    // ---- state ----
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    final Set<String> accessIdentifiers = ConcurrentHashMap.newKeySet();
    final List<Call> pushMessages = Collections.synchronizedList(new ArrayList<>());
    final List<Call> logs = Collections.synchronizedList(new ArrayList<>());
    final List<Call> reports = Collections.synchronizedList(new ArrayList<>());
    final List<Call> posts = Collections.synchronizedList(new ArrayList<>());
    final List<Call> deletions = Collections.synchronizedList(new ArrayList<>());
    final List<JSONObject> comments = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Integer> counts = new ConcurrentHashMap<>();
    final Set<String> marks = ConcurrentHashMap.newKeySet();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    final Map<String, JSONObject> fans = new ConcurrentHashMap<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        routes = new Routes(this);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            busy.incrementAndGet();
            try {
                Req req = new Req(exchange);
                routes.dispatch(req);
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    byte[] b = JSON.toJSONString(Routes.fail(500, String.valueOf(t))).getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(500, b.length);
                    exchange.getResponseBody().write(b);
                } catch (IOException ignored) {
                    // reply already started
                }
            } finally {
                exchange.close();
                lastAnswer = System.currentTimeMillis();
                busy.decrementAndGet();
            }
        });
        server.start();
    }

    /** Starts the stand-in once per class loader and points "onair.host" at it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty(HOST_PROPERTY, instance.baseUrl);
        return instance;
    }

    /** The running instance, or null. */
    public static synchronized BackendServer get() {
        return instance;
    }

    /**
     * Waits (at most the given time) until no request is being answered and the last answer is a moment
     * old, so that its reply has reached the app; the test host calls it between tests.
     */
    public void awaitQuiet(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while ((busy.get() > 0 || System.currentTimeMillis() - lastAnswer < 100) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (BackendServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Reads a seed file standin/backend/&lt;name&gt; from the class path as JSON. */
    static Object seed(String name) {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("standin/backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing seed standin/backend/" + name);
            }
            return JSON.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accessors for tests ----

    /** Issues a new auth token, as getAuthToken does. */
    public String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    /** Refuses a token from now on; requests carrying it get code 1001. */
    public boolean revokeToken(String token) {
        return tokens.remove(token);
    }

    public Set<String> tokens() {
        return Collections.unmodifiableSet(tokens);
    }

    /** pushAppMsg calls in arrival order. */
    public List<Call> pushMessages() {
        return snapshot(pushMessages);
    }

    /** addActionLogBy* calls in arrival order. */
    public List<Call> logs() {
        return snapshot(logs);
    }

    /** The logs whose last path segment is name, e.g. "addActionLogByPv". */
    public List<Call> logs(String name) {
        List<Call> out = new ArrayList<>();
        for (Call c : logs()) {
            if (c.name().equals(name)) {
                out.add(c);
            }
        }
        return out;
    }

    /** createReport / content create (report) calls. */
    public List<Call> reports() {
        return snapshot(reports);
    }

    /** Publications: createUgc, createAppPost, createActions, suggestion create, createSmallVideo. */
    public List<Call> posts() {
        return snapshot(posts);
    }

    /** deleteContent calls. */
    public List<Call> deletions() {
        return snapshot(deletions);
    }

    /** Comments posted through createComment (the JSON body plus commentId and ctimeLong). */
    public List<JSONObject> comments() {
        return snapshot(comments);
    }

    /** Count of kind ("like", "pv", "share", "comment", "keep", or an addCount countType) for id. */
    public int count(String kind, String id) {
        Integer n = counts.get(kind + "|" + id);
        return n == null ? 0 : n;
    }

    public void setCount(String kind, String id, int value) {
        counts.put(kind + "|" + id, value);
    }

    /** Uploaded files by id (the last segment of their "files/<id>" url). */
    public Map<String, StoredFile> files() {
        return Collections.unmodifiableMap(files);
    }

    /** Per-id fan records returned by queryFansById ({status, isDel}); unknown ids get the seed default. */
    public Map<String, JSONObject> fans() {
        return fans;
    }

    private static <T> List<T> snapshot(List<T> list) {
        synchronized (list) {
            return Collections.unmodifiableList(new ArrayList<>(list));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}

package com.evterio.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.quatator.im.YSIMClientFactory;
import com.quatator.im.listener.YSIMListenerManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

import standin.backend.BackendServer;

/** What the live screens' tests share: a signed-in user, what a screen shows, waiting on the app's clock. */
final class LiveScreens {
    private LiveScreens() {}

    /** Signs in as the login screen leaves it: user id, nick name and a token the backend issued. */
    static void logIn(String userId, String nickName) {
        UserInfoManager.saveUserId(userId);
        UserInfoManager.saveNickName(nickName);
        UserInfoManager.saveToken(BackendServer.get().issueToken());
    }

    /** Leaves no IM connection or listener behind for the next test (both are process-wide singletons). */
    static void closeIm() {
        YSIMListenerManager.destroy();
        YSIMClientFactory.getIMSClient().close();
    }

    /** The intent a screen's launcher starts, as it starts it from another screen. */
    static Intent launched(Consumer<Activity> launcher) {
        // A bare activity serves as the host, so the launcher's startActivity is recorded by its
        // shadow instead of being run.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.accept(host);
        // Returns null if the launcher started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The texts of the visible text views under v, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out, so the list holds only shown strings.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Collects v itself and every view under it that is of the type or a subtype, depth first in
     * child order.
     */
    static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        find(v, type, out);
        return out;
    }

    private static <T extends View> void find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /**
     * Runs the main looper, letting its clock move on (timers of the screens: delayed hides, chat
     * buffers), until the condition holds; HTTP and IM replies arrive from other threads meanwhile.
     */
    static void until(String what, BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, separate from the looper clock, which jumps 100 ms
        // each round.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advancing the looper clock lets delayed posts fire without the test waiting their
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives network and IM threads time to deliver between
                // rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, work that is already due is run too, so follow-up posts from
        // the same reply are done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every text is on show under root; a timeout names what was on show. */
    static void untilShown(String what, View root, String... shown) {
        try {
            until(what, () -> texts(root).containsAll(java.util.Arrays.asList(shown)));
        } catch (AssertionError e) {
            // Rethrown with the shown texts appended, so a failure tells what the screen had
            // instead.
            throw new AssertionError(e.getMessage() + "; on show: " + texts(root));
        }
    }

    /** Another viewer's app posting a comment to a live room (createComment with its own token). */
    static void commentAs(String roomId, String userId, String name, String content) throws Exception {
        JSONObject reply = comment(roomId, userId, name, content);
        // Any code other than 0 in the reply counts as refused.
        if (reply.getIntValue("code") != 0) {
            throw new AssertionError("comment refused: " + reply);
        }
    }

    /** The reply to another viewer's comment. */
    static JSONObject comment(String roomId, String userId, String name, String content) throws Exception {
        JSONObject body = new JSONObject();
        body.put("sid", roomId);
        // The body createComment takes: the room id as sid, type 1, the fans identity, and the
        // commenter's id and name.
        body.put("type", 1);
        body.put("identity", "fans");
        body.put("content", content);
        body.put("doCommentId", userId);
        body.put("doCommentName", name);
        return JSONObject.parseObject(http("api/comment/liveRoom/v1/createComment", body.toJSONString()));
    }

    /** POSTs a JSON body (or GETs when body is null) to the backend stand-in as a signed-in client. */
    static String http(String path, String body) throws Exception {
        return http(path, body, BackendServer.get().issueToken());
    }

    /** The same, as the client holding this token. */
    static String http(String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.get().baseUrl() + path).openConnection();
        // The token travels in the Authentication header.
        c.setRequestProperty("Authentication", token);
        // With no body, the connection keeps its default GET method.
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the input stream sends the request, and HttpURLConnection throws here on an HTTP
        // error status.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

// Stand-in (test/dev only): the backend stand-in's endpoints for the IM client (com.quatator.im),
// standing for the app's remote HTTP API; see the class comment below.
package standin.backend;

import com.alibaba.fastjson.JSONObject;

import standin.im.ImServer;

import java.util.Collections;

/**
 * Backend stand-in: endpoints of the IM client (com.quatator.im): the node lookup at
 * OnAirConsts.MESSAGE (a POST of {companyId, appCode}), answered with the loopback address of the
 * IM stand-in (standin.im.ImServer, started on the first lookup); and the hand-over of posted
 * comments to that server for their room.
 */
final class ImRoutes {
    private ImRoutes() {}

    static void register(Routes r, BackendServer s) {
        r.on("im/nodeList", q -> Routes.data("nodeList", Collections.singletonList(ImServer.start().node())));
    }

    /** Relays a kept comment to its room (the comment's "sid") when the IM stand-in is running. */
    static void relay(JSONObject comment) {
        ImServer im = ImServer.get();
        if (im != null) {
            im.relayComment(comment);
        }
    }
}

package standin.backend;

/** Backend stand-in: endpoints of live rooms (com.evterio.live: live/network/Api.java). */
final class LiveRoutes {
    private LiveRoutes() {}

    static void register(Routes r, BackendServer s) {
    }
}

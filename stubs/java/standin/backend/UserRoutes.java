package standin.backend;

/** Backend stand-in: endpoints of the user centre (com.evterio.usercenter). */
final class UserRoutes {
    private UserRoutes() {}

    static void register(Routes r, BackendServer s) {
    }
}

package standin.backend;

/** Backend stand-in: endpoints of the news part (com.evterio.news). */
final class NewsRoutes {
    private NewsRoutes() {}

    static void register(Routes r, BackendServer s) {
    }
}

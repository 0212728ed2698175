package standin.backend;

/** Backend stand-in: endpoints of the live tab, media accounts and short videos (frequencyroom, medianumber, shortvideo). */
final class TvRoutes {
    private TvRoutes() {}

    static void register(Routes r, BackendServer s) {
    }
}

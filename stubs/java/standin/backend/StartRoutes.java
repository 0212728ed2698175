package standin.backend;

/** Backend stand-in: endpoints of the start path (SplashActivity, HomeActivity: config, update check). */
final class StartRoutes {
    private StartRoutes() {}

    static void register(Routes r, BackendServer s) {
    }
}

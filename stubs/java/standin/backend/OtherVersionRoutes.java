package standin.backend;

/** Backend stand-in: endpoints of the other version's API family (com.ixnevex). */
final class OtherVersionRoutes {
    private OtherVersionRoutes() {}

    static void register(Routes r, BackendServer s) {
    }
}

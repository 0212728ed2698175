/*
 * Stand-in (test/dev only): switches of the backend stand-in's start endpoints (StartRoutes), for
 * tests and the start command: what the next config, AI-switch and version answers say. reset()
 * puts back the seeded behaviour.
 */
package standin.backend;

public final class StartSettings {
    private StartSettings() {}

    /** queryProductHome answers with HTTP 500 (the app's "config request failed" path). */
    public static volatile boolean configFails;
    /** The config comes with an empty menu list. */
    public static volatile boolean noMenu;
    /** The config's isSetGray flag (grey mode of the whole app). */
    public static volatile boolean gray;
    /** The plain-text answer of the AI switch (OnAirConsts.isAiUrl). */
    public static volatile boolean isAi;
    /** checkVersion offers the seeded newer version; false answers with the asking app's own version. */
    public static volatile boolean offerUpdate;

    public static void reset() {
        configFails = false;
        noMenu = false;
        gray = false;
        isAi = false;
        offerUpdate = false;
    }
}

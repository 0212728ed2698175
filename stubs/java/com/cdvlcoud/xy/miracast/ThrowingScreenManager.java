// Stand-in for the screen-casting SDK (com.cdvlcoud.xy.miracast): no registry serves it, and casting
// does no real work here. No device is ever found or selected, so getCurrentSelectDevice() is always
// null and callers take their "not casting" path. Only the members the app calls.
package com.cdvlcoud.xy.miracast;

public class ThrowingScreenManager {

    private static final ThrowingScreenManager INSTANCE = new ThrowingScreenManager();

    /** Id of the content last sent to the device (callers use it to avoid sending the same item twice). */
    private String id;
    private IPlayerListener playerListener;

    private ThrowingScreenManager() {
    }

    public static ThrowingScreenManager getInstance() {
        return INSTANCE;
    }

    /** The device chosen on the search screen; the stand-in never finds one. */
    public Object getCurrentSelectDevice() {
        return null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Kept only; with no device nothing is ever played remotely, so it is never called. */
    public void setPlayerListenr(IPlayerListener playerListener) {
        this.playerListener = playerListener;
    }
}

// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model): no registry serves it.
// The danmaku clock a view reports on each frame.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    private long lastInterval;

    public long update(long curr) {
        lastInterval = curr - currMillisecond;
        currMillisecond = curr;
        return lastInterval;
    }
}

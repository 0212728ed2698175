// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader): no registry serves it.
// Thrown when danmaku source data cannot be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(String message) {
        super(message);
    }
}

// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.parser.android): no registry serves
// it. A danmaku data source over an input stream.
package master.flame.danmaku.danmaku.parser.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class AndroidFileSource implements IDataSource<InputStream> {

    private InputStream inStream;

    /**
     * Only a stream can be given here. DanmakuFlameMaster's class can also be built from a path, a
     * File or a Uri.
     */
    public AndroidFileSource(InputStream stream) {
        this.inStream = stream;
    }

    @Override
    public InputStream data() {
        return inStream;
    }

    @Override
    public void release() {
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException ignored) {
            }
        }
        inStream = null;
    }
}

// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader): no registry serves it.
// Reads danmaku source data (a stream) into a data source for a parser.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

    IDataSource<?> getDataSource();

    void load(InputStream in) throws IllegalDataException;
}

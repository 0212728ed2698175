// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader.android): no registry serves
// it. Gives the loader for a source format; the Bilibili XML format is the one the app uses.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

public class DanmakuLoaderFactory {

    public static String TAG_BILI = "bili";

    public static String TAG_ACFUN = "acfun";

    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return BiliDanmakuLoader.instance();
        }
        // acfun gets null here; the library returns its AcFun loader.
        return null;
    }
}

// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils): no registry serves it.
// The global show (aspect) type and render type every player reads.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    //默认显示比例
    public final static int SCREEN_TYPE_DEFAULT = 0;
    //16:9
    public final static int SCREEN_TYPE_16_9 = 1;
    //4:3
    public final static int SCREEN_TYPE_4_3 = 2;
    //全屏裁减显示
    public final static int SCREEN_TYPE_FULL = 4;
    //全屏拉伸显示
    public final static int SCREEN_MATCH_FULL = -4;

    //TextureView，默认
    public final static int TEXTURE = 0;

    private static int TYPE = SCREEN_TYPE_DEFAULT;

    private static int sRenderType = TEXTURE;

    public static int getShowType() {
        return TYPE;
    }

    public static void setShowType(int type) {
        TYPE = type;
    }

    /**
     * This is always TEXTURE, because this stub has no setter. The library's GSYVideoType offers
     * setRenderType.
     */
    public static int getRenderType() {
        return sRenderType;
    }

}

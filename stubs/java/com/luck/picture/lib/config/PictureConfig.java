// Stand-in for PictureSelector v2 (com.luck.picture.lib.config): JitPack-only, no registry serves it.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** 单选 */
    public static final int SINGLE = 1;
    /** 多选（默认） */
    public static final int MULTIPLE = 2;

    public static final int CHOOSE_REQUEST = 188;

    /** 结果 Intent 中的已选文件路径列表（ArrayList<String>），与系统选择器返回的 Uri 一并读取 */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}

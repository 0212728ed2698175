// Stand-in for PictureSelector v2 (com.luck.picture.lib.config): JitPack-only, no registry serves it.
// Media kinds as the v2 int constants (LocalMedia.getMimeType() uses the same values).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}

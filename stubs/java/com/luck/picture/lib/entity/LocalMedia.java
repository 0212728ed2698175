// Stand-in for PictureSelector v2 (com.luck.picture.lib.entity): JitPack-only, no registry serves it.
// One picked media file. mimeType uses PictureMimeType's ints (1 image, 2 video, 3 audio);
// pictureType is the MIME string, e.g. "image/jpeg".
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;
    private String cutPath;
    private boolean compressed;
    private int mimeType;
    private String pictureType;
    private int width;
    private int height;
    private long duration;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Always null in this stub because nothing sets it and compress(true) is ignored, whereas
     * PictureSelector fills it with the compressed file.
     */
    public String getCompressPath() {
        return compressPath;
    }

    /**
     * Always false here for the same reason, unlike the library after compression.
     */
    public boolean isCompressed() {
        return compressed;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    /** 未知时按 "image/jpeg" 处理 */
    public String getPictureType() {
        if (pictureType == null || pictureType.length() == 0) {
            pictureType = "image/jpeg";
        }
        return pictureType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }
}

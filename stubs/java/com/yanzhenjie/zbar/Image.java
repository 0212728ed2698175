// Stand-in for ZBar's image (com.yanzhenjie.zbar): the served AAR's scanner is native code that does
// not load on this host. Holds the size, the format name and the pixel data handed to ImageScanner.
package com.yanzhenjie.zbar;

public class Image {

    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}

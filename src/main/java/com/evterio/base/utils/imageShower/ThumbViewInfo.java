// One image of ImageShowerUtil's preview, with the on-screen box of its thumbnail that the
// open/close animation starts from and returns to.
package com.evterio.base.utils.imageShower;

import android.graphics.Rect;

public class ThumbViewInfo {
    private final String url;
    private final int index;
    /**
     * Null until setBounds is called; PreviewLayout then uses scale 1, and the preview opens and
     * closes at full size with only a fade.
     */
    private Rect bounds;

    public ThumbViewInfo(String url, int index) {
        this.url = url;
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}

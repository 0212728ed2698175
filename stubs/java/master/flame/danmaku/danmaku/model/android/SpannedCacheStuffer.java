// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android): no registry serves
// it. Lays danmaku text out with StaticLayout, so styled (Spanned) text and image spans draw,
// and keeps the layout in danmaku.tag so it is not rebuilt every frame.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    private StaticLayout layoutOf(BaseDanmaku danmaku, TextPaint paint) {
        if (danmaku.tag instanceof StaticLayout && ((StaticLayout) danmaku.tag).getText() == danmaku.text) {
            return (StaticLayout) danmaku.tag;
        }
        // Plain text also takes this StaticLayout path here. DanmakuFlameMaster lays out only
        // Spanned text this way and hands other text to its simple text stuffer.
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(true)
                .build();
        // Storing the layout in tag replaces any tag the app set on the danmaku.
        // DanmakuFlameMaster keeps the layout in danmaku.obj behind a SoftReference and leaves tag
        // alone.
        danmaku.tag = layout;
        return layout;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        StaticLayout layout = layoutOf(danmaku, paint);
        danmaku.paintWidth = layout.getWidth() + danmaku.padding * 2;
        danmaku.paintHeight = layout.getHeight() + danmaku.padding * 2;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                            TextPaint paint, TextPaint strokePaint) {
        StaticLayout layout = layoutOf(danmaku, paint);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        if (strokePaint != null) {
            StaticLayout strokeLayout = StaticLayout.Builder.obtain(layout.getText(), 0, layout.getText().length(),
                    strokePaint, layout.getWidth()).setIncludePad(true).build();
            strokeLayout.draw(canvas);
        }
        layout.draw(canvas);
        canvas.restore();
        if (danmaku.borderColor != 0) {
            Paint border = new Paint();
            border.setStyle(Paint.Style.STROKE);
            border.setColor(danmaku.borderColor);
            canvas.drawRect(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, border);
        }
    }
}

/*
 * Reads a danmaku XML stream with a pull parser and turns each d element into a BaseDanmaku,
 * adding it to the Danmakus result once its closing tag is seen. parse() walks the events and
 * holds the item being built between the start tag, text and end tag. createItem() turns the p
 * attribute into time, type, size and color, and isDark() picks the outline color. Settings come
 * from the base parser's fields mDataSource, mContext and mDispDensity.
 */
package com.evterio.mediaplayer;

import android.graphics.Color;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * B站格式的弹幕解析：每条是 &lt;d p="时间(秒),类型,字号,颜色,..."&gt;内容&lt;/d&gt;，
 * 外面包着一个根元素。格式不对的条目跳过，数据中途坏了就保留已经读到的。
 */
public class DanmukuParser extends BaseDanmakuParser {

    private static final String TAG = DanmukuParser.class.getSimpleName();

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        // A missing source, or one whose data is not an InputStream, yields an empty list rather
        // than an error.
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        InputStream stream = (InputStream) mDataSource.data();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            BaseDanmaku item = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Text is attached only while item is non-null. Text outside a d element, or
                // inside one whose p could not be parsed, is dropped.
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    item = createItem(parser.getAttributeValue(null, "p"));
                } else if (event == XmlPullParser.TEXT && item != null) {
                    // B站用 "/n" 表示换行
                    item.text = parser.getText().replace("/n", "\n");
                } else if (event == XmlPullParser.END_TAG && "d".equals(parser.getName())) {
                    // An element with no text event is not added. Resetting item keeps later text
                    // from being attached to it.
                    if (item != null && item.text != null) {
                        result.addItem(item);
                    }
                    item = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Any parse error ends the loop, and items added before it stay in the result.
            Log.e(TAG, "parse danmaku: " + e.getMessage());
        }
        return result;
    }

    /**
     * 按 p 属性建一条弹幕；属性不全或类型不支持时返回 null
     */
    private BaseDanmaku createItem(String p) {
        // Without a DanmakuContext there is no factory to build items, so every element is skipped
        // and the result stays empty.
        if (p == null || mContext == null) {
            return null;
        }
        String[] values = p.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            // Converts seconds to milliseconds, truncating the fraction: "12.5" gives 12500.
            long time = (long) (Float.parseFloat(values[0]) * 1000);
            int type = Integer.parseInt(values[1]);
            float textSize = Float.parseFloat(values[2]);
            // Forces full alpha and keeps the low 32 bits. For example, "16777215" (0xFFFFFF)
            // becomes 0xFFFFFFFF, which is -1 as an int: opaque white.
            int color = (int) ((0x00000000ff000000L | Long.parseLong(values[3])) & 0x00000000ffffffffL);
            BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type);
            if (item == null) {
                return null;
            }
            item.setTime(time);
            // 字号按屏幕密度放大，和 LandLayoutVideo 里新加的弹幕同一规则
            item.textSize = textSize * (mDispDensity - 0.6f);
            item.textColor = color;
            // 深色字用白色描边，其余用黑色
            item.textShadowColor = isDark(color) ? Color.WHITE : Color.BLACK;
            return item;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isDark(int color) {
        // Weighted luma in the range 0–255, using 299/587/114 per mille. Pure blue 0x0000FF gives
        // 29 and counts as dark; pure red gives 76 and does not.
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luminance < 64;
    }
}

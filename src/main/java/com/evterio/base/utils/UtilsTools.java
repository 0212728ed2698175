/*
 * String helpers for links, HTML and counts: extracting one URL parameter, turning HTML into plain
 * text, abbreviating large numbers to units of 万, and a dp conversion forwarded to DPUtils.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.Locale;

public class UtilsTools {

    /**
     * 取链接中 key (如 "docid=") 之后、下一个 &amp; 或 # 之前的值，并做一次 URL 解码；
     * 链接为空或不含 key 时返回 ""。
     */
    public static String decodeUrlInfo(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        // The first occurrence of key anywhere in the string is used. Example: "a?docid=12&x=1"
        // with "docid=" yields "12".
        int start = url.indexOf(key);
        if (start < 0) {
            return "";
        }
        start += key.length();
        int end = url.length();
        int amp = url.indexOf('&', start);
        if (amp >= 0) {
            end = amp;
        }
        // A "#" before the next "&" also ends the value, so "docid=12#top" yields "12".
        int hash = url.indexOf('#', start);
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        String value = url.substring(start, end);
        try {
            // Decoding turns "+" into a space and %XX sequences into UTF-8 characters.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            // 不是合法的编码串时原样返回
            return value;
        }
    }

    /**
     * 去掉 HTML 标签 (含 script/style 内容) 与实体，返回纯文本；null 返回 ""。
     */
    public static String Html2Text(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Script and style blocks are removed together with their contents so their text never
        // reaches the result. br and closing p tags are turned into newlines before fromHtml runs.
        String text = html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)</p>", "\n");
        text = Html.fromHtml(text).toString();
        // 不间断空格等当普通空格处理，合并多余空白
        text = text.replace('\u00a0', ' ').replace("\ufffc", "");
        // Runs of spaces and tabs shrink to one space, and whitespace around line breaks, blank
        // lines included, collapses into a single newline.
        text = text.replaceAll("[ \\t\\x0B\\f\\r]+", " ").replaceAll("\\s*\\n\\s*", "\n");
        return text.trim();
    }

    /**
     * 数字显示：一万以下原样，一万起以“万”为单位保留一位小数，如 12345 → 1.2万。
     */
    public static String numberFormatToString(int number) {
        if (number < 10000) {
            // Negative numbers print as "0".
            return String.valueOf(Math.max(number, 0));
        }
        // One decimal place with rounding: 12345 gives "1.2万", 15000 gives "1.5万", and 99999
        // rounds up to "10.0万".
        return String.format(Locale.ROOT, "%.1f万", number / 10000.0f);
    }

    public static int dip2px(Context context, float dpValue) {
        return DPUtils.dp2px(context, dpValue);
    }
}

/*
 * Turns a and span tags reported by HtmlParser into ContentSpan ranges over the output text. An
 * opening tag leaves a zero-length TagAttribute marker at the current end of the output. The
 * matching closing tag takes the most recent marker, removes it and covers the text written since
 * then with a ContentSpan. That span uses the listener given to the constructor. Any other tag
 * returns false.
 */
package com.evterio.live.utils.span;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import org.xml.sax.Attributes;

public class TagHandler implements HtmlParser.TagHandler {

    private OnclickListener onclickListener;

    public TagHandler(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    @Override
    public boolean handleTag(final boolean opening, final String tag, Editable output, final Attributes attributes) {
        if (tag.equalsIgnoreCase("a")) {
            if (opening) {
                // The marker records where the link text starts; handleSavedTagAttr later reads
                // that offset with getSpanStart.
                output.setSpan(handleATagStyle(attributes), output.length(), output.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                handleSavedTagAttr(output);
            }
            return true;
        } else if(tag.equalsIgnoreCase("span"))  {
            if(opening) {
                output.setSpan(handleSpanTagStyle(attributes), output.length(), output.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                handleSavedTagAttr(output);
            }
            return true;
        }

        return false;
    }

    private void handleSavedTagAttr(final Editable output) {
        // Nested tags close innermost first. For a link "x" wrapping a span "y", the span marker
        // at offset 1 is last, giving a ContentSpan over 1..2. The link marker at 0 then gives
        // 0..2.
        TagAttribute attr = getLast(output, TagAttribute.class);
        if (attr != null) {
            int where = output.getSpanStart(attr);
            output.removeSpan(attr);
            int end = output.length();
            // A tag that enclosed no text gets no ContentSpan, and its marker is still removed.
            if (where != end) {
                output.setSpan(new ContentSpan(attr, onclickListener), where, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private TagAttribute handleSpanTagStyle(Attributes attributes) {
        TagAttribute attr = new TagAttribute();
        String value = attributes.getValue("style");
        // This is a plain substring test, so the spacing must match exactly; a style of
        // "text-decoration-line:underline" leaves underline off. A missing or empty style turns
        // both flags off.
        if (!TextUtils.isEmpty(value) && value.contains("text-decoration-line: underline")) {
            attr.setShowUnderline(Boolean.parseBoolean("true"));
        } else {
            attr.setShowUnderline(Boolean.parseBoolean("false"));
        }

        if(!TextUtils.isEmpty(value) && value.contains("font-weight: bold")) {
            attr.setBold(Boolean.parseBoolean("true"));
        } else {
            attr.setBold(Boolean.parseBoolean("false"));
        }

        attr.setCanClick(false);
        return attr;
    }

    private TagAttribute handleATagStyle(Attributes attributes) {
        String href = attributes.getValue("href");
        String value = attributes.getValue("style");
        if (!TextUtils.isEmpty(value)) {
            value.contains("text-decoration-line: underline");
        }
        TagAttribute attr = new TagAttribute();
        // Every a tag becomes clickable and underlined, and bold stays false, whatever its style
        // says.
        attr.setHref(href);
        attr.setCanClick(true);
        attr.setShowUnderline(true);
        return attr;
    }

    private static <T> T getLast(final Spanned text, final Class<T> kind) {  /*
     * This knows that the last returned object from getSpans()
     * will be the most recently added.
     */
        final T[] spans = text.getSpans(0, text.length(), kind);
        // A closing tag with no marker before it gets null, so handleSavedTagAttr does nothing.
        if (spans.length == 0) {
            return null;
        } else {
            return spans[spans.length - 1];
        }
    }
}

/*
 * Lets Html.fromHtml pass tags, with their attributes, to a caller's TagHandler. After the
 * takeover, each SAX start event goes to the handler first and a deque records who took it, so the
 * matching end event goes to the same party. Every other SAX event is forwarded unchanged to the
 * system content handler.
 */
package com.evterio.live.utils.span;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.ArrayDeque;

/**
 * Html.fromHtml 的标签处理: 系统的 Html.TagHandler 拿不到标签属性(href、style),
 * 所以在第一次回调时(解析器补全的 html 标签)接管 XMLReader 的 ContentHandler,
 * 之后每个标签先交给 TagHandler(带属性), 它不处理的再交还系统的解析。
 */
public class HtmlParser implements Html.TagHandler, ContentHandler {

    /**
     * 带属性的标签处理; 返回 true 表示这个标签已处理, 不再交给系统
     */
    public interface TagHandler {
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    /**
     * The handler receives text, the same Editable the system converter writes into, so any spans
     * it adds sit alongside the built-in ones.
     */
    private final TagHandler handler;
    private ContentHandler wrapped;
    private Editable text;
    /**
     * 每个打开的标签是否由 handler 处理, 关闭时按同样的方式处理
     */
    private final ArrayDeque<Boolean> tagStatus = new ArrayDeque<>();

    public HtmlParser(TagHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Later callbacks still arrive for tags that neither side knows, because the system
        // converter forwards them here; with wrapped already set, they are ignored.
        if (wrapped == null) {
            // 当前这个标签的开始已经由系统处理过, 它的结束也交给系统
            text = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
            // This entry balances the deque: the end of the tag that triggered the takeover pops
            // it, and that end goes to the system handler.
            tagStatus.addLast(Boolean.FALSE);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The handler gets the local name, not the qualified name, along with the parser's
        // attributes.
        boolean handled = handler.handleTag(true, localName, text, attributes);
        tagStatus.addLast(handled);
        if (!handled) {
            wrapped.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // An empty deque yields null, which falls through to the system handler; closing calls
        // pass null attributes to the handler.
        Boolean handled = tagStatus.pollLast();
        if (handled != null && handled) {
            handler.handleTag(false, localName, text, null);
        } else {
            wrapped.endElement(uri, localName, qName);
        }
    }

    /**
     * By SAX order, the locator and the document start come before any element, so they reach the
     * system handler before the takeover and do not pass through here.
     */
    @Override
    public void setDocumentLocator(Locator locator) {
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}

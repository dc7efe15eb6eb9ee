package com.fennovel.android.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ParagraphStyle;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Html.fromHtml with a tag handler that also receives the attributes of the tags Html does not
 * know, such as the embed tags of the post editor.
 */
public class RMHtml {

    /**
     * A tag that Html does not handle itself. attributes is empty for closing tags.
     */
    public interface TagWithAttributesHandler {
        void handleTag(boolean isOpeningTag, String tag, Attributes attributes, Editable output, XMLReader xmlReader);
    }

    /**
     * Tag put in front of the source: Html hands it to the tag handler before any content, which
     * is when AttributesTagHandler places itself between the parser and Html's converter.
     */
    private static final String MARKER_TAG = "rmhtml-marker";

    private static final Attributes EMPTY_ATTRIBUTES = new AttributesImpl();

    private RMHtml() {}

    /**
     * Parses source like Html.fromHtml(source, imageGetter, tagHandler), passing the unknown tags,
     * with their attributes, to tagHandler. imageGetter may be null. The context is the caller's;
     * parsing does not need it.
     */
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, TagWithAttributesHandler tagHandler, Context context) {
        return Html.fromHtml("<" + MARKER_TAG + "></" + MARKER_TAG + ">" + source, imageGetter,
                new AttributesTagHandler(tagHandler));
    }

    /**
     * Wraps Html's content handler so the attributes of each element are at hand when Html calls
     * handleTag for it.
     */
    private static final class AttributesTagHandler implements Html.TagHandler, ContentHandler {
        private final TagWithAttributesHandler handler;
        private ContentHandler wrapped;
        private Attributes currentAttributes;
        private Editable output;

        AttributesTagHandler(TagWithAttributesHandler handler) {
            this.handler = handler;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (wrapped == null) {
                wrapped = xmlReader.getContentHandler();
                xmlReader.setContentHandler(this);
                this.output = output;
            }
            if (MARKER_TAG.equalsIgnoreCase(tag)) {
                return;
            }
            handler.handleTag(opening, tag, opening ? currentAttributes : EMPTY_ATTRIBUTES, output, xmlReader);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            currentAttributes = atts;
            wrapped.startElement(uri, localName, qName, atts);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            wrapped.endElement(uri, localName, qName);
        }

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
            // Html makes each paragraph style a whole paragraph, which a span that the handler put
            // inside a line is not: such a span first grows to its whole line.
            for (ParagraphStyle span : output.getSpans(0, output.length(), ParagraphStyle.class)) {
                int start = output.getSpanStart(span);
                int end = output.getSpanEnd(span);
                while (start > 0 && output.charAt(start - 1) != '\n') start--;
                while (end > 0 && end < output.length() && output.charAt(end - 1) != '\n') end++;
                output.setSpan(span, start, end, output.getSpanFlags(span));
            }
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
}

/*
 * Reads a menu XML resource and fills an ActionPopupMenu with its items. inflate opens the
 * resource's parser and passes it, with an attribute view of it, to parseChildren. It wraps XML
 * and I/O errors in InflateException and closes the parser whenever one was opened. parseChildren
 * first skips events up to the root start tag, then walks the remaining events. One
 * ItemAttributeParser reads each item's attributes at its start tag and adds the item at its end
 * tag, and parsing stops at the root's end tag.
 */
package com.media.FormaTV;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlLayoutInflater {
    private Context context;
    private final static String itemTag;
    private final static String containerTag;
    private final static String groupTag;
    private final static String separatorTag;
    private final static String rootTag;
    private final static String spacerTag;
    private final static String[] errorMessages;

    // Tag names and error messages, stored XOR-encoded
    static {
        itemTag = decode(toXorChars(""));
        containerTag = decode(toXorChars(""));
        groupTag = decode(toXorChars(""));
        separatorTag = decode(toXorChars(""));
        rootTag = decode(toXorChars(""));
        spacerTag = decode(toXorChars(""));
        errorMessages = new String[]{
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars(""))
        };
    }

    public XmlLayoutInflater(Context context) {
        this.context = context;
    }

    /**
     * This static accessor lets ItemAttributeParser reach the private context to resolve title
     * strings and icon drawables.
     */
    static Context getContext(XmlLayoutInflater inflater) {
        return inflater.context;
    }

    // Reads the items of the given resource into root
    public void inflate(int resource, ActionPopupMenu root) {
        // The parser is declared outside the try so the finally block can close it; it stays null
        // if getLayout throws.
        XmlResourceParser parser = null;

        try {
            try {
                parser = this.context.getResources().getLayout(resource);
                // Xml.asAttributeSet gives an AttributeSet over the same parser, so attributes
                // read through it belong to whatever tag the parser is currently on.
                this.parseChildren(parser, Xml.asAttributeSet(parser), root);
            }
            catch (XmlPullParserException ex) {
                // Both checked parse failures become the unchecked InflateException with the same
                // message, with the original exception kept as the cause.
                throw new InflateException(XmlLayoutInflater.errorMessages[0], ex);
            }
            catch (IOException ex2) {
                throw new InflateException(XmlLayoutInflater.errorMessages[0], ex2);
            }
        }
        finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    // Decodes strings hidden with a simple XOR scheme
    private static String decode(char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            array[i] ^= obfuscationKey(i % 5);
        }
        return new String(array).intern();
    }
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char)(charArray[0] ^ 'v');
        }
        return charArray;
    }
    private static int obfuscationKey(final int n) {
        return new int[] { 12, 68, 61, 32, 118 }[n];
    }

    private void parseChildren(final XmlPullParser xmlPullParser, final AttributeSet set, final ActionPopupMenu actionPopupMenu) throws XmlPullParserException, IOException {
        final boolean legacyMode = AppUtils.legacyMode;
        // One reader is reused for every item, and its state carries from an item's start tag to
        // its end tag; a nested item start would overwrite the outer item's attributes.
        final ItemAttributeParser reader = new ItemAttributeParser(this, actionPopupMenu);
        int eventType = xmlPullParser.getEventType();
        // Advance to the root tag
        do {
            // Any start tag other than the root aborts with a RuntimeException naming the tag.
            // With legacyMode set, even the root tag reaches this throw. If no start tag appears
            // at all, the main loop below sees END_DOCUMENT and throws.
            if (eventType == XmlPullParser.START_TAG) {
                final String name = xmlPullParser.getName();
                if (name.equals(XmlLayoutInflater.rootTag)) {
                    // This moves past the root start tag, so the main loop begins at the root's
                    // first child event.
                    eventType = xmlPullParser.next();
                    if (!legacyMode) {
                        break;
                    }
                }
                throw new RuntimeException(XmlLayoutInflater.errorMessages[2] + name);
            }
            eventType = xmlPullParser.next();
        } while (eventType != XmlPullParser.END_DOCUMENT);

        // lookingForEndOfUnknownTag and unknownTagName make the loop ignore start tags inside an
        // unrecognized element until its matching end tag.
        boolean reachedEnd = false;
        String unknownTagName = null;
        boolean lookingForEndOfUnknownTag = false;
        while (!reachedEnd) {
            String tagName = null;
            boolean checkEndTag = false;
            switch (eventType) {
                case XmlPullParser.END_DOCUMENT:
                    // Running out of input before the root end tag is an error.
                    throw new RuntimeException(XmlLayoutInflater.errorMessages[1]);
                case XmlPullParser.START_TAG:
                    if (lookingForEndOfUnknownTag && !legacyMode) {
                        break;
                    }
                    tagName = xmlPullParser.getName();
                    // Without legacyMode, an item start tag only loads its attributes and is not
                    // skipped.
                    if (tagName.equals(XmlLayoutInflater.itemTag)) {
                        reader.readAttributes(set);
                        if (!legacyMode) {
                            break;
                        }
                    }
                    // Any other start tag begins skip mode. With legacyMode, the end check runs on
                    // this same start tag at once, and because the parser's name equals tagName,
                    // skip mode clears straight away.
                    lookingForEndOfUnknownTag = true;
                    if (legacyMode) {
                        checkEndTag = true;
                        break;
                    }
                    unknownTagName = tagName;
                    break;
                case XmlPullParser.END_TAG:
                    // tagName is the skipped element's name, or null when nothing is being
                    // skipped, so the match below succeeds only for the element being skipped.
                    tagName = unknownTagName;
                    checkEndTag = true;
                    break;
                default:
                    break;
            }
            if (checkEndTag) {
                final String name = xmlPullParser.getName();
                if (lookingForEndOfUnknownTag && name.equals(tagName)) {
                    unknownTagName = null;
                    lookingForEndOfUnknownTag = false;
                } else {
                    boolean checkRoot = true;
                    // An item's end tag adds the parsed item unless isApplied shows it was already
                    // added and no new item start has refilled the reader.
                    if (name.equals(XmlLayoutInflater.itemTag)) {
                        if (reader.isApplied()) {
                            checkRoot = false;
                        } else {
                            reader.apply();
                            // Outside legacyMode, the root test is skipped once an item has been
                            // added.
                            checkRoot = legacyMode;
                        }
                    }
                    // The root's end tag ends parsing normally; with legacyMode it throws instead.
                    if (checkRoot && name.equals(XmlLayoutInflater.rootTag)) {
                        if (legacyMode) {
                            throw new RuntimeException(XmlLayoutInflater.errorMessages[1]);
                        }
                        reachedEnd = true;
                    }
                }
            }
            // Each pass advances one event; with legacyMode the method returns after the first
            // pass.
            eventType = xmlPullParser.next();
            if (legacyMode) {
                return;
            }
        }
    }
}

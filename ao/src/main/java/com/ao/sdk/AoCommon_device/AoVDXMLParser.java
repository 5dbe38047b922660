package com.ao.sdk.AoCommon_device;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

/**
 * Reads a movie's info XML (the camera's answer to "?cmd=getinfo") and returns the value of its
 * &lt;duration&gt; element, or 0 when there is none or the XML can't be parsed.
 */
public class AoVDXMLParser {

    public static int parseVDXML(InputStream is) {
        // A one-element array lets the anonymous handler write the result, since a local int
        // cannot be assigned from inside it.
        final int[] duration = {0};
        DefaultHandler handler = new DefaultHandler() {
            private String mTempVal = "";

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // Cleared at every start tag, so only the text of the element just closed is read.
                mTempVal = "";
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                // SAX may deliver one element's text in several pieces, so the pieces are
                // appended.
                mTempVal += new String(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                if (qName.equalsIgnoreCase("duration")) {
                    // If there are several duration elements, the last one wins.
                    duration[0] = Integer.parseInt(mTempVal.trim());
                }
            }
        };
        // When doParse returns false the result is 0, even if a duration was already read.
        return AoSAXXMLFileListParser.doParse(is, handler) ? duration[0] : 0;
    }
}

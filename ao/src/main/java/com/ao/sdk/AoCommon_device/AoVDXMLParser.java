package com.ao.sdk.AoCommon_device;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a movie's info XML (the camera's answer to "?cmd=getinfo") and returns the value of its
 * &lt;duration&gt; element, or 0 when there is none or the XML can't be parsed.
 */
public class AoVDXMLParser {

    public static int parseVDXML(InputStream is) {
        final int[] duration = {0};
        try {
            SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            xr.setContentHandler(new DefaultHandler() {
                private String mTempVal = "";

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    mTempVal = "";
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    mTempVal += new String(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (qName.equalsIgnoreCase("duration")) {
                        duration[0] = Integer.parseInt(mTempVal.trim());
                    }
                }
            });
            xr.parse(new InputSource(is));
        } catch (Exception ex) {
            Log.d("AoVDXMLParser", "parseVDXML() failed " + ex);
            return 0;
        }
        return duration[0];
    }
}

/*
 * Runs a SAX parse of a camera's XML reply through an XMLHandler bound to the sent command and the
 * caller's response object, and returns that object filled in place.
 */
package com.ao.sdk.nt9660x_device;

import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XMLParser {
    public static CameraResponse parse(InputStream in, int dwCmd, CameraResponse CamResp) {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();
            // External entities are never loaded
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            XMLHandler myXMLHandler = new XMLHandler(dwCmd, CamResp);
            xr.setContentHandler(myXMLHandler);
            xr.parse(new InputSource(in));

            return myXMLHandler.getFiles();
        } catch (Exception ex) {
            // Any failure, including a NumberFormatException from the handler's number parsing, is
            // logged and gives null; fields already set before the failure remain in CamResp.
            Log.d("XML", "SAXXMLParser: parse() failed" + ex);
            ex.printStackTrace();
        }
        return null;
    }
}

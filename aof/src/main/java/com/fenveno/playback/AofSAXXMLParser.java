package com.fenveno.playback;

import com.fenveno.playbackview.AofMediaFiles;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Parses the camera's XML file list: the common list (<file> items) with AofSAXXMLHandler, the
 * 1.22 list (<picture>/<video> items) with AofSAXXMLHandler_DV122. Returns null when parsing fails.
 */
public class AofSAXXMLParser {

	private static final byte WIFI_PROTOCOL_122 = 0x01;

	public static List<AofMediaFiles> parse(InputStream is) {
		return parse(is, (byte) 0x00);
	}

	public static List<AofMediaFiles> parse(InputStream is, byte version) {
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			if (version == WIFI_PROTOCOL_122) {
				AofSAXXMLHandler_DV122 handler = new AofSAXXMLHandler_DV122();
				parser.parse(is, handler);
				return handler.getFiles();
			}
			AofSAXXMLHandler handler = new AofSAXXMLHandler();
			parser.parse(is, handler);
			return handler.getFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

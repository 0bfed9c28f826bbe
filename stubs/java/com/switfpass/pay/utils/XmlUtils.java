/*
 * Stand-in for SwiftPass's pay SDK (com.switfpass.pay, a vendor jar): parses the gateway's flat XML answer
 * (<xml><status>0</status><token_id>..</token_id>...</xml>) into a map of element name to text, with the framework's
 * XmlPullParser. Unreadable XML gives what was read so far.
 */
package com.switfpass.pay.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class XmlUtils {

    public static Map<String, String> parse(String xml) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int depth = 0;
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && depth == 2 && name != null) {
                    map.put(name, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                    name = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}

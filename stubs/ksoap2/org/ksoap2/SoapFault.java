/* Stand-in for ksoap2-android (org.ksoap2 3.x), not served by any registry here: only what this app calls. */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** A soap:Fault from the response body (SOAP 1.1 faultcode / faultstring / faultactor). */
public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;

    public SoapFault() {
    }

    /** Parser is on the Fault START_TAG; leaves it on the Fault END_TAG. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("faultcode".equals(name)) {
                faultcode = readText(parser);
            } else if ("faultstring".equals(name)) {
                faultstring = readText(parser);
            } else if ("faultactor".equals(name)) {
                faultactor = readText(parser);
            } else {
                readText(parser);
            }
        }
    }

    /** Collects all text inside the current element, including nested elements, up to its END_TAG. */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
        return text.toString().trim();
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' faultactor: '"
                + faultactor + "'";
    }
}

/* Stand-in for ksoap2-android (org.ksoap2 3.x), not served by any registry here: only what this app calls. */
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * A SOAP 1.1 envelope: write() emits Envelope/Header(headerOut)/Body and lets the subclass write bodyOut; parse()
 * reads a response envelope, skips its header, and sets bodyIn to a SoapFault or to what the subclass parses.
 */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public int version;
    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerOut;

    /**
     * The version is only stored, and the namespaces stay SOAP 1.1 whatever it is; ksoap2 picks
     * them from the version.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("c", ENC);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        if (headerOut != null && headerOut.length > 0) {
            writer.startTag(ENV, "Header");
            for (Element element : headerOut) {
                if (element != null) {
                    element.write(writer);
                }
            }
            writer.endTag(ENV, "Header");
        }
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /** Writes bodyOut inside soap:Body. */
    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /** Reads a whole response; the parser must have namespace processing on. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("Body".equals(parser.getName())) {
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    if ("Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
                        SoapFault fault = new SoapFault();
                        fault.parse(parser);
                        bodyIn = fault;
                    } else {
                        parseBody(parser);
                    }
                    // Anything after the first body element is not needed.
                    while (parser.getEventType() != XmlPullParser.END_TAG || !"Body".equals(parser.getName())) {
                        if (parser.next() == XmlPullParser.END_DOCUMENT) {
                            return;
                        }
                    }
                }
                return;
            }
            // Header elements are skipped; ksoap2 keeps them in headerIn.
            skipElement(parser);
        }
    }

    /** Parser is on the START_TAG of the first body element; must leave it on that element's END_TAG. */
    protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

    /** From a START_TAG, moves to its matching END_TAG. */
    protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
    }
}

/* Stand-in for ksoap2-android (org.ksoap2 3.x), not served by any registry here: only what this app calls. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Writes bodyOut (a SoapObject: method element with one child element per property) and reads the response body
 * element into bodyIn as a SoapObject tree. With dotNet set, the properties are written in the method's namespace
 * (the default namespace of the method element), as ASP.NET services expect; otherwise they have no namespace.
 * In responses: elements with child elements become SoapObject("anyType"), text leaves SoapPrimitive, empty
 * elements an empty SoapObject("anyType"), xsi:nil elements null.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut == null) {
            return;
        }
        if (!(bodyOut instanceof SoapObject)) {
            throw new IOException("bodyOut must be a SoapObject, not " + bodyOut.getClass().getName());
        }
        SoapObject method = (SoapObject) bodyOut;
        String namespace = method.getNamespace() == null ? "" : method.getNamespace();
        if (dotNet && namespace.length() > 0) {
            writer.setPrefix("", namespace);
        }
        writer.startTag(namespace, method.getName());
        writeProperties(writer, method, dotNet ? namespace : "");
        writer.endTag(namespace, method.getName());
    }

    private void writeProperties(XmlSerializer writer, SoapObject object, String namespace) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            writer.startTag(namespace, name);
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else if (value instanceof SoapObject) {
                writeProperties(writer, (SoapObject) value, namespace);
            } else {
                writer.text(value.toString());
            }
            writer.endTag(namespace, name);
        }
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
        readChildren(parser, result);
        bodyIn = result;
    }

    /** Reads the current element's children into {@code target}; returns the text seen when there were none. */
    private String readChildren(XmlPullParser parser, SoapObject target) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                String childName = parser.getName();
                target.addProperty(childName, readValue(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                return text.toString();
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
    }

    private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject complex = new SoapObject(namespace, "anyType");
        String text = readChildren(parser, complex);
        if (nil) {
            return null;
        }
        if (complex.getPropertyCount() > 0 || text.length() == 0) {
            return complex;
        }
        return new SoapPrimitive(namespace, name, text);
    }
}

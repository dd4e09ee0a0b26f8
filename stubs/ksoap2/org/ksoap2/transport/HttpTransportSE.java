/* Stand-in for ksoap2-android (org.ksoap2 3.x), not served by any registry here: only what this app calls. */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * call(soapAction, envelope) POSTs the envelope as SOAP 1.1 (text/xml; charset=utf-8 with a quoted SOAPAction
 * header) over HttpURLConnection, then parses the reply into envelope.bodyIn. A soap:Fault (normally sent with HTTP
 * 500) ends up in bodyIn as a SoapFault; other HTTP errors throw IOException. With debug on, the reply text is kept
 * in responseDump.
 */
public class HttpTransportSE {

    public String url;
    public int timeout;
    public boolean debug;
    public String responseDump;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = new byte[0];
            if (in != null) {
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                body = readAll(in);
            }
            String charset = charsetOf(connection.getContentType());
            if (debug) {
                responseDump = new String(body, charset != null ? Charset.forName(charset) : StandardCharsets.UTF_8);
            }

            if (status >= 300) {
                // SOAP faults come back as 500 with a fault envelope: report that in bodyIn, fail otherwise.
                if (body.length > 0) {
                    try {
                        parseResponse(envelope, body, charset);
                    } catch (XmlPullParserException | IOException ignored) {
                        envelope.bodyIn = null;
                    }
                    if (envelope.bodyIn instanceof SoapFault) {
                        return;
                    }
                }
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            if (body.length == 0) {
                envelope.bodyIn = null;
                return;
            }
            parseResponse(envelope, body, charset);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        KXmlSerializer serializer = new KXmlSerializer();
        serializer.setOutput(out, "UTF-8");
        envelope.write(serializer);
        serializer.endDocument();
        serializer.flush();
        return out.toByteArray();
    }

    private static void parseResponse(SoapEnvelope envelope, byte[] body, String charset)
            throws IOException, XmlPullParserException {
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(body), charset);
        envelope.parse(parser);
    }

    private static String charsetOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                String value = p.substring("charset=".length()).trim();
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                return Charset.isSupported(value) ? value : null;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

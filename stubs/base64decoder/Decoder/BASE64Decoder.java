/* Stand-in for the loose Decoder.BASE64Decoder jar (a copy of sun.misc's decoder), not on any registry: only what this app calls. */
package Decoder;

import java.io.IOException;
import java.util.Base64;

/** Decodes Base64 text, skipping line breaks and other characters outside the alphabet. */
public class BASE64Decoder {

    public BASE64Decoder() {
    }

    /**
     * Null gives an IOException here, where the sun.misc decoder throws NullPointerException.
     */
    public byte[] decodeBuffer(String data) throws IOException {
        if (data == null) {
            throw new IOException("null input");
        }
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}

/* Stand-in for the loose Decoder.BASE64Encoder jar (a copy of sun.misc's encoder), not on any registry: only what this app calls. */
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 with line breaks ("\n") every 76 characters, as the sun.misc-style encoder writes it. */
public class BASE64Encoder {

    public BASE64Encoder() {
    }

    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data);
    }
}

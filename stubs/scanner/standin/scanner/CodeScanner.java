/* Stand-in for the device camera that scans a QR code: there is no camera here, so it reports the
 * text of the code "in front of the lens", which a test or the launcher puts there with showCode. */
package standin.scanner;

import android.os.Handler;
import android.os.Looper;

public final class CodeScanner {
    public interface Callback {
        void onScanned(String text);
    }

    private static String sCodeInView;

    private CodeScanner() {
    }

    /**
     * Puts a code with this text in front of the camera.
     */
    public static void showCode(String text) {
        sCodeInView = text;
    }

    /**
     * Starts scanning: the callback gets the text of the code in view, once there is one.
     */
    public static void start(Callback callback) {
        if (sCodeInView != null) {
            String text = sCodeInView;
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanned(text));
        }
    }
}

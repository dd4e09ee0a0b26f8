/* Stand-in for wildma PictureSelector (com.wildma.pictureselector, app-modified 2.x), not served by any registry here: only what this app calls. */
package com.wildma.pictureselector.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Small background thumbnail loader (local file or http(s) URL) used by the grid and the pick screen. */
public final class ThumbnailLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 16, 32 * 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return Math.max(1, value.getByteCount() / 1024);
                }
            };
    private static final Map<ImageView, String> PENDING = Collections.synchronizedMap(new WeakHashMap<>());

    private ThumbnailLoader() {
    }

    public static boolean isImagePath(String path) {
        if (path == null) {
            return false;
        }
        String clean = path;
        int query = clean.indexOf('?');
        if (query >= 0) {
            clean = clean.substring(0, query);
        }
        String type = clean.substring(clean.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return type.equals("jpg") || type.equals("jpeg") || type.equals("png") || type.equals("gif")
                || type.equals("bmp") || type.equals("webp");
    }

    /** Shows the image at {@code path} in {@code view}, decoded down to about {@code reqSize} px. */
    public static void load(final ImageView view, final String path, final int reqSize) {
        final String key = path + "@" + reqSize;
        PENDING.put(view, key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            PENDING.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(path, reqSize);
                } catch (Exception | OutOfMemoryError ignored) {
                    // leave the cell empty
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    CACHE.put(key, result);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(PENDING.get(view))) {
                            PENDING.remove(view);
                            if (result != null) {
                                view.setImageBitmap(result);
                            }
                        }
                    }
                });
            }
        });
    }

    /** Cancels a pending load so a recycled view is not filled with an old picture. */
    public static void cancel(ImageView view) {
        PENDING.remove(view);
    }

    static Bitmap decode(String path, int reqSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            byte[] data = download(path);
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options, reqSize);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = sampleSize(options, reqSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqSize) {
        int sample = 1;
        if (reqSize <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= reqSize && options.outHeight / (sample * 2) >= reqSize) {
            sample *= 2;
        }
        return sample;
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}

/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: only what this app calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * display(view, uri[, callback]) loads an image file path (or file:// URI) or an http(s) URL on a background thread,
 * scaled down to the view's size, and hands it to the callback on the main thread (by default into the ImageView).
 * Results are kept in a memory cache; downloads are also kept in the disk cache folder when one is given.
 */
public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> MEMORY =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, 64 * 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return Math.max(1, value.getByteCount() / 1024);
                }
            };
    private static final Map<View, String> CURRENT = Collections.synchronizedMap(new WeakHashMap<View, String>());

    private final Context mContext;
    private final String mDiskCachePath;
    private int mLoadingImage;
    private int mLoadFailedImage;

    /**
     * Unlike xUtils 2, where this constructor falls back to a default disk cache folder under the
     * app's cache directory, this stub passes a null path, so downloaded images are kept only in
     * the memory cache.
     */
    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDiskCachePath = diskCachePath;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        mLoadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        mLoadFailedImage = resId;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, new DefaultBitmapLoadCallBack<T>());
    }

    public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapLoadCallBack<T> callback = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        final int reqWidth = targetSize(container.getWidth());
        final int reqHeight = targetSize(container.getHeight());
        final String key = uri + "#" + reqWidth + "x" + reqHeight;
        CURRENT.put(container, key);
        callback.onLoadStarted(container, uri);
        if (TextUtils.isEmpty(uri)) {
            CURRENT.remove(container);
            callback.onLoadFailed(container, uri, drawable(mLoadFailedImage));
            return;
        }
        Bitmap cached = MEMORY.get(key);
        if (cached != null) {
            CURRENT.remove(container);
            callback.onLoadCompleted(container, uri, cached);
            return;
        }
        Drawable loading = drawable(mLoadingImage);
        if (loading != null) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageDrawable(loading);
            } else {
                container.setBackground(loading);
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri, reqWidth, reqHeight);
                } catch (Exception | OutOfMemoryError ignored) {
                    // reported as a failure below
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    MEMORY.put(key, result);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(CURRENT.get(container))) {
                            return; // the view was reused for another image meanwhile
                        }
                        CURRENT.remove(container);
                        if (result != null) {
                            callback.onLoadCompleted(container, uri, result);
                        } else {
                            callback.onLoadFailed(container, uri, drawable(mLoadFailedImage));
                        }
                    }
                });
            }
        });
    }

    private int targetSize(int viewSize) {
        if (viewSize > 0) {
            return viewSize;
        }
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private Drawable drawable(int resId) {
        return resId != 0 ? ContextCompat.getDrawable(mContext, resId) : null;
    }

    private Bitmap load(String uri, int reqWidth, int reqHeight) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            File cacheFile = diskCacheFile(uri);
            if (cacheFile != null && cacheFile.length() > 0) {
                return decodeFile(cacheFile.getAbsolutePath(), reqWidth, reqHeight);
            }
            byte[] data = download(uri);
            if (cacheFile != null) {
                writeQuietly(cacheFile, data);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        return decodeFile(path, reqWidth, reqHeight);
    }

    private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    private File diskCacheFile(String uri) {
        if (TextUtils.isEmpty(mDiskCachePath)) {
            return null;
        }
        File dir = new File(mDiskCachePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, md5(uri));
    }

    private static void writeQuietly(File file, byte[] data) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            file.delete();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(text.hashCode());
        }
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

/*
 * Downloads a URL to a local file on an OkHttp background thread and reports through a
 * DataCallBack. downloadAsync trims the URL with formatUrl and hands it to the one shared
 * instance, which skips URLs that are not http, https or ftp, enqueues a GET and streams the body
 * into a renamed path. Prepare, success and failure are posted to the main thread through
 * mHandler, while progress is called directly on the worker thread, so the four callbacks do not
 * share one thread.
 */
package com.zenreren.cpk12.infocenter.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenreren.cpk12.baselibrary.utils.AttachmentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class AttachDownloadUtils {

    private Handler mHandler;
    private OkHttpClient mClient;
    /**
     * onProgress gets the bytes written so far, the reported content length and a percent clamped
     * to 0–100; onPrepare gets the target path before writing starts.
     */
    public interface DataCallBack {
        void onSuccess(String string) throws Exception;

        void onFailure(Request request, IOException e);

        void onProgress(long progress, long total, int jindu);

        void onPrepare(String path);

    }

    private static AttachDownloadUtils sOkHttpManager;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AttachDownloadUtils getInstance() {
        if (sOkHttpManager == null) {
            sOkHttpManager = new AttachDownloadUtils();
        }
        return sOkHttpManager;
    }

    /**
     * Builds the client with 10-second connect, read and write timeouts; the read timeout applies
     * to each read while the body streams.
     */
    private AttachDownloadUtils() {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        mClient = new OkHttpClient();
        OkHttpClient.Builder builder = mClient.newBuilder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);

        mClient = builder.build();
        // Bound to the main looper, so every posted callback runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }


    public static void downloadAsync(String desDir, String path, String url, DataCallBack dataCallBack) {
        getInstance().inner_downloadAsync(desDir, path, formatUrl(url), dataCallBack);
    }

    private void inner_downloadAsync(final String desDir, final String path, String url, final DataCallBack callBack) {
        // A null or unsupported URL returns here with no callback at all, so the caller gets
        // neither success nor failure.
        if (!isHttpURl(url)) return;
        final Request request = new Request.Builder()
                .url(url)
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverDataFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("pro", call.toString() + ",response:" + response.toString());
                File file = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx response becomes an IOException so it takes the catch path; file
                    // is still null then, so nothing is deleted.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response.code());
                    }
                    file = new File(desDir);
                    if (!file.exists()) {
                        //目标文件夹不存在就创建
                        file.mkdirs();
                    }
                    // The bytes go to the path AttachmentUtil derives from path, not a file built
                    // from desDir; desDir is only made to exist.
                    String renameFilePath = AttachmentUtil.getRenameFilePath(path);
                    deliverDataBefore(renameFilePath, callBack);
                    file = new File(renameFilePath);
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, which drives the
                    // percent below negative.
                    long total = response.body().contentLength();
                    Log.i("pro", "total:" + total);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    int progress = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 1024 of 4096 bytes gives 25; with total -1 the value is
                        // negative and is clamped to 0.
                        progress = (int) (sum * 1.0f / total * 100);
                        Log.i("pro", "sum:" + sum + ",len：" + len + " ,progress:" + progress);
                        if(progress<0){
                            progress = 0;
                        }
                        if(progress>100){
                            progress = 100;
                        }
                        // Runs on the network thread, so it may reach the callback before the
                        // posted onPrepare does.
                        deliverDataOnProgress(sum, total, progress, callBack);
                    }
                    Log.i("pro", "sumend:" + sum + ",len：" + len + " ,progress:" + progress);
                    // Flushes before success is posted; the streams themselves close in finally
                    // after that post is queued.
                    fos.flush();
                    deliverDataSuccess(file.getAbsolutePath(), callBack);
                } catch (IOException e) {
                    // Deletes the partly written file so a failed download leaves no truncated
                    // attachment.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    deliverDataFailure(request, e, callBack);
                    e.printStackTrace();
                } finally {
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                }
            }
        });
    }


    public static String formatUrl(String path) {
        int position = path.lastIndexOf("http://");
        if (position == -1)
            position = 0;
        return path.substring(position);
    }

    public boolean isHttpURl(String url) {
        if (url == null)
            return false;
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://"))
            return true;
        return false;
    }


    private void deliverDataFailure(final Request request, final IOException e, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null)
                    callBack.onFailure(request, e);
            }
        });
    }


    private void deliverDataOnProgress(long Progress, long Total, int jindu, final DataCallBack callBack) {
        if (callBack != null)
            callBack.onProgress(Progress, Total, jindu);
    }


    /**
     * Exceptions from onSuccess are caught and printed, so they do not propagate out of the
     * main-thread runnable.
     */
    private void deliverDataSuccess(final String result, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    try {
                        callBack.onSuccess(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void deliverDataBefore(final String path, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onPrepare(path);
                }
            }
        });
    }
}

package com.zenreren.cpk12.cpnotetool.utils;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownLoad {
    private int mTimeoutMillis = 10000;
    private OnDownloadListener mListener;

    public interface OnDownloadListener {
        void onStart(long downloadedBytes, long totalBytes);

        void onDownloading(long downloadedBytes, long totalBytes);

        void onCompleted(long downloadedBytes, long totalBytes);

        void onFail(String message);
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.mTimeoutMillis = timeoutMillis;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        mListener = listener;
    }

    public void download(String url, File localFile) {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;

        if (localFile == null) {
            if (mListener != null) {
                mListener.onFail("You local file object is null, please check it.");
            }

            return;
        }

        try {
            // Plain HTTP without a Range header; resuming depends on skipping on the client side.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(mTimeoutMillis);
            // A non-200 status returns with no listener callback at all.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }

            input = connection.getInputStream();

            long totalLength;
            // The long variant needs API 24; older builds cap the length at an int, and -1 means
            // unknown length.
            if (Build.VERSION.SDK_INT >= 24) {
                totalLength = connection.getContentLengthLong();
            } else {
                totalLength = connection.getContentLength();
            }

            long localLength = localFile.length();

            // local file already holds the whole content
            if (totalLength > 0L && localLength >= totalLength) {
                if (mListener != null) {
                    mListener.onCompleted(localLength, totalLength);
                }
                return;
            }

            // resume: skip the bytes already stored locally
            long downloadedLength = 0L;
            if (localLength > 0L && localLength < totalLength) {
                // skip may return fewer bytes than asked, so the count starts from what was
                // actually skipped, while the file keeps its full local length.
                downloadedLength = input.skip(localLength);
            }

            if (mListener != null) {
                mListener.onStart(downloadedLength, totalLength);
            }

            // Opened in append mode so resumed bytes follow the existing content.
            output = new FileOutputStream(localFile, true);

            byte[] buffer = new byte[8 * 1024];
            int count;

            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                downloadedLength += count;

                if (mListener != null) {
                    mListener.onDownloading(downloadedLength, totalLength);
                }
            }
            output.flush();

            // With an unknown length, onCompleted never fires, even on success.
            if (mListener != null && totalLength > 0L) {
                mListener.onCompleted(downloadedLength, totalLength);
            }
        } catch (IOException e) {
            e.printStackTrace();

            if (mListener != null) {
                mListener.onFail(e.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

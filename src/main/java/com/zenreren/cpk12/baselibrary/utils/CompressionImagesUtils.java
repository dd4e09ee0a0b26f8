package com.zenreren.cpk12.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Compresses pictures before they are uploaded: each is scaled down to at most MAX_SIDE px on its
 * longer side and saved as JPEG, lowering the quality until it is at most MAX_BYTES, into a temporary
 * file; the result is the upload's file parts. The temporary files stay until deleteTmpImages.
 */
public class CompressionImagesUtils {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 300 * 1024;
    private static final String PART_NAME = "file";
    private static final MediaType IMAGE = MediaType.parse("image/jpeg");

    /**
     * Every compressed copy made by this instance; guarded by synchronized because compressFile
     * runs on io threads.
     */
    private final List<File> mTmpFiles = new ArrayList<>();

    public interface OnCompressListener {
        void success(List<MultipartBody.Part> files);
    }

    public interface ImageCompressListener {
        void imageComplete(List<MultipartBody.Part> fileList);
    }

    /**
     * Compresses the pictures at the given paths (off the main thread); the listener gets the
     * parts on the main thread.
     */
    public void compress(List<String> paths, OnCompressListener listener) {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            // Null paths are skipped, so the part list can be shorter than paths.
            if (path != null) {
                files.add(new File(path));
            }
        }
        run(files, listener::success);
    }

    public void compress(List<File> files, ImageCompressListener listener) {
        run(files, listener::imageComplete);
    }

    /**
     * An exception in any file ends the whole batch; the listener then gets no parts at all.
     */
    private void run(List<File> files, io.reactivex.functions.Consumer<List<MultipartBody.Part>> done) {
        //noinspection ResultOfMethodCallIgnored
        Observable.fromCallable(() -> compressAll(files))
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribe(done, Throwable::printStackTrace);
    }

    private List<MultipartBody.Part> compressAll(List<File> files) throws IOException {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            File compressed = compressFile(file);
            // The part keeps the original file name, though the content is the JPEG copy when one
            // was made.
            parts.add(MultipartBody.Part.createFormData(PART_NAME, file.getName(),
                    RequestBody.create(IMAGE, compressed)));
        }
        return parts;
    }

    /**
     * The compressed copy of one picture; the file itself when it can't be read as a picture.
     */
    File compressFile(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, without allocating the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            // This original is not added to mTmpFiles, so deleteTmpImages never deletes it.
            return file;
        }
        int sample = 1;
        // Halves until the decoded long side is at most 2 × MAX_SIDE: a 4000 px side gives sample
        // 2 and decodes at 2000 px.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // e.g. 2000×1500 decoded gives scale 0.64 and 1280×960.
            float scale = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same bitmap when the size doesn't change;
            // recycling it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80 … 20 and stops at 20 even if still above MAX_BYTES, so a copy can
        // stay larger.
        while (out.size() > MAX_BYTES && quality > 20) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(BCxtApp.getContext().getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The list size tells apart copies made in the same millisecond within one batch.
        File target = new File(dir, System.currentTimeMillis() + "_" + mTmpFiles.size() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        synchronized (mTmpFiles) {
            mTmpFiles.add(target);
        }
        return target;
    }

    /**
     * Deletes the compressed copies once they are uploaded.
     */
    public void deleteTmpImages() {
        synchronized (mTmpFiles) {
            for (File file : mTmpFiles) {
                file.delete();
            }
            mTmpFiles.clear();
        }
    }
}

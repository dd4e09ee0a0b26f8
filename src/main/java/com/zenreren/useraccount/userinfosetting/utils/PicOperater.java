package com.zenreren.useraccount.userinfosetting.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The head photo: cropping a picked picture with the system's crop screen, and uploading the
 * result to the platform.
 */
public class PicOperater {

    /**
     * Asks the crop screen to cut a square of the picture at uri, scaled to outputX x outputY, and
     * to write it as a JPEG to outUri; the answer comes to the activity under requestCode.
     */
    public void cropImageUri(Activity activity, Uri uri, Uri outUri, int outputX, int outputY, int requestCode) {
        // Only devices with an app that answers this crop action can handle it; with none,
        // startActivityForResult throws ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop app opens uri with the read permission granted here; without it, a content uri
        // from another app fails to open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The picture comes back only through outUri, not as a bitmap in the result intent, whose
        // size is limited.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Posts the picture file to the upload address (form fields token, imgtype, imgdata in
     * Base64, oldimg) and returns the server's answer, "" when it answers with an error status.
     */
    public String uploadByOkHttp(String url, String token, String filePath) throws IOException {
        // The whole file is held in memory, and Base64 adds a third to it: a 300,000-byte JPEG
        // becomes 400,000 characters in the form.
        byte[] data = Files.readAllBytes(new File(filePath).toPath());
        FormBody body = new FormBody.Builder()
                .add("token", token)
                .add("imgtype", "jpg")
                .add("imgdata", Base64.encodeToString(data, Base64.NO_WRAP))
                .add("oldimg", "")
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            // The try closes the response on every path. A network failure throws IOException
            // rather than giving "".
            return response.isSuccessful() && response.body() != null ? response.body().string() : "";
        }
    }
}

package com.zenreren.cpk12.cpnotetool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The pictures that go into a note: their rotation, decoding, saving, and their place in the
 * editor's text.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    public interface BitmapListener {
        void onBitmapListener(Bitmap bitmap);
    }

    /**
     * The rotation (0, 90, 180 or 270) that the picture's EXIF data asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Any other orientation value, mirrored ones included, counts as no rotation.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF can't be read also gives 0, so callers don't rotate it.
            Log.e(TAG, "no EXIF in " + path, e);
            return 0;
        }
    }

    /**
     * Decodes the file off the main thread and hands the bitmap (null when it can't be read) to the
     * listener on the main thread.
     */
    public static void getBitmaoByPath(String path, BitmapListener listener) {
        Global.submit(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // The listener is called even when decoding failed, with a null bitmap.
            Global.runOnUiThread(() -> listener.onBitmapListener(bitmap));
        });
    }

    /**
     * Returns the bitmap turned by degree, filtered; the bitmap passed in is not changed.
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as a JPEG in the notes' folder; its path, or null when it can't be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        FileManager.init(context, ConstrantManager.FILE_MANAGER_ROOT);
        File file = new File(FileManager.getRootDir(), "rotate_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG keeps no transparency; the quality is 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "can't save " + file, e);
            return null;
        }
    }

    /**
     * Puts the picture of the uri into the editor at its cursor, on a line of its own, as the image
     * tag of src with the picture (fitted to width less the editor's margins) drawn over it.
     */
    public static void showBitMap(Context context, Uri uri, String src, EditText editText, int width) {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "can't read " + uri, e);
            return;
        }
        // Data that isn't a picture decodes to null, and then nothing is inserted.
        if (bitmap == null) {
            return;
        }
        // Pictures are only ever shrunk to fit, never enlarged: at width 1080 and an offset of 20,
        // maxWidth is 1040 and a 2080x1560 picture becomes 1040x780.
        int maxWidth = width - 2 * ConstrantManager.offset;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            // The multiply comes before the divide to keep the integer ratio. A very flat picture
            // can round to 0, such as 5000x1 giving 1040*1/5000 = 0, so the height is at least 1.
            int h = bitmap.getHeight() * maxWidth / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(h, 1), true);
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // ImageSpan sizes the picture by these bounds; without them it would take up no room.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        String tag = CustomHtml.imgTag(src);
        SpannableString picture = new SpannableString(tag);
        // The text keeps the tag for the HTML, and the span draws the picture over all of it.
        // Exclusive edges keep text typed on either side out of the span.
        picture.setSpan(new ImageSpan(drawable, src), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable text = editText.getText();
        // getSelectionStart is -1 when the editor has no cursor, and then the picture goes at the
        // start.
        int at = Math.max(editText.getSelectionStart(), 0);
        // A newline is added before the picture unless it is at the start or already follows one.
        // For "ab" with the cursor at 2, the result is "ab\n" + tag + "\n", with the cursor after
        // the last newline.
        if (at > 0 && text.charAt(at - 1) != '\n') {
            text.insert(at++, "\n");
        }
        text.insert(at, picture);
        at += tag.length();
        text.insert(at, "\n");
        editText.setSelection(at + 1);
    }
}

/*
 * Starts Android activities that capture photos, video and audio or pick documents, images, audio
 * and video, tagging each launch with one of the request-code constants so the caller's
 * onActivityResult can tell the results apart. The instance capture and document methods first
 * check runtime permissions through XXPermissions, then either launch at once or ask and launch
 * from the grant callback. A photo taken by the instance takePhoto goes to a timestamp-named file
 * held in the shared static tem field, which the result handler reads back with
 * getTempFile(false). The remaining static helpers work on path strings: they classify extensions,
 * pick icon drawables, format sizes and build video thumbnails.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Mixes static helpers, usable without an instance, with instance methods that need the Activity
 * passed to the constructor to start intents and host permission requests.
 */
public class SelectFile {

    /**
     * 照相
     */
    public final static int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * 从相册中选择
     */
    public final static int PHOTO_REQUEST_GALLERY = 2;

    // 从文档中选择
    public final static int PHOTO_REQUEST_FILE = 3;
    // 视频文件
    public final static int PHOTO_REQUEST_VIDEO = 4;
    // 音乐文件
    public final static int PHOTO_REQUEST_MUSIC = 5;
    /**
     * 剪切
     */
    public final static int PHOTO_REQUEST_CUT = 9;
    // 录制音频
    public final static int AUDIO_REQUEST_TAKEAUDIO = 119;
    // 录制视频
    public final static int MOVE_REQUEST_TAKEMOVE = 911;


    /**
     * Output file of the latest instance takePhoto call; it stays null until getTempFile(true)
     * first runs, so getTempFile(false) before any capture returns null.
     */
    private static File tem;

    /**
     * 用于保存拍照图片的文件
     */
    public static File tempFile = new File(Environment
            .getExternalStorageDirectory(), getPhotoFileName());

    /**
     * With isReCreate true it replaces tem with a new file in the external storage root named by
     * getPhotoFileName. Names resolve only to the second, so two re-creations within one second
     * point at the same path.
     */
    public static File getTempFile(boolean isReCreate) {
        if (isReCreate) {
            tem = new File(Environment.getExternalStorageDirectory(),
                    getPhotoFileName());
        }
        return tem;

    }

    /**
     * Cuts off the last slash and what follows, then keeps the segment after the new last slash;
     * e.g. "a/b/c.txt" becomes "a/b" and then "b". A string with no slash makes lastIndexOf return
     * -1 and substring throw.
     */
    public String getFolderName(String uri) {
        uri = uri.substring(0, uri.lastIndexOf("/"));
        int start = uri.lastIndexOf("/") + 1;
        String name = uri.substring(start);
        return name;
    }

    /**
     * Returns the first directory below the external storage root: for "<root>/DCIM/x.jpg" it
     * strips "<root>/" and returns "DCIM". For "<root>/x.jpg" no further slash remains, so it
     * returns "root". A path that does not contain the root gives an empty string.
     */
    public String getFolderName(String path, boolean isExternal) {
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        String folderName = "";
        if (path.contains(rootPath)) {
            path = path.substring(rootPath.length() + 1);
            int firstSeprater = path.indexOf("/");
            if (firstSeprater == -1) {
                folderName = "root";
            } else {
                folderName = path.substring(0, firstSeprater);
            }
        }
        return folderName;
    }

    /**
     * Drops the last slash and everything after it, e.g. "/a/b/c.jpg" gives "/a/b"; input without
     * a slash throws.
     */
    public String getFolderPath(String path) {
        return path.substring(0, path.lastIndexOf("/"));
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }


    /**
     * Starts every launched intent and receives each result in onActivityResult under the matching
     * request code.
     */
    public Activity activity;
    boolean isKitKat;

    public SelectFile(Activity act) {
        activity = act;
        // 是否为4.4及以上系统
        isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Launches the camera with EXTRA_OUTPUT pointing at a freshly created temp file, so the photo
     * is written to that file rather than returned in the result intent. The caller reads it back
     * through getTempFile(false) when PHOTO_REQUEST_TAKEPHOTO returns.
     */
    @SuppressLint("CheckResult")
    public void takePhoto(Context context) {
        if (XXPermissions.isHasPermission(context, Manifest.permission.CAMERA)) {
            try {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Re-creating gives each capture a new file, and the shared tem field then points
                // at it for the result handler.
                File tempFile = getTempFile(true);
                i.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(context, tempFile));
                Log.i("TAG", "调用相机存储图片路径:" + tempFile.getAbsolutePath());
                activity.startActivityForResult(i, PHOTO_REQUEST_TAKEPHOTO);
            } catch (Exception e) {

                // Any exception from building the URI or starting the activity ends in this same
                // toast.
                ToastUtil.toast(activity.getApplicationContext(), "您拒绝了授权，将导致无法使用拍照功能");
            }
        } else {
            // The launch is repeated inside hasPermission because the grant only becomes known in
            // this callback, after the user answers the request.
            XXPermissions.with(activity).permission(Manifest.permission.CAMERA).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File tempFile = getTempFile(true);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(context, tempFile));
                    Log.i("TAG", "调用相机存储图片路径:" + tempFile.getAbsolutePath());
                    activity.startActivityForResult(i, PHOTO_REQUEST_TAKEPHOTO);
                }
                @Override
                public void noPermission(List<String> denied, boolean never) {
                    ToastUtil.toast(activity.getApplicationContext(), "您拒绝了授权，将导致无法使用拍照功能");
                }
            });
        }
    }

    /**
     * 录制视频
     */
    @SuppressLint("CheckResult")
    public void takeMove() {
        // Both CAMERA and RECORD_AUDIO must already be granted to launch directly; otherwise both
        // are requested together.
        if (XXPermissions.isHasPermission(activity, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        )) {
            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // EXTRA_DURATION_LIMIT is given in seconds, so recording stops after 10 seconds.
            i.putExtra(
                    MediaStore.EXTRA_DURATION_LIMIT, 10);

            i.putExtra(MediaStore.EXTRA_OUTPUT,
                    GlobalConstant.PERSONAL_MOVIES_RES);
            // Quality 1 asks the recorder for high quality; 0 would mean low.
            i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(i, MOVE_REQUEST_TAKEMOVE);
        } else {
            XXPermissions.with(activity).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).
                    request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            i.putExtra(
                                    MediaStore.EXTRA_DURATION_LIMIT, 10);

                            i.putExtra(MediaStore.EXTRA_OUTPUT,
                                    GlobalConstant.PERSONAL_MOVIES_RES);
                            i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            activity.startActivityForResult(i, MOVE_REQUEST_TAKEMOVE);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            ToastUtil.toast(activity.getApplicationContext(), "您拒绝了授权，将导致无法使用拍照功能");
                        }
                    });
        }

    }

    /**
     * 录制音频
     */
    @SuppressLint("CheckResult")
    public void takeAudio() {
        // Opens the sound recorder with a 30-second limit once RECORD_AUDIO is granted; the result
        // arrives under AUDIO_REQUEST_TAKEAUDIO.
        if (XXPermissions.isHasPermission(activity, Manifest.permission.RECORD_AUDIO)) {

            // The literal action string equals MediaStore.Audio.Media.RECORD_SOUND_ACTION.
            Intent i = new Intent(
                    "android.provider.MediaStore.RECORD_SOUND");
            i.putExtra(
                    MediaStore.EXTRA_DURATION_LIMIT, 30);
            activity.startActivityForResult(i, AUDIO_REQUEST_TAKEAUDIO);
        } else {
            XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    Intent i = new Intent(
                            "android.provider.MediaStore.RECORD_SOUND");
                    i.putExtra(
                            MediaStore.EXTRA_DURATION_LIMIT, 30);
                    activity.startActivityForResult(i, AUDIO_REQUEST_TAKEAUDIO);
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    ToastUtil.toast(activity.getApplicationContext(), "您拒绝了授权，将导致无法使用录制音频功能");

                }
            });
        }

    }

    /**
     * Extensions are lowercase and carry no dot, because setImageViewTypeBg compares them with the
     * lowercased text after the last dot of a URL.
     */
    public static String[] mArrayAudio = new String[]{"mp3", "aac", "wav",
            "cda", "flac", "m4a", "mid", "mka", "mp2", "mpa", "mpc", "ape",
            "ofr", "ogg", "ra", "wv", "tta", "ac3", "dts", "wma", "midi"};

    public static String[] mArrayVideo = new String[]{"avi", "asf", "wmv",
            "avs", "flv", "mkv", "mov", "3gp", "mp4", "mpg", "mpeg", "dat",
            "ogm", "vob", "rm", "rmvb", "tstp", "ifo", "nsv", "m4v", "m3u8",
            "3gpp", "3gpp2", "divx", "f4v", "ram", "v8", "m2v", "asx", "ndivx",
            "xvid", "ogv"};

    public static String[] mArrayFlash = new String[]{"swf", "fla"};

    /**
     * This list is wider than the one isImage checks: tiff and raw count as images here but not
     * there.
     */
    public static String[] mArrayImg = new String[]{"png", "jpg", "gif", "bmp",
            "tiff", "raw", "jpeg"};

    public static String[] mArrayZip = new String[]{"7z", "zip", "rar"};

    public static String[] mArrayPpt = new String[]{"ppt", "pptx"};
    public static String[] mArrayWord = new String[]{"doc", "docx"};
    public static String[] mArrayExcal = new String[]{"xls", "xlsx"};

    /**
     * setImageViewTypeBg compares the lowercased extension with mTypePDF using equals, so the
     * value must stay lowercase.
     */
    public static String mTypePDF = "pdf";
    public static String mTypeHTML = "html";
    public static String mTypeTXT = "txt";
    public static String mTypeWEBSITELG = "websitelg";

    /**
     * 选择文档
     */
    @SuppressLint("CheckResult")
    public void getFile() {
        if (XXPermissions.isHasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(intent,
                        PHOTO_REQUEST_FILE);
            } catch (Exception e) {
                ToastUtil.toast(activity.getApplicationContext(), "您拒绝了授权，将导致无法使用添加文件功能");
            }
        } else {
            XXPermissions.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        activity.startActivityForResult(intent,
                                PHOTO_REQUEST_FILE);
                    } catch (Exception e) {
                        ToastUtil.toast(activity.getApplicationContext(), "您拒绝了授权，将导致无法使用添加文件功能");
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    ToastUtil.toast(activity.getApplicationContext(), "您拒绝了授权，将导致无法使用添加文件功能");

                }
            });
        }

    }

    /**
     * 选择音乐
     */
    public void getMusic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent wrapperIntent = Intent.createChooser(intent, null);
        activity.startActivityForResult(wrapperIntent, PHOTO_REQUEST_MUSIC);
    }

    /**
     * 选择视频
     */
    public void getVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent wrapperIntent = Intent.createChooser(intent, null);
        activity.startActivityForResult(wrapperIntent, PHOTO_REQUEST_VIDEO);
    }

    /**
     * 选择文件
     */
    public static void getFile(Activity context) {
        // Static variant of the document picker with no permission check and no try/catch, so a
        // failure to start the activity propagates to the caller.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        context.startActivityForResult(intent, PHOTO_REQUEST_FILE);
    }

    /**
     * 从相册中选择
     */
    public static void openGallery(Activity activity) {
        // ACTION_PICK on the external images collection returns the chosen image's content URI in
        // the result data under PHOTO_REQUEST_GALLERY.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(openAlbumIntent,
                PHOTO_REQUEST_GALLERY);
    }

    /**
     * 拍照获取相片 启动相机程序
     */
    public static void takePhoto(Activity context) {
        // Writes to the static tempFile, whose name was fixed when the class loaded, so repeated
        // calls target the same path. The instance takePhoto uses the separate tem field instead,
        // so results must be read from the field that matches the launcher.
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                getUriForFile(context, tempFile));
        context.startActivityForResult(openCameraIntent,
                PHOTO_REQUEST_TAKEPHOTO);
    }

    public static void startPhotoZoom(Uri uri, int size, Activity activity) {
        // Sends the image to the crop action with a 1:1 aspect ratio and a size by size output.
        // Because return-data is true, the cropped bitmap comes back in the result intent's extras
        // rather than as a file, under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    // 使用系统当前日期拼加 IMG 作为照片的名称
    public static String getPhotoFileName() {
        // The quoted IMG is literal text and the rest is the current time, so a call at 14:05:09
        // gives a name ending in _140509.jpg.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 获取文件名
     */
    public String getName(File f) {
        return f.getName();
    }

    /**
     * 获取文件大小
     */
    public String getSize(File f) {
        // File.length() is 0 for a missing file, so that case formats as zero bytes.
        return getSize(f.length());
    }

    /**
     * 获取文件大小
     */
    public String getSize(double dou) {
        // The cast drops any fraction and clamps values above Integer.MAX_VALUE to that maximum,
        // so anything past about 2 GB reports as about 2 GB.
        int size = (int) dou;
        return AttachmentUtil.getSizeStrWithByte(size);
    }

    /**
     * 创建视频缩略图
     *
     * @param videoPath 视频的路径
     * @param width     指定输出视频缩略图的宽度
     * @param height    指定输出视频缩略图的高度
     * @param kind      参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。 其中，MINI_KIND:
     *                  512 x 384，MICRO_KIND: 96 x 96
     * @return 指定大小的视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width,
                                           int height, int kind) {
        // createVideoThumbnail decodes one frame at the size set by kind and returns null when no
        // frame can be read; that null is passed straight back.
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                kind);
        if (bitmap == null) {
            return null;
        }
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());

        // extractThumbnail scales and centre-crops to exactly width by height.
        // OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap, so only the returned one may be
        // used.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /***
     * 是否是图片
     */
    public static boolean isImage(String path) {
        // Takes the text after the last dot, lowercased in Locale.US so the device locale cannot
        // change the match; "Photo.JPG" gives "jpg" and true. With no dot the whole path is
        // compared, so only a bare name such as "png" matches.
        String type = path.substring(path.lastIndexOf(".") + 1)
                .toLowerCase(Locale.US);
        if (type.equals("jpg") || type.equals("gif") || type.equals("png")
                || type.equals("jpeg") || type.equals("bmp")) {
            return true;
        }
        return false;
    }

    /***
     * 判断是否是视频
     */
    public static boolean isVideo(String path) {
        // Only eight extensions count, fewer than mArrayVideo; e.g. "clip.mov" is false here
        // although mov is listed there.
        String type = path.substring(path.lastIndexOf(".") + 1).toLowerCase(Locale.US);
        if (type.equals("3gp") || type.equals("mp4") || type.equals("avi") || type.equals("flv")
                || type.equals("mkv") || type.equals("wmv") || type.equals("mpg") || type.equals("rmvb")) {
            return true;
        }
        return false;
    }

    /***
     * 判断是否为音乐
     */
    public static boolean isMusic(String path) {
        // Accepts xmf, which mArrayAudio does not list, and omits several formats that list has,
        // such as flac.
        String type = path.substring(path.lastIndexOf(".") + 1, path.length())
                .toLowerCase(Locale.US);
        if (type.equals("m4a") || type.equals("mp3") || type.equals("mid")
                || type.equals("xmf") || type.equals("ogg")
                || type.equals("wav")
                ) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same last-dot rule as isImage, so "a.PDF" gives true and "a.pdf.bak" gives false.
     */
    public static boolean isPdf(String path) {
        String type = path.substring(path.lastIndexOf(".") + 1, path.length())
                .toLowerCase(Locale.US);
        if (type.equalsIgnoreCase("pdf")) {
            return true;
        }
        return false;
    }

    /**
     * Only the exact extension html counts, so "index.htm" gives false.
     */
    public static boolean isHtml(String path) {
        String type = path.substring(path.lastIndexOf(".") + 1, path.length())
                .toLowerCase(Locale.US);
        if (type.equalsIgnoreCase("html")) {
            return true;
        }
        return false;

    }

    /***
     * 压缩图片 返回压缩后的图片
     */
    private Bitmap compressImageFromFile(String srcPath) {
        // Sets a target of about 70 by 70 pixels; the sample size keeps doubling while halving
        // once more would still leave both sides at least 70.
        float hh = 70f;
        float ww = 70f;

        try {
            File f = new File(srcPath);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            int ratio = 1;// 默认不压缩
            // 只读取图片的宽高
            newOpts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            BitmapFactory.decodeStream(new FileInputStream(f), null, newOpts);

            // 宽高缩小一半后仍不小于限定值时继续缩小
            while (newOpts.outWidth / ratio / 2 >= ww && newOpts.outHeight / ratio / 2 >= hh) {
                ratio *= 2;
            }

            // A fresh Options object resets inJustDecodeBounds to false so the second decode
            // returns pixels. The file is opened again because the first stream has already been
            // read.
            newOpts = new BitmapFactory.Options();
            // 设置缩放比例
            newOpts.inSampleSize = ratio;
            // 重新读入图片，此时 inJustDecodeBounds 为 false
            return BitmapFactory.decodeStream(new FileInputStream(f), null, newOpts);
        } catch (FileNotFoundException e) {
            // Only a missing or unopenable file lands here; a file that is not an image also ends
            // as null, because decodeStream returns null for it.
            return null;
        }
    }

    /**
     * Null passes through as null. With no slash, lastIndexOf gives -1, so the whole string is
     * returned.
     */
    public static String getNameFromPath(String path) {
        if (path == null)
            return path;
        else
            return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Null gives null and no dot gives an empty string. Case is kept, and a dot in a folder name
     * also counts, e.g. "/a.b/c" gives "b/c".
     */
    public static String getFileTypeFromPath(String path) {
        if (path == null)
            return path;
        else {
            int index = path.lastIndexOf(".");
            if (index == -1)
                return "";
            return path.substring(index + 1);
        }


    }

    /**
     * Anything not starting with "file:" or, ignoring case, "/storage" counts as web. So null is
     * false, but a relative path such as "img/a.png" is true.
     */
    public static boolean isWebFormate(String path) {
        if (path == null)
            return false;
        else
            return !(path.startsWith("file:") || path.toLowerCase().startsWith
                    ("/storage"));



    }

    public static String formatUrl(String path) {
        int index = path.lastIndexOf("http://");
        if (index == -1)
            index = 0;
        return path.substring(index);
    }

    /**
     * On the positive button it opens the system app-details screen for this package through a
     * package: URI, where the app's permissions can be changed by hand.
     */
    private void openSettingActivity(final Activity activity, String message) {

        showMessageOKCancel(activity, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);

                        intent.setData(uri);
                        activity.startActivity(intent);

                    }
                });

    }

    /**
     * The negative button has no listener, so tapping it only dismisses the dialog.
     */
    private void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("前往", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }


    public static String getMediaString(int noteStyle, String result) {
        // Wraps the style and result in a fixed marker; style 2 with "a.jpg" gives
        // "<><2$a.jpg><>".
        return "<" + "><" + noteStyle + "$" + result + "><>";
    }

    public static void setImageViewTypeBg(String filePath, ImageView imageView) {
        // Only http and https URLs are classified by extension; anything else, such as a local
        // path, goes straight to the image loader. Image extensions are loaded too instead of
        // getting an icon, and an unknown extension shows the download-failure drawable.
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            // A query string stays part of the extension: "a.pdf?x=1" gives "pdf?x=1", which
            // matches no branch and falls to the last one.
            String type = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase(Locale.US);
            if (Arrays.asList(mArrayAudio).contains(type)) {
                imageView.setBackgroundResource(R.drawable.cppc_type_audio);

            } else if (Arrays.asList(mArrayVideo).contains(type)) {
                imageView.setBackgroundResource(R.drawable.cppc_type_video);

            } else if (Arrays.asList(mArrayFlash).contains(type)) {
                imageView.setBackgroundResource(R.drawable.cppc_type_swf);

            } else if (Arrays.asList(mArrayImg).contains(type)) {
                LoaderImageUtil.loadImage(BCxtApp.getContext(), filePath, imageView);
            } else if (Arrays.asList(mArrayPpt).contains(type)) {
                imageView.setBackgroundResource(R.drawable.cppc_type_ppt);

            } else if (Arrays.asList(mArrayExcal).contains(type)) {
                imageView.setBackgroundResource(R.drawable.cppc_type_excel);

            } else if (Arrays.asList(mArrayWord).contains(type)) {
                imageView.setBackgroundResource(R.drawable.cppc_type_word);

            } else if (type.equals(mTypePDF)) {
                imageView.setBackgroundResource(R.drawable.cppc_type_pdf);

            } else if (type.equals("txt")) {
                imageView.setBackgroundResource(R.drawable.cppc_type_txt);

            } else if (Arrays.asList(mArrayZip).contains(type)) {
                imageView.setBackgroundResource(R.drawable.cppc_type_zip);

            } else if (type.equals("html")) {
                imageView.setBackgroundResource(R.drawable.cppc_type_html);

            } else {
                imageView.setBackgroundResource(R.drawable.cpbase_icon_download_fail);

            }
        } else {
            LoaderImageUtil.loadImage(BCxtApp.
                    getContext(), filePath, imageView);
        }

    }

    public static int getDrawableByType(String filePath) {
        int resId = 0;
        // The lists here are narrower than the mArray fields: video is only 3gp, mp4 and avi, and
        // zip is only zip and rar. So "a.mkv" or "a.7z" gets the link icon.
        String type = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase(Locale.US);
        if (type.equals("m4a") || type.equals("mp3") || type.equals("mid")
                || type.equals("xmf") || type.equals("ogg")
                || type.equals("wav")
                ) {
            resId = R.drawable.cppc_type_audio;
        } else if (type.equals("3gp") || type.equals("mp4") || type.equals("avi")) {
            resId = R.drawable.cppc_type_video;
        } else if (type.equals("jpg") || type.equals("gif") || type.equals("png")
                || type.equals("jpeg") || type.equals("bmp")) {
            resId = R.drawable.cppc_type_img;

        } else if (type.equals("ppt") || type.equals("pptx")) {
            resId = R.drawable.cppc_type_ppt;

        } else if (type.equals("xls") || type.equals("xlsx")) {
            resId = R.drawable.cppc_type_excel;

        } else if (type.equals("doc") || type.equals("docx")) {
            resId = R.drawable.cppc_type_word;

        } else if (type.equals("pdf")) {
            resId = R.drawable.cppc_type_pdf;
        } else if (type.equals("txt")) {
            resId = R.drawable.cppc_type_txt;
        } else if (type.equals("zip") || type.equals("rar")) {
            resId = R.drawable.cppc_type_zip;
        } else if (type.equals("html")) {
            resId = R.drawable.cppc_type_html;
        } else {
            // 其他类型按链接处理
            resId = R.drawable.cppc_type_link;

        }
        return resId;
    }
}

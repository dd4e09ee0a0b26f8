/*
 * Launches picture viewing and camera capture from an Android context. The openPicture overloads
 * hand image paths and a starting index to ShowImageActivity. openCamera checks external storage
 * through hasSdcard, reserves a timestamp-named JPEG target and starts the system camera for a
 * result.
 */
package com.zenreren.cpk12.cpnotetool.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.cpnotetool.activity.ShowImageActivity;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class LocalOpen {
	/**
	 * Wraps the single path in a one-item list and opens the viewer at index 0.
	 */
	public static void openPicture(Context activity, String url) {
		File path = new File(url);

		List<String> lists = new ArrayList<>();
		lists.add(url);
		ShowImageActivity.openImageActivity(activity,0, (ArrayList<String>) lists);
	}

	/**
	 * picturepath must be an ArrayList because it is cast before being handed over; position is
	 * the index shown first.
	 */
	public static void openPicture(Context activity, List<String> picturepath,int position) {

		ShowImageActivity.openImageActivity(activity,position, (ArrayList<String>) picturepath);
	}

	public static void openCamera(Activity activity, File file, String externalFilesDir) {
//		打开相机
		int version = Build.VERSION.SDK_INT;
		Log.e("aaaaaaaaaa","当前系统版本");
		Intent intent;
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// When storage is not mounted, nothing is launched and only a log line records it.
		if (hasSdcard()) {
			if (!file.exists()) {
				file.mkdirs();
			}
			File tmpfile = null;
			try {

				// The current time stamp names the JPEG, so each call normally gets a new file; a
				// ParseException here skips the launch entirely.
				String nod = DateUtils.dateToStamp(DateUtils.getNowDate());
				tmpfile = new File(externalFilesDir, "/" + nod + ".jpg");
				if (version < 24) {
					Log.e("走的这","小于7.0");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpfile));
				} else {
					Log.e("走的这","大于7.0");
					ContentValues contentValues = new ContentValues(1);
					contentValues.put(MediaStore.MediaColumns.DATA, tmpfile.getAbsolutePath());

					if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ToastUtil.makeText(activity,"请开启存储权限",Toast.LENGTH_SHORT);
						return;
					}

					Uri uri=activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
				}
				// Request code 1 is what the calling Activity receives in onActivityResult.
				activity.startActivityForResult(intent, 1);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("aaaaaaaaaaa","没有sd卡");
		}
	}

	//判断内存卡是否可用
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// A read-only mount does not equal MEDIA_MOUNTED, so it counts as unavailable.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}


}

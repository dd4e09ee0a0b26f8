/*
 * Shows and clears two cache folders: the download folder and a wider one. On create, GetCacheTask
 * measures both paths on a background thread behind a progress dialog, stores the sizes in fields,
 * then formats them into the two labels. Tapping a row opens a confirmation dialog, and confirming
 * deletes that folder. The labels are then updated from the stored sizes without measuring again.
 * The size fields are written in the background and read on the main thread after onPostExecute.
 */
package com.zenreren.cpk12.index.activitys.slide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.SysFileUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.utils.ClearCacheUtil;

import java.io.File;

/**
 * Description 侧滑 清除缓存
 */
public class SlideClearCacheActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvDownCache;
    private TextView tvAllCache;
    private RelativeLayout llDownCache;
    private RelativeLayout llAllCache;
    private ClearCacheUtil clearCacheUtil;
    private ProDialog proDialog;
    /**
     * Written only by getCacheSize and by the clear-all action, and used to work out the total
     * that remains after a download clear.
     */
    private long downloadCacheSize;
    private long allCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpindex_set_clearcache_activity);
        findView();
        setCenterTitle(R.string.cpindex_set_clear_cache);
        setLeftEvent(this);
        llDownCache.setOnClickListener(this);
        llAllCache.setOnClickListener(this);
        clearCacheUtil = new ClearCacheUtil(this);
        // Sizes are measured once, here; later label changes are worked out from the stored
        // fields.
        new GetCacheTask().execute();
    }


    //初始化控件
    private void findView() {
        tvDownCache = (TextView) findViewById(R.id.tvDownloadCache);
        tvAllCache = (TextView) findViewById(R.id.tvAllCache);
        llDownCache = (RelativeLayout) findViewById(R.id.rlDownloadCache);
        llAllCache = (RelativeLayout) findViewById(R.id.rlAllCache);
    }


    //删除下载缓存
    private void deleteDownloadCache() {
        // Removes the whole DOWN_PATH folder or file.
        SysFileUtil.deleteFolderOrFile(GlobalConstant.DOWN_PATH);
    }

    //点击清除系统缓存
    private void showDownloadDialog() {
        DialogUtil.showHintDialog(this, getString(R.string.cpindex_set_clear_sys_cache), new DialogUtil.SureClickListener() {
            @Override
            public void sure(AlertDialog dialog) {
                deleteDownloadCache();
                tvDownCache.setText("0.00K");
                // The remaining total is all minus download. For example, 10 MB in all with 3 MB
                // of downloads shows 7 MB. The fields keep their measured values, so a repeat
                // clear computes the same figure.
                String surplus = SysFileUtil.FormetFileSize(allCacheSize - downloadCacheSize);
                tvAllCache.setText(surplus);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlDownloadCache) {
            showDownloadDialog();
        } else if (id == R.id.rlAllCache) {
            showAllDialog();
        } else if (id == R.id.ivActionBarLeft) {
            finish();
        }
    }

    //删除全部缓存
    private void deleteAllCache() {
        // Removes everything under Extra_All_PATH, which the total size is measured from.
        SysFileUtil.deleteFolderOrFile(GlobalConstant.Extra_All_PATH);
    }

    //点击清除全部缓存
    private void showAllDialog() {
        DialogUtil.showHintDialog(this, getString(R.string.cpindex_set_clear_chat_cache), (DialogUtil.SureClickListener) dialog -> {
            deleteAllCache();
            tvAllCache.setText("0.00K");
            tvDownCache.setText("0.00K");
            // Both sizes are zeroed so a later download clear shows 0 minus 0 for the total.
            allCacheSize = 0;
            downloadCacheSize = 0;
            dialog.dismiss();
        });
    }


    /**
     * Measures both sizes off the main thread, then shows them once it finishes.
     */
    private class GetCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created on the first run and reused after that.
            if (proDialog == null) {
                proDialog = ProDialog.show(SlideClearCacheActivity.this);
            } else {
                proDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception is printed and swallowed, so onPostExecute still runs and shows
            // whatever the fields hold, which is 0 on a first failed run.
            try {
                getCacheSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (proDialog != null) {
                proDialog.cancel();
            }
            String downloadCache = SysFileUtil.FormetFileSize(downloadCacheSize);
            String allCache = SysFileUtil.FormetFileSize(allCacheSize);
            tvDownCache.setText(downloadCache);
            tvAllCache.setText(allCache);
        }
    }

    /**
     * 获得缓存大小
     */
    private void getCacheSize() throws Exception {

        // Each path is passed on only if it exists, otherwise null is passed; the download size is
        // measured from a path string and the total from a File.
        File downloadPath = new File(GlobalConstant.DOWN_PATH);
        File allPath = new File(GlobalConstant.Extra_All_PATH);

        downloadCacheSize = SysFileUtil.getFolderOrFileSize(downloadPath.exists() ? downloadPath.getAbsolutePath() : null);
        allCacheSize = SysFileUtil.getFolderSize(allPath.exists() ? allPath : null);
    }

}

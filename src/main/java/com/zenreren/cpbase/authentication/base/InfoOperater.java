/*
 * Decides whether a logged-in user is available. An authentication flag comes from the app's
 * manifest meta-data or straight from the caller, and is set once at construction. getUserInfo
 * hands that flag to the FileManager singleton as its file name and reads. The answer then rests
 * only on the static CurrentUser.Token and CurrentUser.UserID fields.
 */
package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class InfoOperater {

    private Context context;
    private final String AUTHEN_FLAG = "authenFlag";
    private String authenFlag;

    public InfoOperater(Context context) {
        this.context = context;
        // A NameNotFoundException is swallowed, leaving authenFlag null so getUserInfo returns
        // false.
        try {
            initAppInfo();
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    public InfoOperater(String authenFlag) {
        this.authenFlag = authenFlag;
    }

    /**
     * A missing meta-data bundle makes metaData null, which leaves authenFlag null.
     */
    private void initAppInfo() throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData;
        authenFlag = metaData != null ? metaData.getString(AUTHEN_FLAG) : null;
    }

    public boolean getUserInfo() {
        if (TextUtils.isEmpty(authenFlag)) {
            return false;
        }
        FileManager fileManager = FileManager.getInstence();
        fileManager.setFileName(authenFlag);
        int state = fileManager.read();
        // A state of 0 triggers exactly one more read; any other state skips it.
        if (state == 0) {
            fileManager.read();
        }

        return !TextUtils.isEmpty(CurrentUser.Token) && !TextUtils.isEmpty(CurrentUser.UserID);
    }


}

/*
 * Shows the about screen with a title and a fixed platform label. Taps on the privacy policy and
 * user terms entries open PrivacyAgreementActivity, with a boolean extra telling it which document
 * to load. The activity is the click listener for both entries and for the back control passed to
 * setLeftEvent. packageName is a static helper that returns the installed version name, or null if
 * the lookup throws.
 */
package com.zenreren.cpk12.index.activitys.slide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.index.R;

/**
 * 侧滑菜单——关于APP
 */
public class SlideAboutActivity extends BaseActivity implements View.OnClickListener {

    TextView TitleTxt;
    private TextView mPrivacyPolicy,mUserTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpindex_about_activity);
        init();
    }

    private void init() {

        setLeftEvent(this);
        setCenterTitle(com.zenreren.cpk12.index.R.string.cpindex_about_my_app);

        TitleTxt = (TextView) findViewById(R.id.tv_set_about_activity_title);

        // The label is a fixed string; the version name is not read for it.
        TitleTxt.setText("教学雨平台V3.0");

        mPrivacyPolicy = findViewById(R.id.tv_index_about_us_privacy_policy);
        mPrivacyPolicy.setOnClickListener(this);
        mUserTerms = findViewById(R.id.tv_index_about_us_terems_of_us);
        mUserTerms.setOnClickListener(this);
    }

    /**
     * The version comes from the PackageManager entry for this app's own package name, and null is
     * returned if that entry is not found.
     */
    public static String packageName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            // Flags of 0 ask for no extra package details; only versionName is read.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public void onClick(View v) {

        // ivActionBarLeft is handled here because this activity was handed to setLeftEvent in
        // init.
        if (v.getId() == R.id.ivActionBarLeft) {
            finish();
        }else if (v.getId() == R.id.tv_index_about_us_privacy_policy){
            Intent intent = new Intent(this,PrivacyAgreementActivity.class);
            // true selects the privacy policy page; the terms entry below passes false for the
            // user agreement.
            intent.putExtra("key_is_privacy_agreement",true);
            startActivity(intent);
        }else if (v.getId() == R.id.tv_index_about_us_terems_of_us){
            Intent intent = new Intent(this,PrivacyAgreementActivity.class);
            intent.putExtra("key_is_privacy_agreement",false);
            startActivity(intent);

        }
    }
}

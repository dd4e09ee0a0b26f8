/*
 * Shows one notice, with its body in an embedded AgentWeb web view and, when the notice has an
 * attachment, an attachment footer below it. The notice ID comes from the launch extra or, if that
 * is empty, from the "Data" extra; with neither, no views are set up and nothing is loaded.
 * getDataFromNet fetches the notice detail. On success refreshUI loads the notice page and builds
 * the attachment footer; on failure an empty layout shows the error and repeats the request when
 * tapped. The web view's resume, pause and destroy follow the activity's lifecycle.
 */
package com.zenreren.cpk12.infocenter.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.infocenter.bean.AttachEntryBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.InformDetailBean;
import com.zenreren.cpk12.infocenter.global.InfoCenterConstants;
import com.zenreren.cpk12.infocenter.net.InfoCenterLoader;
import com.zenreren.cpk12.infocenter.view.AttachFootView;
import com.zenreren.infocenter.R;

public class InformDetailActivity extends BaseActivity {
    /**
     * Extra key written by launch and read in onCreate.
     */
    private static final String KEY_NOTICE_ID = "key_notice_id";
    private LinearLayout mLlWebView;
    private AgentWeb.PreAgentWeb preAgentWeb;
    private EmptyLayout emptyLayout;
    private LinearLayout llWeb;
    private LinearLayout llAttach;
    private String mNoticeId;
    /**
     * Base address used both as the notice page host and as a parameter inside the page URL.
     */
    private String mNotificationUrl;
    private String mDataId;

    public static void launch(Context context, String noticeId) {
        Intent intent = new Intent(context, InformDetailActivity.class);
        intent.putExtra(KEY_NOTICE_ID, noticeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpinfo_activity_inform_detail);
        //设置基础环境（根据入口）
        InfoCenterConstants.refreshAddress();
        mNoticeId = getIntent().getStringExtra(KEY_NOTICE_ID);

        mDataId = getIntent().getStringExtra("Data");

        // The ID from launch takes precedence over the "Data" extra; both paths then set the same
        // base URL and run the same setup and request.
        if(!TextUtils.isEmpty(mNoticeId)){
            mNotificationUrl = InfoCenterConstants.BASE_NOTIFICATION_URL;
            initView();
            getDataFromNet();
        }else if(!TextUtils.isEmpty(mDataId)){

            mNoticeId = mDataId;
            mNotificationUrl = InfoCenterConstants.BASE_NOTIFICATION_URL;
            initView();
            getDataFromNet();

        }
    }

    /**
     * 初始化布局
     */
    private void initView() {

        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);
        llAttach = (LinearLayout) findViewById(R.id.ll_attach);
        setCenterTitle("通知公告");
        // Tapping the error layout repeats the request with the same mNoticeId.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
        // The back arrow starts the meta-data activity only when it is named and not already open,
        // and finishes this activity in both branches unless the package lookup throws.
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PackageManager packageManager = getPackageManager();
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    String loginSucess = appInfo.metaData.getString("loginSucess");

                    if (!TextUtils.isEmpty(loginSucess)) {

                        if (!ActivityManageUtils.getInstance().haveActivity(loginSucess)) {
                            ComponentName cn = new ComponentName(InformDetailActivity.this.getPackageName(), loginSucess);
                            Intent intent = new Intent();
                            intent.setComponent(cn);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        finish();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mLlWebView = (LinearLayout) findViewById(R.id.ll_webView);
        // The container is cleared before AgentWeb attaches its web view, so only one web view
        // sits in it.
        mLlWebView.removeAllViews();
        // ready prepares the web view without loading a page; setWebView loads the URL later with
        // go.
        preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLlWebView, new LinearLayout.LayoutParams(-1,-1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready();

    }

    /**
     * 重写返回键
     */
    @Override
    public void onBackPressed() {
        // As in InfoCenterActivity, default back handling runs first, and finish is called here
        // only when the meta-data activity is started.
        super.onBackPressed();
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String loginSucess = appInfo.metaData.getString("loginSucess");

            if (!TextUtils.isEmpty(loginSucess) && !ActivityManageUtils.getInstance().haveActivity(loginSucess)) {
                ComponentName cn = new ComponentName(InformDetailActivity.this.getPackageName(), loginSucess);
                Intent intent = new Intent();
                intent.setComponent(cn);
                startActivity(intent);
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求数据
     */
    private void getDataFromNet() {
        showProcessDialog();
        // The service is built from the notification base URL and the current token, and the
        // request carries the user ID and notice ID. addDispose hands the subscription to the base
        // activity.
        addDispose(RSManager.getGsonTokenService(InfoCenterLoader.class, InfoCenterConstants.BASE_NOTIFICATION_URL, CurrentUser.Token)
                .getInformDetail(CurrentUser.UserID, mNoticeId)
                .compose(ScheduleTransformer.<BaseResult<InformDetailBean>>commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<InformDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<InformDetailBean> inform) {
                        // On success the empty layout is hidden and the web area is shown before
                        // the content is filled in.
                        emptyLayout.setVisibility(View.INVISIBLE);
                        llWeb.setVisibility(View.VISIBLE);
                        refreshUI(inform.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        loadEmptyError(msg);
                    }
                }));
    }


    /**
     * 加载错误动画
     */
    private void loadEmptyError(String msg) {
        llWeb.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(5, msg);
    }

    /**
     * 刷新数据
     *
     * @param informDetail 后台返回数据对象
     */

    private void refreshUI(InformDetailBean informDetail) {
        // The web page is loaded first, then the attachment section is built from noticeMain.
        setWebView();
        InformDetailBean.ItemBean.NoticeMainBean noticeMain = informDetail.getItem().getNoticeMain();

        // The attachment size is a numeric string: null or "0" hides the section, while for
        // example "2" shows one footer built from the notice's attachment name, URL, ID and size.
        if (noticeMain.getAttachmentSize() == null || Integer.parseInt(noticeMain.getAttachmentSize()) == 0) {
            llAttach.setVisibility(View.GONE);
        } else {
            llAttach.setVisibility(View.VISIBLE);
            // The old footer is removed first, so a retried request does not add a second one.
            llAttach.removeAllViews();
            AttachFootView attachFootView = new AttachFootView(this);
            AttachEntryBean attachEntryBean = new AttachEntryBean();
            attachEntryBean.setAttachmentName(noticeMain.getAttachmentName());
            attachEntryBean.setAttachmentUrl(noticeMain.getAttachmentUrl());
            attachEntryBean.setAttachmentID(noticeMain.getAttachmentID());
            attachEntryBean.setAttachmentSize(noticeMain.getAttachmentSize());
            attachFootView.setAttachBean(attachEntryBean, 1);
            llAttach.addView(attachFootView);
        }
    }

    /**
     * 设置WebView
     */
    private void setWebView() {
        // With base address B, the result is B + "WebPage/iosHtml/Notice.html?url=" + B followed
        // by the notice ID, user ID and token as query parameters.
        String url = mNotificationUrl + "WebPage/iosHtml/Notice.html?url=" + mNotificationUrl + "&NoticeID=" + mNoticeId +
                "&UserID=" + CurrentUser.UserID + "&Token=" + CurrentUser.Token;

        preAgentWeb.go(url);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // preAgentWeb is only created when a notice ID was found, so the lifecycle calls check it
        // for null.
        if (preAgentWeb != null) {
            preAgentWeb.get().getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {

        // The web view is paused before the activity's own pause runs.
        if (preAgentWeb != null) {
            preAgentWeb.get().getWebLifeCycle().onPause();

        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preAgentWeb != null) {
            // The web view is destroyed after the activity's own onDestroy has run.
            preAgentWeb.get().destroy();

        }

    }


}

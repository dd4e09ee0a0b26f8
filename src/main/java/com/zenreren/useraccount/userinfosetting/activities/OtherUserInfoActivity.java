/*
 * Shows another user's profile, looked up by the user id in the launching intent. An AsyncTask
 * fetches GetUserInfo with the stored token while a ProDialog is shown, then parses the data
 * object into a Person. That Person fills the header views, the round photo and an
 * OtherInfoAdapter list. The top hint label replaces the content with an error drawable when the
 * id is missing, the request yields nothing or parsing throws, and with a no-data drawable when
 * the server reports an error or an empty data object.
 */
package com.zenreren.useraccount.userinfosetting.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.adapter.OtherInfoAdapter;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.useraccount.userinfosetting.utils.ImageUtil;
import com.zenreren.useraccount.userinfosetting.utils.NetworkStateUtil;
import com.zenreren.cpk12.baselibrary.utils.WebApiUtil;
import com.zenreren.useraccount.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.cpbase.authentication.view.CircularImageView;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.lidroid.xutils.BitmapUtils;

public class OtherUserInfoActivity extends AsBaseActivity {
    public static final String FLAG_USERID = "userID";
    public static final String FLAG_IS_CURRENT = "isCurrent";
    private BitmapUtils bitmapUtils;
    private TextView tvUserName;

    private TextView tvUserId;
    private TextView tvClassName;
    private ListView listView;
    private CircularImageView civ_accountset_otheruserinfo;

    private Person person;
    private String userID;
    protected boolean isCurrent = false;
    private TextView tv_userinfo_otheruserinfo;
    private LinearLayout ll_userinfo_otheruserinfo_top;

    private ProDialog proDialog;
    private OtherInfoAdapter infoAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount_activity_userinfo_userinfosetting_otherperson);
        // init runs before any Person is loaded, so the adapter starts with a null Person and is
        // refreshed later through notifyList.
        init();
        userID = getIntent().getStringExtra(FLAG_USERID);
        isCurrent = getIntent().getBooleanExtra(FLAG_IS_CURRENT, false);
        // A missing or empty id shows the error view, and no request is made.
        if (TextUtils.isEmpty(userID)) {
            errorView();
            return;
        }
        bitmapUtils = ImageUtil.create(this, Personalset.PHOTOPATH);
        // The request parameters are appended directly to the handler path to form a single GET
        // URL.
        String param = WebApiUtil.getRequestPm("GetUserInfo",
                new String[]{userID}, Personalset.token);
        String url = address + "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx"
                + param;
        new NetGetPersonInfoAsync().execute(url);
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog left open by an unfinished request before the window is destroyed.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        tv_userinfo_otheruserinfo = (TextView) findViewById(R.id.tv_userinfo_top_hint);
        ll_userinfo_otheruserinfo_top = (LinearLayout) findViewById(R.id.ll_userinfo_otheruserinfo_top);
        listView = (ListView) findViewById(R.id.lv_otherperson_info);
        tvUserName = (TextView) findViewById(R.id.tv_accountset_otheruserinfo_name);
        tvUserId = (TextView) findViewById(R.id.tv_accountset_otheruserinfoID);
        tvClassName = (TextView) findViewById(R.id.tv_accountset_otheruserinfoClassName);
        civ_accountset_otheruserinfo = (CircularImageView) findViewById(R.id.civ_accountset_otheruserinfo);
        setCenterTitle(R.string.manager_person_actionbar_title);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        infoAdapter = new OtherInfoAdapter(this, person);
        listView.setAdapter(infoAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Both the back key and the left action-bar button end here, which simply closes the screen.
     */
    private void exit() {
        finish();
    }

    private void noDataView() {
        tv_userinfo_otheruserinfo.setVisibility(View.VISIBLE);
        tv_userinfo_otheruserinfo.setCompoundDrawables(null, draw_nodata_view, null, null);
        ll_userinfo_otheruserinfo_top.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    private void errorView() {
        tv_userinfo_otheruserinfo.setVisibility(View.VISIBLE);
        tv_userinfo_otheruserinfo.setCompoundDrawables(null, draw_error_view, null, null);
        ll_userinfo_otheruserinfo_top.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    private void normalView() {
        tv_userinfo_otheruserinfo.setVisibility(View.GONE);
        ll_userinfo_otheruserinfo_top.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    private class NetGetPersonInfoAsync extends
            AsyncTask<String, Void, String> {
        /**
         * Stays null when there is no network, so doInBackground returns null and onPostExecute
         * shows the error view.
         */
        private String json = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (proDialog == null) {
                proDialog = ProDialog.show(OtherUserInfoActivity.this);
            } else {
                proDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // 0 means no network connection
            if (NetworkStateUtil.getNetworkState(OtherUserInfoActivity.this) != 0) {
                // Runs on the AsyncTask worker thread, so the blocking GET stays off the UI
                // thread.
                json = WebApiUtil.doGet(urls[0]);
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // proDialog is non-null here because onPreExecute creates or shows it first.
            if (proDialog.isShowing()) {
                proDialog.cancel();
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    JsonObject jsonObject1 = WebApiUtil.getResult(result).getAsJsonObject();
                    // With error 0, the no-data view is set first and is replaced by normalView
                    // only when data is not the literal {}; a non-empty object then fills the
                    // list, the photo and all three header labels.
                    if (jsonObject1.get("error").getAsInt() == 0) {
                        noDataView();
                        String str = jsonObject1.get("data")
                                .toString();
                        if (!str.equals("{}")) {
                            normalView();
                            person = new ZxGsonUtil().jsonToObject(
                                    str, Person.class);
                            infoAdapter.notifyList(person);
                            bitmapUtils.display(
                                    civ_accountset_otheruserinfo,
                                    person.getPhotoPath(),
                                    new ImageUtil.BaseBitmapCallBack());
                            tvUserName.setText(person.getUserName());
                            tvUserId.setText(person.getUserID());
                            tvClassName.setText(person.getGroupName());
                        }
                    } else {
                        noDataView();
                    }
                } catch (Exception e) {
                    errorView();
                    e.printStackTrace();
                    Log.e("cloud", e.getMessage());
                }
            } else {
                errorView();
            }
        }

    }
}

/*
 * Shows three fixed rows of third-party account bindings (WeChat, QQ and Weibo at indices 0, 1 and
 * 2), fills them from the server's security-info reply, and lets the user bind or unbind each one.
 * A tap on an empty row starts that platform's SDK authorization. The result comes back through
 * onNewIntent for WeChat, through the SsoHandler listener for Weibo, or through the QQ listeners
 * fed by onActivityResult, and each path ends in bindOpen with an open ID, nickname and avatar
 * URL. A tap on a filled row asks for confirmation and then calls unBindOpen. Server calls use
 * type codes where WeChat is 4, and each reply handler maps 4 back to row 0 before updating the
 * row and refreshing the adapter.
 */
package com.zenreren.useraccount.bindthird.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.bindthird.adapter.ThridAdapter;
import com.zenreren.useraccount.bindthird.bean.SlideOpenAccountBean;
import com.zenreren.useraccount.bindthird.bean.SlideSecInfoBean;
import com.zenreren.useraccount.bindthird.bean.ThirdAccount;
import com.zenreren.useraccount.bindthird.net.ThirdLoader;
import com.zenreren.useraccount.library.ClassURLDecoderUtil;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class BindThirdActivity extends AsBaseActivity implements View.OnClickListener {

    /**
     * 三种第三方登录的APPID
     */
    private String QQ_APPID;
    /**
     * Set from manifest meta-data by getDataFromConfig during onCreate. If a key is absent, the
     * NullPointerException it causes is swallowed, so this key and the ones read after it stay
     * null.
     */
    private String WEIBO_APPKEY;
    private String WEIBO_REDIRECT_URL;
    private String WEIXIN_APPID;
    /**
     * Permission scope handed to AuthInfo in weiboAuthen.
     */
    private final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * Unit container
     */
    private RecyclerView mThirdRecycler;
    /**
     * Always three entries, created in init, where index i holds account type i. The parse methods
     * find rows by this index after mapping server type 4 to 0.
     */
    private List<ThirdAccount> mThirdAccountData;
    private ThridAdapter mAdapter;


    /**
     * Kept as a field so the cancel button's handler can dismiss the dialog that contains it.
     */
    private AlertDialog unBindDialog;

    /**
     * Weibo auth
     */
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    /**
     * Null until the first Weibo bind attempt. onActivityResult forwards results here only once it
     * is set.
     */
    private SsoHandler mSsoHandler;

    /**
     * QQ auth
     */
    private Tencent mTencent;
    private UserInfo mInfo;

    /**
     * 当前点击的账号类型: 0 微信 1 QQ 2 微博
     */
    private int current_position = 0;


    /**
     * 设置界面的初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount_activity_slide_third);
        setCenterTitle("第三方账号绑定设置");
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindThirdActivity.this.finish();
            }
        });
        // Must run before getSecInfo, because that reply writes into mThirdAccountData and
        // notifies mAdapter.
        init();
        setLeftEvent(this);
        // Reads the platform IDs before any tap can start an authorization that needs them.
        getDataFromConfig();
        getSecInfo();
    }

    /**
     * 初始化绑定界面
     */
    private void init() {
        mThirdAccountData = new ArrayList<>();
        ThirdAccount account;

        // Three placeholder rows with empty strings, so every row counts as unbound until the
        // server data fills it.
        for (int i = 0; i < 3; i++) {
            account = new ThirdAccount(i);
            account.setOpenID("");
            account.setNickName("");
            account.setPhotoPath("");

            mThirdAccountData.add(account);
        }

        mThirdRecycler = (RecyclerView) findViewById(R.id.third_recycler);
        mAdapter = new ThridAdapter(R.layout.useraccount_item_third, mThirdAccountData);
        mThirdRecycler.setLayoutManager(new LinearLayoutManager(this));
        mThirdRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

                //accountType 0 微信， 1 QQ ， 2 微博
                int accountType = mThirdAccountData.get(i).getAccountType();
                String photoPath = mThirdAccountData.get(i).getPhotoPath();
                String openID = mThirdAccountData.get(i).getOpenID();
                String nickName = mThirdAccountData.get(i).getNickName();

                // Stores the row index (0, 1, 2) before the WeChat conversion below. The
                // asynchronous bind callbacks read it later as their last request parameter.
                current_position = accountType;

                // 服务器传参要求操作类型 为 4 ，这里进行转换
                accountType = (accountType == 0) ? 4 : accountType;

                // A row is unbound only if all three fields are empty. If any one is set, the tap
                // leads to unbinding instead.
                if (TextUtils.isEmpty(photoPath) && TextUtils.isEmpty(openID) && TextUtils.isEmpty(nickName)) {
                    bindAccount(accountType);
                } else {
                    // Receives the converted type, so WeChat is passed as 4 here.
                    unbindAccount(accountType, openID);
                }
            }
        });
    }

    /**
     * 绑定账号
     *
     * @param accountType
     */
    private void bindAccount(int accountType) {

        // Called with the converted type, so WeChat arrives as 4 and a 0 falls to default.
        switch (accountType) {
            case 1:
                // 点击的是QQ第三方绑定
                qqAuthen();
                break;
            case 2:
                // 点击的是新浪微博第三方绑定
                weiboAuthen();
                break;
            case 4:
                // 点击的是微信第三方绑定
                weixinAuthen();
                break;
            default:
                break;
        }
    }

    /**
     * 微信第三方授权
     */
    private void weixinAuthen() {
        // The bind stops here with a toast when no package named com.tencent.mm is installed.
        if (!checkWeixinClient()) {
            toast("您尚未安装微信客户端，无法使用微信绑定功能");
            return;
        }
        // The result does not return to this method. onNewIntent handles the intent that later
        // carries the WeChat user extras.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, WEIXIN_APPID, true);
        iwxapi.registerApp(WEIXIN_APPID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "zenreren_weixin_login_thirdbind";
        iwxapi.sendReq(req);
    }

    /**
     * 微信客户端没有安装时，不允许进行绑定
     *
     * @return true 客户端已安装   false 没有安装
     */
    private boolean checkWeixinClient() {
        // Scans every installed package and compares names case-insensitively. With no match,
        // including an empty list, it returns false.
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 微信授权完成后的回调
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to -5 when the extra is missing, so unrelated intents match no case and are
        // ignored.
        int sourceType = intent.getIntExtra("SourceType", -5);
        switch (sourceType) {
            case 2:
                Bundle data = intent.getExtras();
                if (data == null) {
                    return;
                }
                if (!TextUtils.isEmpty(data.getString("loginflag"))) {
                    // Only a loginflag of "bind" continues. Other flags, or a missing flag, leave
                    // the intent unused.
                    if (data.getString("loginflag").equals("bind")) {
                        String openID = data.getString("WEIXIN_OPENID");
                        String nickName = data.getString("WEIXIN_NICKNAME");
                        String headUrl = data.getString("WEIXIN_HEADURL");

                        // "4" is the WeChat type code. The tapped row index from current_position
                        // goes last.
                        String paramsz = NetParamsUtils.getRequestPm("4", openID, nickName, headUrl, current_position + "");
                        bindOpen(paramsz, 4, current_position, openID, nickName, headUrl);
                    }
                }
                break;
        }
    }

    /**
     * 微博授权
     */
    private void weiboAuthen() {
        // AuthInfo is rebuilt from the config values on each tap and installed before the
        // SsoHandler is created.
        mAuthInfo = new AuthInfo(this, WEIBO_APPKEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
        WbSdk.install(this, mAuthInfo);
        mSsoHandler = new SsoHandler(BindThirdActivity.this);
        mSsoHandler.authorize(weiboLoginListener);
    }

    private WbAuthListener weiboLoginListener = new WbAuthListener() {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            mAccessToken = token;

            Log.e("SlideThirdActivity", "cause by:" + mAccessToken.getUid());

            // An invalid session ends the flow silently, with no toast and no request.
            if (!mAccessToken.isSessionValid()) {
                return;
            }

            // Continues when either the uid or the token is non-empty.
            if (!TextUtils.isEmpty(mAccessToken.getUid()) || !TextUtils.isEmpty(mAccessToken.getToken())) {
                getWeiboUserInfo(mAccessToken.getToken(), mAccessToken.getUid());
            }
        }

        @Override
        public void cancel() {
            Log.e("SlideThirdActivity", "cause by:取消新浪授权");
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Log.e("SlideThirdActivity", "cause by:" + errorMessage.getErrorCode() + errorMessage.getErrorMessage());
        }
    };

    private void getWeiboUserInfo(final String token, final String uid) {

        showProcessDialog();

        // Uses the string converter, so the user JSON from the Weibo API is parsed by hand below.
        Retrofit retrof = RetrofitServiceManager.getStringRetrofit("https://api.weibo.com/");

        new ThirdLoader(retrof).getWeiboUserInfo(token, uid)
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String result) throws Exception {


                                   //解析JSON
                                   Log.e("SlideThirdActivity", "新浪微博授权成功" + result);
                                   // If a key is missing, getString throws JSONException. RxJava's
                                   // lambda subscriber routes that to the error consumer, which
                                   // dismisses the dialog.
                                   JSONObject weibo = new JSONObject(result);
                                   String weiboHead = weibo.getString("profile_image_url");
                                   String weiboName = weibo.getString("name");

                                   // "2" is the Weibo type code, and the Weibo uid serves as the
                                   // open ID.
                                   String paramsz = NetParamsUtils.getRequestPm("2", uid, weiboName, weiboHead, current_position + "");
                                   bindOpen(paramsz, 2, current_position, uid, weiboName, weiboHead);
                                   dismissProcessDialog();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("SlideThirdActivity", "新浪微博授权失败" + throwable.getCause() + throwable.getMessage());
                                dismissProcessDialog();
                            }
                        }
                );
    }


    /**
     * QQ授权
     */
    private void qqAuthen() {
        // A new instance is made on each tap, using the application context.
        mTencent = Tencent.createInstance(QQ_APPID, getApplicationContext());
        mTencent.login(this, "all", qqLoginListener);
    }

    /**
     * The same listener also receives QQ results that onActivityResult forwards through
     * Tencent.onActivityResultData.
     */
    IUiListener qqLoginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            // The token and open ID must be set first, so that the session check in getQQUserInfo
            // passes.
            initOpenidAndToken(values);
            getQQUserInfo();
        }

        @Override
        public void onError(UiError e) {
            super.onError(e);
            Log.i("TAG", "error:" + e.toString());
        }

        @Override
        public void onComplete(Object o) {
            super.onComplete(o);
        }

        @Override
        public void onCancel() {
            super.onCancel();
        }
    };

    /**
     * QQ登录回调监听，非空结果交给 doComplete 处理
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // A null response or an empty JSON object ends here, so doComplete only sees non-empty
            // results.
            if (o == null) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) o;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) o);
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        /**
         * Hook with an empty body, overridden by qqLoginListener to handle the login payload.
         */
        protected void doComplete(JSONObject values) {

        }
    }

    /**
     * 初始化各种参数
     *
     * @param values
     */
    public void initOpenidAndToken(JSONObject values) {
        try {
            // getString throws when a key is missing. The catch below swallows it, which leaves
            // the session unset, and ready() then returns false.
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 从QQ授权获取{用户昵称} { 头像 } 帐号
     */
    private void getQQUserInfo() {

        // Runs only with a valid QQ session that has an open ID. Otherwise ready() shows a toast
        // and nothing is requested.
        if (ready(BindThirdActivity.this)) {

            // Built from the token that initOpenidAndToken stored on mTencent.
            mInfo = new UserInfo(BindThirdActivity.this, mTencent.getQQToken());

            mInfo.getUserInfo(new UserInfoIUIListener());
        }
    }


    /**
     * 检查QQ会话是否有效且已取得OpenID
     */
    private boolean ready(Context context) {
        if (mTencent == null) {
            return false;
        }
        boolean ready = mTencent.isSessionValid()
                && mTencent.getQQToken().getOpenId() != null;
        if (!ready)
            Toast.makeText(context, "login and get openId first, please!",
                    Toast.LENGTH_SHORT).show();
        return ready;
    }

    /**
     * 获取QQ用户信息的回调
     */
    private class UserInfoIUIListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

            JSONObject object = (JSONObject) response;
            try {

                // Each getString throws JSONException when the key is absent. The catch then
                // prints the stack trace and no bind happens.
                final String nickName = object.getString("nickname");

                final String qqhead = object.getString("figureurl_qq_1");
                // Only logged. qqhead is the avatar that gets sent to the server.
                final String qqzone = object.getString("figureurl");

                Log.i("cloud", "nickname=" + nickName + "qqic=" + qqhead + "qqzone30" + qqzone);

                // "1" is the QQ type code. The open ID comes from the session set in
                // initOpenidAndToken.
                String paramsz = NetParamsUtils.getRequestPm("1", mTencent.getOpenId(), nickName, qqhead, current_position + "");
                bindOpen(paramsz, 1, current_position, mTencent.getOpenId(), nickName, qqhead);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError u1) {

        }

        @Override
        public void onCancel() {
            Toast.makeText(BindThirdActivity.this, "已取消QQ登录!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第三方账号绑定
     * 微信的类型以4值代替0值传递给API
     */
    private void bindOpen(String paramsz, final int type, final int groupPosition,
                          final String openID, final String nickName, final String photoPath) {

        /**
         * 判断要绑定的帐号是否已经绑定，如果已经绑定，提示 {帐号已经绑定} 不允许继续绑定操作
         */
        for (ThirdAccount temp : mThirdAccountData) {
            // Rejects the bind when the returned open ID already sits on any of the three rows.
            if (openID.equals(temp.getOpenID())) {
                ToastUtil.show(this, "该账号已绑定", Toast.LENGTH_SHORT);
                return;
            }
        }

        showProcessDialog();

        Retrofit retrof = RetrofitServiceManager.getGsonRetrofit(address);

        // Personalset.token authenticates the request, and the reply is handled with the original
        // type and profile values.
        new ThirdLoader(retrof).openBind(Personalset.token, paramsz)
                .subscribe(
                        new Consumer<SlideOpenAccountBean>() {
                            @Override
                            public void accept(SlideOpenAccountBean slideOpenAccountBean) throws Exception {
                                bindOpenDataParse(slideOpenAccountBean, type, groupPosition, openID, nickName, photoPath);
                                dismissProcessDialog();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissProcessDialog();
                                ToastUtil.toast(getApplicationContext(), "绑定失败!!!");
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    private void bindOpenDataParse(SlideOpenAccountBean bean, int type, int groupPosition,
                                   String openID, String nickName, String photoPath) {
        if (bean == null) {
            return;
        }

        // Error 0 is success. 3 shows the expired-login toast, and any other value shows a generic
        // failure.
        int error = StringUtils.safeStringToInt(bean.getError());
        if (error == 0) {

            // For example, WeChat type 4 updates row 0, QQ type 1 updates row 1 and Weibo type 2
            // updates row 2.
            int position = (type == 4) ? 0 : type;

            ThirdAccount item = mThirdAccountData.get(position);
            item.setOpenID(openID);
            item.setNickName(nickName);
            item.setPhotoPath(photoPath);
            // Refreshing the adapter makes the row show as bound, so the next tap on it offers
            // unbinding.
            mAdapter.notifyDataSetChanged();

        } else if (error == 3) {
            ToastUtil.toast(getApplicationContext(), "登录信息失效，请重新登录!");
        } else {
            ToastUtil.toast(getApplicationContext(), "绑定账号失败!");
        }
    }

    /**
     * 分别对 QQ / 新浪微博 微信 进行解绑操作，
     */
    private void unbindAccount(final int type, final String openID) {
        // The negative button, labelled "确定", runs the unbind. The positive button, labelled "取消",
        // only dismisses the dialog.
        unBindDialog = new AlertDialog.Builder(this)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // type is already converted, so WeChat sends "4" together with the row's
                        // stored open ID.
                        String params = NetParamsUtils.getRequestPm(type + "", openID);
                        unBindOpen(params, type);
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (unBindDialog != null && unBindDialog.isShowing()) {
                            unBindDialog.dismiss();
                        }
                    }
                })
                .setTitle("提示").setMessage("你是否要解除绑定?").create();
        unBindDialog.show();
    }

    private void unBindOpen(String params, final int type) {

        showProcessDialog();


        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);

        new ThirdLoader(retrofit).unBindOpen(Personalset.token, params)
                .subscribe(
                        new Consumer<SlideOpenAccountBean>() {
                            @Override
                            public void accept(SlideOpenAccountBean beanData) throws Exception {
                                // Dismisses the dialog before parsing, including when the parse
                                // then returns early on a null bean.
                                dismissProcessDialog();
                                unBindOpenDataParse(beanData, type);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissProcessDialog();
                                ToastUtil.toast(getApplicationContext(), "解绑失败！");
                            }
                        }
                );
    }

    private void unBindOpenDataParse(SlideOpenAccountBean bean, int type) {

        if (bean == null) {
            return;
        }

        int error = StringUtils.safeStringToInt(bean.getError());
        if (error == 0) {
            // Same mapping as binding: type 4 clears row 0, and types 1 and 2 clear their own
            // rows.
            type = (type == 4) ? 0 : type;

            ThirdAccount item = mThirdAccountData.get(type);
            // Clearing all three fields returns the row to the unbound state that the click
            // handler tests for.
            item.setPhotoPath("");
            item.setNickName("");
            item.setOpenID("");

            mAdapter.notifyDataSetChanged();

        } else if (error == 3) {
            ToastUtil.toast(getApplicationContext(), "登录信息失效，请重新登录!");
        } else {
            ToastUtil.toast(getApplicationContext(), "解除绑定失败!");
        }
    }


    /*返回*/
    @Override
    public void onClick(View v) {
        // Closes the screen when the left action-bar icon is tapped.
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            default:
                break;
        }
    }

    private void getSecInfo() {
        // Both the session token and the server address must be non-empty, or the screen keeps its
        // three empty rows.
        if (TextUtils.isEmpty(Personalset.token) || TextUtils.isEmpty(address)) {
            ToastUtil.toast(getApplicationContext(), "参数有误");
            return;
        }

        showProcessDialog();

        Retrofit retro = RetrofitServiceManager.getGsonRetrofit(address);

        new ThirdLoader(retro)
                .getSecInfo(Personalset.token, "")
                .subscribe(
                        new Consumer<SlideSecInfoBean>() {
                            @Override
                            public void accept(SlideSecInfoBean slideSecInfoBean) throws Exception {
                                dismissProcessDialog();
                                getSecInfoDataParse(slideSecInfoBean);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissProcessDialog();
                                ToastUtil.toast(getApplicationContext(), "初始化界面失败");
                            }
                        }
                );
    }

    private void getSecInfoDataParse(SlideSecInfoBean bean) {
        if (bean == null) {
            ToastUtil.toast(getApplicationContext(), "获取数据失败!");
            return;
        }
        // ClassURLDecoderUtil.decode runs on the whole bean with UTF-8 before any of its fields
        // are read.
        ClassURLDecoderUtil.decode(bean, "utf-8");
        if (StringUtils.safeStringToInt(bean.getError()) == 0) {

            List<SlideSecInfoBean.DataBean.OpenBinderBean> entity = bean.getData().getOpenBinder();
            // A null or empty binder list leaves every row unbound and skips the refresh.
            if (entity == null || (entity.size() <= 0)) {
                return;
            }

            for (int i = 0; i < entity.size(); i++) {
                // For example, openType "4" lands in row 0, while "1" and "2" keep their own
                // index.
                int index = StringUtils.safeStringToInt(entity.get(i).getOpenType());
                index = (index == 4) ? 0 : index;

                ThirdAccount third = mThirdAccountData.get(index);
                third.setPhotoPath(entity.get(i).getPhotoPath());
                third.setNickName(entity.get(i).getNickName());
                third.setOpenID(entity.get(i).getOpenID());

            }
            // One refresh after the loop covers every row it updated.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从manifest 中读取 开放平台的APPID
     */
    private void getDataFromConfig() {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Keeps only the digits of the value, so "id42" becomes "42". The redirect URL and the
            // WeChat ID below are used as stored.
            QQ_APPID = applicationInfo.metaData.getString("QQ_APPID").replaceAll("[^0-9]", "");
            WEIBO_APPKEY = applicationInfo.metaData.getString("WEIBO_APPKEY").replaceAll("[^0-9]", "");
            WEIBO_REDIRECT_URL = applicationInfo.metaData.getString("WEIBO_REDIRECT_URL");
            WEIXIN_APPID = applicationInfo.metaData.getString("WEIXIN_APPID");
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NullPointerException e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ登录与QQ应用栏的请求码
        switch (requestCode) {
            // QQ results are forwarded only when data is non-null, so a result without data is not
            // sent to qqLoginListener.
            case 11101:
                if (data != null) {
                    //此处添加监听回调
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                }
                break;

            case 10102:
                if (data != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                }
                break;
            default:
                break;
        }
        // Every result, whatever its request code, also goes to the Weibo handler once weiboAuthen
        // has created it.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

package com.zenreren.cpbase.authentication.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpbase.authentication.api.AuthenticationLoader;
import com.zenreren.cpbase.authentication.bean.LoginResult;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.cpbase.authentication.service.TokenService;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.Installation;
import com.zenreren.cpbase.authentication.utils.LogUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.NetUtils;
import com.zenreren.cpbase.authentication.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * 用户可调用的服务类
 */
public class LoginOperate {
    /**
     * Log tag used by getSysType and tokenCheck.
     */
    private final String TAG = "LoginOperate";
    /**
     * Helper for network state, local IP, parameter encoding and blocking JSON GETs; getUserInfo
     * and getUserInfoByOkhttp create a new one if this field is null when they run.
     */
    private LoginNetUtil netUtil;
    /**
     * Key of the top-level status field in every reply; only a value of 0 lets the code go on to
     * read the "data" object.
     */
    private final String RESULT_ERRPR = "error";
    private final String RESULT_DATA = "data";
    /**
     * Milliseconds used as the HTTP timeout for netUtil.get and OkHttp, and also as the longest
     * wait on AsyncTask.get and on the latch in reLoginReWrite, so an outer wait can expire while
     * a request inside it still has time left.
     */
    private final int TIME_OUT = 2000;
    /**
     * System type sent as the first request parameter, filled by getSysType from the sysType
     * meta-data; an empty builder means it is not loaded yet, so each request method checks it and
     * loads it on demand.
     */
    private StringBuilder sysType = new StringBuilder();
    /**
     * Used for network checks, package meta-data, broadcasts and starting activities;
     * openLoginDialog casts it to Activity, so that path needs an Activity here.
     */
    public Context context;
    private final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000;

    /**
     * Broadcast action prefix; the constructor appends the authenFlag value once per instance, so
     * getAction and sendBroadCast always see the full action.
     */
    private String BROAD_CAST_ACTION = "com.zenreren.broadcast.";



    /**
     * Resolves the flag from FileManager first and reads the authenFlag meta-data only when that
     * is empty, storing the value back so later instances skip the manifest lookup. A missing
     * value or an unknown package throws NullPointerException, so construction fails instead of
     * leaving an unnamed broadcast action. It then derives the base address from the flag through
     * AddressOperater and stores it in FileManager, replacing any address already held there.
     */
    public LoginOperate(Context context) {
        this.context = context;
        netUtil = new LoginNetUtil();
        String flag = FileManager.getInstence().getFileName();
        if (TextUtils.isEmpty(flag)) {
            try {
                flag = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("authenFlag");
                if (TextUtils.isEmpty(flag)) {
                    throw new NullPointerException("Not configuration the meta tag which name is authenFlag in AndroidManifest.xml");
                } else {
                    FileManager.getInstence().setFileName(flag);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new NullPointerException("Not configuration the meta tag which name is authenFlag in AndroidManifest.xml");
            }
            // sysType is preloaded only on this first-setup branch; when the flag already came
            // from FileManager, the request methods load it when they first need it.
            if (TextUtils.isEmpty(sysType)) {
                getSysType();
            }
        }

        // Each instance starts from the bare prefix, so the flag is appended exactly once per
        // object.
        BROAD_CAST_ACTION=BROAD_CAST_ACTION+flag;
        AddressOperater operater = new AddressOperater(flag);
        FileManager.getInstence().setAddress(operater.getBaseAddress());
    }

    /**
     * 发送广播的广播字符串
     * @return
     */
    public String getAction() {
        // Receivers must register for this exact string to get the loginSuccess and loginOut
        // broadcasts sent by sendBroadCast.
        return BROAD_CAST_ACTION;
    }

    /**
     * 账号密码登录
     *
     * @param address
     * @param account
     * @param password
     * @return
     */
    public int login(String address, String account, String password) {
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            return -1;
        }
        // A null local IP is treated like having no network and returns -1 before any URL is
        // built.
        String IP = netUtil.getIPAddress();
        if (IP == null) {
            return -1;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        FileManager manager = FileManager.getInstence();
        //存在token,先检测token
        if (!"".equals(CurrentUser.Token)) {
            // A stored token is tried first: if GetUserInfo succeeds with it, no password is sent.
            // Any other result (0, -2 or 100+LockerState) falls through to a fresh password login.
            // Any token value other than the empty string triggers this check.
            int key = getUserInfo(address);
            //成功返回用户信息,返回
            if (key == 1) {
                return key;
            }
        }
        //用户资料若失败,进行账号密码登录
        String deviceId = Installation.id();
        // Positional parameters for the Login method: account, password, system type, the constant
        // "3", local IP, installation id and an OS string such as "Android10". changeParams turns
        // them into the query, so their order must match what the server expects.
        String[] params = new String[]{account, password,
                sysType.toString(),
                "3", IP, deviceId, "Android" + Build.VERSION.RELEASE};       //方法参数
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("Login", params);       //Url
        try {
            // Return codes: -1 means no network or IP and -2 means socket timeout. 0 means a null
            // reply or any other exception. A non-zero error field is returned as is, a
            // data.result other than 1 is returned as is, and otherwise the getUserInfo code is
            // returned.
            JSONObject json = netUtil.get(url, TIME_OUT);
            if (json != null) {
                if (json.getInt(RESULT_ERRPR) == 0) {
                    JSONObject json_data = json.getJSONObject(RESULT_DATA);
                    int result = json_data.getInt("result");
                    if (result == 1) {
                        // The token is set before getUserInfo because that method sends
                        // CurrentUser.Token in its URL.
                        CurrentUser.Token = json_data.getString("token");
                        //持久化账号和密码
                        manager.setAccount(account);
                        manager.setPassword(password);

                        //清除第三方登录持久化信息
                        manager.setLoginThird("");
                        // Clearing the third-party fields and the device id marks the persisted
                        // mode as password login. The reLogin methods check getLoginThird first,
                        // and reLoginReWrite and getNewToken check getDeviceId next, so leftover
                        // values would send re-login down another path.
                        manager.setSetInfo("");
                        manager.setOpenId("");
                        manager.setDeviceId("");
                        //将用户信息返回
                        int key = getUserInfo(address);
                        return key;
                    } else {
                        //登陆失败
                        return result;
                    }
                } else {
                    //返回error的代码
                    return json.getInt(RESULT_ERRPR);
                }
            } else {
                return 0;
            }
        } catch (SocketTimeoutException e) {
            // Only socket timeouts map to -2; every other exception, including a JSON field of the
            // wrong type, maps to 0.
            return -2;
        } catch (Exception e) {
            //若返回的错误信息不准确,会导致强转异常
            return 0;
        }
    }

    /**
     * 账号密码登录,登录失败时可以返回token失效信息
     *
     * @param address
     * @param account
     * @param password
     * @return : code:token
     */
    public String loginReWrite(String address, String account, String password) {
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            // Codes are built by string concatenation, so an absent token appears as the literal
            // text "null", e.g. "-1:null"; callers split the result on ':'.
            return -1 + ":" + null;
        }
        // Uses getIp(context) rather than getIPAddress as login does; a null result still gives
        // -1.
        String IP = netUtil.getIp(context);
        if (IP == null) {
            return -1 + ":" + null;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        FileManager manager = FileManager.getInstence();
        // Unlike login, no stored token is tried first; every call sends the password.
        String deviceId = Installation.id();
        String[] params = new String[]{account, password,
                sysType.toString(),
                "3", IP, deviceId, "Android" + Build.VERSION.RELEASE};       //方法参数
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("Login", params);       //Url
        // Only the endpoint is logged, not the query that carries the credentials.
        Log.i("TAG", "loginUrl:" + address + "UserMgr/Login/API/Login.ashx");

        try {
            JSONObject json = netUtil.get(url, TIME_OUT);
            if (json != null) {
                if (json.getInt(RESULT_ERRPR) == 0) {
                    JSONObject json_data = json.getJSONObject(RESULT_DATA);
                    int result = json_data.getInt("result");
                    if (result == 1) {
                        CurrentUser.Token = json_data.getString("token");
                        //持久化账号和密码
                        manager.setAccount(account);
                        manager.setPassword(password);

                        //清除第三方登录持久化信息
                        manager.setLoginThird("");
                        manager.setSetInfo("");
                        manager.setOpenId("");
                        manager.setDeviceId("");
                        //将用户信息返回
                        result = getUserInfo(address);
                        return result + ":" + null;
                    } else {
                        //若是token失效
                        if (result == 5 || result == 6 || result == 7 || result == 8) {
                            String token = json_data.getString("token");
                            return result + ":" + token;
                        }
                        //登陆失败
                        return result + ":" + null;
                    }
                } else {
                    //返回error的代码
                    return json.getInt(RESULT_ERRPR) + ":" + null;
                }
            } else {
                return 0 + ":" + null;
            }
        } catch (SocketTimeoutException e) {
            return -2 + ":" + null;
        } catch (Exception e) {
            //若返回的错误信息不准确,会导致强转异常
            return 0 + ":" + null;
        }
    }


    /**
     * 免密登录服务
     * @param address 服务器地址
     * @param accountId 将要登录的 用户的 id
     * @param deviceId  登录的用户的设备的 id
     * @param listener
     */
    @SuppressLint("CheckResult")
    public void noPasswordLogin(final String address, final String accountId, final String deviceId, final NOPasswordLoginListener listener) {
        //检测网络
        int key = netUtil.getNetworkState(context);
        // Every outcome goes to the listener rather than a return value; no network and no IP both
        // report "-1:null" at once on the calling thread.
        if (key == 0) {
            listener.loginResult(-1 + ":" + null);
            return;
        }

        //获得本地IP
        String ip = netUtil.getIp(context);
        if (ip == null) {
            listener.loginResult(-1 + ":" + null);
            return;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }

        final FileManager manager = FileManager.getInstence();
        //存在 token,先检测 token
        if (!"".equals(CurrentUser.Token)) {
            // As in login, a stored token is validated first with a blocking getUserInfo call on
            // the current thread, and only a result of 1 ends the method early.
            key = getUserInfo(address);
            //成功返回用户信息,返回
            if (key == 1) {
                listener.loginResult(key + ":" + null);
                return;
            }
        }

        String deviceId2 = Installation.id();
        // The account id and the caller's device id take the places of account and password, while
        // Installation.id() is still sent as the sixth value.
        String[] params = new String[]{accountId, deviceId, sysType.toString(), "3", ip, deviceId2, "Android" + Build.VERSION.RELEASE};   //方法参数
        String parms = this.netUtil.getParams(params);
        // getParams is used instead of changeParams and "&datatype=json" is appended here; the
        // method name ValidateByMobileDevice is passed to the loader separately.
        String params2 =parms+"&datatype=json";

        // A Retrofit instance for this address feeds AuthenticationLoader; the subscription's
        // Disposable is not kept, which is what the CheckResult suppression covers.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        AuthenticationLoader loader = new AuthenticationLoader(retrofit);

        //免密登陆
        loader.noPasswordLogin("ValidateByMobileDevice", params2).subscribe(new Consumer<LoginResult>() {
            @Override
            public void accept(LoginResult loginResult) throws Exception {
                // error is compared as a string, and a non-zero value is passed straight through,
                // e.g. "3:null".
                String code = loginResult.getError();
                //获取返回的data参数
                if (code.equalsIgnoreCase("0")) {
                    // data.result arrives as a string and is parsed to an int before the code is
                    // chosen.
                    int result = Integer.parseInt(loginResult.getData().getResult());
                    if (result == 1) {
                        //免密登陆成功
                        CurrentUser.Token = loginResult.getData().getToken();
                        //持久化账号 免密登录便没有密码了
                        manager.setAccount(accountId);
                        //清除第三方登录持久化信息
                        manager.setLoginThird("");
                        manager.setSetInfo("");
                        manager.setOpenId("");
                        // The device id passed in is stored rather than cleared, which marks the
                        // persisted mode as password-free: reLoginReWrite and getNewToken then see
                        // a non-empty device id and repeat this login with the stored account.
                        manager.setDeviceId(deviceId);

                        //将用户信息返回
                        getUserInfoByOkhttp(address, new InfoResultListener() {
                            @Override
                            public void result(int result) {
                                listener.loginResult(result + ":" + null);
                            }
                        });

                    } else if (result == 5 || result == 6 || result == 7 || result == 8) {
                        String token = loginResult.getData().getToken();
                        listener.loginResult(result + ":" + token);
                    } else {
                        listener.loginResult(result + ":" + null);
                    }
                } else {
                    //免密登陆失败
                    listener.loginResult(code + ":" + null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //网络异常
                listener.loginResult(0 + ":" + null);
            }
        });


    }

    /**
     * 获取用户信息
     *
     * @param address
     * @return
     */
    public int getUserInfo(String address) {
        if (netUtil == null) {
            netUtil = new LoginNetUtil();
        }
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            return -1;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        String[] params = new String[]{sysType.toString()}; //方法参数
        // Sends GetUserInfo with the system type and the current CurrentUser.Token, so the caller
        // must have set the token before calling, as the login methods do.
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("GetUserInfo", params)
                + "&" + "token" + "=" + CurrentUser.Token;
        Log.i("userinfo", "getUserInfo: userInfoUrl = " + address + "UserMgr/Login/API/Login.ashx");
        try {
            JSONObject json = netUtil.get(url, TIME_OUT);
            if (json != null) {
                try {
                    if (json.getInt(RESULT_ERRPR) == 0) {
                        JSONObject json_data = json.getJSONObject(RESULT_DATA);
                        // LockerState starts at 1 and stays 1 when the field is missing or fails
                        // to decode or parse, so only an explicit value other than 1 stops the
                        // load.
                        int key = 1;

                        try {
                            key = Integer.valueOf(StringUtil.decode(json_data.getString("LockerState")));
                        } catch (Exception e) {
                            Log.i("userinfo", "getUserInfo: 异常了 = " + e.toString());
                            key = 1;
                        }

                        Log.i("userinfo", "getUserInfo: key = " + key);
                        // A LockerState other than 1 returns before CurrentUser is touched, offset
                        // by 100 so it cannot clash with 1, 0, -1 or -2; e.g. a state of 0 returns
                        // 100.
                        if (key != 1) {
                            return 100 + key;
                        }

                        // These fields are required: a missing one throws JSONException, which the
                        // inner handler turns into 0. Fields assigned before it keep their new
                        // values, and the file is not written.
                        CurrentUser.UserID = StringUtil.decode(json_data.getString("UserID"));
                        CurrentUser.UserName = StringUtil.decode(json_data.getString("UserName"));
                        CurrentUser.Gender = StringUtil.decode(json_data.getString("Gender"));
                        CurrentUser.GradeID = StringUtil.decode(json_data.getString("GradeID"));
                        CurrentUser.GradeName = StringUtil.decode(json_data.getString("GradeName"));
                        CurrentUser.GroupID = StringUtil.decode(json_data.getString("GroupID"));
                        CurrentUser.GroupName = StringUtil.decode(json_data.getString("GroupName"));
                        CurrentUser.SubjectIDs = StringUtil.decode(json_data.getString("SubjectIDs"));
                        CurrentUser.SubjectNames = StringUtil.decode(json_data.getString("SubjectNames"));
                        // UserType and UserClass are read as ints; every other field passes
                        // through StringUtil.decode.
                        CurrentUser.UserType = json_data.getInt("UserType");
                        CurrentUser.UserClass = json_data.getInt("UserClass");
                        CurrentUser.PhotoPath = StringUtil.decode(json_data.getString("PhotoPath"));
                        CurrentUser.PreLoginTime = StringUtil.decode(json_data.getString("PreLoginTime"));
                        CurrentUser.PreLoginIP = StringUtil.decode(json_data.getString("PreLoginIP"));
                        CurrentUser.ShortName = StringUtil.decode(json_data.getString("ShortName"));
                        CurrentUser.Sign = StringUtil.decode(json_data.getString("Sign"));
                        CurrentUser.SchoolID = StringUtil.decode(json_data.getString("SchoolID"));
                        CurrentUser.UpdateTime = StringUtil.decode(json_data.getString("UpdateTime"));
                        CurrentUser.LoginInfo = StringUtil.decode(json_data.getString("LoginInfo"));
                        //以下字段可能不存在,缺少时将其置为空串
                        try {
                            // This field and the four after it are optional and fall back to the
                            // empty string instead of failing the whole call.
                            CurrentUser.SchoolName = StringUtil.decode(json_data.getString("SchoolName"));
                        } catch (JSONException e) {
                            LogUtil.e("未获取到ShoolName信息，将其置为空串");
                            CurrentUser.SchoolName = "";
                        }
                        try {
                            CurrentUser.GlobalGrade = StringUtil.decode(json_data.getString("GlobalGrade"));
                        } catch (JSONException e) {
                            LogUtil.e("未获取到GlobalGrade信息，将其置为空串");
                            CurrentUser.GlobalGrade = "";
                        }
                        try {
                            CurrentUser.StudyLevel = StringUtil.decode(json_data.getString("StudyLevel"));
                        } catch (JSONException e) {
                            LogUtil.e("StudyLevel，将其置为空串");
                            CurrentUser.StudyLevel = "";
                        }
                        try {
                            CurrentUser.CollegeID = StringUtil.decode(json_data.getString("CollegeID"));
                        } catch (JSONException e) {
                            LogUtil.e("StudyLevel，将其置为空串");
                            CurrentUser.CollegeID = "";
                        }
                        try {
                            CurrentUser.CollegeName = StringUtil.decode(json_data.getString("CollegeName"));
                        } catch (JSONException e) {
                            LogUtil.e("StudyLevel，将其置为空串");
                            CurrentUser.CollegeName = "";
                        }

                        //本地持久化存储
                        FileManager.getInstence().write();
                        //开始服务
                        startService();
                        TokenService.isCheck = true;
                        //发送广播
                        sendBroadCast("loginSuccess");
                        return 1;

                    } else {
                        return 0;
                    }
                } catch (JSONException JE) {
                    return 0;
                }
            } else {
                return 0;
            }
        } catch (SocketTimeoutException e) {
            // Only timeouts are caught at this level; JSON errors are caught by the inner handler
            // and return 0.
            return -2;
        }
    }

    /**
     * 使用okhttp异步获取用户信息,结果通过回调返回
     * @param address
     * @param listener
     */
    public void getUserInfoByOkhttp(String address, final InfoResultListener listener) {
        // Same request as getUserInfo, but the result goes to the listener instead of being
        // returned.
        if (netUtil == null) {
            netUtil = new LoginNetUtil();
        }
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            // No network is reported at once on the calling thread; every other result arrives
            // later from the OkHttp callback.
            listener.result(-1);
            return;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        String[] params = new String[]{sysType.toString()}; //方法参数
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("GetUserInfo", params)
                + "&" + "token" + "=" + CurrentUser.Token;
        Log.i("userinfo", "getUserInfo: userInfoUrl = " + address + "UserMgr/Login/API/Login.ashx");

        // A new client with TIME_OUT for connect, read and write is built on each call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once; the callbacks run on OkHttp's background thread, and so do the
        // CurrentUser updates, the file write, startService and the broadcast.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and timeouts both give 0 here, whereas getUserInfo reports
                // timeouts as -2.
                listener.result(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that is not JSON throws; the outer handler prints it and reports 0.
                    JSONObject json = new JSONObject(response.body().string());
                    try {
                        if (json.getInt(RESULT_ERRPR) == 0) {
                            JSONObject json_data = json.getJSONObject(RESULT_DATA);
                            int key = 1;

                            try {
                                key = Integer.valueOf(StringUtil.decode(json_data.getString("LockerState")));
                            } catch (Exception e) {
                                Log.i("userinfo", "getUserInfo: 异常了 = " + e.toString());
                                key = 1;
                            }

                            Log.i("userinfo", "getUserInfo: key = " + key);
                            // Same 100+LockerState rule as getUserInfo; the listener receives that
                            // code and nothing is stored.
                            if (key != 1) {
                                listener.result(100 + key);
                                return;
                            }

                            // Same required fields as getUserInfo: a missing one ends in result 0,
                            // with the fields set before it kept.
                            CurrentUser.UserID = StringUtil.decode(json_data.getString("UserID"));
                            CurrentUser.UserName = StringUtil.decode(json_data.getString("UserName"));
                            CurrentUser.Gender = StringUtil.decode(json_data.getString("Gender"));
                            CurrentUser.GradeID = StringUtil.decode(json_data.getString("GradeID"));
                            CurrentUser.GradeName = StringUtil.decode(json_data.getString("GradeName"));
                            CurrentUser.GroupID = StringUtil.decode(json_data.getString("GroupID"));
                            CurrentUser.GroupName = StringUtil.decode(json_data.getString("GroupName"));
                            CurrentUser.SubjectIDs = StringUtil.decode(json_data.getString("SubjectIDs"));
                            CurrentUser.SubjectNames = StringUtil.decode(json_data.getString("SubjectNames"));
                            CurrentUser.UserType = json_data.getInt("UserType");
                            CurrentUser.UserClass = json_data.getInt("UserClass");
                            CurrentUser.PhotoPath = StringUtil.decode(json_data.getString("PhotoPath"));
                            CurrentUser.PreLoginTime = StringUtil.decode(json_data.getString("PreLoginTime"));
                            CurrentUser.PreLoginIP = StringUtil.decode(json_data.getString("PreLoginIP"));
                            CurrentUser.ShortName = StringUtil.decode(json_data.getString("ShortName"));
                            CurrentUser.Sign = StringUtil.decode(json_data.getString("Sign"));
                            CurrentUser.SchoolID = StringUtil.decode(json_data.getString("SchoolID"));
                            CurrentUser.UpdateTime = StringUtil.decode(json_data.getString("UpdateTime"));
                            CurrentUser.LoginInfo = StringUtil.decode(json_data.getString("LoginInfo"));
                            //以下字段可能不存在,缺少时将其置为空串
                            try {
                                CurrentUser.SchoolName = StringUtil.decode(json_data.getString("SchoolName"));
                            } catch (JSONException e) {
                                LogUtil.e("未获取到ShoolName信息，将其置为空串");
                                CurrentUser.SchoolName = "";
                            }
                            try {
                                CurrentUser.GlobalGrade = StringUtil.decode(json_data.getString("GlobalGrade"));
                            } catch (JSONException e) {
                                LogUtil.e("未获取到GlobalGrade信息，将其置为空串");
                                CurrentUser.GlobalGrade = "";
                            }
                            try {
                                CurrentUser.StudyLevel = StringUtil.decode(json_data.getString("StudyLevel"));
                            } catch (JSONException e) {
                                LogUtil.e("StudyLevel，将其置为空串");
                                CurrentUser.StudyLevel = "";
                            }
                            try {
                                CurrentUser.CollegeID = StringUtil.decode(json_data.getString("CollegeID"));
                            } catch (JSONException e) {
                                LogUtil.e("StudyLevel，将其置为空串");
                                CurrentUser.CollegeID = "";
                            }
                            try {
                                CurrentUser.CollegeName = StringUtil.decode(json_data.getString("CollegeName"));
                            } catch (JSONException e) {
                                LogUtil.e("StudyLevel，将其置为空串");
                                CurrentUser.CollegeName = "";
                            }

                            //本地持久化存储
                            FileManager.getInstence().write();
                            //开始服务
                            startService();
                            TokenService.isCheck = true;
                            //发送广播
                            sendBroadCast("loginSuccess");
                            listener.result(1);
                        } else {
                            listener.result(0);
                        }
                    } catch (JSONException JE) {
                        listener.result(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.result(0);
                }
            }
        });


    }

    /**
     * Loads the sysType meta-data into the sysType builder after dropping its first seven
     * characters, so a value of length 10 leaves its last 3. A missing value throws
     * NullPointerException, and a value shorter than seven characters throws
     * IndexOutOfBoundsException with a configuration message. A value of exactly seven characters
     * leaves the builder empty, so it is loaded again on the next request.
     */
    private void getSysType() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is only printed; sysType stays empty and the next request tries
            // again.
            e.printStackTrace();
        }
        if (applicationInfo != null) {
            String flag = applicationInfo.metaData.getString("sysType");
            if (TextUtils.isEmpty(flag)) {
                throw new NullPointerException("Not configuration the meta tag which name is sysType in AndroidManifest.xml");
            } else {
                if (!TextUtils.isEmpty(flag)) {
                    try {
                        // Clearing first stops repeated loads from joining two values together.
                        if (sysType.length() != 0) sysType.delete(0, sysType.length());
                        sysType.append(flag.substring(7, flag.length()));   //切割字符串
                    } catch (IndexOutOfBoundsException e) {
                        Log.e(TAG, e.getMessage() + e.getCause());
                        throw new IndexOutOfBoundsException("Not configuration the meta tag which name is sysType in AndroidManifest.xml corrent,check you config!!!");
                    }
                    LogUtil.e("flag=" + flag + "sysType=" + sysType);
                }
            }
        }
    }

    /**
     * 地址检测
     *
     * @param address
     * @param timeout 超时时间
     * @return
     */
    public int addressCheck(String address, final int timeout) {
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            return -1;
        }

        // Only reachability is tested: no method or parameters are sent, and any non-null reply
        // gives 1 whatever its error field holds.
        String url = address + "UserMgr/Login/API/Login.ashx";                                           //Url
        JSONObject json = null;
        try {
            // Uses the caller's timeout instead of TIME_OUT.
            json = netUtil.get(url, timeout);
        } catch (SocketTimeoutException e) {
            return -2;
        }
        if (json == null) {
            return 0;
        }
        return 1;
    }

    /**
     * token检测
     *
     * @param address
     * @return
     */
    public synchronized int tokenCheck(String address) {
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            return -1;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        String[] params = new String[]{sysType.toString()}; //方法参数
        // Calls TokenCheck with CurrentUser.Token. The method is synchronized on this instance, so
        // concurrent checks through the same object run one at a time.
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("TokenCheck", params)
                + "&" + "token" + "=" + CurrentUser.Token;
        try {
            JSONObject json = netUtil.get(url, TIME_OUT);
            if (json != null) {
                if (json.getInt(RESULT_ERRPR) == 0) {
                    JSONObject json_data = json.getJSONObject(RESULT_DATA);
                    String result = json_data.getString("result");
                    // TokenService.time is stamped on every reply with error 0, whether the token
                    // turns out valid or not.
                    TokenService.time = System.currentTimeMillis();
                    if ("true".equalsIgnoreCase(result)) {
                        // A valid token restarts TokenService when it is not running, so a check
                        // alone can bring token monitoring back.
                        if (!TokenService.isStart) {
                            LogUtil.e(TAG, "令牌检测有效但检测服务未启动，启动服务 ");
                            startService();
                        }
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    //返回error的代码
                    return 0;
                }
            } else {
                return 0;
            }
        } catch (SocketTimeoutException e) {
            // A malformed reply gives -2, the same as a timeout, while a non-zero error field
            // gives 0; getCurrentUserState treats 0 differently from -1 and -2.
            return -2;
        } catch (JSONException e) {
            //若返回的错误信息不准确,会导致强转异常
            return -2;
        }
    }

    /**
     * token检测,异步方法，方便使用者
     *
     * @param address
     * @return
     */
    public void checkToken(final String address, final String token, final TokenStatusListener listener) {
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            listener.tokenStatus(-1);
            return;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        String[] params = new String[]{sysType.toString()}; //方法参数
        // Checks the token passed in rather than CurrentUser.Token, so a token can be tested
        // before it is stored.
        final String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("TokenCheck", params)
                + "&" + "token" + "=" + token;
        try {
            // The request runs in doInBackground; the reply is parsed and the listener called in
            // onPostExecute, on the main thread.
            new AsyncTask<Void, Integer, JSONObject>() {

                @Override
                protected JSONObject doInBackground(Void... voids) {
                    JSONObject json = null;
                    try {
                        // A timeout is only printed and leaves json null, which onPostExecute
                        // reports as -2.
                        json = netUtil.get(url, TIME_OUT);
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                    }

                    return json;
                }

                @Override
                protected void onPostExecute(JSONObject json) {
                    super.onPostExecute(json);
                    if (json != null) {
                        try {
                            // Codes differ from tokenCheck: a non-zero error field or a malformed
                            // reply gives -2 here, not 0.
                            if (json.getInt(RESULT_ERRPR) == 0) {
                                JSONObject json_data = json.getJSONObject(RESULT_DATA);
                                String result = json_data.getString("result");
                                TokenService.time = System.currentTimeMillis();
                                if ("true".equalsIgnoreCase(result)) {
                                    if (!TokenService.isStart) {
                                        LogUtil.e(TAG, "令牌检测有效但检测服务未启动，启动服务 ");
                                        startService();
                                    }
                                    listener.tokenStatus(1);
                                } else {
                                    listener.tokenStatus(0);
                                }
                            } else {
                                //返回error的代码
                                listener.tokenStatus(-2);
                            }
                        } catch (JSONException e) {
                            listener.tokenStatus(-2);

                        }
                    } else {
                        listener.tokenStatus(-2);
                    }

                }
            }.execute();
        } catch (Exception e) {
            // Failures while creating or starting the task also report -2.
            listener.tokenStatus(-2);
        }

    }


    /**
     * 获取在线的用户
     *
     * @param address
     * @param ids     要检测的id, | 隔开
     * @return : 服务端返回的结果, -2 : 网络超时, 失败时为null
     */
    public String isOnLine(String address, String ids) {
        // The URL is built by hand: ids, already joined with '|', go into params without encoding,
        // and no network check is made first.
        String url = address + "UserMgr/Login/API/Login.ashx" + "?method=IsOnline&params=" + ids
                + "&datatype=json&token=" + CurrentUser.Token;
        JSONObject json = null;
        try {
            json = netUtil.get(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            // A timeout gives the string "-2"; a null reply, a non-zero error field or a JSON
            // error gives null.
            return -2 + "";
        }
        try {
            if (json != null && json.getInt(RESULT_ERRPR) == 0) {
                JSONObject json_data = json.getJSONObject(RESULT_DATA);
                return json_data.getString("result");
            } else {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }

    }


    /**
     * 注销
     *
     * @param address
     * @param token
     * @return -1：没有网络
     * -2 ：连接超时
     * 0：失败
     * 1：成功
     */
    public int exit(String address, String token) {
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            return -1;
        }
        // Logout takes the single parameter "-1" and the token passed in rather than
        // CurrentUser.Token, so logOut can send a token it copied earlier.
        String[] params = new String[]{"-1"};
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("Logout", params)
                + "&" + "token" + "=" + token;
        try {
            JSONObject json = netUtil.get(url, TIME_OUT);
            if (json != null && json.getInt(RESULT_ERRPR) == 0) {
                JSONObject json_data = json.getJSONObject(RESULT_DATA);
                String result = json_data.getString("result");
                // Only a data.result of "true", in any case, counts as success.
                if ("true".equalsIgnoreCase(result)) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                //返回error的代码
                return 0;
            }
        } catch (SocketTimeoutException e) {
            return -2;
        } catch (JSONException e) {
            //若返回的错误信息不准确,会导致强转异常
            return 0;
        }
    }

    /**
     * 发送广播
     *
     * @param flagAction
     */
    @SuppressLint("WrongConstant")
    public void sendBroadCast(String flagAction) {
        Intent intent = new Intent();
        // "com.zenreren.broadcast." 加上要注册的小程序的标识
        String action=BROAD_CAST_ACTION;
        intent.setAction(action);
        intent.putExtra("flagAction", flagAction);
        // The sender's package name travels with the event name in flagAction.
        intent.putExtra("flagPackage", context.getPackageName());
        // From API level 26 upward the flag held in FLAG_RECEIVER_INCLUDE_BACKGROUND is added; the
        // WrongConstant suppression covers passing this raw value to addFlags.
        if (Build.VERSION.SDK_INT > 25) {
            intent.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND);
            Log.d("flag", "android-sendBroad");
        }
        context.sendBroadcast(intent);
    }

    /**
     * 第三方登陆
     *
     * @param address
     * @param openId    唯一标识符
     * @param loginType 登陆类型
     * @param setInfo   主要是昵称,没有可不传
     * @return
     */
    public int loginThird(String address, String openId, String loginType, String setInfo) {
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            return -1;
        }
        // A null local IP returns -1, the same code as no network.
        if (netUtil.getIPAddress() == null) {
            return -1;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        FileManager manager = FileManager.getInstence();
        //存在token,先检测token
        if (!"".equals(CurrentUser.Token)) {
            // A stored token is tried first, as in login; only a getUserInfo result of 1 ends the
            // method early.
            int key = getUserInfo(address);
            //成功返回用户信息,返回
            if (key == 1) {
                return key;
            }
        }
        // OpenLogin parameters in order: openId, login type, setInfo, system type, "3", local IP,
        // installation id and OS string.
        String[] params = new String[]{openId, loginType,
                setInfo, sysType.toString(), "3", netUtil.getIPAddress(),
                Installation.id(), "Android" + Build.VERSION.RELEASE};
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("OpenLogin", params);
        try {
            // This get is called without a timeout argument, unlike most other requests here.
            JSONObject json = netUtil.get(url);
            if (json != null && json.getInt(RESULT_ERRPR) == 0) {
                JSONObject json_data = json.getJSONObject(RESULT_DATA);
                int result = json_data.getInt("result");
                if (result == 1) {
                    CurrentUser.Token = json_data.getString("token");
                    //持久化第三方登录信息
                    manager.setLoginThird(loginType);
                    // Persists the third-party fields and clears the device id, which makes the
                    // reLogin methods take the third-party branch; the stored account and password
                    // are left as they were.
                    manager.setSetInfo(setInfo);
                    manager.setOpenId(openId);
                    manager.setDeviceId("");
                    int key = getUserInfo(address);
                    return key;
                }
                // A result other than 1 is returned as is; a non-zero error field, a null reply or
                // a JSON error gives 0.
                return result;
            } else {
                return 0;
            }
        } catch (SocketTimeoutException e) {
            return -2;
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * 第三方登陆
     * 此方法会在失败的时候返回token失效信息，应用需要处理
     *
     * @param address
     * @param openId    唯一标识符
     * @param loginType 登陆类型
     * @param setInfo   主要是昵称,没有可不传
     * @return : code:token
     */
    public String loginThirdReWrite(String address, String openId, String loginType, String setInfo) {
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            return -1 + ":" + null;
        }
        if (netUtil.getIPAddress() == null) {
            return -1 + ":" + null;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        FileManager manager = FileManager.getInstence();
        //存在token,先检测token
        if (!"".equals(CurrentUser.Token)) {
            int key = getUserInfo(address);
            //成功返回用户信息,返回
            if (key == 1) {
                return key + ":" + null;
            }
        }
        String[] params = new String[]{openId, loginType,
                setInfo, sysType.toString(), "3", netUtil.getIPAddress(),
                Installation.id(), "Android" + Build.VERSION.RELEASE};
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("OpenLogin", params);
        try {
            JSONObject json = netUtil.get(url);
            if (json != null && json.getInt(RESULT_ERRPR) == 0) {
                JSONObject json_data = json.getJSONObject(RESULT_DATA);
                int result = json_data.getInt("result");
                if (result == 1) {
                    CurrentUser.Token = json_data.getString("token");
                    //持久化第三方登录信息
                    manager.setLoginThird(loginType);
                    manager.setSetInfo(setInfo);
                    manager.setOpenId(openId);
                    manager.setDeviceId("");
                    result = getUserInfo(address);
                    return result + ":" + null;
                } else {
                    //若是token失效
                    if (result == 5 || result == 6 || result == 7) {
                        String token = json_data.getString("token");
                        return result + ":" + token;
                    }
                    return result + ":" + null;
                }
            } else {
                return 0 + ":" + null;
            }
        } catch (SocketTimeoutException e) {
            return -2 + ":" + null;
        } catch (JSONException e) {
            return 0 + ":" + null;
        }
    }




    /**
     * 重新登陆 ,第三方登录
     * 1：成功
     * 0：失败
     * -1：失败，因为没有网络
     * -2：失败，因为网络超时
     *
     * @param address 基础地址
     * @return
     */
    private int reLoginThird(String address) {
        // Reads the persisted third-party fields so that, if the token check fails, loginThird can
        // repeat the last third-party login.
        FileManager manager = FileManager.getInstence();
        String setInfo = manager.getSetInfo();
        String loginThird = manager.getLoginThird();
        String openId = manager.getOpenId();
        //存在token,先检测token
        if (!TextUtils.isEmpty(CurrentUser.Token)) {
            int key = getUserInfo(address);
            //成功返回用户信息,返回
            if (key == 1) {
                return key;
            }
        }
        //token检测失败,重新登陆
        return loginThird(address, openId, loginThird, setInfo);
    }
    /**
     * 重新登陆 ,第三方登录
     *
     * @param address 基础地址
     * @return : code:token
     */
    private String reLoginThirdReWrite(String address) {
        // Same flow as reLoginThird, returning "code:token" from loginThirdReWrite.
        FileManager manager = FileManager.getInstence();
        String setInfo = manager.getSetInfo();
        String loginThird = manager.getLoginThird();
        String openId = manager.getOpenId();
        //存在token,先检测token
        if (!TextUtils.isEmpty(CurrentUser.Token)) {
            int key = getUserInfo(address);
            //成功返回用户信息,返回
            if (key == 1) {
                return key + ":" + null;
            }
        }
        //token检测失败,重新登陆
        return loginThirdReWrite(address, openId, loginThird, setInfo);
    }
    /**
     * 重新登陆,不阻塞主线程
     * 0：读取文件未成功
     * 1：成功
     * -3：地址为空或读取文件IO异常
     * -4：账号或密码为空
     * 5：第三方重登录返回-3
     * 其余为登录返回的结果
     *
     * @return
     */
    public int reLoginNoBlock() {
        // Token monitoring is switched off during re-login; getUserInfo sets TokenService.isCheck
        // back to true only on success. All requests here run synchronously on the calling thread.
        TokenService.isCheck = false;
        FileManager manager = FileManager.getInstence();
        // read() returning 1 means loaded and -1 means an IO error (mapped to -3); any other value
        // falls through to 0.
        int result = manager.read();
        if (result == 1) {
            //读取文件成功
            String address = manager.getAddress();
            if (TextUtils.isEmpty(address)) {
                return -3; //读取到文件,但地址为空
            } else {
                //判断是否是三方登陆
                if (!TextUtils.isEmpty(manager.getLoginThird())) {
                    //三方登陆
                    int key = reLoginThird(address);
                    // A third-party -3 is remapped to 5 so it is not confused with the -3 used
                    // here for a missing address or an IO error.
                    if (key == -3) {
                        return 5;
                    }
                    return key;
                } else {
                    String account = manager.getAccount();
                    String pwd = manager.getPassword();
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                        // Password re-login returns login's codes unchanged, including
                        // 100+LockerState and a server error value.
                        return login(address, account, pwd); //登陆
                    } else {
                        return -4; //账号密码为空
                    }
                }
            }
        } else if (result == -1) {
            return -3; //未读取到文件IO异常
        }
        return 0;
    }
    /**
     * 重新登陆,不阻塞主线程,结果格式为 code:token
     *
     * @return :
     */
    public String reLoginNoBlockReWrite() {
        TokenService.isCheck = false;
        FileManager manager = FileManager.getInstence();
        int result = manager.read();
        if (result == 1) {
            //读取文件成功
            String address = manager.getAddress();
            if (TextUtils.isEmpty(address)) {
                return -3 + ":" + null;      //读取到文件,但地址为空
            } else {
                //判断是否是三方登陆
                if (!TextUtils.isEmpty(manager.getLoginThird())) {
                    //三方登陆
                    String key = reLoginThirdReWrite(address);
                    // The code is parsed from the text before the first colon and the token taken
                    // from between the first and second colon, so "-3:null" becomes "5:null" and
                    // "6:abc" stays "6:abc".
                    int code = Integer.valueOf(key.split(":")[0]);
                    if (code == -3) {
                        return 5 + ":" + key.split(":")[1];
                    }
                    //返回两个参数
                    return code + ":" + key.split(":")[1];

                } else {
                    String account = manager.getAccount();
                    String pwd = manager.getPassword();
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                        // Unlike reLoginReWrite, this path has no password-free branch and goes by
                        // the stored account and password alone.
                        return loginReWrite(address, account, pwd); //登陆
                    } else {
                        return -4 + ":" + null; //账号密码为空
                    }
                }
            }
        } else if (result == -1) {
            return -3 + ":" + null; //未读取到文件IO异常
        }
        return 0 + ":" + null;
    }

    /**
     * 重新登陆
     * 2000ms超时后,返回默认值0
     * 1：成功
     * -3：地址为空或读取文件IO异常
     * -4：账号或密码为空
     * 5：第三方重登录返回-3
     *
     * @return
     */
    public int reLogin() {
        // key stays 0 when the wait times out or the task fails, so callers get 0 for both; a
        // login still running in the background can update CurrentUser and the file after 0 is
        // returned.
        int key = 0;
        TokenService.isCheck = false;
        try {
            // The task repeats reLoginNoBlock's steps. get blocks the calling thread for at most
            // TIME_OUT ms, and a login plus a user-info request, each with its own 2000 ms
            // timeout, can take longer than that.
            key = new AsyncTask<String, Void, Integer>() {

                @Override
                protected Integer doInBackground(String... strings) {
                    int key;
                    FileManager manager = FileManager.getInstence();
                    int result = manager.read();
                    if (result == 1) {
                        //读取文件成功
                        String address = manager.getAddress();
                        if (TextUtils.isEmpty(address)) {
                            return -3; //读取到文件,但地址为空
                        } else {
                            //判断是否是三方登陆
                            if (!TextUtils.isEmpty(manager.getLoginThird())) {
                                //三方登陆
                                key = reLoginThird(address);
                                if (key == -3) {
                                    return 5;
                                }
                                return key;
                            } else {
                                String account = manager.getAccount();
                                String pwd = manager.getPassword();
                                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                                    return login(address, account, pwd); //登陆
                                } else {
                                    return -4; //账号密码为空
                                }
                            }
                        }
                    } else if (result == -1) {
                        return -3; //未读取到文件IO异常
                    }

                    return 0;
                }
            }.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return key;
        }
        return key;
    }

    /**
     * 获取当前用户状态
     * 0：未登录或token失效
     * 1：token有效
     * 2：token检测未获取到结果
     * 3：无网络
     * 4：持久化数据中不含token
     *
     * @return
     */
    public int getCurrentUserState() {
        try {
            return new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... voids) {
                    // The file is read only when no address is in memory and getReadState() is 0.
                    FileManager manager = FileManager.getInstence();
                    String address = manager.getAddress();
                    if (TextUtils.isEmpty(address) && manager.getReadState() == 0) {
                        manager.read();             //读取文件
                        address = manager.getAddress();
                    }
                    //如果地址有,说明更新过信息
                    if (!TextUtils.isEmpty(address)) {
                        if (!TextUtils.isEmpty(CurrentUser.Token)) {
                            // tokenCheck codes map as follows: 1 gives 1; 0 gives 3 if the network
                            // is down now, else 0; -1 or -2 gives 2. A timed-out check therefore
                            // gives 2.
                            int result = tokenCheck(address);   //token校验
                            if (result == 0) {
                                //网络异常
                                if (netUtil.getNetworkState(context) == 0) {
                                    return 3;      //没有网络
                                }
                                return 0;
                            } else if (result == 1) {
                                return 1;           //token有效
                            } else {
                                return 2;
                            }
                        } else {
                            return 4;                   //持久化数据中不含token  未进行登录操作
                        }
                    } else {
                        //若是为空,有可能是读取文件IO异常,有可能是未初始化
                        if (netUtil.getNetworkState(context) == 0) {
                            return 3;      //没有网络
                        }
                        return 0;                   //未初始化
                    }

                }
            }.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A timeout of the outer wait or any failure of the task gives 3 without network,
            // otherwise 0.
            return netUtil.getNetworkState(context) == 0 ? 3 : 0;
        }
    }

    /**
     * 获取用户在线状态
     * "-1"：没有网络
     * "-2"：超时
     * "-3"：未配置服务器地址
     *
     * @param ids
     * @return
     */
    public String getUserState(final String ids) {
        // Preset to "-2" so a wait that times out returns the timeout code; isOnLine can also pass
        // null back through this method.
        String result = String.valueOf(-2);
        try {
            result = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    if (netUtil.getNetworkState(context) == 0) {
                        return String.valueOf(-1);
                    }
                    FileManager manager = FileManager.getInstence();
                    String address = manager.getAddress();
                    if (TextUtils.isEmpty(address)) {
                        return String.valueOf(-3);
                    }
                    return isOnLine(address, ids);

                }
            }.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return result;
        }
        return result;
    }


    /**
     * 重新登录,如果token过期,弹出窗口处理
     *
     * @param backListener
     */
    public void openLoginDialog(final LoginBack backListener, boolean isTerminate) {
        // Delegates with no exit button and no exit callback.
        openLoginDialog(backListener, isTerminate, false, null);
    }

    /**
     * 重新登录,如果token过期,弹出窗口处理
     *
     * @param backListener
     * @param isTerminate
     * @param showExit 是否展示退出按钮
     * @param exitBack
     */
    public void openLoginDialog(final LoginBack backListener, boolean isTerminate, boolean showExit, ExitBack exitBack) {
        // getCurrentUserState blocks for up to TIME_OUT ms; state 1 returns without a dialog and
        // without registering callbacks.
        int key = getCurrentUserState();
        Log.e("userstate","当前用户状态值为:"+key+"注0—用户信息不存在，1—用户信息存在且与网络联通，2—用户信息存在但网络错误");
        if (key == 1) {
            return;
        }
        //尝试重新登录
        if (key == 2) {
            // Only state 2, where the check gave no clear answer, tries reLogin; every other state
            // is forced to -5 so the dialog opens.
            key = reLogin();
        }else{
            key=-5;
        }
        // Callbacks are registered before the activity starts, and also when reLogin succeeded and
        // no dialog is shown.
        TokenManager.getInstance().setLoginBack(backListener);
        TokenManager.getInstance().setExitBack(exitBack);
        if (key != 1) {
            Intent intent_dialog = new Intent();
            intent_dialog.putExtra("isShowExit", showExit);
            // The context must be an Activity; the cast that follows throws ClassCastException
            // otherwise.
            intent_dialog.setClass(context, LoginDialogActivity.class);
            ((Activity) context).startActivity(intent_dialog);
        }

    }

    /**
     * 退出登录:发送广播,关闭服务,清空持久化数据
     *
     * @return -3：未配置ip地址, 1：成功, 0：失败
     */
    public int logOut() {

        FileManager manager = FileManager.getInstence();
        final String address = manager.getAddress();    //地址
        //异常处理
        if (TextUtils.isEmpty(address)) {
            // Without a stored address nothing is cleared and -3 is returned.
            return -3;
        }
        //清除回调
        TokenManager.getInstance().setExitBack(null);
        TokenManager.getInstance().setLoginBack(null);
        TokenManager.getInstance().setInfoListener(null);

        // The token is copied now so the background Logout request sends this value even if
        // CurrentUser.Token changes afterwards.
        final String token = CurrentUser.Token;
        //多线程退出,没有回调处理
        new Thread() {
            @Override
            public void run() {
                // The result of exit is ignored; logOut's own return value depends only on
                // writeExit.
                exit(address, token);
            }
        }.start();

        // loginOut is broadcast and TokenService stopped only when writeExit succeeds; on failure
        // 0 is returned and the service is left running.
        if (manager.writeExit()) {
            sendBroadCast("loginOut");
            //关闭服务
            TokenService.isCheck = false;
            stopService();
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * 判断是否在其他的terminal登录了，防止多点登录
     *
     * @param terminalID 0:使用用户ID,其他:使用设备ID
     * @return 服务端返回的Result, -2 超时, -100 异常
     */
    public int checkLockerState(int terminalID) {
        String uid;
        // terminalID 0 uses the loaded user id and returns -100 if there is none; any other value
        // uses the installation id.
        if (terminalID == 0) {
            if (TextUtils.isEmpty(CurrentUser.UserID)) {
                return -100;
            } else {
                uid = CurrentUser.UserID;
            }
        } else {
            uid = Installation.id();
        }

        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        // The address comes from FileManager, which the constructor fills.
        String address = FileManager.getInstence().getAddress();    //地址

        // params is "sysType|uid", and SecCode is EncryptUtil.reverseMD5 over the same two values
        // joined without the separator, so the two must always be built from the same inputs.
        String params = String.format("%s|%s", sysType, uid);
        final String url = String.format("%sLockerMgr/API/Service_LockerMgr.ashx?method=SetNewLockPoint&params=%s&SecCode=%s",
                address,
                params,
                EncryptUtil.reverseMD5(sysType + uid));
        JSONObject json = null;
        try {
            json = netUtil.get(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return -2;
        }
        try {
            if (json != null && json.getInt(RESULT_ERRPR) == 0) {
                JSONObject json_data = json.getJSONObject(RESULT_DATA);
                // Reads the capitalised "Result" field, unlike the lowercase "result" in login
                // replies.
                int result = json_data.getInt("Result");
                return result;
            } else {
                //返回error的代码
                return -100;
            }
        } catch (Exception e) {
            //若返回的错误信息不准确,会导致强转异常
            return -100;
        }
    }

    /**
     * 刷新锁上的时间
     *
     * @param terminalID
     * @return 服务端返回的error, -100 异常, -2 超时
     */
    public int refreshLockPoint(int terminalID) {
        // Same uid choice as checkLockerState: user id for terminalID 0, installation id
        // otherwise.
        String uid;
        if (terminalID == 0) {
            if (TextUtils.isEmpty(CurrentUser.UserID)) {
                return -100;
            } else {
                uid = CurrentUser.UserID;
            }
        } else {
            uid = Installation.id();
        }

        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        String address = FileManager.getInstence().getAddress();    //地址

        // Same params and SecCode scheme as checkLockerState, with the method RefreshLockPoint.
        String params = String.format("%s|%s", sysType, uid);
        final String url = String.format("%sLockerMgr/API/Service_LockerMgr.ashx?method=RefreshLockPoint&params=%s&SecCode=%s",
                address,
                params,
                EncryptUtil.reverseMD5(sysType + uid));
        JSONObject json = null;
        try {
            json = netUtil.get(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return -2;
        }
        try {
            if (json != null) {
                // Returns the top-level error value itself, so 0 means success here rather than 1.
                int error = json.getInt(RESULT_ERRPR);
                return error;
            } else {
                return -100;
            }
        } catch (Exception e) {
            //若返回的错误信息不准确,会导致强转异常
            return -100;
        }
    }

    /**
     * 释放锁
     *
     * @param terminalID
     * @return 服务端返回的error, -100 异常, -2 超时
     */
    public int freeLockPoint(int terminalID) {
        String uid;
        if (terminalID == 0) {
            if (TextUtils.isEmpty(CurrentUser.UserID)) {
                return -100;
            } else {
                uid = CurrentUser.UserID;
            }
        } else {
            uid = Installation.id();
        }


        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        String address = FileManager.getInstence().getAddress();    //地址

        String params = String.format("%s|%s", sysType, uid);
        // Same URL scheme as the other locker calls, with the method FreeLockPoint.
        String url = String.format("%sLockerMgr/API/Service_LockerMgr.ashx?method=FreeLockPoint&params=%s&SecCode=%s",
                address,
                params,
                EncryptUtil.reverseMD5(sysType + uid));
        JSONObject json = null;
        try {
            json = netUtil.get(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return -2;
        }
        try {
            if (json != null) {
                // As in refreshLockPoint, the error field is the result, so 0 means success.
                int error = json.getInt(RESULT_ERRPR);
                return error;
            } else {
                return -100;
            }
        } catch (Exception e) {
            return -100;
        }
    }

    /**
     * 启动服务
     */
    public void startService() {
        Intent intent = new Intent();
        // An empty Intent is handed to TokenService.enqueueWork; stopService targets TokenService
        // by class.
        TokenService.enqueueWork(context, intent);
    }

    /**
     * 关闭服务
     */
    public void stopService() {
        Intent intent = new Intent(context, TokenService.class);
        context.stopService(intent);
    }


    /**
     * 1：成功
     * 0：失败
     * -1：失败，因为没有网络
     * -2：失败，因为数据异常或超时
     */
    public interface TokenStatusListener {
        /**
         * Receives one code per checkToken call; no network is reported at once, the other codes
         * after the request finishes.
         */
        void tokenStatus(int status);
    }



    /**
     * 没有回调接口,直接场景跳转
     *
     * @param context
     */
    public void goToLoginActivity(Context context) {
        // Starts LoginActivity without registering callbacks, so any already held by TokenManager
        // stay in place.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 不展示退出按钮
     * @param context
     * @param loginBack
     */
    public void goToLoginActivity(Context context, LoginBack loginBack, ExitBack exitBack) {
        goToLoginActivity(context, loginBack, exitBack, false);
    }

    /**
     * 启动登录界面
     *
     * @param context
     * @param loginBack
     * @param showExit 是否展示退出按钮
     */
    public void goToLoginActivity(Context context, LoginBack loginBack, ExitBack exitBack, boolean showExit) {
        Intent intent = new Intent(context, LoginActivity.class);
        TokenManager.getInstance().setLoginBack(loginBack);
        TokenManager.getInstance().setExitBack(exitBack);
        // The exit-button flag travels as "flagBack" here, whereas openLoginDialog sends
        // "isShowExit" to LoginDialogActivity.
        intent.putExtra("flagBack", showExit);
        context.startActivity(intent);
    }

    /**
     * 重新登陆,结果格式为 code:token
     * 2000ms超时后返回 0:null
     * -3：地址为空或读取文件IO异常
     * -4：账号或密码为空
     * 5：第三方重登录返回-3
     *
     * @return
     */
    public String reLoginReWrite() {
        // Token monitoring is switched off first, as in reLogin; on timeout or any failure of the
        // task the result is "0:null".
        TokenService.isCheck = false;
        try {
            return new AsyncTask<String, Void, String>() {
                @SuppressLint("StaticFieldLeak")
                @Override
                protected String doInBackground(String... strings) {
                    FileManager manager = FileManager.getInstence();
                    int result = manager.read();
                    if (result == 1) {
                        //读取文件成功
                        String address = manager.getAddress();
                        if (TextUtils.isEmpty(address)) {
                            return -3 + ":" + null; //读取到文件,但地址为空
                        } else {
                            //判断是否是三方登陆
                            if (!TextUtils.isEmpty(manager.getLoginThird())) {
                                //三方登陆
                                String key = reLoginThirdReWrite(address);
                                int code = Integer.valueOf(key.split(":")[0]);
                                if (code == -3) {
                                    return 5 + ":" + key.split(":")[1];
                                }
                                //返回为两个参数
                                return code + ":" + key.split(":")[1];
                            } else {
                                // An empty stored device id means the last login used a password;
                                // a non-empty one means noPasswordLogin stored it.
                                if (TextUtils.isEmpty(manager.getDeviceId())) {
                                    String account = manager.getAccount();
                                    String pwd = manager.getPassword();
                                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                                        return loginReWrite(address, account, pwd); //登陆
                                    } else {
                                        return -4 + ":" + null; //账号密码为空
                                    }
                                } else {
                                    // The password-free path needs the stored account and returns
                                    // "-4:null" without it.
                                    if(TextUtils.isEmpty(manager.getAccount())){
                                        return -4+":"+null;
                                    }
                                    //免密登陆的结果通过回调返回,在此等待它
                                    final String[] key = {0 + ":" + null};
                                    // The latch turns the callback into a blocking wait inside
                                    // doInBackground; noPasswordLogin calls back only after its
                                    // user-info request, so both requests must finish within
                                    // TIME_OUT.
                                    final CountDownLatch done = new CountDownLatch(1);
                                    noPasswordLogin(address, manager.getAccount(), manager.getDeviceId(), new NOPasswordLoginListener() {
                                        @Override
                                        public void loginResult(String result) {
                                            key[0] = result;
                                            done.countDown();
                                        }
                                    });
                                    try {
                                        // The boolean from await is ignored, and on timeout key[0]
                                        // still holds the default. The outer get uses the same
                                        // TIME_OUT but started earlier, so it can expire first and
                                        // return "0:null" from its handler.
                                        done.await(TIME_OUT, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e) {
                                        return 0 + ":" + null;
                                    }
                                    return key[0];
                                }

                            }

                        }
                    } else if (result == -1) {
                        return -3 + ":" + null; //未读取到文件IO异常
                    }

                    return 0 + ":" + null;
                }
            }.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            //其他异常
            return 0 + ":" + null;
        }

    }

    /**
     * 获取新的token,结果通过回调返回
     * @param listener
     */
    public void getNewToken(TokenListener listener) {
        FileManager manager = FileManager.getInstence();
        int result = manager.read();
        // The file is read on the caller's thread and every result goes to the listener; any read
        // result other than 1, including 0, becomes code 1.
        if (result == 1) {
            //读取文件成功
            String address = manager.getAddress();
            if (TextUtils.isEmpty(address)) {
                // Code 2 is used only for a missing address.
                listener.newToken(2, "未配置基础地址");
            } else {
                //判断是否是三方登陆
                if (!TextUtils.isEmpty(manager.getLoginThird())) {
                    //三方登陆
                    newReLoginThirdReWrite(new TokenListener() {
                        @Override
                        public void newToken(int code, String data) {
                            listener.newToken(code, data);
                        }
                    });
                } else {
                    // Same mode choice as reLoginReWrite: third-party fields first, then the
                    // device id, then account and password.
                    if (TextUtils.isEmpty(manager.getDeviceId())) {
                        String account = manager.getAccount();
                        String pwd = manager.getPassword();
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                            newLoginRewrite(account, pwd, new TokenListener() {
                                @Override
                                public void newToken(int code, String data) {
                                    listener.newToken(code, data);
                                }
                            }); //登陆
                        } else {
                            listener.newToken(1, "账号或密码为空了");
                        }
                    } else {
                        if (TextUtils.isEmpty(manager.getAccount())) {
                            listener.newToken(1, "获取token失败");
                        } else {
                            newNoPasswordLogin(address, manager.getAccount(), manager.getDeviceId(), new TokenListener() {
                                @Override
                                public void newToken(int code, String data) {
                                    listener.newToken(code, data);
                                }
                            });
                        }

                    }
                }
            }
        } else {
            listener.newToken(1, "IO问题，没有信息,或读取失败，应该是没有sd卡权限");
        }
    }

    /**
     * loginReWrite的变体，使用okhttp进行网络获取，而不是使用AsyncTask
     * @param account
     * @param password
     * @param listener
     */
    private void newLoginRewrite(String account, String password, final TokenListener listener) {
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            listener.newToken(1, "网络问题");
            return;
        }
        String IP = netUtil.getIp(context);
        if (IP == null) {
            listener.newToken(1, "网络问题");
            return;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        // The address is read from FileManager again; getNewToken has already checked that it is
        // non-empty.
        String address = FileManager.getInstence().getAddress();

        String deviceId = Installation.id();
        String[] params = new String[]{account, password,
                sysType.toString(),
                "3", IP, deviceId, "Android" + Build.VERSION.RELEASE};       //方法参数
        String loginUrl = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("Login", params);  //Url
        Log.i("TAG", "loginUrl:" + address + "UserMgr/Login/API/Login.ashx");
        // NetUtils performs the request asynchronously, so success and failed run later.
        NetUtils.getInstance().getDataAsynFromNet(loginUrl, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                if (TextUtils.isEmpty(responseStr)) {
                    listener.newToken(1, "返回的string为空了");
                } else {
                    try {
                        JSONObject json = new JSONObject(responseStr);
                        if (json.getInt(RESULT_ERRPR) == 0) {
                            JSONObject json_data = json.getJSONObject(RESULT_DATA);
                            int result = json_data.getInt("result");
                            if (result == 1) {
                                // Only CurrentUser.Token is updated: no credentials are persisted,
                                // no user info is fetched and nothing is broadcast.
                                CurrentUser.Token = json_data.getString("token");
                                listener.newToken(0, CurrentUser.Token);
                            } else {
                                //若是token失效
                                if (result == 5 | result == 6 | result == 7) {
                                    String token = json_data.getString("token");
                                    listener.newToken(result, token);
                                } else {
                                    // Every other failure, including a bad reply and a transport
                                    // error, uses code 1 with a text message as data.
                                    listener.newToken(1, "result不为1了");
                                }
                            }

                        } else {
                            listener.newToken(1, "error不为0了");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.newToken(1, "解析失败");
                    }
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                listener.newToken(1, "io异常");
            }
        });
    }

    /**
     * reLoginThirdRewrite 的变体，使用okhttp进行网络获取，而不是使用AsyncTask
     * @param listener
     */
    private void newReLoginThirdReWrite(final TokenListener listener) {
        FileManager manager = FileManager.getInstence();
        String setInfo = manager.getSetInfo();
        String loginThird = manager.getLoginThird();
        String openId = manager.getOpenId();
        String address = FileManager.getInstence().getAddress();
        //检测网络
        if (netUtil.getNetworkState(context) == 0) {
            // Codes here: 3 no network or IP, 5 empty body, 0 success, the server result for 5 to
            // 7, 7 any other result, 1 non-zero error or parse failure, 4 transport failure. Codes
            // 5 and 7 can therefore come from a local condition or from the server's own result.
            listener.newToken(3, "没有网络");
            return;
        }
        if (netUtil.getIPAddress() == null) {
            listener.newToken(3, "没有网络");
            return;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }
        String[] params = new String[]{openId, loginThird,
                setInfo, sysType.toString(), "3", netUtil.getIPAddress(),
                Installation.id(), "Android" + Build.VERSION.RELEASE};
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("OpenLogin", params);
        Log.i("TAG", "thirdUrl:" + address + "UserMgr/Login/API/Login.ashx");
        NetUtils.getInstance().getDataAsynFromNet(url, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                if (TextUtils.isEmpty(responseStr)) {
                    listener.newToken(5, "返回的string为空了");
                } else {
                    try {
                        JSONObject json = new JSONObject(responseStr);
                        if (json.getInt(RESULT_ERRPR) == 0) {
                            JSONObject json_data = json.getJSONObject(RESULT_DATA);
                            int result = json_data.getInt("result");
                            if (result == 1) {
                                //登录成功,返回token
                                CurrentUser.Token = json_data.getString("token");
                                // As in newLoginRewrite, only CurrentUser.Token is set; the
                                // third-party fields stay as they were read.
                                listener.newToken(0, CurrentUser.Token);

                                return;
                            } else {
                                //若是token失效
                                if (result == 5 | result == 6 | result == 7) {
                                    String token = json_data.getString("token");
                                    listener.newToken(result, token);
                                } else {
                                    listener.newToken(7, "resut不为1");
                                }

                            }

                        } else {
                            listener.newToken(1, "error不为0了");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.newToken(1, "解析失败了");
                    }
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                listener.newToken(4, "网络异常");
            }
        });
    }

    /**
     * 免密登录
     * @param address
     * @param accountId
     * @param deviceId
     * @param listener1
     */
    @SuppressLint("CheckResult")
    public void newNoPasswordLogin(String address, String accountId, String deviceId, final TokenListener listener1) {
        //检测网络
        int key = netUtil.getNetworkState(context);
        if (key == 0) {
            // No stored-token check is made first, so a request is sent whenever the network and
            // IP are available.
            listener1.newToken(3, "没有网络");
            return;
        }

        //获得本地IP
        String ip = netUtil.getIp(context);
        if (ip == null) {
            listener1.newToken(3, "没有网络");
            return;
        }
        if (TextUtils.isEmpty(sysType)) {
            getSysType();
        }

        String deviceId2 = Installation.id();
        // Same parameter order as noPasswordLogin: account id, caller's device id, system type,
        // "3", IP, installation id and OS string.
        String[] params = new String[]{accountId, deviceId, sysType.toString(), "3", ip, deviceId2, "Android" + Build.VERSION.RELEASE};   //方法参数
        String parms = this.netUtil.getParams(params);
        String params2 = parms + "&datatype=json";

        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        AuthenticationLoader loader = new AuthenticationLoader(retrofit);

        //免密登陆
        loader.noPasswordLogin("ValidateByMobileDevice", params2).subscribe(new Consumer<LoginResult>() {
            @Override
            public void accept(LoginResult loginResult) throws Exception {
                //获取返回的data参数
                if (loginResult.getError().equalsIgnoreCase("0")) {
                    int result = Integer.parseInt(loginResult.getData().getResult());
                    if (result == 1) {
                        //免密登陆成功
                        String token = loginResult.getData().getToken();
                        // Success passes the token with code 0 but neither sets CurrentUser.Token
                        // nor persists anything, unlike noPasswordLogin.
                        listener1.newToken(0, token);


                    } else if (result == 5 || result == 6 || result == 7 || result == 8) {
                        String token = loginResult.getData().getToken();
                        listener1.newToken(result, token);
                    } else {
                        // Any other result, a non-zero error and a stream error all use code 1
                        // with a text message as data.
                        listener1.newToken(1, "返回来的result 不为1");
                    }

                } else {
                    listener1.newToken(1, "返回的 code不为 0了");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //网络异常
                listener1.newToken(1, "网络异常 trowable");
            }
        });


    }

    /**
     * 获取新token的回调,最好通过 getNewToken(TokenListener listener) 使用
     */
    public static interface TokenListener {
        /**
         * @param code 状态码, 0:获取token成功, 其余为失败码
         * @param data code =0 时为token, 否则为说明或服务端返回的token
         */
        void newToken(int code, String data);

    }

    /**
     * Callback for getUserInfoByOkhttp; -1 is delivered at once on the calling thread and the
     * other codes from the OkHttp callback thread.
     */
    public static interface InfoResultListener {
        /**
         * 用户信息获取结果回调
         * @param result 0      出错
         *               1      成功
         *               -1     无网络
         *               100+LockerState  锁状态异常
         */
        void result(int result);
    }

    /**
     * 免密登陆回调接口
     */
    public static interface NOPasswordLoginListener {
        /**
         *
         * @param result 返回的结果  例如 1:null
         */
        void loginResult(String result);
    }
}

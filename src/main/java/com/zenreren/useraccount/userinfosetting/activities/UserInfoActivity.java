/*
 * Shows a user's profile as a list loaded from the server by user ID and token, and lets the
 * current user edit fields or replace the head photo. onCreate reads the intent extras and builds
 * the list, then calls getUserInfo, whose reply PersonInfoDataParse turns into a Person and one of
 * three layouts: normal, no data or error. Row 0 opens a gallery-or-camera dialog, and
 * onActivityResult chains that choice into a crop and then uploadHeadPhoto, which saves the
 * returned path through setUserinfo. Other editable rows go to OperateActivity and come back with
 * an edited Person, and exit reports any change to the caller with result code 2.
 */
package com.zenreren.useraccount.userinfosetting.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.rxbus.UserInfoRxBus;
import com.zenreren.useraccount.userinfosetting.adapter.InfoAdapter;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.InfoItem;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.useraccount.userinfosetting.bean.UpLoadHeadResultBean;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.useraccount.userinfosetting.utils.PicOperater;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.useraccount.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class UserInfoActivity extends AsBaseActivity {

    private final String TAG = "UserInfoActivity";

    /**
     * Request code for OperateActivity; onActivityResult matches it to take back the edited Person
     * from the "person" extra.
     */
    private final int REQUEST_OPERATE = 2;


    /**
     * Profile shown by the adapter; it is null until GetUserInfo succeeds, and is later replaced
     * by an OperateActivity result or given a new photo path after an upload.
     */
    private Person person;
    /**
     * Read from the intent in onCreate and reused by includeOnClickReLoadData for retries.
     */
    private String userID;
    private ListView listView;
    // 用户ID
    public static final String FLAG_USERID = "userID";
    // 区分当前是自己还是其他账号
    public static final String FLAG_IS_CURRENT = "isCurrent";
    private TextView  tv_userinfo_personinfo;
    private RelativeLayout rl_userinfo_top_hint;
    private InfoAdapter infoAdapter;
    private AlertDialog picDialog;
    /**
     * Together with REQUEST_OPERATE these give four distinct codes: 0 gallery, 1 camera, 2 edit, 3
     * crop; onActivityResult tells the results apart only by these values.
     */
    private final int REQUEST_IMAGE = 0;
    private final int REQUEST_IMAGE_CAMERA = 1;
    private final int REQUEST_CROP = 3;
    /**
     * Width and height passed to PicOperater.cropImageUri for the cropped head photo.
     */
    private final int HEAD_WID = 500;
    private final int HEAD_HEI = 500;

    /**
     * External-storage folder for head photo files; onCreate creates it. The camera writes into
     * tempcamera, the crop writes into temp, and temp is the file that gets uploaded.
     */
    private final String PHOTOPATH = Environment.getExternalStorageDirectory() + File.separator + "zenreren" + File.separator + "manager" + File.separator + "head" + File.separator;
    private final String TEMP_CAMERA_PATH = PHOTOPATH + "tempcamera";
    private final String TEMP_PATH = PHOTOPATH + "temp";
    private Uri tempCameraUri;
    private Uri tempUri;
    /**
     * Set when an edit comes back or a new head photo is saved; exit reports a result only when it
     * is true.
     */
    private boolean isUserInfoChange = false;
    private PicOperater picOperater;
    /**
     * Server base cut from the photo URL just before "UserInfo"; it is the prefix for Upload.ashx
     * and turns relative photo paths into full URLs.
     */
    private String uploadAddress;
    private ProDialog proDialog;
    // 整个界面是否可以编辑
    protected boolean isCurrent = false;
    /**
     * Only gates the lifecycle log lines in onCreate and onResume.
     */
    private  boolean isShowLog = true;
    /**
     * Set to true when GetUserInfo answers with error 3.
     */
    private  boolean isTokenInvaild=false;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before the checks below, because errorView uses the views that init looks
        // up.
        super.onCreate(savedInstanceState);
         if (isShowLog) {
             Log.e(TAG, "OnCreate方法");
         }
        setContentView(R.layout.useraccount_activity_userinfo_userinfosetting_person);
        init();
        userID = getIntent().getStringExtra(FLAG_USERID);
        isCurrent = getIntent().getBooleanExtra(FLAG_IS_CURRENT, false);
        // Without a user ID or the shared token, no request is sent and the error layout stays;
        // the photo folder and URIs are then never prepared either.
        if(TextUtils.isEmpty(userID)||TextUtils.isEmpty(Personalset.token)){
            errorView();
            return ;
        }
        // The request runs asynchronously, so the folder and URIs below are set up while it is
        // pending.
        getUserInfo(userID);
        //获得图片文件夹
        File photoFile = new File(PHOTOPATH);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        //获得图片的url
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // The authority is the package name plus ".fileprovider", so it has to match the
            // provider declared for this app.
            tempCameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(TEMP_CAMERA_PATH));
        }else{
            tempCameraUri = Uri.fromFile(new File(TEMP_CAMERA_PATH));
        }
        tempUri = Uri.fromFile(new File(TEMP_PATH));
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (isShowLog) {
            Log.e(TAG, "OnResume方法");
        }
    }
    @Override
    protected void onDestroy() {
        // Open dialogs are cancelled before the window goes away so none is left attached to a
        // destroyed activity.
        if(proDialog!=null&&proDialog.isShowing()){
            proDialog.cancel();
        }
        if(picDialog!=null&&picDialog.isShowing()){
            picDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void init() {
        tv_userinfo_personinfo = (TextView) findViewById(R.id.tv_userinfo_top_hint);
        rl_userinfo_top_hint=(RelativeLayout) findViewById(R.id.rl_userinfo_top_hint) ;
        listView = (ListView) findViewById(R.id.lv_userinfo_userinfosetting);
        // Clicks are ignored unless isCurrent is true; see InfoItemClickListener.
        listView.setOnItemClickListener(new InfoItemClickListener());
        setCenterTitle(R.string.manager_person_actionbar_title);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });
        // person is still null here; the adapter gets real data later through notifyList.
        infoAdapter = new InfoAdapter(this,person);
        listView.setAdapter(infoAdapter);
        picOperater = new PicOperater();

    }

    // 监听adapter点击事件
    private class InfoItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //如何当前页面不可编辑 则直接返回
            if (!isCurrent) {
                return;
            }
            InfoItem item = infoAdapter.getItem(position);
            if(item==null)
                return ;
            // Row 0 is the head photo; its item's isEdit flag decides whether changing it is
            // allowed.
            if (position == 0) {
                if (item.isEdit()) {
                    // The camera permission is required before the dialog opens, even though the
                    // dialog also offers the gallery.
                    if (XXPermissions.isHasPermission(getApplicationContext(), Manifest.permission.CAMERA)) {
                        showPicDialog();
                    } else {
                        // On grant the dialog opens; on refusal only a toast is shown and nothing
                        // else changes.
                        XXPermissions.with(UserInfoActivity.this).permission(Manifest.permission.CAMERA).request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                showPicDialog();
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                ToastUtil.toast(getApplicationContext(), "您拒绝了授权且勾选了不再提醒，将导致无法使用更换头像功能");
                            }
                        });
                    }

                } else {
                    ToastUtil.toast(getApplicationContext(), "系统未开启更换头像权限");
                }
            } else {
                if (item.isEdit()) {
                    // The editor receives the whole Person, the row's desc as "stringID" and the
                    // server address, and returns the edited Person under REQUEST_OPERATE.
                    Intent intent = new Intent(UserInfoActivity.this, OperateActivity.class);
                    intent.putExtra("person", person);
                    intent.putExtra("stringID",item.getDesc());
                    intent.putExtra("address", address);
                    startActivityForResult(intent, REQUEST_OPERATE);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery returns the picked image URI in data. The camera writes to tempCameraUri and
        // may return no data, so that branch checks resultCode instead of data.
        if (requestCode == REQUEST_OPERATE && data != null) {
            Person p = data.getParcelableExtra("person");
            if (p != null) {
                isUserInfoChange = true;
                person = p;
                infoAdapter.notifyList(person);
            }
        } else if (requestCode == REQUEST_IMAGE && data != null) {
            // The picked image is cropped into tempUri, which points at TEMP_PATH.
            cropImageUri(data.getData(), tempUri);

        } else if (requestCode == REQUEST_IMAGE_CAMERA && resultCode != RESULT_CANCELED) {
            cropImageUri(tempCameraUri, tempUri);
        } else if (requestCode == REQUEST_CROP && data != null) {
            showProcessDialog();
            // TEMP_PATH now holds the crop output; the progress dialog stays until uploadHeadPhoto
            // finishes or fails.
            uploadHeadPhoto(TEMP_PATH);
        }

    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        if(isUserInfoChange){
            Intent intent = new Intent();
            if(!TextUtils.isEmpty(getUploadAddress()))
                intent.putExtra("photopath",getUploadAddress()+person.getPhotoPath());
            setResult(2,intent);
        }
        finish();
    }
    /**
     * 裁切图片
     *
     * @param originalUri
     * @param templateUri
     */
    private void cropImageUri(final Uri originalUri, final Uri templateUri) {
        // Shows a non-cancelable progress dialog for 1000 ms, then closes it and starts the crop
        // with REQUEST_CROP so the result comes back to onActivityResult.
        final ProgressDialog pd = new ProgressDialog(UserInfoActivity.this);
        pd.setMessage(getString(R.string.manager_person_toast_pre_clip));
        pd.setCancelable(false);
        pd.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pd.cancel();
                picOperater.cropImageUri(UserInfoActivity.this, originalUri, templateUri, HEAD_WID, HEAD_HEI, REQUEST_CROP);
            }
        }, 1000);
    }

    /**
     * 重新加载资源  仅在异常时使用
     */
    public void includeOnClickReLoadData(View view) {
        // Takes a View so it can serve as a layout click handler; it repeats the load for the same
        // userID.
        getUserInfo(userID);
    }

    /**
     * 设置  重试加载 的的相关格式
     *
     * @param textView
     * @param id_1     提示文字
     * @param id_2     重试加载 文字
     */
    private void setReloadText(TextView textView, int id_1, int id_2) {
        // Builds two lines with the first at text_size_18 and the second at text_size_16, the
        // newline counting with the second, and colors the whole text gray. For a 7-character
        // first text, 0 to 7 is large and 7 onward is small.
        String text_1 = getResources().getString(id_1);
        String text_2 = getResources().getString(id_2);
        SpannableString spannableString = new SpannableString(text_1 + "\n" + text_2);
        spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_18)), 0, text_1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_16)), text_1.length(), text_1.length() + 1 + text_2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_949494)), 0, text_1.length() + 1 + text_2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    private void showPicDialog() {
        // The dialog is built once and reused on later taps.
        if (picDialog == null) {
            final View view = LayoutInflater.from(this).inflate(R.layout.useraccount_dialog_userinfosetting_person_pic, null);
            picDialog = new AlertDialog.Builder(this).setView(view).create();
            // Places the dialog at the bottom of the window.
            picDialog.getWindow().setGravity(Gravity.BOTTOM);
            view.findViewById(R.id.tvPicChoose).setOnClickListener(picClick);
            view.findViewById(R.id.tvPicTake).setOnClickListener(picClick);
            view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        }
        picDialog.show();
    }

    private View.OnClickListener picClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tvPicChoose) {
                // Picks an image from the shared media store; if no app can handle it, a toast
                // explains the failure.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    startActivityForResult(intent, REQUEST_IMAGE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                    toast(R.string.manager_safe_que_getlocalphoto_failed);
                }
            } else if (viewId == R.id.tvPicTake) {
                Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                iCamera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // EXTRA_OUTPUT makes the camera save the full image at tempCameraUri rather than
                // returning it in the result.
                iCamera.putExtra(MediaStore.EXTRA_OUTPUT, tempCameraUri);
                try {
                    startActivityForResult(iCamera, REQUEST_IMAGE_CAMERA);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                    toast(R.string.manager_safe_que_takephoto_failed);
                } catch (Exception e) {
                    Log.e(TAG, "cause by:拍照异常");
                    e.printStackTrace();
                }
            }
            // Runs for every choice, including Cancel, so the dialog always closes after a tap.
            picDialog.dismiss();
        }
    };

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    /**
     * 提交文件到服务器
     *
     * @param cloudUrl
     */
    @SuppressLint("CheckResult")
    private void uploadHeadPhoto(final String cloudUrl) {
        // The current photo URL is needed to work out the server base; an empty path stops the
        // upload with a toast.
        String phtotoPath = person.getPhotoPath();
        Log.e(TAG, "phtotoPath=" + phtotoPath);
        if (TextUtils.isEmpty(phtotoPath)) {
            dismissProcessDialog();
            ToastUtil.toast(getApplicationContext(), "上传头像失败，未获取到上传地址!");
            return;
        }
        if (phtotoPath.startsWith("http")) {
            uploadAddress = StringUtil.safeSubString(phtotoPath, 0, phtotoPath.indexOf("UserInfo"));
        }
        if (TextUtils.isEmpty(uploadAddress)) {
            dismissProcessDialog();
            ToastUtil.toast(getApplicationContext(), "上传头像失败，未获取到上传地址!");
            return;
        }
        final String uploadUrl = uploadAddress+"Upload.ashx";
        if (TextUtils.isEmpty(cloudUrl)) {
            dismissProcessDialog();
            return;
        }


        // The blocking upload runs on an IO thread and the reply is handled on the main thread,
        // where views and dialogs may be touched.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> subscriber) throws Exception {
                String result = picOperater.uploadByOkHttp(uploadUrl, Personalset.token, cloudUrl);
                subscriber.onNext(result);
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log.e(TAG, "accept cause by:" + s);
                if (TextUtils.isEmpty(s)) {
                    dismissProcessDialog();
                    toast("更换头像失败，未获取到返回值");
                    return;
                }
                // Status 200 means data holds the new photo path. Any other status shows the
                // server message.
                UpLoadHeadResultBean upLoadHeadResultBean = new Gson().fromJson(s,UpLoadHeadResultBean.class);
                if(upLoadHeadResultBean==null){
                    dismissProcessDialog();
                    toast("更换头像失败，未获取到返回值");
                    return;
                }
                if (upLoadHeadResultBean.getStatus() == 200) {
                    person.setPhotoPath(upLoadHeadResultBean.getData());
                    // All nine profile values are sent with the new photo path first, so
                    // SetUserInfo saves the whole profile and not only the photo.
                    String jsonValue = NetParamsUtils.getRequestPm(new String[]{
                            person.getPhotoPath(),
                            person.getShortName(),
                            person.getSign(),
                            person.getTelephone(),
                            person.getEmail(),
                            person.getQQ(),
                            person.getWeixin(),
                            person.getWeibo(),
                            person.getRenren()
                    });
                    setUserinfo(jsonValue);
                    // setUserinfo shows its own progress dialog for the save request.
                    dismissProcessDialog();
                } else {
                    dismissProcessDialog();
                    toast("更换头像失败," + upLoadHeadResultBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any upload or parsing error ends here: a toast with the message, and the
                // progress dialog is closed.
                Log.e(TAG, "cause by:" + throwable.getCause());
                toast("更换头像失败" + throwable.getMessage());
                dismissProcessDialog();
            }
        });

    }

    /**
     * 解析获取用户信息返回的json字符串
     *
     * @param result
     */
    private void PersonInfoDataParse(String result) {
        // An empty reply means the request gave nothing back, so the network-timeout text and
        // error layout are shown.
        if (!TextUtils.isEmpty(result)) {
            try {
                JsonParser jsonParser = new JsonParser();
                result = result == null ? "" : result.trim();
                JsonObject object = jsonParser.parse(result).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    // The no-data layout is set first and replaced only when data is not "{}"; an
                    // empty data object therefore leaves the no-data view.
                    noDataView();
                    if(!object.get("data").toString().equals("{}")){
                        normalView();
                        person = new ZxGsonUtil().jsonToObject(object.get("data").toString(), Person.class);
                        // The parsed Person goes through decode before display, and its photo path
                        // is posted on the bus under "Update_Path".
                        person = person.decode(person);
                        infoAdapter.notifyList(person);
                        //发送头像更新的通知

                        UserInfoRxBus.getDefault().post(person.getPhotoPath(),"Update_Path");
                    }
                } else if (error == 3) {
                    // Error 3 means the token was rejected: the hint shows the invalid-token text
                    // and CallBackManager is told with code 3.
                    noDataView();
                    isTokenInvaild=true;
                    tv_userinfo_personinfo.setText(R.string.manager_token_invalid);
                    CallBackManager.getInstance().invalid(error);
                } else {
                    noDataView();
                    setReloadText(tv_userinfo_personinfo,R.string.manager_get_userinfo_failed, R.string.manager_click_to_getrefreshdata);
                }
            } catch (Exception e) {
                // A reply that is not JSON or lacks "error" lands here and shows the parse-error
                // text with a retry line.
                noDataView();
                setReloadText(tv_userinfo_personinfo,R.string.data_parse_error,R.string.manager_click_to_getrefreshdata);
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        } else {
            errorView();
            setReloadText(tv_userinfo_personinfo, R.string.network_timeout,R.string.manager_click_to_getrefreshdata);
        }

    }

    /**
     * 修改头像后 服务器返回  json数据 解析
     *
     * @param result
     */
    private void PersonInfoModifyDataParse(String result) {
        // data.result is -1 for a short-name error, 0 for failure and 1 for success; other values
        // show nothing.
        if (TextUtils.isEmpty(result)) {
            toast(R.string.manager_person_toast_modify_fail);
            return;
        }
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int error = jsonObject.getInt("error");
            if (error == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                int status = data.getInt("result");
                if (status == -1) {
                    toast(R.string.manager_person_toast_shortname_error);
                } else if (status == 0) {
                    toast(R.string.manager_safe_que_update_headimg_failed);
                } else if (status == 1) {
                    toast(R.string.manager_safe_que_update_headimg_success);
                    //刷新头像 采用随机数
                    infoAdapter.genrateRandomUrl();
                    //通知整个头像列表
                    //注意此处 person.getPhotoPath() 为服务端返回来的 {路径}
                    infoAdapter.notifyList(person);
                    isUserInfoChange = true;
                    //发送头像更新的通知
                    String cachePhotoPath=person.getPhotoPath();
                    // Relative paths get the upload base as a prefix, so the bus post under
                    // "updateHead" always carries a full URL when the path is relative.
                    if(!cachePhotoPath.startsWith("http")){
                        cachePhotoPath=getUploadAddress()+cachePhotoPath;
                    }

                    UserInfoRxBus.getDefault().post(cachePhotoPath,"updateHead");
                }
            } else if (error == 3) {
                // Same token-invalid handling as the profile load, with code 3 passed to
                // CallBackManager.
                toast(R.string.manager_person_toast_tokeninvalid);
                //token无效
                CallBackManager.getInstance().invalid(3);
            } else {
                toast(R.string.manager_person_toast_modify_fail);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast(R.string.manager_person_toast_modify_fail);
        }
    }

    /**
     * 显示无数据布局
     */
    private void noDataView() {
        // noDataView and errorView differ only in the drawable shown above the hint text.
        rl_userinfo_top_hint.setVisibility(View.VISIBLE);
        tv_userinfo_personinfo.setVisibility(View.VISIBLE);
        tv_userinfo_personinfo.setCompoundDrawables(null, draw_nodata_view, null, null);
        listView.setVisibility(View.GONE);
    }

    /**
     * 显示错误布局
     */
    private void errorView() {
        rl_userinfo_top_hint.setVisibility(View.VISIBLE);
        tv_userinfo_personinfo.setVisibility(View.VISIBLE);
        tv_userinfo_personinfo.setCompoundDrawables(null, draw_error_view, null, null);
        listView.setVisibility(View.GONE);
    }

    private void normalView(){
        rl_userinfo_top_hint.setVisibility(View.GONE);
        tv_userinfo_personinfo.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
    /**
     * 获取用户信息
     *
     * @param userid
     */
    private void getUserInfo(String userid) {
        // Both outcomes close the progress dialog; a failure shows the error layout with the
        // timeout and retry text.
        showProcessDialog();
        Retrofit strRetrofit = RetrofitServiceManager.getStringRetrofit(address);
        UserinfoStringLoader stringLoader = new UserinfoStringLoader(strRetrofit);
        stringLoader.getUserInfo("GetUserInfo", Personalset.token, userid).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                dismissProcessDialog();
                PersonInfoDataParse(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                errorView();
                setReloadText(tv_userinfo_personinfo, R.string.network_timeout,R.string.manager_click_to_getrefreshdata);
            }
        });
    }

    /**
     * 设置用户详细信息
     *
     */
    private void setUserinfo(String jsonValue) {
        // Success is handled by PersonInfoModifyDataParse; a failure only closes the progress
        // dialog and shows no message.
        showProcessDialog();
        Retrofit strRetrofit = RetrofitServiceManager.getStringRetrofit(address);
        UserinfoStringLoader stringLoader = new UserinfoStringLoader(strRetrofit);
        stringLoader.setUserinfo("SetUserInfo", Personalset.token, jsonValue).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                dismissProcessDialog();
                PersonInfoModifyDataParse(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
            }
        });
    }
}

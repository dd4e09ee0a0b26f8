/*
 * Lets the user set or change the server address used for login, by picking a school from a list,
 * scanning a code or typing a host, and checks the address before storing it. initAddress reads
 * the stored address and type through AddressOperater and seeds mCurrentSchoolAddress and
 * mCurrentAddressType from them. Each of the three input paths replaces those two fields and then
 * calls saveAddress. saveAddress compares the candidate with the stored values and, only on a
 * change, starts verifyAddress, whose background check through LoginOperate decides whether the
 * address and type are written and the screen finishes with SET_SERVER_SUCCESS_CODE. While no
 * address is stored, leaving the screen asks for confirmation and then ends the whole app through
 * exitApp.
 */
package com.zenreren.cpbase.authentication.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.bean.AddressType;
import com.zenreren.cpbase.authentication.bean.SchoolAddress;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpbase.authentication.utils.LogUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import java.util.List;

/**
 * 设置服务器
 */
public class LoginSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code set only after a verified address has been written, just before finish, so the
     * starting activity can tell a successful save from a plain close.
     */
    public static final int SET_SERVER_SUCCESS_CODE = 85;

    private TextView tvLoginSettingHint;

    private TextView tvSelectTypeHint;

    private ImageView ivTypeSelectSchool;
    private ImageView ivTypeScanCode;
    private ImageView ivTypeHandleInput;

    private LinearLayout llSetAddress;

    private TextView tvSelectAddress;

    private TextView tvSelectSchool;

    private Button btnLoginSettingSure;

    private LoginOperate mLoginOperate;
    private AddressOperater mAddressOperater;

    /**
     * Request code for ScanAddressActivity; onActivityResult acts on it only together with
     * RESULT_OK and reads the "key_scan_ip" extra.
     */
    private static final int REQUEST_CODE_SCAN = 0x22;

    /**
     * Kept so that a new verifyAddress call can cancel a check that is still running before
     * starting another.
     */
    private AsyncTask<Void, Void, Integer> mTaskVerify;

    /**
     * Address the user is about to save; the school name is empty for typed, scanned or untyped
     * stored addresses and set only for a school pick.
     */
    private SchoolAddress mCurrentSchoolAddress;


    /**
     * Address read from storage in initAddress; saveAddress compares against it to detect "no
     * change", and an empty value switches both the left toolbar action and the back key to the
     * exit-app confirmation.
     */
    private String preAddress;

    /**
     * Stored type of preAddress; stays null when storage holds an address but no type.
     */
    private AddressType preAddressType;
    /**
     * Type of the candidate: 1 with a school name for a school pick, 2 with an empty name for
     * typed or scanned entries; it is written next to the address once verification succeeds.
     */
    private AddressType mCurrentAddressType;


    /**
     * Request code for SelectAllSchoolActivity; the result is used only when that activity returns
     * result code 34 with "SchoolName" and "SchoolAddress" extras.
     */
    public static final int REQUEST_SELECT_SCHOOL_CODE = 0x11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting);
        initToolView();
    }



    /**
     * initView must run before initAddress, because initAddress sets text and visibility on the
     * views that initView looks up.
     */
    private void initToolView() {
        initView();
        setCenterTitle("登录设置");
        initAddress();
    }

    private void initView() {
        tvLoginSettingHint = findViewById(R.id.tv_login_setting_hint);
        llSetAddress = findViewById(R.id.ll_set_address);
        tvSelectAddress = findViewById(R.id.tv_select_address);
        tvSelectSchool = findViewById(R.id.tv_select_school);
        tvSelectTypeHint = findViewById(R.id.tv_select_type_hint);

        ivTypeSelectSchool = findViewById(R.id.iv_type_select_school);
        ivTypeScanCode = findViewById(R.id.iv_type_scan_code);
        ivTypeHandleInput = findViewById(R.id.iv_type_handle_input);

        btnLoginSettingSure = findViewById(R.id.btn_login_setting_sure);

        ivTypeSelectSchool.setOnClickListener(this);
        ivTypeHandleInput.setOnClickListener(this);
        ivTypeScanCode.setOnClickListener(this);
        btnLoginSettingSure.setOnClickListener(this);
    }

    /**
     * With no stored address the hint is shown, the current-address row hidden and the left action
     * asks before exiting the app; otherwise the left action just closes and the candidate fields
     * are seeded from storage, so pressing confirm without choosing anything new reports that the
     * server did not change.
     */
    private void initAddress() {
        mLoginOperate = new LoginOperate(this);
        mAddressOperater = new AddressOperater(this);
        preAddress = mAddressOperater.getBaseAddress();
        if (TextUtils.isEmpty(preAddress)) {
            tvLoginSettingHint.setVisibility(View.VISIBLE);
            llSetAddress.setVisibility(View.GONE);
            tvSelectTypeHint.setText("您可以通过以下三种方式进行设置:");
            setLeftTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.showHintDialog(LoginSettingActivity.this, "您尚未配置服务器地址,确定要退出吗?", new DialogUtil.SureClickListener() {
                        @Override
                        public void sure(AlertDialog dialog) {
                            dialog.dismiss();
                            exitApp(LoginSettingActivity.this);
                        }
                    });
                }
            });
        } else {
            setLeftTextListener("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            tvLoginSettingHint.setVisibility(View.GONE);
            llSetAddress.setVisibility(View.VISIBLE);
            tvSelectTypeHint.setText("您可以通过以下三种方式进行修改:");

            preAddressType = mAddressOperater.getAddressType();
            // Type 1 also shows the school name in brackets, type 2 hides it; any other type value
            // leaves both candidate fields unset, so confirming without a new choice then shows
            // the empty-address toast.
            if (preAddressType != null) {
                int addressTypeValue = preAddressType.getType();
                if (addressTypeValue == 1) {
                    tvSelectAddress.setText(preAddress);

                    tvSelectSchool.setVisibility(View.VISIBLE);
                    tvSelectSchool.setText("(" + preAddressType.getSchoolName() + ")");

                    SchoolAddress mSchoolAddress = new SchoolAddress();
                    mSchoolAddress.setSchoolAddress(preAddress);
                    mSchoolAddress.setSchoolName(preAddressType.getSchoolName());
                    mCurrentSchoolAddress = mSchoolAddress;


                    mCurrentAddressType = preAddressType;
                } else if (addressTypeValue == 2) {
                    tvSelectAddress.setText(preAddress);

                    tvSelectSchool.setVisibility(View.GONE);

                    SchoolAddress mSchoolAddress = new SchoolAddress();
                    mSchoolAddress.setSchoolAddress(preAddress);
                    mSchoolAddress.setSchoolName("");
                    mCurrentSchoolAddress = mSchoolAddress;

                    mCurrentAddressType = preAddressType;
                }
            } else {
                // Storage held only an address, so it is treated like a typed entry: type 2 with
                // an empty school name.
                llSetAddress.setVisibility(View.VISIBLE);
                tvSelectAddress.setText(preAddress);
                tvSelectSchool.setText("");
                tvSelectSchool.setVisibility(View.GONE);

                SchoolAddress mSchoolAddress = new SchoolAddress();
                mSchoolAddress.setSchoolAddress(preAddress);
                mSchoolAddress.setSchoolName("");
                mCurrentSchoolAddress = mSchoolAddress;

                AddressType mAddressType = new AddressType();
                mAddressType.setType(2);
                mAddressType.setSchoolName("");
                mCurrentAddressType = mAddressType;
            }

        }
    }

    private String getSaveAddress(String ipAddress) {
        if (!ipAddress.startsWith("http://") && !ipAddress.startsWith("https://")) {
            ipAddress = "http://" + ipAddress;
        }
        if (!ipAddress.endsWith("/")) {
            ipAddress = ipAddress + "/";
        }
        return ipAddress;
    }


    //根据被点击控件的id判断当前点击的是哪个设置项，并执行其对应的操作
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_type_select_school) {
            startActivityForResult(new Intent(this, SelectAllSchoolActivity.class), REQUEST_SELECT_SCHOOL_CODE);
        } else if (view.getId() == R.id.iv_type_handle_input) {
            showEditDialog();
        } else if (view.getId() == R.id.btn_login_setting_sure) {
            saveAddress();
        } else if (view.getId() == R.id.iv_type_scan_code) { //先检查相机权限，再执行二维码扫描
            goScanActivity();
        }
    }

    /**
     * The scanner opens at once when the camera permission is already held; otherwise
     * XXPermissions asks for it, and only its granted callback opens the scanner, while a denial
     * shows a toast and nothing else happens.
     */
    private void goScanActivity() {
        if (XXPermissions.isHasPermission(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(LoginSettingActivity.this, ScanAddressActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else {
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            Intent intent = new Intent(LoginSettingActivity.this, ScanAddressActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            Toast.makeText(LoginSettingActivity.this, "您拒绝的相机权限！将导致扫描功能无法使用", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }


    private void saveAddress() {
        if (mCurrentSchoolAddress == null || TextUtils.isEmpty(mCurrentSchoolAddress.getSchoolAddress())) {
            ToastUtil.show(this, "服务器地址不能为空!", 0);
            return;
        }

        if (mCurrentAddressType != null) {
            if (mCurrentAddressType.getType() == 2) {
                if (mCurrentSchoolAddress.getSchoolAddress().equalsIgnoreCase(preAddress)) {
                    ToastUtil.show(this, R.string.authentication_serverset_serverNotChange, 0);
                } else {
                    verifyAddress(mCurrentSchoolAddress.getSchoolAddress());
                }
            } else {
                if (mCurrentSchoolAddress.getSchoolAddress().equalsIgnoreCase(preAddress)) {
                    // preAddressType can be null here when only an address was stored; a school
                    // pick then counts as a change and gets verified.
                    if (preAddressType != null && mCurrentAddressType.getSchoolName().equalsIgnoreCase(preAddressType.getSchoolName())) {
                        ToastUtil.show(this, R.string.authentication_serverset_serverNotChange, 0);
                    } else {
                        verifyAddress(mCurrentSchoolAddress.getSchoolAddress());
                    }
                } else {
                    verifyAddress(mCurrentSchoolAddress.getSchoolAddress());
                }
            }
        } else {
            if (mCurrentSchoolAddress.getSchoolAddress().equalsIgnoreCase(preAddress)) {
                ToastUtil.show(this, R.string.authentication_serverset_serverNotChange, 0);
            } else {
                verifyAddress(mCurrentSchoolAddress.getSchoolAddress());
            }
        }


    }


    /**
     * Shows the progress dialog, cancels any earlier check and runs LoginOperate.addressCheck off
     * the main thread with the argument 6000; the integer it returns selects the message, and only
     * a result of 1 stores the address.
     */
    @SuppressLint("StaticFieldLeak")
    private void verifyAddress(final String serverAddress) {
        // 显示旋转框
        showProcessDialog();
        // cancel(true) also interrupts the worker, and a cancelled AsyncTask delivers onCancelled
        // instead of onPostExecute, so an older check can no longer write its address after a
        // newer one starts.
        if (mTaskVerify != null) {
            mTaskVerify.cancel(true);
        }
        // 在后台线程测试地址可用性
        mTaskVerify = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // Runs on the background thread; mLoginOperate is created in initAddress, so this
                // relies on onCreate having completed.
                int res = mLoginOperate.addressCheck(serverAddress, 6000);
                return res;
            }

            @Override
            protected void onPostExecute(Integer address_result) {
                super.onPostExecute(address_result);
                // 隐藏旋转框
                dismissProcessDialog();
                // Codes other than -2 to 1 match no case: the progress dialog is dismissed and no
                // message appears.
                int result = address_result;
                switch (result) {
                    case -2: // 服务器未响应
                        toast(R.string.authentication_network_timeout);
                        break;
                    case -1: // 无可用网络
                        toast(R.string.authentication_network_no_network);
                        break;
                    case 0: // 非通行证服务器
                        toast(R.string.authentication_serverset_fail);
                        break;
                    case 1: // 服务器地址可用
                        toast(R.string.authentication_serverset_right);
                        try {
                            // 写入服务器地址
                            mAddressOperater.writeAddress(serverAddress);
                            mAddressOperater.writeAddressType(mCurrentAddressType);
                            FileManager.getInstence().setAddress(serverAddress);
                            LogUtil.e("TAG", "执行writeaddress操作后服务器地址为=" + mAddressOperater.getBaseAddress());
                            // setResult must come before finish so the caller receives
                            // SET_SERVER_SUCCESS_CODE.
                            setResult(SET_SERVER_SUCCESS_CODE);
                            finish();
                        } catch (Exception e) {
                            toast(R.string.authentication_serverset_write_fail);
                        }
                        hideKeyboard();
                        break;
                }
            }
        };
        mTaskVerify.execute();
    }


    /**
     * Builds a custom dialog in which the scheme lives in tvHost and the rest in the text field;
     * the current candidate is split back into those two parts, the switch button flips between
     * http and https, and confirming joins them again into a type-2 candidate that goes straight
     * to saveAddress.
     */
    private void showEditDialog() {
        View dialogView = View.inflate(this, R.layout.authentication_login_setting_edit, null);
        final EditText edtInputServer = dialogView.findViewById(R.id.edt_input_server);
        ImageView switchHostView = dialogView.findViewById(R.id.iv_switch_host);
        final TextView tvHost = dialogView.findViewById(R.id.tv_host);
        TextView cancelView = dialogView.findViewById(R.id.tv_cancel);
        TextView sureView = dialogView.findViewById(R.id.tv_sure);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.show();

        if (mCurrentSchoolAddress != null && !TextUtils.isEmpty(mCurrentSchoolAddress.getSchoolAddress())) {
            String schoolAddress = mCurrentSchoolAddress.getSchoolAddress();
            edtInputServer.setText(getShowAddress(schoolAddress));
            // Scheme shown for prefill; an address without a recognised scheme falls back to
            // "http", the same default getSaveAddress adds.
            if (schoolAddress.startsWith("http://")) {
                tvHost.setText("http");
            } else if (schoolAddress.startsWith("https://")) {
                tvHost.setText("https");
            } else {
                tvHost.setText("http");
            }
        }

        switchHostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvHost.getText().toString().trim().equalsIgnoreCase("http")) {
                    tvHost.setText("https");
                } else {
                    tvHost.setText("http");
                }
            }
        });

        // Window is adjusted after show(); the dialog gets a transparent background and a width
        // equal to the screen width minus the cpauthen_dp_72 dimension, with height wrapping its
        // content.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.cpauthen_dp_72), ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed input; an empty field keeps the dialog open and only shows a toast.
                String s = edtInputServer.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show(LoginSettingActivity.this, "服务器地址不能为空!", 0);
                } else {
                    dialog.dismiss();
                    tvLoginSettingHint.setVisibility(View.GONE);
                    llSetAddress.setVisibility(View.VISIBLE);
                    tvSelectTypeHint.setText("您可以通过以下三种方式进行修改:");

                    String address = getSaveAddress(tvHost.getText().toString().trim() + "://" + s);
                    tvSelectAddress.setText(address);
                    tvSelectSchool.setText("");
                    tvSelectSchool.setVisibility(View.GONE);

                    SchoolAddress mSchoolAddress = new SchoolAddress();
                    mSchoolAddress.setSchoolAddress(address);
                    mSchoolAddress.setSchoolName("");
                    mCurrentSchoolAddress = mSchoolAddress;

                    AddressType mAddressType = new AddressType();
                    mAddressType.setType(2);
                    mAddressType.setSchoolName("");
                    mCurrentAddressType = mAddressType;

                    // Saving starts right away, so confirming the dialog also runs the change
                    // check and verification without pressing the main confirm button.
                    saveAddress();
                }
            }
        });

    }


    private String getShowAddress(String saveAddress) {
        if (saveAddress.startsWith("http://")) {
            saveAddress = saveAddress.substring(7);
        } else if (saveAddress.startsWith("https://")) {
            saveAddress = saveAddress.substring(8);
        }
        if (saveAddress.endsWith("/")) {
            saveAddress = saveAddress.substring(0, saveAddress.length() - 1);
        }
        return saveAddress;
    }




    /**
     * From API 21 on, every task of the app is finished and removed before the process is killed
     * and System.exit is called; on older versions only the process is killed and exit is called.
     * Being static, it works with any Context.
     */
    public static void exitApp(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                task.finishAndRemoveTask();
            }
            android.os.Process.killProcess(android.os.Process.myPid()); // 最后干掉自己
            System.exit(0);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid()); // 最后干掉自己
            System.exit(0);
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both results below rebuild the candidate and the visible row the same way the edit
        // dialog does and then call saveAddress immediately, so a school pick or a scan is
        // verified without a further tap.
        super.onActivityResult(requestCode, resultCode, data);
        //选择学校
        if (requestCode == REQUEST_SELECT_SCHOOL_CODE && resultCode == 34) {
            // Switch the layout to "modify" mode, since this may be the first address chosen while
            // nothing was stored yet.
            tvLoginSettingHint.setVisibility(View.GONE);
            llSetAddress.setVisibility(View.VISIBLE);
            tvSelectTypeHint.setText("您可以通过以下三种方式进行修改:");

            String schoolName = data.getStringExtra("SchoolName");
            String schoolAddress = data.getStringExtra("SchoolAddress");

            SchoolAddress mSchoolAddress = new SchoolAddress();
            mSchoolAddress.setSchoolName(schoolName);
            mSchoolAddress.setSchoolAddress(schoolAddress);

            // A school pick is stored as type 1 together with the school name, which saveAddress
            // later compares against the stored name.
            AddressType mAddressType = new AddressType();
            mAddressType.setType(1);
            mAddressType.setSchoolName(schoolName);

            mCurrentAddressType = mAddressType;
            mCurrentSchoolAddress = mSchoolAddress;

            llSetAddress.setVisibility(View.VISIBLE);
            tvSelectAddress.setText(schoolAddress);
            tvSelectSchool.setText("(" + schoolName + ")");
            tvSelectSchool.setVisibility(View.VISIBLE);

            saveAddress();
        }

        //扫描二维码
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String ip = data.getStringExtra("key_scan_ip");
            tvLoginSettingHint.setVisibility(View.GONE);
            llSetAddress.setVisibility(View.VISIBLE);
            tvSelectTypeHint.setText("您可以通过以下三种方式进行修改:");

            String address = getSaveAddress(ip);
            tvSelectAddress.setText(address);
            tvSelectSchool.setText("");
            tvSelectSchool.setVisibility(View.GONE);

            SchoolAddress mSchoolAddress = new SchoolAddress();
            mSchoolAddress.setSchoolAddress(address);
            mSchoolAddress.setSchoolName("");
            mCurrentSchoolAddress = mSchoolAddress;

            AddressType mAddressType = new AddressType();
            mAddressType.setType(2);
            mAddressType.setSchoolName("");
            mCurrentAddressType = mAddressType;

            saveAddress();
        }
    }



    /**
     * While no address is stored, back shows the exit confirmation and returns true to consume the
     * key, so the activity is not finished; with an address stored, back behaves normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(preAddress)) {
                DialogUtil.showHintDialog(LoginSettingActivity.this, "您尚未配置服务器地址,确定要退出吗?", new DialogUtil.SureClickListener() {
                    @Override
                    public void sure(AlertDialog dialog) {
                        dialog.dismiss();
                        exitApp(LoginSettingActivity.this);
                    }
                });
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every way out, including the close action and a successful save, goes through here and gets
     * the top-to-bottom exit animation with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_top_to_bottom_exit);
    }
}

/*
 * Edits one field of a Person passed in the launching intent, choosing the field from a string
 * resource id that also serves as the screen title and input hint. The current value is loaded
 * into an EditText. On confirm, the trimmed text is compared with that starting value, checked by
 * a per-field StringUtil rule, written into the Person, and sent with all nine profile values
 * through a Retrofit SetUserInfo call. The server reply decides the toast, and only a result of 1
 * returns the updated Person to the caller and closes the screen. A ProDialog covers the request
 * and is cancelled on reply, on error or on destroy.
 */
package com.zenreren.useraccount.userinfosetting.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.useraccount.userinfosetting.utils.NetworkStateUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.WebApiUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

/**
 * Also serves as the click listener for the finish label, the background layout and the left
 * action-bar button.
 */
public class OperateActivity extends AsBaseActivity implements
        View.OnClickListener {
    /**
     * Intent key for the Person to edit; the same key carries the updated Person back in the
     * result intent.
     */
    public static final String FLAG_PERSON = "person";
    /**
     * Intent key for an int string-resource id, compared against the R.string.manager_person_*
     * constants to pick the field; when absent it defaults to -1, which matches none of them.
     */
    public static final String FLAG_STRING_ID = "stringID";
    private Person person;
    private TextView tvFinish;
    private TextView tv_userinfo_person_operate_hint;
    private int stringID;
    private EditText editText;
    /**
     * Value shown when the screen opened, or empty without a Person; a trimmed entry equal to it
     * is refused as no change.
     */
    private String currentStr;
    private ProDialog proDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount_activity_userinfo_userinfosetting_person_operate);
        person = getIntent().getParcelableExtra(FLAG_PERSON);
        stringID = getIntent().getIntExtra(FLAG_STRING_ID, -1);
        // init runs before the null check on person, so it must cope with a missing Person; it
        // does so by starting with empty text.
        init();
        // Every field is capped at 30 characters and also loses any inserted chunk that holds
        // surrogate characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), emojiFilter});
        // Without a Person, the editor and finish label are hidden and the hint label explains
        // that the parameters did not arrive.
        if (person == null) {
            noDataView();
            tv_userinfo_person_operate_hint.setText(R.string.pass_params_failed);
        } else if(stringID == R.string.manager_person_sign) {
            // 120dp height for the multi-line signature box; at density 2.0, dip2px gives 120 *
            // 2.0 + 0.5 = 240.5, cast to 240 px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(this,120));
            editText.setLayoutParams(lp);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on any change that leaves the text at 30 characters or more, which
                    // with the 30-character filter means whenever the signature sits at the cap.
                    if (s.toString().length() >= 30) {
                        ToastUtil.toast(OperateActivity.this, "签名最大长度为30个字符!");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling a still-showing dialog before the window goes away keeps it from outliving
        // the activity.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        setCenterTitle(stringID);
        setLeftEvent(this);
        editText = (EditText) findViewById(R.id.editText);

        // getString throws NotFoundException for an id that is not a string resource, such as the
        // -1 default; the exception is logged and no hint is set.
        try {
            editText.setHint("请输入" + getResources().getString(stringID) + "号码");
        } catch (Resources.NotFoundException e) {
            Log.e("Userinfo", e.getMessage() + e.getCause());
        }
        // These checks overwrite the generic hint. Signature and telephone drop the trailing 号码,
        // short name uses its own hint string, and email keeps the same wording.
        if (stringID == R.string.manager_person_sign) {
            editText.setHint("请输入" + getResources().getString(stringID));
        }
        if(stringID == R.string.manager_person_email){
            editText.setHint("请输入" + getResources().getString(stringID) + "号码");
        }
        if(stringID == R.string.manager_person_shortName){
            editText.setHint("" + getResources().getString(R.string.manager_person_hint_shortname_rejust));
        }

        if(stringID == R.string.manager_person_telephone){
            editText.setHint("请输入" + getResources().getString(stringID));
        }

        editText.setHintTextColor(Color.parseColor("#808080"));
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        tv_userinfo_person_operate_hint = (TextView) findViewById(R.id.tv_userinfo_top_hint);
        // Single-line fields are centred vertically; the signature branch below replaces this with
        // top-left alignment over three lines.
        editText.setGravity(Gravity.CENTER_VERTICAL);

        if (stringID == R.string.manager_person_sign) {
            editText.setLines(3);
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
        }

        currentStr = person == null ? "" : getAttr();
        editText.setText(currentStr);
        tvFinish.setOnClickListener(this);
        // Tapping the surrounding layout only hides the keyboard, while both tvFinish and the
        // action-bar 完成 text lead to dealModifyEvent.
        findViewById(R.id.linearlayout).setOnClickListener(this);
        setRightText("完成", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dealModifyEvent();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvFinish) {
            dealModifyEvent();
        } else if (id == R.id.linearlayout) {
            hideKeyboard();
        } else if (id == R.id.ivActionBarLeft) {
            finish();
        }
    }

    /**
     * Maps the field id to the matching Person getter; an id outside the eight known fields yields
     * an empty string.
     */
    private String getAttr() {
        if (stringID == R.string.manager_person_shortName) {
            return person.getShortName();
        } else if (stringID == R.string.manager_person_telephone) {
            return person.getTelephone();
        } else if (stringID == R.string.manager_person_email) {
            return person.getEmail();
        } else if (stringID == R.string.manager_person_qq) {
            return person.getQQ();
        } else if (stringID == R.string.manager_person_weixin) {
            return person.getWeixin();
        } else if (stringID == R.string.manager_person_weibo) {
            return person.getWeibo();
        } else if (stringID == R.string.manager_person_renren) {
            return person.getRenren();
        } else if (stringID == R.string.manager_person_sign) {
            return person.getSign();
        }
        return "";
    }

    /**
     * The steps run in this order: hide the keyboard, check the network, refuse unchanged text,
     * then validate the field. A failed check shows a toast and leaves ishaveModify false, so
     * nothing is sent; an id that matches no branch also sends nothing, with no message.
     */
    private void dealModifyEvent() {
        hideKeyboard();
        // 0 means no network connection
        if (NetworkStateUtil.getNetworkState(this) == 0) {
            toast("请检查网络!");
            return;
        }
        // Trimming means an entry of "  abc " against a starting "abc" counts as no change.
        String str = editText.getText().toString().trim();
        if (str.equals(currentStr)) {
            toast(R.string.manager_person_toast_nomodify);
            return;
        }
        boolean ishaveModify = false;
        // Short name is the only field whose checker returns an int, and a value of 1 is treated
        // as rejection.
        if (stringID == R.string.manager_person_shortName) {
            if (StringUtil.checkShortName(str) == 1) {
                toast(R.string.manager_person_toast_shortname);
            } else {
                person.setShortName(str);
                ishaveModify = true;
            }
        } else if (stringID == R.string.manager_person_telephone) {
            ishaveModify = StringUtil.checkTelephone(str);
            if (!ishaveModify) {
                toast(R.string.manager_person_toast_telephone);
            } else {
                person.setTelephone(str);
            }
        } else if (stringID == R.string.manager_person_email) {
            ishaveModify = StringUtil.checkEmail(str);
            if (!ishaveModify) {
                toast(R.string.manager_person_toast_email);
            } else {
                person.setEmail(str);
            }
        } else if (stringID == R.string.manager_person_qq) {
            ishaveModify = StringUtil.checkQQ(str);
            if (!ishaveModify) {
                toast(R.string.manager_person_toast_qq);
            } else {
                person.setQQ(str);
            }
        } else if (stringID == R.string.manager_person_weixin) {
            ishaveModify = StringUtil.checkWeiXin(str);
            if (!ishaveModify) {
                toast(R.string.manager_person_toast_weixin);
            } else {
                person.setWeixin(str);
            }
        } else if (stringID == R.string.manager_person_weibo) {
            ishaveModify = StringUtil.checkSina(str);
            if (!ishaveModify) {
                toast(R.string.manager_person_toast_weibo);
            } else {
                person.setWeibo(str);
            }
        } else if (stringID == R.string.manager_person_renren) {
            ishaveModify = StringUtil.checkRenren(str);
            if (!ishaveModify) {
                toast(R.string.manager_person_toast_renren);
            } else {
                person.setRenren(str);
            }
        } else if (stringID == R.string.manager_person_sign) {
            // The signature only has to be non-empty, because its length is already bounded by the
            // input filter.
            if (TextUtils.isEmpty(str)) {
                toast(R.string.manager_person_taost_sign);
            }else{
                person.setSign(str);
                ishaveModify = true;
            }
        }
        // The Person was already updated in place above, so a failed request leaves the new value
        // on this object, while the caller only receives it when the server returns a result of 1.
        if (ishaveModify) {
            // All nine profile values go out together in this fixed order, not just the edited
            // one; reordering the array changes what sits in each position of the request
            // parameter.
            String param = NetParamsUtils.getRequestPm(new String[]{
                    person.getPhotoPath(),
                    person.getShortName(),
                    person.getSign(),
                    person.getTelephone(),
                    person.getEmail(),
                    person.getQQ(),
                    person.getWeixin(),
                    person.getWeibo(),
                    person.getRenren()}, true);
            setUserInfo(param);

        }
    }
    private void noDataView() {
        tv_userinfo_person_operate_hint.setVisibility(View.VISIBLE);
        tv_userinfo_person_operate_hint.setCompoundDrawables(null, draw_nodata_view, null, null);
        editText.setVisibility(View.GONE);
        tvFinish.setVisibility(View.GONE);
    }
    /**
     * Converts pixels to dp, rounding to the nearest whole number: 100 px at density 1.5 gives
     * 66.67 + 0.5, cast to 67.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * Inverse of px2dip with the same +0.5 rounding: 120 dp at density 1.5 gives 180.5, cast to
     * 180.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Keeps one ProDialog across requests, creating it on first use and reshowing it afterwards.
     */
    private void showProcesssDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * Relies on showProcesssDialog having run first, since proDialog is only assigned there.
     */
    private void dismissProDialogDialog() {
        if (proDialog.isShowing()) {
            proDialog.cancel();
        }
    }

    /**
     * Reads error and data.result from the reply. With error 0, a result of -1 reports a
     * short-name error, 0 a failed change and 1 success, while any other result shows nothing. A
     * non-zero error gives the generic failure toast, and an empty reply gives the timeout toast.
     */
    private void PersonInfoModify(String json) {
        if (!TextUtils.isEmpty(json)) {
            JsonObject jsonObject1 = WebApiUtil.getResult(json).getAsJsonObject();
            if (jsonObject1.get("error").getAsInt() == 0) {
                JsonObject jsonObject2 = jsonObject1.get("data")
                        .getAsJsonObject();
                int isModifySuccess = jsonObject2.get("result").getAsInt();
                if (isModifySuccess == -1) {
                    toast(R.string.manager_person_toast_shortname_error);
                } else if (isModifySuccess == 0) {
                    toast(getResources().getString(stringID) + getResources().getString(R.string.manager_person_toast_modify_fail));
                } else if (isModifySuccess == 1) {
                    toast(getResources().getString(stringID) + getResources().getString(R.string.manager_person_toast_modify));
                    Intent it = new Intent();
                    it.putExtra(FLAG_PERSON, person);
                    // Result code 0 with the updated Person under FLAG_PERSON is how the caller
                    // learns of the change.
                    setResult(0, it);
                    finish();
                }
            } else {
                toast(R.string.manager_person_toast_modify_fail);
            }
        } else {
            toast(R.string.network_timeout);
        }
    }
    private void setUserInfo(String param) {
        showProcesssDialog();
        // address comes from the base activity and is used as the server root for the string
        // Retrofit.
        Retrofit retrofit = RetrofitServiceManager.getStringRetrofit(address);
        UserinfoStringLoader stringLoader = new UserinfoStringLoader(retrofit);
        // Both callbacks close the dialog, but only the success path parses the reply, so a
        // request error ends without any message.
        stringLoader.setUserinfo("SetUserInfo", Personalset.token, param).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                dismissProDialogDialog();
                PersonInfoModify(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProDialogDialog();
            }
        });
    }

    /**
     * Character.getType reports SURROGATE for each half of a pair, which covers characters outside
     * the Basic Multilingual Plane such as many emoji. Returning an empty string discards the
     * whole inserted range, so pasting "ab" followed by such an emoji inserts nothing; returning
     * null keeps the input as typed.
     */
    public InputFilter emojiFilter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE) {
                    return "";
                }
            }

            return null;
        }
    };
}

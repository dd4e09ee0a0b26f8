/*
 * Teacher registration form. It loads the school list from the server on start. With exactly one
 * school, the school row is hidden and that school's subjects load at once. Otherwise the user
 * picks a school, and the subject list reloads. The register button validates the fields in a
 * fixed order and compares the typed captcha with the code last read from the verify view. It then
 * sends the account, name, school, sex, comma-joined subject IDs and MD5-hashed password, and
 * closes the activity when the server returns 1 or 2. The shared state is mSchools,
 * mCurrentSchool, mSubjectList, mCurrentSex and mCurrentVertifyCode.
 */
package com.zenreren.cpbase.authentication.activities.register;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.adapter.SubjectFlowAdapter;
import com.zenreren.cpbase.authentication.api.AuthenticationLoader;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.bean.School;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.flow.FlowLayoutManager;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.NetHandlerUtil;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpbase.authentication.view.VerifyCodeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class PrimaryTeacherRegisterFragment extends BaseFragment implements View.OnClickListener {


    private EditText mEtStudentId;
    private EditText mEtStudentName;
    private EditText mEtStudentPassword;
    private EditText mEtStudentSurePassword;
    private EditText mEtInputVertify;
    private VerifyCodeView mVerifyCodeView;
    private Button mBtnRegister;
    private TextView mTvSchool;
    private LinearLayout mLlSchool;
    private RecyclerView mRecyclerSubject;
    private SubjectFlowAdapter mSubjectAdapter;
    private RadioGroup mRgSex;
    private RadioButton mRbMan;
    private RadioButton mRbWoman;
    /**
     * This is the same list instance handed to the adapter, so it is cleared and refilled in
     * place. Each bean carries its own selection flag, which submitRegister reads.
     */
    private List<SubjectBean> mSubjectList;
    /**
     * Null until a school is picked or the server returns exactly one. submitRegister refuses to
     * send while it is null.
     */
    private School mCurrentSchool;

    @Override
    protected int getContentId() {
        return R.layout.activity_primary_teacher_register;
    }


    @Override
    protected void init(View root) {
        super.init(root);
        // Must be set before initData runs, because every request builds its Retrofit from this
        // address.
        mBaseAddress = new AddressOperater(getContext()).getBaseAddress();
        mEtStudentId = (EditText) root.findViewById(R.id.et_student_id);
        mEtStudentName = (EditText) root.findViewById(R.id.et_student_name);
        mRgSex = (RadioGroup) root.findViewById(R.id.rg_sex);
        mRbMan = (RadioButton) root.findViewById(R.id.rb_man);
        mRbWoman = (RadioButton) root.findViewById(R.id.rb_woman);
        mEtStudentPassword = (EditText) root.findViewById(R.id.et_student_password);
        mEtStudentSurePassword = (EditText) root.findViewById(R.id.et_student_sure_password);
        mLlSchool = (LinearLayout) root.findViewById(R.id.ll_school);
        mTvSchool = (TextView) root.findViewById(R.id.tv_school);
        mRecyclerSubject = (RecyclerView) root.findViewById(R.id.recycler_subject);
        mEtInputVertify = (EditText) root.findViewById(R.id.et_input_vertify);
        mVerifyCodeView = (VerifyCodeView) root.findViewById(R.id.verify_code_view);
        mBtnRegister = (Button) root.findViewById(R.id.btn_register);

        mLlSchool.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);

        root.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        // A snapshot of the code the view reports. It is re-read when the view is tapped and after
        // a wrong entry, and submitRegister compares input against this snapshot only.
        mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();

        mVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();

            }
        });

        RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.rg_sex);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_man) {
                    mCurrentSex = "男";
                } else if (checkedId == R.id.rb_woman) {
                    mCurrentSex = "女";
                } else if (checkedId == R.id.rb_protect) {
                    mCurrentSex = "保密";
                }
            }
        });
        // Checking the man button fires the listener, so mCurrentSex matches its field default.
        // rb_protect is handled by the listener but not looked up here.
        radioGroup.check(R.id.rb_man);

        mSubjectList = new ArrayList<>();
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        mRecyclerSubject.setLayoutManager(layoutManager);
        mSubjectAdapter = new SubjectFlowAdapter(mSubjectList);
        mRecyclerSubject.setAdapter(mSubjectAdapter);

        // Only taps on the rb_subject child toggle a subject. The whole list is redrawn so the
        // button reflects the bean's new flag.
        mSubjectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rb_subject) {
                    SubjectBean subjectBean = mSubjectList.get(position);
                    if (subjectBean.isSelect()) {
                        subjectBean.setSelect(false);
                    } else {
                        subjectBean.setSelect(true);
                    }
                    mSubjectAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        getSchoolFromNet();
    }

    @SuppressLint("CheckResult")
    private void getSchoolFromNet() {

        showProcessDialog();
        Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
        new AuthenticationLoader(gsonRetrofit).geSchoolInfo().subscribe(new Consumer<BaseResult<List<School>>>() {
            @Override
            public void accept(BaseResult<List<School>> listBaseResult) throws Exception {
                dismissProcessDialog();
                Integer statusCode = listBaseResult.getStatusCode();
                String msg = listBaseResult.getMsg();
                // Only status 200 counts as success. Any other code shows the server's message
                // instead.
                if (statusCode == 200) {
                    mSchools = listBaseResult.getData();
                    if (mSchools != null) {
                        // 只有一所学校时无需选择，直接加载该校学科
                        if (mSchools.size() == 1) {
                            mLlSchool.setVisibility(View.GONE);
                            mCurrentSchool = mSchools.get(0);

                            getSubjectsByNet();
                        } else {
                            mLlSchool.setVisibility(View.VISIBLE);
                            // With several schools any earlier choice is cleared, so registration
                            // is blocked until the picker sets one.
                            mCurrentSchool = null;
                        }
                    } else {
                        // A 200 response with null data is treated as a failed load, and mSchools
                        // stays null, so the picker later reports that no schools exist.
                        ToastUtil.show(getContext(), "获取学校失败！", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(getContext(), msg, Toast.LENGTH_SHORT);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                NetHandlerUtil.handleError(getContext(), throwable);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getSubjectsByNet() {
        // The list is cleared before the null check, so earlier subjects and their selections
        // vanish even when no school is set. With a school, the new subjects appear only once the
        // response arrives.
        mSubjectList.clear();
        if (mCurrentSchool != null) {
            showProcessDialog();
            Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
            new AuthenticationLoader(retrofit).getSubject(mCurrentSchool.getSchoolID())
                    .subscribe(new Consumer<BaseResult<List<SubjectBean>>>() {
                @Override
                public void accept(BaseResult<List<SubjectBean>> listBaseResult) throws Exception {
                    dismissProcessDialog();
                    Integer statusCode = listBaseResult.getStatusCode();
                    if (statusCode == 200) {
                        // notifyDataSetChanged is needed because the adapter shares this list and
                        // is not told about the addAll otherwise.
                        mSubjectList.addAll(listBaseResult.getData());
                        mSubjectAdapter.notifyDataSetChanged();

                    } else {
                        String msg = listBaseResult.getMsg();
                        ToastUtil.show(getContext(), msg, Toast.LENGTH_SHORT);

                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProcessDialog();
                    NetHandlerUtil.handleError(getContext(), throwable);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the school row and the register button are registered with this listener.
        if (view.getId() == R.id.ll_school) {
            showSelectSchool();
        } else if (view.getId() == R.id.btn_register) {
            submitRegister();
        }
    }


    @SuppressLint("CheckResult")
    private void submitRegister() {
        // Every field is trimmed, so input made only of spaces counts as empty.
        String studentNum = mEtStudentId.getText().toString().trim();
        String studentName = mEtStudentName.getText().toString().trim();
        String vertifyCode = mEtInputVertify.getText().toString().trim();
        String password = mEtStudentPassword.getText().toString().trim();
        String surePassword = mEtStudentSurePassword.getText().toString().trim();

        // The checks stop at the first failure, so the user sees one message per tap, in this
        // order: account, name, passwords, school, subjects, password rules, match, captcha.
        if (TextUtils.isEmpty(studentNum)) {
            ToastUtil.show(getContext(), "学号不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtil.checkUserAccount(studentNum)) {
            toast(R.string.authentication_login_input_account_pattern);
            return;

        }
        if (TextUtils.isEmpty(studentName)) {
            ToastUtil.show(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getContext(), "密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(surePassword)) {
            ToastUtil.show(getContext(), "确认密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (mCurrentSchool == null || mCurrentSchool.getSchoolID() == null) {
            ToastUtil.show(getContext(), "学校不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // 所选学科ID以逗号拼接
        StringBuilder sb = new StringBuilder();
        // For example, selected subjects with IDs 3 and 7 give "3,7,". The trailing comma is sent
        // as is.
        for (SubjectBean subjectBean : mSubjectList) {
            if (subjectBean.isSelect()) {
                sb.append(subjectBean.getSubjectID());
                sb.append(",");
            }
        }

        // An empty builder means no subject was selected.
        if (TextUtils.isEmpty(sb.toString())) {
            ToastUtil.show(getContext(), "所教学科不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtil.checkPassword(password)) {
            toast(R.string.password_no_part);
            return;
        }
        if (!StringUtil.checkSafety(password)) {
            toast(R.string.new_password_no_part);
            return;
        }
        if (!password.equals(surePassword)) {
            ToastUtil.show(getContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(vertifyCode)) {
            ToastUtil.show(getContext(), "验证码不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // The comparison ignores case. On a mismatch the code is re-read and the input cleared, so
        // the user has to type the current code again.
        if (!vertifyCode.equalsIgnoreCase(mCurrentVertifyCode)) {
            ToastUtil.show(getContext(), "验证码错误，请重新输入！", Toast.LENGTH_SHORT);
            mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();
            mEtInputVertify.setText("");
            return;
        }
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
        AuthenticationLoader loader = new AuthenticationLoader(retrofit);
        // The password goes out as the MD5 of the trimmed text, and sex as the label set by the
        // radio listener.
        loader.teacherSignUp(studentNum, studentName,
                mCurrentSchool.getSchoolID(), mCurrentSex, sb.toString(), EncryptUtil.MD5(password))
                .subscribe(new Consumer<BaseResult<Integer>>() {
            @Override
            public void accept(BaseResult<Integer> result) throws Exception {
                dismissProcessDialog();
                // The response can arrive after the fragment is detached. Without this check,
                // getActivity().finish() would be called on null.
                if (getActivity() == null) {
                    return;
                }
                if (result.getStatusCode() == 200) {
                    // 1：待审核；2：直接注册成功
                    Integer integer = result.getData();
                    // Any other data value leaves the screen open with no message.
                    if (integer == 1) {
                        ToastUtil.show(getContext(), "注册成功！等待审核通过后即可登录！", Toast.LENGTH_SHORT);
                        getActivity().finish();
                    } else if (integer == 2) {
                        ToastUtil.show(getContext(), "注册成功！", Toast.LENGTH_SHORT);
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.show(getContext(), result.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                // Same detach guard as the success path, since handleError needs a context.
                if (getContext() == null) {
                    return;
                }
                NetHandlerUtil.handleError(getContext(), throwable);
            }
        });

    }


    private String mCurrentVertifyCode;
    /**
     * Matches the default radio button checked in init.
     */
    private String mCurrentSex = "男";
    /**
     * Holds the schools from the last successful load, and is null before that.
     */
    private List<School> mSchools;
    private String mBaseAddress;

    private void showSelectSchool() {
        // Covers both a list that was never loaded and an empty one.
        if (mSchools == null || mSchools.size() <= 0) {
            ToastUtil.show(getContext(), "暂无学校信息!", Toast.LENGTH_SHORT);
            return;
        }

        // The entry the picker opens on, which stays 0 without a current school. For example,
        // schools A, B and C with B current give 1.
        int selectIndex = 0;
        List<String> schoolNames = new ArrayList<>();
        for (int i = 0; i < mSchools.size(); i++) {
            schoolNames.add(mSchools.get(i).getSchoolName());
            // Schools are matched by ID, ignoring case, not by name.
            if (mCurrentSchool != null && mCurrentSchool.getSchoolID().equalsIgnoreCase(mSchools.get(i).getSchoolID()))
                selectIndex = i;

        }
        PickerUtil.showPicker(getActivity(), schoolNames, selectIndex, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int position, String value) {
                picker.dismiss();
                mTvSchool.setText(value);
                // schoolNames was built in mSchools order, so the picked position maps straight
                // back to the school.
                mCurrentSchool = mSchools.get(position);
                // Picking a school, even the same one again, reloads its subjects and drops
                // earlier subject selections.
                getSubjectsByNet();

            }
        });
    }

}

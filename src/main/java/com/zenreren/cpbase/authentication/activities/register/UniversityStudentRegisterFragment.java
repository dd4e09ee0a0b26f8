/*
 * Registers a university student: the fragment loads the list of schools, then fetches a tree of
 * colleges, majors, grades and classes for the chosen school, and lets the user pick one node at
 * each level through cascading pickers. Picking at any level clears every level below it, so the
 * stored selections always form one path down that tree. The register button runs a fixed chain of
 * local checks, including a case-insensitive match against the code shown by the verify-code view,
 * and then sends the form. Each network call builds its own loader from the same base address and
 * shows the progress dialog until a result or error arrives.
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

import cn.qqtheme.framework.picker.SinglePicker;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.api.AuthenticationLoader;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.UnviCollegeInfo;
import com.zenreren.cpbase.authentication.bean.School;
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

/**
 * 高校学生注册
 */
public class UniversityStudentRegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Base URL read once in init from AddressOperater; every request in this fragment builds its
     * Retrofit from it.
     */
    private String mBaseAddress;
    private EditText mEtStudentId;
    private EditText mEtStudentName;
    private RadioGroup mRgSex;
    private RadioButton mRbMan;
    private RadioButton mRbWoman;
    private EditText mEtStudentPassword;
    private EditText mEtStudentSurePassword;
    private LinearLayout mLlSchool;
    private TextView mTvSchool;
    private LinearLayout mLlCollege;
    private TextView mTvCollege;
    private LinearLayout mLlMajor;
    private TextView mTvMajor;
    private LinearLayout mLlGrade;
    private TextView mTvGrade;
    private LinearLayout mLlClass;
    private TextView mTvClass;
    private EditText mEtInputVertify;
    private VerifyCodeView mVerifyCodeView;
    private Button mBtnRegister;

    /**
     * Full school list from the last successful school fetch; null until then, or if the server's
     * data was null.
     */
    private List<School> mSchools;
    private School mCurrentSchool;
    /**
     * Colleges of mCurrentSchool, each holding nested majors, grades and classes; stays null until
     * getTreeUnivByNet succeeds, which keeps showSelectCollege from opening a picker.
     */
    private List<UnviCollegeInfo> mCurrentUviCollegeInfoList;
    /**
     * The four selections below, from college down to class, are each reset to null whenever a
     * level above them changes, so a non-null class always belongs to the current grade, major and
     * college.
     */
    private UnviCollegeInfo mCurrentCollegeInfo;
    private UnviCollegeInfo.MajorsBean mCurrentMajor;
    private UnviCollegeInfo.MajorsBean.GradesBean mCurrentGrade;
    private UnviCollegeInfo.MajorsBean.GradesBean.ClassesBean mCurrentClass;
    /**
     * Code the user must type, re-read from mVerifyCodeView at start, when the view is tapped and
     * after a wrong entry; submission compares against this copy, not against the view.
     */
    private String mCurrentVertifyCode;
    /**
     * Starts as male ("男") so a value exists even before the radio listener first fires.
     */
    private String mCurrentSex = "男";//默认加

    @Override
    protected int getContentId() {
        return R.layout.activity_university_student_register;
    }

    /**
     * 初始化视图
     *
     * @param view 整个视图
     */
    @Override
    protected void init(View view) {
        // The view lookups follow the base class's init so the layout inflated from getContentId
        // is available.
        super.init(view);
        AddressOperater addressOperater = new AddressOperater(this.getContext());
        mBaseAddress = addressOperater.getBaseAddress();
        mEtStudentId = view.findViewById(R.id.et_student_id);
        mEtStudentName = view.findViewById(R.id.et_student_name);
        mRgSex = view.findViewById(R.id.rg_sex);
        mRbMan = view.findViewById(R.id.rb_man);
        mRbWoman = view.findViewById(R.id.rb_woman);
        mEtStudentPassword = view.findViewById(R.id.et_student_password);
        mEtStudentSurePassword = view.findViewById(R.id.et_student_sure_password);
        mLlSchool = view.findViewById(R.id.ll_school);
        mTvSchool = view.findViewById(R.id.tv_school);
        mLlCollege = view.findViewById(R.id.ll_college);
        mTvCollege = view.findViewById(R.id.tv_college);
        mLlMajor = view.findViewById(R.id.ll_major);
        mTvMajor = view.findViewById(R.id.tv_major);
        mLlGrade = view.findViewById(R.id.ll_grade);
        mTvGrade = view.findViewById(R.id.tv_grade);
        mLlClass = view.findViewById(R.id.ll_class);
        mTvClass = view.findViewById(R.id.tv_class);
        mEtInputVertify = view.findViewById(R.id.et_input_vertify);
        mVerifyCodeView = view.findViewById(R.id.verify_code_view);
        mBtnRegister = view.findViewById(R.id.btn_register);

        // One click handler, onClick, routes all five selection rows and the register button by
        // view id.
        mLlSchool.setOnClickListener(this);
        mLlCollege.setOnClickListener(this);
        mLlMajor.setOnClickListener(this);
        mLlGrade.setOnClickListener(this);
        mLlClass.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);

        // Tapping the root layout outside any field hides the soft keyboard.
        view.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Takes the first code now, so a submit before any tap on the code view still has
        // something to compare against.
        mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();
        mVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();
            }
        });

        // Same view as mRgSex, looked up again; the listener keeps mCurrentSex in step with the
        // checked button.
        RadioGroup radioGroup = view.findViewById(R.id.rg_sex);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_man) {
                    mCurrentSex = "男";
                } else if (checkedId == R.id.rb_woman) {
                    mCurrentSex = "女";
                } else {
                    // Any other id, such as -1 when the group has no checked button, stores "保密"
                    // (undisclosed).
                    mCurrentSex = "保密";
                }
            }
        });

        // Checking the male button fires the listener above, which sets mCurrentSex to the same
        // default value.
        radioGroup.check(R.id.rb_man);//默认加
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // The school list is fetched once here; the college tree follows only after a school is
        // known.
        getSchoolFromNet();
    }

    /**
     * 从网络获取学校
     */
    @SuppressLint("CheckResult")
    private void getSchoolFromNet() {
        // The dialog is dismissed on both the success and error paths below, so it never stays up
        // after the request ends.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
        AuthenticationLoader loader = new AuthenticationLoader(retrofit);
        // The result is subscribed without keeping the Disposable, hence the CheckResult
        // suppression on the method.
        loader.geSchoolInfo().subscribe(new Consumer<BaseResult<List<School>>>() {
            @Override
            public void accept(BaseResult<List<School>> listBaseResult) throws Exception {
                dismissProcessDialog();
                Integer statusCode = listBaseResult.getStatusCode();
                String msg = listBaseResult.getMsg();
                // Only status 200 is treated as success; any other code shows the server's message
                // and leaves mSchools unchanged.
                if (statusCode == 200) {
                    mSchools = listBaseResult.getData();
                    if (mSchools == null) {
                        ToastUtil.show(getContext(), "获取学校失败！", Toast.LENGTH_SHORT);
                    } else if (mSchools.size() == 1) {
                        mLlSchool.setVisibility(View.GONE);
                        mCurrentSchool = mSchools.get(0);
                        getTreeUnivByNet();
                    } else {
                        // With several schools, or an empty list, the row stays visible and the
                        // user must pick; an empty list then makes showSelectSchool report no
                        // school data.
                        mLlSchool.setVisibility(View.VISIBLE);
                        mCurrentSchool = null;
                    }
                } else {
                    ToastUtil.show(getContext(), msg, Toast.LENGTH_SHORT);
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors go to NetHandlerUtil with the current context after the dialog closes.
                dismissProcessDialog();
                NetHandlerUtil.handleError(getContext(), throwable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch opens one picker; the pickers check the level above themselves, so clicking
        // grade before major only shows a prompt.
        if (v.getId() == R.id.ll_school) {//学校
            showSelectSchool();
        } else if (v.getId() == R.id.ll_college) {//学院
            showSelectCollege();
        } else if (v.getId() == R.id.ll_major) {//专业
            showSelectMajor();
        } else if (v.getId() == R.id.ll_grade) {//年级
            showSelectGrade();
        } else if (v.getId() == R.id.ll_class) {//班级
            showSelectClass();
        } else if (v.getId() == R.id.btn_register) {//注册
            submitRegisterUnivStudent();
        }
    }

    /**
     * 提交注册
     */
    @SuppressLint("CheckResult")
    private void submitRegisterUnivStudent() {
        // All text fields are trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String studentId = mEtStudentId.getText().toString().trim();//学号
        String studentName = mEtStudentName.getText().toString().trim();//姓名
        String vertify = mEtInputVertify.getText().toString().trim();//验证码
        String studentPassword = mEtStudentPassword.getText().toString().trim();//密码
        String surePassword = mEtStudentSurePassword.getText().toString().trim();//确认密码

        // The checks run top to bottom and only the first failure is shown; for example, an empty
        // name and an empty password report only the name.
        if (TextUtils.isEmpty(studentId)) {
            ToastUtil.show(getContext(), "学号不能为空！", Toast.LENGTH_SHORT);
        } else if (!StringUtil.checkUserAccount(studentId)) {
            toast(R.string.authentication_login_input_account_pattern);
            return;
        } else if (TextUtils.isEmpty(studentName)) {
            ToastUtil.show(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(studentPassword)) {
            ToastUtil.show(getContext(), "密码不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(surePassword)) {
            ToastUtil.show(getContext(), "确认密码不能为空！", Toast.LENGTH_SHORT);
        } else if (mCurrentSchool == null || mCurrentSchool.getSchoolID() == null) {
            ToastUtil.show(getContext(), "学校不能为空！", Toast.LENGTH_SHORT);
        } else if (mCurrentCollegeInfo == null || mCurrentCollegeInfo.getCollegeID() == null) {
            ToastUtil.show(getContext(), "学院不能为空！", Toast.LENGTH_SHORT);
        } else if (mCurrentMajor == null || mCurrentMajor.getMajorID() == null) {
            ToastUtil.show(getContext(), "专业不能为空！", Toast.LENGTH_SHORT);
        } else if (mCurrentGrade == null || mCurrentGrade.getGradeID() == null) {
            ToastUtil.show(getContext(), "年级不能为空！", Toast.LENGTH_SHORT);
        } else if (mCurrentClass == null || mCurrentClass.getClassID() == null) {
            ToastUtil.show(getContext(), "班级不能为空！", Toast.LENGTH_SHORT);
        // 密码要求
        } else if (!StringUtil.checkPassword(studentPassword)) {
            toast(R.string.password_no_part);
            return;
        } else if (!StringUtil.checkSafety(studentPassword)) {
            toast(R.string.new_password_no_part);
            return;
        } else if (!studentPassword.equals(surePassword)) {
            ToastUtil.show(getContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(vertify)) {
            ToastUtil.show(getContext(), "验证码不能为空！", Toast.LENGTH_SHORT);
        } else if (!vertify.equalsIgnoreCase(mCurrentVertifyCode)) {
            ToastUtil.show(getContext(), "验证码错误，请重新输入！", Toast.LENGTH_SHORT);
            // A wrong code takes a fresh value from the view and clears the input, so the user
            // must type the new one.
            mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();
            mEtInputVertify.setText("");
        } else {
            // Reached only when every check above passed, so all five selections and their ids are
            // non-null here.
            showProcessDialog();
            Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
            AuthenticationLoader loader = new AuthenticationLoader(retrofit);
            // Sends the selected ids and sex, with the password passed through EncryptUtil.MD5;
            // the confirmation copy never leaves the device.
            loader.studentSignUpUniv(studentId, studentName, mCurrentSchool.getSchoolID(),
                    mCurrentSex, mCurrentCollegeInfo.getCollegeID(), mCurrentMajor.getMajorID(), mCurrentGrade.getGradeID(),
                    mCurrentClass.getClassID(), EncryptUtil.MD5(studentPassword)).subscribe(new Consumer<BaseResult<Integer>>() {
                @Override
                public void accept(BaseResult<Integer> integerBaseResult) throws Exception {
                    dismissProcessDialog();
                    // The fragment may have been detached while the request ran; without an
                    // activity there is nothing to finish.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 200 with data 1 means registration needs teacher approval and data 2
                    // means it does not; both show a toast and close the activity, and any other
                    // data value shows nothing and keeps the screen open.
                    if (integerBaseResult.getStatusCode() == 200) {//注册成功
                        int status = integerBaseResult.getData();//1表示需要老师审核 2表示不需要老师审核
                        if (status == 1) {
                            ToastUtil.show(getContext(), "注册成功！等待审核通过后即可登录！", Toast.LENGTH_SHORT);
                            getActivity().finish();
                        } else if (status == 2) {
                            ToastUtil.show(getContext(), "注册成功！", Toast.LENGTH_SHORT);
                            getActivity().finish();
                        }
                    } else {
                        ToastUtil.show(getContext(), integerBaseResult.getMsg(), Toast.LENGTH_SHORT);
                    }
                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProcessDialog();
                    // Skips error handling when the fragment no longer has a context, since there
                    // is no place left to report the error.
                    if (getContext() == null) {
                        return;
                    }
                    NetHandlerUtil.handleError(getContext(), throwable);
                }
            });
        }
    }


    /**
     * 显示选择班级Dialog
     */
    private void showSelectClass() {
        //选择班级
        if (mCurrentGrade == null) {
            // Without a grade there is no class list to offer, so the user is sent back to the
            // level above.
            Toast.makeText(getContext(), "请先选择年级!", Toast.LENGTH_SHORT).show();
        } else if (mCurrentGrade.getClasses().size() <= 0) {
            ToastUtil.show(getContext(), "暂无班级信息!", Toast.LENGTH_SHORT);
        } else {
            List<String> classNames = new ArrayList<>();
            // Index the picker opens at; stays 0 when nothing is chosen yet or the chosen class is
            // not in this grade.
            int pos = 0;
            for (int i = 0; i < mCurrentGrade.getClasses().size(); i++) {
                classNames.add(mCurrentGrade.getClasses().get(i).getClassName());
                // Ids match ignoring case; with classes of ids "c1" and "C2" and a current id of
                // "c2", pos becomes 1 so the picker opens on the second class.
                if (mCurrentClass != null && mCurrentClass.getClassID().equalsIgnoreCase(mCurrentGrade.getClasses().get(i).getClassID())) {
                    pos = i;
                }
            }
            // The picker shows names, and the callback maps the picked position back into the same
            // class list by index, so names and objects must keep the same order.
            PickerUtil.showPicker(getActivity(), classNames, pos, new PickerUtil.OnItemPickListener() {
                @Override
                public void onOptionPicked(SinglePicker picker, int position, String item) {
                    picker.dismiss();
                    mTvClass.setText(item);
                    // Class is the lowest level, so picking one clears nothing else.
                    mCurrentClass = mCurrentGrade.getClasses().get(position);
                }
            });
        }
    }

    /**
     * 显示选择年级Dialog
     */
    private void showSelectGrade() {
        //选择年级
        if (mCurrentMajor == null) {
            Toast.makeText(getContext(), "请先选择专业!", Toast.LENGTH_SHORT).show();
        } else if (mCurrentMajor.getGrades().size() <= 0) {
            ToastUtil.show(getContext(), "暂无年级信息!", Toast.LENGTH_SHORT);
        } else {
            List<String> gradeNames = new ArrayList<>();
            int pos = 0;
            for (int i = 0; i < mCurrentMajor.getGrades().size(); i++) {
                gradeNames.add(mCurrentMajor.getGrades().get(i).getGradeName());
                if (mCurrentGrade != null && mCurrentGrade.getGradeID().equalsIgnoreCase(mCurrentMajor.getGrades().get(i).getGradeID())) {
                    pos = i;
                }
            }
            PickerUtil.showPicker(getActivity(), gradeNames, pos, new PickerUtil.OnItemPickListener() {
                @Override
                public void onOptionPicked(SinglePicker picker, int position, String item) {
                    picker.dismiss();
                    mTvGrade.setText(item);
                    // A new grade can have different classes, so the previous class and its label
                    // are cleared.
                    mCurrentGrade = mCurrentMajor.getGrades().get(position);
                    mCurrentClass = null;
                    mTvClass.setText("");
                }
            });
        }
    }

    /**
     * 显示选择专业dialog
     */
    private void showSelectMajor() {
        //选择专业
        if (mCurrentCollegeInfo == null) {
            Toast.makeText(getContext(), "请先选择学院!", Toast.LENGTH_SHORT).show();
        } else if (mCurrentCollegeInfo.getMajors().size() <= 0) {
            ToastUtil.show(getContext(), "暂无专业信息!", Toast.LENGTH_SHORT);
        } else {
            List<String> majorNames = new ArrayList<>();
            int pos = 0;
            for (int i = 0; i < mCurrentCollegeInfo.getMajors().size(); i++) {
                majorNames.add(mCurrentCollegeInfo.getMajors().get(i).getMajorName());
                if (mCurrentMajor != null && mCurrentMajor.getMajorID().equalsIgnoreCase(mCurrentCollegeInfo.getMajors().get(i).getMajorID())) {
                    pos = i;
                }
            }
            PickerUtil.showPicker(getActivity(), majorNames, pos, new PickerUtil.OnItemPickListener() {
                @Override
                public void onOptionPicked(SinglePicker picker, int position, String item) {
                    picker.dismiss();
                    mTvMajor.setText(item);
                    // Changing the major invalidates both grade and class below it, so both
                    // selections and labels are emptied.
                    mCurrentMajor = mCurrentCollegeInfo.getMajors().get(position);
                    mCurrentGrade = null;
                    mCurrentClass = null;
                    mTvGrade.setText("");
                    mTvClass.setText("");
                }
            });
        }
    }

    /**
     * 显示选择学院dialog
     */
    private void showSelectCollege() {
        //选择学院
        //让用户选择
        if (mCurrentUviCollegeInfoList == null || mCurrentUviCollegeInfoList.size() <= 0) {
            ToastUtil.show(getContext(), "暂无学院信息!", Toast.LENGTH_SHORT);
        } else {
            // Names are built in list order so the picked position indexes
            // mCurrentUviCollegeInfoList directly.
            List<String> collegeNames = new ArrayList<>();
            int pos = 0;
            for (int i = 0; i < mCurrentUviCollegeInfoList.size(); i++) {
                collegeNames.add(mCurrentUviCollegeInfoList.get(i).getCollegeName());
                if (mCurrentCollegeInfo != null && mCurrentCollegeInfo.getCollegeID().equalsIgnoreCase(mCurrentUviCollegeInfoList.get(i).getCollegeID())) {
                    pos = i;
                }
            }
            PickerUtil.showPicker(getActivity(), collegeNames, pos, new PickerUtil.OnItemPickListener() {
                @Override
                public void onOptionPicked(SinglePicker picker, int position, String item) {
                    picker.dismiss();
                    mTvCollege.setText(item);
                    // A new college resets all three levels under it, leaving the user to pick
                    // major, grade and class again.
                    mCurrentCollegeInfo = mCurrentUviCollegeInfoList.get(position);
                    mCurrentMajor = null;
                    mCurrentGrade = null;
                    mCurrentClass = null;
                    mTvMajor.setText("");
                    mTvGrade.setText("");
                    mTvClass.setText("");
                }
            });
        }
    }

    /**
     * 显示选择学校dialog
     */
    private void showSelectSchool() {
        // Guards both a failed fetch (null) and an empty list before building the picker.
        if (mSchools == null || mSchools.size() <= 0) {
            ToastUtil.show(getContext(), "暂无学校信息!", Toast.LENGTH_SHORT);
            return;
        }
        List<String> schoolNames = new ArrayList<>();
        int pos = 0;
        for (int i = 0; i < mSchools.size(); i++) {
            schoolNames.add(mSchools.get(i).getSchoolName());
            // Preselects the current school if its id is in the list, ignoring case; otherwise the
            // picker opens at index 0.
            if (mCurrentSchool != null && mCurrentSchool.getSchoolID().equalsIgnoreCase(mSchools.get(i).getSchoolID())) {
                pos = i;
            }
        }
        PickerUtil.showPicker(getActivity(), schoolNames, pos, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int position, String item) {
                picker.dismiss();
                mTvSchool.setText(item);
                mCurrentSchool = mSchools.get(position);
                // Always refetches the tree after a pick, even when the same school is picked
                // again, which also clears every lower selection.
                getTreeUnivByNet();
            }
        });
    }

    /**
     * 从网络获取树结构
     */
    private void getTreeUnivByNet() {
        // The old selections belong to the previous school, so they are cleared before the new
        // tree loads; this runs even when mCurrentSchool is null.
        mCurrentCollegeInfo = null;
        mCurrentMajor = null;
        mCurrentGrade = null;
        mCurrentClass = null;
        mTvCollege.setText("");
        mTvMajor.setText("");
        mTvGrade.setText("");
        mTvClass.setText("");
        // With no school the method only clears the fields and makes no request.
        if (mCurrentSchool != null) {
            showProcessDialog();
            Retrofit universityRetrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
            AuthenticationLoader loader = new AuthenticationLoader(universityRetrofit);
            loader.getTreeUniv(mCurrentSchool.getSchoolID()).subscribe(new Consumer<BaseResult<List<UnviCollegeInfo>>>() {
                @Override
                public void accept(BaseResult<List<UnviCollegeInfo>> listBaseResult) throws Exception {
                    dismissProcessDialog();
                    if (listBaseResult.getStatusCode() == 200) {
                        // Replaces the college list wholesale; the user then starts the cascade
                        // from the college picker.
                        mCurrentUviCollegeInfoList = listBaseResult.getData();
                    } else {
                        ToastUtil.show(getContext(), listBaseResult.getMsg(), Toast.LENGTH_SHORT);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProcessDialog();
                    // On failure the college list is left as it was, and the lower selections stay
                    // cleared from the reset above.
                    NetHandlerUtil.handleError(getContext(), throwable);
                }
            });
        }

    }
}

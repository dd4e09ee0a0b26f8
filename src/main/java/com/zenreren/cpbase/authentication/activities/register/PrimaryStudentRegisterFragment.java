/*
 * Runs the student registration form: it loads the school list, then the grade and class tree of
 * the chosen school, and finally submits the registration. After init wires the views, initData
 * starts the school request. A single returned school is picked automatically and its grade and
 * class tree loads at once; otherwise the user picks a school from a picker, which triggers the
 * same tree load. The school, grade and class fields form a chain where each choice resets the
 * levels below it. The register button checks every input in a fixed order before sending the
 * request with an MD5 digest of the password.
 */
package com.zenreren.cpbase.authentication.activities.register;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.api.AuthenticationLoader;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.bean.GradeClass;
import com.zenreren.cpbase.authentication.bean.RegisterBean;
import com.zenreren.cpbase.authentication.bean.School;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.NetHandlerUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpbase.authentication.view.VerifyCodeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * Serves as the click listener for the register button and for the three text views that open the
 * school, grade and class pickers.
 */
public class PrimaryStudentRegisterFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Input fields whose text is read and trimmed only when the register button is clicked.
     */
    private EditText mEtStudentId;
    private EditText mEtStudentName;
    private EditText mEtStudentPassword;
    private EditText mEtStudentSurePassword;
    private EditText mEtInputVertify;
    private Button mBtnRegister;

    /**
     * Text views that act as selector buttons and show the name of the current school, grade and
     * class.
     */
    private TextView mTvSchool;
    private TextView mTvGrade;
    private TextView mTvClass;

    /**
     * Label lists rebuilt each time a picker opens, index-aligned with their source lists so a
     * picked position maps straight back to the matching bean.
     */
    private List<String> mGradeList;
    private List<String> mClassList;
    private List<String> mSchoolList;
    /**
     * Row holding the school selector, hidden when the server returns exactly one school.
     */
    private LinearLayout mLlSchool;

    //年级、班级的层级列表
    private List<GradeClass.GradesBean> mCurrentGradeAndClass;
    /**
     * Null until a school is picked or auto-selected; registration requires it and its school ID
     * to be non-null.
     */
    private School mCurrentSchool;
    /**
     * Cleared by every grade-class reload; the class picker stays locked while this is null.
     */
    private GradeClass.GradesBean mCurrentGrade;
    /**
     * Cleared whenever the school or grade changes, so a class from another grade is never
     * submitted.
     */
    private GradeClass.GradesBean.ClassesBean mCurrentClasses;
    //当前的性别信息
    private String mCurrentSex="男";

    private VerifyCodeView mVerifyCodeView;

    /**
     * Snapshot of the code shown by the verification view, compared with the user's input at
     * registration.
     */
    private String mCurrentVertifyCode;

    /**
     * baseAddress is re-read on each register click and used only for the register request;
     * mBaseAddress is read once in init and used for the school and grade-class loads.
     */
    private String baseAddress;
    private String mBaseAddress;

    /**
     * Null until the school request succeeds with data; clicks on the school selector do nothing
     * while it is null.
     */
    private List<School> mSchools;


    @Override
    protected int getContentId() {
        return R.layout.authentication_activity_document_register;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Server address for the school and grade-class requests, read once when the view is
        // built.
        AddressOperater addressOperater = new AddressOperater(getContext());
        mBaseAddress = addressOperater.getBaseAddress();
        mLlSchool = (LinearLayout) view.findViewById(R.id.ll_school);
        mTvSchool = (TextView) view.findViewById(R.id.tv_school);
        mTvGrade = (TextView) view.findViewById(R.id.tv_grade);
        mTvClass = (TextView) view.findViewById(R.id.tv_class);
        mTvGrade.setOnClickListener(this);
        mTvClass.setOnClickListener(this);
        mTvSchool.setOnClickListener(this);
        mGradeList = new ArrayList<>();
        mClassList = new ArrayList<>();
        mSchoolList = new ArrayList<>();
        mBtnRegister = view.findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);
        mEtStudentId = (EditText) view.findViewById(R.id.et_student_id);
        mEtStudentName = (EditText) view.findViewById(R.id.et_student_name);
        mEtStudentPassword = (EditText) view.findViewById(R.id.et_student_password);
        mEtStudentSurePassword = (EditText) view.findViewById(R.id.et_student_sure_password);
        mEtInputVertify = (EditText) view.findViewById(R.id.et_input_vertify);
        mVerifyCodeView = (VerifyCodeView) view.findViewById(R.id.verify_code_view);
        // Takes the initial code snapshot so a code typed before any tap on the view can still
        // match.
        mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();
        // Tapping the code view re-reads its code, keeping the snapshot in line with what the view
        // shows after the tap.
        mVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();
            }
        });
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
        // Maps the checked button to the sex value sent at registration; any other id, including
        // -1 when nothing is checked, maps to the third option.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_man){
                    mCurrentSex = "男";
                }else if (checkedId == R.id.rb_woman){
                    mCurrentSex = "女";
                }else {
                    mCurrentSex = "保密";
                }
            }
        });
        // Checking the first button fires the listener above, so the starting state matches the
        // default of mCurrentSex.
        radioGroup.check(R.id.rb_man);
        // A tap anywhere on the root layout hides the soft keyboard.
        view.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The school list is the first step of the chain; grade and class loads depend on it.
        getSchoolFromNet();
    }

    @SuppressLint({"StaticFieldLeak", "CheckResult"})
    private void getSchoolFromNet() {
        // The progress dialog is dismissed in both the success and error callbacks.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
        new AuthenticationLoader(retrofit)
                    .geSchoolInfo()
                    .subscribe(new Consumer<BaseResult<List<School>>>() {
                                   @Override
                                   public void accept(BaseResult<List<School>> baseResult) throws Exception {
                                       dismissProcessDialog();
                                       Integer statusCode = baseResult.getStatusCode();
                                       String msg = baseResult.getMsg();
                                       // Only status 200 replaces mSchools; any other status
                                       // toasts the server message and leaves the previous list
                                       // untouched.
                                       if (statusCode == 200){
                                           mSchools = baseResult.getData();
                                           if (mSchools == null){
                                               ToastUtil.show(getContext(),"获取学校失败！",Toast.LENGTH_SHORT);
                                               return;
                                           }
                                           // Exactly one school: the row is hidden, that school is
                                           // selected and its grades load at once. With zero or
                                           // two or more schools the row stays visible and the
                                           // selection is cleared; an empty list then opens no
                                           // picker, because showSchoolPopWindow needs at least
                                           // one name.
                                           if (mSchools.size() ==1){
                                               mLlSchool.setVisibility(View.GONE);
                                               mCurrentSchool = mSchools.get(0);
                                               getClassFromNet();
                                           }else {
                                               mLlSchool.setVisibility(View.VISIBLE);
                                               mCurrentSchool = null;
                                           }
                                       }else {
                                           ToastUtil.show(getContext(),msg,Toast.LENGTH_SHORT);
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       dismissProcessDialog();
                                       // Network and parse failures go to the shared error handler
                                       // rather than a local toast.
                                       NetHandlerUtil.handleError(getContext(),throwable);
                                   }
                               }
                    );
    }

    @Override
    public void onClick(View v) {
        // The server address is checked again at click time, and an empty address stops the
        // request before any field is validated.
        if (v.getId() == R.id.btn_register){
            AddressOperater addressOperater = new AddressOperater(getContext());
            baseAddress = addressOperater.getBaseAddress();
            if (TextUtils.isEmpty(baseAddress)){
                ToastUtil.show(getContext(),"未设置服务器地址!",Toast.LENGTH_SHORT);
                return;
            }
            String studentId = mEtStudentId.getText().toString().trim();
            String studentName = mEtStudentName.getText().toString().trim();
            String verfyCode = mEtInputVertify.getText().toString().trim();
            String password = mEtStudentPassword.getText().toString().trim();
            String surePassword = mEtStudentSurePassword.getText().toString().trim();
            studentRegister(studentId,studentName,verfyCode,password,surePassword);
        }else if (v.getId() == R.id.tv_grade) {
            // The grade picker needs a loaded grade-class tree; without one the user is told to
            // pick a school first.
            if (mCurrentGradeAndClass != null){
                showGradePopWindow(v);
            }else {
                ToastUtil.show(getContext(), "请先选择学校!", Toast.LENGTH_SHORT);
            }
        }else if (v.getId() == R.id.tv_class) {
            // The class picker needs a chosen grade, since classes are read from that grade's
            // bean.
            if (mCurrentGrade != null){
                showClassPopWindow(v);
            }else {
                ToastUtil.show(getContext(), "请先选择年级!", Toast.LENGTH_SHORT);
            }
        }else if (v.getId() == R.id.tv_school){
            // While the school list has not loaded, the click is silently ignored.
            if (mSchools != null){
                showSchoolPopWindow(v);
            }
        }
    }

    private void showSchoolPopWindow(View v) {
        // Rebuilt from mSchools on every open so picker index i matches mSchools index i, which
        // the pick callback relies on.
        mSchoolList.clear();
        for (School bean : mSchools) {
            mSchoolList.add(bean.getSchoolName());
        }
        if (mSchoolList!=null&&mSchoolList.size()>0){
            final SinglePicker<String> pickerView = new SinglePicker<>(getActivity(),mSchoolList);
            boolean flag =false ;
            // Preselects the current school by case-insensitive name: if it sits at index 2, index
            // 2 is selected; if it is not found, index 0; with no current school the picker keeps
            // its own default.
            if (mCurrentSchool!=null){
                for (int i=0;i<mSchoolList.size();i++){
                    if (mSchoolList.get(i).equalsIgnoreCase(mCurrentSchool.getSchoolName())){
                        pickerView.setSelectedIndex(i);
                        flag = true;
                        break;
                    }
                }
                if (!flag){
                    pickerView.setSelectedIndex(0);
                }
            }
            pickerView.setOnItemPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String option) {
                    // Picking a school, even the same one again, reloads its grade-class tree,
                    // which also clears the grade and class choices.
                    mCurrentSchool =mSchools.get(position);
                    mTvSchool.setText(mCurrentSchool.getSchoolName());
                    getClassFromNet();
                    pickerView.dismiss();
                }
            });
            // The styling below is the same for the school, grade and class pickers.
            pickerView.setTopLineColor(getResources().getColor(R.color.authentication_color_7D7D7D));
            pickerView.setCancelTextColor(getResources().getColor(R.color.authentication_server_select_color));
            pickerView.setSubmitTextColor(getResources().getColor(R.color.authentication_server_select_color));
            pickerView.setLineSpaceMultiplier(2);
            pickerView.setDividerVisible(false);
            pickerView.setCancelText("取消");
            pickerView.setSubmitText("确定");
            pickerView.setBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            pickerView.setTopBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            pickerView.setTextColor(getResources().getColor(R.color.authentication_login_black));
            pickerView.setTextSize(20);
            pickerView.setShadowColor(getResources().getColor(R.color.authentication_login_white));
            pickerView.show();
        }
    }

    @SuppressLint("CheckResult")
    private void getClassFromNet() {
        // Grade and class are cleared before the request, so a choice made under the previous
        // school can never be submitted with the new one.
        mCurrentGrade=null;
        mCurrentClasses=null;
        mTvClass.setText("");
        mTvClass.setHint(R.string.authentication_login_register_select_class);
        mTvGrade.setText("");
        mTvGrade.setHint(R.string.authentication_login_register_select_grade);
        // With no school selected, the method only resets the grade and class fields and sends no
        // request.
        if (mCurrentSchool!=null){
            showProcessDialog();
            Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
            new AuthenticationLoader(retrofit)
                    .getGradeClassTree(mCurrentSchool.getSchoolID())
                    .subscribe(new Consumer<BaseResult<GradeClass>>() {
                        @Override
                        public void accept(BaseResult<GradeClass> baseResult) throws Exception {
                            dismissProcessDialog();
                            Integer statusCode = baseResult.getStatusCode();
                            String msg = baseResult.getMsg();
                            // On status 200 the grade list replaces the previous tree; if
                            // getGrades returns null, the grade selector again asks the user to
                            // pick a school.
                            if (statusCode == 200){
                                GradeClass gradeClass = baseResult.getData();
                                mCurrentGradeAndClass = gradeClass.getGrades();
                            }else {
                                ToastUtil.show(getContext(),msg,Toast.LENGTH_SHORT);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissProcessDialog();
                            NetHandlerUtil.handleError(getContext(),throwable);
                        }
                    });
        }
    }

    private void showClassPopWindow(View v) {
        mClassList.clear();
        // Classes come from the chosen grade; mClassList is index-aligned with this list for the
        // pick callback.
        final List<GradeClass.GradesBean.ClassesBean> classesBeanList = mCurrentGrade.getClasses();
        for (GradeClass.GradesBean.ClassesBean bean : classesBeanList) {
            mClassList.add(bean.getClassName());
        }
        if (mClassList!=null&&mClassList.size()>0){
            final SinglePicker<String> singlePicker = new SinglePicker<>(getActivity(),mClassList);
            boolean flag =false ;
            // Same preselection rule as the school picker: matching class name, else index 0, else
            // the picker default when no class is chosen.
            if (mCurrentClasses!=null){
                for (int i=0;i<mClassList.size();i++){
                    if (mClassList.get(i).equalsIgnoreCase(mCurrentClasses.getClassName())){
                        singlePicker.setSelectedIndex(i);
                        flag = true;
                        break;
                    }
                }
                if (!flag){
                    singlePicker.setSelectedIndex(0);
                }
            }
            singlePicker.setOnItemPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String option) {
                    // Uses the list captured when the picker opened, so position maps into that
                    // grade's classes.
                    mCurrentClasses = classesBeanList.get(position);
                    mTvClass.setText(mCurrentClasses.getClassName());
                    singlePicker.dismiss();
                }
            });
            singlePicker.setTopLineColor(getResources().getColor(R.color.authentication_color_7D7D7D));
            singlePicker.setCancelTextColor(getResources().getColor(R.color.authentication_server_select_color));
            singlePicker.setSubmitTextColor(getResources().getColor(R.color.authentication_server_select_color));
            singlePicker.setLineSpaceMultiplier(2);
            singlePicker.setDividerVisible(false);
            singlePicker.setCancelText("取消");
            singlePicker.setSubmitText("确定");
            singlePicker.setBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            singlePicker.setTopBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            singlePicker.setTextColor(getResources().getColor(R.color.authentication_login_black));
            singlePicker.setTextSize(20);
            singlePicker.setShadowColor(getResources().getColor(R.color.authentication_login_white));
            singlePicker.show();
        }else {
            // A grade with no classes shows a toast instead of an empty picker.
            ToastUtil.show(getContext(),"暂无班级信息!",Toast.LENGTH_SHORT);
        }
    }

    private void showGradePopWindow(View v) {
        mGradeList.clear();
        // Grade labels follow the order of mCurrentGradeAndClass, so the picked position indexes
        // that list directly.
        for (GradeClass.GradesBean bean : mCurrentGradeAndClass) {
            mGradeList.add(bean.getGradeName());
        }
        if (mGradeList!=null&&mGradeList.size()>0){
            final SinglePicker<String> pickerView = new SinglePicker<>(getActivity(),mGradeList);
            boolean flag =false ;
            if (mCurrentGrade!=null){
                for (int i=0;i<mGradeList.size();i++){
                    if (mGradeList.get(i).equalsIgnoreCase(mCurrentGrade.getGradeName())){
                        pickerView.setSelectedIndex(i);
                        flag = true;
                        break;
                    }
                }
                if (!flag){
                    pickerView.setSelectedIndex(0);
                }
            }
            pickerView.setOnItemPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String option) {
                    // Choosing a grade clears the class choice and restores the class hint,
                    // because classes belong to a single grade.
                    mCurrentGrade = mCurrentGradeAndClass.get(position);
                    mTvGrade.setText(mCurrentGrade.getGradeName());
                    mTvClass.setText("");
                    mTvClass.setHint(R.string.authentication_login_register_select_class);
                    mCurrentClasses=null;
                    pickerView.dismiss();
                }
            });
            pickerView.setTopLineColor(getResources().getColor(R.color.authentication_color_7D7D7D));
            pickerView.setCancelTextColor(getResources().getColor(R.color.authentication_server_select_color));
            pickerView.setSubmitTextColor(getResources().getColor(R.color.authentication_server_select_color));
            pickerView.setLineSpaceMultiplier(2);
            pickerView.setDividerVisible(false);
            pickerView.setCancelText("取消");
            pickerView.setSubmitText("确定");
            pickerView.setBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            pickerView.setTopBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            pickerView.setTextColor(getResources().getColor(R.color.authentication_login_black));
            pickerView.setTextSize(20);
            pickerView.setShadowColor(getResources().getColor(R.color.authentication_login_white));
            pickerView.show();
        }else {
            // A tree with no grades shows a toast instead of an empty picker.
            ToastUtil.show(getContext(),"暂无年级信息!",Toast.LENGTH_SHORT);
        }
    }

    @SuppressLint("CheckResult")
    private void studentRegister(String studentId, String studentName, String verfyCode, final String password, String surePassword) {
        // Checks run in this order and stop at the first failure with a toast: student ID empty,
        // ID pattern, name, school, grade, class, password empty, confirmation empty, password
        // pattern, password safety, match, then verification code.
        if (TextUtils.isEmpty(studentId)){
            ToastUtil.show(getContext(),"学号不能为空！",Toast.LENGTH_SHORT);
            return;
        }

        if (!StringUtil.checkUserAccount(studentId)) {
            toast(R.string.authentication_login_input_account_pattern);
            return;
        }
        if (TextUtils.isEmpty(studentName)){
            ToastUtil.show(getContext(),"姓名不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        // School, grade and class each need both the bean and its ID; a failure reaches the
        // matching else branch at the end of the method.
        if (mCurrentSchool!=null&&mCurrentSchool.getSchoolID()!=null){
            if (mCurrentGrade!=null&&mCurrentGrade.getGradeID()!=null){
                if (mCurrentClasses!=null&&mCurrentClasses.getGradeID()!=null){
                    if (TextUtils.isEmpty(password)){
                        ToastUtil.show(getContext(),"密码不能为空！",Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(surePassword)){
                        ToastUtil.show(getContext(),"确认密码不能为空！",Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!StringUtil.checkPassword(password)) {
                        toast(R.string.password_no_part);
                        return;
                    }
                    if(!StringUtil.checkSafety(password)){
                        toast(R.string.new_password_no_part);
                        return;
                    }

                    // The comparison is case-sensitive and runs after trimming, so passwords
                    // differing only in surrounding spaces still match.
                    if (!password.equals(surePassword)){
                        ToastUtil.show(getContext(),"两次输入的密码不一致！",Toast.LENGTH_SHORT);
                        return;
                    }

                    // The code is compared ignoring case against the snapshot; on a mismatch the
                    // snapshot is re-read from the view and the input is cleared, so the user must
                    // type again.
                    if (TextUtils.isEmpty(verfyCode)){
                        ToastUtil.show(getContext(),"验证码不能为空！",Toast.LENGTH_SHORT);
                        return;
                    }else if (!verfyCode.equalsIgnoreCase(mCurrentVertifyCode)){
                        ToastUtil.show(getContext(),"验证码错误，请重新输入！",Toast.LENGTH_SHORT);
                        mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();
                        mEtInputVertify.setText("");
                        return;
                    }
                    // Sends the ID, name, sex value, school, grade and class IDs and the MD5
                    // digest of the password, using the address read at this click.
                    showProcessDialog();
                    Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseAddress);
                    new AuthenticationLoader(retrofit)
                            .studentRegister(studentId,studentName,mCurrentSex,mCurrentSchool.getSchoolID(),mCurrentGrade.getGradeID(),mCurrentClasses.getClassID(),EncryptUtil.MD5(password))
                            .subscribe(new Consumer<RegisterBean>() {
                                @Override
                                public void accept(RegisterBean registerBean) throws Exception {
                                    dismissProcessDialog();
                                    // The response can arrive after the fragment has detached;
                                    // returning early avoids calling finish on a null activity.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // With status 200, data 1 means registered but awaiting review
                                    // before login, and 2 means registered; both close the
                                    // activity. Any other value shows nothing and leaves the form
                                    // open.
                                    if (registerBean.getStatusCode() ==200){
                                        int data = registerBean.getData();
                                        if (data == 1){
                                            ToastUtil.show(getContext(),"注册成功！等待审核通过后即可登录！",Toast.LENGTH_SHORT);
                                            getActivity().finish();
                                        }else if (data==2){
                                            ToastUtil.show(getContext(),"注册成功！",Toast.LENGTH_SHORT);
                                            getActivity().finish();
                                        }
                                    }else {
                                        // On a non-200 status the server's message is shown and
                                        // the form stays open for another attempt.
                                        String msg = registerBean.getMsg();
                                        ToastUtil.show(getContext(),msg,Toast.LENGTH_SHORT);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    dismissProcessDialog();
                                    // When the fragment has no context any more, the error is
                                    // dropped instead of being passed to the handler.
                                    if (getContext() == null) {
                                        return;
                                    }
                                    NetHandlerUtil.handleError(getContext(),throwable);
                                }
                            });
                }else {
                    ToastUtil.show(getContext(),"班级不能为空！",Toast.LENGTH_SHORT);
                }
            }else {
                ToastUtil.show(getContext(),"年级不能为空！",Toast.LENGTH_SHORT);
            }
        }else {
            ToastUtil.show(getContext(),"学校不能为空！",Toast.LENGTH_SHORT);
        }
    }
}

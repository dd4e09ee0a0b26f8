/*
 * Registration form for a university teacher, hosted as a fragment. init binds the views and
 * listeners, and initData starts the first request. The school list loads first. Once a school is
 * selected, two requests run one after the other: its colleges (each with its own groups), then
 * its subjects. The user picks school, then college, then group through single-item pickers, and
 * each choice clears the ones below it. Subjects are toggled in a flow-laid list. submitRegister
 * checks every field in a fixed order, then sends the sign-up with the password as an MD5 hash and
 * closes the activity on a recognised success code.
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
import com.zenreren.cpbase.authentication.bean.CollegeAndGroupBean;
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

/**
 * Implements View.OnClickListener so one onClick can serve the school, college and group rows and
 * the register button.
 */
public class UniversityTeacherRegisterFragment extends BaseFragment implements View.OnClickListener {

    private RadioButton mRbMan;
    private RadioButton mRbWoman;
    private RadioGroup mRgSex;
    private EditText mEtInputVertify;
    private VerifyCodeView mVerifyCodeView;
    private Button mBtnRegister;
    private EditText mEtStudentId;
    private EditText mEtStudentName;
    private EditText mEtStudentPassword;
    private EditText mEtStudentSurePassword;

    /**
     * 性别
     */
    private String mCurrentSex = "男";
    /**
     * 验证码
     */
    private String mCurrentVertifyCode;
    private RecyclerView mRecyclerSubject;
    private LinearLayout mLlSchool, mLlCourtyard, mLlScientific;
    /**
     * The same list instance is handed to SubjectFlowAdapter in init. Later loads must clear and
     * refill it rather than replace it, or the adapter would keep showing the old list.
     */
    private List<SubjectBean> mSubjectList;
    private List<School> mSchools;
    /**
     * Selection chain: mCurrentSchool decides which colleges and subjects are loaded,
     * mCurentCollegeAndGroupBean decides which groups can be picked, and mCurrentGroup is the
     * final pick. Each level is reset whenever a level above it changes.
     */
    private School mCurrentSchool;
    private List<CollegeAndGroupBean> mCollegeAndGroupBeanList;
    private CollegeAndGroupBean mCurentCollegeAndGroupBean;
    private CollegeAndGroupBean.GroupListBean mCurrentGroup;
    private TextView mTvSchool, mTvCourtyard, mTvScientific;

    private SubjectFlowAdapter mSubjectAdapter;
    /**
     * Server base address read once in init and reused for every Retrofit instance built in this
     * fragment.
     */
    private String mBaseAddress;

    @Override
    protected int getContentId() {
        return R.layout.activity_uniersity_teacher_register;
    }

    @Override
    protected void init(View view) {
        super.init(view);

        // Must be read before initData runs, because getSchoolFromNet builds its Retrofit client
        // from this address.
        mBaseAddress = new AddressOperater(getContext()).getBaseAddress();

        mEtStudentId = view.findViewById(R.id.et_student_id);
        mEtStudentName = view.findViewById(R.id.et_student_name);
        mRgSex = view.findViewById(R.id.rg_sex);
        mRbMan = view.findViewById(R.id.rb_man);
        mRbWoman = view.findViewById(R.id.rb_woman);
        mEtStudentPassword = view.findViewById(R.id.et_student_password);
        mEtStudentSurePassword = view.findViewById(R.id.et_student_sure_password);
        mLlSchool = view.findViewById(R.id.ll_school);
        mTvSchool = view.findViewById(R.id.tv_school);
        mLlCourtyard = view.findViewById(R.id.ll_courtyard);
        mTvCourtyard = view.findViewById(R.id.tv_courtyard);
        mLlScientific = view.findViewById(R.id.ll_scientific);
        mTvScientific = view.findViewById(R.id.tv_scientific);
        mRecyclerSubject = view.findViewById(R.id.recycler_subject);
        mEtInputVertify = view.findViewById(R.id.et_input_vertify);
        mVerifyCodeView = view.findViewById(R.id.verify_code_view);
        mBtnRegister = view.findViewById(R.id.btn_register);

        // Takes the code the view holds at start, so a typed code can be checked even if the user
        // never taps the view.
        mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();

        mVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the code view reads its code again, so the comparison in
                // submitRegister always uses the value the view currently holds.
                mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();
            }
        });

        RadioGroup rgSex = view.findViewById(R.id.rg_sex);
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two known buttons falls back to the third sex
                // value. This also covers the -1 that RadioGroup reports when the selection is
                // cleared.
                if (checkedId == R.id.rb_man) {
                    mCurrentSex = "男";
                } else if (checkedId == R.id.rb_woman) {
                    mCurrentSex = "女";
                } else {
                    mCurrentSex = "保密";
                }
            }
        });
        // Checking the male button fires the listener above, which sets mCurrentSex to the same
        // value as its field default, so the two agree from the start.
        rgSex.check(R.id.rb_man);
        mLlSchool.setOnClickListener(this);
        mLlCourtyard.setOnClickListener(this);
        mLlScientific.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        // Tapping the background closes the soft keyboard.
        view.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        mSubjectList = new ArrayList<>();
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        mRecyclerSubject.setLayoutManager(layoutManager);
        mSubjectAdapter = new SubjectFlowAdapter(mSubjectList);
        mRecyclerSubject.setAdapter(mSubjectAdapter);
        mSubjectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a click on the subject's radio-button child toggles it. Selection lives in
                // SubjectBean.isSelect, and submitRegister later reads it to build the subject id
                // list.
                if (view.getId() == R.id.rb_subject) {
                    SubjectBean bean = mSubjectList.get(position);
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                    } else {
                        bean.setSelect(true);
                    }
                    // Redraws the whole list so the toggled button shows its new state.
                    mSubjectAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the load chain. The school list must be in place before the school picker can
        // open.
        getSchoolFromNet();

    }

    @SuppressLint("CheckResult")
    private void getSchoolFromNet() {
        // The dialog is dismissed in both callbacks, whatever the outcome.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
        AuthenticationLoader loader = new AuthenticationLoader(retrofit);
        loader.geSchoolInfoUniv()
                .subscribe(new Consumer<BaseResult<List<School>>>() {
                               @Override
                               public void accept(BaseResult<List<School>> result) throws Exception {
                                   dismissProcessDialog();
                                   Integer statusCode = result.getStatusCode();
                                   String msg = result.getMsg();
                                   // Only status 200 counts as success. Any other status shows the
                                   // server message and leaves mSchools as it was.
                                   if (statusCode == 200) {
                                       mSchools = result.getData();
                                       // A null list leaves mSchools null, so showSelectSchool
                                       // does nothing when the row is tapped.
                                       if (mSchools == null) {
                                           ToastUtil.show(getContext(), "获取学校失败！", Toast.LENGTH_SHORT);
                                           return;
                                       }

                                       // Exactly one school: the row is hidden and that school is
                                       // chosen automatically, and its colleges load at once. With
                                       // zero or several schools, the row stays visible and no
                                       // school is selected until the user picks one.
                                       if (mSchools.size() == 1) {
                                           mLlSchool.setVisibility(View.GONE);
                                           mCurrentSchool = mSchools.get(0);
                                           getCollegeGroupUniv();
                                       } else {
                                           mLlSchool.setVisibility(View.VISIBLE);
                                           mCurrentSchool = null;
                                       }
                                   } else {
                                       ToastUtil.show(getContext(), msg, Toast.LENGTH_SHORT);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissProcessDialog();
                                NetHandlerUtil.handleError(getContext(), throwable);
                            }
                        });

    }

    @SuppressLint("CheckResult")
    private void getCollegeGroupUniv() {
        // This empties the list currently held before the new data comes in, so the college picker
        // cannot offer colleges from the previous school.
        if (mCollegeAndGroupBeanList != null) {
            mCollegeAndGroupBeanList.clear();
        }
        // Clears every choice that depends on the school, and the subjects, before the null check.
        // A null school therefore still leaves the form with no college, group or subjects.
        mCurentCollegeAndGroupBean = null;
        mCurrentGroup = null;
        mTvCourtyard.setText("");
        mTvScientific.setText("");
        mSubjectList.clear();

        if (mCurrentSchool == null) {
            return;
        }
        // One progress dialog covers both requests. Neither college callback dismisses it; the
        // subject callbacks do.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
        AuthenticationLoader loader = new AuthenticationLoader(retrofit);
        loader.getCollegeGroupUniv(mCurrentSchool.getSchoolID())
                .subscribe(new Consumer<BaseResult<List<CollegeAndGroupBean>>>() {
                               @Override
                               public void accept(BaseResult<List<CollegeAndGroupBean>> result) throws Exception {
                                   Integer statusCode = result.getStatusCode();
                                   if (statusCode == 200) {
                                       mCollegeAndGroupBeanList = result.getData();
                                   } else {
                                       ToastUtil.show(getContext(), result.getMsg(), Toast.LENGTH_SHORT);
                                   }
                                   // Subjects are requested after the college response, whether
                                   // the status was 200 or not, so the subject list still loads
                                   // when colleges fail. The same loader is passed on so both
                                   // calls use the same Retrofit client.
                                   getSubjectDataFromNet(loader);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                NetHandlerUtil.handleError(getContext(), throwable);
                                // On a network error the chain also goes on to the subject
                                // request. That request's callback then dismisses the dialog.
                                getSubjectDataFromNet(loader);
                            }
                        });
    }

    @SuppressLint("CheckResult")
    private void getSubjectDataFromNet(AuthenticationLoader loader) {
        // Needs mCurrentSchool to be non-null. Its only caller returns early when no school is
        // selected.
        loader.getSubjectUniv(mCurrentSchool.getSchoolID())
                .subscribe(new Consumer<BaseResult<List<SubjectBean>>>() {
                               @Override
                               public void accept(BaseResult<List<SubjectBean>> result) throws Exception {
                                   dismissProcessDialog();
                                   Integer statusCode = result.getStatusCode();
                                   if (statusCode == 200) {
                                       // Appends to the list cleared in getCollegeGroupUniv. The
                                       // result is only the current school's subjects, all
                                       // unselected unless the beans arrive already marked.
                                       mSubjectList.addAll(result.getData());
                                       mSubjectAdapter.notifyDataSetChanged();
                                   } else {
                                       ToastUtil.show(getContext(), result.getMsg(), Toast.LENGTH_SHORT);
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissProcessDialog();
                                NetHandlerUtil.handleError(getContext(), throwable);
                            }
                        });

    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the three selection rows and the register button. Views with other
        // ids do nothing.
        if (v.getId() == R.id.ll_school) {
            showSelectSchool();
        } else if (v.getId() == R.id.ll_scientific) {
            showScientific();
        } else if (v.getId() == R.id.ll_courtyard) {
            showCollege();
        } else if (v.getId() == R.id.btn_register) {
            submitRegister();
        }
    }

    @SuppressLint("CheckResult")
    private void submitRegister() {
        // All inputs are trimmed, so surrounding spaces are dropped both for the checks and for
        // the password that gets hashed.
        String studentId = mEtStudentId.getText().toString().trim();
        String studentName = mEtStudentName.getText().toString().trim();
        String inputVertify = mEtInputVertify.getText().toString().trim();
        String studentPassword = mEtStudentPassword.getText().toString().trim();
        String studentSurePassword = mEtStudentSurePassword.getText().toString().trim();

        // The checks stop at the first failure, in this order: account, name, both passwords
        // present, school, college, group, subjects, password format, password strength, passwords
        // equal, code present, code correct.
        if (TextUtils.isEmpty(studentId)) {
            ToastUtil.show(getContext(), "学号不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (!StringUtil.checkUserAccount(studentId)) {
            toast(R.string.authentication_login_input_account_pattern);
            return;
        }

        if (TextUtils.isEmpty(studentName)) {
            ToastUtil.show(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(studentPassword)) {
            ToastUtil.show(getContext(), "密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(studentSurePassword)) {
            ToastUtil.show(getContext(), "确认密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        // A chosen item whose id is null counts as not chosen.
        if (mCurrentSchool == null || null == mCurrentSchool.getSchoolID()) {
            ToastUtil.show(getContext(), "学校不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (mCurentCollegeAndGroupBean == null || null == mCurentCollegeAndGroupBean.getCollegeID()) {
            ToastUtil.show(getContext(), "所属学院不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (mCurrentGroup == null || null == mCurrentGroup.getGroupID()) {
            ToastUtil.show(getContext(), "所属教研室不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        // Joins the selected subject ids, each followed by a comma. For example, selected ids 3
        // and 7 give "3,7,". An empty result means no subject is selected.
        StringBuilder sb = new StringBuilder();
        for (SubjectBean subjectBean : mSubjectList) {
            if (subjectBean.isSelect()) {
                sb.append(subjectBean.getSubjectID());
                sb.append(",");
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            ToastUtil.show(getContext(), "所教学科不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (!StringUtil.checkPassword(studentPassword)) {
            toast(R.string.password_no_part);
            return;
        }

        if (!StringUtil.checkSafety(studentPassword)) {
            toast(R.string.new_password_no_part);
            return;
        }

        if (!studentPassword.equals(studentSurePassword)) {
            ToastUtil.show(getContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(inputVertify)) {
            ToastUtil.show(getContext(), "验证码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        // The comparison ignores case, so "ab12" matches "AB12". A mismatch reads the code from
        // the view again and clears the input, so the user has to type it afresh.
        if (!inputVertify.equalsIgnoreCase(mCurrentVertifyCode)) {
            ToastUtil.show(getContext(), "验证码错误，请重新输入！", Toast.LENGTH_SHORT);
            mCurrentVertifyCode = mVerifyCodeView.getVertifyCode();
            mEtInputVertify.setText("");
            return;
        }


        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(mBaseAddress);
        AuthenticationLoader loader = new AuthenticationLoader(retrofit);
        // The password is sent only as its MD5 hash. The sex string, the three selected ids and
        // the comma-joined subject ids go as they are.
        loader.univTeacherSignUp(studentId, studentName, mCurrentSchool.getSchoolID(), mCurrentSex,
                mCurentCollegeAndGroupBean.getCollegeID(), mCurrentGroup.getGroupID(),
                sb.toString(), EncryptUtil.MD5(studentPassword))
                .subscribe(new Consumer<BaseResult<Integer>>() {
                               @Override
                               public void accept(BaseResult<Integer> result) throws Exception {
                                   // If the fragment has left its activity by the time the
                                   // response arrives, the callback stops here and does nothing
                                   // further.
                                   if (getActivity() == null) {
                                       return;
                                   }
                                   Integer statusCode = result.getStatusCode();
                                   if (statusCode == 200) {
                                       dismissProcessDialog();
                                       // Unboxes the returned Integer. Code 1 means the account is
                                       // registered but waits for review before login, code 2
                                       // means registered outright, and both close the activity.
                                       // Any other value only dismisses the dialog and keeps the
                                       // form open.
                                       int data = result.getData();
                                       if (data == 1) {
                                           ToastUtil.show(getContext(), "注册成功！等待审核通过后即可登录！", Toast.LENGTH_SHORT);
                                           getActivity().finish();
                                       } else if (data == 2) {
                                           ToastUtil.show(getContext(), "注册成功！", Toast.LENGTH_SHORT);
                                           getActivity().finish();
                                       }
                                   } else {
                                       dismissProcessDialog();
                                       ToastUtil.show(getContext(), result.getMsg(), Toast.LENGTH_SHORT);
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissProcessDialog();
                                // The dialog is dismissed first, then the error is reported only
                                // while a context is still attached.
                                if (getContext() == null) {
                                    return;
                                }
                                NetHandlerUtil.handleError(getContext(), throwable);
                            }
                        });
    }

    private void showScientific() {
        // A group can only be picked after a college, because the groups come from the selected
        // college.
        if (mCurentCollegeAndGroupBean == null) {
            ToastUtil.show(getContext(), "请先选择所属学院!", Toast.LENGTH_SHORT);
            return;
        } else {
            if (mCurentCollegeAndGroupBean.getGroupList().size() <= 0) {
                ToastUtil.show(getContext(), "暂无教研室信息!", Toast.LENGTH_SHORT);
                return;
            }
        }
        List<String> stringList = new ArrayList<>();
        // Starts at index 0 and moves to the currently chosen group, matched by id ignoring case,
        // so the picker reopens on the last choice. If no group is chosen, or none matches, it
        // stays on the first entry.
        int pos = 0;
        for (int i = 0; i < mCurentCollegeAndGroupBean.getGroupList().size(); i++) {
            stringList.add(mCurentCollegeAndGroupBean.getGroupList().get(i).getGroupName());
            if (mCurrentGroup != null) {
                if (mCurrentGroup.getGroupID()
                        .equalsIgnoreCase(mCurentCollegeAndGroupBean.getGroupList().get(i).getGroupID())) {
                    pos = i;
                }
            }
        }
        PickerUtil.showPicker(getActivity(), stringList, pos, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int index, String item) {
                picker.dismiss();
                mTvScientific.setText(item);
                // The picker index maps straight into getGroupList, because stringList was built
                // from that list in the same order.
                mCurrentGroup = mCurentCollegeAndGroupBean.getGroupList().get(index);
            }
        });
    }

    private void showCollege() {
        // A null list means the colleges have not loaded, or the school changed and the reload has
        // not replaced it yet. The tap is ignored without a message, unlike the empty case.
        if (mCollegeAndGroupBeanList == null) {
            return;
        } else {
            if (mCollegeAndGroupBeanList.size() <= 0) {
                ToastUtil.show(getContext(), "暂无学院信息!", Toast.LENGTH_SHORT);
                return;
            }
        }
        List<String> stringList = new ArrayList<>();
        // Same preselection as the group picker: the index of the college whose id matches the
        // current one ignoring case, else 0.
        int pos = 0;
        for (int i = 0; i < mCollegeAndGroupBeanList.size(); i++) {
            stringList.add(mCollegeAndGroupBeanList.get(i).getCollegeName());

            if (mCurentCollegeAndGroupBean != null) {
                if (mCurentCollegeAndGroupBean.getCollegeID()
                        .equalsIgnoreCase(mCollegeAndGroupBeanList.get(i).getCollegeID())) {
                    pos = i;
                }
            }

        }
        PickerUtil.showPicker(getActivity(), stringList, pos, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int index, String item) {
                picker.dismiss();
                mTvCourtyard.setText(item);
                mCurentCollegeAndGroupBean = mCollegeAndGroupBeanList.get(index);
                // Groups belong to a college, so picking a college, even the same one again,
                // clears the chosen group and its label.
                mCurrentGroup = null;
                mTvScientific.setText("");
            }
        });
    }

    private void showSelectSchool() {
        // schools not loaded (yet or after a failed request)
        if (mSchools == null) {
            return;
        }
        // Builds the names in mSchools order, so the index from the picker selects the matching
        // School.
        List<String> stringList = new ArrayList<>();
        int pos = 0;
        for (int i = 0; i < mSchools.size(); i++) {
            stringList.add(mSchools.get(i).getSchoolName());
            if (mCurrentSchool != null) {
                if (mCurrentSchool.getSchoolID().equalsIgnoreCase(mSchools.get(i).getSchoolID())) {
                    pos = i;
                }
            }
        }
        PickerUtil.showPicker(getActivity(), stringList, pos, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int index, String item) {
                picker.dismiss();
                mTvSchool.setText(item);
                mCurrentSchool = mSchools.get(index);
                // Any pick, including the school already chosen, reloads colleges and subjects and
                // clears the college, group and subject choices.
                getCollegeGroupUniv();
            }
        });
    }
}

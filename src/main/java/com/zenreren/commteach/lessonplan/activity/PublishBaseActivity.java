/*
 * Base screen for publishing a task built from a lesson plan; subclasses supply the title, the
 * apply type and name, the release request, their own fields and what to refresh afterward.
 * onCreate reads the subject and plan ids, resets the global attachment and recipient stores, then
 * loads the teacher's classes and, when a plan id was given, the plan's files as one attachment.
 * Recipients live in SelectObjectGradleUtils as one grade bean per class. The class grid, student
 * list, whole-class button and bottom dialog all edit that store and redraw through its change
 * listener. publish validates the input, lets the subclass add parameters and sends the release,
 * then records plan usage when attachments exist before published() resets the stores and closes
 * the screen.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.ObjStudentGradeAdapter;
import com.zenreren.commteach.lessonplan.adapter.SelectAttachAdapter;
import com.zenreren.commteach.lessonplan.adapter.SelectObjCatStudentAdapter;
import com.zenreren.commteach.lessonplan.adapter.SelectObjectAdapter;
import com.zenreren.commteach.lessonplan.bean.CourseClassBean;
import com.zenreren.commteach.lessonplan.bean.MateriaDetailBean;
import com.zenreren.commteach.lessonplan.bean.PostClass;
import com.zenreren.commteach.lessonplan.bean.PostPlanBean;
import com.zenreren.commteach.lessonplan.bean.SelectObjectGradleBean;
import com.zenreren.commteach.lessonplan.bean.ShowClassStuBean;
import com.zenreren.commteach.lessonplan.bean.StudentBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.AttachDataUtils;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.commteach.lessonplan.util.SelectObjectGradleUtils;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.AttachDataBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * 发布任务（课后作业、课前预习、推荐学习）的公共页面：名称、说明、学习资料（从教学方案带入），
 * 发布对象（任教班级的全班或部分学生，存于 SelectObjectGradleUtils），发布后记录方案的应用。
 */
public abstract class PublishBaseActivity extends BaseActivity {

    /**
     * Public so launchers can set these extras; an empty plan id skips getPlanFiles.
     */
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_SUBJECT_NAME = "key_subject_name";
    public static final String KEY_PLAN_ID = "key_plan_id";

    protected String mSubjectId, mSubjectName, mPlanId;
    /**
     * Protected fields that subclasses can reach. This class only looks up the recommend-type and
     * deadline rows and never changes them itself.
     */
    protected EditText etTaskName, etTaskIntro;
    protected LinearLayout llRecomType, llDeadline;
    protected TextView tvRecomType, tvDeadline;
    private TextView tvSelectObj;

    private SelectAttachAdapter mAttachAdapter;
    /**
     * Screen-side copy of AttachDataUtils' list, refilled by the change listener registered in
     * initView; the adapter shows this copy.
     */
    private final List<AttachDataBean> mAttachList = new ArrayList<>();
    private ObjStudentGradeAdapter mClassAdapter;
    /**
     * The teacher's classes filtered to the current subject; postClass and getPartClasses also
     * look up names, grades and partial selections here.
     */
    private final List<CourseClassBean> mClassList = new ArrayList<>();
    private SelectObjectAdapter mStudentAdapter;
    /**
     * Students of mCurrentClass only; cleared and refilled each time a class is shown.
     */
    private final List<StudentBean> mStudentList = new ArrayList<>();
    /**
     * Class whose students are on screen. It stays null until a class list with at least one entry
     * arrives. switchStudent and newGrade dereference it, and they run only from student rows or
     * the whole-class button after a load.
     */
    private CourseClassBean mCurrentClass;
    /**
     * Kept as a field so the close button and the item handler can dismiss the same dialog.
     */
    private Dialog mObjDialog;

    /**
     * 页面标题，如“发布作业”
     */
    protected abstract String getPageTitle();

    /**
     * 方案应用类型：1 推荐学习，2 课后作业，3 课前预习
     */
    protected abstract int getApplyType();

    /**
     * Label sent as ApplyName when plan usage is recorded.
     */
    protected abstract String getApplyName();

    /**
     * 发布请求
     */
    protected abstract Observable<BaseNewResult<String>> release(LessonPlanApi api, RequestBody body);

    /**
     * 各类任务自己的参数（截止时间、推荐类别）；返回 false 表示校验未通过
     */
    protected abstract boolean putTaskParams(Map<String, Object> params);

    /**
     * 发布成功后要通知刷新的列表
     */
    protected abstract void notifyPublished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_publish);
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra(KEY_SUBJECT_ID);
        mSubjectName = intent.getStringExtra(KEY_SUBJECT_NAME);
        mPlanId = intent.getStringExtra(KEY_PLAN_ID);
        // Runs before getClassList and getPlanFiles build their requests.
        LPSchedule.refreshAddress();
        // 选择结果为全局保存，每次发布重新开始
        AttachDataUtils.Companion.clearList();
        SelectObjectGradleUtils.Companion.clearList();
        setCenterTitle(getPageTitle());
        setRightText("发布", v -> publish());
        initView();
        // The class list and the plan files load in parallel; neither request waits for the other.
        getClassList();
        if (!TextUtils.isEmpty(mPlanId)) {
            getPlanFiles();
        }
    }

    protected void initView() {
        etTaskName = findViewById(R.id.et_task_name);
        etTaskIntro = findViewById(R.id.et_task_intro);
        llRecomType = findViewById(R.id.ll_recom_type);
        tvRecomType = findViewById(R.id.tv_recom_type);
        llDeadline = findViewById(R.id.ll_deadline);
        tvDeadline = findViewById(R.id.tv_deadline);
        tvSelectObj = findViewById(R.id.tv_select_obj);

        RecyclerView recyclerAttach = findViewById(R.id.recycler_attach);
        mAttachAdapter = new SelectAttachAdapter(mAttachList);
        recyclerAttach.setLayoutManager(new LinearLayoutManager(this));
        recyclerAttach.setAdapter(mAttachAdapter);
        mAttachAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_item_delete) {
                // Removal goes through the store, and the visible list changes only when the
                // change listener below refills it.
                AttachDataUtils.Companion.removeAttach(mAttachList.get(position));
            }
        });
        // Any add or remove in the attachment store, including the one made by getPlanFiles,
        // rebuilds the visible list from the store.
        AttachDataUtils.Companion.setOnChangeListener(() -> {
            mAttachList.clear();
            mAttachList.addAll(AttachDataUtils.Companion.getAttachList());
            mAttachAdapter.notifyDataSetChanged();
        });

        RecyclerView recyclerClass = findViewById(R.id.recycler_class);
        mClassAdapter = new ObjStudentGradeAdapter(mClassList);
        recyclerClass.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerClass.setAdapter(mClassAdapter);
        // Tapping a class only switches which students are listed; the recipient selection stays
        // as it is.
        mClassAdapter.setOnItemClickListener((adapter, view, position) -> showClass(mClassList.get(position)));

        RecyclerView recyclerStudent = findViewById(R.id.recycler_student);
        mStudentAdapter = new SelectObjectAdapter(mStudentList);
        recyclerStudent.setLayoutManager(new LinearLayoutManager(this));
        recyclerStudent.setAdapter(mStudentAdapter);
        mStudentAdapter.setOnItemClickListener((adapter, view, position) -> switchStudent(mStudentList.get(position)));

        findViewById(R.id.tv_select_all).setOnClickListener(v -> switchWholeClass());
        findViewById(R.id.ll_select_obj).setOnClickListener(v -> showSelectObjects());
        // Every change to the recipient store redraws the student checkmarks and the selected
        // count.
        SelectObjectGradleUtils.Companion.setOnChangeListener(this::refreshSelectObjects);
    }

    /**
     * 教师的任教班级（基础平台），只列出本学科的
     */
    private void getClassList() {
        String appId = "300";
        // The class request goes to the base address from AddressOperater, not the lesson-plan
        // API, and sends appId both as-is and through EncryptUtil.reverseMD5.
        addDispose(RSManager.getGsonService(LessonPlanApi.class, new AddressOperater(this).getBaseAddress())
                .getCourseClassInfo(appId, EncryptUtil.reverseMD5(appId), CurrentUser.UserID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<CourseClassBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<CourseClassBean>> result) {
                        mClassList.clear();
                        if (result.getData() != null) {
                            for (CourseClassBean bean : result.getData()) {
                                // the university edition's subject is the course number
                                String subject = PlatformUrlUtils.isUnivEnvir() ? bean.getCourseNO() : bean.getSubjectID();
                                // A class is kept when no subject id was given or when its subject
                                // matches ignoring case. On the university platform the course
                                // number is compared instead of the subject id.
                                if (TextUtils.isEmpty(mSubjectId) || mSubjectId.equalsIgnoreCase(subject)) {
                                    mClassList.add(bean);
                                }
                            }
                        }
                        mClassAdapter.notifyDataSetChanged();
                        // The first class is shown automatically so that its students start
                        // loading.
                        if (mClassList.size() > 0) {
                            showClass(mClassList.get(0));
                        } else {
                            ToastUtil.toast("暂无任教班级");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    /**
     * 显示一个班级的学生（勾选已选的）
     */
    private void showClass(CourseClassBean classBean) {
        // mCurrentClass is set before the request so the reply can check whether the user has
        // since picked another class.
        mCurrentClass = classBean;
        for (CourseClassBean bean : mClassList) {
            bean.setSelect(bean == classBean);
        }
        mClassAdapter.notifyDataSetChanged();
        // Clearing first keeps the previous class's students off screen while this request runs;
        // refreshSelectObjects then updates the count.
        mStudentList.clear();
        refreshSelectObjects();
        addDispose(LPSchedule.getNetApi().getClassStudent(classBean.getClassID(), CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<StudentBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<StudentBean>> result) {
                        // A late reply for a class no longer shown is dropped. For example, after
                        // tapping A and then B, a reply for A that arrives after the tap on B is
                        // ignored.
                        if (mCurrentClass != classBean) {
                            return;
                        }
                        mStudentList.clear();
                        if (result.getData() != null) {
                            mStudentList.addAll(result.getData());
                        }
                        refreshSelectObjects();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    private void switchStudent(StudentBean student) {
        String classId = mCurrentClass.getClassID();
        // Toggles one student. If the student is already in the class's grade, they are removed;
        // otherwise the grade is created on demand with an empty list and the student is added.
        if (SelectObjectGradleUtils.Companion.isGradleContainStudent(classId, student)) {
            SelectObjectGradleUtils.Companion.removeGradeStudent(classId, student);
        } else {
            if (SelectObjectGradleUtils.Companion.getGradeById(classId) == null) {
                SelectObjectGradleUtils.Companion.addGrade(newGrade(new ArrayList<>()));
            }
            SelectObjectGradleUtils.Companion.addGradeStudent(classId, student);
        }
    }

    /**
     * 全班：已全选则取消，否则选中全班学生
     */
    private void switchWholeClass() {
        // There is nothing to toggle until the current class's students have loaded.
        if (mCurrentClass == null || mStudentList.size() <= 0) {
            return;
        }
        String classId = mCurrentClass.getClassID();
        boolean all = SelectObjectGradleUtils.Companion.isGradeAllSelect(classId);
        // The grade is removed in both branches. Turning on the whole class therefore replaces any
        // partial pick, and turning it off clears the class entirely.
        SelectObjectGradleUtils.Companion.removeGradeById(classId);
        if (!all) {
            // The grade gets its own copy of the list, so later reloads of mStudentList leave the
            // stored selection as it is.
            SelectObjectGradleUtils.Companion.addGrade(newGrade(new ArrayList<>(mStudentList)));
        }
    }

    private SelectObjectGradleBean newGrade(List<StudentBean> students) {
        SelectObjectGradleBean grade = new SelectObjectGradleBean();
        grade.setGradeId(mCurrentClass.getClassID());
        grade.setGradeName(mCurrentClass.getCourseClassName());
        // The student count records the size of the loaded class, not how many are chosen; the
        // class itself comes from mCurrentClass.
        grade.setStudentCount(mStudentList.size());
        grade.setStudentList(students);
        return grade;
    }

    private void refreshSelectObjects() {
        for (StudentBean student : mStudentList) {
            // Checkmarks cover only the current class's students, while the header count comes
            // from all students in the store.
            student.setSelect(mCurrentClass != null
                    && SelectObjectGradleUtils.Companion.isGradleContainStudent(mCurrentClass.getClassID(), student));
        }
        mStudentAdapter.notifyDataSetChanged();
        tvSelectObj.setText("已选对象：" + SelectObjectGradleUtils.Companion.getAllStudents().size() + "人");
    }

    /**
     * 已选对象弹窗：全班显示班级，部分学生逐个显示，可删除
     */
    private void showSelectObjects() {
        // The emptiness check uses the store's display list, so with nothing selected only a toast
        // appears.
        List<ShowClassStuBean> showList = SelectObjectGradleUtils.Companion.getShowObjStuList();
        if (showList.size() <= 0) {
            ToastUtil.toast("请选择发布对象!");
            return;
        }
        View dialogView = View.inflate(this, R.layout.cpbase_dialog_cat_objs, null);
        TextView tvNum = dialogView.findViewById(R.id.tv_pub_obj_num);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        RecyclerView recyclerData = dialogView.findViewById(R.id.recycler_data);
        tvNum.setText("已选中" + SelectObjectGradleUtils.Companion.getAllStudents().size() + "人");
        SelectObjCatStudentAdapter adapter = new SelectObjCatStudentAdapter(showList);
        recyclerData.setLayoutManager(new LinearLayoutManager(this));
        recyclerData.setAdapter(adapter);
        mObjDialog = DialogUtil.getBottomWrapDialog(this, dialogView, true);
        ivClose.setOnClickListener(v -> mObjDialog.dismiss());
        // A row of type 1 removes the class's whole grade, and any other row removes one student.
        // The list is then refilled from the store rather than edited in place, and the dialog
        // closes once nothing is left.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            ShowClassStuBean bean = showList.get(position);
            if (bean.getType() == 1) {
                SelectObjectGradleUtils.Companion.removeGradeById(bean.getClassId());
            } else {
                SelectObjectGradleUtils.Companion.removeGradeStudent(bean.getClassId(), bean.getUserId());
            }
            List<ShowClassStuBean> now = SelectObjectGradleUtils.Companion.getShowObjStuList();
            showList.clear();
            showList.addAll(now);
            adapter.notifyDataSetChanged();
            tvNum.setText("已选中" + SelectObjectGradleUtils.Companion.getAllStudents().size() + "人");
            if (showList.size() <= 0) {
                mObjDialog.dismiss();
            }
        });
        mObjDialog.show();
    }

    /**
     * 带入的教学方案及其文件作为学习资料
     */
    private void getPlanFiles() {
        // Turns the plan into a single attachment carrying its path, book, catalog name and file
        // list.
        addDispose(LPSchedule.getNetApi().getTeachingPlanInfo(CurrentUser.UserID, mPlanId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<MateriaDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<MateriaDetailBean> result) {
                        MateriaDetailBean detail = result.getData();
                        if (detail == null) {
                            ToastUtil.toast("当前资料不存在");
                            return;
                        }
                        AttachDataBean attach = new AttachDataBean();
                        attach.setTeachPlanID(detail.getPlanId());
                        attach.setTeachPlanName(detail.getPlanName());
                        // 1：资料包，2：单个资料
                        attach.setTeachPlanType(detail.isIsDerictory() ? 1 : 2);
                        attach.setFileType(1);
                        attach.setPath(detail.getPath());
                        attach.setBookId(detail.getBookId());
                        attach.setCatalogName(detail.getPathName());
                        List<AttachDataBean.FileBean> files = new ArrayList<>();
                        // A plan with no file list still becomes an attachment, with an empty
                        // files list.
                        if (detail.getList() != null) {
                            for (MateriaDetailBean.ListBean file : detail.getList()) {
                                AttachDataBean.FileBean fileBean = new AttachDataBean.FileBean();
                                fileBean.setFileID(file.getFileID());
                                fileBean.setFileName(file.getFileName());
                                fileBean.setFileUrl(file.getFileUrl());
                                fileBean.setFileSize(file.getFileSize());
                                files.add(fileBean);
                            }
                        }
                        attach.setFiles(files);
                        // Adding through the store fires the change listener, which redraws the
                        // attachment list.
                        AttachDataUtils.Companion.addAttach(attach);
                        // The plan name fills the task name only while the field is still empty,
                        // because this reply may arrive after the user has typed.
                        if (TextUtils.isEmpty(etTaskName.getText())) {
                            etTaskName.setText(detail.getPlanName());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    private void publish() {
        // Checks run in this order: trimmed name, then recipients, then the subclass's own checks
        // in putTaskParams. The first failure stops publish before anything is sent.
        String name = etTaskName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toast("名称不能为空!");
            return;
        }
        if (SelectObjectGradleUtils.Companion.isEmpty()) {
            ToastUtil.toast("请选择发布对象!");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("TaskName", name);
        params.put("TaskIntro", etTaskIntro.getText().toString().trim());
        params.put("SubjectID", mSubjectId);
        params.put("SubjectName", mSubjectName);
        params.put("SchoolID", CurrentUser.SchoolID);
        params.put("CreatorID", CurrentUser.UserID);
        params.put("CreatorName", CurrentUser.UserName);
        // Subclasses write their fields into the same map that is sent.
        if (!putTaskParams(params)) {
            return;
        }
        // Class entries come from two passes. Classes shown as whole-class rows get type 1, then
        // classes in the grid holding a partial selection get type 2.
        List<PostClass> classList = new ArrayList<>();
        for (ShowClassStuBean bean : SelectObjectGradleUtils.Companion.getShowObjStuList()) {
            if (bean.getType() == 1) {
                classList.add(postClass(bean.getClassId(), 1));
            }
        }
        for (SelectObjectGradleBean grade : getPartClasses()) {
            classList.add(postClass(grade.getGradeId(), 2));
        }
        params.put("ClassList", classList);
        params.put("StuList", SelectObjectGradleUtils.Companion.getAllStudents());
        // The attachment list is copied, so the success callback tests the same list that was sent
        // even if the store changes meanwhile.
        List<AttachDataBean> files = new ArrayList<>(AttachDataUtils.Companion.getAttachList());
        params.put("FileList", files);
        // The release goes to LPSchedule.getRainNetApi through the subclass's endpoint and uses
        // the BaseNewResult and BaseNewObserver types, unlike the other requests here.
        addDispose(release(LPSchedule.getRainNetApi(), NetParamsUtils.buildRequestBody(params))
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<String> result) {
                        // Usage is recorded only when attachments were sent, because addApplyInfo
                        // reads planList.get(0). The release result's data is passed on as the
                        // task id.
                        if (files.size() > 0) {
                            addApplyInfo(result.getData(), name, classList, files);
                        } else {
                            published();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    private List<SelectObjectGradleBean> getPartClasses() {
        List<SelectObjectGradleBean> list = new ArrayList<>();
        // Iterating mClassList limits the result to classes in this subject's grid, in grid order,
        // and skips classes whose grade counts as all selected.
        for (CourseClassBean bean : mClassList) {
            SelectObjectGradleBean grade = SelectObjectGradleUtils.Companion.getGradeById(bean.getClassID());
            if (grade != null && !SelectObjectGradleUtils.Companion.isGradeAllSelect(grade.getGradeId())) {
                list.add(grade);
            }
        }
        return list;
    }

    private PostClass postClass(String classId, int classType) {
        PostClass postClass = new PostClass();
        postClass.setClassID(classId);
        postClass.setClassType(classType);
        postClass.setSubjectName(mSubjectName);
        for (CourseClassBean bean : mClassList) {
            // The loop does not break, so with repeated ids the last match wins; with no match,
            // the class name and grade are left unset.
            if (bean.getClassID().equalsIgnoreCase(classId)) {
                postClass.setClassName(bean.getCourseClassName());
                postClass.setGradeID(bean.getGradeID());
            }
        }
        return postClass;
    }

    /**
     * 记录教学方案被应用为该任务（方案的应用次数与应用详情）
     */
    private void addApplyInfo(String taskId, String taskName, List<PostClass> classList, List<AttachDataBean> files) {
        // Each attachment becomes one plan entry whose file ids are comma-joined: files a and b
        // give "a,b", and a null file list gives an empty string.
        List<PostPlanBean> planList = new ArrayList<>();
        for (AttachDataBean attach : files) {
            PostPlanBean plan = new PostPlanBean();
            plan.setPlanID(attach.getTeachPlanID());
            plan.setPlanName(attach.getTeachPlanName());
            StringBuilder fileIds = new StringBuilder();
            if (attach.getFiles() != null) {
                for (AttachDataBean.FileBean file : attach.getFiles()) {
                    fileIds.append(fileIds.length() > 0 ? "," : "").append(file.getFileID());
                }
            }
            plan.setFileIDs(fileIds.toString());
            planList.add(plan);
        }
        StringBuilder classIds = new StringBuilder();
        StringBuilder classNames = new StringBuilder();
        // Ids and names are appended in the same pass, so their positions in the two strings line
        // up.
        for (PostClass postClass : classList) {
            classIds.append(classIds.length() > 0 ? "," : "").append(postClass.getClassID());
            classNames.append(classNames.length() > 0 ? "," : "").append(postClass.getClassName());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", CurrentUser.UserID);
        params.put("UserName", CurrentUser.UserName);
        params.put("SchoolID", CurrentUser.SchoolID);
        params.put("SubjectIDOrCourseNO", mSubjectId);
        params.put("SubjectIDOrCourseName", mSubjectName);
        params.put("PlanList", planList);
        // The first attachment also fills the single PlanID and PlanName fields; the caller passes
        // this method a non-empty files list.
        params.put("PlanID", planList.get(0).getPlanID());
        params.put("PlanName", planList.get(0).getPlanName());
        params.put("ApplyName", getApplyName());
        params.put("ApplyType", getApplyType());
        // The release result's data is recorded as the target of this usage.
        params.put("TargetID", taskId);
        params.put("TargetName", taskName);
        params.put("ClassIDs", classIds.toString());
        params.put("ClassNames", classNames.toString());
        addDispose(LPSchedule.getNetApi().addApplyInfo_V32(NetParamsUtils.buildRequestBody(params))
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        published();
                    }

                    @Override
                    public void onError(String msg) {
                        // 任务已发布，只是未记录应用
                        published();
                    }
                }));
    }

    /**
     * Shared end of every successful publish, reached whether usage recording succeeded or failed.
     * It notifies the subclass first, then resets both global stores and closes the screen.
     */
    private void published() {
        ToastUtil.toast("发布成功!");
        // 方案列表刷新应用次数
        EventBusUtils.post(new EventMessage<>(69));
        notifyPublished();
        AttachDataUtils.Companion.clearList();
        SelectObjectGradleUtils.Companion.clearList();
        finish();
    }
}

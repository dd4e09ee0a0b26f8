/*
 * Bottom popup that offers ways to share one lesson plan: mail, saving into a shared plan library,
 * and, only for directories or plan names accepted by TypeUtils.isContainType, WeChat, moments and
 * QQ. The constructor splits the plan's current catalog into first and second level ids and names,
 * which seed the catalog picker of the library dialog. Saving to the library follows one of two
 * paths chosen by PlatformUrlUtils.isUnivEnvir: a university path that fetches and caches the
 * term, then posts shareTeachPlan_Univ, or a school path that loads and caches the book catalog
 * tree, lets the user pick a node and posts shareTeachPlan. Social shares set mShareUrl first,
 * check that the target app is installed, and report the share through shareCall once the share
 * listener gets a result. Outcomes reach other screens only as EventBus messages.
 */
package com.zenreren.commteach.lessonplan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.Province;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.activity.PushMailActivity;
import com.zenreren.commteach.lessonplan.adapter.ThirShareAdapter;
import com.zenreren.commteach.lessonplan.bean.ChildCatalog;
import com.zenreren.commteach.lessonplan.bean.PostPlanBean;
import com.zenreren.commteach.lessonplan.bean.ShareCatalog;
import com.zenreren.commteach.lessonplan.bean.TermInfoBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.commteach.lessonplan.util.TypeUtils;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.AppUtils;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.SPUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.umengpush.umeng.CustomShareLisener;
import com.zenreren.cpk12.umengpush.umeng.ShareUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 分享底部view
 */
public class ShareBottomView extends BottomPopupView {

    /**
     * Event code posted after a social share has been recorded by addApplyInfo_V32, so subscribers
     * can refresh their lists.
     */
    public final static int CODE_SHRE_UPDATE_LIST = 135;

    private Activity activity;
    private IView iView;
    private String mOrgBookId;
    private RecyclerView recyclerData;
    /**
     * Set in the click handler right before sharWeiXin, sharePeng or shareQQ reads it, so each
     * social share always uses a freshly built link.
     */
    private String mShareUrl;
    private String planId;
    private String planName;
    private String resTypeId;
    private String gradeId;
    private boolean isDir;
    /**
     * Catalog the plan currently sits in, as parsed by the constructor; these are never changed
     * after construction and only seed the tmp values below.
     */
    private String mFirstId, mSecondId, mFirstName, mSecondName;
    /**
     * Working selection of the save dialog, reset from the m values each time the dialog opens and
     * changed only by the picker, so a cancelled pick leaves no trace on the next opening.
     */
    private String tmpFirstId, tmpSecondId, tmpFirstName, tmpSecondName;
    /**
     * Picker model built from the first catalog request; when it is non-null, later openings of
     * the save dialog skip the network call.
     */
    private ArrayList<Province> mShareList;
    /**
     * Share targets in display order; an entry's index equals the click position handled in
     * onCreate.
     */
    private List<SubjectBean> beanList;

    public ShareBottomView(@NonNull Activity context, IView iView, String orgBookId, String catalogId, String catalogName, String plId, String plName, String resType, String gradeId, boolean isDir) {
        super(context);
        this.activity = context;
        this.iView = iView;
        this.mOrgBookId = orgBookId;
        this.planId = plId;
        this.planName = plName;
        this.resTypeId = resType;
        this.gradeId = gradeId;
        this.isDir = isDir;
        // An empty catalog id leaves all four values as empty strings rather than null, which is
        // what getNodeName and getNodeId test with TextUtils.isEmpty.
        if (TextUtils.isEmpty(catalogId)) {
            mFirstId = "";
            mSecondId = "";
            mFirstName = "";
            mSecondName = "";
        } else {
            // Ids and names are parallel comma-separated lists. For example "12,34" with "Unit
            // 1,Lesson 2" gives first 12/Unit 1 and second 34/Lesson 2, while "12" alone gives
            // first 12 and an empty second. Any parts after the second are ignored.
            String[] catalogIds = catalogId.split(",");
            String[] catalogNames = catalogName.split(",");
            if (catalogIds.length == 1) {
                mFirstId = catalogIds[0];
                mSecondId = "";
                mFirstName = catalogNames[0];
                mSecondName = "";
            } else {
                mFirstId = catalogIds[0];
                mSecondId = catalogIds[1];
                mFirstName = catalogNames[0];
                mSecondName = catalogNames[1];
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cplp_dialog_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvCancel = findViewById(R.id.tv_cancel);

        beanList = new ArrayList<>();
        // The full list of five targets is built only for directories or when TypeUtils accepts
        // the plan name; otherwise only mail and the shared library are offered, so positions 2 to
        // 4 can be clicked only in the five-entry case.
        if (isDir || TypeUtils.isContainType(planName)) {
            for (int i = 0; i < 5; i++) {
                SubjectBean subjectBean = new SubjectBean();
                subjectBean.setNo(i);
                if (i == 0) {
                    subjectBean.setSubjectName("邮箱");
                } else if (i == 1) {
                    subjectBean.setSubjectName("共享库");
                } else if (i == 2) {
                    subjectBean.setSubjectName("微信");
                } else if (i == 3) {
                    subjectBean.setSubjectName("朋友圈");
                } else if (i == 4) {
                    subjectBean.setSubjectName("QQ");
                }
                beanList.add(subjectBean);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                SubjectBean subjectBean = new SubjectBean();
                subjectBean.setNo(i);
                if (i == 0) {
                    subjectBean.setSubjectName("邮箱");
                } else {
                    subjectBean.setSubjectName("共享库");
                }
                beanList.add(subjectBean);
            }
        }

        ThirShareAdapter subjectAdapter = new ThirShareAdapter(beanList);
        recyclerData = findViewById(R.id.recycler_data);
        recyclerData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerData.setAdapter(subjectAdapter);
        // Positions map to the order of beanList: 0 mail, 1 shared library, 2 WeChat, 3 moments, 4
        // QQ.
        subjectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                // For mail and the library the popup is dismissed before the next screen or dialog
                // opens; the social branches keep it open until shareCall succeeds.
                dismiss();
                PushMailActivity.newInstance(getContext(), planId);
            } else if (position == 1) {
                dismiss();
                // Library saving splits by platform: the university path needs course, grade and
                // term, the school path needs a catalog node from the book tree.
                if (PlatformUrlUtils.isUnivEnvir()) {//高校环境
                    showUnivDialog();
                } else {//中小学环境
                    showSaveDialog();
                }
            } else if (position == 2) {
                // The link carries the encrypted plan id plus the teaching plan base URL; the
                // three social branches build the same link.
                mShareUrl = PlatformUrlUtils.getRainUrl() + "html/ShareTeachingPlan/#/?planid=" +
                        EncryptUtil.idToEncrypt(planId) + "&TPurl=" + PlatformUrlUtils.getTeachPlanUrl();
                sharWeiXin();
            } else if (position == 3) {
                mShareUrl = PlatformUrlUtils.getRainUrl() + "html/ShareTeachingPlan/#/?planid=" +
                        EncryptUtil.idToEncrypt(planId) + "&TPurl=" + PlatformUrlUtils.getTeachPlanUrl();
                sharePeng();
            } else if (position == 4) {
                String foldId = planId;
                System.out.println("foldId:" + foldId);
                String foldID = EncryptUtil.idToEncrypt(foldId);
                System.out.println("foldID===" + foldID);
                mShareUrl = PlatformUrlUtils.getRainUrl() + "html/ShareTeachingPlan/#/?planid=" +
                        foldID + "&TPurl=" + PlatformUrlUtils.getTeachPlanUrl();
                shareQQ();
            }
        });

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * 高校环境分享
     */
    private void showUnivDialog() {
        // The layout is inflated before the dialog is shown, and its text views are filled after
        // showHintCustomViewDialog returns, from LPSchedule and saved preferences.
        View inflate = View.inflate(activity, R.layout.cplp_save_share_lesson, null);
        DialogUtil.showHintCustomViewDialog(activity, "转存到共享教案库", inflate,
                dialog -> {//取消
                    dialog.dismiss();
                }, dialog -> {//确定
                    showRealUnivDialog(dialog);
                });
        TextView tv_course = inflate.findViewById(R.id.tv_course);
        TextView tv_grade = inflate.findViewById(R.id.tv_grade);
        TextView tv_term = inflate.findViewById(R.id.tv_term);
        tv_course.setText(LPSchedule.sujectName);
        String globalGrade = (String) SPUtils.getParam(activity, "GlobalGrade", "");
        int term = (int) SPUtils.getParam(activity, "Term", 1);
        // Only the codes U1 to U5 are mapped, case-insensitively, to first through fifth year; any
        // other value leaves the grade text as the layout set it.
        if (globalGrade.equalsIgnoreCase("U1")) {
            tv_grade.setText("大一");
        } else if (globalGrade.equalsIgnoreCase("U2")) {
            tv_grade.setText("大二");
        } else if (globalGrade.equalsIgnoreCase("U3")) {
            tv_grade.setText("大三");
        } else if (globalGrade.equalsIgnoreCase("U4")) {
            tv_grade.setText("大四");
        } else if (globalGrade.equalsIgnoreCase("U5")) {
            tv_grade.setText("大五");
        }
        // Term 1 shows the first semester and 2 the second; the preference defaults to 1 when
        // nothing is stored.
        if (term == 1) {
            tv_term.setText("上学期");
        } else if (term == 2) {
            tv_term.setText("下学期");
        }
    }

    /**
     * GlobalConstant.Term is a process-wide cache: when it is empty the term is requested once and
     * stored, and every later call goes straight to showUnivTDialog.
     */
    private void showRealUnivDialog(Dialog dialog) {
        if (TextUtils.isEmpty(GlobalConstant.Term)) {
            AddressOperater operater = new AddressOperater(getContext());
            String baseUrl = operater.getBaseAddress();
            String md5 = EncryptUtil.reverseMD5("300");
            RSManager.getGsonService(LessonPlanApi.class, baseUrl)
                    .getTermInfo("300", md5, CurrentUser.SchoolID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseObserver<BaseResult<TermInfoBean>>(iView) {
                        @Override
                        public void onSuccess(BaseResult<TermInfoBean> result) {
                            // The stored value outlives this popup, so other screens that read
                            // GlobalConstant.Term see the fetched term too.
                            GlobalConstant.Term = result.getData().getTerm();
                            showUnivTDialog(dialog);
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtil.toast(message);
                        }
                    });
        } else {
            showUnivTDialog(dialog);
        }
    }

    /**
     * Runs only after GlobalConstant.Term has been set, either by the cache check or by the term
     * request in showRealUnivDialog.
     */
    @SuppressLint("CheckResult")
    private void showUnivTDialog(Dialog dialog) {

        // Only the last character of the stored term is sent; for a term string ending in "2",
        // Term is "2".
        String term = GlobalConstant.Term.substring(GlobalConstant.Term.length() - 1);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("TeachPlanID", planId);
        paramMap.put("CourseNO", LPSchedule.subjectId);
        // An empty resource type is sent as null rather than as an empty string; saveCatalog does
        // the same.
        paramMap.put("ResourceTypeID", TextUtils.isEmpty(resTypeId) ? null : resTypeId);
        // The grade sent is the gradeId passed to the constructor, not the GlobalGrade preference
        // shown in the dialog.
        paramMap.put("GlobalGrade", gradeId);
        paramMap.put("Term", term);
        paramMap.put("SchoolID", CurrentUser.SchoolID);
        paramMap.put("SharerID", CurrentUser.UserID);
        paramMap.put("SharerName", CurrentUser.UserName);
        RequestBody requestBody = NetParamsUtils.buildRequestBody(paramMap);
        LPSchedule.getNetApi()
                .shareTeachPlan_Univ(requestBody)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(iView) {

                    @Override
                    public void onSuccess(BaseNewResult<String> result) {
                        // The confirm dialog closes only on success; on error it stays open, so
                        // the user can press confirm again.
                        dialog.dismiss();
                        ToastUtil.toast("分享成功!");
                        EventBusUtils.post(new EventMessage(69));
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                });
    }

    private void shareQQ() {
        // The app is checked by package name before handing off to ShareUtils; when it is missing
        // only a toast is shown and nothing is recorded.
        if (AppUtils.checkAppInstalled(getContext(), "com.tencent.mobileqq")) {
            ShareUtils.shareQQ(activity, planName, mShareUrl, new CustomShareLisener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    super.onResult(platform);
                    // Type 6 tells shareCall this was a QQ share.
                    shareCall(6);
                }
            });
        } else {
            ToastUtil.toast("您还未安装QQ!暂无法分享");
        }
    }

    private void sharePeng() {
        if (AppUtils.checkAppInstalled(getContext(), "com.tencent.mm")) {
            // Moments and WeChat chat both need the same installed app and both report type 5, so
            // the share record does not tell them apart.
            ShareUtils.sharePengyou(activity, planName, mShareUrl, new CustomShareLisener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    super.onResult(platform);
                    shareCall(5);
                }
            });
        } else {
            ToastUtil.toast("您还未安装微信!暂无法分享");
        }
    }

    private void sharWeiXin() {
        if (AppUtils.checkAppInstalled(getContext(), "com.tencent.mm")) {
            ShareUtils.shareWeiXin(activity, planName, mShareUrl, new CustomShareLisener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    super.onResult(platform);
                    shareCall(5);
                }
            });
        } else {
            ToastUtil.toast("您还未安装微信!暂无法分享");
        }
    }

    /**
     * 上报分享记录，type 5 为微信，6 为 QQ
     */
    @SuppressLint("CheckResult")
    private void shareCall(int type) {
        // Without a logged-in user id the share is not recorded and the popup stays open.
        if (TextUtils.isEmpty(CurrentUser.UserID))
            return;
        // Any type other than 5 is named as a QQ share, so the name depends only on whether the
        // type equals 5.
        String applyName = "QQ分享";
        if (type == 5) {
            applyName = "微信分享";
        }
        // The plan is sent both as a one-item PlanList and as top-level PlanID and PlanName, with
        // the plan id also used as its file ids.
        List<PostPlanBean> planList = new ArrayList<>();
        PostPlanBean bean = new PostPlanBean();
        bean.setPlanID(planId);
        bean.setPlanName(planName);
        bean.setFileIDs(planId);
        planList.add(bean);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("UserID", CurrentUser.UserID);
        paramsMap.put("UserName", CurrentUser.UserName);
        paramsMap.put("SchoolID", CurrentUser.SchoolID);
        paramsMap.put("SubjectIDOrCourseNO", LPSchedule.subjectId);
        paramsMap.put("SubjectIDOrCourseName", LPSchedule.sujectName);
        paramsMap.put("PlanList", planList);
        paramsMap.put("PlanID", planId);
        paramsMap.put("PlanName", planName);
        paramsMap.put("ApplyName", applyName);
        paramsMap.put("ApplyType", type);
        // Class and user targets are sent as explicit nulls, since this record is for an outside
        // share and not for classes or users.
        paramsMap.put("ClassIDs", null);
        paramsMap.put("ClassNames", null);
        paramsMap.put("UserIDs", null);
        paramsMap.put("UserNames", null);
        RequestBody requestBody = NetParamsUtils.buildRequestBody(paramsMap);

        LPSchedule.getNetApi()
                .addApplyInfo_V32(requestBody)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(iView) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        // A recorded share closes the popup and posts CODE_SHRE_UPDATE_LIST; a
                        // failed record shows a toast and leaves the popup open.
                        dismiss();
                        EventBusUtils.post(new EventMessage(CODE_SHRE_UPDATE_LIST));
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast("分享失败");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void showSaveDialog() {
        // The catalog tree for mOrgBookId is requested only once per popup; later openings reuse
        // mShareList.
        if (mShareList == null) {
            RSManager.getGsonTokenService(LessonPlanApi.class, LPSchedule.address, CurrentUser.Token)
                    .getBookCatalogInfo(CurrentUser.UserID, mOrgBookId, CurrentUser.SchoolID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseObserver<BaseResult<List<ShareCatalog>>>(iView) {

                        @Override
                        public void onSuccess(BaseResult<List<ShareCatalog>> result) {
                            List<ShareCatalog> nodeList = result.getData();
                            // 添加“不限”目录
                            for (ShareCatalog node : nodeList) {
                                List<ChildCatalog> childList = node.getChildCatalog();
                                ChildCatalog defaultNode = new ChildCatalog();
                                defaultNode.setCatalogID("");
                                defaultNode.setCatalogName("不限");
                                if (childList == null || childList.size() <= 0) {
                                    childList = new ArrayList<>();
                                    childList.add(defaultNode);
                                } else {
                                    childList.add(0, defaultNode);
                                }
                                node.setChildCatalog(childList);
                            }
                            // 转换成选择器的两级模型
                            ArrayList<Province> itemList = new ArrayList<>();
                            // The two-level tree is copied into Province and City objects, the
                            // model PickerUtil.showTwoPicker takes, with each City keeping its
                            // parent id as province id.
                            for (ShareCatalog node : nodeList) {
                                Province item = new Province();
                                item.setAreaId(node.getCatalogID());
                                item.setAreaName(node.getCatalogName());
                                // 转换第二级
                                ArrayList<City> secondList = new ArrayList<>();
                                for (ChildCatalog secondNode : node.getChildCatalog()) {
                                    City secondItem = new City();
                                    secondItem.setProvinceId(node.getCatalogID());
                                    secondItem.setAreaId(secondNode.getCatalogID());
                                    secondItem.setAreaName(secondNode.getCatalogName());
                                    secondList.add(secondItem);
                                }
                                item.setCities(secondList);

                                itemList.add(item);
                            }

                            // The cache is stored before the dialog opens, so a second tap on the
                            // library entry shows the same tree without a request.
                            mShareList = itemList;
                            showRealSaveDialog(itemList);
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtil.toast(message);
                        }
                    });
        } else {
            showRealSaveDialog(mShareList);
        }
    }

    private void showRealSaveDialog(ArrayList<Province> itemList) {
        // 临时id
        tmpFirstId = mFirstId;
        tmpSecondId = mSecondId;
        tmpFirstName = mFirstName;
        tmpSecondName = mSecondName;

        View inflate = View.inflate(getContext(), R.layout.cplp_save_other_data, null);
        TextView tv_catalog = inflate.findViewById(R.id.tv_catalog);
        // Shows the second-level name when present, otherwise the first-level name, otherwise
        // nothing.
        tv_catalog.setText(getNodeName());
        tv_catalog.setOnClickListener(v11 -> {
            // The picker opens at 0,0 unless the working ids are found in the tree; if an id is
            // not present the index stays 0.
            int provincePosition = 0;
            int cityPosition = 0;
            // With both ids set, the matching first-level index is found and then the second-level
            // index inside that node's children.
            if (!TextUtils.isEmpty(tmpFirstId) && !TextUtils.isEmpty(tmpSecondId)) {
                for (int i = 0; i < itemList.size(); i++) {
                    Province item = itemList.get(i);
                    if (item.getAreaId().equalsIgnoreCase(tmpFirstId)) {
                        provincePosition = i;
                        // 获取子列表项并查找位置
                        List<City> secondList = item.getCities();
                        for (int j = 0; j < secondList.size(); j++) {
                            City secondItem = secondList.get(j);
                            if (secondItem.getAreaId().equalsIgnoreCase(tmpSecondId)) {
                                cityPosition = j;
                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(tmpFirstId) && TextUtils.isEmpty(tmpSecondId)) {
                for (int i = 0; i < itemList.size(); i++) {
                    Province item = itemList.get(i);
                    if (item.getAreaId().equalsIgnoreCase(tmpFirstId)) {
                        provincePosition = i;
                    }
                }
            }
            PickerUtil.showTwoPicker(
                    ((Activity) getContext())
                    , itemList
                    , provincePosition
                    , cityPosition
                    , (province, city, country) -> {
                        // Picking 不限 stores an empty second id and the name 不限, so the label shows
                        // 不限 while getNodeId falls back to the first-level id. For example,
                        // picking A then 不限 sends FirstCatalogID A and an empty SecondCatalogID.
                        tmpFirstId = province.getAreaId();
                        tmpSecondId = city.getAreaId();
                        tmpFirstName = province.getAreaName();
                        tmpSecondName = city.getAreaName();
                        tv_catalog.setText(getNodeName());
                    });
        });

        DialogUtil.showHintCustomViewDialog(getContext(), "转存到共享教案库", inflate,
                dialog -> {
                    dialog.dismiss();
                }, dialog -> {
                    // The dialog stays open and nothing is sent until a catalog is chosen; since
                    // every picker result has a first-level id, this only blocks when no catalog
                    // was known and none was picked.
                    if (TextUtils.isEmpty(getNodeId())) {
                        ToastUtil.toast("转存目录不能为空!");
                    } else {
                        saveCatalog(dialog);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void saveCatalog(Dialog dialog) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("TeachPlanID", planId);
        paramMap.put("BookID", mOrgBookId);
        // The working ids from the picker are sent, and the m values are left as they were, so
        // reopening the dialog starts from the constructor's catalog again.
        paramMap.put("FirstCatalogID", tmpFirstId);
        paramMap.put("SecondCatalogID", tmpSecondId);
        paramMap.put("ResourceTypeID", TextUtils.isEmpty(resTypeId) ? null : resTypeId);
        paramMap.put("SchoolID", CurrentUser.SchoolID);
        paramMap.put("SharerID", CurrentUser.UserID);
        paramMap.put("SharerName", CurrentUser.UserName);
        RequestBody requestBody = NetParamsUtils.buildRequestBody(paramMap);
        LPSchedule.getNetApi()
                .shareTeachPlan(requestBody)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(iView) {

                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        // The same success handling as the university path: close the dialog,
                        // toast, and post EventMessage 69.
                        dialog.dismiss();
                        ToastUtil.toast("分享成功!");
                        EventBusUtils.post(new EventMessage(69));
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                });
    }

    /**
     * Label for the selected node: the deeper level wins when it is non-empty, and an empty string
     * means nothing is selected.
     */
    private String getNodeName() {
        if (!TextUtils.isEmpty(tmpSecondName)) {
            return tmpSecondName;
        }
        if (!TextUtils.isEmpty(tmpFirstName)) {
            return tmpFirstName;
        }
        return "";
    }

    /**
     * Node id used only to check that a catalog is chosen; it follows the same second-then-first
     * order as getNodeName.
     */
    private String getNodeId() {
        if (!TextUtils.isEmpty(tmpSecondId)) {
            return tmpSecondId;
        }
        if (!TextUtils.isEmpty(tmpFirstId)) {
            return tmpFirstId;
        }
        return "";
    }
}

/*
 * Loads one shared lesson plan by its id, shows its files, and lets the viewer either withdraw the
 * share (if they created it) or copy it into their own lesson library under a chosen textbook
 * node. Control starts in onCreate, goes to getDataFromNet, and on success runs initTool, which
 * sets the title and right-hand action, then loadFileListSuccess, which picks the display
 * fragment. The copy flow runs showUnivSaveDialog, then a textbook request feeding
 * loadUnivMateriaListSuccess. A tap on the catalog row runs showSaveUnivDialog, then
 * showRealUnivDialog, whose two-level picker writes the tmp* fields. The dialog's confirm then
 * runs saveCatalog. These steps share state through the tmp* fields, mCurrentUnivMaterial and the
 * static subject fields on LPSchedule, which the detail response writes and the later requests
 * read.
 */
package com.zenreren.commteach.lessonplan.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.Province;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.ChildCatalog;
import com.zenreren.commteach.lessonplan.bean.MateriaDetailBean;
import com.zenreren.commteach.lessonplan.bean.MaterialBean;
import com.zenreren.commteach.lessonplan.bean.ShareCatalog;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.EndUtils;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.bean.WebFileListBean;
import com.zenreren.cpk12.baselibrary.fragment.AttachBaseDataFragment;
import com.zenreren.cpk12.baselibrary.fragment.BaseReferenceAnswerFragment;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Every network call is registered through addDispose from BaseActivity, and every response
 * callback runs on the thread chosen by ScheduleTransformer.commonSchedulers, where it touches
 * views and fields directly.
 */
public class ShareDataActivity extends BaseActivity {

    private EmptyLayout emptyLayout;
    /**
     * Starts as the "key_plan_id" extra and is replaced by the "Data" extra when that one is
     * non-empty; every detail request uses this value.
     */
    private String mPlanId;
    //分享详情实体
    private MateriaDetailBean mDetailBean;
    //转存到校本课程的多级树相关变量
    private String mFirstId, mSecondId, mFirstName, mSecondName;
    //转存目录选择临时相关变量
    private String tmpFirstId, tmpSecondId, tmpFirstName, tmpSecondName;
    //是否是我的分享
    private boolean mIsMeShare;
    //转存弹窗相关变量
    private View saveUnivView;
    /**
     * These views belong to the most recently inflated copy dialog; async callbacks write into
     * whichever instance these fields hold when they complete.
     */
    private TextView tvMaterial, tvUnivCatalog;
    private ImageView ivFirstArrow;
    /**
     * Assigned only when a non-empty textbook list arrives; an empty or failed load leaves the
     * earlier value in place.
     */
    private List<MaterialBean.ListBean> mMaterialList;//可选教材集合
    /**
     * Null until a textbook list loads; both the copy confirm button and the catalog request
     * refuse to proceed while it is null.
     */
    private MaterialBean.ListBean mCurrentUnivMaterial;//当前选中的教材实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take their data in their constructors, so the fragment manager can't make them
        // again; they are made anew instead of restored.
        super.onCreate(null);
        setContentView(R.layout.activity_share_multi_data);

        // newInstance stores the plan id under this key.
        mPlanId = getIntent().getStringExtra("key_plan_id");
        emptyLayout = findViewById(R.id.emptyLayout);
        // A tap on the empty or error layout reruns the full detail load, which rebuilds the
        // title, the right-hand action and the fragment.
        emptyLayout.setOnLayoutClickListener(v -> getDataFromNet());

        // Must run before getDataFromNet so that a non-empty "Data" extra decides which plan is
        // requested.
        initOutData();
        // LPSchedule is refreshed before any request is sent; showSaveUnivDialog later reads
        // LPSchedule.address as the base URL for the catalog service.
        LPSchedule.refreshAddress();
        getDataFromNet();
    }


    /**
     * A non-empty "Data" extra overrides the id read in onCreate; an absent or empty one keeps it.
     */
    private void initOutData() {
        String data = getIntent().getStringExtra("Data");
        if (!TextUtils.isEmpty(data)) {
            mPlanId = data;
        }
    }

    /**
     * Fetches the plan detail for mPlanId within the current school. A null payload shows the
     * "material does not exist" message and returns early, so no right-hand action is ever set. A
     * request error shows the error message in the same layout.
     */
    private void getDataFromNet() {
        addDispose(LPSchedule.getNetApi().getFileList(mPlanId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<MateriaDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<MateriaDetailBean> result) {
                        // Return here leaves mDetailBean unchanged and skips initTool and the
                        // fragment.
                        if (result.getData() == null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setErrorType(5, "当前资料不存在");
                            return;
                        }
                        mDetailBean = result.getData();
                        emptyLayout.setVisibility(View.GONE);
                        // Subject id and name go into static fields on LPSchedule, which the
                        // textbook requests and saveCatalog read later. The university environment
                        // takes the course number and name; otherwise the subject id and name are
                        // used. An empty id leaves the earlier static values in place.
                        if (PlatformUrlUtils.isUnivEnvir()) {
                            if (!TextUtils.isEmpty(mDetailBean.getCourseNO())) {
                                LPSchedule.subjectId = mDetailBean.getCourseNO();
                                LPSchedule.sujectName = mDetailBean.getCourseName();
                            }
                        } else {
                            if (!TextUtils.isEmpty(mDetailBean.getSubjectId())) {
                                LPSchedule.subjectId = mDetailBean.getSubjectId();
                                LPSchedule.sujectName = mDetailBean.getSubjectName();
                            }
                        }

                        // initTool runs before loadFileListSuccess because the latter reads
                        // mDetailBean.isIsDerictory.
                        initTool();
                        loadFileListSuccess(result.getData().getList());
                    }

                    @Override
                    public void onError(String msg) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(2, msg);
                    }
                }));
    }

    /**
     * Both branches convert each entry into a WebFileListBean with just its name and URL. Only the
     * viewer fragment differs: folder-style plans show the whole list, and other plans show a
     * single file. replace() swaps out any fragment from an earlier load, so a retry does not
     * stack pages. A null or empty list shows the "no material" message instead.
     */
    private void loadFileListSuccess(List<MateriaDetailBean.ListBean> list) {

        if (list != null && list.size() > 0) {
            boolean isDerictory = mDetailBean.isIsDerictory();

            List<WebFileListBean> webFileListBeanList = new ArrayList<>();
            if (isDerictory) {//文件夹形式
                for (MateriaDetailBean.ListBean bean : list) {
                    WebFileListBean webFileListBean = new WebFileListBean();
                    webFileListBean.setFileName(bean.getFileName());
                    webFileListBean.setFileUrl(bean.getFileUrl());
                    webFileListBeanList.add(webFileListBean);
                }

                AttachBaseDataFragment fragment = new AttachBaseDataFragment(webFileListBeanList);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, fragment)
                        .commit();

            } else {//非文件夹形式
                for (MateriaDetailBean.ListBean bean : list) {
                    WebFileListBean webFileListBean = new WebFileListBean();
                    webFileListBean.setFileName(bean.getFileName());
                    webFileListBean.setFileUrl(bean.getFileUrl());
                    webFileListBeanList.add(webFileListBean);
                }

                // Only the first entry's URL is used; with three files in a non-folder plan, only
                // file one is shown.
                BaseReferenceAnswerFragment fragment = new BaseReferenceAnswerFragment(webFileListBeanList.get(0).getFileUrl());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, fragment)
                        .commit();
            }

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(6, "暂无资料");
        }
    }

    /**
     * Splits the comma-separated path ids and names into at most two levels. "u1,c3" gives first
     * id u1 and second id c3, "u1" gives u1 and an empty second id, and any segment past the
     * second is ignored. An empty path clears all four fields. The name array is indexed the same
     * way as the id array, so their segment counts are expected to match.
     */
    private void initTool() {
        //先处理目录
        String path = mDetailBean.getPath();
        String pathName = mDetailBean.getPathName();
        if (TextUtils.isEmpty(path)) {
            mFirstId = "";
            mSecondId = "";
            mFirstName = "";
            mSecondName = "";
        } else {
            String[] tmpPathId = path.split(",");
            String[] tmpPathName = pathName.split(",");

            if (tmpPathId.length == 1) {
                mFirstId = tmpPathId[0];
                mSecondId = "";
                mFirstName = tmpPathName[0];
                mSecondName = "";
            } else {
                mFirstId = tmpPathId[0];
                mSecondId = tmpPathId[1];
                mFirstName = tmpPathName[0];
                mSecondName = tmpPathName[1];
            }
        }
        setCenterTitle(EndUtils.getHandleEnd(mDetailBean.getPlanName(), ""));
        //判断是我的分享，还是查看同事的，针对不同情况相应的交互操作
        String creatorID = mDetailBean.getCreatorID();
        // Case-insensitive match of the logged-in user against the creator; a null creator id
        // compares false and leads to the copy action.
        if (CurrentUser.UserID.equalsIgnoreCase(creatorID)) {
            mIsMeShare = true;
        } else {
            mIsMeShare = false;
        }

        if (mIsMeShare) {
            // Withdrawal runs only after the user confirms in the hint dialog; the mDetailBean
            // check stops a tap that arrives before any detail has loaded.
            setRightText("取消分享", v -> {
                if (mDetailBean == null) {
                    return;
                }
                DialogUtil.showHintDialog(this, "您确定要取消分享吗？",
                        dialog -> cancelShare());
            });
        } else {
            // Non-creators get the copy action instead of withdrawal.
            setRightText("转存", v -> {
                if (mDetailBean == null) {
                    return;
                }
                showUnivSaveDialog();
            });
        }
    }

    /**
     * Inflates a new view on every open and rebinds tvMaterial, tvUnivCatalog and ivFirstArrow, so
     * the textbook callback updates the dialog now showing. The tmp* catalog fields are not reset
     * here, so a choice made in an earlier opening is still held. Confirm requires a textbook and
     * at least one non-empty tmp id before saveCatalog runs. The dialog is dismissed only by the
     * cancel button or by a successful save.
     */
    private void showUnivSaveDialog() {
        saveUnivView = View.inflate(getContext(), R.layout.cplp_save_univ_other_data, null);
        tvMaterial = saveUnivView.findViewById(R.id.tv_material);
        tvUnivCatalog = saveUnivView.findViewById(R.id.tv_univ_catalog);
        ivFirstArrow = saveUnivView.findViewById(R.id.iv_frist_arrow);

        DialogUtil.showHintCustomViewDialog(this, "转存到个人教案库", saveUnivView,
                dialog -> dialog.dismiss(),
                dialog -> {
                    if (mCurrentUnivMaterial == null) {
                        ToastUtil.toast("转存教材不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tmpFirstId) && TextUtils.isEmpty(tmpSecondId)) {
                        ToastUtil.toast("转存目录不能为空!");
                        return;
                    }
                    saveCatalog(dialog);
                });
        tvMaterial.setOnClickListener(v -> showUnivMaterial());
        tvUnivCatalog.setOnClickListener(v -> showSaveUnivDialog());

        // The textbook list comes from a different endpoint, with a different result wrapper,
        // depending on the environment; both feed loadUnivMateriaListSuccess.
        if (PlatformUrlUtils.isUnivEnvir()) {
            getUnivMaterial();
        } else {
            getPrimaryMaterial();
        }

    }

    private void getPrimaryMaterial() {
        // Requests the textbooks the user may see for the subject that the detail load stored in
        // LPSchedule.subjectId.
        addDispose(LPSchedule.getNetApi().getCanVisBookList(CurrentUser.UserID, LPSchedule.subjectId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<MaterialBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<MaterialBean> result) {
                        loadUnivMateriaListSuccess(result.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure, only a toast is shown; the textbook fields keep their
                        // earlier values.
                        ToastUtil.toast(msg);

                    }
                }));
    }

    /**
     * Opens a single-column picker over the loaded textbooks, preselecting the current one by book
     * id. With books [A, B, C] and B current, the picker opens at index 1. With only one book it
     * returns silently, because that book is already fixed as the choice.
     */
    private void showUnivMaterial() {
        if (mMaterialList == null || mCurrentUnivMaterial == null) {
            ToastUtil.toast("暂无可选教材!");
            return;
        }
        if (mMaterialList.size() == 1) {
            return;
        }
        List<String> tmpNameList = new ArrayList<>();
        int tmpSelectIndex = 0;
        for (int i = 0; i < mMaterialList.size(); i++) {
            MaterialBean.ListBean material = mMaterialList.get(i);
            tmpNameList.add(material.getBookName());
            if (mCurrentUnivMaterial != null && mCurrentUnivMaterial.getBookId().equals(material.getBookId())) {
                tmpSelectIndex = i;
            }
        }
        PickerUtil.showPicker(this, tmpNameList, tmpSelectIndex, (picker, index, item) -> {
            // The pick changes only the textbook; the tmp* catalog fields are left unchanged.
            mCurrentUnivMaterial = mMaterialList.get(index);
            tvMaterial.setText(mCurrentUnivMaterial.getBookName());
        });
    }

    private void getUnivMaterial() {
        // Builds the service directly from the teach-plan URL and the user token instead of using
        // LPSchedule.getNetApi, and reads a BaseNewResult wrapper.
        addDispose(RSManager.getGsonTokenService(LessonPlanApi.class, PlatformUrlUtils.getTeachPlanUrl(), CurrentUser.Token).getTextbookList_Univ(CurrentUser.UserID, LPSchedule.subjectId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<MaterialBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<MaterialBean> result) {
                        loadUnivMateriaListSuccess(result.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    /**
     * The first textbook always becomes the default choice. With exactly one book, the arrow is
     * hidden and the row is made unclickable. With more, the row is made clickable for
     * showUnivMaterial. A null payload or empty list only shows a toast.
     */
    private void loadUnivMateriaListSuccess(MaterialBean data) {
        List<MaterialBean.ListBean> list = data == null ? null : data.getList();
        if (list != null && list.size() > 0) {
            mMaterialList = list;
            if (list.size() == 1) {//可选教材只有一个
                mCurrentUnivMaterial = list.get(0);
                tvMaterial.setText(mCurrentUnivMaterial.getBookName());
                ivFirstArrow.setVisibility(View.INVISIBLE);
                tvMaterial.setClickable(false);

            } else {
                mCurrentUnivMaterial = list.get(0);
                tvMaterial.setText(mCurrentUnivMaterial.getBookName());
                tvMaterial.setClickable(true);
            }
        } else {
            ToastUtil.toast("暂无可选教材");
        }
    }


    /**
     * Fetches the unit and chapter tree of the current textbook on every tap, then turns each unit
     * into a ShareCatalog whose children are its chapters. An "unrestricted" child with an empty
     * id always sits first. Example: a unit with chapters c1 and c2 gets children
     * [unrestricted(""), c1, c2], and a unit without chapters gets only [unrestricted("")].
     */
    private void showSaveUnivDialog() {
        //教材尚未加载成功时无法获取目录
        if (mCurrentUnivMaterial == null) {
            ToastUtil.toast("转存教材不能为空");
            return;
        }
        addDispose(RSManager.getGsonTokenService(LessonPlanApi.class, LPSchedule.address, CurrentUser.Token).getBookInfo(CurrentUser.UserID, mCurrentUnivMaterial.getBookId())
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<UnitChapterBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<UnitChapterBean>> result) {
                        // A null or empty tree stops here with a toast, and no picker opens.
                        if (result.getData() == null || result.getData().size() <= 0) {
                            ToastUtil.toast("暂无可选教材目录!");
                            return;
                        }
                        List<ShareCatalog> catalogList = new ArrayList<>();
                        for (UnitChapterBean unitChapterBean : result.getData()) {
                            ShareCatalog shareCatalog = new ShareCatalog();
                            shareCatalog.setCatalogID(unitChapterBean.getUnionId());
                            shareCatalog.setCatalogName(unitChapterBean.getUnionName());
                            shareCatalog.setOrderNo(unitChapterBean.getOrderNO());
                            shareCatalog.setCatalogLevel(unitChapterBean.getUnionlevel());


                            List<UnitChapterBean.ChaptersBean> chaptersBeanList = unitChapterBean.getChapters();
                            List<ChildCatalog> childCatalogList = new ArrayList<>();
                            ChildCatalog childCatalog = new ChildCatalog();
                            childCatalog.setCatalogID("");
                            childCatalog.setCatalogName("不限");

                            if (chaptersBeanList != null && chaptersBeanList.size() > 0) {
                                for (UnitChapterBean.ChaptersBean chaptersBean : chaptersBeanList) {
                                    ChildCatalog childCatalog1 = new ChildCatalog();
                                    childCatalog1.setCatalogID(chaptersBean.getUnionId());
                                    childCatalog1.setCatalogName(chaptersBean.getUnionName());
                                    childCatalog1.setOrderNo(chaptersBean.getOrderNO());
                                    childCatalog1.setCatalogLevel(chaptersBean.getUnionlevel());
                                    childCatalogList.add(childCatalog1);
                                }
                                // Inserted at index 0 after the loop so the unrestricted entry
                                // leads the list and matches the picker's default second index of
                                // 0.
                                childCatalogList.add(0, childCatalog);
                            } else {
                                childCatalogList.add(childCatalog);
                            }

                            shareCatalog.setChildCatalog(childCatalogList);
                            catalogList.add(shareCatalog);
                        }
                        showRealUnivDialog(catalogList);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    /**
     * Maps units to Province and chapters to City, because the two-level picker takes that model;
     * each City carries its parent unit id. Preselection finds the unit whose id matches
     * tmpFirstId, ignoring case, and then the chapter under it matching tmpSecondId. Anything not
     * found stays at index 0. Example: with tmpFirstId "u2" at index 1 and tmpSecondId empty, the
     * picker opens at (1, 0), the unrestricted entry of u2.
     */
    private void showRealUnivDialog(List<ShareCatalog> catalogList) {
        //构建树形选择框数据
        ArrayList<Province> provinceList = new ArrayList<>();
        for (ShareCatalog catalog : catalogList) {
            Province province = new Province();
            province.setAreaId(catalog.getCatalogID());
            province.setAreaName(catalog.getCatalogName());
            ArrayList<City> cityList = new ArrayList<>();
            for (ChildCatalog childCatalog : catalog.getChildCatalog()) {
                City city = new City();
                city.setProvinceId(catalog.getCatalogID());
                city.setAreaId(childCatalog.getCatalogID());
                city.setAreaName(childCatalog.getCatalogName());
                cityList.add(city);
            }
            province.setCities(cityList);

            provinceList.add(province);
        }
        //处理默认选项
        int tmpFirstIndex = 0;
        int tmpSecondIndex = 0;
        if (!TextUtils.isEmpty(tmpFirstId)) {
            if (!TextUtils.isEmpty(tmpSecondId)) {
                for (int i = 0; i < provinceList.size(); i++) {
                    Province province = provinceList.get(i);
                    if (province.getAreaId().equalsIgnoreCase(tmpFirstId)) {
                        tmpFirstIndex = i;
                        List<City> cities = province.getCities();
                        for (int i1 = 0; i1 < cities.size(); i1++) {
                            City city = cities.get(i1);
                            if (city.getAreaId().equalsIgnoreCase(tmpSecondId)) {
                                tmpSecondIndex = i1;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < provinceList.size(); i++) {
                    Province province = provinceList.get(i);
                    if (province.getAreaId().equalsIgnoreCase(tmpFirstId)) {
                        tmpFirstIndex = i;
                    }
                }
            }
        }
        // The callback stores both levels' ids and names. Choosing unrestricted sets tmpSecondId
        // to "" but tmpSecondName to "不限". The label therefore shows "不限", while getNodeId falls
        // back to the unit id.
        PickerUtil.showTwoPicker(((Activity) getContext()), provinceList, tmpFirstIndex, tmpSecondIndex, (province, city, county) -> {
            tmpFirstId = province.getAreaId();
            tmpSecondId = city.getAreaId();
            tmpFirstName = province.getAreaName();
            tmpSecondName = city.getAreaName();

            tvUnivCatalog.setText(getNodeName());
        });


    }

    private void showRealSaveDialog(List<ShareCatalog> catalogList) {
        //构建树形选择框数据
        ArrayList<Province> provinceList = new ArrayList<>();
        for (ShareCatalog catalog : catalogList) {
            Province province = new Province();
            province.setAreaId(catalog.getCatalogID());
            province.setAreaName(catalog.getCatalogName());
            ArrayList<City> cityList = new ArrayList<>();
            for (ChildCatalog childCatalog : catalog.getChildCatalog()) {
                City city = new City();
                city.setProvinceId(catalog.getCatalogID());
                city.setAreaId(childCatalog.getCatalogID());
                city.setAreaName(childCatalog.getCatalogName());
                cityList.add(city);
            }
            province.setCities(cityList);

            provinceList.add(province);
        }

        tmpFirstId = mFirstId;
        tmpSecondId = mSecondId;
        tmpFirstName = mFirstName;
        tmpSecondName = mSecondName;

        View inflate = View.inflate(ShareDataActivity.this, R.layout.cplp_save_other_data, null);
        final TextView tvCatalog = inflate.findViewById(R.id.tv_catalog);
        tvCatalog.setText(getNodeName());

        tvCatalog.setOnClickListener(v -> {
            int tmpFirstIndex = 0;
            int tmpSecondIndex = 0;
            if (!TextUtils.isEmpty(tmpFirstId)) {
                if (!TextUtils.isEmpty(tmpSecondId)) {
                    for (int i = 0; i < provinceList.size(); i++) {
                        Province province = provinceList.get(i);
                        if (province.getAreaId().equalsIgnoreCase(tmpFirstId)) {
                            tmpFirstIndex = i;
                            List<City> cities = province.getCities();
                            for (int i1 = 0; i1 < cities.size(); i1++) {
                                City city = cities.get(i1);
                                if (city.getAreaId().equalsIgnoreCase(tmpSecondId)) {
                                    tmpSecondIndex = i1;

                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < provinceList.size(); i++) {
                        Province province = provinceList.get(i);
                        if (province.getAreaId().equalsIgnoreCase(tmpFirstId)) {
                            tmpFirstIndex = i;
                        }
                    }
                }
            }
            PickerUtil.showTwoPicker(((Activity) getContext()), provinceList, tmpFirstIndex, tmpSecondIndex, (province, city, county) -> {
                tmpFirstId = province.getAreaId();
                tmpSecondId = city.getAreaId();
                tmpFirstName = province.getAreaName();
                tmpSecondName = city.getAreaName();

                tvCatalog.setText(getNodeName());
            });
        });


        DialogUtil.showHintCustomViewDialog(this, "转存到个人教案库", inflate,
                dialog -> dialog.dismiss(),
                dialog -> {
                    if (TextUtils.isEmpty(tmpFirstId) && TextUtils.isEmpty(tmpSecondId)) {
                        ToastUtil.toast("转存目录不能为空!");
                        return;
                    }
                    saveCatalog(dialog);
                });
    }

    /**
     * Posts a copy request that links the plan to the node from getNodeId, for the current user,
     * school and the subject held in LPSchedule. The dialog is dismissed only on success, so after
     * an error it stays open and the user can confirm again.
     */
    private void saveCatalog(Dialog dialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("CreatorID", CurrentUser.UserID);
        // Either the chapter id or, when the chapter is unrestricted, the unit id; the confirm
        // checks guarantee at least one tmp id is non-empty.
        params.put("NodeID", getNodeId());
        params.put("SubjectID", LPSchedule.subjectId);
        params.put("TeachPlanID", mDetailBean.getPlanId());
        params.put("TeachPlanName", mDetailBean.getPlanName());
        params.put("ResourceTypeID", mDetailBean.getResourceTypeID());
        params.put("SchoolID", CurrentUser.SchoolID);

        RequestBody requestBody = NetParamsUtils.buildRequestBody(params);

        addDispose(LPSchedule.getNetApi().addTeachingPlan(requestBody)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        dialog.dismiss();
                        ToastUtil.toast("转存成功!");
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    /**
     * Returns the most specific non-empty name for the catalog label. tmpFirstName "Unit 1" with
     * tmpSecondName "Lesson 2" gives "Lesson 2"; with an empty second name it gives "Unit 1"; with
     * both empty it gives "".
     */
    private String getNodeName() {
        if (TextUtils.isEmpty(tmpSecondName)) {
            if (TextUtils.isEmpty(tmpFirstName)) {
                return "";
            } else {
                return tmpFirstName;
            }
        } else {
            return tmpSecondName;
        }

    }

    /**
     * Same fallback as getNodeName, applied to ids. tmpFirstId "u1" with tmpSecondId "" gives
     * "u1", while "u1" with "c3" gives "c3".
     */
    private String getNodeId() {
        if (TextUtils.isEmpty(tmpSecondId)) {
            if (TextUtils.isEmpty(tmpFirstId)) {
                return "";
            } else {
                return tmpFirstId;
            }
        } else {
            return tmpSecondId;
        }
    }

    /**
     * 取消分享
     */
    private void cancelShare() {
        // Withdraws the share, sending the plan id, the school and the plan's creator id as the
        // sharer. On success this screen closes and an event with ShareActivity.CODE_UPDATE_LIST
        // is posted for the list screen to reload. On failure a toast is shown and the screen
        // stays.
        Map<String, Object> params = new HashMap<>();
        params.put("TeachPlanID", mDetailBean.getPlanId());
        params.put("SchoolID", CurrentUser.SchoolID);
        params.put("SharerID", mDetailBean.getCreatorID());

        RequestBody requestBody = NetParamsUtils.buildRequestBody(params);

        addDispose(LPSchedule.getNetApi().cancelShare(requestBody)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        ToastUtil.toast("取消分享成功!");
                        finish();
                        //通知列表刷新
                        EventBusUtils.post(new EventMessage<String>(ShareActivity.CODE_UPDATE_LIST));
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));

    }


    /**
     * Starts this screen with the plan id under "key_plan_id"; the "Data" extra read by
     * initOutData is not set here.
     */
    public static void newInstance(Context context, String data) {
        Intent intent = new Intent(context, ShareDataActivity.class);
        intent.putExtra("key_plan_id", data);
        context.startActivity(intent);
    }
}

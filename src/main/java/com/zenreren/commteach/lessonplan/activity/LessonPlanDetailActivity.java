/*
 * Fetches a plan by task ID and shows its files, one at a time, in an embedded web preview.
 * onCreate reads the ID, binds the views, builds the AgentWeb container and then sends the
 * request. A successful response fills mDetailBean, copies its files into fileList sorted by order
 * number, and makes the first file mCurrentFile; loadUrl then passes that file's URL to the online
 * preview service. The catalog popup changes mCurrentFile, and the menus rename, delete or move it
 * or open a sheet for the whole plan. A delete, and some events, reload everything through
 * getDataFromNet.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.just.agentweb.AgentWeb;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.SelectDataAdapter;
import com.zenreren.commteach.lessonplan.bean.MateriaDetailBean;
import com.zenreren.commteach.lessonplan.util.EndUtils;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.commteach.lessonplan.view.BottomPackageOperateDialog;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.WindowUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 教案详情页面
 */
public class LessonPlanDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key that newInstance writes and onCreate reads.
     */
    private static final String KEY_TASK_ID = "key_task_id";

    private FrameLayout mLlTop;
    private LinearLayout mLlWebView;
    private EmptyLayout emptyLayout;
    /**
     * Null until the first response that carries data arrives, so the toolbar and click handlers
     * return early while it is null.
     */
    private MateriaDetailBean mDetailBean;
    private String mTaskId;
    private AgentWeb.PreAgentWeb preAgentWeb;
    /**
     * The file now in the preview; rename, delete and move all act on this entry.
     */
    private MateriaDetailBean.ListBean mCurrentFile;
    private FrameLayout mLlSwitchCatalog;
    private TextView mTvCatalog;
    private ImageView mIvCatalogArrow;
    private PopupWindow mPopupWindow;
    /**
     * Created empty in initView and refilled on each load, so it is never null once onCreate has
     * run.
     */
    private List<MateriaDetailBean.ListBean> fileList;

    private ImageView mIvSmallMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cplp_activity_lesson_plan_new_detail);
        // initOutData runs after this line, so a non-empty "Data" extra replaces the ID read here.
        mTaskId = getIntent().getStringExtra(KEY_TASK_ID);

        initOutData();

        initToolView();

        // initView must come before initWebView and getDataFromNet, because those use mLlWebView,
        // emptyLayout and fileList, which are bound or created here.
        initView();

        initWebView();

        getDataFromNet();
    }

    //外部打开时从Data参数中取任务ID（逗号分隔的第一项）
    private void initOutData() {
        String dataStr = getIntent().getStringExtra("Data");
        if (!TextUtils.isEmpty(dataStr)) {
            String[] dataAry = dataStr.split(",");
            if (dataAry != null && dataAry.length > 0) {
                mTaskId = dataAry[0];
            }
        }
    }

    private void getDataFromNet() {
        // Runs on first load, on a tap of the empty layout, after a delete, and on event 579. Each
        // successful call rebuilds the file list from scratch.
        addDispose(LPSchedule.getNetApi().getTeachingPlanInfo(CurrentUser.UserID, mTaskId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<MateriaDetailBean>>(this) {

                    @Override
                    public void onSuccess(BaseResult<MateriaDetailBean> materiaDetail) {
                        // Null data shows the empty layout and leaves mDetailBean, and every file
                        // field, as it was before the call.
                        if (null == materiaDetail.getData()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setErrorType(5, "当前资料不存在");
                            return;
                        } else {
                            mDetailBean = materiaDetail.getData();
                            setCenterTitle(mDetailBean.getPlanName());
                            //获取大学学科
                            if (PlatformUrlUtils.isUnivEnvir()) {
                                if (!TextUtils.isEmpty(mDetailBean.getCourseNO())){
                                    LPSchedule.subjectId = mDetailBean.getCourseNO();
                                    LPSchedule.sujectName = mDetailBean.getCourseName();
                                }

                            } else {
                                if (!TextUtils.isEmpty(mDetailBean.getSubjectId())){
                                    LPSchedule.subjectId = mDetailBean.getSubjectId();
                                    LPSchedule.sujectName = mDetailBean.getSubjectName();
                                }

                            }

                            loadFileListSuccess();
                        }
                    }

                    @Override
                    public void onError(String codeMessage) {
                        // The empty layout stays visible with the error text, and tapping it
                        // retries the request.
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(2, codeMessage);
                    }
                }));
    }

    private void initWebView() {
        // Clears the parent before AgentWeb attaches its view, so only one web view sits in
        // mLlWebView.
        mLlWebView.removeAllViews();
        preAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(mLlWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready();
    }

    private void loadFileListSuccess() {
        // An empty or missing file list shows "no material". mCurrentFile is left unset, and the
        // rename action checks it before reading it.
        if (null == mDetailBean.getList() || mDetailBean.getList().size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(5, "暂无资料");
        } else {
            emptyLayout.setVisibility(View.GONE);
            // Orders the server list in place by ascending order number. For example, order
            // numbers 3, 1, 2 become 1, 2, 3, and the file numbered 1 is then shown first.
            Collections.sort(mDetailBean.getList(), (o1, o2) -> o1.getOrderNo() - o2.getOrderNo());
            fileList.clear();
            fileList.addAll(mDetailBean.getList());
            // With exactly one file, a directory keeps the file label but makes the switcher
            // unclickable and hides its arrow, while a non-directory hides the whole top bar. With
            // two or more files these views are left as they are.
            if (fileList.size() == 1) {
                if (mDetailBean.isIsDerictory()) {
                    //目录 禁用切换文件
                    mLlSwitchCatalog.setClickable(false);
                    mIvCatalogArrow.setVisibility(View.GONE);
                } else {
                    //非目录 隐藏切换文件
                    mLlTop.setVisibility(View.GONE);
                }
            }
            mCurrentFile = fileList.get(0);
            loadUrl();
        }
    }

    private void loadUrl() {
        // The label shows the raw stored name, which showSwitchData may already have rewritten
        // with getHandleEnd.
        mTvCatalog.setText(mCurrentFile.getFileName());
        // If the preview root is not yet known, the platform info is refreshed before the root is
        // read below.
        if (TextUtils.isEmpty(GlobalConstant.PreviewServerRootUrl)) {
            PlatformUrlUtils.refreshBaseInfo();
        }
        String fileUrl = mCurrentFile.getFileUrl();
        // Absolute http or https URLs go straight into the url parameter. Any other value is
        // treated as a path under the resource server. For example, "a/b.doc" becomes the preview
        // root + "onlinePreview?url=" + the resource root + "a/b.doc".
        if (fileUrl.startsWith("http:") || fileUrl.startsWith("https:")) {
            preAgentWeb.go(GlobalConstant.PreviewServerRootUrl + "onlinePreview?url=" + fileUrl);
        } else {
            //文件资源加前半部分url
            preAgentWeb.go(GlobalConstant.PreviewServerRootUrl + "onlinePreview?url=" + GlobalConstant.ResHttpServerRootUrl + fileUrl);
        }
    }

    private void initView() {
        mIvSmallMore = findViewById(R.id.iv_small_more);
        mLlWebView = findViewById(R.id.ll_webView);
        mLlSwitchCatalog = findViewById(R.id.fl_switch_catalog);
        mTvCatalog = findViewById(R.id.tv_catalog);
        mIvCatalogArrow = findViewById(R.id.iv_catalog_arrow);
        mLlTop = findViewById(R.id.ll_top);
        mLlSwitchCatalog.setOnClickListener(this);

        emptyLayout = findViewById(R.id.emptyLayout);
        // Tapping the empty or error layout repeats the whole fetch.
        emptyLayout.setOnLayoutClickListener(v -> getDataFromNet());

        mIvSmallMore.setOnClickListener(this);
        fileList = new ArrayList<>();
    }

    private void initToolView() {
        setRightIcon(R.drawable.cplp_more);
        // The toolbar icon opens the plan-level sheet (showMore with no argument), not the file
        // popup menu.
        setRightIconClickListener(v -> {
            if (null == mDetailBean) {
                return;
            }
            showMore();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_switch_catalog) {
            if (null == mDetailBean) {
                return;
            }
            showSwitchData(v);
        } else if (v.getId() == R.id.iv_small_more) {
            if (null == mDetailBean) {
                return;
            }
            showMore(v);
        }
    }

    /**
     * Builds a fresh popup each time it is called, 122dp wide and shown below the tapped view,
     * with rename, delete and move entries. Each entry dismisses the popup before it acts.
     */
    private void showMore(View v) {

        View contentView = View.inflate(getContext(), R.layout.cplp_window_more, null);

        mPopupWindow = new PopupWindow(contentView,
                (int) getResources().getDimension(R.dimen.dp_122),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        WindowUtil.showAsDropDownCompat(mPopupWindow, v, 0, 0);
        contentView.findViewById(R.id.ll_file_rename).setOnClickListener(v1 -> {
            mPopupWindow.dismiss();
            showRenameDialog();
        });
        contentView.findViewById(R.id.ll_file_delete).setOnClickListener(v12 -> {
            mPopupWindow.dismiss();
            // The delete request is sent only after the user confirms this hint dialog.
            DialogUtil.showHintDialog(LessonPlanDetailActivity.this, "您确定要删除该文件吗？", dialog -> {
                // 这里删除
                deleteFileBean();

            });
        });
        contentView.findViewById(R.id.ll_file_move).setOnClickListener(v13 -> {
            mPopupWindow.dismiss();
            moveFileBean();

        });
    }

    private void moveFileBean() {
        // Moving is refused while one file or none is left. Otherwise MoveActivity receives the
        // plan's book ID, in two argument positions, together with the current file's ID, name and
        // order number.
        if (null != fileList && fileList.size() <= 1) {
            DialogUtil.showHintOnlySureDialog(getContext(), "仅剩一个文件，暂不支持移动", "确定", dialog -> dialog.dismiss());
            return;
        }
        MoveActivity.newInstance(
                getContext(),
                mDetailBean.getBookId(),
                mCurrentFile.getFileID(),
                mCurrentFile.getFileName(),
                1,
                mCurrentFile.getOrderNo(),
                mDetailBean.getBookId()
        );
    }

    private void deleteFileBean() {
        // Uses the same guard as move. With two or more files, the server delete runs, and on
        // success a full reload resets mCurrentFile to the first file by order number.
        if (null != fileList && fileList.size() <= 1) {
            DialogUtil.showHintOnlySureDialog(getContext(), "仅剩一个文件，暂不支持删除", "确定", dialog -> dialog.dismiss());
            return;
        }
        addDispose(LPSchedule.getNetApi().deleteTeachingPlanFile(mDetailBean.getPlanId(), mCurrentFile.getFileID(), CurrentUser.UserID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {

                    @Override
                    public void onSuccess(BaseResult<String> data) {
                        ToastUtil.toast("删除文件成功!");
                        getDataFromNet();
                    }

                    @Override
                    public void onError(String codeMessage) {
                        ToastUtil.toast(codeMessage);
                    }
                }));

    }

    private void showRenameDialog() {
        // The file is unset when the list came back empty, so the dialog is not shown then.
        if (null == mCurrentFile) {
            return;
        }
        String dilogName = "重命名";

        View renameView = View.inflate(getContext(), R.layout.cpbase_editview_rename, null);
        EditText etName = renameView.findViewById(R.id.et_name);
        etName.setHint("请输入名称");
        etName.setMaxEms(50);
        String subfix = "";
        String nameStr;
        // Only the part before the last dot can be edited, and the extension is added back on
        // save. For example, "Unit1.plan.docx" edits as "Unit1.plan" with suffix ".docx". A name
        // with no dot is edited whole and gets an empty suffix.
        int lastIndex = mCurrentFile.getFileName().lastIndexOf(".");
        if (lastIndex != -1) {
            nameStr = mCurrentFile.getFileName().substring(0, lastIndex);
            subfix = mCurrentFile.getFileName().substring(lastIndex);
        } else {
            nameStr = mCurrentFile.getFileName();
        }
        etName.setText(nameStr);
        showInput(etName);
        String finalSubfix = subfix;
        DialogUtil.showHintCustomViewDialog(getContext(), dilogName, renameView, new DialogUtil.CancelDialogClickListener() {
            @Override
            public void cancel(Dialog dialog) {
                hideKeyboard();
                dialog.dismiss();
            }
        }, dialog -> {
            // The name is trimmed before checking. When it is empty or fails the pattern, a toast
            // is shown and the handler returns before dismiss is called.
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.toast("名称不能为空!");
                return;
            }
            // Allows 1 to 50 characters: letters, digits, whitespace, the listed ASCII and
            // full-width punctuation, and the two CJK ranges. "Plan 1" passes, while "a/b" fails
            // because "/" is not in the class. The limit covers only the typed part, so 50
            // characters plus ".docx" sends 55.
            String REG = "^[0-9a-zA-Z()（）<>【】《》#￥、\\$&\\*\\@\\+\\|\\?\\-_.\\[\\]\\s*\\u4E00-\\u9FA5\\uF900-\\uFA2D-]{1,50}$";
            boolean isMatch = Pattern.matches(REG, name);

            if (!isMatch) {//包含不允许的字符
                ToastUtil.toast("文件名称格式不正确！文件名称只能由字母,数字,中文,空格，@#￥$&*（）()-+|、？《》<>[]【】组成");
                return;
            }
            dialog.dismiss();
            hideKeyboard();
            renameFileBean(name + finalSubfix);
        });

    }

    private void renameFileBean(String newName) {
        // On success the name is updated locally and nothing is fetched again, so the order and
        // the other fields stay as they were loaded.
        addDispose(LPSchedule.getNetApi().modifyTeachingPlanFile(CurrentUser.UserID, mDetailBean.getPlanId(), mCurrentFile.getFileID(), newName, mCurrentFile.getOrderNo())
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {

                    @Override
                    public void onSuccess(BaseResult<String> data) {
                        ToastUtil.toast("重命名成功!");

                        mCurrentFile.setFileName(newName);
                        // The label shows the new name as passed through getHandleEnd with the
                        // file's type. loadUrl, in contrast, shows the raw stored name.
                        mTvCatalog.setText(EndUtils.getHandleEnd(mCurrentFile.getFileName(), mCurrentFile.getFileType()));
                        // IDs are compared ignoring case, so a list entry with the same ID in
                        // different case is renamed too.
                        for (MateriaDetailBean.ListBean file : fileList) {
                            if (file.getFileID().equalsIgnoreCase(mCurrentFile.getFileID())) {
                                file.setFileName(newName);
                            }
                        }
                    }

                    @Override
                    public void onError(String codeMessage) {
                        ToastUtil.toast(codeMessage);
                    }
                }));
    }

    private void showSwitchData(View v) {
        // Marks only the entry whose ID matches mCurrentFile as selected, so the adapter can
        // highlight it.
        for (MateriaDetailBean.ListBean file : fileList) {
            if (file.getFileID().equalsIgnoreCase(mCurrentFile.getFileID())) {
                file.setSelect(true);
            } else {
                file.setSelect(false);
            }
            // Every stored file name is rewritten through getHandleEnd with that file's own type.
            // The rewrite is saved into the list itself.
            file.setFileName(EndUtils.getHandleEnd(file.getFileName(), file.getFileType()));
        }
        View contentView = View.inflate(getContext(), R.layout.cpbase_pop_list, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_list);
        PopupWindow popWindow = WindowUtil.getPopupWindow(getContext(), v, contentView, false);

        SelectDataAdapter selectAdapter = new SelectDataAdapter(fileList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(selectAdapter);
        // Up to five rows the list wraps its content. With six or more, its height is fixed at
        // 275dp and the list scrolls.
        if (fileList.size() > 5) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = DensityUtil.dip2px(getContext(), 275);
            recyclerView.setLayoutParams(params);
        }
        // The position indexes fileList directly, since the adapter was built on that same list.
        selectAdapter.setOnItemClickListener((adapter, view, position) -> {
            popWindow.dismiss();
            mCurrentFile = fileList.get(position);
            loadUrl();
        });
    }

    private void showMore() {
        if (null == fileList) {
            return;
        }
        // Counts the server list in mDetailBean, which has the same size as fileList after a load.
        boolean isOnlyOneFile = mDetailBean.getList().size() <= 1;
        // The sheet gets the plan-level fields, including whether only one file remains, and
        // handles those operations itself.
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .asCustom(new BottomPackageOperateDialog(this, LessonPlanDetailActivity.this,
                        mDetailBean.getPlanId(),
                        mDetailBean.getPlanName(),
                        mDetailBean.getBookId(),
                        mDetailBean.isIsDerictory(),
                        mDetailBean.isIsCurrentTermBook(),
                        isOnlyOneFile, mDetailBean.getOriginalBookId(), mDetailBean.getUpId(),
                        mDetailBean.getResourceTypeID(),mDetailBean.getResourceTypeName(), mDetailBean.getPath(),mDetailBean.getPathName(),  mDetailBean.getGradeId() ))
                .show();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Enables event delivery to onReceiveEvent below.
        return true;
    }

    @Override
    protected void onPause() {
        if (null != preAgentWeb) {
            // Pauses the web view before the activity's own pause, and onResume below resumes it
            // before the activity's own resume.
            preAgentWeb.get().getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (null != preAgentWeb) {
            preAgentWeb.get().getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != preAgentWeb) {
            // The web view is destroyed after the base class has handled onDestroy.
            preAgentWeb.get().destroy();
        }
    }

    /**
     * The task ID goes under KEY_TASK_ID, though a "Data" extra, if present, replaces it in
     * onCreate.
     */
    public static void newInstance(Context context, String taskID) {
        Intent intent = new Intent(context, LessonPlanDetailActivity.class);
        intent.putExtra(KEY_TASK_ID, taskID);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // Event 71 carries a String that becomes both the title and the plan's path name. Event 70
        // closes the page, and event 579 reloads the plan.
        if (event.getCode() == 71) {
            String newTitle = (String) event.getData();
            setCenterTitle(newTitle);//更新顶部标题
            mDetailBean.setPathName(newTitle);
        } else if (event.getCode() == 70) {
            finish();
        } else if (event.getCode() == 579) {
            getDataFromNet();
        }
    }

    // 将回调结果转交给友盟分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

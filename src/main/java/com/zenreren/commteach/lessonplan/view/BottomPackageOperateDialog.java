/*
 * Bottom popup of long-press actions for one lesson plan item: publish preview, homework or
 * recommendation, share, move, data sort, modify properties and delete. The constructor stores the
 * item's ids and flags, onCreate binds the views and hides rows based on those flags, and onClick
 * closes the popup before opening the chosen screen or dialog. Delete and modify call
 * LessonPlanApi and, on success, post EventBus messages carrying the CODE_ constants so other
 * screens refresh. Modify first fetches the resource types, then shows an edit dialog whose picker
 * rewrites the type fields that the save request reads.
 */
package com.zenreren.commteach.lessonplan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.activity.DataSortActivity;
import com.zenreren.commteach.lessonplan.activity.MoveActivity;
import com.zenreren.commteach.lessonplan.activity.PublishHomeworkActivity;
import com.zenreren.commteach.lessonplan.activity.PublishPreviewActivity;
import com.zenreren.commteach.lessonplan.activity.PublishRecomActivity;
import com.zenreren.commteach.lessonplan.bean.DataTypeBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.commteach.lessonplan.util.TypeUtils;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 文件夹的长按 删除，修改属性，移动
 */
public class BottomPackageOperateDialog extends BottomPopupView implements View.OnClickListener {

    /**
     * Event code posted after a delete or a modify succeeds, asking listeners to reload the list.
     */
    public static final int CODE_UPDATE_LIST = 69;

    /**
     * Event code posted only after a delete succeeds.
     */
    public static final int CODE_UPDATE_DETAIL = 70;

    /**
     * Event code posted after a modify succeeds; the message carries the new full name, extension
     * included.
     */
    public static final int CODE_RENAME_DATA = 71;
    /**
     * True selects move direction 2 and modify type 3 in the requests; false selects 1 for both
     * and turns on the extension check in onCreate.
     */
    private boolean isDirect;
    /**
     * mContext and context both hold the same Activity passed to the constructor.
     */
    private Activity mContext;
    private Context context;
    private String mPlanId;
    private String mPlanName;
    private String nodeId;
    /**
     * Current type of the item; when empty it is shown as 不限 and sent as "0". The picker
     * overwrites it and the save request reads it.
     */
    private String resourceTypeID;
    private String resourceTypeName;
    private LinearLayout llTop;
    private LinearLayout llPreview;
    private TextView tvPreview;
    private LinearLayout llHomework;
    private TextView tvHomework;
    private LinearLayout llRecommend;
    private TextView tvRecommend;
    private LinearLayout llShare;
    private TextView tvShare;

    private TextView tvMove;
    private TextView tvModifyProper;
    private TextView tvDelete;
    private TextView tvCancel;
    private LinearLayout llDataSort;
    private TextView tvDataSort;
    private InputMethodManager inputManager;

    /**
     * Only stores its arguments; onCreate reads these flags later when it binds and hides the
     * views.
     */
    public BottomPackageOperateDialog(@NonNull Activity context, IView iView, String mPlanId, String mPlanName, String bookId,
                                      boolean isDirect, boolean isCurrentBook, boolean isOuter, String orgBookId, String nodeId,
                                      String resourceTypeID, String resourceTypeName,
                                      String pathId, String pahtName, String gradeId) {
        super(context);
        this.mContext = context;
        this.context = context;
        this.iView = iView;
        this.mPlanId = mPlanId;
        this.mPlanName = mPlanName;
        this.isDirect = isDirect;
        this.bookId = bookId;
        this.isCurrentBook = isCurrentBook;
        this.isOuter = isOuter;
        this.orgBookId = orgBookId;
        this.nodeId = nodeId;
        this.resourceTypeID = resourceTypeID;
        this.resourceTypeName = resourceTypeName;
        this.pathId = pathId;
        this.pahtName = pahtName;
        this.gradeId = gradeId;
    }
    /**
     * 当前浏览教材ID
     */
    private String bookId;
    /**
     * 是否为当前 （知识目录章节）浏览
     */
    private boolean isCurrentBook;
    /**
     * When true, the data sort row is hidden.
     */
    private boolean isOuter;


    /**
     * This field and the three below are passed unchanged to ShareBottomView.
     */
    private String orgBookId;
    private String pathId;
    private String pahtName;
    private String gradeId;
    /**
     * Handed to each BaseObserver and to ShareBottomView.
     */
    private IView iView;


    @Override
    protected int getImplLayoutId() {
        return R.layout.cplp_dialog_less_plan_more;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        llPreview = (LinearLayout) findViewById(R.id.ll_preview);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        llHomework = (LinearLayout) findViewById(R.id.ll_homework);
        tvHomework = (TextView) findViewById(R.id.tv_homework);
        llRecommend = (LinearLayout) findViewById(R.id.ll_recommend);
        tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvMove = findViewById(R.id.tv_move);
        llDataSort = findViewById(R.id.ll_data_sort);
        tvDataSort = findViewById(R.id.tv_data_sort);
        tvModifyProper = findViewById(R.id.tv_modify_proper);
        tvDelete = findViewById(R.id.tv_delete);
        tvCancel = findViewById(R.id.tv_cancel);
        llDataSort = findViewById(R.id.ll_data_sort);

        // The top row is shown only while browsing the current book.
        if (isCurrentBook) {
            llTop.setVisibility(VISIBLE);
        } else {
            llTop.setVisibility(GONE);
        }
        if (isOuter) {
            llDataSort.setVisibility(GONE);
        } else {
            llDataSort.setVisibility(VISIBLE);
        }


        //资源类型显示－隐藏 isDirect：
        LinearLayout llType = (LinearLayout) findViewById(R.id.ll_top);
        // For items that are not direct, a name whose part after the last dot is not a listed type
        // hides the top row again; "plan.pdf" keeps it, and a name without a dot is tested whole.
        // An empty name leaves the row as set above.
        if (!isDirect) {
            String t = mPlanName;
            if (!TextUtils.isEmpty(t)) {
                t = t.substring(t.lastIndexOf(".") + 1).toLowerCase(Locale.US);
                if (!TypeUtils.isContainType(t)) {
                    llType.setVisibility(GONE);
                }
            }
        }
        // tvPreview and tvShare get no listener; their rows llPreview and llShare handle those
        // clicks.
        tvHomework.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        tvMove.setOnClickListener(this);
        tvModifyProper.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        llDataSort.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llPreview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The popup is dismissed before any action, cancel included, so each follow-up screen or
        // dialog opens on its own.
        dismiss();
        if (v.getId() == R.id.tv_cancel) {

        } else if (v.getId() == R.id.tv_homework) {//课堂验收
            PublishHomeworkActivity.newInstance(context, LPSchedule.subjectId, LPSchedule.sujectName, mPlanId);
        } else if (v.getId() == R.id.tv_recommend) {
            PublishRecomActivity.newInstance(getContext(), LPSchedule.subjectId, LPSchedule.sujectName, mPlanId);
        } else if (v.getId() == R.id.tv_move) {
            // Move direction is 2 for direct items and 1 otherwise; -1 is passed through as the
            // last argument.
            int direct = isDirect ? 2 : 1;
            MoveActivity.newInstance(context, bookId, mPlanId, mPlanName, direct, -1);
        } else if (v.getId() == R.id.tv_modify_proper) {
            showRenameDialog();//修改属性
        } else if (v.getId() == R.id.tv_delete) {
            showDeleteDialog();//删除
        } else if (v.getId() == R.id.ll_data_sort) {
            goDataSort();//数据排序
        } else if (v.getId() == R.id.ll_share) {
            showBottomShareView();//分享
        } else if (v.getId() == R.id.ll_preview) {
            PublishPreviewActivity.Companion.newInstance(getContext(), LPSchedule.subjectId, LPSchedule.sujectName, mPlanId);
        }

    }

    //长按分享
    private void showBottomShareView() {
        XPopup.Builder builder = new XPopup.Builder(getContext());
        ShareBottomView shareBottomView = new ShareBottomView(mContext, iView, orgBookId, pathId, pahtName, mPlanId, mPlanName, resourceTypeID, gradeId, isDirect);
        builder.asCustom(shareBottomView).show();
    }

    //数据排序操作
    private void goDataSort() {
        DataSortActivity.newInstance(mContext, mPlanId);
    }


    //删除
    private void showDeleteDialog() {
        // Deletion runs only after the user confirms; the hint quotes the full name.
        DialogUtil.showHintDialog(context, "您确定要删除\"" + mPlanName + "\"吗", (dialog) -> {
            dialog.dismiss();
            deleteLessonPlans();
        });
    }

    private void deleteLessonPlans() {
        // Builds the API with the current user's token through RSManager, while the other requests
        // use LPSchedule.getNetApi.
        LessonPlanApi netApi = RSManager.getGsonTokenService(LessonPlanApi.class, LPSchedule.address, CurrentUser.Token);
        netApi.deleteTeachingPlan(CurrentUser.UserID, mPlanId)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(iView) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        ToastUtil.toast("删除成功!");
                        // Both list and detail listeners are told to refresh, since the item is
                        // gone.
                        EventBusUtils.post(new EventMessage(CODE_UPDATE_LIST));
                        EventBusUtils.post(new EventMessage(CODE_UPDATE_DETAIL));

                    }

                    @Override
                    public void onError(String errCode) {
                        // The error code string itself is shown as the toast.
                        ToastUtil.toast(errCode);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void showRenameDialog() {
        // Fetches the user's resource types first; the edit dialog opens only when this succeeds,
        // and a failure shows nothing.
        LessonPlanApi netApi = LPSchedule.getNetApi();
        netApi.getResourceTypeInfo(CurrentUser.UserID).compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<DataTypeBean>>>(iView) {
                    @Override
                    public void onSuccess(BaseResult<List<DataTypeBean>> baseResult) {


                        List<DataTypeBean> dataTypeBeans = baseResult.getData();
                        // A placeholder "不限" entry with empty ids is put at index 0, so the
                        // picker's first row means no type; the returned list must accept add.
                        DataTypeBean urlerry = new DataTypeBean();
                        urlerry.setCreatorID("");
                        urlerry.setResourceTypeID("");
                        urlerry.setResourceTypeName("不限");
                        urlerry.setSelect(true);//:是否选中
                        dataTypeBeans.add(0, urlerry);
                        showModifyDialog(dataTypeBeans);
                    }

                    @Override
                    public void onError(String errCode) {

                    }
                });
    }

    private void showModifyDialog(List<DataTypeBean> dataTypeBeans) {
        View view = View.inflate(getContext(), R.layout.cpbase_modify_pro, null);//底部那个弹窗
        EditText etName = (EditText) view.findViewById(R.id.et_name);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        etName.setHint("请输入名称");
        etName.setMaxEms(50);

        String name;
        String fileType = "";
        // Only the part before the last dot is editable; "Unit1.pptx" shows "Unit1" and keeps
        // ".pptx" in fileType to append on save, while a name without a dot is edited whole.
        int i = mPlanName.lastIndexOf(".");
        if (i != -1) {
            name = mPlanName.substring(0, i);
            fileType = mPlanName.substring(i);
        } else {
            name = mPlanName;
        }

        etName.setText(name);
        if (TextUtils.isEmpty(resourceTypeID)) {
            tvType.setText("不限");
        } else {
            tvType.setText(resourceTypeName);
        }
        tvType.setOnClickListener((tvView) -> {
            // A list of one item holds only the placeholder, so there is nothing real to pick.
            if (dataTypeBeans == null || dataTypeBeans.size() <= 1) {
                ToastUtil.toast("暂无可选类型!");
                return;
            }
            // Preselects the entry whose id matches the current type, ignoring case; with no type
            // or no match, the placeholder at 0 stays selected.
            int index = 0;
            List<String> list = new ArrayList<>();
            for (int j = 0; j < dataTypeBeans.size(); j++) {
                list.add(dataTypeBeans.get(j).getResourceTypeName());
                if (!TextUtils.isEmpty(resourceTypeID) &&
                        resourceTypeID.equalsIgnoreCase(dataTypeBeans.get(j).getResourceTypeID())) {
                    index = j;
                }
            }
            dismissOrHideSoftInput();
            PickerUtil.showPicker(mContext, list, index, (picker, index1, item) -> {
                DataTypeBean dataTypeBean = dataTypeBeans.get(index1);
                tvType.setText(item);
                // The choice is only stored in the fields here; the request built at save time
                // reads resourceTypeID.
                resourceTypeID = dataTypeBean.getResourceTypeID();
                resourceTypeName = dataTypeBean.getResourceTypeName();
            });
        });
        String finalFileType = fileType;
        DialogUtil.showHintCustomViewDialog(context, "修改属性", view, (dialog) -> {
                    hideKeyboard();
                    dialog.dismiss();
                }
                , (dialog) -> {
                    // The trimmed name must be non-empty, then must match the pattern of 1 to 50
                    // letters, digits, CJK characters, spaces and the listed symbols; any failure
                    // toasts and keeps the dialog open.
                    String rename = etName.getText().toString().trim();
                    if (TextUtils.isEmpty(rename)) {
                        ToastUtil.toast("名称不能为空!");
                        return;
                    }
                    String recordRegex = "^[0-9a-zA-Z()（）?：:<>【】《》#￥、\\$&\\*\\@\\+\\|\\?\\-_.\\[\\]\\s*\\u4E00-\\u9FA5\\uF900-\\uFA2D-]{1,50}$";
                    if (!Pattern.matches(recordRegex, rename)) {
                        ToastUtil.toast("教案名称格式不正确！教案名称只能由字母,数字,中文,空格，@#￥$&*（）()-+|、？《》<>[]【】组成");
                        return;
                    }
                    hideKeyboard();
                    // Sends the edited base name with the original extension and the field's
                    // current type id.
                    renameLessonPlan(dialog, rename + finalFileType, resourceTypeID);
                });

        showInput(etName);
    }

    //修改属性
    @SuppressLint("CheckResult")
    private void renameLessonPlan(Dialog dialog, String rename, String resourceTypeID) {
        LessonPlanApi netApi = LPSchedule.getNetApi();
        // An empty type id is sent as "0"; only the parameter is reassigned, so the field stays
        // empty.
        if (TextUtils.isEmpty(resourceTypeID)) {
            resourceTypeID = "0";
        }
        // The request type is 3 for direct items and 1 otherwise.
        netApi.modifyTeachingPlan(CurrentUser.UserID, mPlanId, rename, nodeId, isDirect ? 3 : 1, resourceTypeID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(iView) {
                    @Override
                    public void onSuccess(BaseResult<String> stringBaseResult) {
                        // The dialog closes only on success, so after an error the user can retry
                        // with the same input.
                        dialog.dismiss();
                        ToastUtil.toast("修改成功!");
                        EventBusUtils.post(new EventMessage(CODE_UPDATE_LIST));
                        // Listeners receive the full new name with its extension.
                        EventBusUtils.post(new EventMessage(CODE_RENAME_DATA, rename));

                    }

                    @Override
                    public void onError(String errCode) {
                        ToastUtil.toast(errCode);
                    }
                });
    }

    /**
     * 显示输入键盘
     *
     * @param et 显示了输入法的输入框
     */
    public void showInput(EditText et) {
        // Waits 200 ms on a Timer thread, then focuses the field and shows the keyboard on the UI
        // thread; the Activity cast holds because the constructor only accepts an Activity.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(() -> {
                    et.setFocusable(true);
                    et.setFocusableInTouchMode(true);
                    et.requestFocus();
                    InputMethodManager imm = (InputMethodManager) et.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et, 0);
                });
            }
        }, 200);
    }

    /**
     * Hides the keyboard using the token of the Activity's decor view rather than the edit field's
     * token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}

/*
 * Publishes a recommended-study task that must carry a recommendation category. Tapping the
 * category row fetches the categories for the current user and school, marks the one already
 * chosen and shows them in a bottom dialog; picking one stores its ID and name, while the custom
 * entry opens a name dialog that creates a category on the server and selects it. The chosen ID
 * and name live in two fields until putTaskParams copies them into the request, refusing to go on
 * if none was chosen.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lxj.xpopup.XPopup;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.bean.RecomTypeBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.commteach.lessonplan.view.BottomRecomTypeDialog;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * 功    能: 发布推荐学习（选择推荐类别，可自定义类别）
 */
public class PublishRecomActivity extends PublishBaseActivity {

    /**
     * 推荐列表与推荐类别的刷新事件（RecomTractActivity 的 CODE_UPDATE_LIST、CODE_UPDATE_RECOM_TYPE）
     */
    private static final int CODE_RECOM_LIST = 0x90;
    private static final int CODE_RECOM_TYPE = 0x98;

    /**
     * Both stay null until a category is picked or created; putTaskParams checks only the ID.
     */
    private String mRecoTypeId, mRecoTypeName;

    public static void newInstance(Context context, String subjectId, String subjectName) {
        newInstance(context, subjectId, subjectName, "");
    }

    public static void newInstance(Context context, String subjectId, String subjectName, String planId) {
        Intent intent = new Intent(context, PublishRecomActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        intent.putExtra(KEY_PLAN_ID, planId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llRecomType.setVisibility(View.VISIBLE);
        llRecomType.setOnClickListener(v -> getRecomTypes());
    }

    private void getRecomTypes() {
        // The list is fetched again on every tap, so categories added elsewhere show up without
        // reopening the page.
        addDispose(LPSchedule.getRainNetApi().getAllRecommendType(CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<List<RecomTypeBean>>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<List<RecomTypeBean>> result) {
                        List<RecomTypeBean> list = result.getData();
                        for (RecomTypeBean bean : list) {
                            // Before any pick mRecoTypeId is null and equalsIgnoreCase returns
                            // false, so no item starts marked; IDs are matched ignoring case.
                            bean.setSelect(bean.getRecoTypeID().equalsIgnoreCase(mRecoTypeId));
                        }
                        BottomRecomTypeDialog dialog = new BottomRecomTypeDialog(getContext(), list);
                        dialog.setOnTypeClickListener(new BottomRecomTypeDialog.OnTypeCustomClickListener() {
                            @Override
                            public void type(String recoTypeID, String recoTypeName) {
                                mRecoTypeId = recoTypeID;
                                mRecoTypeName = recoTypeName;
                                tvRecomType.setText(recoTypeName);
                            }

                            @Override
                            public void custom() {
                                showCustomTypeDialog();
                            }
                        });
                        new XPopup.Builder(getContext()).asCustom(dialog).show();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    /**
     * 自定义推荐类别，添加后即选中
     */
    private void showCustomTypeDialog() {
        View view = View.inflate(this, R.layout.cpbase_editview_rename, null);
        EditText etName = view.findViewById(R.id.et_name);
        etName.setHint("请输入类别名称");
        // The first callback is cancel and only closes; the second is confirm and leaves the
        // dialog open on an empty name so the user can retype.
        DialogUtil.showHintCustomViewDialog(this, "自定义类别", view, dialog -> {
            hideKeyboard();
            dialog.dismiss();
        }, dialog -> {
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.toast("类别名称不能为空!");
                return;
            }
            // Check code sent with the request: MD5 over name, user ID, subject ID and school ID
            // joined in that order with no separator; reordering or changing any part changes the
            // code.
            String secCode = EncryptUtil.MD5(name + CurrentUser.UserID + mSubjectId + CurrentUser.SchoolID);
            addDispose(LPSchedule.getRainNetApi().addRecommendType(name, CurrentUser.UserID, mSubjectId, CurrentUser.SchoolID, secCode)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(this) {
                        @Override
                        public void onSuccess(BaseNewResult<String> result) {
                            // The dialog closes only here, so a failed request keeps the typed
                            // name for another try.
                            dialog.dismiss();
                            hideKeyboard();
                            // The server returns the new category's ID, which becomes the
                            // selection together with the typed name, so no second pick is needed.
                            mRecoTypeId = result.getData();
                            mRecoTypeName = name;
                            tvRecomType.setText(name);
                            // Tells other pages the category list changed; the selection itself is
                            // held only in this page.
                            EventBusUtils.post(new EventMessage<>(CODE_RECOM_TYPE));
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtil.toast(msg);
                        }
                    }));
        });
    }

    @Override
    protected String getPageTitle() {
        return "发布推荐";
    }

    @Override
    protected int getApplyType() {
        return 1;
    }

    @Override
    protected String getApplyName() {
        return "推荐学习";
    }

    @Override
    protected Observable<BaseNewResult<String>> release(LessonPlanApi api, RequestBody body) {
        return api.addRecommendTask(body);
    }

    @Override
    protected boolean putTaskParams(Map<String, Object> params) {
        // An empty or null ID blocks publishing with a toast; the name is not checked separately
        // since both are set together.
        if (TextUtils.isEmpty(mRecoTypeId)) {
            ToastUtil.toast("请选择推荐类别!");
            return false;
        }
        params.put("RecoTypeID", mRecoTypeId);
        params.put("RecoTypeName", mRecoTypeName);
        return true;
    }

    @Override
    protected void notifyPublished() {
        EventBusUtils.post(new EventMessage<>(CODE_RECOM_LIST));
    }
}

/*
 * Lets the user choose and reorder home-screen apps in a drag-and-drop grid, then saves the result
 * to the server. onCreate sets up the toolbar, builds a four-column grid whose ItemTouchHelper is
 * shared with ChannelAdapter, then fetches the module list. Each module goes into the added list
 * or the background list by isAdded. Both lists are the same objects held by the adapter, so they
 * are cleared and refilled in place before the adapter is notified. Tapping "完成" sends the
 * adapter's ordered added items as JSON, and on success posts an EventMessage and closes.
 */
package com.zenreren.cpk12.index.activitys.slide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.index.R;
import com.zenreren.cpk12.index.activitys.slide.custom.ChannelAdapter;
import com.zenreren.cpk12.index.api.InitLoader;
import com.zenreren.cpk12.index.bean.CustomModule;
import com.zenreren.cpk12.index.bean.UploadCustomModuleBean;
import com.zenreren.cpk12.index.helper.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 首页应用定制
 *
 * @description 可以拖拽编辑我的应用
 */
public class SlideHomeAppCustomActivity extends BaseActivity {

    private RecyclerView mRecyclerView; // 拖拽界面
    private ChannelAdapter mAdapter;
    /**
     * These list objects are handed to ChannelAdapter, so they must be changed in place and never
     * reassigned.
     */
    private List<CustomModule> mStudyAppModules; // 学习应用
    private List<CustomModule> mBackAppModules; // 后台应用
    private AddressOperater mAddressOperater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpindex_activity_slide_home_app_custom);
        initToolbar();
        // Created before initBackAppData, which takes the base address from it.
        mAddressOperater = new AddressOperater(this);
        initView();
        initBackAppData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mStudyAppModules = new ArrayList<>();
        mBackAppModules = new ArrayList<>();

        GridLayoutManager manager = new GridLayoutManager(SlideHomeAppCustomActivity.this, 4);
        mRecyclerView.setLayoutManager(manager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        // The same helper is passed to the adapter along with the grid.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        mAdapter = new ChannelAdapter(SlideHomeAppCustomActivity.this, helper, mStudyAppModules, mBackAppModules);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 1 and 3 take one of the four columns, so four app cells fill a row;
                // every other type spans all four.
                int viewType = mAdapter.getItemViewType(position);
                // 应用条目占一格，其余类型占满一行
                return (viewType == 1
                        || viewType == 3) ? 1 : 4;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @SuppressLint("CheckResult")
    private void initBackAppData() {
        showProcessDialog();
        // The user ID and the value 2 are sent with the current token; the progress dialog is
        // closed on both the success path and the error path.
        addDispose(RSManager.getGsonTokenService(InitLoader.class, mAddressOperater.getBaseAddress(), CurrentUser.Token)
                .getStudentCustomsizeInfo(CurrentUser.UserID, 2)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribe(result -> {
                    dismissProcessDialog();
                    // Success is judged by the status code in the response body, not by the HTTP
                    // call alone.
                    if (result.getStatusCode() == 200) {
                        // Both lists are emptied first so a repeated fetch does not duplicate
                        // entries.
                        mBackAppModules.clear();
                        mStudyAppModules.clear();
                        for (CustomModule module : result.getData()) {
                            if (module.isAdded()) {
                                mStudyAppModules.add(module);
                            } else {
                                mBackAppModules.add(module);
                            }
                        }
                        refreshUI();
                    } else {
                        // On a non-200 status the server's own message is shown and the lists are
                        // left unchanged.
                        ToastUtil.show(SlideHomeAppCustomActivity.this, result.getMsg(), 0);
                    }
                }, throwable -> {
                    dismissProcessDialog();
                    ToastUtil.show(SlideHomeAppCustomActivity.this, "网络连接失败！", 0);
                }));

    }


    private void refreshUI() {
        mAdapter.notifyDataSetChanged();

    }

    private void initToolbar() {
        setCenterTitle("首页应用定制");
        setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 完成移动
                completeModify();
            }
        });
    }

    /**
     * 完成移动后上传应用排序至后台
     */
    @SuppressLint("CheckResult")
    private void completeModify() {
        showProcessDialog();
        // The order is read from the adapter so that it reflects the user's drags.
        List<CustomModule> studyAppModules = mAdapter.getStudyAppItems();
        UploadCustomModuleBean uploadBean = new UploadCustomModuleBean();
        uploadBean.setUserID(CurrentUser.UserID);
        uploadBean.setDeviceType("2");
        List<UploadCustomModuleBean.ModulesBean> list = new ArrayList<>();
        for (int i = 0; i < studyAppModules.size(); i++) {
            UploadCustomModuleBean.ModulesBean modulesBean = new UploadCustomModuleBean.ModulesBean();
            CustomModule customModule = studyAppModules.get(i);
            modulesBean.setModuleID(customModule.getModuleID());
            // Order numbers are 1-based strings: i + 1 is added as ints before the string append,
            // so index 0 becomes "1" and index 2 becomes "3".
            modulesBean.setOrderNO(i + 1 + "");
            list.add(modulesBean);
        }

        uploadBean.setModules(list);
        Gson gson = new Gson();
        String json = gson.toJson(uploadBean);
        // The upload is sent as a JSON body with a UTF-8 content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addDispose(RSManager.getGsonTokenService(InitLoader.class, mAddressOperater.getBaseAddress(), CurrentUser.Token)
                .customsizeStudentDeskTop(requestBody)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribe(result -> {
                    dismissProcessDialog();
                    if (result.getStatusCode() == 200) { //定制成功，通知首页更新应用
                        ToastUtil.show(SlideHomeAppCustomActivity.this, "定制成功！", 0);
                        // The event carries code 2 so subscribers can refresh. The screen closes
                        // only on success; on failure it stays open so the user can try again.
                        EventBusUtils.post(new EventMessage<>(2));
                        finish();
                    } else {
                        ToastUtil.show(SlideHomeAppCustomActivity.this, "定制失败！", 0);
                    }
                }, throwable -> {
                    dismissProcessDialog();
                    ToastUtil.show(SlideHomeAppCustomActivity.this, "网络连接失败！", 0);
                }));

    }


}

/*
 * Shows the files of one teaching plan in a vertical list that the user can reorder by dragging,
 * and saves each drop to the server. The plan id comes from the launching intent, and the views
 * are built before the first fetch. Each fetch sorts the files by orderNo and copies them into two
 * lists: the adapter's list and a snapshot kept in fetched order. When a drag ends, the dragged
 * file and the snapshot's orderNo at the drop slot go into one modify request. Success triggers a
 * refetch and an event-bus post.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.DataSortAdapter;
import com.zenreren.commteach.lessonplan.bean.MateriaDetailBean;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSortActivity extends BaseActivity {

    private RecyclerView recyclerData;
    private DataSortAdapter mAdapter;
    /**
     * Backs the adapter, so its order follows what is on screen.
     */
    private List<MateriaDetailBean.ListBean> fileList;
    /**
     * Copy of the last sorted fetch that is never given to the adapter, so during a drag it still
     * maps each slot to the orderNo it had before the drag.
     */
    private List<MateriaDetailBean.ListBean> mTmpList;
    private String mPlanId;
    private static final String KEY_PLAN_ID = "key_plan_id";
    private EmptyLayout emptyLayout;
    /**
     * Event code posted after every successful reorder.
     */
    public static final int CODE_UPDATE_LIST = 579;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_data_sort);
        // Null if the activity is started without the extra; newInstance always sets it.
        mPlanId = getIntent().getStringExtra(KEY_PLAN_ID);
        setCenterTitle("资料排序");
        initView();
        getDataFromNet();
    }

    private void initView() {
        fileList = new ArrayList<>();
        mTmpList = new ArrayList<>();
        recyclerData = findViewById(R.id.recycler_data);
        emptyLayout = findViewById(R.id.emptyLayout);
        // Tapping the empty or error view retries the fetch.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
        mAdapter = new DataSortAdapter(fileList);
        // 设置拖动的回调监听
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            // Captured at drag start, because the end callback only receives the final position
            // and could not otherwise tell which file moved.
            private MateriaDetailBean.ListBean filesBean;

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                filesBean = fileList.get(pos);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from,
                                         RecyclerView.ViewHolder target, int to) {
            }

            /*
             *end：拖动结束，将拖动后的orderNo上传服务器，然后刷新当前页面
             */
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                //获取当前移动后的orderNo
                int orderNo = mTmpList.get(pos).getOrderNo();
                // For orderNos 1, 2 and 3, dragging the first file to index 2 sends that file with
                // orderNo 3, the value the snapshot holds at index 2.
                modifyDataFile(filesBean, orderNo);
            }
        };

        // enableDragItem must receive the same ItemTouchHelper that is attached to the recycler.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerData);
        // 开启拖拽
        mAdapter.enableDragItem(itemTouchHelper);
        mAdapter.setOnItemDragListener(onItemDragListener);
        recyclerData.setLayoutManager(new LinearLayoutManager(this));
        recyclerData.setAdapter(mAdapter);
    }

    /*
     *修改拖拽后单一资料的索引
     */
    private void modifyDataFile(MateriaDetailBean.ListBean fileBean, int orderNo) {
        addDispose(LPSchedule.getNetApi().modifyTeachingPlanFile(CurrentUser.UserID, mPlanId,
                        fileBean.getFileID(), fileBean.getFileName(), orderNo)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> stringBaseResult) {
                        // Refetching reloads both lists from the server, so the snapshot matches
                        // the new order before the next drag.
                        getDataFromNet();
                        EventBusUtils.post(new EventMessage<>(CODE_UPDATE_LIST));
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure only a toast appears; the screen keeps the dragged order
                        // while the snapshot keeps the old one.
                        ToastUtil.toast(msg);
                    }
                }));
    }

    private void getDataFromNet() {
        addDispose(LPSchedule.getNetApi().getTeachingPlanInfo(CurrentUser.UserID, mPlanId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<MateriaDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<MateriaDetailBean> listBeanBaseResult) {
                        loadFileListSuccess(listBeanBaseResult.getData().getList());
                    }

                    @Override
                    public void onError(String msg) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(2, msg);
                    }
                }));
    }

    private void loadFileListSuccess(List<MateriaDetailBean.ListBean> listBeans) {
        // A null or empty list shows the empty view and returns early, leaving both lists and the
        // adapter unchanged.
        if (listBeans == null || listBeans.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(5, "暂无资料");
            return;
        }
        // Sorting ascending by orderNo makes list index and orderNo rank agree.
        Collections.sort(listBeans, (o1, o2) -> o1.getOrderNo() - o2.getOrderNo());
        // Cleared and refilled rather than replaced, because the adapter holds this same list
        // object.
        fileList.clear();
        fileList.addAll(listBeans);
        mTmpList.clear();
        mTmpList.addAll(listBeans);
        emptyLayout.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores planID under the key that onCreate reads back.
     */
    public static void newInstance(Context context, String planID) {
        Intent intent = new Intent(context, DataSortActivity.class);
        intent.putExtra(KEY_PLAN_ID, planID);
        context.startActivity(intent);
    }
}

/*
 * Lets the user pick a destination node in a book's catalog tree and submits a move of the item
 * passed in the launch intent. onCreate reads the extras, initView wires a horizontal path bar and
 * a node list, and getDataFromNet loads the tree and seeds the path list held by LocationUtils
 * with a synthetic root. Entering a node appends to that path, tapping the path bar trims it, and
 * showCurrentLevel redraws both lists from the path's last entry. The node chosen by radio button
 * is what submitMove sends, to one of two endpoints picked by mOrderNo; a unit with children may
 * instead hand off to MoveChapterActivity, and an incoming event with code 69 closes this screen.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.MoveUnitAdapter;
import com.zenreren.commteach.lessonplan.adapter.TopNavMoveAdapter;
import com.zenreren.commteach.lessonplan.bean.CatalogAndPackageBean;
import com.zenreren.commteach.lessonplan.bean.PlanResultBean;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.commteach.lessonplan.util.LocationUtils;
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
import java.util.List;

import io.reactivex.Observable;

/**
 * 功    能: 移动至（教学方案、资料包或资料包中的文件移动到教材的其他单元、章节、文件夹或资料包）
 */
public class MoveActivity extends BaseActivity {

    /**
     * Intent extra keys written by newInstance and read by onCreate; both sides must use the same
     * constants.
     */
    private static final String KEY_BOOK_ID = "key_book_id";
    private static final String KEY_ID = "key_id";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_ORDER_NO = "key_order_no";
    private static final String KEY_ORG_BOOK_ID = "key_org_book_id";

    /**
     * mBookId picks the catalog to fetch; mId and mName describe the item being moved, and mId
     * also hides that item from the listed nodes (compared ignoring case).
     */
    private String mBookId, mId, mName;
    /**
     * 1：方案或文件（可移入资料包）；2：资料包（只可移入单元、章节、文件夹）
     */
    private int mType;
    /**
     * 文件在资料包中的序号，-1 表示移动的是方案本身
     */
    private int mOrderNo;

    private RecyclerView mRecyclerNav, mRecyclerData;
    private EmptyLayout mEmptyLayout;
    private TopNavMoveAdapter mNavAdapter;
    private MoveUnitAdapter mNodeAdapter;
    /**
     * Nodes shown for the current path level; the row and child click handlers index into this
     * list by adapter position.
     */
    private final List<CatalogAndPackageBean> mNodeList = new ArrayList<>();
    /**
     * Destination chosen by radio button. It survives navigation between levels, so
     * showCurrentLevel re-marks it by id wherever the same node shows up again. It stays null
     * until a choice is made, and submitMove refuses to send in that state.
     */
    private CatalogAndPackageBean mSelectNode;

    /**
     * Overload for moves within one book: bookId is also passed as the origin book id.
     */
    public static void newInstance(Context context, String bookId, String id, String name, int type, int orderNo) {
        newInstance(context, bookId, id, name, type, orderNo, bookId);
    }

    /**
     * An orderNo of -1 makes submitMove send the plan-move request; any other value sends the
     * file-move request with that index.
     */
    public static void newInstance(Context context, String bookId, String id, String name, int type, int orderNo, String orgBookId) {
        Intent intent = new Intent(context, MoveActivity.class);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        intent.putExtra(KEY_ORG_BOOK_ID, orgBookId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_move);
        mBookId = getIntent().getStringExtra(KEY_BOOK_ID);
        mId = getIntent().getStringExtra(KEY_ID);
        mName = getIntent().getStringExtra(KEY_NAME);
        // Missing extras fall back to type 1 and orderNo -1, which takes the plan-move path.
        mType = getIntent().getIntExtra(KEY_TYPE, 1);
        mOrderNo = getIntent().getIntExtra(KEY_ORDER_NO, -1);
        setCenterTitle("移动到");
        // The confirm button acts only on the current selection, so a tap before the catalog loads
        // just shows the empty-selection toast.
        setRightText("确定", v -> submitMove());
        // Views and adapters must exist before a load result arrives, because the success callback
        // calls showCurrentLevel.
        initView();
        getDataFromNet();
    }

    private void initView() {
        mRecyclerNav = findViewById(R.id.recycler_nav);
        mRecyclerData = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        // Tapping the empty or error layout reruns the whole load.
        mEmptyLayout.setOnLayoutClickListener(v -> getDataFromNet());

        // 顶部路径：第一级为教材目录
        LocationUtils.getUnitList().clear();
        // The nav adapter gets the list returned by LocationUtils.getUnitList(); the handlers
        // below change that list and then notify the adapter.
        mNavAdapter = new TopNavMoveAdapter(LocationUtils.getUnitList());
        mRecyclerNav.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerNav.setAdapter(mNavAdapter);
        mNavAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 回到路径中的某一级
            List<CatalogAndPackageBean> path = LocationUtils.getUnitList();
            // Trims the path so the tapped entry becomes the last one. Example: tapping position 1
            // on a 4-entry path removes two entries, leaving entries 0 and 1.
            while (path.size() > position + 1) {
                LocationUtils.removeLastUnit();
            }
            showCurrentLevel();
        });

        mNodeAdapter = new MoveUnitAdapter(mNodeList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.setAdapter(mNodeAdapter);
        mNodeAdapter.setOnItemClickListener((adapter, view, position) -> {
            CatalogAndPackageBean node = mNodeList.get(position);
            // A type-1 node with children opens the chapter picker when the plan itself is moving
            // (mOrderNo -1). Any other node with children becomes a new path level, and a row tap
            // on a childless node does nothing.
            if (node.getNodeType() == 1 && mOrderNo == -1 && node.getNodeInfoList() != null && node.getNodeInfoList().size() > 0) {
                // 方案移到单元下的章节：选择章节
                MoveChapterActivity.newInstance(getContext(), getPlanBean(), getUnitBean(node));
            } else if (node.getNodeInfoList() != null && node.getNodeInfoList().size() > 0) {
                LocationUtils.addUnit(node);
                showCurrentLevel();
            }
        });
        mNodeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the radio button selects, while a row tap navigates, so a node with children
            // can be both entered and chosen.
            if (view.getId() == R.id.rb_select) {
                selectNode(mNodeList.get(position));
            }
        });
    }

    private void getDataFromNet() {
        // The catalog request carries the user, the book and mType.
        addDispose(LPSchedule.getNetApi().getCatalogAndPackageInfo(CurrentUser.UserID, mBookId, mType)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<CatalogAndPackageBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<CatalogAndPackageBean>> result) {
                        // Wraps the returned top-level nodes in a root with an empty id, giving
                        // the path a first entry that the bar can return to. If the data list is
                        // null, the root has no children and the empty state shows.
                        CatalogAndPackageBean root = new CatalogAndPackageBean();
                        root.setNodeID("");
                        root.setNodeName("教材目录");
                        root.setNodeInfoList(result.getData());
                        // Clearing first makes a retry replace the path rather than extend it.
                        LocationUtils.getUnitList().clear();
                        LocationUtils.addUnit(root);
                        showCurrentLevel();
                    }

                    @Override
                    public void onError(String msg) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(2, msg);
                    }
                }));
    }

    /**
     * 显示路径最后一级下的节点（不含正在移动的方案自身）
     */
    private void showCurrentLevel() {
        List<CatalogAndPackageBean> path = LocationUtils.getUnitList();
        mNavAdapter.notifyDataSetChanged();
        mNodeList.clear();
        // Reads the last path entry, which relies on the root added after a successful load; the
        // bar can only be tapped once it holds entries.
        List<CatalogAndPackageBean> children = path.get(path.size() - 1).getNodeInfoList();
        if (children != null) {
            for (CatalogAndPackageBean child : children) {
                // Each child's id is dereferenced here, so every node from the server needs a
                // non-null id.
                if (!child.getNodeID().equalsIgnoreCase(mId)) {
                    // Selection flags are recomputed by id on every redraw, because the same bean
                    // can reappear after the user navigates back.
                    child.setSelect(mSelectNode != null && mSelectNode.getNodeID().equalsIgnoreCase(child.getNodeID()));
                    mNodeList.add(child);
                }
            }
        }
        mNodeAdapter.notifyDataSetChanged();
        if (mNodeList.size() <= 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(6, "暂无可移动的位置");
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void selectNode(CatalogAndPackageBean node) {
        mSelectNode = node;
        for (CatalogAndPackageBean bean : mNodeList) {
            // Comparing by identity is enough here, because node was taken from mNodeList itself.
            bean.setSelect(bean == node);
        }
        mNodeAdapter.notifyDataSetChanged();
    }

    private void submitMove() {
        if (mSelectNode == null) {
            ToastUtil.toast("移动位置不能为空!");
            return;
        }
        Observable<BaseResult<String>> request;
        // Both requests send the destination's id together with its node type.
        if (mOrderNo == -1) {
            request = LPSchedule.getNetApi().modifyTeachingPlan(CurrentUser.UserID, mId, mName,
                    mSelectNode.getNodeID(), mSelectNode.getNodeType());
        } else {
            request = LPSchedule.getNetApi().modifyTeachingPlanFile(CurrentUser.UserID, "", mId, mName,
                    mOrderNo, mSelectNode.getNodeID(), mSelectNode.getNodeType());
        }
        addDispose(request.compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        ToastUtil.toast("移动成功!");
                        // 刷新方案列表与方案详情
                        EventBusUtils.post(new EventMessage<>(69));
                        // Both events are posted before finish so that listening screens refresh
                        // even though this one closes.
                        EventBusUtils.post(new EventMessage<>(DataSortActivity.CODE_UPDATE_LIST));
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toast(msg);
                    }
                }));
    }

    private PlanResultBean.ListBean getPlanBean() {
        PlanResultBean.ListBean plan = new PlanResultBean.ListBean();
        plan.setFloderOrTeachPlanID(mId);
        plan.setFloderOrTeachPlanName(mName);
        // Maps mType 2 to 1 and any other value to 0 for the chapter picker's bean.
        plan.setFloderOrTeachPlanType(mType == 2 ? 1 : 0);
        return plan;
    }

    /**
     * 单元节点转为章节选择页所用的单元（只取其中的章节）
     */
    private UnitChapterBean getUnitBean(CatalogAndPackageBean node) {
        UnitChapterBean unit = new UnitChapterBean();
        unit.setUnionId(node.getNodeID());
        unit.setUnionName(node.getNodeName());
        List<UnitChapterBean.ChaptersBean> chapters = new ArrayList<>();
        // Only type-2 children become chapters and the rest are dropped. The caller gets here only
        // after checking that the child list is non-empty, so it is never null in this loop.
        for (CatalogAndPackageBean child : node.getNodeInfoList()) {
            if (child.getNodeType() == 2) {
                UnitChapterBean.ChaptersBean chapter = new UnitChapterBean.ChaptersBean();
                chapter.setUnionId(child.getNodeID());
                chapter.setUnionName(child.getNodeName());
                chapters.add(chapter);
            }
        }
        unit.setChapters(chapters);
        return unit;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Subscribes this screen to the event bus so onReceiveEvent can close it.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // 69：已在章节选择页移动完成
        if (event.getCode() == 69) {
            finish();
        }
    }
}

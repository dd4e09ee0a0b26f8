/*
 * Base for one page of the mail receiver picker: a subclass supplies only where groups and people
 * come from, and this class lays out a three-column group grid above a person list. The chosen
 * people live in EMailUserUtil's shared list, not here; refreshSelect copies that state into each
 * shown StudentBean's select flag and the select-all label after every change, and a remove
 * listener does the same when people are removed elsewhere. With groups, the first group's people
 * load at start; without groups the grid is hidden and everyone loads at once.
 */
package com.zenreren.commteach.lessonplan.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.ObjStudentGradeAdapter;
import com.zenreren.commteach.lessonplan.adapter.SelectObjectAdapter;
import com.zenreren.commteach.lessonplan.bean.CourseClassBean;
import com.zenreren.commteach.lessonplan.bean.StudentBean;
import com.zenreren.commteach.lessonplan.util.EMailUserUtil;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 选择邮件对象的一页：可选的分组（班级、教研室）及组内人员，选中的人员存于 EMailUserUtil
 */
public abstract class ObjSelectBaseFragment extends BaseFragment {

    private ObjStudentGradeAdapter mGroupAdapter;
    private final List<CourseClassBean> mGroupList = new ArrayList<>();
    private SelectObjectAdapter mUserAdapter;
    private final List<StudentBean> mUserList = new ArrayList<>();
    private EmptyLayout mEmptyLayout;
    private TextView tvSelectAll;
    /**
     * Kept in a field so the same object is given to addRemoveListener in init and to
     * removeRemoveListener in onDestroy.
     */
    private final EMailUserUtil.OnRemoveListener mRemoveListener = bean -> refreshSelect();

    /**
     * 分组列表；没有分组时为 null，直接加载人员
     */
    protected abstract Observable<BaseResult<List<CourseClassBean>>> getGroups();

    /**
     * 一个分组（group 为 null 时为全部）的人员
     */
    protected abstract Observable<BaseResult<List<StudentBean>>> getUsers(CourseClassBean group);

    @Override
    protected int getContentId() {
        return R.layout.cplp_fragment_select_obj;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        RecyclerView recyclerGroup = view.findViewById(R.id.recycler_grade);
        RecyclerView recyclerUser = view.findViewById(R.id.recycler_data);
        mEmptyLayout = view.findViewById(R.id.emptyLayout);
        tvSelectAll = view.findViewById(R.id.tv_select_all);

        mGroupAdapter = new ObjStudentGradeAdapter(mGroupList);
        recyclerGroup.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerGroup.setAdapter(mGroupAdapter);
        mGroupAdapter.setOnItemClickListener((adapter, v, position) -> showGroup(mGroupList.get(position)));

        mUserAdapter = new SelectObjectAdapter(mUserList);
        recyclerUser.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerUser.setAdapter(mUserAdapter);
        mUserAdapter.setOnItemClickListener((adapter, v, position) -> {
            StudentBean bean = mUserList.get(position);
            // Tapping toggles membership in the shared list, then the whole list is redrawn from
            // it.
            if (EMailUserUtil.isInList(bean)) {
                EMailUserUtil.remove(bean);
            } else {
                EMailUserUtil.addUser(bean);
            }
            refreshSelect();
        });
        tvSelectAll.setOnClickListener(v -> {
            // With nothing shown, select-all does nothing.
            if (mUserList.size() <= 0) {
                return;
            }
            // If every shown person is already chosen the tap clears them all, otherwise it adds
            // the whole list; e.g. with 3 shown and 2 chosen it adds, and only then does the label
            // flip to 取消全选.
            if (EMailUserUtil.isUserListAllSelect(mUserList)) {
                EMailUserUtil.removeUserList(mUserList);
            } else {
                EMailUserUtil.addUserList(mUserList);
            }
            refreshSelect();
        });
        // Registered before any data loads; onDestroy removes it, so a destroyed page is not
        // redrawn by later removals.
        EMailUserUtil.addRemoveListener(mRemoveListener);

        Observable<BaseResult<List<CourseClassBean>>> groups = getGroups();
        // A null from getGroups means the source has no groups; getUsers is then called with null
        // for everyone.
        if (groups == null) {
            recyclerGroup.setVisibility(View.GONE);
            showGroup(null);
            return;
        }
        addDispose(groups.compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<CourseClassBean>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<CourseClassBean>> result) {
                        mGroupList.clear();
                        if (result.getData() != null) {
                            mGroupList.addAll(result.getData());
                        }
                        mGroupAdapter.notifyDataSetChanged();
                        // The first group is opened automatically; an empty group list shows the
                        // empty view instead of loading people.
                        if (mGroupList.size() > 0) {
                            showGroup(mGroupList.get(0));
                        } else {
                            showEmpty("暂无可选对象");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showEmpty(msg);
                    }
                }));
    }

    private void showGroup(CourseClassBean group) {
        for (CourseClassBean bean : mGroupList) {
            // Compared by reference, so only the exact tapped object is marked; a null group marks
            // none.
            bean.setSelect(bean == group);
        }
        mGroupAdapter.notifyDataSetChanged();
        addDispose(getUsers(group).compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<StudentBean>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<StudentBean>> result) {
                        mUserList.clear();
                        if (result.getData() != null) {
                            mUserList.addAll(result.getData());
                        }
                        // An empty result shows the empty view; refreshSelect still runs so the
                        // select-all label falls back to 全选.
                        if (mUserList.size() <= 0) {
                            showEmpty("暂无可选对象");
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        refreshSelect();
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure only a toast appears; the people list keeps its previous
                        // contents.
                        ToastUtil.toast(msg);
                    }
                }));
    }

    private void showEmpty(String msg) {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(6, msg);
    }

    private void refreshSelect() {
        for (StudentBean bean : mUserList) {
            bean.setSelect(EMailUserUtil.isInList(bean));
        }
        mUserAdapter.notifyDataSetChanged();
        // Shows 取消全选 only when the list is not empty and every shown person is chosen; an empty
        // list always shows 全选.
        tvSelectAll.setText(mUserList.size() > 0 && EMailUserUtil.isUserListAllSelect(mUserList) ? "取消全选" : "全选");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMailUserUtil.removeRemoveListener(mRemoveListener);
    }
}

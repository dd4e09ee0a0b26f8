/*
 * Shows the students it is given as a five-column grid, or an empty-state message when there are
 * none. The list comes in through the constructor and is read in init, so it has to be supplied
 * before the view is built.
 */
package com.zenreren.commteach.hometract.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.adapter.HaveSubmitAdapter;
import com.zenreren.commteach.hometract.bean.NewUserBean;
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

import java.util.List;

public class HaveSubmitFragment extends BaseLazyFragment {

    private RecyclerView mRecyclerData;
    List<NewUserBean> userList;

    /**
     * The list is stored as given; a null list is allowed and leads to the empty state.
     */
    public HaveSubmitFragment(List<NewUserBean> userList) {
        this.userList = userList;
    }

    @Override
    protected int getContentId() {
        return R.layout.cpht_fragment_have_submit;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        mRecyclerData = view.findViewById(R.id.recycler_data);
        EmptyLayout emptyLayout = view.findViewById(R.id.emptyLayout);

        // A null list and an empty list both take the empty-state branch, and the grid gets no
        // adapter in that case.
        if (userList != null && userList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            HaveSubmitAdapter adapter = new HaveSubmitAdapter(userList);
            // Five cells per row, so 12 students fill two full rows and two cells of a third row.
            mRecyclerData.setLayoutManager(new GridLayoutManager(getContext(), 5));
            mRecyclerData.setAdapter(adapter);
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(6,"暂无提交学生");
        }
    }
}

/*
 * Loads a topic's learning situation per class and lists it, with a summary header that aggregates
 * across classes. initData calls getDataByClass, which queries the network API with the topic and
 * the current user and school ids. On success the class list goes to loadDataSuccess, and on error
 * the empty layout shows the message. Tapping the empty layout retries through initData. The
 * header views are inflated once in init, but they are filled in and added only when several
 * classes come back.
 */
package com.zenreren.commteach.recomtract.fragment.state;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.adapter.AllStateAdapter;
import com.zenreren.commteach.recomtract.bean.ClassAllState;
import com.zenreren.commteach.recomtract.bean.ClassAllStateResultBean;
import com.zenreren.commteach.recomtract.util.RecomTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.view.HtmlTagHandler;
import com.zenreren.cpk12.baselibrary.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllStateFragment extends BaseFragment {

    private RecyclerView mRecyclerData;
    private EmptyLayout emptyLayout;
    private AllStateAdapter adapter;
    /**
     * The adapter wraps this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ClassAllState> mStateList;
    private Map<String, String> idNamesMap;
    private String topicId;

    //头布局控件
    private View headView;
    private TextView tvClass;
    private RoundProgressBar rpJoneRate;
    private TextView tvJoinRate;
    private RoundProgressBar rbStudyTime;
    private TextView tvStudyTime;

    public AllStateFragment(String topicId) {
        this.topicId=topicId;
    }

    @Override
    protected int getContentId() {
        return R.layout.cprt_fragment_all_state;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        mRecyclerData = view.findViewById(R.id.recycler_data);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        mStateList = new ArrayList<>();
        adapter = new AllStateAdapter(mStateList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerData.setAdapter(adapter);
        emptyLayout.setOnLayoutClickListener(o->{
            initData();
        });

        //头布局设置
        headView = View.inflate(getContext(), R.layout.cprt_item_all_state_head,null);
        tvClass = headView.findViewById(R.id.tv_class);
        rpJoneRate = headView.findViewById(R.id.rp_jone_rate);
        tvJoinRate = headView.findViewById(R.id.tv_join_rate);
        rbStudyTime = headView.findViewById(R.id.rb_study_time);
        tvStudyTime = headView.findViewById(R.id.tv_study_time);
        tvClass.setText("全部班级");
    }

    @Override
    protected void initData() {
        super.initData();
        getDataByClass();
    }

    /**
     * Synchronization is on the fragment instance and covers only setting up the subscription, not
     * the asynchronous result.
     */
    private synchronized  void getDataByClass(){
        addDispose(RecomTractSchedule.getNetApi()
                .getLearnSituation(topicId,CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<ClassAllStateResultBean>>(this){
                    @Override
                    public void onSuccess(BaseNewResult<ClassAllStateResultBean> result) {
                        ClassAllStateResultBean data = result.getData();
                        loadDataSuccess(data.getClassList());
                    }

                    @Override
                    public void onError(String msg) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        // Errors use type 2 with the server's message, while an empty result uses
                        // type 5 with fixed text.
                        emptyLayout.setErrorType(2,msg);
                    }
                })
        );
    }


    private void loadDataSuccess(List<ClassAllState> list){
        if (list!=null&&list.size()>0){
            //重置数据
            mStateList.clear();
            // The header is built only for more than one class whose first entry has a class id; a
            // single class shows its row without a header.
            if (!TextUtils.isEmpty(list.get(0).getClassID()) && list.size()>1){
                //总加入学生人数
                int toalJoin = 0;
                //总学生人数
                int toalStudent = 0;
                //总学习时长
                Long studyTime=0L;
                for (ClassAllState bean:list) {
                    toalStudent = toalStudent+bean.getTotalStudent();
                    toalJoin = toalJoin+bean.getJoinStudent();
                    studyTime=studyTime+bean.getTotalLearnTimespan();
                }

                //设置加入率
                float joinRate = (float)toalJoin/(float)toalStudent;
                rpJoneRate.setProgress((int)(joinRate*100));
                if (joinRate == 0){
                    tvJoinRate.setText("0");
                }else {
                    tvJoinRate.setText(""+(int)(joinRate*100));
                }

                //学习时长
                if (studyTime==0||toalJoin==0){
                    // Renaming font to customfont makes Html.fromHtml treat the tag as unknown, so
                    // HtmlTagHandler handles it instead of the built-in font handling.
                    String timeFormat = "<font size=14 color='#7370fe'>0<font><font size=12 color='#7370fe'>秒<font>";
                    tvStudyTime.setText(Html.fromHtml(timeFormat.replace("font", "customfont"), null, new HtmlTagHandler()));
                }else {
                    // The formatted markup from DateUtils gets the same tag renaming before it is
                    // parsed.
                    String studyTimeStr = DateUtils.secondToTime5(studyTime/toalJoin);
                    studyTimeStr = studyTimeStr.replace("font", "customfont");
                    tvStudyTime.setText(Html.fromHtml(studyTimeStr, null, new HtmlTagHandler()));
                }

                adapter.addHeaderView(headView);
            }
            // Every class row, including the first, is listed below the header.
            mStateList.addAll(list);
            adapter.notifyDataSetChanged();
        }else {
            // A null or empty list leaves the previous rows in place, because the list is only
            // cleared in the non-empty branch.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(5,"暂无数据信息");
            return;
        }

    }


}

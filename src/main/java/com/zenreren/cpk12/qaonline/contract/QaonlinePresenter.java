/*
 * Turns list requests from the view into network calls and passes the results back through QaView.
 * Each method builds a request via QaonlineSchedule.getNetNet() and fills the user, type and
 * school from the static CurrentUser fields, read at call time. It then applies
 * ScheduleTransformer.commonSchedulers() and subscribes a BaseNewObserver, which is registered
 * through addDispose. The observer gets the view when loadingView is true and null otherwise.
 */
package com.zenreren.cpk12.qaonline.contract;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.mvp.BasePresenter;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.qaonline.bean.CourseBean;
import com.zenreren.cpk12.qaonline.bean.QaThemeBean;
import com.zenreren.cpk12.qaonline.util.QaonlineSchedule;

import java.util.List;

/**
 * <p>
 * 文件描述：<br>
 */
public class QaonlinePresenter extends BasePresenter<QaonlineContract.QaView> {


    /**
     * The view goes to the BasePresenter constructor; the callbacks below reach it through
     * mRootView.
     */
    public QaonlinePresenter(QaonlineContract.QaView view) {
        super(view);
    }

    /**
     * 查询问答列表（根据任务）
     *
     * @param TaskID      任务ID
     * @param ThemeFlag   问答标签（未解决、待解决、已解决）
     * @param Keyword     关键字
     * @param PageSize    每页条数
     * @param PageIndex   当前页
     * @param loadingView 加载
     */
    public void getQaThemeList(String TaskID, int ThemeFlag, String Keyword, int PageSize, int PageIndex,
                               int IsShowNewReply, boolean loadingView) {
        // The CurrentUser fields sit between TaskID and ThemeFlag to follow the parameter order of
        // QaonlineApi.getQaThemeList. subscribeWith returns the observer itself, and that observer
        // is what addDispose receives.
        addDispose(QaonlineSchedule.getNetNet().getQaThemeList(TaskID, CurrentUser.UserID, CurrentUser.UserType,
                CurrentUser.SchoolID, ThemeFlag, IsShowNewReply,
                Keyword, PageSize, PageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<QaThemeBean>>(loadingView ? mRootView : null) {
                    @Override
                    public void onSuccess(BaseNewResult<QaThemeBean> result) {
                        // The page's list and the total go together so the view can tell how much
                        // remains. For example, 20 shown of a TotalCount of 45 leaves 25.
                        mRootView.loadThemeList(result.getData().getList(), result.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String message) {
                        // A failure delivers only the message, and the view decides how to show
                        // it.
                        mRootView.loadEmptyError(message);
                    }
                }));
    }


    /**
     * 查询问答列表（根据条件）
     *
     * @param ThemeFlag       问答标签（未解决、待解决、已解决）
     * @param ClassID         班级ID
     * @param SubjectID       学科ID
     * @param DateFlag        时间标签（最近7天、本周、最近一个月、自定义）
     * @param StartDate       开始时间
     * @param EndDate         结束时间
     * @param Keyword         关键字
     * @param PageSize        每页条数
     * @param PageIndex       当前页
     * @param loadingView     加载
     */
    public void getThemeList(int ThemeFlag, String ClassID, String SubjectID, int DateFlag, int IsShowNewReply,
                             String StartDate, String EndDate, String Keyword, int PageSize,
                             int PageIndex, boolean loadingView) {
        // The API takes arguments in a different order from this method: IsShowNewReply comes
        // before DateFlag, and ClassID and SubjectID come after the dates. Match them by name when
        // editing either list.
        addDispose(QaonlineSchedule.getNetNet().getThemeList(CurrentUser.UserID, CurrentUser.UserType,
                CurrentUser.SchoolID, ThemeFlag, IsShowNewReply, DateFlag, StartDate, EndDate, ClassID, SubjectID, Keyword,
                PageSize, PageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<QaThemeBean>>(loadingView ? mRootView : null) {
                    @Override
                    public void onSuccess(BaseNewResult<QaThemeBean> result) {
                        // Same success path as the task query, so both queries feed loadThemeList.
                        mRootView.loadThemeList(result.getData().getList(), result.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String message) {
                        mRootView.loadEmptyError(message);
                    }
                }));
    }


    /**
     * 查询问答学科列表
     */
    public void getSubjectList(String regionId, boolean loadingView) {
        // The first argument fills the UserID slot of getAllSubjectList; the school comes from
        // CurrentUser.
        addDispose(QaonlineSchedule.getNetNet().getAllSubjectList(regionId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<List<SubjectBean>>>(loadingView ? mRootView : null) {
                    @Override
                    public void onSuccess(BaseNewResult<List<SubjectBean>> result) {
                        mRootView.loadSubjectListSuccess(result.getData());
                    }

                    // No view method is called on failure, so the view keeps whatever subject list
                    // it already had.
                    @Override
                    public void onError(String message) {

                    }
                }));
    }

    /**
     * 查询问答班级列表
     */
    public void getClassList(String regionId, boolean loadingView) {
        // The subject is not a parameter here. Whatever QaonlineSchedule.subjectId holds at call
        // time is sent, so set that field before calling or its prior value is used.
        addDispose(QaonlineSchedule.getNetNet().getAllClassList(regionId, QaonlineSchedule.subjectId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<List<CourseBean>>>(loadingView ? mRootView : null) {
                    @Override
                    public void onSuccess(BaseNewResult<List<CourseBean>> result) {
                        mRootView.loadClassListSuccess(result.getData());
                    }

                    // As with subjects, a failure leaves the view untouched.
                    @Override
                    public void onError(String message) {

                    }
                }));
    }


}

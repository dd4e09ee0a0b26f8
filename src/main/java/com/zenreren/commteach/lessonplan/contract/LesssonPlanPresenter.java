/*
 * Fetches textbooks, paged lesson plan lists and a book's unit chapters for the lesson plan view,
 * then hands each result or error back to that view. Every request builds a LessonPlanApi service
 * with the current user's token, applies the shared scheduler transformer, and registers the
 * subscription through addDispose so the base presenter keeps track of it. Every failure goes to
 * loadEmptyError, so the view has one error path whichever request failed.
 */
package com.zenreren.commteach.lessonplan.contract;

import com.zenreren.commteach.lessonplan.bean.MaterialBean;
import com.zenreren.commteach.lessonplan.bean.PlanResultBean;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.mvp.BasePresenter;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

import java.util.List;

public class LesssonPlanPresenter extends BasePresenter<LessonPlanContract.LessonPlanView> {
    public LesssonPlanPresenter(LessonPlanContract.LessonPlanView iBaseView) {
        super(iBaseView);
    }

    /**
     * subject is sent as the CourseNO query on the university endpoint and as subjectId on the
     * other one, and both branches end in the same two view callbacks.
     */
    public void getMateriaList(String subject) {
        // The environment check picks both the base URL and the response wrapper: the university
        // path uses getTeachPlanUrl and reads a BaseNewResult, while the other path uses
        // LPSchedule.address and reads a BaseResult.
        if (PlatformUrlUtils.isUnivEnvir()) {
            addDispose(RSManager.getGsonTokenService(LessonPlanApi.class, PlatformUrlUtils.getTeachPlanUrl(), CurrentUser.Token)
                    .getTextbookList_Univ(CurrentUser.UserID, subject, CurrentUser.SchoolID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseNewObserver<BaseNewResult<MaterialBean>>(mRootView) {
                        @Override
                        public void onSuccess(BaseNewResult<MaterialBean> result) {
                            // Here the message comes from getReturnCode_Msg, while the other
                            // branch uses getMsg, because the two wrappers expose it under
                            // different names.
                            mRootView.loadMateriaListSuccess(result.getData(), result.getReturnCode_Msg());
                        }

                        @Override
                        public void onError(String errorMsg) {
                            mRootView.loadEmptyError(errorMsg);
                        }
                    }));
        } else {
            addDispose(RSManager.getGsonTokenService(LessonPlanApi.class, LPSchedule.address, CurrentUser.Token)
                    .getMateria(CurrentUser.UserID, subject, CurrentUser.SchoolID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseObserver<BaseResult<MaterialBean>>(mRootView) {
                        @Override
                        public void onSuccess(BaseResult<MaterialBean> result) {
                            mRootView.loadMateriaListSuccess(result.getData(), result.getMsg());
                        }

                        @Override
                        public void onError(String errorMsg) {
                            mRootView.loadEmptyError(errorMsg);
                        }
                    }));
        }

    }

    public void getPlanList(String userId, String bookNodeID, String nodeID, String keyWork, String resourceTypeId, String formatTypeID, int pageIndex, int pageSize, boolean showDia) {
        // Unlike the other requests, userId comes from the caller rather than from CurrentUser.
        // showDia decides whether the observer receives the view or null.
        addDispose(RSManager.getGsonTokenService(LessonPlanApi.class, LPSchedule.address, CurrentUser.Token)
                .getPlanList(userId, bookNodeID, nodeID, keyWork, resourceTypeId, formatTypeID, pageIndex, pageSize)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<PlanResultBean>>(showDia ? mRootView : null) {
                    @Override
                    public void onSuccess(BaseResult<PlanResultBean> result) {
                        // pageIndex is sent as CurrentIndex. The view gets only this page's items
                        // together with TotalCount, for example 10 items against a total of 45.
                        mRootView.loadPlanList(result.getData().getList(), result.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mRootView.loadEmptyError(errorMsg);
                    }
                }));
    }

    public void getUnitChaperById(String bookId) {
        // The units are looked up for CurrentUser.UserID, whichever user the plan list was fetched
        // for.
        addDispose(RSManager.getGsonTokenService(LessonPlanApi.class, LPSchedule.address, CurrentUser.Token)
                .getBookInfo(CurrentUser.UserID, bookId)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<UnitChapterBean>>>(mRootView) {
                    @Override
                    public void onSuccess(BaseResult<List<UnitChapterBean>> result) {
                        // The list reaches the view exactly as the server returned it, with no
                        // filtering or sorting.
                        mRootView.loadUnitChapter(result.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mRootView.loadEmptyError(errorMsg);
                    }
                }));
    }
}

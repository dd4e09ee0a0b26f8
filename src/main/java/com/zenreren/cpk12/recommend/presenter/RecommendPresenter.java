/*
 * Presenter for the recommend view that only passes the given RecommendView to BasePresenter and
 * adds no behavior of its own.
 */
package com.zenreren.cpk12.recommend.presenter;

import com.zenreren.cpk12.baselibrary.mvp.BasePresenter;
import com.zenreren.cpk12.recommend.contract.RecommendContract;

public class RecommendPresenter extends BasePresenter<RecommendContract.RecommendView> {

    public RecommendPresenter(RecommendContract.RecommendView recommendView) {
        super(recommendView);
    }
}

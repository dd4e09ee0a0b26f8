/*
 * View callbacks for the recommend screens: one reports an empty or failed load with a message,
 * the other delivers a loaded DataDetailBean.
 */
package com.zenreren.cpk12.recommend.contract;

import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.recommend.bean.DataDetailBean;

public interface RecommendContract {

    interface RecommendView extends IView {
        void loadEmptyError(String errorMsg);
    }

    interface DataDetailView extends IView {
        void loadDataDetailSuccess(DataDetailBean bean);
    }
}

/*
 * Declares the view callbacks through which the presenter hands back a page of recommendations, an
 * error message, and the list of recommendation categories.
 */
package com.zenreren.commteach.recomtract.contract;

import com.zenreren.commteach.recomtract.bean.RecomTractBean;
import com.zenreren.commteach.recomtract.bean.RecomTypeBean;
import com.zenreren.cpk12.baselibrary.mvp.IView;

import java.util.List;

public interface RecomTractContract {

    interface RTView extends IView {


        void loadRecomTractList(RecomTractBean recomTractBean);

        void loadEmptyError(String mag);

        void loadTypeSuccess(List<RecomTypeBean> list);
    }



}

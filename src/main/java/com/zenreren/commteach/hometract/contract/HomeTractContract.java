/*
 * Declares the callbacks a task list view receives: a loaded page of data, or an error message.
 */
package com.zenreren.commteach.hometract.contract;

import com.zenreren.commteach.hometract.bean.NewHomeListBean;
import com.zenreren.cpk12.baselibrary.mvp.IView;

public interface HomeTractContract {

    interface HomeTractView extends IView {

        void loadHomeTractList(NewHomeListBean data);

        void loadEmptyError(String msg);
    }
}

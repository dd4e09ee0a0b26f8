/*
 * Presenter lifecycle: one call starts loading data, the other tears the presenter down.
 */
package com.zenreren.ai.mainframe.contract;

public interface IPresenter {

    void loadData();

    void onDestory();
}

/*
 * Presenter contract: onStart begins work and onDestroy detaches.
 */
package com.zenreren.cpk12.baselibrary.mvp;

public interface IPresenter { // 建议每个Activity等的BasePresenter实现这个接口
    void onStart();
    void onDestroy(); //解绑定
}

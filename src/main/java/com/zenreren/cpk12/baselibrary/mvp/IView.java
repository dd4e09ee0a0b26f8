/*
 * View contract; the network observers use its dialog methods around each request.
 */
package com.zenreren.cpk12.baselibrary.mvp;

import android.content.Context;

public interface IView {
    void showProcessDialog();   //显示加载的ProcessDialog

    void dismissProcessDialog(); //停止显示ProcessDialog

    void loadToastError(String msg); //提示错误信息

    Context getContext();
}

/*
 * Passes a student id and a LoadingListener straight to ExceptionHandleModel.loading, reusing the
 * one model built in the constructor for each call; the listener receives the outcome.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.model.ExceptionHandleModel;

/**
 *异常处理
 */
public class ExceptionHandlePresenter {


    private ExceptionHandleModel mModel;



    public ExceptionHandlePresenter() {
        mModel = new ExceptionHandleModel();

    }




    public void handleException(String StudentId, LoadingListener CallBack) {
        mModel.loading(StudentId, CallBack);
    }



}

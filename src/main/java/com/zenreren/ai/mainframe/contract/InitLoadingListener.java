/*
 * Startup callback: a start signal, then success data or a failure, whose exception may be null.
 */
package com.zenreren.ai.mainframe.contract;

public interface InitLoadingListener {

    void startAction();

    void onSucess(Object data);

    void onFailure(Exception exception);
}

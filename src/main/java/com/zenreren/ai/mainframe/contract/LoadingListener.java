/*
 * Result of one asynchronous step: success data or an exception.
 */
package com.zenreren.ai.mainframe.contract;

public interface LoadingListener {

    void onSucess(Object data);

    void onFailure(Exception exception);
}

/*
 * Model-view contract: a model gathers request parameters and loads asynchronously, reporting to a
 * LoadingListener. A view shows progress and receives either data or an exception.
 */
package com.zenreren.ai.mainframe.contract;

import java.util.Map;

public interface IContract {

    interface IModel {

        void setParam(String key, Object value);

        void setParam(Map<String, Object> params);

        Map<String, Object> getParam();

        void loading(LoadingListener listener);
    }

    interface IView {

        void showProgress();

        void hideProgress();

        void notifyData(Object data);

        void loadFilure(Exception exception);
    }
}

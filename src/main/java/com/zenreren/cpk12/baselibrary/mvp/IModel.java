/*
 * Model-layer contract with a single teardown hook.
 */
package com.zenreren.cpk12.baselibrary.mvp;

public interface IModel {
    void onDestroy(); //Model层解绑定
}

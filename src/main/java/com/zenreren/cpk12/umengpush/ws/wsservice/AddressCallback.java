/*
 * Callback that receives one resolved address string, or the exception that stopped the lookup.
 */
package com.zenreren.cpk12.umengpush.ws.wsservice;

/**
 * 说明：集成WebService服务获取地址的回调
 */
public interface AddressCallback {

    void onSuccess(String address);

    void onError(Exception e);

}

/*
 * Callback for a lookup that yields an address plus a second string, or the exception that ended
 * it.
 */
package com.zenreren.cpk12.umengpush.ws.wsservice;

/**
 * 说明：集成WebService服务获取地址的回调
 */
public interface InnerAddressCallback {

    void onFinish(String address,String english_address);

    void onError(Exception e);

}

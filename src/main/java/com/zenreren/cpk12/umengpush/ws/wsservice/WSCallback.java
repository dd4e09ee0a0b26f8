/*
 * Callback for a SOAP call that receives the response body as a SoapObject, or the exception that
 * ended the call.
 */
package com.zenreren.cpk12.umengpush.ws.wsservice;

import org.ksoap2.serialization.SoapObject;

public interface WSCallback {
    void onFinish(SoapObject object);

    void onError(Exception e);
}

/*
 * Calls SOAP web services in the background and hands results back on the main thread. getWSData
 * builds a request envelope from the method name, namespace and parameter map, sends it on a new
 * thread per call, and routes either the response SoapObject or the fault or exception to the
 * Callback through a Handler on the main looper. One instance per process, holding the application
 * context, is shared through getInstance.
 */
package com.zenreren.ai.mainframe.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenreren.ai.mainframe.net.Callback;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WServiceUtils {
    private static final String TAG = "WebServiceUtil";
    private static WServiceUtils sUtils;
    private Context mContext;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private WServiceUtils(Context context){
        mContext = context;
    }

    /**
     * Double-checked locking makes concurrent first calls create a single instance; later calls
     * reuse it and ignore their context.
     */
    public static WServiceUtils getInstance(Context context){
        if (sUtils==null){
            synchronized (WServiceUtils.class){
                if (sUtils==null) {
                    sUtils = new WServiceUtils(context.getApplicationContext());
                }
            }
        }
        return sUtils;
    }

    public void getWSData(final String methodName, final String nameSpace, final String baseUrl,
                          final HashMap<String, Object> paramMap, final Callback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoapSerializationEnvelope soapEnvelope = getEnvelope(nameSpace, methodName,
                        paramMap, null);
                // Connection timeout of 10000 ms.
                HttpTransportSE ht = new HttpTransportSE(baseUrl,10000);
                ht.debug = true;
                try {
                    // The SOAPAction is namespace plus method name, which requires the namespace
                    // to end with a separator such as "/". When the response is a SoapFault, it is
                    // logged and reported to the callback as an error.
                    ht.call(nameSpace + methodName, soapEnvelope);
                    if (soapEnvelope.bodyIn instanceof SoapFault) {
                        Log.e(TAG, "run: "+((SoapFault) soapEnvelope.bodyIn).faultstring);
                        onFinishError(callback, (SoapFault) soapEnvelope.bodyIn);
                    }else{
                        // A body that is not a SoapObject throws ClassCastException here, which
                        // the catch below reports as a failure.
                        SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                        onFinsihResonse(callback,response);
                    }
                }catch (Exception ex){
                    Log.e(TAG,""+ex.getMessage());
                    onFinishError(callback,ex);
                }
            }
        }).start();
    }

    /***
     * 获取 Envelope
     * @param nameSpace
     * @param methodName
     * @param params
     * @param headerParams
     * @return
     */
    private SoapSerializationEnvelope getEnvelope(String nameSpace, String methodName, HashMap<String, Object> params,
                                                  HashMap<String, HashMap<String, Object>> headerParams) {
        // Each parameter map entry becomes a child property of the method element.
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        if (params != null)
            for (Map.Entry<String, Object> entry : params.entrySet())
                soapObject.addProperty(entry.getKey(), entry.getValue());
        Element[] elements = null;
        // Each header entry becomes an element whose children are its inner map entries as text
        // nodes; getWSData always passes null, so no header is sent from there.
        if (headerParams != null && headerParams.size() > 0) {
            elements = new Element[headerParams.size() ];
            int index = 0;
            for (Map.Entry<String, HashMap<String, Object>> entry : headerParams.entrySet()) {
                elements[index] = new Element().createElement(nameSpace, entry.getKey());
                for (Map.Entry<String, Object> headerEntry : entry.getValue().entrySet()) {
                    Element element = new Element().createElement(nameSpace, headerEntry.getKey());
                    element.addChild(Node.TEXT, headerEntry.getValue());
                    elements[index].addChild(Node.ELEMENT, element);
                }
                index++;
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                (SoapEnvelope.VER11);
        if (elements != null) {
            envelope.headerOut = elements;
        }
        envelope.bodyOut = soapObject;
        // Makes ksoap2 shape the SOAP 1.1 request the way .NET services expect.
        envelope.dotNet = true;
        return envelope;
    }

    private void onFinsihResonse(final Callback callback, final SoapObject soapObject) {
        // A null callback is skipped, so the result is simply dropped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback!=null){
                    callback.onSuccess(soapObject);
                }
            }
        });
    }

    private void onFinishError(final Callback callback, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback!=null){
                    callback.onFailure(e);
                }
            }
        });
    }
}

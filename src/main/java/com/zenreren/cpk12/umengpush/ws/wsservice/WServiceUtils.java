/*
 * Calls SOAP 1.1 web services through ksoap2 and hands back the response in several forms.
 * getEnvelope builds each request from a parameter map and optional header maps. Each call method
 * posts that request with HttpTransportSE, using nameSpace plus methodName as the SOAP action.
 * getWSData runs the call on a new thread and posts the result or error to the main looper. The
 * other call methods block and return a SoapObject, a fault string, raw XML or an error marker
 * string. Both getAppInnerWebSerAddress methods build on getWSData and pull an address out of the
 * returned SoapObject.
 */
package com.zenreren.cpk12.umengpush.ws.wsservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 与Web Service 交互的工具类
 */

public class WServiceUtils {
    /**
     * Bound to the main looper, so every WSCallback passed to getWSData runs on the UI thread,
     * which lets callers touch views and show Toasts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public static final String WS_NAME_SPACE_BASE = "http://LGCPWS_Basic.org/";
    private static final String TAG = "WebServiceUtil";
    /**
     * Holds only the application context (see getInstance), so the static instance does not keep
     * an Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static WServiceUtils sUtils = null;
    private Context mContext;

    private WServiceUtils(Context context) {
        this.mContext = context;
    }

    /**
     * The first call fixes the context for the whole process; later calls ignore their argument
     * and return the same instance. The second null check inside the lock stops two threads that
     * both passed the first check from each creating an instance.
     */
    public static WServiceUtils getInstance(Context context) {
        if (sUtils == null) {
            synchronized (WServiceUtils.class) {
                if (sUtils == null) {
                    sUtils = new WServiceUtils(context.getApplicationContext());
                }
            }
        }
        return sUtils;
    }

    /**
     * Returns at once. The request runs on a new thread with a 15000 ms timeout, and later
     * onFinish or onError is invoked on the main thread, unless callback is null.
     */
    public void getWSData(final String methodName, final String nameSpace, final String baseUrl,
                          final HashMap<String, Object> paramMap, final WSCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //指定 web service 命名空间、 调用的方法名
                SoapSerializationEnvelope envelope = getEnvelope(nameSpace, methodName, paramMap, null);
                HttpTransportSE httpTransportSE = new HttpTransportSE(baseUrl, 15000);
                httpTransportSE.debug = true;
                try {
                    // The SOAP action is the namespace followed by the method name, for example
                    // WS_NAME_SPACE_BASE followed by WS_G_GetSubSystemServerInfo.
                    httpTransportSE.call(nameSpace + methodName, envelope);
                    // A SOAP fault is logged and passed to onError with its fault string.
                    if (envelope.bodyIn instanceof SoapFault) {
                        String error = ((SoapFault) envelope.bodyIn).faultstring;
                        Log.e(TAG, "run: " + error);
                        onFinishError(callback, new Exception(error));
                    } else {
                        // A body of any other type makes this cast throw, and the catch below
                        // reports it through onError.
                        SoapObject object = (SoapObject) envelope.bodyIn;
                        onFinishResponse(callback, object);
                    }
                } catch (Exception e) {
                    // Network, parse and cast failures all end here and reach the callback as
                    // onError on the main thread.
                    Log.e(TAG, "" + e.getMessage());
                    onFinishError(callback, e);
                }
            }
        }).start();
    }

    /**
     * Posting instead of calling directly moves the callback from the worker thread to the main
     * thread; a null callback drops the outcome without any notice.
     */
    private void onFinishError(final WSCallback callback, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    private void onFinishResponse(final WSCallback callback, final SoapObject object) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish(object);
                }
            }
        });
    }

    /**
     * Pairs properties[i] with values[i]. If either array is null or their lengths differ, no
     * parameters are sent at all rather than a partial set. It always adds a MoocSoapHeader header
     * with UserID and PassWord children, then delegates to getWSDataWithObjectMap, so the return
     * contract is the same.
     */
    public Object getWSDataWithSoap(String nameSpace, String methodName, String[] properties, String[] values, String url, int timeOut) {
        HashMap<String, Object> params = null;
        if (properties != null && values != null && properties.length == values.length) {
            params = new HashMap<>();
            for (int i = 0; i < properties.length; i++) {
                params.put(properties[i], values[i]);
            }
        }
        HashMap<String, HashMap<String, Object>> headerParams = new HashMap<>();
        HashMap<String, Object> header = new HashMap<>();
        header.put("UserID", "YOUR_USER_ID");
        header.put("PassWord", "YOUR_PASSWORD");
        headerParams.put("MoocSoapHeader", header);
        return getWSDataWithObjectMap(nameSpace, methodName, params, headerParams, url, timeOut);
    }

    /**
     * Blocks the calling thread, so it cannot run on Android's main thread. Returns the SoapObject
     * body on success, the fault string on a SOAP fault, or the String EXP_NETWORK on any
     * exception. Callers must therefore check the type, and a fault string can only be told apart
     * from EXP_NETWORK by its value.
     */
    public Object getWSDataWithObjectMap(String nameSpace, String methodName, HashMap<String, Object> params, HashMap<String, HashMap<String, Object>> headerParams, String url, int timeOut) {
        //指定 web service 命名空间、 调用的方法名
        SoapSerializationEnvelope envelope = getEnvelope(nameSpace, methodName, params, headerParams);
        HttpTransportSE httpTransportSE = new HttpTransportSE(url, timeOut);
        httpTransportSE.debug = true;
        try {
            httpTransportSE.call(nameSpace + methodName, envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String error = ((SoapFault) envelope.bodyIn).faultstring;
                return error;
            } else {
                SoapObject object = (SoapObject) envelope.bodyIn;
                return object;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return "EXP_NETWORK";
        }
    }

    /**
     * Resolves an address through WS_G_GetSubSystemServerInfoForAllSubject, using url as the full
     * service URL. The callback below runs on the main thread because getWSData posts there.
     */
    public void getAppInnerWebSerAddress(String url, final String sysID, final InnerAddressCallback innerAddressCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sysID", sysID);
        WServiceUtils.getInstance(mContext).getWSData("WS_G_GetSubSystemServerInfoForAllSubject", WS_NAME_SPACE_BASE, url, params, new WSCallback() {
            @Override
            public void onFinish(SoapObject object) {
                Log.e("ws返回--->", object.toString());
                // On an empty result only a Toast is shown; innerAddressCallback gets neither
                // onFinish nor onError.
                if (TextUtils.isEmpty(object.toString())) {
                    Toast.makeText(mContext, "获取基础地址失败", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Expects the first property to hold a list of SoapObjects; any other
                        // shape throws and is routed to onError.
                        SoapObject soapObject = (SoapObject) object.getProperty(0);
                        int count = soapObject.getPropertyCount();
                        String address = "";
                        String name = "";
                        for (int i = 0; i < count; i++) {
                            SoapObject soapObject1 = (SoapObject) soapObject.getProperty(i);
                            // Takes the first entry whose string form contains english or English
                            // and stops there; if none matches, onFinish gets two empty strings.
                            if (soapObject1.toString().contains("english") || soapObject1.toString().contains("English")) {
                                // Fields come from splitting the string form on ';' and then
                                // taking the part after '='. For the string x{a=1; b=2; c=3; d=4;
                                // } the name is 2 and the address is 3, or 4 when sysID is 841.
                                // Too few fields throw and reach onError.
                                name = soapObject1.toString().split(";")[1].split("=")[1];
                                if (sysID.equals("841")) {
                                    address = soapObject1.toString().split(";")[3].split("=")[1];
                                } else {
                                    address = soapObject1.toString().split(";")[2].split("=")[1];
                                }
                                break;
                            }
                        }
                        innerAddressCallback.onFinish(address, name);//WebService返回的结果
                    } catch (Exception e) {
                        innerAddressCallback.onError(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                innerAddressCallback.onError(e);
            }
        });
    }

    /**
     * Same kind of lookup through WS_G_GetSubSystemServerInfo, also sending a subject ID. The
     * service path is appended straight to url, so url needs a trailing slash.
     */
    public void getAppInnerWebSerAddress(String url, final String sysID, String subjectId, final AddressCallback innerAddressCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sysID", sysID);
        params.put("subjectID", subjectId);
        String baseUrl = url + "Base/WS/Service_Basic.asmx";
        WServiceUtils.getInstance(mContext).getWSData("WS_G_GetSubSystemServerInfo", WS_NAME_SPACE_BASE, baseUrl, params, new WSCallback() {
            @Override
            public void onFinish(SoapObject object) {
                Log.e("ws返回--->", object.toString());
                // An empty result calls neither onSuccess nor onError.
                if (!TextUtils.isEmpty(object.toString())) {
                    try {
                        SoapObject soapObject = (SoapObject) object.getProperty(0);
                        Log.e("soapObject", soapObject.toString());
                        int count = soapObject.getPropertyCount();
                        // For sysID 810 the address is the second-to-last property, otherwise the
                        // last one: with 5 properties that is index 3 or index 4. With too few
                        // properties getProperty throws and onError is called.
                        if (sysID.equals("810")) {
                            String address = soapObject.getProperty(count - 2).toString();
                            Log.e("ws返回--->", count + "  " + address);
                            innerAddressCallback.onSuccess(address);//WebService返回的结果
                        } else {
                            String address = soapObject.getProperty(count - 1).toString();
                            Log.e("ws返回--->", count + "  " + address);
                            innerAddressCallback.onSuccess(address);//WebService返回的结果
                        }

                    } catch (Exception e) {
                        innerAddressCallback.onError(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                innerAddressCallback.onError(e);
            }
        });
    }

    /**
     * Blocking shortcut to getWSDataWithXmlMap with no header and a 15000 ms timeout.
     */
    public String getWSDataWithXml(String nameSpace, String url, String methodName, HashMap<String, Object> params) {
//        指定 web service 命名空间、 调用的方法名
        String result;
        result = getWSDataWithXmlMap(nameSpace, methodName, params, null, url, 15000);
        return result;
    }

    /**
     * Returns the <methodNameResponse> element cut out of the raw response and prefixed with an
     * XML declaration. It returns null when the parsed body is null, and EXP_NETWORK on any
     * exception. responseDump is filled only because debug is set to true on the transport.
     */
    public String getWSDataWithXmlMap(String nameSpace, String methodName, HashMap<String, Object> params, HashMap<String, HashMap<String, Object>> headerParams, String url, int timeOut) {
        String result = null;
//        指定 web service 命名空间、 调用的方法名
        SoapSerializationEnvelope envelope = getEnvelope(nameSpace, methodName, params, headerParams);
        HttpTransportSE httpTransportSE = new HttpTransportSE(url, timeOut);
        httpTransportSE.debug = true;
        try {
            httpTransportSE.call(nameSpace + methodName, envelope);
            // A SOAP fault body makes this cast throw, so faults also come back as EXP_NETWORK.
            SoapObject object = (SoapObject) envelope.bodyIn;
            if (object != null) {
                String xml = httpTransportSE.responseDump;
                int start = xml.indexOf("<" + methodName + "Response");
                int end = xml.indexOf("</" + methodName + "Response>");
                String xUtlStr = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
                // 11 是 "</" 与 "Response>" 的长度之和
                result = xml.substring(start, end + methodName.length() + 11);
                result = xUtlStr + result;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return "EXP_NETWORK";
        }
        return result;
    }

    /**
     * Builds a SOAP 1.1 envelope. Each params entry becomes a body property in HashMap iteration
     * order, which is not insertion order. Each headerParams entry becomes one header element in
     * nameSpace, with text children taken from its inner map. A null or empty headerParams leaves
     * headerOut unset.
     */
    private SoapSerializationEnvelope getEnvelope(String nameSpace, String methodName, HashMap<String, Object> params, HashMap<String, HashMap<String, Object>> headerParams) {
        SoapObject soapObject = new SoapObject(nameSpace, methodName);

        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                soapObject.addProperty(key, val);
            }
        }
        Element[] header = null;

        if (headerParams != null && headerParams.size() > 0) {
            int len = 0;
            header = new Element[headerParams.size()];
            for (Map.Entry<String, HashMap<String, Object>> oldEntry : headerParams.entrySet()) {
                // len advances once per outer entry, so each header element fills exactly one slot
                // of the array sized to headerParams.
                header[len] = new Element().createElement(nameSpace, oldEntry.getKey());
                for (Map.Entry<String, Object> newEntry : oldEntry.getValue().entrySet()) {
                    Element headerChild = new Element().createElement(nameSpace, newEntry.getKey());
                    headerChild.addChild(Node.TEXT, newEntry.getValue());
                    header[len].addChild(Node.ELEMENT, headerChild);
                }
                len++;
            }
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


        if (header != null) {
            envelope.headerOut = header;
        }
        envelope.bodyOut = soapObject;
        // dotNet true switches ksoap2 to the encoding expected by .NET web services.
        envelope.dotNet = true;
        return envelope;
    }

    /**
     * 带 MoocSoapHeader 头信息同步调用 Web Service 方法。
     *
     * @param nameSpace
     * @param methodName
     * @param propertisNames
     * @param values
     * @return 返回的 SoapObject，联网异常返回 "EXP_NETWORK"，解析异常返回 "EXP_PARSER"
     */
    public Object getWSDataWithObjectTT(String nameSpace, String methodName, String[] propertisNames, String[] values, String url, int timeOut) {
//        指定 web service 命名空间、 调用的方法名
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        // The loop is driven by values and pairs each value with propertisNames at the same index,
        // so propertisNames must be at least as long. A null values array sends no parameters.
        if (values != null) {
            int i = 0;
            for (String value : values) {
                soapObject.addProperty(propertisNames[i], value);
                i++;
            }
        }
        // Builds the same MoocSoapHeader that getWSDataWithSoap sends, by hand here instead of
        // through getEnvelope.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        Element[] header = new Element[1];
        header[0] = new Element().createElement(nameSpace, "MoocSoapHeader");

        Element elementUserId = new Element().createElement(nameSpace, "UserID");
        elementUserId.addChild(Node.TEXT, "YOUR_USER_ID");
        header[0].addChild(Node.ELEMENT, elementUserId);


        Element elementPwd = new Element().createElement(nameSpace, "PassWord");
        elementPwd.addChild(Node.TEXT, "YOUR_PASSWORD");
        header[0].addChild(Node.ELEMENT, elementPwd);

        envelope.headerOut = header;
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        HttpTransportSE httpTransportSE = new HttpTransportSE(url, timeOut);
        httpTransportSE.debug = true;
        try {
            httpTransportSE.call(nameSpace + methodName, envelope);
            // A SOAP fault body is reported as "EXP_NETWORK".
            if (envelope.bodyIn instanceof SoapFault) {
                return "EXP_NETWORK";
            }
            SoapObject object = (SoapObject) envelope.bodyIn;
            return object;
        } catch (IOException e) {
            // Only IOException and XmlPullParserException are caught. A runtime exception such as
            // a failed cast reaches the caller, unlike in getWSDataWithObjectMap.
            return "EXP_NETWORK";
        } catch (XmlPullParserException e) {
            return "EXP_PARSER";
        }
    }
}

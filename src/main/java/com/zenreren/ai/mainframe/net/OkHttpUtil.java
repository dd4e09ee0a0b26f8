/*
 * Wraps one OkHttp client behind static get, post, put and delete helpers that build a request,
 * send it asynchronously and report the outcome through a Callback on the Android main thread.
 * Every static helper fetches the shared instance through newInstance, which creates it on first
 * use, so a client passed to initClient only takes effect if that call comes first. All requests
 * end in deliveryResult, which calls onPreRequest, enqueues the call, turns the reply into the
 * callback's mType and posts onSuccess or onFailure, then onAfter, through a main-looper Handler.
 * When the encode flag is set, query strings and bodies are encrypted with DataRoute.KEY and
 * Base64-encoded before sending.
 */
package com.zenreren.ai.mainframe.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;
import com.zenreren.ai.mainframe.utils.StringUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    private static final String TAG="OkHttpUtil1";
    /**
     * Method codes that request() switches on to pick POST, PUT or DELETE, each with a JSON body.
     */
    public static final  int POST=1;
    public static final  int PUT=2;
    public static final  int DELETE=3;
    /**
     * Volatile so the double-checked locking in initClient hands other threads a fully constructed
     * instance.
     */
    private static volatile OkHttpUtil mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every Callback method runs on the UI thread, whichever OkHttp
     * worker thread delivered the reply.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Turns reply text into callback.mType in deliveryResult whenever that type is not String.
     */
    private Gson mGson;

    /**
     * A null client is replaced by a default one with 30-second connect and read timeouts; a given
     * client is used as is.
     */
    public OkHttpUtil(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            this.mOkHttpClient =  new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        else {
            this.mOkHttpClient = okHttpClient;
        }

        mGson = new Gson();
    }

    /**
     * Returns the shared instance, building it with the default client if none exists yet.
     */
    public static OkHttpUtil newInstance() {
        return initClient(null);
    }

    /**
     * Double-checked locking: the argument is used only by the call that creates the instance and
     * is ignored afterwards.
     */
    public static OkHttpUtil initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtil(okHttpClient);
                }
            }

        }
        return mInstance;
    }


    /**
     * IsEnCode picks between an encrypted query string (getUrl) and plain, URL-escaped parameters
     * (appendParams).
     */
    public static <T> void get(boolean IsEnCode,String Token,String UserId,String ClientType,String url, Map<String,Object>param, Callback<T> callback)
    {
        newInstance().getRequest(IsEnCode,Token,UserId,ClientType,url,param,callback);
    }
    /**
     * Sends a bodiless DELETE with the parameters in the query string and no Lg_MgrCenter headers.
     */
    public static <T> void delete(String url, Map<String,Object>param, Callback<T> callback)
    {
        newInstance().getDeleteRequest(url,param,callback);
    }

    /**
     * In the encoded branch the body is wrapped twice: content is encrypted and Base64-encoded,
     * signed together with a timestamp, packed into a PostParam, and that JSON is encrypted and
     * encoded again. Both encodings name the GBK charset, while put uses UTF-8.
     */
    public static <T>void post(boolean IsEnCode,String Token,String UserId,String ClientType,String url,String content,Callback<T>callback){
        if (IsEnCode)
        {
            String strEncode= Base64DecoderUtil.ecode(EncryptUtil.EncryptCode(DataRoute.KEY, content),"GBK");
            // The cast keeps only the low 32 bits of the millisecond clock, so the value may be
            // negative; the same int goes into both the signature and PostParam, so the two agree.
            int timeSpan = (int)System.currentTimeMillis();
            // The signature covers the encoded data, then the timestamp, then the key,
            // concatenated in that order.
            String Sign= EncryptUtil.getReverseMD5(strEncode + timeSpan + DataRoute.KEY);
            PostParam postParam=new PostParam(strEncode,timeSpan,Sign);
            // The JSON of PostParam carries the fields Data, TimeSpan and Sign as produced by
            // StringUtils.toJson.
            String PamStr=StringUtils.toJson(postParam);
            String PamStrEncode= Base64DecoderUtil.ecode(EncryptUtil.EncryptCode(DataRoute.KEY, PamStr),"GBK");
            newInstance().request(POST,Token,UserId,ClientType,url,PamStrEncode,callback);
        }
        else
        {
            newInstance().request(POST,Token,UserId,ClientType,url,content,callback);
        }

    }

    /**
     * Unlike post, the encoded branch encrypts once with a UTF-8 encoding and adds no timestamp or
     * signature.
     */
    public static <T>void put(boolean IsEnCode,String Token,String UserId,String ClientType,String url,String content,Callback<T>callback){
        if (IsEnCode)
        {
            String strEncode= Base64DecoderUtil.ecode(EncryptUtil.EncryptCode(DataRoute.KEY, content),"UTF-8");
            newInstance().request(PUT,Token,UserId,ClientType,url,strEncode,callback);
        }
        else
        {
            newInstance().request(PUT,Token,UserId,ClientType,url,content,callback);
        }

    }

    /**
     * Unlike the map-based delete, this one sends a JSON body and the three Lg_MgrCenter headers.
     */
    public static <T>void delete(String Token,String UserId,String ClientType,String url,String content,Callback<T>callback){
        newInstance().request(DELETE,Token,UserId,ClientType,url,content,callback);
    }

    /**
     * Builds the final URL, adds the auth headers when needed, tags the request with callback.Tag
     * and hands it to deliveryResult.
     */
    private <T> void getRequest(boolean IsEnCode,String Token,String UserId,String ClientType,String url,Map<String,Object> param,final Callback<T>callback) {
        String FUrl="";
        if (IsEnCode)
        {
            FUrl=getUrl(url, param);
        }
        else
        {
            FUrl=appendParams(url, param);
        }

        Request request;
        // Headers are skipped only when Token and UserId are both empty; if either is set, all
        // three headers are added, even an empty one.
        if (TextUtils.isEmpty(Token) && TextUtils.isEmpty(UserId)) {
             request = new Request.Builder()
                    .url(FUrl)
                    .tag(callback.Tag)
                    .build();
        }
        else {
            request = new Request.Builder()
                    .url(FUrl)
                    .addHeader("Lg_MgrCenter_Token", Token)
                    .addHeader("Lg_MgrCenter_UserId", UserId)
                    .addHeader("Lg_MgrCenter_Client", ClientType)
                    .tag(callback.Tag)
                    .build();
        }
        deliveryResult(callback, request);
    }



    /**
     * Joins the parameters as key=value pairs separated by '&' without URL escaping, then encrypts
     * and encodes the whole string and appends it after '?'. For example, {a=1, b=2} becomes
     * "a=1&b=2" (in the map's iteration order) and then url?<encoded text>.
     */
    private String getUrl(String Url, Map<String,Object>param)
    {
        StringBuffer ParamStr=null;
        if (param !=null)
        {
            for (String key : param.keySet())
            {
                // String concatenation turns a null value into "null" instead of throwing.
                String value=param.get(key)+"";
                if (ParamStr==null)
                {
                    ParamStr=new StringBuffer();
                }
                else
                {
                    ParamStr.append("&");
                }
                ParamStr.append(key);
                ParamStr.append("=");
                ParamStr.append(value);
            }
        }
        // Logs the plain query before it is encrypted; the next log shows what is actually sent.
        Log.e(TAG, "appendURL: "+Url+"?"+ParamStr );
        String ParamStrEncode=Base64DecoderUtil.ecode(EncryptUtil.EncryptCode(DataRoute.KEY, ParamStr+""),"UTF-8");
        Log.e(TAG, "appendURL--: "+Url+"?"+ParamStrEncode);
        return Url+"?"+ParamStrEncode;
    }

    //拼接查询参数
    private String appendParams(String url, Map<String,Object>param)
    {
        // A null or empty map returns the URL untouched; otherwise Uri.Builder escapes each key
        // and value, so a value "a b" is appended as "a%20b".
        if(param != null && param.size() != 0)
        {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            Set<Map.Entry<String, Object>> entries = param.entrySet();
            for(Map.Entry<String, Object> entry : entries)
            {
                builder.appendQueryParameter(entry.getKey(), entry.getValue()+"");
            }
            Log.e(TAG, "appendParams--: "+builder.build().toString() );
            return builder.build().toString();
        }
        else {
            return url;
        }
    }

    /**
     * Shared delivery path for every request. onPreRequest runs synchronously on the caller's
     * thread before the call is enqueued.
     */
    private <T> void deliveryResult(final Callback<T> callback, Request request) {
        callback.onPreRequest(request);
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Network-level failures such as timeouts or refused connections arrive here on an
                // OkHttp thread.
                sendFailCallback(call, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response)  {
                try {
                    // A call canceled by its tag still reaches onResponse, so it is reported as a
                    // failure instead of parsing the body.
                    if (call.isCanceled()) {
                        sendFailCallback(call, callback, new IOException("网络连接失败，" + "Request has Canceled!"));
                        return;
                    }
                    // Any non-2xx status is thrown so that the catch below reports it via
                    // onFailure with the code and message.
                    if (!response.isSuccessful()) {
                        throw new Exception("error code:" + response.code() + " error message:" + response.message());
                    }
                    // The body can be read only once, so the same string feeds both branches
                    // below.
                    String responseStr = response.body().string();
                    // An identity check: only a callback whose mType is exactly String gets the
                    // raw text, whether by default or because T is String.
                    if (callback.mType == String.class) {
                        sendSuccessCallBack(callback, responseStr);
                    } else {
                        // Gson returns null for an empty body, which the next check turns into a
                        // failure instead of delivering null to onSuccess.
                        Object o = mGson.fromJson(responseStr, callback.mType);
                        if (o == null) {
                            throw new Exception("Json parse error");
                        }
                        sendSuccessCallBack(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendFailCallback(call, callback, e);
                }
            }



        });
    }

    /**
     * Logs on the worker thread, then posts onFailure followed by onAfter to the main thread; a
     * null callback is skipped.
     */
    private <T> void sendFailCallback(final Call call, final Callback<T> callback, final Exception e) {
        Log.e(TAG, "onFailure: "+e.getMessage() );
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e);
                    callback.onAfter();
                }
            }
        });
    }

    /**
     * Unchecked cast to T; it holds because the object was produced from callback.mType.
     */
    private <T> void sendSuccessCallBack(final Callback<T> callback, final Object t) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess((T) t);
                    callback.onAfter();
                }
            }
        });
    }

    /**
     * Bodiless DELETE whose parameters go through appendParams, so they are URL-escaped and never
     * encrypted.
     */
    private <T> void getDeleteRequest( String url, Map<String, Object> param, Callback<T> callback) {
        Request request = new Request
                .Builder()
                .url(appendParams(url, param))
                .tag(callback.Tag)
                .delete()
                .build();

        deliveryResult(callback, request);
    }






    /**
     * Wraps the string as a UTF-8 JSON body and adds the three Lg_MgrCenter headers
     * unconditionally, unlike getRequest.
     */
    private <T>void request(int Method,String Token,String UserId,String ClientType,String url, String content, Callback<T> callback){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),content);
        Request.Builder requestBuilder=null;
        switch (Method){
            case POST:
                requestBuilder=new Request.Builder()
                        .tag(callback.Tag)
                        .url(url)
                        .post(requestBody);
                break;
            case PUT:
                requestBuilder=new Request.Builder()
                        .tag(callback.Tag)
                        .url(url)
                        .put(requestBody);
                break;
            case DELETE:
                requestBuilder=new Request.Builder()
                        .tag(callback.Tag)
                        .url(url)
                        .delete(requestBody);
                break;
        }
        Request request = requestBuilder
                .addHeader("Lg_MgrCenter_Token", Token)
                .addHeader("Lg_MgrCenter_UserId", UserId)
                .addHeader("Lg_MgrCenter_Client", ClientType)
                .build();
        deliveryResult(callback, request);
    }

    /**
     * Exposes the shared client, for example to cancel requests by tag or to reuse its connection
     * pool.
     */
    public OkHttpClient getOkHttpClient() {
        return this.mOkHttpClient;
    }

}

package com.zenreren.ai.mainframe.net;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

public abstract class Callback<T> {
    public String Tag="";
    /**
     * The type the reply is parsed into: T of this callback, or the reply's text for a callback
     * that names no T.
     */
    public Type mType = String.class;//自定义实体类

    public Callback() {
        try {
            mType = getSuperclassTypeParameter(getClass());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works only for a direct subclass that names T, e.g. new Callback<String>(){}; a raw subclass
     * throws, which the constructors catch and log (its reply stays text).
     */
    public static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Canonicalized so the type can be handed straight to Gson.fromJson.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public Callback(String tag) {
        this.Tag = tag;
        try {
            mType = getSuperclassTypeParameter(getClass());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Exception e);

    /**
     * 接口完成 请求完成 可以执行其他操作
     */
    public void onAfter() {
    }

    public void showDialog() {
    }

    public void dissDialog() {
    }

    /**
     * 开始执行的时候回调
     */
    public void onPreRequest(Request request) {

    }

    public String getTag() {
        return Tag;
    }

}

/*
 * Turns ksoap2 responses from the base platform web service into sub-system records or a
 * terminal-info string. parseObject expects a wrapper SoapObject whose first property is a
 * SoapObject with one child per record. It reads four named fields from each child, and every
 * value goes through checkEmpty.
 */
package com.zenreren.ai.mainframe.bean.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取系统服务器 webService 返回数据解析类
 */
public class SysInfoParse extends Parse {

    public static List<SubSystemInfo> parseObject(Object response) {
        List<SubSystemInfo> subSystemInfos = new ArrayList<>();
        // A response whose string form is empty gives an empty list, and so does a response that
        // is not a SoapObject.
        if (TextUtils.isEmpty(response.toString())) return subSystemInfos;

        if (response instanceof SoapObject) {
            SoapObject object = (SoapObject) response;

            if (object.getPropertyCount() > 0) {
                // Only the first property is read, and each of its children is cast to SoapObject.
                // A primitive child would throw ClassCastException.
                SoapObject dataObj = (SoapObject) object.getProperty(0);
                int count = dataObj.getPropertyCount();
                for (int i = 0; i < count; i ++) {
                    SubSystemInfo subSystemInfo = new SubSystemInfo();

                    SoapObject soapObject = (SoapObject) dataObj.getProperty(i);
                    subSystemInfo.setSysID(checkEmpty(soapObject.getPropertySafelyAsString("SysID")));
                    subSystemInfo.setSubjectID(checkEmpty(soapObject.getPropertySafelyAsString("SubjectID")));
                    subSystemInfo.setWebSvrAddr(checkEmpty(soapObject.getPropertySafelyAsString("WebSvrAddr")));
                    subSystemInfo.setWsSvrAddr(checkEmpty(soapObject.getPropertySafelyAsString("WsSvrAddr")));

                    subSystemInfos.add(subSystemInfo);
                }
            }
        }

        return subSystemInfos;
    }

    public static String parseTerm(Object response) {
        if (TextUtils.isEmpty(response.toString())) return "";

        if (response instanceof SoapObject) {
            SoapObject object = (SoapObject) response;
            // Returns an empty string when the response is blank or not a SoapObject.
            return checkEmpty(object.getPropertySafelyAsString("WS_SysMgr_G_GetTermInfoResult"));
        }

        return "";
    }
}

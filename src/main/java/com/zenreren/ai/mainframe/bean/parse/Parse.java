/*
 * Base for SOAP response parsers; turns the placeholder value "anyType{}" into an empty string.
 */
package com.zenreren.ai.mainframe.bean.parse;

public class Parse {

    public final String TAG = getClass().getSimpleName();

    public static String checkEmpty(String str){
        return str.equals("anyType{}") ? "" : str;
    }
}

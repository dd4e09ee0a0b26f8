/*
 * Holds the encoded data, int timestamp and signature that OkHttpUtil.post serializes to JSON and
 * encrypts again as its request body.
 */
package com.zenreren.ai.mainframe.net;

public class PostParam {

    private String Data;
    private int TimeSpan;
    private String Sign;

    public PostParam(String Data,int TimeSpan,String Sign){
        this.Data=Data;
        this.TimeSpan=TimeSpan;
        this.Sign=Sign;

    }

}

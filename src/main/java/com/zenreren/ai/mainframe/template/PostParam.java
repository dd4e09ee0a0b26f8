/*
 * Holds a data string, an integer time span and a sign string, set once through the constructor
 * and exposed by no accessor.
 */
package com.zenreren.ai.mainframe.template;

public class PostParam {
    /**
     * Data : null
     * TimeSpan : 0
     * Sign : null
     */

    private String Data;
    private int TimeSpan;
    private String Sign;

    public PostParam(String data, int timeSpan, String sign) {
        Data = data;
        TimeSpan = timeSpan;
        Sign = sign;
    }
}

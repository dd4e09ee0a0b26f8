/*
 * Carries the single int Result that postTheme and postThemeByTask return.
 */
package com.zenreren.cpk12.qaonline.bean;

public class SubmitResultBean {
    private int Result;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}

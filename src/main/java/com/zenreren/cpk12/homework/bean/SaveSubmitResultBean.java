/*
 * Holds a single integer result value, stored and returned with no checks.
 */
package com.zenreren.cpk12.homework.bean;

public class SaveSubmitResultBean {

    private int Result;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}

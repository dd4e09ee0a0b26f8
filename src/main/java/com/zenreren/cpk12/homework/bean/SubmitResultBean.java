/*
 * Holds a single answer ID string, stored and returned unchanged with no checks.
 */
package com.zenreren.cpk12.homework.bean;

public class SubmitResultBean {

    private String AnswerID;

    public String getAnswerID() {
        return AnswerID;
    }

    public void setAnswerID(String answerID) {
        AnswerID = answerID;
    }
}

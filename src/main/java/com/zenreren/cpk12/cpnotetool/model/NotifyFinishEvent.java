/*
 * Carries a single int value as an event object, with a getter and setter.
 */
package com.zenreren.cpk12.cpnotetool.model;

public class NotifyFinishEvent {
    private int finishSigin;

    public int getFinishSigin() {
        return finishSigin;
    }

    public void setFinishSigin(int finishSigin) {
        this.finishSigin = finishSigin;
    }
}

/*
 * Reports the outcome of opening a note, passing one string on success or failure.
 */
package com.zenreren.cpk12.cpnotetool.callback;

public interface OpenNoteCallBack {

    void onSuccess(String jsEntityStr);

    void onFailure(String jsCallbackData);
}

/*
 * Hands the AlertDialog to whatever handles its positive action.
 */
package com.zenreren.cpk12.cpnotetool.callback;

import android.app.AlertDialog;

public interface PositiveCallBack {


    void positiveCallBack(final AlertDialog dialog);

}

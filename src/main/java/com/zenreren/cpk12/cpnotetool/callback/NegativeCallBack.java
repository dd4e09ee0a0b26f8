/*
 * Hands the AlertDialog to whatever handles its negative action.
 */
package com.zenreren.cpk12.cpnotetool.callback;

import android.app.AlertDialog;

public interface NegativeCallBack {


    void negativeCallBack(final AlertDialog dialog);

}

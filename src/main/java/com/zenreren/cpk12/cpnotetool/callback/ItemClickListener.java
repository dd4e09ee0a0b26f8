/*
 * Receives a click or long click on an item, with its position and View.
 */
package com.zenreren.cpk12.cpnotetool.callback;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(int position, View view);

    void onItemLongClick(int position, View view);

}

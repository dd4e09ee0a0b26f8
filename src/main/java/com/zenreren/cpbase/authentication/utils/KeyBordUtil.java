/*
 * Hides the soft keyboard of whichever view has focus in an activity.
 */
package com.zenreren.cpbase.authentication.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBordUtil {
    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hintKeyBoard(Activity activity) {
        // A null activity or no focused view leaves nothing to do, since the window token comes
        // from the focused view.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

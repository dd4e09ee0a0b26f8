package com.zenreren.cpk12.qaonline.spinner.style;

import android.view.View;

/**
 * Makes the text clickable (without underline); save decides whether it outlives one append.
 */
public class ClickableStyle extends StyleWrapper {
    private View.OnClickListener onClick;

    /**
     * The TextView showing the text needs LinkMovementMethod, as QaReplyAdapter sets, or onClick
     * is never called.
     */
    public ClickableStyle(View.OnClickListener onClick, boolean save) {
        this.onClick = onClick;
        this.save = save;
    }

    public View.OnClickListener getOnClick() {
        return onClick;
    }
}

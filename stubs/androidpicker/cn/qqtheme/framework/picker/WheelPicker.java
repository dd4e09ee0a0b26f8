/* Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework), not served by any registry here: only what this app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A picker dialog at the bottom of the screen: a top bar with cancel and submit buttons, and
 * under it the picker's columns (one NumberPicker each). Submit closes the dialog and reports
 * the chosen values through the subclass's listener; cancel only closes it.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    private final Dialog dialog;
    private View contentView;

    private int backgroundColor = Color.WHITE;
    private int topBackgroundColor = Color.WHITE;
    private int topLineColor = 0xFFDDDDDD;
    private CharSequence cancelText = "取消";
    private int cancelTextColor = Color.BLACK;
    private CharSequence submitText = "确定";
    private int submitTextColor = Color.BLACK;
    protected int textColor = Color.BLACK;
    /** Text size of the columns, in sp. */
    protected int textSize = 16;
    protected int labelTextColor = Color.BLACK;
    private boolean dividerVisible = true;
    private int shadowColor;
    private float lineSpaceMultiplier = 2f;
    private boolean fitsSystemWindows;

    public WheelPicker(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
    }

    /** Builds the columns; called once, on the first show(). */
    protected abstract View makeCenterView();

    /** Reports the chosen values to the listener. */
    protected abstract void onSubmit();

    public void show() {
        if (contentView == null) {
            dialog.setContentView(makeRootView());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    /** The columns view (inside a vertical LinearLayout); null before the first show(). */
    public View getContentView() {
        return contentView;
    }

    private View makeRootView() {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        root.setFitsSystemWindows(fitsSystemWindows);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(topBackgroundColor);
        TextView cancel = makeButton(cancelText, cancelTextColor, density);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = makeButton(submitText, submitTextColor, density);
        submit.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        top.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        contentView = makeCenterView();
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView makeButton(CharSequence text, int color, float density) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    // ------------------------------------------------------------ columns for subclasses

    /** A horizontal row for the columns. */
    protected LinearLayout makeColumnRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        return row;
    }

    /** A column of choices, added to the row with equal weight. */
    protected NumberPicker addColumn(LinearLayout row) {
        NumberPicker column = new NumberPicker(activity);
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        column.setWrapSelectorWheel(false);
        // Text color, text size and hiding the divider take effect only from API 29 here, since
        // the NumberPicker setters start there; AndroidPicker's own wheel widget applies them on
        // every version.
        if (Build.VERSION.SDK_INT >= 29) {
            column.setTextColor(textColor);
            column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
            if (!dividerVisible) {
                column.setSelectionDividerHeight(0);
            }
        }
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return column;
    }

    /** A unit label ("年", "月", ...) after a column. */
    protected void addLabel(LinearLayout row, String label) {
        TextView tv = new TextView(activity);
        tv.setText(label);
        tv.setTextColor(labelTextColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        row.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts the items in a column and selects one (clamped); an empty list shows one blank entry. */
    protected static void setColumnItems(NumberPicker column, List<String> items, int selected) {
        String[] values = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(values.length - 1);
        column.setDisplayedValues(values);
        column.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        column.setEnabled(!items.isEmpty());
    }

    // ------------------------------------------------------------ style setters

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setTopBackgroundColor(int color) {
        this.topBackgroundColor = color;
    }

    public void setTopLineColor(int color) {
        this.topLineColor = color;
    }

    public void setCancelText(CharSequence text) {
        this.cancelText = text;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setSubmitText(CharSequence text) {
        this.submitText = text;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** Column text size in sp. */
    public void setTextSize(int size) {
        this.textSize = size;
    }

    public void setLabelTextColor(int color) {
        this.labelTextColor = color;
    }

    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
    }

    /** Kept for the callers; the NumberPicker columns draw no shadow. */
    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    /** Kept for the callers; the NumberPicker columns use their own row spacing. */
    public void setLineSpaceMultiplier(float multiplier) {
        this.lineSpaceMultiplier = multiplier;
    }

    public void setFitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
    }

    static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}

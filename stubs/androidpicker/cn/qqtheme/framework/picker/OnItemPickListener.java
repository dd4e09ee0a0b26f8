/* Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework), not served by any registry here: only what this app calls. */
package cn.qqtheme.framework.picker;

/** Told the index and item chosen when a SinglePicker is confirmed. */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}

/*
 * Declares a single callback that receives the badgeable being dismissed.
 */
package com.zenreren.cpk12.index.temp;

/**
 * 控制滑动到任意位置松手后自动复位和滑动到指定区域做消失处理的委托
 */
public interface BGADragDismissDelegate {
    void onDismiss(BGABadgeable badgeable);
}

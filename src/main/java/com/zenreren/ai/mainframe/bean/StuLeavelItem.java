package com.zenreren.ai.mainframe.bean;

/**
 * One row of a leave table; the leave screens keep a list of them but fill their rows from the
 * reply's own details.
 */
public class StuLeavelItem {
}

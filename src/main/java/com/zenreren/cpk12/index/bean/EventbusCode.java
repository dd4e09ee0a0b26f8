/*
 * Holds integer code constants; UPDATE_HOME is the only one, valued 2.
 */
package com.zenreren.cpk12.index.bean;

public class EventbusCode {

    public static final int UPDATE_HOME = 2;

}

/*
 * Mutable holder for one device, pairing an ID with a display name; it is the item type the loader
 * returns and the adapter displays.
 */
package com.zenreren.useraccount.nopassword.bean;

public class Device {
    private String DeviceID;
    private String DeviceName;

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }
}

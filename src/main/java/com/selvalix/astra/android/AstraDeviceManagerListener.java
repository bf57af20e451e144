/*
 * Callbacks through which AstraAndroidContext reports each device's open result, missing
 * permission and the overall outcome.
 */
package com.selvalix.astra.android;

import android.hardware.usb.UsbDevice;

public interface AstraDeviceManagerListener {
    void onOpenAllDevicesCompleted(Iterable<UsbDevice> availableDevices);

    void onOpenDeviceCompleted(UsbDevice device, boolean success);

    void onNoDevice();

    void onPermissionDenied(UsbDevice device);
}

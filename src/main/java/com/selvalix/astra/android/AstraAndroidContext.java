/*
 * Opens USB devices through the system UsbManager, keeps one connection per device and reports
 * each outcome to an AstraDeviceManagerListener. initialize must run first because it sets the
 * manager. openAllDevices may then be called repeatedly, and terminate closes every kept
 * connection. The connection map is the state these calls share.
 */
package com.selvalix.astra.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.HashMap;

public class AstraAndroidContext {

    private final Context context;
    private final AstraDeviceManagerListener listener;
    /**
     * Only successful opens are stored, because computeIfAbsent keeps no entry when openDevice
     * returns null.
     */
    private final HashMap<UsbDevice, UsbDeviceConnection> connections = new HashMap<>();
    private UsbManager usbManager;

    public AstraAndroidContext(Context context, AstraDeviceManagerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void initialize() {
        usbManager = context.getSystemService(UsbManager.class);
    }

    public void openAllDevices() {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (usbManager.hasPermission(device)) {
                // A repeated call reuses the stored connection instead of reopening; a null from
                // openDevice is reported as false.
                listener.onOpenDeviceCompleted(device, connections.computeIfAbsent(device, usbManager::openDevice) != null);
            } else {
                usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                // Denial is reported at once, before the user answers the request just made.
                listener.onPermissionDenied(device);
            }
        }
        // Connections from earlier calls count too, so onNoDevice fires only when nothing is open.
        if (connections.isEmpty())
            listener.onNoDevice();
        else
            listener.onOpenAllDevicesCompleted(connections.keySet());
    }

    public int getAvailableDevicesSize() {
        return connections.size();
    }

    public void terminate() {
        connections.values().forEach(UsbDeviceConnection::close);
        connections.clear();
    }
}

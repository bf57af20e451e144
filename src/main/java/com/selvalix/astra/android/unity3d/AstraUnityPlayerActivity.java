/*
 * Unity player activity that keeps the screen on and owns an AstraAndroidContext for USB devices,
 * created and initialized in onCreate and terminated in onDestroy. A forwarding listener passes
 * device events to whatever listener was last given to openAllDevices. The static Instance gives
 * other code a reference to this activity.
 */
package com.selvalix.astra.android.unity3d;

import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager.LayoutParams;

import com.selvalix.astra.android.AstraAndroidContext;
import com.selvalix.astra.android.AstraDeviceManagerListener;
import com.unity3d.player.UnityPlayerActivity;

public class AstraUnityPlayerActivity extends UnityPlayerActivity {

    private final static String LOG_TAG = "AstraUnityPlayerActivit";
    /**
     * Set in onCreate to the activity being created, so callers without a reference can reach it.
     */
    public static AstraUnityPlayerActivity Instance;
    private AstraAndroidContext context;
    /**
     * Null until openAllDevices(listener) runs; device events arriving before then are dropped.
     */
    private AstraDeviceManagerListener listener;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate begin");
        AstraUnityPlayerActivity.Instance = this;
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
                LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The listener field is read when each event fires, not when this object is built, so a
        // listener set later still receives subsequent events.
        context = new AstraAndroidContext(getApplication(), new AstraDeviceManagerListener() {
            @Override
            public void onOpenAllDevicesCompleted(Iterable<UsbDevice> availableDevices) {
                if (listener!= null){
                    listener.onOpenAllDevicesCompleted(availableDevices);
                }
            }

            @Override
            public void onOpenDeviceCompleted(UsbDevice device, boolean success) {
                if (listener != null)
                    listener.onOpenDeviceCompleted(device, success);
            }

            @Override
            public void onNoDevice() {
                if (listener != null)
                    listener.onNoDevice();
            }

            @Override
            public void onPermissionDenied(UsbDevice device) {
                if (listener != null)
                    listener.onPermissionDenied(device);
            }
        });
        context.initialize();
        Log.d(LOG_TAG, "onCreate end");
        super.onCreate(savedInstanceState);                     // Call the 'super' method in the end of this method
    }

    /**
     * Keeps whatever listener was set earlier, possibly none.
     */
    public void openAllDevices(){
        Log.d(LOG_TAG, "openAllDevices begin");
        context.openAllDevices();
        Log.d(LOG_TAG, "openAllDevices End");
    }

    public void openAllDevices(AstraDeviceManagerListener listener){
        Log.d(LOG_TAG, "openAllDevices begin");
        this.listener = listener;
        context.openAllDevices();
        Log.d(LOG_TAG, "openAllDevices End");
    }

    /**
     * Requires onCreate to have run, since context is null before then.
     */
    public int getAvailableDevicesSize(){
        return context.getAvailableDevicesSize();
    }

    @Override
    protected void onDestroy () {
        Log.d(LOG_TAG, "onDestroy begin");

        context.terminate();

        Log.d(LOG_TAG, "onDestroy End");
        super.onDestroy();                     // Call the 'super' method in the end of this method
    }
}

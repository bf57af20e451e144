/*
 * Checks under Robolectric that the player activity opens only the USB devices it is permitted to
 * use, does not count them twice when opening is repeated, and reports no devices after it is
 * destroyed.
 */
package com.selvalix.astra.android.unity3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AstraUnityPlayerActivityTest {

    @Test
    public void opensDevicesAndReleasesThemOnDestroy() {
        ActivityController<AstraUnityPlayerActivity> controller = Robolectric.buildActivity(AstraUnityPlayerActivity.class).create();
        // Read from the static field after create(), not from the controller.
        AstraUnityPlayerActivity activity = AstraUnityPlayerActivity.Instance;
        UsbManager usbManager = activity.getApplication().getSystemService(UsbManager.class);
        // Three devices are registered, and the one with i == 1 is given no permission, so only
        // two can open.
        for (int i = 0; i < 3; i++) {
            UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
            ReflectionHelpers.setField(device, "mName", "usb" + i);
            shadowOf(usbManager).addOrUpdateUsbDevice(device, i != 1);
        }
        activity.openAllDevices();
        // The second call must add no connections, which keeps the count at two.
        activity.openAllDevices();
        assertEquals(2, activity.getAvailableDevicesSize());
        // Destroying the activity must leave no counted devices.
        controller.destroy();
        assertEquals(0, activity.getAvailableDevicesSize());
    }
}

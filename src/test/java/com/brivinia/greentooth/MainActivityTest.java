/*
 * Sets WorkManager and the adapter up as BluetoothWorkerTest does. Each test builds MainActivity,
 * may click its switches, then broadcasts ACL_DISCONNECTED for the receiver in the manifest to
 * pick up, which enqueues BluetoothWorker. The result shows whether the stored switch values
 * reached the worker.
 */
package com.brivinia.greentooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app's start, run as a user would: the launcher screen, then a device disconnects.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BluetoothWorkerTest.initWorkManager(context);
        adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
    }

    private void deviceDisconnects() {
        // Robolectric delivers this broadcast to receivers registered in the manifest; idle() then
        // runs what was queued on the main looper.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesOnThenDisconnectTurnsBluetoothOff() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both flags start unset and show as off, so each click turns its switch on and its
        // listener stores true.
        activity.findViewById(R.id.greentooth_enabled).performClick();
        activity.findViewById(R.id.post_disable_notifications_enabled).performClick();

        deviceDisconnects();

        assertEquals(BluetoothAdapter.STATE_OFF, adapter.getState());
        // The one notification is the one the worker posts after turning the adapter off.
        assertEquals(1, BluetoothWorkerTest.notifications(context).size());
    }

    @Test
    public void switchesLeftOffKeepBluetoothOn() {
        // No clicks, so both flags stay unset, the worker reads them as false, and the adapter is
        // left on.
        Robolectric.buildActivity(MainActivity.class).setup();

        deviceDisconnects();

        assertTrue(adapter.isEnabled());
    }
}

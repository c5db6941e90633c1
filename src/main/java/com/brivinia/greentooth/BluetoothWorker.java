/*
 * Turns the Bluetooth adapter off when the saved setting allows it, the adapter is on, no device
 * is connected and no discovery is running, then updates notifications. Failure is returned only
 * when the disable request is refused.
 */
package com.brivinia.greentooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class BluetoothWorker extends Worker {

    public BluetoothWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Context context = getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences("Greentooth", Context.MODE_PRIVATE);

        // When the preference is unset it reads as false, so the worker leaves Bluetooth alone
        // until the setting is stored as true.
        boolean greentoothEnabled = prefs.getBoolean("greentoothEnabled", false);
        int bluetoothState = bluetoothAdapter.getState();
        // Only OFF and TURNING_OFF count as off, so STATE_TURNING_ON counts as enabled.
        boolean adapterEnabled = (bluetoothState != BluetoothAdapter.STATE_OFF &&
                bluetoothState != BluetoothAdapter.STATE_TURNING_OFF);

        if (adapterEnabled &&
                !Utils.isDeviceConnected(bluetoothAdapter) &&
                !bluetoothAdapter.isDiscovering() &&
                greentoothEnabled) {
            // A false return means the request was refused, so the worker fails and leaves
            // notifications unchanged.
            if (!bluetoothAdapter.disable()) {
                return ListenableWorker.Result.failure();
            } else {
                // Notification 999 under "TAG" is cleared before the optional notification with id
                // 1 is posted.
                Utils.cancelNotification(context, "TAG", 999);
                if (prefs.getBoolean("postDisableNotificationsEnabled", false)) {
                    Utils.postNotification(context,
                            context.getString(R.string.notification_title),
                            context.getString(R.string.notification_body),
                            1);
                }
            }
        }
        return ListenableWorker.Result.success();
    }

}

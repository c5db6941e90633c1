package com.brivinia.greentooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Sets BluetoothWorker going when a device disconnects (the manifest registers it for
 * ACL_DISCONNECTED).
 */
public class BluetoothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(BluetoothWorker.class));
    }
}

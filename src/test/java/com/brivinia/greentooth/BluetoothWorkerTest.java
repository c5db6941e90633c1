/*
 * Runs BluetoothWorker through WorkManager on Robolectric and checks its outcome. setUp installs a
 * WorkManager that runs its work on the calling thread and turns the shadow adapter on. Each test
 * stores the two preference flags, enqueues the worker with runWorker and reads back the final
 * work state, the adapter state and the notifications posted. A refusing adapter shadow lets one
 * test make disable() fail. MainActivityTest reuses initWorkManager and notifications.
 */
package com.brivinia.greentooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class BluetoothWorkerTest {

    private Context context;
    private BluetoothAdapter adapter;

    // An adapter whose disable() refuses.
    @Implements(BluetoothAdapter.class)
    public static class RefusingBluetoothAdapter extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected boolean disable() {
            return false;
        }
    }

    // Sets WorkManager up as WorkManagerTestInitHelper does, with a direct executor.
    static void initWorkManager(Context context) {
        // Used as both executors, so work and WorkManager's own tasks run on the thread that calls
        // them, not on a background pool.
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder()
                .setExecutor(direct)
                .setTaskExecutor(direct)
                .build();
        // setDelegate makes WorkManager.getInstance(context) return this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(
                context, config, new WorkManagerTaskExecutor(direct), true));
    }

    static List<Notification> notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        initWorkManager(context);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must start on, or the tests could not tell whether the worker turned it off.
        adapter.enable();
    }

    private void allow(boolean greentoothEnabled, boolean notificationsEnabled) {
        // commit() finishes the write before returning, so the worker reads these values.
        context.getSharedPreferences("Greentooth", Context.MODE_PRIVATE).edit()
                .putBoolean("greentoothEnabled", greentoothEnabled)
                .putBoolean("postDisableNotificationsEnabled", notificationsEnabled)
                .commit();
    }

    private WorkInfo.State runWorker() throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(BluetoothWorker.class);
        WorkManager.getInstance(context).enqueue(request);
        // Runs anything posted to the main looper before the work state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getWorkInfoById returns a future; get() gives the info stored for this request.
        return WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
    }

    @Test
    public void idleAdapterIsTurnedOffAndTheUserTold() throws Exception {
        allow(true, true);

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());
        assertEquals(BluetoothAdapter.STATE_OFF, adapter.getState());
        List<Notification> posted = notifications(context);
        assertEquals(1, posted.size());
        // The single notification must carry the app's own title.
        assertEquals(context.getString(R.string.notification_title),
                posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void connectedDeviceKeepsTheAdapterOn() throws Exception {
        allow(true, true);
        // A2DP is one of the two profiles Utils.isDeviceConnected checks.
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP,
                BluetoothProfile.STATE_CONNECTED);

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());
        assertTrue(adapter.isEnabled());
        assertTrue(notifications(context).isEmpty());
    }

    @Test
    public void noNotificationUnlessAllowed() throws Exception {
        // Only the notification flag is off, so the adapter is still turned off.
        allow(true, false);

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());
        assertEquals(BluetoothAdapter.STATE_OFF, adapter.getState());
        assertTrue(notifications(context).isEmpty());
    }

    @Test
    public void adapterLeftAloneUnlessAllowed() throws Exception {
        // With the main flag off, the work still ends as SUCCEEDED.
        allow(false, true);

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());
        assertTrue(adapter.isEnabled());
    }

    @Test
    @Config(shadows = RefusingBluetoothAdapter.class)
    public void refusedDisableFailsTheWork() throws Exception {
        allow(true, true);

        // When disable() returns false, the work ends as FAILED and no notification is posted.
        assertEquals(WorkInfo.State.FAILED, runWorker());
        assertTrue(notifications(context).isEmpty());
    }
}

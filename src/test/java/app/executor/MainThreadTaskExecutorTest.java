/*
 * Checks the two executors of MainThreadTaskExecutor. mainThreadExecutor posts its command to the
 * main looper instead of running it at once. serialExecutor runs commands one after another in the
 * order they were given, even when the executor behind it has several threads.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadTaskExecutorTest {

    @Test
    public void mainThreadCommandIsQueuedNotRunInline() {
        // A direct executor is enough here: only mainThreadExecutor is used.
        MainThreadTaskExecutor executor = new MainThreadTaskExecutor(Runnable::run);
        AtomicBoolean ran = new AtomicBoolean();

        executor.mainThreadExecutor.execute(() -> ran.set(true));

        // False here shows the command was queued; idle() then runs the main looper's queue, and
        // only after that has it run.
        assertFalse(ran.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.get());
    }

    @Test
    public void backgroundCommandsRunOneAtATimeInOrder() throws Exception {
        // With three threads all three commands could run at once, so any ordering must come from
        // serialExecutor.
        ExecutorService pool = Executors.newFixedThreadPool(3);
        MainThreadTaskExecutor executor = new MainThreadTaskExecutor(pool);
        // Synchronized because the commands may add from different pool threads.
        List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        CountDownLatch done = new CountDownLatch(3);

        for (int i = 1; i <= 3; i++) {
            final int n = i;
            executor.serialExecutor.execute(() -> {
                // The first sleeps longest: on a plain pool the others would overtake it.
                try {
                    // Sleeps 100, 50 and 0 ms for n = 1, 2 and 3.
                    Thread.sleep(50 * (3 - n));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                order.add(n);
                done.countDown();
            });
        }

        // The 5-second bound makes a stall fail the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(1, 2, 3), order);
        pool.shutdown();
    }
}

/*
 * Checks how ConstraintWorkerRunnable finishes a ConstraintTrackingWorker once a delegate's result
 * is ready. Both tests run it against the same already completed success future. When the worker's
 * unmet-constraints flag is clear, that success reaches the worker's own future. When the flag is
 * set, the worker gets a retry instead.
 */
package androidx.work.impl.workers;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// In the runnable's package: the worker's members it reaches are package-private.
@RunWith(RobolectricTestRunner.class)
public class ConstraintWorkerRunnableTest {

    private ConstraintTrackingWorker worker;
    private SettableFuture<ListenableWorker.Result> delegateResult;

    @Before
    public void setUp() {
        worker = new ConstraintTrackingWorker(RuntimeEnvironment.getApplication(),
                new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                        null, 0, Runnable::run, null, null, null, null));
        delegateResult = SettableFuture.create();
        // Completed before run() is called, so the runnable has a result to hand on.
        delegateResult.set(ListenableWorker.Result.success());
    }

    @Test
    public void delegateResultReachesTheWorker() throws Exception {
        new ConstraintWorkerRunnable(worker, delegateResult).run();

        // The worker's future holds what run() chose for it.
        assertEquals(ListenableWorker.Result.success(), worker.mFuture.get());
    }

    @Test
    public void unmetConstraintsRetry() throws Exception {
        // Set after a delegate that succeeded, so the retry in the assertion can only come from
        // this flag.
        worker.mAreConstraintsUnmet = true;

        new ConstraintWorkerRunnable(worker, delegateResult).run();

        assertEquals(ListenableWorker.Result.retry(), worker.mFuture.get());
    }
}

package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintWorkerRunnable
  implements Runnable
{
  public final ConstraintTrackingWorker worker;
  public final ListenableFuture completer;

  public ConstraintWorkerRunnable(ConstraintTrackingWorker worker, ListenableFuture completer) {
    this.worker = worker;
    this.completer = completer;
  }

  @Override
  public void run() {
    // The check and the chosen call run while holding worker.mLock's monitor, so other code
    // synchronized on it cannot interleave.
    synchronized (this.worker.mLock) {
      if (this.worker.mAreConstraintsUnmet) {
        this.worker.setFutureRetry();
      } else {
        this.worker.mFuture.setFuture(this.completer);
      }
    }
  }
}

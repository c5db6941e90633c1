package app.constraint;

import androidx.work.impl.workers.ConstraintTrackingWorker;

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
    // The check and the chosen call run while holding worker.f's monitor, so other code
    // synchronized on it cannot interleave.
    synchronized (this.worker.f) {
      if (this.worker.g) {
        this.worker.g();
      } else {
        this.worker.h.m(this.completer);
      }
    }
  }
}

/*
 * Declares no methods; MainThreadTaskExecutor implements it.
 */
package app.executor;

public interface TaskExecutor {
}

package com.fennovel.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's own copy of the platform AsyncTask, so every Android version runs tasks the same way.
 * doInBackground runs on a worker thread; onPreExecute, onProgressUpdate, onPostExecute and
 * onCancelled run on the main thread. execute runs tasks one at a time on SERIAL_EXECUTOR;
 * executeOnExecutor(THREAD_POOL_EXECUTOR, ...) runs them in parallel. A task can be executed only
 * once.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final String LOG_TAG = "AsyncTask";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * At most 128 tasks wait for a pool thread; more than that throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);

    /**
     * Runs tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    /**
     * Runs tasks one at a time, in the order they were submitted, on THREAD_POOL_EXECUTOR.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    private static InternalHandler sHandler;

    private final WorkerRunnable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    private volatile Status mStatus = Status.PENDING;

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        public synchronized void execute(final Runnable r) {
            mTasks.offer(new SerialRunnable(this, r));
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    /**
     * Runs one task of a SerialExecutor and then hands the pool the next one.
     */
    private static final class SerialRunnable implements Runnable {
        final SerialExecutor executor;
        final Runnable task;

        SerialRunnable(SerialExecutor executor, Runnable task) {
            this.executor = executor;
            this.task = task;
        }

        public void run() {
            try {
                task.run();
            } finally {
                executor.scheduleNext();
            }
        }
    }

    /**
     * Indicates the current status of the task. Each status is set only once during the lifetime
     * of a task.
     */
    public enum Status {
        /**
         * The task has not been executed yet.
         */
        PENDING,
        /**
         * The task is running.
         */
        RUNNING,
        /**
         * onPostExecute or onCancelled has finished.
         */
        FINISHED,
    }

    private static Handler getHandler() {
        synchronized (AsyncTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }

    /**
     * Creates a new asynchronous task. Must be called on the main thread.
     */
    public AsyncTask() {
        mWorker = new WorkerRunnable<Params, Result>() {
            public Result call() throws Exception {
                mTaskInvoked.set(true);

                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return postResult(doInBackground(mParams));
            }
        };

        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    android.util.Log.w(LOG_TAG, e);
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT,
                new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * Returns the current status of this task.
     */
    public final Status getStatus() {
        return mStatus;
    }

    /**
     * Performs the computation on a background thread. The params are the ones given to execute.
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Runs on the main thread before doInBackground.
     */
    protected void onPreExecute() {
    }

    /**
     * Runs on the main thread after doInBackground, with its result, unless the task was
     * cancelled.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the main thread after publishProgress has been called.
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs on the main thread after cancel, once doInBackground has finished, instead of
     * onPostExecute. The default calls onCancelled().
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    /**
     * Returns true if the task was cancelled before it completed normally.
     */
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * Attempts to cancel the task. A task that has not started never runs. A running task gets
     * its thread interrupted when mayInterruptIfRunning is true. Either way onCancelled is called
     * instead of onPostExecute. Returns false when the task could not be cancelled, typically
     * because it had already completed.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Waits if necessary for the computation to complete, and then retrieves its result.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    /**
     * Executes the task with the given parameters on SERIAL_EXECUTOR. Must be called on the main
     * thread.
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    /**
     * Executes the task with the given parameters on the given executor. Must be called on the
     * main thread; onPreExecute runs before this returns.
     *
     * @throws IllegalStateException if the task is already running or has finished
     */
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
            Params... params) {
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        onPreExecute();

        mWorker.mParams = params;
        exec.execute(mFuture);

        return this;
    }

    /**
     * Can be called from doInBackground to publish updates on the main thread through
     * onProgressUpdate. Nothing is published once the task is cancelled. Public so that upload
     * listeners outside the task can report progress through it.
     */
    public final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            getHandler().obtainMessage(MESSAGE_POST_PROGRESS,
                    new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
            }
        }
    }

    private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }

    @SuppressWarnings({"RawUseOfParameterizedType"})
    private static class AsyncTaskResult<Data> {
        final AsyncTask mTask;
        final Data[] mData;

        AsyncTaskResult(AsyncTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }
}

// Stand-in for YCThreadPool PoolThread written for this app: hands tasks on to java.util.concurrent.
package cn.ycbjie.ycthreadpoollib;

import android.os.Handler;
import android.os.Looper;

import cn.ycbjie.ycthreadpoollib.callback.ThreadCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class PoolThread implements Executor {

    private static ScheduledExecutorService sDelayDispatcher;

    private final ExecutorService pool;
    private final String defName;
    private final ThreadCallback defCallback;
    private final ThreadLocal<String> nextName = new ThreadLocal<>();
    private final ThreadLocal<Long> nextDelayMillis = new ThreadLocal<>();

    private PoolThread(ExecutorService pool, String name, ThreadCallback callback) {
        this.pool = pool;
        this.defName = name;
        this.defCallback = callback;
    }

    public PoolThread setName(String name) {
        nextName.set(name);
        return this;
    }

    public PoolThread setDelay(long time, TimeUnit unit) {
        nextDelayMillis.set(Math.max(0, unit.toMillis(time)));
        return this;
    }

    @Override
    public void execute(Runnable runnable) {
        String name = nextName.get();
        Long delay = nextDelayMillis.get();
        nextName.remove();
        nextDelayMillis.remove();
        final Runnable task = wrap(runnable, name == null || name.length() == 0 ? defName : name, defCallback);
        if (delay == null || delay <= 0) {
            pool.execute(task);
        } else {
            delayDispatcher().schedule(new Runnable() {
                @Override
                public void run() {
                    pool.execute(task);
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    private static Runnable wrap(final Runnable runnable, final String name, final ThreadCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                String oldName = current.getName();
                current.setName(name);
                deliver(callback, name, 0, null);
                try {
                    runnable.run();
                    deliver(callback, name, 1, null);
                } catch (Throwable t) {
                    deliver(callback, name, 2, t);
                } finally {
                    current.setName(oldName);
                }
            }
        };
    }

    private static void deliver(final ThreadCallback callback, final String name, final int what, final Throwable t) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    callback.onStart(name);
                } else if (what == 1) {
                    callback.onCompleted(name);
                } else {
                    callback.onError(name, t);
                }
            }
        });
    }

    private static synchronized ScheduledExecutorService delayDispatcher() {
        if (sDelayDispatcher == null) {
            sDelayDispatcher = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "PoolThread-delay");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sDelayDispatcher;
    }

    public static class ThreadBuilder {

        private final int size;
        private int priority = Thread.NORM_PRIORITY;
        private String name = "PoolThread";
        private ThreadCallback callback;

        private ThreadBuilder(int size) {
            this.size = Math.max(1, size);
        }

        public static ThreadBuilder createFixed(int size) {
            return new ThreadBuilder(size);
        }

        public ThreadBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public ThreadBuilder setCallback(ThreadCallback callback) {
            this.callback = callback;
            return this;
        }

        public PoolThread build() {
            final int threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
            ExecutorService pool = Executors.newFixedThreadPool(size, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setPriority(threadPriority);
                    return thread;
                }
            });
            return new PoolThread(pool, name, callback);
        }
    }
}

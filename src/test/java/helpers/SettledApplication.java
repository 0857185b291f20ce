package helpers;

import android.os.AsyncTask;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import activity.MyApplication;

/**
 * The app's own Application for every test (robolectric.properties), which after each test waits
 * for the AsyncTasks it started: one that ended later would post to the next test's main looper.
 */
public class SettledApplication extends MyApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        // The pool must look idle on 3 checks in a row, about 60 ms, because a task that is ending
        // may still queue another. The wait gives up after 10 s without failing the test.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

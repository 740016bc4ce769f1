/*
 * Checks that an AbstractInteractor can be executed again after cancel, even while its first run
 * is still blocked on the executor thread. The anonymous interactor waits on a latch and then
 * posts a counter increment through the main thread, so each finished run shows up as one
 * increment.
 */
package com.obveria.share.domain.interactors.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AbstractInteractorTest {

    @Test
    public void runsAgainAfterCancel() throws Exception {
        // Holds run() on the executor thread, so the interactor is still mid-run when isRunning
        // and cancel are checked.
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger posted = new AtomicInteger();
        AbstractInteractor interactor = new AbstractInteractor(ThreadExecutor.getInstance(), MainThreadImpl.getInstance()) {
            @Override
            public void run() {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, so the interruption is not swallowed; the post
                    // below still happens.
                    Thread.currentThread().interrupt();
                }
                // The increment goes through the main thread's post, so the count reflects runs
                // that reached the main thread.
                mMainThread.post(posted::incrementAndGet);
            }
        };

        interactor.execute();
        assertTrue(interactor.isRunning());
        // Cancel must clear the running flag at once, even though run() is still blocked on the
        // latch.
        interactor.cancel();
        assertFalse(interactor.isRunning());
        release.countDown();
        // Releasing the latch lets the first run finish; its post still happens, so the count
        // becomes 1.
        Wait.until(() -> posted.get() == 1);

        interactor.execute();
        // The second execute must run to completion, making the count 2 and leaving the interactor
        // not running.
        Wait.until(() -> posted.get() == 2 && !interactor.isRunning());
        assertEquals(2, posted.get());
    }
}

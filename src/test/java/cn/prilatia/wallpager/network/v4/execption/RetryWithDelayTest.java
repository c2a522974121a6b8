/*
 * Checks RetryWithDelay as a retryWhen handler. The source fails with IOException until its
 * subscription count reaches a set number. With two retries allowed, a source needing three
 * subscriptions succeeds, while one needing four ends with its error passed on.
 */
package cn.prilatia.wallpager.network.v4.execption;

import static org.junit.Assert.assertEquals;

import io.reactivex.Observable;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryWithDelayTest {

    /** Fails until its subscription number reaches succeedAt. */
    private static Observable<Integer> request(AtomicInteger subscriptions, int succeedAt) {
        return Observable.fromCallable(() -> {
            if (subscriptions.incrementAndGet() < succeedAt) {
                throw new IOException("unreachable");
            }
            // The emitted value is the subscription number, so the caller can see how many
            // attempts it took.
            return subscriptions.get();
        });
    }

    @Test
    public void resubscribesUpToMaxRetriesThenPassesTheErrorOn() {
        AtomicInteger subscriptions = new AtomicInteger();
        // A value of 3 means the first attempt and two retries.
        assertEquals(3, request(subscriptions, 3).retryWhen(new RetryWithDelay(2, 10)).blockingFirst().intValue());

        AtomicInteger failing = new AtomicInteger();
        request(failing, 4).retryWhen(new RetryWithDelay(2, 10)).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(IOException.class);
        // Three subscriptions, the first attempt plus the two allowed retries, show that no fourth
        // attempt was made before the error went on.
        assertEquals(3, failing.get());
    }
}

/*
 * Retries a failing Observable after a fixed pause. retryWhen passes the stream of errors to
 * apply.
 */
package cn.prilatia.wallpager.network.v4.execption;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: resubscribes after delayMillis, up to maxRetries times, then passes the error on.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delayMillis;
    /**
     * Never reset, so one instance's retries are counted across all its subscriptions.
     */
    private int retryCount = 0;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // With maxRetries 3, errors 1 to 3 each wait delayMillis before retrying, and the
                // fourth error is passed on.
                if (++retryCount <= maxRetries) {
                    // The timer's single emission makes retryWhen resubscribe to the source.
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}

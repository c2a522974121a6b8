/*
 * Checks the repair of a ServerTimeInvalidException. BaseRetrofitRequestV4 hands the exception to
 * a repair that fetches the server time from StubServer, marks the time valid and asks the request
 * to retry once. When StubServer is stopped, RequestExceptionsFixManager reports
 * onRequestExceptionsFixFail and the time stays invalid.
 */
package cn.prilatia.wallpager.network.v4.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.prilatia.wallpager.AppTestSupport;
import cn.prilatia.wallpager.network.v4.execption.RequestExceptionsFixManager;
import cn.prilatia.wallpager.network.v4.execption.ServerTimeInvalidException;
import cn.prilatia.wallpager.network.v4.head.V4PublicBeanManager;

import org.junit.Test;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

public class BaseRetrofitRequestV4Test extends AppTestSupport {

    @Test
    public void aServerTimeInvalidExceptionIsRepairedByANewServerTimeRequestThenRetried() throws Exception {
        AtomicInteger retries = new AtomicInteger();
        // Overriding retryAfterFixExecption to count calls lets the test see that the repair asked
        // for exactly one retry, without resending anything.
        BaseRetrofitRequestV4 request = new BaseRetrofitRequestV4() {
            @Override
            protected void retryAfterFixExecption() {
                retries.incrementAndGet();
            }
        };
        // The server time starts out invalid here, which is the state the repair has to clear.
        assertTrue(V4PublicBeanManager.getInstance().isServerTimeInvalid());

        request.fixRequestException(new ServerTimeInvalidException());

        assertTrue(waitUntil(() -> retries.get() == 1));
        Reference.reachabilityFence(request); // the repair reports to it through a weak reference
        assertFalse(V4PublicBeanManager.getInstance().isServerTimeInvalid());
        // The stored time is in seconds, since StubServer answers with currentTimeMillis divided
        // by 1000; two seconds of slack cover the round trip.
        assertTrue(Math.abs(V4PublicBeanManager.getInstance().getServiceTime() - System.currentTimeMillis() / 1000) <= 2);
    }

    @Test
    public void anUnreachableTimeServerReportsTheRepairFailed() throws Exception {
        AtomicInteger failures = new AtomicInteger();
        RequestExceptionsFixManager.RequestExceptionsFixCallback callback =
                new RequestExceptionsFixManager.RequestExceptionsFixCallback() {
                    @Override
                    public void onRequestExceptionsFixSuccess() {
                    }

                    @Override
                    public void onRequestExceptionsFixFail() {
                        failures.incrementAndGet();
                    }
                };
        // With the server stopped, the timestamp request fails, so only the failure callback may
        // run; the finally block restarts the server for later tests.
        StubServer.stop();
        try {
            new RequestExceptionsFixManager(callback).fixRequestException(new ServerTimeInvalidException());

            assertTrue(waitUntil(() -> failures.get() == 1));
            assertTrue(V4PublicBeanManager.getInstance().isServerTimeInvalid());
        } finally {
            Reference.reachabilityFence(callback); // the manager holds it weakly
            StubServer.start();
        }
    }
}

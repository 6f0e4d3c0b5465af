/*
 * Checks two transaction proxies around a Greeter: the one from TransactionCglibProxy, which the
 * test casts to the Greeter class itself, and the interface-typed one from TransactionProxy. The
 * first test checks that calls pass through and that the target sees its @Transactional timeout.
 * The second checks that each failing call raises the target's own exception. The third calls
 * MethodHandler.tranIdHandler twice for one transaction and id, then checks the shared static
 * StaticInfo.lockIdMap and clears that entry afterwards.
 */
package com.alvovia.datasong.plus;

import com.alvovia.datasong.client.plus.proxy.methodHandler.MethodHandler;
import com.alvovia.datasong.client.plus.transaction.StaticInfo;
import com.alvovia.datasong.client.plus.transaction.annotation.Transactional;
import com.alvovia.datasong.client.plus.transaction.model.TransctionInfo;
import com.alvovia.datasong.client.plus.transaction.proxy.TransactionCglibProxy;
import com.alvovia.datasong.client.plus.transaction.proxy.TransactionProxy;
import org.junit.Assert;
import org.junit.Test;

import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TransactionProxyTest {

    public interface Greeting {
        String hello(String name);

        long transactionTimeout();

        void fail();

        @Transactional
        void failInTransaction();
    }

    public static class Greeter implements Greeting {
        @Override
        public String hello(String name) {
            return "hello " + name;
        }

        @Override
        @Transactional(timeout = 1234)
        public long transactionTimeout() {
            // Reads the transaction info held in StaticInfo.transactionInfoLocal during the call,
            // so through the proxy this returns the 1234 set on the annotation above.
            return StaticInfo.transactionInfoLocal.get().getTimeout();
        }

        @Override
        public void fail() {
            throw new IllegalStateException("failed");
        }

        @Override
        @Transactional
        public void failInTransaction() {
            // Calls fail() on this object rather than through the proxy, so the exception is
            // thrown from inside the @Transactional method.
            fail();
        }
    }

    @Test
    public void proxiesCallThroughAndBindTheTransaction() {
        Greeter cglib = (Greeter) new TransactionCglibProxy(new Greeter()).getProxy();
        assertEquals("hello Ann", cglib.hello("Ann"));
        assertEquals(1234, cglib.transactionTimeout());
        Greeting jdk = new TransactionProxy<Greeting>(new Greeter()).getProxy();
        assertEquals("hello Bob", jdk.hello("Bob"));
    }

    @Test
    public void proxiesHandOnTheTargetsOwnException() {
        Greeter cglib = (Greeter) new TransactionCglibProxy(new Greeter()).getProxy();
        Greeting jdk = new TransactionProxy<Greeting>(new Greeter()).getProxy();
        // Assert.fail throws AssertionError, which the catch below does not take, so any call that
        // returns normally fails the test.
        for (Runnable call : new Runnable[]{cglib::fail, cglib::failInTransaction, jdk::fail}) {
            try {
                call.run();
                Assert.fail();
            } catch (IllegalStateException e) {
                assertEquals("failed", e.getMessage());
            }
        }
    }

    /**
     * If the second tranIdHandler waited on an id its own transaction already holds, the test
     * would hang; the timeout turns that into a failure after 5 seconds.
     */
    @Test(timeout = 5000)
    public void aTransactionTakesAgainAnIdItHolds() throws Exception {
        MethodHandler handler = new MethodHandler(Member.class, String.class, null, new Object[0], "save") {
            @Override
            public Object doMethod() {
                return null;
            }
        };
        TransctionInfo transaction = new TransctionInfo("again", 1000, System.currentTimeMillis());
        Set<String> ids = Collections.singleton("held-again");
        try {
            handler.tranIdHandler(transaction, ids);
            handler.tranIdHandler(transaction, ids);
            assertTrue(StaticInfo.lockIdMap.containsKey("held-again"));
        } finally {
            // lockIdMap is static, so the id is removed even when an assertion fails, keeping it
            // from reaching other tests in the same JVM.
            StaticInfo.lockIdMap.remove("held-again");
        }
    }
}

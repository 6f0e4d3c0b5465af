package com.alvovia.datasong.client.plus.transaction.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * JDK dynamic proxy that prints before and after every call and returns the target's result
 * unchanged, or throws the target's own exception.
 */
public class TransactionProxy<T> implements InvocationHandler {
    private T obj;

    public TransactionProxy(T obj) {
        this.obj = obj;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        System.out.println("调用前");
        Object result;
        try {
            result = method.invoke(obj, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        System.out.println("调用后");
        return result;
    }

    public T getProxy() {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // Only interfaces the target's class declares itself are proxied, so T must be one of them
        // or the cast fails at the call site.
        return (T)Proxy.newProxyInstance(classLoader, obj.getClass().getInterfaces(), this);
    }
}

/*
 * Creates a JDK dynamic proxy that implements the repository type and routes each call, toString
 * included, to methodInvoke. Failures are printed, then rethrown wrapped in DetException.
 */
package com.alvovia.datasong.client.plus.proxy;

import com.alvovia.datasong.client.plus.exception.DetException;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.repository.DetRepository;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DetJdkProxy extends DetBaseProxy implements InvocationHandler {
	public DetJdkProxy(Class<? extends DetRepository> detClass, DetProps detProps) {
		super(detClass, detProps);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		try {
			return methodInvoke(method, args);
		} catch (Exception e) {
			e.printStackTrace();
			DetException detException = new DetException(e);
			throw detException;
		}
	}

	public Object getProxy() {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		// The repository class is passed as the only interface, so it must be an interface, and
		// the thread's context class loader must be able to load it.
		return Proxy.newProxyInstance(classLoader, new Class[] {getDetClass()}, this);
	}
}

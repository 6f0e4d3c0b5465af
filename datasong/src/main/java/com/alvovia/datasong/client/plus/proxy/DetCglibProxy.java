/*
 * Builds a CGLIB subclass of the repository type and sends each intercepted call to methodInvoke.
 * The real superclass method is never invoked. Failures are printed, then rethrown wrapped in
 * DetException.
 */
package com.alvovia.datasong.client.plus.proxy;

import com.alvovia.datasong.client.plus.exception.DetException;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.repository.DetRepository;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

public class DetCglibProxy extends DetBaseProxy {
	public DetCglibProxy(Class<? extends DetRepository> detClass, DetProps detProps) {
		super(detClass, detProps);
	}

	public Object getProxy() {
		Enhancer enhancer = new Enhancer();
		enhancer.setSuperclass(getDetClass());
		enhancer.setCallback(new MethodInterceptor() {
			@Override
			public Object intercept(Object o, Method method, Object[] args,
					MethodProxy methodProxy) throws Throwable {
				try {
					return methodInvoke(method, args);
				} catch (Exception e) {
					e.printStackTrace();
					DetException detException = new DetException(e);
					throw detException;
				}
			}
		});
		// Each call to getProxy creates a new Enhancer and a new proxy instance.
		return enhancer.create();
	}
}

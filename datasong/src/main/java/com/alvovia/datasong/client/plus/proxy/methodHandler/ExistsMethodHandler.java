/*
 * Reports whether the inherited single-entity lookup, run with the same arguments, finds anything:
 * a non-null result gives true and null gives false.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.plus.model.DetProps;

import java.lang.reflect.Type;

public class ExistsMethodHandler extends FindOneMethodHandler {

	public ExistsMethodHandler(Type t, Type id, DetProps detProps,
			Object[] args, String methodName) {
		super(t, id, detProps, args, methodName);
	}
	
	@Override
	public Object doMethod() throws Exception {
		Object data = super.doMethod();
		if(data !=null) {
			return true;
		}else {
			return false;
		}
	}

}

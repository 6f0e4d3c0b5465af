/*
 * Shared dispatch for repository proxies. Each call is mapped by method name to a MethodHandler
 * class, which is built by reflection and run through doMethod, and its result is returned. The
 * entity and id types come from the proxied type's first generic interface; the setter-provided
 * fields serve as a fallback.
 */
package com.alvovia.datasong.client.plus.proxy;

import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.proxy.methodHandler.MethodHandler;
import com.alvovia.datasong.client.plus.repository.DetRepository;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DetBaseProxy {
	private DetProps detProps;
	private Class<? extends DetRepository> detClass;

	private Type entityType;
	private Type idType;

	public DetProps getDetProps() {
		return detProps;
	}

	public Class<? extends DetRepository> getDetClass() {
		return detClass;
	}

	public DetBaseProxy(Class<? extends DetRepository> detClass, DetProps detProps) {
		this.detClass = detClass;
		this.detProps = detProps;
	}

	public Type getEntityType() {
		return entityType;
	}

	public void setEntityType(Type entityType) {
		this.entityType = entityType;
	}

	public Type getIdType() {
		return idType;
	}

	public void setIdType(Type idType) {
		this.idType = idType;
	}

	private static String METHOD_HANDLER_PACKAGE = "com.alvovia.datasong.client.plus.proxy.methodHandler";
	private static String METHOD_HANDLER = "MethodHandler";
	private static String ORIG = "orig";

	public Object methodInvoke(Method method, Object[] args) throws Exception {
		Object obj = null;
		String methodName = method.getName();
		Type entityType = null;
		Type idType = null;
		//从代理接口的泛型参数中取出实体类型和主键类型
		if (!methodName.startsWith(ORIG)) {
			Type[] genericInterfaces = detClass.getGenericInterfaces();
			entityType = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments()[0];
			idType = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments()[1];
		}
		//根据方法名拼出对应的MethodHandler类名
		StringBuilder sb = new StringBuilder();
		sb.append(METHOD_HANDLER_PACKAGE);
		sb.append(".");
		String name = methodName;
		// Derived query methods share one handler per prefix. For example, findOneByName maps to
		// findBy and gives FindByMethodHandler, while save gives SaveMethodHandler.
		if (methodName.startsWith("findBy") || methodName.startsWith("findOneBy") || methodName.startsWith("findOneErBy")) {
			name = "findBy";
		}
		if(methodName.startsWith("deleteBy")) {
			name = "deleteBy";
		}
		if(methodName.startsWith("countBy")) {
			name = "countBy";
		}
		name = name.substring(0, 1).toUpperCase() + name.substring(1);
		sb.append(name);
		sb.append(METHOD_HANDLER);
		String className = sb.toString();
		// toString gets no handler, so the call returns null. A missing handler class throws from
		// forName, and a missing five-argument constructor throws from getConstructor.
		if (className != null && !(className.contains("com.alvovia.datasong.client.plus.proxy.methodHandler.ToStringMethodHandler"))) {
			Class<?> clazz = Class.forName(className);
			Constructor<?> constructor = clazz.getConstructor(Type.class, Type.class, DetProps.class, Object[].class, String.class);
			//泛型未能解析时使用预先设置的类型
			if (entityType == null || "T".equals(entityType.getTypeName())) {
				entityType = this.entityType;
				idType = this.idType;
			}
			MethodHandler methodHandler = (MethodHandler) constructor.newInstance(entityType, idType, detProps, args, methodName);
			if (methodHandler != null) {
				obj = methodHandler.doMethod();
			}
		}
		return obj;
	}
}

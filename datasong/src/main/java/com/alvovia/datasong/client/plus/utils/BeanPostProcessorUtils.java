package com.alvovia.datasong.client.plus.utils;

import com.alvovia.datasong.client.plus.annotation.DetAutowired;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.repository.DetRepository;
import org.springframework.beans.factory.annotation.Autowired;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;

public final class BeanPostProcessorUtils {

    private BeanPostProcessorUtils() {
    }

    /**
     * Makes each @Autowired repository field of clazz optional, so the container leaves it empty
     * when no bean fits. It rewrites the annotation's values, which on Java 9 and later needs
     * --add-opens java.base/sun.reflect.annotation=ALL-UNNAMED.
     */
    public static void setAutowiredRequiredFalse(DetProps detProps, Class<?> clazz) throws NoSuchFieldException, IllegalAccessException {
        for (Field field : clazz.getDeclaredFields()) {
            Autowired autowired = field.getAnnotation(Autowired.class);
            if (autowired != null && DetRepository.class.isAssignableFrom(field.getType())) {
                InvocationHandler handler = Proxy.getInvocationHandler(autowired);
                Field memberValues = handler.getClass().getDeclaredField("memberValues");
                memberValues.setAccessible(true);
                ((Map<String, Object>) memberValues.get(handler)).put("required", false);
            }
        }
    }

    /**
     * Puts a repository proxy into each @DetAutowired field of bean, its class's and its
     * superclasses'. The entity and id types come from the field's repository, or from the bean's
     * generic superclass when the field is a bare DetRepository.
     */
    public static void createDetAutowriedBean(Object bean, DetProps detProps) throws IllegalAccessException, NoSuchFieldException {
        Type[] types = BeanDefinitionRegistryUtils.get2GenericTypes(bean.getClass());
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(DetAutowired.class)) {
                    field.setAccessible(true);
                    field.set(bean, BeanDefinitionRegistryUtils.createProxy((Class<? extends DetRepository>) field.getType(), detProps, types));
                }
            }
        }
    }
}

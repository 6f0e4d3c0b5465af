package com.alvovia.datasong.lib.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DataSongBeanUtils {

    /**
     * The element class of a List, Set or array field, such as Address for List&lt;Address&gt; or
     * Address[]; any other field gives its own type.
     */
    public static Class<?> getFieldType(Field field) {
        if (field.getType().isArray()) {
            return field.getType().getComponentType();
        }
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return field.getType();
    }
}

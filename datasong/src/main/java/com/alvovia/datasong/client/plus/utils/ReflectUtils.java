/*
 * Reflection helpers that map entities to storage. They resolve a Type to its class and table
 * name, read the _id of an entity or Map, and turn a bean graph into nested LinkedHashMaps. getId
 * and convertBean2MapWithNest both walk the class hierarchy and read private fields through
 * setAccessible.
 */
package com.alvovia.datasong.client.plus.utils;

import com.alvovia.datasong.lib.common.DataSongConstant;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.util.DataSongAnnotationUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReflectUtils {

    /**
     * The entity's table: its DSTableName, or else its simple name, as createTable names it.
     */
    public static String getTableName(Type type) throws ClassNotFoundException, DataSongException {
        return DataSongAnnotationUtils.getTableName(getClass(type));
    }

    /**
     * A Class or ParameterizedType is unwrapped directly; any other Type, such as a type variable,
     * is loaded by its type name, which throws ClassNotFoundException when that name is no
     * loadable class.
     */
    public static Class getClass(Type type) throws ClassNotFoundException {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        return Class.forName(type.getTypeName());
    }

    /**
     * The _id of an entity or of a Map.
     */
    public static String getId(Object entity) throws IllegalAccessException {
        if (entity instanceof Map) {
            Object id = ((Map) entity).get(DataSongConstant.PrimaryKey);
            return id == null ? null : id.toString();
        }
        // The search runs from the entity's class upward, so a subclass's own _id field shadows
        // one in a superclass; when no class declares it, the result is null.
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(DataSongConstant.PrimaryKey);
                field.setAccessible(true);
                Object id = field.get(entity);
                return id == null ? null : id.toString();
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * The bean's fields as a Map, nested beans and lists of beans as Maps too; dates, numbers,
     * strings, arrays and other JDK values stay as they are. A Map comes back as a copy converted the same
     * way.
     */
    public static Map convertBean2MapWithNest(Object bean) throws IllegalAccessException {
        Map<Object, Object> map = new LinkedHashMap<>();
        if (bean instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) bean).entrySet()) {
                map.put(entry.getKey(), convertValue(entry.getValue()));
            }
            return map;
        }
        List<Class<?>> classes = new ArrayList<>();
        // Prepending each class puts the root superclass first, so inherited fields come before
        // the subclass's own in the LinkedHashMap; a subclass field with the same name overwrites
        // the value but keeps the earlier position.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    map.put(field.getName(), convertValue(field.get(bean)));
                }
            }
        }
        return map;
    }

    private static Object convertValue(Object value) throws IllegalAccessException {
        // JDK values other than maps and collections are kept as they are, while maps fall through
        // to convertBean2MapWithNest, which copies them entry by entry.
        if (value == null || value.getClass().isEnum() || value.getClass().isArray()
                || value.getClass().getName().startsWith("java.") && !(value instanceof Map) && !(value instanceof Collection)) {
            return value;
        }
        // Any Collection, a Set included, becomes an ArrayList of converted elements in iteration
        // order.
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(convertValue(element));
            }
            return list;
        }
        return convertBean2MapWithNest(value);
    }
}

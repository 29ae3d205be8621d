/*
 * Builds Java objects from JSON text by reflection. parseObject and parseCollection are the entry
 * points; both create their target with newInstance, which uses the no-argument constructor. Beans
 * are filled by parseBean, which walks the class and its superclasses and hands each matching
 * field to setField. setField recurses into parseBean for nested objects and into parseElement for
 * list elements, so nesting depth follows the JSON. Reflection failures are rethrown as
 * JSONException, as are JSON format errors.
 */
package com.pelrovia.supersdk.utils;

import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 转对象：JSON 键对应同名字段（含父类字段），支持 String/int/long/double/boolean、
 * 嵌套对象和 ArrayList<元素类>。JSON 中没有或为 null 的键保持字段默认值。
 */
public class JSONHelper {

    public JSONHelper() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * cls 为 Map 类型（例如 HashMap.class）时，把 JSON 对象的各键值放入新建的表（null 值为 null）
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String json, Class<T> cls) throws JSONException {
        JSONObject object = new JSONObject(json);
        // Map targets skip bean filling and receive the raw org.json values, so a nested object
        // stays a JSONObject and an array stays a JSONArray; the isNull check turns JSON null into
        // a Java null.
        if (Map.class.isAssignableFrom(cls)) {
            Map<String, Object> map = (Map<String, Object>) newInstance(cls);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.isNull(key) ? null : object.get(key));
            }
            return (T) map;
        }
        return parseBean(object, cls);
    }

    /**
     * 把 JSON 数组转换成 collCls 类型的集合（例如 ArrayList.class），元素为 elemCls
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Collection<T> parseCollection(String json, Class<? extends Collection> collCls,
                                                    Class<T> elemCls) throws JSONException {
        JSONArray array = new JSONArray(json);
        // collCls needs a no-argument constructor, as ArrayList.class has; an interface such as
        // List.class fails in newInstance with a JSONException.
        Collection<T> collection = (Collection<T>) newInstance(collCls);
        for (int i = 0; i < array.length(); i++) {
            collection.add(parseElement(array, i, elemCls));
        }
        return collection;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parseElement(JSONArray array, int index, Class<T> elemCls) throws JSONException {
        // Only String and bean elements are handled. With String.class, ["a","b"] yields "a" and
        // "b". Any other element class is read with getJSONObject, so a number or string element
        // makes it throw.
        if (elemCls == String.class) {
            return (T) array.getString(index);
        }
        return parseBean(array.getJSONObject(index), elemCls);
    }

    private static <T> T parseBean(JSONObject json, Class<T> cls) throws JSONException {
        T bean = newInstance(cls);
        // Fields are filled from the subclass up to just below Object, so inherited fields are set
        // too. If a subclass and a superclass both declare a field with the same name, both
        // receive the same JSON value.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                // Static fields are skipped. An absent key or an explicit JSON null leaves the
                // value the constructor set.
                if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
                    continue;
                }
                // Needed so that private and protected fields can be written.
                field.setAccessible(true);
                try {
                    setField(bean, field, json, name);
                } catch (IllegalAccessException e) {
                    throw new JSONException("cannot set " + cls.getName() + "." + name);
                }
            }
        }
        return bean;
    }

    private static void setField(Object bean, Field field, JSONObject json, String name)
            throws JSONException, IllegalAccessException {
        // Dispatch is by the field's exact declared type, and only the primitive int, long, double
        // and boolean are read as numbers or booleans. A boxed Integer field falls to the last
        // branch, which requires a JSON object.
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(bean, json.getString(name));
        } else if (type == int.class) {
            field.setInt(bean, json.getInt(name));
        } else if (type == long.class) {
            field.setLong(bean, json.getLong(name));
        } else if (type == double.class) {
            field.setDouble(bean, json.getDouble(name));
        } else if (type == boolean.class) {
            field.setBoolean(bean, json.getBoolean(name));
        } else if (type.isAssignableFrom(ArrayList.class)) {
            Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType())
                    .getActualTypeArguments()[0];
            JSONArray array = json.getJSONArray(name);
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseElement(array, i, element));
            }
            field.set(bean, list);
        } else {
            // Any other type is treated as a nested bean and parsed recursively from the JSON
            // object under the same key.
            field.set(bean, parseBean(json.getJSONObject(name), type));
        }
    }

    private static <T> T newInstance(Class<T> cls) throws JSONException {
        try {
            // getDeclaredConstructor finds non-public constructors, but invoking one that is not
            // accessible still fails. Any failure, including an exception thrown inside the
            // constructor, is turned into a JSONException that carries the cause's text.
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new JSONException("cannot create " + cls.getName() + ": " + e);
        }
    }
}

/*
 * find walks to the value under the key, and convert maps that value onto the requested type,
 * recursing through bean fields and list elements. parseArray and parseObj are the entry points,
 * and each reparses the text on every call.
 */
package com.dorsara.platform.http;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a JSON text by a dotted key ("data.weather.c"; null or "" is the root) and fills plain types
 * or entity classes from it: fields are set by name, numbers, strings, nested objects and lists converted.
 */
public class JSONUtil {

	public <T> List<T> parseArray(Class<T> clazz, String jsonstr, String key) throws Exception {
		List<T> list = new ArrayList<T>();
		Object value = find(jsonstr, key);
		// A missing key or a non-array value gives an empty list, not null.
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				list.add((T) convert(array.opt(i), clazz, null));
			}
		}
		return list;
	}

	public <T> T parseObj(Class<T> clazz, String jsonstr, String key) throws Exception {
		return (T) convert(find(jsonstr, key), clazz, null);
	}

	/** The value at a dotted key, or null when a step is missing. */
	private Object find(String jsonstr, String key) throws Exception {
		Object value = new JSONTokener(jsonstr).nextValue();
		if (key == null || key.length() == 0) {
			return value;
		}
		// For example, key data.weather.c on {"data":{"weather":{"c":5}}} gives 5, while data.x.c
		// finds no x and gives null.
		for (String name : key.split("\\.")) {
			if (!(value instanceof JSONObject)) {
				return null;
			}
			value = ((JSONObject) value).opt(name);
		}
		return value;
	}

	private Object convert(Object value, Class<?> type, Type generic) throws Exception {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		// Any value, objects included, becomes its JSON text when the target is String.
		if (type == String.class) {
			return value.toString();
		}
		if (List.class.isAssignableFrom(type)) {
			List<Object> list = new ArrayList<Object>();
			Class<?> item = Object.class;
			// The element type comes from the field's generic type when that is a plain class, as
			// in List<Item>. Otherwise elements stay as parsed.
			if (generic instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
				if (arg instanceof Class) {
					item = (Class<?>) arg;
				}
			}
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				for (int i = 0; i < array.length(); i++) {
					list.add(convert(array.opt(i), item, null));
				}
			}
			return list;
		}
		if (value instanceof JSONObject) {
			if (type == Object.class) {
				return value;
			}
			JSONObject json = (JSONObject) value;
			// The type needs an accessible no-argument constructor. Only non-static, non-final
			// fields whose exact name is a JSON key are set, and null results leave the default.
			Object bean = type.newInstance();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(field.getName())) {
						continue;
					}
					Object fieldValue = convert(json.get(field.getName()), field.getType(), field.getGenericType());
					if (fieldValue != null) {
						field.setAccessible(true);
						field.set(bean, fieldValue);
					}
				}
			}
			return bean;
		}
		String text = value.toString().trim();
		// A value already of the target type is returned as is. Primitive targets never match
		// here, so int and boolean go through the text branches.
		if (type == Object.class || type.isInstance(value)) {
			return value;
		}
		if (text.length() == 0) {
			return null;
		}
		if (type == Integer.class || type == int.class) {
			// The text goes through BigDecimal, so "3.9" gives 3 and "12" gives 12.
			return Integer.valueOf(new BigDecimal(text).intValue());
		}
		if (type == Long.class || type == long.class) {
			return Long.valueOf(new BigDecimal(text).longValue());
		}
		if (type == Double.class || type == double.class) {
			return Double.valueOf(text);
		}
		if (type == Boolean.class || type == boolean.class) {
			// Only "true" in any case, or "1", is true.
			return Boolean.valueOf("true".equalsIgnoreCase(text) || "1".equals(text));
		}
		// Other target types, such as float or Date, give null.
		return null;
	}
}

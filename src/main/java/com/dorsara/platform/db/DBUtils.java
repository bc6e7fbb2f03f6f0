/*
 * Appends text to a field's current value by reflection. The field used is the first one with that
 * name, searching the object's class and then its superclasses.
 */
package com.dorsara.platform.db;

import java.lang.reflect.Field;

public class DBUtils {
	/**
	 * 在对象某个字符串属性的原值后追加 value.
	 */
	public static void setFieldValueAppned(Object obj, String name, String value) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				Object old = f.get(obj);
				// A null old value is replaced by value alone; plain concatenation would give
				// "null" followed by value.
				f.set(obj, old == null ? value : old + value);
				return;
			} catch (NoSuchFieldException e) {
				// 在父类中查找
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached when no class in the chain declares name.
		throw new IllegalArgumentException(name);
	}
}

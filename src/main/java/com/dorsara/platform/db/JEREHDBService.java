/*
 * Every method that touches the database opens the file and closes it before returning. If the
 * file is absent, JEREHDBCopyTools.initDB is called first. These methods are static synchronized,
 * so they run one at a time on the class lock. Reads copy cursor columns into new instances
 * through the map built by getFields. saveOrUpdate asks SQLite for the table's columns and primary
 * key before it writes.
 */
package com.dorsara.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dorsara.platform.tools.JEREHDBCopyTools;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库(DB_ZFB, JEREHDBCopyTools 安装)的简单映射: 类 PhoneCommArea 对应表 Phone_Comm_Area,
 * 属性 typeNo 对应列 type_no; 主键取自表结构.
 */
public class JEREHDBService {
	public static final String DB_NAME = "DB_ZFB";

	private static SQLiteDatabase open(Context ctx) {
		File file = ctx.getDatabasePath(DB_NAME);
		if (!file.exists()) {
			new JEREHDBCopyTools(ctx).initDB();
		}
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public static String getTableName(Class<?> cls) {
		// Puts an underscore before each capital except the first character and keeps the case, so
		// PhoneLocalFile gives Phone_Local_File.
		return cls.getSimpleName().replaceAll("(?<=.)([A-Z])", "_$1");
	}

	public static String getColumnName(String name) {
		// Puts an underscore before every capital and then lowers the case, so attachmentDetailId
		// gives attachment_detail_id.
		return name.replaceAll("([A-Z])", "_$1").toLowerCase();
	}

	/** 列名(小写) → 属性, 只取简单类型 */
	private static Map<String, Field> getFields(Class<?> cls) {
		Map<String, Field> map = new HashMap<String, Field>();
		// Subclass fields are visited first and win, because a column already in the map is not
		// replaced. Object's own fields are never read.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (Modifier.isStatic(f.getModifiers()) || !(t.isPrimitive() || t == String.class
						|| Number.class.isAssignableFrom(t) || t == Boolean.class)) {
					continue;
				}
				f.setAccessible(true);
				String col = getColumnName(f.getName());
				if (!map.containsKey(col)) {
					map.put(col, f);
				}
			}
		}
		return map;
	}

	/**
	 * Uses the Cursor getter that matches the field type. Booleans are stored as integers, so any
	 * nonzero value is true. Field types with no branch here, such as char or BigDecimal, give
	 * null and stay unset.
	 */
	private static Object getValue(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) return c.getInt(i);
		if (t == long.class || t == Long.class) return c.getLong(i);
		if (t == double.class || t == Double.class) return c.getDouble(i);
		if (t == float.class || t == Float.class) return c.getFloat(i);
		if (t == short.class || t == Short.class) return c.getShort(i);
		if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
		return t == String.class ? c.getString(i) : null;
	}

	/**
	 * Booleans go in as 1 or 0, float and double as double, and int, long and short as long.
	 * Anything else goes in as its toString text.
	 */
	private static void putValue(ContentValues cv, String col, Object v) {
		if (v == null) cv.putNull(col);
		else if (v instanceof Boolean) cv.put(col, ((Boolean) v) ? 1 : 0);
		else if (v instanceof Double || v instanceof Float) cv.put(col, ((Number) v).doubleValue());
		else if (v instanceof Integer || v instanceof Long || v instanceof Short) cv.put(col, ((Number) v).longValue());
		else cv.put(col, v.toString());
	}

	public static synchronized <T> List<T> list(Context ctx, Class<T> cls, String sql) {
		return list(ctx, cls, sql, null);
	}

	/** The rows of sql, with args in place of its ? marks. */
	public static synchronized <T> List<T> list(Context ctx, Class<T> cls, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Map<String, Field> fields = getFields(cls);
		SQLiteDatabase db = open(ctx);
		Cursor c = null;
		try {
			c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				T obj = cls.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					// Columns are matched by lower-cased name, so a column Type_No fills typeNo.
					// Unmatched columns and SQL NULL cells keep the constructor's value.
					Field f = fields.get(c.getColumnName(i).toLowerCase());
					Object v = f == null || c.isNull(i) ? null : getValue(c, i, f.getType());
					if (v != null) {
						f.set(obj, v);
					}
				}
				list.add(obj);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			if (c != null) c.close();
			db.close();
		}
		return list;
	}

	public static <T> T singleLoadBySQL(Context ctx, Class<T> cls, String sql) {
		List<T> list = list(ctx, cls, sql);
		// Reads every row of sql but keeps only the first; no rows gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	public static void saveOrUpdate(Context ctx, Object obj) {
		saveOrUpdate(ctx, obj, false);
	}

	/**
	 * isNew: 记录肯定不在表中(如刚 deleteAll), 直接插入; 否则按主键更新, 没有则插入.
	 */
	public static synchronized void saveOrUpdate(Context ctx, Object obj, boolean isNew) {
		String table = getTableName(obj.getClass());
		Map<String, Field> fields = getFields(obj.getClass());
		ContentValues cv = new ContentValues();
		String pk = null;
		SQLiteDatabase db = open(ctx);
		try {
			// table_info returns one row per table column. Only columns with a matching field are
			// written, so extra fields in the class are ignored.
			Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			while (c.moveToNext()) {
				String col = c.getString(c.getColumnIndex("name"));
				Field f = fields.get(col.toLowerCase());
				if (f != null) {
					putValue(cv, col, f.get(obj));
				}
				// The pk value is above zero for primary-key columns; when there are several, the
				// last one listed becomes the key.
				if (c.getInt(c.getColumnIndex("pk")) > 0) {
					pk = col;
				}
			}
			c.close();
			Object key = pk == null ? null : cv.get(pk);
			// Example: with isNew false and a key value of 5 but no row 5, update returns 0 and
			// the code falls through to insert. A table with no primary key, or a null key value,
			// always inserts.
			if (!isNew && key != null
					&& db.update(table, cv, pk + "=?", new String[] { key.toString() }) > 0) {
				return;
			}
			db.insertOrThrow(table, null, cv);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
	}

	public static synchronized void delete(Context ctx, String sql) {
		SQLiteDatabase db = open(ctx);
		try {
			db.execSQL(sql);
		} finally {
			db.close();
		}
	}

	public static synchronized void delete(Context ctx, Class<?> cls, String name, Object value) {
		SQLiteDatabase db = open(ctx);
		try {
			// name is a field name converted to its column, and value is bound as text. For
			// example, attachmentDetailId and 12 become attachment_detail_id=? with "12".
			db.delete(getTableName(cls), getColumnName(name) + "=?", new String[] { String.valueOf(value) });
		} finally {
			db.close();
		}
	}

	public static synchronized void deleteAll(Context ctx, Class<?> cls) {
		SQLiteDatabase db = open(ctx);
		try {
			db.delete(getTableName(cls), null, null);
		} finally {
			db.close();
		}
	}

	public static synchronized int count(Context ctx, Class<?> cls) {
		SQLiteDatabase db = open(ctx);
		try {
			return (int) DatabaseUtils.queryNumEntries(db, getTableName(cls));
		} finally {
			db.close();
		}
	}
}

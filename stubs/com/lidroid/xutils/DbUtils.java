// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// stores entity objects in the app's SQLite database "xUtils.db", one table per class named
// after its full name with '.' -> '_', one column per String/int/long/boolean field, the int
// field "id" as INTEGER PRIMARY KEY AUTOINCREMENT. Values always go in as bind arguments.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbUtils {
	private static DbUtils instance;
	private final Context context;
	private final SQLiteDatabase db;

	private DbUtils(Context context) {
		this.context = context;
		db = context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	/** The one database of the application that context belongs to. */
	public static synchronized DbUtils create(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app || !instance.db.isOpen())
			instance = new DbUtils(app);
		return instance;
	}

	/** All rows of the class's table; empty when the table does not exist yet. */
	public <T> List<T> findAll(Class<T> type) throws DbException {
		return findAll(type, null);
	}

	public <T> List<T> findAll(Class<T> type, WhereBuilder where) throws DbException {
		return query(type, where, null);
	}

	/** The first row matching the selector, null when none. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<?> rows = query(selector.getEntityType(), selector.getWhere(), "1");
		return rows.isEmpty() ? null : (T) rows.get(0);
	}

	/** Inserts each object, replacing the row of the same id. */
	public void replaceAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty())
			return;
		try {
			db.beginTransaction();
			try {
				for (Object o : entities) {
					createTable(o.getClass());
					long rowId = db.insertWithOnConflict(table(o.getClass()), null, values(o, true),
							SQLiteDatabase.CONFLICT_REPLACE);
					setId(o, rowId);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Inserts the object (table created when missing) and sets the generated id on it. */
	public void saveBindingId(Object entity) throws DbException {
		try {
			createTable(entity.getClass());
			setId(entity, db.insertOrThrow(table(entity.getClass()), null, values(entity, true)));
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Writes the named columns (all when none named) to the row with the object's id. */
	public void update(Object entity, String... columns) throws DbException {
		Field id = idField(entity.getClass());
		if (id == null)
			throw new DbException("no id field in " + entity.getClass().getName());
		update(entity, WhereBuilder.b("id", "=", get(id, entity)), columns);
	}

	/** Writes the named columns (all when none named) to every row matching where. */
	public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		try {
			createTable(entity.getClass());
			ContentValues values = values(entity, false, columns);
			if (values.size() > 0)
				db.update(table(entity.getClass()), values, where.getSql(), where.getArgs());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Runs a query as given; the caller closes the cursor. */
	public Cursor execQuery(String sql) throws DbException {
		try {
			return db.rawQuery(sql, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> type, WhereBuilder where, String limit) throws DbException {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// A missing table gives an empty list here, and so null from findFirst, whereas
			// xUtils' findAll returns null instead of a list.
			if (!tableExists(type))
				return list;
			cursor = db.query(table(type), null, where == null ? null : where.getSql(),
					where == null ? null : where.getArgs(), null, null, null, limit);
			while (cursor.moveToNext()) {
				T o = newInstance(type);
				for (Field f : columns(type)) {
					int i = cursor.getColumnIndex(f.getName());
					if (i < 0 || cursor.isNull(i))
						continue;
					Class<?> t = f.getType();
					if (t == String.class)
						f.set(o, cursor.getString(i));
					else if (t == int.class)
						f.setInt(o, cursor.getInt(i));
					else if (t == long.class)
						f.setLong(o, cursor.getLong(i));
					else
						f.setBoolean(o, cursor.getInt(i) != 0);
				}
				list.add(o);
			}
			return list;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
		Constructor<T> c = type.getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	private boolean tableExists(Class<?> type) {
		Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table(type) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private void createTable(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (");
		List<Field> cols = columns(type);
		for (int i = 0; i < cols.size(); i++) {
			Field f = cols.get(i);
			sql.append(i > 0 ? ", \"" : "\"").append(f.getName()).append("\" ");
			if (isId(f))
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			else
				sql.append(f.getType() == String.class ? "TEXT" : "INTEGER");
		}
		db.execSQL(sql.append(')').toString());
	}

	/** Column values of entity; the id only when asked for and not 0 (0 lets SQLite assign it). */
	private static ContentValues values(Object entity, boolean withId, String... names) throws DbException {
		ContentValues cv = new ContentValues();
		List<String> only = Arrays.asList(names);
		for (Field f : columns(entity.getClass())) {
			Object v = get(f, entity);
			if (isId(f) ? !withId || ((Integer) v) == 0 : !only.isEmpty() && !only.contains(f.getName()))
				continue;
			String col = "\"" + f.getName() + "\""; // quoted: Android puts keys into SQL as they are
			if (v == null)
				cv.putNull(col);
			else if (v instanceof Boolean)
				cv.put(col, (Boolean) v ? 1 : 0);
			else if (v instanceof Number)
				cv.put(col, ((Number) v).longValue());
			else
				cv.put(col, v.toString());
		}
		return cv;
	}

	private static void setId(Object entity, long rowId) throws DbException {
		Field id = idField(entity.getClass());
		if (id != null && rowId != -1) {
			try {
				id.setInt(entity, (int) rowId);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}
	}

	private static Object get(Field f, Object entity) throws DbException {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static boolean isId(Field f) {
		// Only an int field named id serves as the key here, whereas xUtils also takes a field
		// marked @Id or one named _id.
		return f.getName().equals("id") && f.getType() == int.class;
	}

	private static Field idField(Class<?> type) {
		for (Field f : columns(type))
			if (isId(f))
				return f;
		return null;
	}

	/** Non-static, non-transient fields of type String, int, long or boolean, accessible. */
	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				int m = f.getModifiers();
				// Fields of other types, such as double, float or Date, are skipped here and never
				// stored, unlike xUtils, which converts those to columns too.
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
						|| !(t == String.class || t == int.class || t == long.class || t == boolean.class))
					continue;
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}
}

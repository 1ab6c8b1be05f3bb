// Stand-in for LitePal's DataHandler (org.litepal.crud, not served): maps model fields to table columns.
// Table and column names are the class and field names in lower case; the table's key is "id", which
// is also written into the model's own id field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataHandler {

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /**
     * A table that already exists keeps its columns, so a field added later gets none, while
     * LitePal alters its tables when the version in litepal.xml rises.
     */
    public static void createTable(SQLiteDatabase db, Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            if (!isId(field)) {
                sql.append(", ").append(column(field)).append(' ').append(sqlType(field.getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    /**
     * Only the model's own simple columns are written; unlike LitePal, associated models are
     * neither saved nor linked by foreign keys.
     */
    public static void save(LitePalSupport model) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = tableName(model.getClass());
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : fields(model.getClass())) {
                if (isId(field)) {
                    idField = field;
                    continue;
                }
                Object value = field.get(model);
                String column = column(field);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
            if (model.baseObjId > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
            } else {
                model.baseObjId = db.insertOrThrow(table, null, values);
            }
            if (idField != null) {
                Class<?> type = idField.getType();
                idField.set(model, type == int.class || type == Integer.class ? (Object) (int) model.baseObjId
                        : (Object) model.baseObjId);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Rows of the model's table matching where (with ? bound to args), at most limit rows when given. */
    public static <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        Cursor cursor = LitePal.getDatabase().query(tableName(modelClass), null, where, args, null, null, null, limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(column(field));
                    if (i >= 0 && !cursor.isNull(i)) {
                        field.set(model, read(cursor, i, field.getType()));
                    }
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static boolean isId(Field field) {
        return field.getName().equalsIgnoreCase("id");
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    /** The non-static fields of a type SQLite can hold, from the model class up to LitePalSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                        && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Only these types get a column, while LitePal also stores types such as Date, short, char and
     * byte[]; fields() drops every other field, so such fields are never saved or loaded here.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return type == String.class ? "TEXT" : null;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        }
        return cursor.getString(i);
    }
}

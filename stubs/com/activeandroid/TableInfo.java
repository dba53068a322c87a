// Stand-in for ActiveAndroid (com.activeandroid), which no registry here serves: the app's one SQLite database,
// and for each Model class its table (from @Table) and columns (from the @Column fields), created when first used.
package com.activeandroid;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    static final String ID = "Id";
    private static final String DATABASE_NAME = "Application.db";
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();
    private static SQLiteDatabase database;
    private static Application owner;

    public final String name;
    private final Constructor<?> constructor;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) throw new IllegalArgumentException(type.getName() + " has no @Table");
        name = table.name();
        try {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no no-argument constructor", e);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) continue;
                field.setAccessible(true);
                fields.add(field);
                sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            }
        }
        // Each table is created here the first time its class is used with a database, whereas
        // ActiveAndroid creates the tables of all its model classes when it creates the database.
        db().execSQL(sql.append(')').toString());
    }

    public static synchronized TableInfo of(Class<?> type) {
        db();
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }

    /** the database of the running application (a new application, as each test has, opens its own) */
    public static synchronized SQLiteDatabase db() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application to keep the database", e);
        }
        // The database follows whichever Application ActivityThread reports as current; when that
        // changes, the old database is closed and the table cache is cleared, and no set-up call
        // is needed. ActiveAndroid opens its database once, in ActiveAndroid.initialize.
        if (database == null || app != owner) {
            owner = app;
            TABLES.clear();
            if (database != null) database.close();
            database = app.openOrCreateDatabase(DATABASE_NAME, 0, null);
        }
        return database;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        // Any other field type is refused here, whereas ActiveAndroid also stores a field that
        // holds another Model, as that row's id.
        throw new IllegalArgumentException("no column type for " + type);
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                String column = field.getAnnotation(Column.class).name();
                Object value = field.get(model);
                if (value == null) values.putNull(column);
                else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
                else if (value instanceof Float || value instanceof Double) values.put(column, ((Number) value).doubleValue());
                else if (value instanceof Number) values.put(column, ((Number) value).longValue());
                else values.put(column, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public Model load(Cursor cursor) {
        try {
            Model model = (Model) constructor.newInstance();
            model.rowId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (Field field : fields) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> type = field.getType();
                Object value;
                if (cursor.isNull(index)) value = null;
                else if (type == String.class) value = cursor.getString(index);
                else if (type == int.class || type == Integer.class) value = cursor.getInt(index);
                else if (type == long.class || type == Long.class) value = cursor.getLong(index);
                else if (type == boolean.class || type == Boolean.class) value = cursor.getInt(index) != 0;
                else if (type == float.class || type == Float.class) value = cursor.getFloat(index);
                else value = cursor.getDouble(index);
                if (value != null || !type.isPrimitive()) field.set(model, value);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

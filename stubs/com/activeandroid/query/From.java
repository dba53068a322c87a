// Stand-in for ActiveAndroid (com.activeandroid), which no registry here serves: a query over one Model's table,
// run on the app's SQLite database; the rows come back as objects of that class.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final TableInfo table;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type) {
        table = TableInfo.of(type);
    }

    /** Clauses of several calls must all hold. */
    public From where(String clause, Object... whereArgs) {
        if (where.length() > 0) where.append(" AND ");
        where.append('(').append(clause).append(')');
        for (Object arg : whereArgs) {
            args.add(arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> result = new ArrayList<>();
        Cursor cursor = query(limit);
        try {
            while (cursor.moveToNext()) result.add((T) table.load(cursor));
        } finally {
            cursor.close();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        Cursor cursor = query("1");
        try {
            return cursor.moveToFirst() ? (T) table.load(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public boolean exists() {
        Cursor cursor = query("1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private Cursor query(String limit) {
        return TableInfo.db().query(table.name, null, where.length() == 0 ? null : where.toString(),
                args.toArray(new String[0]), null, null, orderBy, limit);
    }
}

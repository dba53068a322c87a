// Stand-in for ActiveAndroid (com.activeandroid), which no registry here serves: a row of the table its class
// names with @Table; save() inserts it the first time and updates the same row afterwards.
// The row id is kept to itself: subclasses have an id of their own (Theme2.getId(): String).
package com.activeandroid;

public abstract class Model {

    long rowId = -1;

    public void save() {
        TableInfo table = TableInfo.of(getClass());
        if (rowId < 0) {
            rowId = TableInfo.db().insertOrThrow(table.name, null, table.values(this));
        } else {
            TableInfo.db().update(table.name, table.values(this), TableInfo.ID + " = ?", new String[]{String.valueOf(rowId)});
        }
    }

    public void delete() {
        if (rowId < 0) return;
        TableInfo.db().delete(TableInfo.of(getClass()).name, TableInfo.ID + " = ?", new String[]{String.valueOf(rowId)});
        rowId = -1;
    }
}

// Stand-in for ActiveAndroid (com.activeandroid), which no registry here serves: the start of a query,
// Select().from(Model class).where(..).orderBy(..).limit(..).execute().
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}

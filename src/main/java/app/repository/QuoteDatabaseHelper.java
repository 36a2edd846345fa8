/*
 * Opens the SQLite file quotes.db at schema version 4 and creates the quotedb table. Its
 * autoincrement localid column is the key, and the other columns hold a quote's id, author, text,
 * categories and language as TEXT. An upgrade from an older version drops the table and recreates
 * it empty.
 */
package app.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public final class QuoteDatabaseHelper extends SQLiteOpenHelper {
    public final String createTableSql;
    public final String dropTableSql;

    public QuoteDatabaseHelper(Context context) {
        // Raising this version number makes onUpgrade run on existing installs, which discards
        // every stored row.
        super(context, "quotes.db", null, 4);
        if (context != null) {
            this.createTableSql = " CREATE TABLE quotedb (\n        localid INTEGER PRIMARY KEY AUTOINCREMENT, \n        id TEXT, \n        author TEXT,\n        quote TEXT,\n        categories TEXT,\n        language TEXT\n        );";
            this.dropTableSql = "drop table if exists quotedb";
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        if (database != null) {
            database.execSQL(this.createTableSql);
        } else {
            Intrinsics.checkNotNullParameter(database, "sqlLite");
            throw null;
        }
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (database != null) {
            database.execSQL(this.dropTableSql);
            database.execSQL(this.createTableSql);
            return;
        }
        Intrinsics.checkNotNullParameter(database, "sqlLite");
        throw null;
    }
}

/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose native library runs on Android devices
 * only. It hands every call on to the platform's android.database.sqlite and stores WITHOUT
 * encryption: the password is not used. Only the members that the app calls are here.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * An open database, backed by a platform SQLiteDatabase.
 */
public class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase database;

	SQLiteDatabase(final android.database.sqlite.SQLiteDatabase database) {
		this.database = database;
	}

	/** SQLCipher loads its native library here; the platform's SQLite needs nothing. */
	public static void loadLibs(final Context context) {
	}

	public Cursor rawQuery(final String sql, final String[] selectionArgs) {
		return database.rawQuery(sql, selectionArgs);
	}

	public long insert(final String table, final String nullColumnHack, final ContentValues values) {
		return database.insert(table, nullColumnHack, values);
	}

	public int update(final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	public void execSQL(final String sql) {
		database.execSQL(sql);
	}

	public boolean isOpen() {
		return database.isOpen();
	}

	public void close() {
		database.close();
	}
}

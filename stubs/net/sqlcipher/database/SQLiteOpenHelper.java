/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose native library runs on Android devices
 * only. It hands on to the platform's android.database.sqlite.SQLiteOpenHelper and stores WITHOUT
 * encryption: the password is not used.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * Opens, creates and upgrades one database file of the app.
 */
public abstract class SQLiteOpenHelper {

	private final android.database.sqlite.SQLiteOpenHelper helper;

	public SQLiteOpenHelper(final Context context, final String name, final CursorFactory factory, final int version) {
		helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
			@Override
			public void onCreate(final android.database.sqlite.SQLiteDatabase db) {
				SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
			}

			@Override
			public void onUpgrade(final android.database.sqlite.SQLiteDatabase db, final int oldVersion, final int newVersion) {
				SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
			}
		};
		// SQLCipher keeps a rollback journal, no write-ahead log: the app overwrites the file while
		// it is open, and a log would be written back over it at close.
		helper.setWriteAheadLoggingEnabled(false);
	}

	/**
	 * Returns a new wrapper on each call, so two results are never the same object although they
	 * share one platform database, unlike SQLCipher's helper, which hands back its open database.
	 */
	public synchronized SQLiteDatabase getWritableDatabase(final String password) {
		return new SQLiteDatabase(helper.getWritableDatabase());
	}

	public synchronized void close() {
		helper.close();
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}

/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose native library runs on Android devices
 * only. See database/SQLiteDatabase.java.
 */
package net.sqlcipher;

/**
 * A database error.
 */
public class SQLException extends android.database.SQLException {
}

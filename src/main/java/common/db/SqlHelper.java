/*
 * Wraps one SQLite table of device records keyed by deviceName. Each record holds address, port,
 * login, channel and alarm counts, uid and server index. The Context constructor opens the current
 * database file and creates the table; the no-argument constructor opens nothing. Inserts and
 * updates build their ContentValues through two MakeContentValues overloads, a full one and a
 * six-column one. Lookups scan every row and read columns by position, so they depend on the
 * column order of the create statement.
 */
package common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import common.file.FileValues;

import java.io.File;
import java.util.ArrayList;

public class SqlHelper {
	/**
	 * Column names; their order in the create statement fixes the positions read with getString(0)
	 * and getString(12).
	 */
	public static final String USERNAME = "userName";
	public static final String PASSWORD = "passWord";
	public static final String DEVICEID = "deviceInfo";
	public static final String RECORD_NAME = "deviceName";
	public static final String IPADDRESS = "deviceIP";
	public static final String PORT = "devicePort";
	public static final String TOTAL_COUNT = "chanTotal";
	public static final String ALARM_OPEN = "alarmOpen";
	public static final String ALARM_COUNT = "alarmCount";
	public static final String VERIFICATION = "veri";
	public static final String VERSION = "version";
	public static final String AUTOID = "autoid";
	public static final String SERVERINDEX = "serverIndex";
	public static final String GOOUID="uid";

	private static final String tableName = "EyeDevice";
	private static final String TAG = SqlHelper.class.getSimpleName();

	/**
	 * Set only by the Context constructor; with the no-argument constructor it stays null, and
	 * only close checks for that.
	 */
	private SQLiteDatabase db;

        public SqlHelper(Context context) {
                db = SQLiteDatabase.openOrCreateDatabase(FileValues.PROJECT_PATH
                        + "/sydefen_database20140328.db", null);
                // deviceName is the primary key and the first column, position 0. uid is the
                // thirteenth column, position 12.
                String sql = "create table if not exists " + tableName + "("
                        + RECORD_NAME + " nvarchar(20)" + " primary key,"
                        + IPADDRESS + " nvarchar(20),"
                        + PORT + " integer,"
                        + USERNAME + " nvarchar(20),"
                        + PASSWORD + " nvarchar(20),"
                        + TOTAL_COUNT + " integer,"
                        + ALARM_OPEN + " integer,"
                        + ALARM_COUNT + " integer,"
                        + DEVICEID + " nvarchar(20),"
                        + VERIFICATION + " integer,"
                        + VERSION + " integer,"
                        + AUTOID + " nvarchar(20),"
                        + GOOUID + " nvarchar(20),"
                        + SERVERINDEX + " nvarchar(20)"
                        + ")";
                db.execSQL(sql);
        }

	public SqlHelper() {

	}

	/**
	 * Opens the older database file only if it exists and returns that local handle, not the
	 * field, so the caller must close it. Returns null when the file is missing or opening fails.
	 * Also creates the table there if missing, declaring serverIndex as integer rather than
	 * nvarchar.
	 */
	public SQLiteDatabase openOldDatabase() {

		String path = FileValues.PROJECT_PATH + "/sydefen_database20130814.db";
		SQLiteDatabase db = null;

		File file_f = new File(path);
		if (file_f.exists()) {

			try {
				db = SQLiteDatabase.openDatabase(path, null,
						SQLiteDatabase.OPEN_READWRITE);

				String sql = "create table if not exists "
						+ tableName
						+ "("
						+ RECORD_NAME
						+ " nvarchar(20)"
						+ " primary key,"
						+ IPADDRESS
						+ " nvarchar(20),"
						+ PORT
						+ " integer,"
						+ USERNAME
						+ " nvarchar(20),"
						+ PASSWORD
						+ " nvarchar(20),"
						+ TOTAL_COUNT
						+ " integer,"
						+ ALARM_OPEN
						+ " integer,"
						+ ALARM_COUNT
						+ " integer,"
						+ DEVICEID
						+ " nvarchar(20),"
						+ VERIFICATION + " integer," + VERSION + " integer,"
						+ AUTOID + " nvarchar(20)," + GOOUID+" nvarchar(20),"
						+ SERVERINDEX+" integer" + ")";

				if (db != null)
					db.execSQL(sql);
			} catch (SQLiteException ex) {
				// Failures are only logged. If opening succeeded but execSQL threw, the open
				// handle is still returned.
				Log.e(TAG, "openOldDatabase SQLiteException");
			} catch (Exception ex) {
				Log.e(TAG, "openOldDatabase SQLiteException");
			}
		}
		return db;
	}

	/**
	 * Asks the context to delete the database at the same path that openOldDatabase reads.
	 */
	public void removeOldDatabase(Context context) {
		String path = FileValues.PROJECT_PATH + "/sydefen_database20130814.db";

		context.deleteDatabase(path);
	}

	/**
	 * Closes the handle when the object is collected; close ignores a handle that is already
	 * closed.
	 */
	@Override
	protected void finalize() throws Throwable {
		close();

		super.finalize();
	}

	/**
	 * Fills thirteen columns. autoid is never set, so inserts leave it null and updates leave it
	 * unchanged.
	 */
	private ContentValues MakeContentValues(String recordname, String username,
			String passwrold, String ipadress, int port, int total_count,
			int alarm_open, int alarm_count, String deviceid,
			int verification, int version, String gooUID, String serverIndex)
	{
		ContentValues values = new ContentValues();

		values.put(RECORD_NAME, recordname);
		values.put(USERNAME, username);
		values.put(PASSWORD, passwrold);
		values.put(IPADDRESS, ipadress);
		values.put(PORT, port);
		values.put(TOTAL_COUNT, total_count);
		values.put(ALARM_OPEN, alarm_open);
		values.put(ALARM_COUNT, alarm_count);
		values.put(DEVICEID, deviceid);
		values.put(VERIFICATION, verification);
		values.put(VERSION, version);
		values.put(GOOUID, gooUID);
		values.put(SERVERINDEX, serverIndex);

		return values;
	}

	/**
	 * The result of db.insert is dropped. SQLiteDatabase.insert reports failure, such as a
	 * duplicate deviceName, by returning -1 instead of throwing, so a clash goes unnoticed here.
	 */
	public void insert(String recordname, String username, String passwrold,
			String ipadress, int port, int total_count, int alarm_open,
			int alarm_count, String deviceid, int verification, int version, String gooUID, String serverIndex) {
		ContentValues values = MakeContentValues(recordname, username,
				passwrold, ipadress, port, total_count, alarm_open,
				alarm_count, deviceid, verification, version, gooUID, serverIndex);

		db.insert(tableName, null, values);
	}

	/**
	 * whereClause is raw SQL with no bound arguments and is used exactly as given; a null clause
	 * updates every row.
	 */
	public void update(String whereClause,
			String recordname, String username, String passwrold, String ipadress,
			int port, int total_count, int alarm_open, int alarm_count, String deviceid, int verification, int version, String gooUID, String serverIndex) {
		ContentValues values = MakeContentValues(recordname, username,
				passwrold, ipadress, port, total_count, alarm_open,
				alarm_count, deviceid, verification, version, gooUID, serverIndex);

		db.update(tableName, values, whereClause, null);
	}

	/**
	 * Writes only the six columns of the short overload; the other columns keep their stored
	 * values.
	 */
	public void update2(String whereClause, String recordname, String username, String passwrold, String ipadress, int port, int total_count)
	{
		ContentValues values = MakeContentValues(recordname, username, passwrold, ipadress, port, total_count);

		db.update(tableName, values, whereClause, null);
	}

	private ContentValues MakeContentValues(String recordname, String username,
			String passwrold, String ipadress, int port, int total_count) {
		ContentValues values = new ContentValues();

		values.put(RECORD_NAME, recordname);
		values.put(USERNAME, username);
		values.put(PASSWORD, passwrold);
		values.put(IPADDRESS, ipadress);
		values.put(PORT, port);
		values.put(TOTAL_COUNT, total_count);
		return values;
	}

	/**
	 * Columns outside the short overload, such as uid and the alarm settings, are left null in the
	 * new row.
	 */
	public void insert2(String recordname, String username, String passwrold, String ipadress, int port, int total_count) {
		ContentValues values = MakeContentValues(recordname, username, passwrold, ipadress, port, total_count);
		db.insert(tableName, null, values);
	}

	/**
	 * Same raw-clause rule as update: a null clause deletes every row.
	 */
	public void delete(String WhereClause) {
		db.delete(tableName, WhereClause, null);
	}

	/**
	 * Compares the argument with column 0, the deviceName, not the deviceInfo column. Stops at the
	 * first match and closes the cursor on both paths.
	 */
	public boolean query(String deviceid) {
		boolean result = false;

		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);

		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(0).equals(deviceid)) {
					cursor.close();
					return true;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();

		return result;
	}

	/**
	 * Matches uid against position 12; a null uid never matches and yields false.
	 */
	public boolean queryByUID(String uid) {
		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);

		if (cursor.moveToFirst()) {
			do {
				if (uid != null && uid.equals(cursor.getString(12))) {
					cursor.close();
					return true;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();

		return false;
	}

	/**
	 * Returns the deviceName of the first row whose uid matches, or null when none does.
	 */
	public String queryRecordNameByUID(String uid) {
		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);

		if (cursor.moveToFirst()) {
			do {
				if (uid != null && uid.equals(cursor.getString(12))) {
					String recordname = cursor.getString(0);
					cursor.close();

					return recordname;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();

		return null;
	}

	/**
	 * Returns the zero-based position of recordname in query order; names A, B, C give 2 for C. A
	 * missing name also returns 0, the same value as the first row.
	 */
	public int queryIndex(String recordname) {
		int result = 0;
		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);

		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(0).equals(recordname)) {
					cursor.close();
					return result;
				}
				result++;
			} while (cursor.moveToNext());
		}
		cursor.close();

		return 0;
	}

	/**
	 * Hands the open cursor to the caller, who must close it.
	 */
	public Cursor getCurosr(String WhereClause) {
		return db.query(tableName, null, WhereClause, null, null, null, null,
				null);
	}

	/**
	 * Returns every deviceName in query order, or null rather than an empty array when the table
	 * has no rows.
	 */
	public String[] getList() {
		String[] list = null;
		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);

		if (cursor.moveToFirst()) {
			int count = 0;
			ArrayList<String> alName = new ArrayList<String>();

			do {
				alName.add(cursor.getString(0));
				count++;
			} while (cursor.moveToNext());
			if (count != 0) {
				list = new String[count];
				for (int i = 0; i < count; i++) {
					list[i] = alName.get(i);
				}
				cursor.close();
			} else {
				cursor.close();

				list = null;
			}
		} else {
			cursor.close();
		}

		return list;
	}

	/**
	 * Does nothing when db is null or already closed, so finalize may run it after an explicit
	 * close.
	 */
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Receives the one shared cursor, positioned on each row in turn.
	 */
	public interface IterateCallBack {
		void onIterate(Cursor cursor);
	}

	/**
	 * Calls cb once per row and closes the cursor afterwards, so cb must read its values during
	 * the call and not keep the cursor. A null cb returns before any query runs.
	 */
	public void iterate(IterateCallBack cb) {
		if (cb == null) {
			return;
		}

		Cursor cursor = db.query(tableName, null, null, null, null, null, null,
				null);

		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}

		do {
			cb.onIterate(cursor);
		} while (cursor.moveToNext());

		cursor.close();
	}
}

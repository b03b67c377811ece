/*
 * Keeps one row per device uid, with an integer mode and an alarm setting, in a fixed table of a
 * SQLite file under the project path. The constructor opens or creates the database and table, and
 * every later call shares that handle until cleanup closes it. insertOrUpdate reads all stored
 * uids to decide between update and insert. The query methods read only the first row matching a
 * uid.
 */
package common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import common.file.FileValues;

public class LocalDeviceDBHelper {
	private static final String USER_TABLE_NAME = "localdevice_table";
	private static final String DB_NAME = "localdevice.db";

	private SQLiteDatabase db = null;

	public LocalDeviceDBHelper() {
		establishDb();
	}

	private void establishDb() {
		if (db == null) {

			db = SQLiteDatabase.openOrCreateDatabase(FileValues.PROJECT_PATH
					+ "/" + DB_NAME, null);

			String sql = "create table if not exists " + USER_TABLE_NAME + "("
					+ Alarm.UID + " text," + Alarm.MODE + " integer,"
					+ Alarm.ALARM + " integer" + ")";
			db.execSQL(sql);
		}
	}

	/**
	 * Returns the inserted row id or the count of updated rows. It returns -1 when db is null for
	 * a new uid or when the insert fails. uid must not be null because equals is called on it.
	 */
	public long insertOrUpdate(String uid, int mode, int alarm) {
		long value = -1;
		String[] indexs = queryAllIndex();
		boolean unique = false;
		for (int i = 0; i < indexs.length; i++) {
			if (uid.equals(indexs[i])) {
				unique = true;
				break;
			}
		}
		if (unique) {// UID已存在则更新
			value = update(uid, mode, alarm);
		} else {// 否则，插入
			if (null != db) {
				ContentValues newValues = new ContentValues();
				newValues.put(Alarm.UID, uid);
				newValues.put(Alarm.MODE, mode);
				newValues.put(Alarm.ALARM, alarm);
				value = db.insert(USER_TABLE_NAME, null, newValues);
			}
		}
		return value;
	}

	/**
	 * Returns {uid, mode, alarm} as strings; SQLite hands back the integer columns in text form,
	 * so mode 2 comes back as "2". The slots stay null when the uid is absent.
	 */
	public String[] queryInfoByUID(String uid) // 按UID查询设备信息
	{
		String[] temp;
		String sql = "select * from " + USER_TABLE_NAME + " where uid = ?";
		Cursor cursor;
		cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });

		temp = new String[3];

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			temp[0] = cursor.getString(cursor.getColumnIndex(Alarm.UID));
			temp[1] = cursor.getString(cursor.getColumnIndex(Alarm.MODE));
			temp[2] = cursor.getString(cursor.getColumnIndex(Alarm.ALARM));
		}
		cursor.close();

		return temp;
	}

	/**
	 * Returns 0 both for a missing uid and for a stored mode of 0, so the result alone cannot tell
	 * these apart.
	 */
	public int queryModeByUID(String uid) // 按UID查询设备模式
	{
		int temp = 0;
		String sql = "select * from " + USER_TABLE_NAME + " where uid = ?";
		Cursor cursor;
		cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			temp = cursor.getInt(cursor.getColumnIndex(Alarm.MODE));
			cursor.close();
		} else {
			cursor.close();
			temp = 0;
		}
		return temp;
	}

	/**
	 * Same pattern as queryModeByUID, applied to the alarm column: 0 when no row matches.
	 */
	public int queryAlarmByUID(String uid) // 按UID查询设备报警设置
	{
		int temp = 0;
		String sql = "select * from " + USER_TABLE_NAME + " where uid = ?";

		Cursor cursor;
		cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			temp = cursor.getInt(cursor.getColumnIndex(Alarm.ALARM));
			cursor.close();
		} else {
			cursor.close();
			temp = 0;
		}
		return temp;
	}

	/**
	 * Returns how many rows with that uid were removed.
	 */
	public long delete(String uid) {
		long value = db.delete(USER_TABLE_NAME, Alarm.UID + " = ?",
				new String[] { String.valueOf(uid) });
		return value;
	}

	/**
	 * Matches rows on uid, so the uid column is rewritten with its own value; returns the number
	 * of rows changed.
	 */
	public long update(String uid, int mode, int alarm) {
		ContentValues newValues = new ContentValues();
		newValues.put(Alarm.UID, uid);
		newValues.put(Alarm.MODE, mode);
		newValues.put(Alarm.ALARM, alarm);
		long value = db.update(USER_TABLE_NAME, newValues, Alarm.UID + " = ?",
				new String[] { String.valueOf(uid) });
		return value;
	}

	/**
	 * Lists every stored uid in query order, or returns an empty array when db is null.
	 */
	public String[] queryAllIndex() // 查询所有UID
	{
		String[] temp;
		if (null != db) {
			Cursor cursor = db.query(USER_TABLE_NAME, null, null, null, null,
					null, null);
			int count = cursor.getCount();
			temp = new String[count];
			if (count > 0) {
				cursor.moveToFirst();
				for (int j = 0; j < count; j++) {
					temp[j] = cursor.getString(cursor
							.getColumnIndex(Alarm.UID));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} else {
			temp = new String[0];
		}
		return temp;
	}

	/**
	 * Sets db to null; nothing in the class reopens it, so the instance is finished after this
	 * call.
	 */
	public void cleanup() {
		if (null != db) {
			db.close();
			db = null;
		}
	}

	public static final class Alarm implements BaseColumns {
		public static final String UID = "uid";
		public static final String MODE = "mode";
		public static final String ALARM = "alarm";
	}
}

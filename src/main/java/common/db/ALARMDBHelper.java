/*
 * Stores alarm notices for each user account in a SQLite file under the project path, with one
 * table per account. Each row holds an index, the alarm text and a mark. The constructor names the
 * table from the account and opens the database. Later calls read or write that table through the
 * single db handle until cleanup closes it. insertOrUpdate scans all stored indexes to choose
 * between update and insert, and queryAllInfoNotRead counts rows whose mark is "0".
 */
package common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import common.file.FileValues;
import common.setting.EditorKey;

public class ALARMDBHelper {
	/**
	 * Static and reassigned by every constructor, so all instances share the table of the most
	 * recently constructed one.
	 */
	private static String USER_TABLE_NAME = "notice_table";
	private static final String DB_NAME = "notice.db";

	private SQLiteDatabase db = null;

	public ALARMDBHelper(Context ctx) {
		// 每个账号使用单独的表
		USER_TABLE_NAME = "'notice_table" + EditorKey.USERACCOUNT(ctx) + "'";
		establishDb();
	}

	/**
	 * Opens only when no handle is held, so a second call does nothing, and the create statement
	 * is skipped if the table already exists.
	 */
	private void establishDb() {
		if (db == null) {
			db = SQLiteDatabase.openOrCreateDatabase(FileValues.PROJECT_PATH
					+ "/" + DB_NAME, null);
			String sql = "create table if not exists " + USER_TABLE_NAME
					+ "(" + Alarm.INDEX + " text," + Alarm.ALARMINFO + " text,"
					+ Alarm.ALARMMARK + " text" + ")";
			db.execSQL(sql);
		}
	}

	/**
	 * Returns the new row id from insert or the number of rows changed by update. It returns -1
	 * when db is null and the index is new, or when the insert fails. index must not be null
	 * because equals is called on it.
	 */
	public long insertOrUpdate(String index, String alarminfo, String alarmmark) {
		long value = -1;
		String[] indexs = queryAllIndex();
		// True when index is already stored.
		boolean unique = false;
		for (int i = 0; i < indexs.length; i++) {
			if (index.equals(indexs[i])) {
				unique = true;
				break;
			}
		}
		if (unique) {// index已存在则更新
			value = update(index, alarminfo, alarmmark);
		} else {// 否则，插入
			if (null != db) {
				ContentValues newValues = new ContentValues();
				newValues.put(Alarm.INDEX, index);
				newValues.put(Alarm.ALARMINFO, alarminfo);
				newValues.put(Alarm.ALARMMARK, alarmmark);
				value = db.insert(USER_TABLE_NAME, null, newValues);
			}
		}
		return value;
	}

	/**
	 * Returns {indexid, alarminfo, alarmmark} of the first matching row. When nothing matches, all
	 * three slots stay null. Needs a db that cleanup has not closed.
	 */
	public String[] queryInfoByInfo(String alarminfo) // 按报警信息查询报警信息
	{
		String[] temp;
		String sql = "select * from " + USER_TABLE_NAME
				+ " where alarminfo = ?";

		Cursor cursor;
		cursor = db.rawQuery(sql, new String[] { String.valueOf(alarminfo) });

		temp = new String[3];
		if (null != cursor) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				temp[0] = cursor.getString(cursor.getColumnIndex(Alarm.INDEX));
				temp[1] = cursor
						.getString(cursor.getColumnIndex(Alarm.ALARMINFO));
				temp[2] = cursor
						.getString(cursor.getColumnIndex(Alarm.ALARMMARK));
			}
			cursor.close();
		}
		return temp;
	}

	/**
	 * Same result layout as queryInfoByInfo, matching on the indexid column instead.
	 */
	public String[] queryInfoByIndex(String indexid) // 按index查询报警信息
	{
		String[] temp;
		String sql = "select * from " + USER_TABLE_NAME
				+ " where indexid = ?";

		Cursor cursor;
		cursor = db.rawQuery(sql, new String[] { String.valueOf(indexid) });

		temp = new String[3];
		if (null != cursor) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				temp[0] = cursor.getString(cursor.getColumnIndex(Alarm.INDEX));
				temp[1] = cursor
						.getString(cursor.getColumnIndex(Alarm.ALARMINFO));
				temp[2] = cursor
						.getString(cursor.getColumnIndex(Alarm.ALARMMARK));
			}
			cursor.close();
		}
		return temp;
	}

	/**
	 * Returns the number of rows removed; every row with that index goes, not just the first.
	 */
	public long delete(String index) {
		long value = db.delete(USER_TABLE_NAME, Alarm.INDEX + " = ?",
				new String[] { String.valueOf(index) });
		return value;
	}

	/**
	 * Returns true in every case, even when db is null and nothing was deleted.
	 */
	public boolean deleteAll() {
		if (null != db) {
			db.execSQL("delete from " + USER_TABLE_NAME);
		}
		return true;
	}

	/**
	 * Rewrites all three columns of every row whose indexid equals index and returns how many rows
	 * changed, 0 when none match.
	 */
	public long update(String index, String alarminfo, String alarmmark) {
		ContentValues newValues = new ContentValues();
		newValues.put(Alarm.INDEX, index);
		newValues.put(Alarm.ALARMINFO, alarminfo);
		newValues.put(Alarm.ALARMMARK, alarmmark);
		long value = db.update(USER_TABLE_NAME, newValues, Alarm.INDEX + " = ?",
				new String[] { String.valueOf(index) });
		return value;
	}

	/**
	 * Rows come out in reverse of the query order. Each inner array is ordered {alarminfo,
	 * alarmmark, indexid}, unlike the single-row queries.
	 */
	public String[][] queryAllInfo() // 查询所有报警信息，顺序倒置
	{
		String[][] temp;
		Cursor cursor = null;
		if (null != db) {
			cursor = db.query(USER_TABLE_NAME, null, null, null, null, null,
					null);
			if (null == cursor) {
				temp = new String[0][0];
			} else {
				int count = cursor.getCount();
				temp = new String[count][3];
				if (count > 0) {
					cursor.moveToFirst();
					// Fills from the last slot backwards while the cursor moves forward: with rows
					// r0, r1, r2, r0 lands in temp[2] and r2 in temp[0].
					for (int j = count - 1; j > -1; j--) {
						temp[j][0] = cursor.getString(cursor
								.getColumnIndex(Alarm.ALARMINFO));
						temp[j][1] = cursor.getString(cursor
								.getColumnIndex(Alarm.ALARMMARK));
						temp[j][2] = cursor.getString(cursor
								.getColumnIndex(Alarm.INDEX));
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
		} else {
			temp = new String[0][0];
		}
		return temp;
	}

	/**
	 * Counts rows whose alarmmark is exactly the string "0"; returns 0 for a null db, a null
	 * cursor or an empty table.
	 */
	public int queryAllInfoNotRead() // 查询未读的报警信息
	{
		int temp = 0;
		Cursor cursor = null;
		if (null != db) {
			cursor = db.query(USER_TABLE_NAME, null, null, null, null, null,
					null);
			if (null != cursor) {
				int count = cursor.getCount();
				if (count > 0) {
					cursor.moveToFirst();
					for (int j = 0; j < count; j++) {
						if (cursor
								.getString(cursor.getColumnIndex(Alarm.ALARMMARK))
								.equals("0")) {
							temp++;
						}
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
		} else {
			temp = 0;
		}
		return temp;
	}

	/**
	 * Returns every indexid in query order, or an empty array when db or the cursor is null;
	 * insertOrUpdate relies on this list.
	 */
	public String[] queryAllIndex() // 查询所有index
	{
		String[] temp;
		Cursor cursor = null;
		if (null != db) {
			cursor = db.query(USER_TABLE_NAME, null, null, null, null, null,
					null);
			if (null == cursor) {
				temp = new String[0];
			} else {
				int count = cursor.getCount();
				temp = new String[count];
				if (count > 0) {
					cursor.moveToFirst();
					for (int j = 0; j < count; j++) {
						temp[j] = cursor.getString(cursor
								.getColumnIndex(Alarm.INDEX));
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
		} else {
			temp = new String[0];
		}
		return temp;
	}

	/**
	 * Leaves db null, and establishDb runs only from the constructor, so this instance cannot
	 * reopen the database.
	 */
	public void cleanup() {
		if (null != db) {
			db.close();
			db = null;
		}
	}

	/**
	 * Column names shared by the create statement, the ContentValues keys and every query.
	 */
	public static final class Alarm implements BaseColumns {
		public static final String INDEX = "indexid";
		public static final String ALARMINFO = "alarminfo";
		public static final String ALARMMARK = "alarmmark";
	}
}

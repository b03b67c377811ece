/*
 * Stores friends as rows of user id, account and name in a fixed table of a SQLite file under the
 * project path. The constructor opens or creates the file and table, and every call shares that
 * handle until cleanup. insertOrUpdate reads all stored accounts to decide between update and
 * insert. The lookups return the first row matching a name or an account.
 */
package common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import common.file.FileValues;

public class friendDBHelper {
	public static final String USER_TABLE_NAME = "friend_table";
	public static final String[] USER_COLS = { Friend.fuserid, Friend.faccount,
			Friend.fname };
	public static final String DB_NAME = "friend.db";

	public static final int DB_VERSION = 7;

	private SQLiteDatabase db = null;

	public friendDBHelper() {
		establishDb();
	}

	private void establishDb() {
		if (db == null) {
			db = SQLiteDatabase.openOrCreateDatabase(FileValues.PROJECT_PATH
					+ "/" + DB_NAME, null);
			String sql = "create table if not exists " + USER_TABLE_NAME + "("
					+ Friend.fuserid + " text," + Friend.faccount + " text,"
					+ Friend.fname + " text" + ")";
			db.execSQL(sql);
		}
	}

	/**
	 * Existence is decided by faccount, but update matches rows by fuserid. An account stored
	 * under a different fuserid therefore changes no rows and returns 0. Otherwise returns the new
	 * row id, the number of updated rows, or -1. faccount must not be null.
	 */
	public long insertOrUpdate(String fuserid, String faccount, String fname) {
		long value = -1;
		String[] accounts = queryAllIndex();
		boolean unique = false;
		for (int i = 0; i < accounts.length; i++) {
			if (faccount.equals(accounts[i])) {
				unique = true;
				break;
			}
		}
		if (unique) {// 账号已存在则更新
			value = update(fuserid, faccount, fname);
		} else {// 否则，插入
			if (null != db) {
				ContentValues newValues = new ContentValues();
				newValues.put(Friend.fuserid, fuserid);
				newValues.put(Friend.faccount, faccount);
				newValues.put(Friend.fname, fname);
				value = db.insert(USER_TABLE_NAME, null, newValues);
			}
		}
		return value;
	}

	/**
	 * Returns {fuserid, faccount, fname} of the first row with that name; all three slots are null
	 * when none match.
	 */
	public String[] queryInfoByName(String fname) {
		String sql = "select * from " + USER_TABLE_NAME + " where fname = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(fname) });
		String[] temp = new String[3];
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			temp[0] = cursor.getString(cursor.getColumnIndex(Friend.fuserid));
			temp[1] = cursor.getString(cursor.getColumnIndex(Friend.faccount));
			temp[2] = cursor.getString(cursor.getColumnIndex(Friend.fname));
		}
		cursor.close();
		return temp;
	}

	/**
	 * Same result layout as queryInfoByName, matching on faccount.
	 */
	public String[] queryInfoByAccount(String faccount) {
		String sql = "select * from " + USER_TABLE_NAME + " where faccount = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(faccount) });
		String[] temp = new String[3];
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			temp[0] = cursor.getString(cursor.getColumnIndex(Friend.fuserid));
			temp[1] = cursor.getString(cursor.getColumnIndex(Friend.faccount));
			temp[2] = cursor.getString(cursor.getColumnIndex(Friend.fname));
		}
		cursor.close();
		return temp;
	}

	/**
	 * Removes every row with that account and returns how many were removed.
	 */
	public long delete(String faccount) {
		long value = db.delete(USER_TABLE_NAME, Friend.faccount + " = ?",
				new String[] { String.valueOf(faccount) });
		return value;
	}

	/**
	 * Keyed by fuserid; returns the number of rows changed, 0 when that id is not stored.
	 */
	public long update(String fuserid, String faccount, String fname) {
		ContentValues newValues = new ContentValues();
		newValues.put(Friend.fuserid, fuserid);
		newValues.put(Friend.faccount, faccount);
		newValues.put(Friend.fname, fname);
		long value = db.update(USER_TABLE_NAME, newValues, Friend.fuserid
				+ " = ?", new String[] { String.valueOf(fuserid) });
		return value;
	}

	/**
	 * Returns every stored faccount in query order, or an empty array when db is null;
	 * insertOrUpdate scans this list.
	 */
	public String[] queryAllIndex() {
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
							.getColumnIndex(Friend.faccount));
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
	 * Leaves db null; establishDb runs only from the constructor, so nothing reopens it.
	 */
	public void cleanup() {
		if (null != db) {
			db.close();
			db = null;
		}
	}

	/**
	 * Column names used in the create statement, in the inserts and in the where clauses.
	 */
	public final static class Friend implements BaseColumns {
		public static final String fuserid = "fuserid";
		public static final String faccount = "faccount";
		public static final String fname = "fname";
	}
}

/*
 * Holds preference key names as static strings and caches the signed-in user's id and account,
 * loaded lazily from the private "sharefile" preferences file that EyeSetting also opens. Each
 * getter reads its stored value only while the cached field is null or empty, so once a non-empty
 * value is found it is kept for the rest of the process.
 */
package common.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class EditorKey
{

	public static String CONFIPTZ = "confiptz";
	public static String CONFIVIEWNAMBER = "confiviewnamber";
	public static String CONFIVIDEOSIZE = "confivideosize";
	public static String CONFIVIDEOTIME = "confivideotime";

	public static String RECORDNAME1 = "recordname1";
	public static String CHANNELID1 = "channelid1";
	public static String ISRUNING1 = "isruning1";
	public static String RECORDNAME2 = "recordname2";
	public static String CHANNELID2 = "channelid2";
	public static String ISRUNING2 = "isruning2";
	public static String RECORDNAME3 = "recordname3";
	public static String CHANNELID3 = "channelid3";
	public static String ISRUNING3 = "isruning13";
	public static String RECORDNAME4 = "recordname4";
	public static String CHANNELID4 = "channelid4";
	public static String ISRUNING4 = "isruning4";

	public static String PREF_DEVICE_ID = "deviceID";
	public static String PHONERES = "resphones";
	public static String PUSHLANGUAGE = "pushlanguage";
	public static String REMOVEPUSH = "removepush";
	public static String LOGINACCOUNT = "loginaccount";
	public static String LOGINPASSWORD = "loginpassword";
	public static String LOGINREMBER = "loginrember";
	public static String LOGINID = "loginid";
	public static String FIRSTINSTALL = "firstinstall";
	public static String LOCKDEALY = "lockdealy";

	/**
	 * These start empty so that the first call to the matching getter loads them; they share names
	 * with the getter methods, which Java allows.
	 */
	public static String USERID = "";
	public static String USERACCOUNT = "";

	private static String shareFile = "sharefile";
	private static SharedPreferences settings;

	// 获取用户ID
	public static String USERID(Context context)
	{
		// A missing or empty stored id leaves the cache empty, so every later call reads
		// preferences again until a non-empty id has been saved.
		if (USERID == null || USERID.length() == 0)
		{
			settings = context.getSharedPreferences(shareFile,
					Context.MODE_PRIVATE);
			USERID = settings.getString(LOGINID, "");
		}
		return USERID;
	}

	// 获取用户账号
	public static String USERACCOUNT(Context context)
	{
		if (USERACCOUNT == null || USERACCOUNT.length() == 0)
		{
			settings = context.getSharedPreferences(shareFile,
					Context.MODE_PRIVATE);
			USERACCOUNT = settings.getString(LOGINACCOUNT, "");
		}
		return USERACCOUNT;
	}
}

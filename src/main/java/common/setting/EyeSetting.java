/*
 * Wraps the "sharefile" preferences file for device and version settings: a time and version
 * string pair, a temporary copy of one device's connection details under keys prefixed "tmp", and
 * a SourceIdent built from the stored device name and channel. setDeviceInfoTmpWatch and
 * getDeviceInfoTmpWatch write and read the same eleven keys. The getter returns null until a
 * non-empty device name has been saved. Each write goes through an editor and commit(), which
 * writes synchronously.
 */
package common.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydefen.comm.SourceIdent;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

public class EyeSetting
{

	private static String shareFile = "sharefile";
	private static String TmpWatch = "tmp";
	private static String BANBEN = "banben";
	private static String TIME = "time";

	private SharedPreferences mSetting = null;

	public EyeSetting(Context context)
	{
		mSetting = context.getSharedPreferences(new String(shareFile),
				Context.MODE_APPEND);
	}

	public String getTime()
	{
		String time = mSetting.getString(TIME, "");
		return time;
	}

	public String getBanben()
	{
		String banben = mSetting.getString(BANBEN, "0.0.0.0");
		return banben;
	}

	public void setTimeAndBanben(String time, String banben)
	{
		SharedPreferences.Editor edi = mSetting.edit();
		edi.putString(TIME, time);
		edi.putString(BANBEN, banben);
		// Both values go into one commit, so they are stored together; commit's boolean result is
		// not checked.
		edi.commit();
	}

	public boolean setDeviceInfo(String deviceName)
	{
		// Delegates storage to EyeDeviceManager, which receives this same preferences object.
		return EyeDeviceManager.setToSettings(mSetting, deviceName);
	}

	public boolean setDeviceInfoTmpWatch(EyeDeviceInfo deviceInfo)
	{
		SharedPreferences.Editor edi = mSetting.edit();
		// Each key is the "tmp" prefix plus a field name, e.g. "tmpdeviceName";
		// getDeviceInfoTmpWatch must build identical keys to read them back.
		edi.putString(new StringBuilder(String.valueOf(TmpWatch)).append(
				"deviceName").toString(), deviceInfo.getDeviceName());
		edi.putString(new StringBuilder(String.valueOf(TmpWatch)).append("uid")
				.toString(), deviceInfo.getUID());
		edi.putString(new StringBuilder(String.valueOf(TmpWatch)).append(
				"userName").toString(), deviceInfo.getUser());
		edi.putString(new StringBuilder(String.valueOf(TmpWatch)).append(
				"passWord").toString(), deviceInfo.getPassword());
		edi.putString(new StringBuilder(String.valueOf(TmpWatch)).append(
				"deviceIP").toString(), deviceInfo.getHost());
		edi.putInt(new StringBuilder(String.valueOf(TmpWatch)).append(
				"devicePort").toString(), deviceInfo.getPort());
		edi.putInt(new StringBuilder(String.valueOf(TmpWatch)).append(
				"chanTotal").toString(), deviceInfo.getChanTotal());
		edi.putInt(new StringBuilder(String.valueOf(TmpWatch)).append(
				"alarmCount").toString(), deviceInfo.getAlarmCount());
		edi.putInt(new StringBuilder(String.valueOf(TmpWatch)).append("veri")
				.toString(), deviceInfo.getVeri());
		edi.putInt(new StringBuilder(String.valueOf(TmpWatch)).append("version")
				.toString(), deviceInfo.getVersion());
		edi.putString(new StringBuilder(String.valueOf(TmpWatch)).append(
				"serverIndex").toString(), deviceInfo.getServer());
		edi.commit();
		// Returns true whether or not commit succeeded.
		return true;

	}

	public EyeDeviceInfo getDeviceInfoTmpWatch()
	{
		EyeDeviceInfo deviceInfo = null;
		String name = mSetting.getString(new StringBuilder(String
				.valueOf(TmpWatch)).append("deviceName").toString(), "");
		String uid = mSetting.getString(new StringBuilder(String
				.valueOf(TmpWatch)).append("uid").toString(), "");
		String username = mSetting.getString(new StringBuilder(String
				.valueOf(TmpWatch)).append("userName").toString(), "");
		String password = mSetting.getString(new StringBuilder(String
				.valueOf(TmpWatch)).append("passWord").toString(), "");
		String host = mSetting.getString(new StringBuilder(String
				.valueOf(TmpWatch)).append("deviceIP").toString(), "");
		int port = mSetting.getInt(new StringBuilder(String.valueOf(TmpWatch))
				.append("devicePort").toString(), 0);
		// Stored as an int but narrowed to byte, so values above 127 wrap, e.g. 200 becomes -56.
		byte chanTotal = (byte) mSetting.getInt(new StringBuilder(String
				.valueOf(TmpWatch)).append("chanTotal").toString(), 0);
		int alarmCount = mSetting.getInt(new StringBuilder(String
				.valueOf(TmpWatch)).append("alarmCount").toString(), 0);
		int veri = mSetting.getInt(new StringBuilder(String.valueOf(TmpWatch))
				.append("veri").toString(), 0);
		int version = mSetting.getInt(new StringBuilder(String
				.valueOf(TmpWatch)).append("version").toString(), 0);
		String serverIndex = mSetting.getString(new StringBuilder(String
				.valueOf(TmpWatch)).append("serverIndex").toString(), "");
		// A missing or empty name means nothing was saved, so null is returned and the other
		// values read above are discarded.
		if (null != name && !name.equals(""))
		{
			deviceInfo = new EyeDeviceInfo(name);

			deviceInfo.setUID(uid);
			deviceInfo.setUser(username);
			deviceInfo.setPassword(password);
			deviceInfo.setHost(host);
			deviceInfo.setPort(port);
			deviceInfo.setChanTotal(chanTotal);
			deviceInfo.setAlarmCount(alarmCount);
			deviceInfo.setVeri(veri);
			deviceInfo.setVersion(version);
			deviceInfo.setServer(serverIndex);
		}

		return deviceInfo;

	}

	public SourceIdent getSettingIdent()
	{
		// In this mode the channel argument is ignored and the channel comes from the stored
		// "channel" key.
		return getSettingIdentImpl((byte) 0, true);
	}

	public SourceIdent getSettingIdent(byte channel)
	{
		return getSettingIdentImpl(channel, false);
	}

	/**
	 * Reads the unprefixed "deviceName" key, not the "tmp" copy; mode true takes the channel from
	 * preferences with default 0, while mode false uses bnumber as given.
	 */
	private SourceIdent getSettingIdentImpl(byte bnumber, boolean mode)
	{
		String devName = mSetting.getString("deviceName", "");
		byte channel = bnumber;
		if (mode)
			channel = (byte) mSetting.getInt("channel", 0);
		SourceIdent ident = null;
		ident = SourceIdent.createSourceIdent(devName, channel);
		// createSourceIdent can yield null, and then null is returned without setting a record
		// name.
		if (ident != null)
			ident.setRecordName(devName);

		return ident;
	}
}

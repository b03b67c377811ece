/*
 * Keeps a process-wide list of EyeDeviceInfo entries in memory and mirrors it to a SQLite store
 * through SqlHelper, keyed by device name. loadStoreAll first migrates rows from an older database
 * into the current store, then clears the list and rebuilds it from that store. saveStore,
 * removeDeviceInfo and removeAll push list changes back by opening a helper, writing, and closing
 * it. Each helper is built from the context given to setContext, so that context must be set
 * before loading or saving. Lookups scan the list by name or UID, and two static methods copy one
 * entry to and from SharedPreferences.
 */
package common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import common.db.SqlHelper;
import common.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EyeDeviceManager 
{
	
	private static final String TAG = EyeDeviceManager.class.getSimpleName();
	/**
	 * findAllAtList returns this list itself, so changes a caller makes to it show up here.
	 */
	private LinkedList<EyeDeviceInfo> mDevices = null;
	
	private static EyeDeviceManager mInstance = null;
	
	private Context mContext;
	
	/**
	 * Each storage method opens this on demand and sets it back to null after closing, so the next
	 * call opens a fresh helper.
	 */
	private SqlHelper mHelper = null;
	/**
	 * Set true by loadStoreAll and loadTmpWatch; while it is true, loadStoreAll does nothing.
	 */
	private boolean mLoaded = false;
	
	private DeviceManagerCallBack mListener;
	
	public interface DeviceManagerCallBack{
		public void updataDeviceList();
	}
	
	public void setListener(DeviceManagerCallBack callback)
	{
		this.mListener = callback;
	}
	
	public void updataDeviceList()
	{
		if(mListener != null)
		{
			mListener.updataDeviceList();
		}
	}
	
	public void setContext(Context context)
	{
		if(context != null)
		{
			this.mContext = context;
		}
	}
	static public EyeDeviceManager getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new EyeDeviceManager();
		}
		return mInstance;
	}
	
	public EyeDeviceManager()
	{	
		mDevices = new LinkedList<EyeDeviceInfo>();
	}
	
	public LinkedList<EyeDeviceInfo> findAllAtList()
	{
		return mDevices;
	}
	
	public boolean isEmpty()
	{
		return mDevices.isEmpty();
	}

	public int size()
	{
		return mDevices.size();
	}

	/**
	 * Returns the existing entry with this name, or appends a new blank one; the store is not
	 * touched until saveStore. With a null name, getDeviceInfo returns null and the constructor
	 * then throws, so the result is null.
	 */
	public EyeDeviceInfo createDeviceInfo( String deviceName )
	{
		
		EyeDeviceInfo deviceInfo = getDeviceInfo(deviceName);
		if (deviceInfo == null)
		{
			try
			{
				deviceInfo = new EyeDeviceInfo(deviceName);
				mDevices.add(deviceInfo);
			}
			catch (Exception e)
			{
				deviceInfo = null;
			}
		}
		
		return deviceInfo;
	}
	
	
	/**
	 * equals is called on the stored UID, so a null argument never matches.
	 */
	public boolean findByUID(String mUid)
	{
		for (int i = 0 ; i < mDevices.size() ; i++)
		{
			EyeDeviceInfo info = mDevices.get(i);
			if (info.getUID().equals(mUid))
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	public EyeDeviceInfo findDeviceByUID(String mUid)
	{
		for (int i = 0 ; i < mDevices.size() ; i++)
		{
			EyeDeviceInfo info = mDevices.get(i);
			if (info.getUID().equals(mUid))
			{
				return mDevices.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Deletes the row whose deviceName equals the given name, quoted by sqlEscapeString. An
	 * unknown name changes neither the list nor the store.
	 */
	public void removeDeviceInfo( String deviceName )
	{
		
		EyeDeviceInfo inst = getDeviceInfo(deviceName);
		if (inst != null)
		{
			mDevices.remove(inst);

			if (mHelper == null)
				mHelper = new SqlHelper( mContext );
			
			mHelper.delete( "deviceName=" + DatabaseUtils.sqlEscapeString(deviceName) );
			mHelper.close();
			mHelper = null;
		}
	}

	
	/**
	 * An exception inside the loop is printed and ends the loop; the helper is closed and the list
	 * is cleared either way.
	 */
	public void removeAll()
	{
		
		if (mHelper == null)
			mHelper = new SqlHelper( mContext );
		
		try{
			for(int i=0; i< mDevices.size();i++)
			{
				EyeDeviceInfo inst = mDevices.get(i);
				if(inst != null)
				{
					mHelper.delete( "deviceName=" + DatabaseUtils.sqlEscapeString(inst.getDeviceName()) );
				}
			}	
		}catch(Exception e)
		{
			e.printStackTrace(); 
		}
		if (mHelper != null)
		{
			mHelper.close();
		}
		mHelper = null;
		
		if (mDevices != null)
		{
			mDevices.clear();
		}
	}
	
	public EyeDeviceInfo getDeviceInfo( String deviceName )
	{
		if (deviceName == null || deviceName.length() == 0)
		{
			return null;
		}

		int count = mDevices.size();

		for (int i = 0; i < count; ++i)
		{
			EyeDeviceInfo inst = mDevices.get(i);
			if (inst.getDeviceName().equals(deviceName))
			{
				return inst;
			}
		}

		return null;
	}

	/**
	 * True only when some other entry has the same host and port and a name that is neither the
	 * new nor the old one. For example, when renaming A to B on an unchanged host and port, A's
	 * own entry matches the old name and is ignored.
	 */
	public boolean isSameDevice( String oldDeviceName, String newDeviceName, String newHost, int newPort )
	{
		if (newDeviceName == null || newDeviceName.length() == 0)
		{
			return false;
		}
		
		int count = mDevices.size();
		
		for (int i = 0; i < count; ++i)
		{
			EyeDeviceInfo inst = mDevices.get(i);
			if (inst != null)
			{
				if ( inst.getHost().equals(newHost) && 
					 inst.getPort() == newPort &&
					!inst.getDeviceName().equals(newDeviceName) &&
					!inst.getDeviceName().equals(oldDeviceName))
				{
					return true;
				}
			}
		}
		
		return false;
	}

	public boolean isLoaded() {
		return mLoaded;
	}
	
	/**
	 * Clears the list first, even when no old database exists. Rows are read by column position,
	 * skipping index 11. Each rebuilt entry is appended and written through saveStore into the
	 * current store. The old database is removed afterwards, including when it is empty or a row
	 * fails.
	 */
	private void shiftDataBase(){
		mDevices.clear();

		SqlHelper sqlHelper = new SqlHelper();
		SQLiteDatabase sql = sqlHelper.openOldDatabase();
		if(sql == null){
			Log.e("", "not shift daatabase");
			return;
		}
		Log.e("", "shift database");
		mLoaded = false;
		
		// A serverIndex of 0 gives an empty server, 1 gives the first name and 2 the second; any
		// larger index throws inside the try block and ends the migration.
		final String GSERVER_IP[] = new String[] {
				"S31.sydefen.org",
				"a07.sydefen.org",
		};
		
		String table = "EyeDevice";
		Cursor cursor = sql.query(table, null, null, null, null, null, null, null);
		
		if(!cursor.moveToFirst()){
			if(sql!= null && sql.isOpen()){
				sql.close();
			}
			sqlHelper.removeOldDatabase(mContext);
			return;
		}
		
		do{
			String deviceName = cursor.getString(0);
			String host = cursor.getString(1);
			int port = cursor.getInt(2);
			String user = cursor.getString(3);
			String passwd = cursor.getString(4);
			byte chanTotal = (byte)cursor.getInt(5);
			int openAlarm = cursor.getInt(6);
			int alarmCount = cursor.getInt(7);
			String devinfo = cursor.getString(8);
			int veri = cursor.getInt(9);
			int version = cursor.getInt(10);
			String uid = cursor.getString(12);
			int serverIndex = cursor.getInt(13);
			
			try{
				EyeDeviceInfo inst = new EyeDeviceInfo(deviceName);
				inst.setUser(user);
				inst.setPassword(passwd);
				inst.setHost(host);
				inst.setPort(port);
				inst.setChanTotal(chanTotal);
				inst.setAlarmCount(alarmCount);
				inst.setDeviceInfo(devinfo);
				inst.setVeri(veri);
				inst.setVersion(version);
				
				inst.setUID(uid);
				inst.setServerIndex(serverIndex);
				if(serverIndex == 0)
					inst.setServer("");
				else
					inst.setServer(GSERVER_IP[serverIndex-1]);
					
				mDevices.add(inst);
				// saveStore looks the entry up by name in the list, which is why the entry is
				// added before this call.
				saveStore(deviceName);
			}catch(Exception e){
				if(sql!= null && sql.isOpen()){
					sql.close();
				}
				sqlHelper.removeOldDatabase(mContext);
				return;
			}
			
		}while(cursor.moveToNext());
		cursor.close();
		
		if(sql!= null && sql.isOpen()){
			sql.close();
		}
		sqlHelper.removeOldDatabase(mContext);
	}
	
	public void loadStoreAll()
	{		
		
		if (!mLoaded)
		{
			// Migrated rows end up in the current store, so clearing the list and re-reading that
			// store picks them up along with all other rows.
			shiftDataBase();
			
			
			mDevices.clear();

				SqlHelper.IterateCallBack callBack = new SqlHelper.IterateCallBack()
				{
					@Override
					public void onIterate( final Cursor cursor )
					{
						String deviceName = cursor.getString(0);
						String user = cursor.getString(3);
						String passwd = cursor.getString(4);
						String host = cursor.getString(1);
						int port = cursor.getInt(2);
						byte chanTotal = (byte)cursor.getInt(5);
						int openAlarm = cursor.getInt(6);
						int alarmCount = cursor.getInt(7);
						String devinfo = cursor.getString(8);
						int veri = cursor.getInt(9);
						int version = cursor.getInt(10);
						String uid = cursor.getString(12);
						// Column 13 holds the server string that saveStore writes, not the index
						// the old database kept in that position.
						String server = cursor.getString(13);
						EyeDeviceInfo inst = null;
						
						try
						{
							inst = new EyeDeviceInfo(deviceName);
							inst.setUser(user);
							inst.setPassword(passwd);
							inst.setHost(host);
							inst.setPort(port);
							inst.setChanTotal(chanTotal);
							inst.setAlarmCount(alarmCount);
							inst.setDeviceInfo(devinfo);
							inst.setVeri(veri);
							inst.setVersion(version);
							
							inst.setUID(uid);
							inst.setServer(server);
							inst.setStatus(-1);
						}
						catch (Exception e)
						{
							// A row whose entry fails to build is left out of the list.
							return;
						}
					
						mDevices.add(inst);
					}
				};
			
			try
			{
				mHelper = new SqlHelper( mContext );
				mHelper.iterate( callBack );
				
				
			
				mHelper.close();
			}
			catch (Exception e)
			{
				if (mHelper != null)
				{
					mHelper.close();
				}
			}
			
			mHelper = null;

			// Set even when opening or iterating the store failed, so later calls do not retry a
			// failed load.
			mLoaded = true;
		}
	}

	/**
	 * Replaces the whole list with one device and marks it loaded, so a following loadStoreAll
	 * returns without reading the store.
	 */
	public void loadTmpWatch( EyeDeviceInfo device )
	{
		Log.d(TAG, "loadTmpWatch");
		
			mLoaded = false;
		
			if (mDevices != null)
			{
				mDevices.clear();
			}
		
			mDevices.add(device);
		
			mLoaded = true;
	}
	
	public boolean saveStore( String deviceName )
	{
		EyeDeviceInfo inst = getDeviceInfo(deviceName);
		if (inst == null)
		{
			return false;
		}

		try
		{
			if (mHelper == null)
				mHelper = new SqlHelper( mContext );
		}
		catch (Exception e)
		{
			return false;
		}

		// When query reports the name, that row is updated; otherwise a new row is inserted. In
		// both cases the value between channel total and alarm count is written as 0.
		if (mHelper.query( deviceName ))
		{			
			mHelper.update(
					"deviceName=" + DatabaseUtils.sqlEscapeString(deviceName),
					deviceName,
					inst.getUser(),
					inst.getPassword(),
					inst.getHost(),
					inst.getPort(),
					inst.getChanTotal(),
					0,
					inst.getAlarmCount(),
					inst.getDeviceInfo(),
					inst.getVeri(),
					inst.getVersion(),
					inst.getUID(),
					inst.getServer());
		}
		else
		{
			mHelper.insert(
					deviceName,
					inst.getUser(),
					inst.getPassword(),
					inst.getHost(),
					inst.getPort(),
					inst.getChanTotal(),
					0,
					inst.getAlarmCount(),
					inst.getDeviceInfo(),
					inst.getVeri(), 
					inst.getVersion(),
					inst.getUID(),
					inst.getServer());
		}

		try
		{
			if (mHelper != null)
				mHelper.close();
		}
		catch (Exception e)
		{
			return false;
		}

		mHelper = null;

		return true;
	}

	/**
	 * Fills four parallel lists with one element per device, in list order: the name, the channel
	 * count, a group map whose g_text is "name[host]", and a child list. With isPlayer, a device
	 * with 2 channels gets children labelled "test1" and "test2" when a context is given, or "1"
	 * and "2" without one. Otherwise its child list is empty but still added, which keeps
	 * childData aligned with groupData.
	 */
	public void genListData( List<Map<String, String>> groupData,
							 List<List<Map<String, String>>> childData,List<String> name,List<Integer> chan,Context context, 
							 boolean isPlayer )
	{
		for (EyeDeviceInfo inst : mDevices)
		{
			String deviceName = inst.getDeviceName();
			String host = inst.getHost();
			int chanCount = inst.getChanTotal();
			
				name.add(deviceName);
				chan.add(chanCount);
					

				Map<String, String> curGroupMap = new HashMap<String, String>();
				groupData.add(curGroupMap);
				curGroupMap.put("g_text", deviceName + "[" + host + "]");

				List<Map<String, String>> children = new ArrayList<Map<String, String>>();
				if ( isPlayer )
				{
					for (int j = 0; j < chanCount; j++)
					{
						Map<String, String> curChildMap = new HashMap<String, String>();
						children.add(curChildMap);
						String d ="";
						if(context!= null){
							
							d = "test";
						}
						curChildMap.put("c_text1", d+(j + 1));
					}
				}			
				childData.add(children);
		}
	}

	/**
	 * Looks the name up in the singleton's list and returns false without writing when it is
	 * unknown. The server string is stored under the "serverIndex" key, which getFromSettings
	 * reads back into setServer.
	 */
	static public boolean setToSettings( SharedPreferences settings, final String deviceName )
	{
		EyeDeviceInfo inst = EyeDeviceManager.getInstance().getDeviceInfo(deviceName);
		if (inst == null)
			return false;

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("deviceName", deviceName);
		editor.putString("userName", inst.getUser());
		editor.putString("passWord", inst.getPassword());
		editor.putString("deviceIP", inst.getHost());
		editor.putInt("devicePort", inst.getPort());
		editor.putInt("chanTotal", inst.getChanTotal());
		editor.putInt("alarmCount", inst.getAlarmCount());
		editor.putInt("veri", inst.getVeri());
		editor.putInt("version", inst.getVersion());
		editor.putString("uid", inst.getUID());
		editor.putString("serverIndex", inst.getServer());
		editor.commit();

		return true;
	}

	/**
	 * Restores only login, host, port, UID and server; missing keys become empty strings or 0, and
	 * o's name and channel data are left unchanged.
	 */
	static public void getFromSettings( SharedPreferences settings, EyeDeviceInfo o )
	{
		final String USER = settings.getString("userName", "");
		final String PASSWD = settings.getString("passWord", "");
		final String HOST = settings.getString("deviceIP", "");
		final int PORT = settings.getInt("devicePort", 0);
		final String UID = settings.getString("uid", "");
		final String SERVERINDEX = settings.getString("serverIndex", "");
		o.setUser(USER);
		o.setPassword(PASSWD);
		o.setHost(HOST);
		o.setPort(PORT);
		o.setUID(UID);
		o.setServer(SERVERINDEX);
	}

}

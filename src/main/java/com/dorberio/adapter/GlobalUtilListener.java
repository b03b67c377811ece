/*
 * Broadcasts app-wide events to registered callbacks and signs in to the server to refresh local
 * state. login reads the saved account from preferences and posts an encrypted JSON request to
 * /sign.php. On a success reply it rebuilds the device list, adds shared devices and replaces the
 * friend list. It then tells listeners about friend or share updates according to the mode. The
 * listener list is static and is created on the first add.
 */
package com.dorberio.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydefen.comm.MyHttp;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.setting.EditorKey;
import common.util.Utils;

import java.util.LinkedList;

public class GlobalUtilListener {
	public static interface GlobalUtilCallBack {
		void netChange();
		void updataFriendList(Notice notice);
		void updataShareList(Notice notice);
		void kickedOut();
	}
	
	private static LinkedList<GlobalUtilCallBack> listenerList;
	
	public static void addListener(GlobalUtilCallBack listener) {
		if (listenerList == null) {
			listenerList = new LinkedList<GlobalUtilCallBack>();
		}
		// Adding the same listener twice has no effect.
		if (listenerList.indexOf(listener) == -1) {
			listenerList.add(listener);
		}
	}

	public static void removeListener(GlobalUtilCallBack listener) {
		if (listenerList != null) {
			listenerList.remove(listener);
		}
	}
	/**
	 * 网络改变时，传递信息到需要网络正常工作的地方。
	 */
	public static void netChange() {
		if (listenerList != null) {
			// Walks the live list by index and calls each listener in the order it was registered.
			for (int i = 0; i < listenerList.size(); ++i)	{
				listenerList.get(i).netChange();
			}
		}
	}
	/**
	 * 好友列表更新时，传递信息到需要好友列表的地方。
	 */
	public static void updataFriendList(Notice notice) {
		if (listenerList != null) {
			for (int i = 0; i < listenerList.size(); ++i) {
				listenerList.get(i).updataFriendList(notice);
			}
		}
	}
	/**
	 * 分享列表更新时，传递信息到需要分享列表的地方。
	 */
	public static void updataShareList(Notice notice) {
		if (listenerList != null) {
			for (int i = 0; i < listenerList.size(); ++i) {
				listenerList.get(i).updataShareList(notice);
			}
		}
	}
	
	public static void kickedOut() {
		if (listenerList != null) {
			for (int i = 0; i < listenerList.size(); ++i) {
				listenerList.get(i).kickedOut();
			}
		}
	}

	public static void updataFriendList(Context context, Notice notice) {
		login(context, 1, notice);
	}
	
	public static void updataShareList(Context context, Notice notice) {
		login(context, 2, notice);
	}
	
	public static void loginBackground(Context context) {
		login(context, 3, null);
	}
	
	/*自动登陆服务器，更新好友目录，设备信息目录。mode：1更新好友信息2更新共享信息3自动登录*/
	private static void login(final Context context, final int mode, final Notice notice) {
		SharedPreferences settings = context.getSharedPreferences("sharefile", 0);
		//获取手机ID号
		String pushID = settings.getString(EditorKey.PREF_DEVICE_ID, "");
		//获取登陆帐号信息
		String account = settings.getString(EditorKey.LOGINACCOUNT, "");
		//获取登陆密码信息
		String password = settings.getString(EditorKey.LOGINPASSWORD, "");
		//获取语言类型
		String plang = Utils.getLanguageType();
		String ptype = "3";
		
		account = MyHttp.encryption(account);
		password = MyHttp.encryption(password);
		plang = MyHttp.encryption(plang);
		ptype = MyHttp.encryption(ptype);
		
		//需要为用户设置手机账号，代表一个手机，
		String token = MyHttp.encryption(GlobalUtil.push_IDPrefix + "/" + pushID);
		String flag = MyHttp.encryption("2");
		if (mode == 3) {
			flag = MyHttp.encryption("1");
		} else if (mode == 4) {
			flag = MyHttp.encryption("3");
		}
		String shareid = "";
		// Only the first "|"-separated field of SHAREINFO is sent; with no share info the field is
		// an empty string.
		if (GlobalUtil.SHAREINFO != null) {
			String data[] = MyHttp.split(GlobalUtil.SHAREINFO, "|");
			shareid = MyHttp.encryption(data[0]);
		}
		String postinfo = String.format("{\"ui\":\"%s\",\"up\":\"%s\",\"token\":\"%s\",\"ptype\":\"%s\",\"plang\":\"%s\",\"flag\":\"%s\",\"shareid\":\"%s\"}",
			account, password, token, ptype, plang, flag, shareid);
		
		MyHttp.MyHttpCallBack callBack = new MyHttp.MyHttpCallBack() {
			@Override
			public void onGetHttpResult(String responseData) {
				// Values come back by position in this key order: data[0] is the result code, and
				// data[2], data[4] and data[5] are the device, shared-device and friend lists.
				String data[] = {"re", "ud", "dlist", "plist", "slist", "flist"};
				data = MyHttp.parseJSONDecryption(responseData, data);
				// Any exception, such as a missing field, ends processing silently and keeps
				// whatever updates were already applied.
				try {
					if (data[0].equals("1")) {
						String dlist = data[2];
						String plist=data[3];
						String slist = data[4];
						String flist = data[5];

						String[] d;
					    d = MyHttp.split(dlist, ";");
					    EyeDeviceManager ds = EyeDeviceManager.getInstance();					    
					    // Every device is removed first, so after a success the owned devices are
					    // exactly those listed in dlist.
					    ds.removeAll();
					    if (d != null) {
						    // The loop stops before the last piece, so whatever follows the final
						    // ";" is never read.
						    for (int i = 0; i < d.length - 1; ++i) {
						    	String p0[] = MyHttp.split(d[i], "|");
						    	//用户分配的设备个人id
						    	String id = p0[0];
						    	//设备登陆UID
						    	String did = p0[1];
						    	//设备名称
						    	String name = p0[2];
						    	//UID用户名
						    	String uiduser = p0[3];
						    	//UID密码
						    	String uidpass = p0[4];
						    	//多少个通道
						    	String chan = p0[5];
						    	//共享ID号
						    	String shids = p0[6];
						    	//如果已经存在则直接覆盖内存资源，不存在则新建
						    	EyeDeviceInfo ddi = ds.getDeviceInfo(name);
						    	if (ddi == null) {
						    		ddi = ds.createDeviceInfo(name);
						    	}
						    	ddi.setUID(did);
						    	ddi.setUser(uiduser);
						    	ddi.setPassword(uidpass);
						    	//编号和共享id号
						    	String storeInfo = "|" + id + "|" + "" + "|" + shids;
								int channelCount = 1;
						    	try {
									// A missing or non-numeric channel count falls back to 1; the
									// byte cast keeps counts up to 127 unchanged.
									channelCount = Integer.parseInt(chan);
								} catch (NumberFormatException e) {
								} catch (Exception e) {
								}
						    	ddi.setChanTotal((byte)channelCount);
						    	ddi.setDeviceInfo(storeInfo);
						    	ds.saveStore(name);
						    }
					    }
					    d = MyHttp.split(slist, ";");
					    if (d != null) {
						    for (int i = 0; i < d.length - 1; ++i) {
						    	String p0[] = MyHttp.split(d[i], "|");
						    	//用户分配的设备个人id
						    	String id = p0[0];
						    	//设备登陆UID
						    	String did = p0[1];
						    	//设备名称
						    	String name = p0[2];
						    	//UID用户名
						    	String uiduser = p0[3];
						    	//UID密码
						    	String uidpass = p0[4];
						    	//多少个通道
						    	String chan = p0[5];
						    	
						    	EyeDeviceInfo ddi;
						    	// Shared devices are stored as "<S1>name", "<S2>name" and so on. A
						    	// free slot is taken, a slot that already holds the same UID is
						    	// reused, and a slot with another UID moves on to the next k. E.g.
						    	// if "<S1>Cam" belongs to another UID and "<S2>Cam" is free, the
						    	// device becomes "<S2>Cam".
						    	for(int k=1;;k++){
						    		String temp = String.format("<S%d>", k);
						    		String temp2=temp+name;
						    		
						    	//如果已经存在则直接覆盖内存资源，不存在则新建
						    	ddi = ds.getDeviceInfo(temp2);
						    	if (ddi == null) {
						    		ddi = ds.createDeviceInfo(temp2);
						    		name = temp2;
						    		break;
						    	}else {
									if(!p0[1].equals(ddi.getUID())){
										continue;
									}
									else{
										name = temp2;
										break;
									}
								}
						    	
						    	}
						    	
						    	ddi.setUID(did);
						    	ddi.setUser(uiduser);
						    	ddi.setPassword(uidpass);
						    	//编号
						    	String storeInfo = "|" + id + "|" + "" + "|" ;
								int channelCount = 1;
						    	try {
									channelCount = Integer.parseInt(chan);
								} catch (NumberFormatException e) {
								} catch (Exception e) {
								}
						    	ddi.setChanTotal((byte)channelCount);
						    	ddi.setDeviceInfo(storeInfo);
						    	ds.saveStore(name);
						    }
					    }
					    d = MyHttp.split(flist, ";");
					    FriendManager fm = FriendManager.getInstance();
					    // clean deletes all stored friends and each addFriend writes its entry
					    // back, so the database ends up matching flist.
					    fm.clean();
					    if (d != null) {
					    	for (int i = 0; i < d.length - 1; ++i) {
					    		String p0[] = MyHttp.split(d[i], "|");
					    		//fuserid, faccount, fname
					    		String fuserid = p0[0];
					    		String faccount = p0[1];
					    		String fname = p0[2]; 
					    		Friend friendInfo = new Friend(fuserid, faccount, fname);
					    		fm.addFriend(friendInfo);
					    	}
					    }
					    
					    //供别人调用更新列表
					    if (listenerList != null) {
							for (int i = 0; i < listenerList.size(); ++i)	{
								// Modes 3 and 4 notify nobody, so a request retried as mode 4 no
								// longer reaches the friend or share listeners.
								if (mode == 1) {
									listenerList.get(i).updataFriendList(notice);
								} else if (mode == 2) {
									listenerList.get(i).updataShareList(notice);
								}
							}
					    }
					    
					} else if (data[0].equals("4") && mode != 4) {
						// Retries once as mode 4, which then never retries again.
						login(context, 4, notice);
					}
					
				} catch (Exception e) {
				}
			}
		};
		MyHttp myHttp = new MyHttp(callBack, "/sign.php", postinfo);
		myHttp.startPost(); 
	}
}

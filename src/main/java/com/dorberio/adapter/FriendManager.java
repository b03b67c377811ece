/*
 * Keeps the friends in a static list that mirrors a local friend database. getInstance loads every
 * stored friend once per process. addFriend, removeFriend and clean change the list and write the
 * same change through a new friendDBHelper, which is cleaned up after each use.
 */
package com.dorberio.adapter;

import common.db.friendDBHelper;

import java.util.LinkedList;

public class FriendManager {
	private static FriendManager mInstance = null;
	private static boolean mLoaded = false;
	private static LinkedList<Friend> friendList;
	private static friendDBHelper friendHelper;
	
	public static FriendManager getInstance() {
		if (mInstance == null) {
			mInstance = new FriendManager();
		}
		loadStoreAll();
		return mInstance;
	}
	
	public static void loadStoreAll() {
		// mLoaded is never reset here, so later calls return without rereading the database.
		if (!mLoaded) {
			if (friendList == null) {
				friendList =  new LinkedList<Friend>();
			}
			friendList.clear();
			friendHelper = new friendDBHelper();
			String keyStr[] = friendHelper.queryAllIndex();
			int count = (keyStr != null ? keyStr.length : 0);
			for (int i = 0; i < count; ++i) {
				// Each record is read by its account key and holds user id, account and name at
				// indexes 0 to 2.
				String infoStr[] = friendHelper.queryInfoByAccount(keyStr[i]);
				//fuserid, faccount, fname
				Friend friendInfo = new Friend(infoStr[0], infoStr[1], infoStr[2]);
				friendList.add(friendInfo);
			}
			mLoaded = true;
			friendHelper.cleanup();
		}
	}
	 
	public LinkedList<Friend> getFriendList() {
		return friendList;
	}
	
	public void addFriend(Friend friendInfo) {
		if (friendList == null) {
			friendList =  new LinkedList<Friend>();
		}
		// LinkedList.add always returns true, so every call writes to the database, duplicates
		// included.
		if (friendList.add(friendInfo)) {
			friendHelper = new friendDBHelper();
			friendHelper.insertOrUpdate(friendInfo.fuserid(), friendInfo.faccount(), friendInfo.fname);
			friendHelper.cleanup();
		}
	}
	
	public void removeFriend(Friend friendInfo) {
		if (friendList != null) {
			// Friend does not override equals, so only the very object held in the list is
			// removed.
			if (friendList.remove(friendInfo)) {
				friendHelper = new friendDBHelper();
				friendHelper.delete(friendInfo.faccount());
				friendHelper.cleanup();
			}
		}
	}
	
	public void clean() {
		if (friendList != null) {
			friendHelper = new friendDBHelper();
			int count = friendList.size();
			for (int i = 0; i < count; ++i) {
				Friend info = friendList.get(i);
				// Rows are deleted by account before the in-memory list is emptied.
				friendHelper.delete(info.faccount());
			}
			friendHelper.cleanup();
			friendList.clear();
		}
	}
	
	public int size() {
		return (friendList == null ? 0 : friendList.size());
	}
	
	public boolean isExist(String faccount) {
		if (friendList != null) {
			int count = friendList.size();
			for (int i = 0; i < count; ++i) {
				Friend info = friendList.get(i);
				if (info.faccount().equals(faccount)) {
					return true;
				}
			}
		}
		return false;
	}
}

// Stand-in for the Umeng update SDK's listener (not available from Maven Central).
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 has update, 1 no update, 2 no Wi-Fi, 3 time out. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

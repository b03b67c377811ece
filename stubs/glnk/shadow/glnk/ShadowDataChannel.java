// Stand-in for the native side of glnk.client.DataChannel: there is no device link, so every
// call that would reach a device fails with -1.
package shadow.glnk;

import glnk.client.DataChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DataChannel.class)
public class ShadowDataChannel {
	@Implementation
	protected int native_setMetaData(String gid, String uname, String passwd, int channelNO, int streamType,
			int dataType) {
		return -1;
	}

	@Implementation
	protected int native_start() {
		return -1;
	}

	@Implementation
	protected int native_sendPTZCmd(int cmd, int val) {
		return -1;
	}

	@Implementation
	protected int native_sendTalkCmd(int cmd) {
		return -1;
	}

	@Implementation
	protected int native_sendData(byte[] data) {
		return -1;
	}

	@Implementation
	protected int native_sendData2(int type, byte[] data) {
		return -1;
	}

	@Implementation
	protected int native_sendManuData(byte[] data) {
		return -1;
	}

	@Implementation
	protected int native_sendAudioData(int time_ms, byte[] data) {
		return -1;
	}

	@Implementation
	protected int native_sendAudioDataByManu(byte[] frameInfo, byte[] data) {
		return -1;
	}
}

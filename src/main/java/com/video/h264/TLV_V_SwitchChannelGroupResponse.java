/*
 * Reads an 8-byte reply: short result, short reserve and a 32-bit current channel mask.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_SwitchChannelGroupResponse {
	public short result, reserve;
	public int currentChannelMask;

	public static int GetStructSize() {
		return 8;
	}

	public static TLV_V_SwitchChannelGroupResponse deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 8).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_SwitchChannelGroupResponse r = new TLV_V_SwitchChannelGroupResponse();
		r.result = b.getShort();
		r.reserve = b.getShort();
		// Signed, so a mask with bit 31 set reads negative.
		r.currentChannelMask = b.getInt();
		return r;
	}
}

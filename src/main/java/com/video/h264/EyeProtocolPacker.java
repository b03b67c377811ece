/*
 * Builds the byte arrays that a client sends to a device in a protocol of type-length-value (TLV)
 * records. Each builder does the same steps: it sets a TLV_HEADER's type code and body length,
 * fills one request struct, sums a packet_length for an OwspPacketHeader, and writes the three
 * serialized parts in that order through a DataOutputStream into a ByteArrayOutputStream. The
 * caller's connectionType or packetSeq goes into packet_seq unchanged. getChannelMask turns
 * one-based channel lists into bitmasks for the login, add-stream and group-switch builders, and
 * split pulls the device id out of a '|'-separated deviceInfo string. Builders hold no state
 * between calls and return null when serialization throws.
 */
package com.video.h264;

import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm._TLV_V_AlarmControl;
import com.sydefen.comm._TLV_V_Lock_Req;
import com.sydefen.comm._TLV_V_MODEIF_LOCKPASS_Req;
import com.sydefen.comm._TLV_V_RecordChgRequest;
import com.sydefen.comm._TLV_V_RenewUserPwdRequest;
import com.sydefen.comm._TLV_V_VideoModeRequest;
import com.sydefen.comm._TLV_V_WifiConfigRequest;
import com.sydefen.comm._TLV_V_WifiSearchRequest;

import common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Static builders do most of the work; createVideoConfigPack and createAlarmPushConfigPack are
 * instance methods, so they need an EyeProtocolPacker object, but they read no instance fields.
 */
public class EyeProtocolPacker {

	private final static String TAG = "EyeProtocolPacker";
	
	/**
	 * 将通道按位组合成通道掩码
	 * 
	 * @param channel
	 *            通道列表数组
	 * @return 组合后的通道掩码
	 */
	private static long getChannelMask(byte[] channel) {
		// Bit n-1 of the result marks channel n, so {1, 3} gives 1 + 4 = 5, and an empty array
		// gives 0.
		long dwChannelMask = 0;

		for (int idx = 0; idx < channel.length; idx++) {
			// Any channel below 1 stops the loop and forces the mask to -1, all 64 bits set. This
			// replaces whatever earlier channels had added.
			if (channel[idx] < 1) {
				dwChannelMask = -1;
				break;
			}
			// Math.pow returns a double, and the compound += converts the sum back to long.
			// Because values are added rather than ORed, a repeated channel counts twice: {2, 2}
			// adds 2 + 2 = 4, the same mask as {3}.
			dwChannelMask += Math.pow(2, channel[idx] - 1);
		}

		return dwChannelMask;
	}

	/**
	 * Reverses getChannelMask by peeling bits off the low end with % 2 and / 2, writing the
	 * one-based position of each set bit into a comma string, then parsing the string into an int
	 * array. Each parsed channel is also printed to standard output.
	 */
	private static int[] channelsFromMask(long value) {//将通道位掩码转换成通道号
		long bit = 0;
		int i = 0;
		int channels[] = null;
		// A mask of exactly 1 skips the loop, because the loop's stop condition would end it
		// before it records anything.
		if (value == 1) {
			channels = new int[1];
			channels[0] = 1;
			System.out.println("0:" + channels[0]);
		} else {
			StringBuffer bf1 = new StringBuffer("");
			// The loop stops once the remaining value reaches 0 or 1. The last step appends
			// position i+1 for the bit that is still left. For 6 (binary 110): bit 1 is 0, bit 2
			// is 1 so "2" is added, the value becomes 1 and ",3" is added, giving [2, 3].
			while (value != 0 && value != 1) {
				bit = value % 2;
				i++;
				if (bit == 1)
					bf1.append((bf1.length() == 0) ? (i) : ("," + i));
				value = value / 2;
				// When the value ends at 1, this step records the top set bit. For 5 (binary 101)
				// the result is "1" then ",3". A mask of 0 never enters the loop, so the string
				// stays empty, and parsing it below throws NumberFormatException.
				if (value == 0 || value == 1)
					bf1.append((bf1.length() == 0) ? (i + 1)
							: ("," + (i + 1)));
			}

			// Splitting on commas gives one entry per set bit, in ascending channel order.
			String[] strarray = bf1.toString().split(",");
			if (strarray.length >= 1) {
				channels = new int[strarray.length];
				for (int j = 0; j < strarray.length; j++) {
					channels[j] = Integer.parseInt(strarray[j]);
					System.out.println(j + ":" + channels[j]);
				}
			}

		}
		return channels;
	}

	/**
	 * 创建帐号密码验证数据包,适合独立通道DVR
	 * 
	 * @param user用户名
	 * @param password密码
	 * @return
	 */
	public static byte[][] createUserPassPacketNewSendOld(String user,
			String password, byte channelIndex, int streamType, int videoType,
			int connectionType) {
		// Builds a version-3.7 login using the single-channel TLV_V_LoginRequest, but returns the
		// packet as four separate arrays instead of one.
		Log.e("", "User:" + user + "-Pass:***");
		OwspPacketHeader owsheader = new OwspPacketHeader();
		// The caller's connectionType is stored directly as the packet sequence number.
		owsheader.packet_seq = connectionType;

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// TLV type 40 carries the version record, and type 41 below carries the login record. Both
		// go into the same packet.
		header.tlv_type = 40;

		TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
		ver_request.versionMajor = 3;
		ver_request.versionMinor = 7;
		// Each tlv_len is the struct size of the body that follows its header. The receiver uses
		// it to find where the record ends.
		header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_VersionInfo.GetStructSize();

		TLV_HEADER loginheader = new TLV_HEADER();
		loginheader.tlv_type = 41;

		TLV_V_LoginRequest login_request = new TLV_V_LoginRequest();
		byte[] temp = user.getBytes();
		// The copy runs over user.length() indices and then writes a 0 terminator at that index.
		// userName must therefore hold at least length()+1 bytes, or the terminator write throws
		// ArrayIndexOutOfBoundsException. The same rule applies to password below.
		int len = user.length();
		for (int i = 0; i < len; i++) {
			login_request.userName[i] = temp[i];
		}
		login_request.userName[len] = 0;

		temp = password.getBytes();
		len = password.length();
		for (int i = 0; i < len; i++) {
			login_request.password[i] = temp[i];
		}
		login_request.password[len] = 0;
		// This variant fixes deviceId at 1 and takes no deviceInfo, unlike
		// createUserPassPacketOld.
		login_request.deviceId = 1;
		login_request.flag = 0;
		login_request.channel = channelIndex; // channel
		loginheader.tlv_len = (short) TLV_V_LoginRequest.GetStructSize();
		total_len = total_len
				+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequest
						.GetStructSize());
		// total_len is the two TLV headers plus the version and login bodies, plus the fixed 4
		// that every builder in this class adds. No OwspPacketHeader size term appears in the sum.
		total_len += 4;
		owsheader.packet_length = total_len;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		// bs stays null until all four streams have been written, so a failure at any stage
		// returns null rather than a partial set.
		byte[][] bs = null;

		try {
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// written bytes after the close calls.
			dos.write(owsheader.serialize());
			dos.close();
			bas.close();

		} catch (Exception e) {
			return bs;
		}

		ByteArrayOutputStream bas2 = new ByteArrayOutputStream();
		DataOutputStream dos2 = new DataOutputStream(bas2);

		try {
			dos2.write(header.serialize());
			dos2.close();
			bas2.close();

		} catch (Exception e) {
			return bs;
		}

		ByteArrayOutputStream bas3 = new ByteArrayOutputStream();
		DataOutputStream dos3 = new DataOutputStream(bas3);

		try {
			dos3.write(ver_request.serialize());
			dos3.close();
			bas3.close();

		} catch (Exception e) {
			return bs;
		}

		ByteArrayOutputStream bas4 = new ByteArrayOutputStream();
		DataOutputStream dos4 = new DataOutputStream(bas4);

		try {
			dos4.write(loginheader.serialize());
			dos4.write(login_request.serialize());
			dos4.close();
			bas4.close();

		} catch (Exception e) {
			return bs;
		}

		// The order is packet header, version TLV header, version body, then login TLV header and
		// body together. Joined in that order, the arrays have the same layout that
		// createUserPassPacketOld writes into one array.
		bs = new byte[][] { bas.toByteArray(), bas2.toByteArray(),
				bas3.toByteArray(), bas4.toByteArray() };
		return bs;

	}

	/**
	 * 创建帐号密码验证数据包
	 * 
	 * @param user用户名
	 * @param password密码
	 * @return
	 */
	public static byte[][] createUserPassPacketNewSend(String user,
			String password, byte[] channelIndex, int streamType,
			int videoType, int connectionType) {
		// A version-5.0 login using TLV_V_LoginRequestEx, which names channels by a mask and adds
		// stream mode and data type. It is returned, like the 3.7 variant, as four separate
		// arrays.
		Log.e("", "User:" + user + "-Pass:***");
		OwspPacketHeader owsheader = new OwspPacketHeader();
		// The post-increment changes only the local parameter; packet_seq receives the value that
		// was passed in.
		owsheader.packet_seq = connectionType++;

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 40;

		TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
		ver_request.versionMajor = 5;
		ver_request.versionMinor = 0;
		header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_VersionInfo.GetStructSize();

		TLV_HEADER loginheader = new TLV_HEADER();
		loginheader.tlv_type = 41;

		// encryptType 0 is sent, and the password bytes are copied as given.
		TLV_V_LoginRequestEx login_request = new TLV_V_LoginRequestEx();
		login_request.encryptType = 0;
		byte[] temp = user.getBytes();
		int len = user.length();
		for (int i = 0; i < len; i++) {
			login_request.userName[i] = temp[i];
		}
		login_request.userName[len] = 0;

		temp = password.getBytes();
		len = password.length();
		for (int i = 0; i < len; i++) {
			login_request.password[i] = temp[i];
		}
		login_request.password[len] = 0;
		login_request.deviceId = 0;
		login_request.flag = 0;
		// Channels are one-based. A list such as {1, 2} becomes mask 3, and any entry below 1
		// turns into -1 through getChannelMask.
		login_request.channelMask = getChannelMask(channelIndex);
		// streamType and videoType are narrowed to bytes, so only their low 8 bits are sent.
		login_request.streamMode = (byte) streamType;
		login_request.dataType = (byte) videoType;

		// No short cast appears here, unlike the 3.7 builders. tlv_len is assigned the value from
		// TLV_V_LoginRequestEx.GetStructSize() directly.
		loginheader.tlv_len = TLV_V_LoginRequestEx.GetStructSize();
		total_len = total_len
				+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequestEx
						.GetStructSize());
		// The same fixed 4 is added as in the other builders. The packet_length covers the version
		// and extended login TLVs.
		total_len += 4;
		owsheader.packet_length = total_len;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[][] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.close();
			bas.close();

		} catch (Exception e) {
			return bs;
		}

		ByteArrayOutputStream bas2 = new ByteArrayOutputStream();
		DataOutputStream dos2 = new DataOutputStream(bas2);

		try {
			dos2.write(header.serialize());
			dos2.close();
			bas2.close();

		} catch (Exception e) {
			return bs;
		}

		ByteArrayOutputStream bas3 = new ByteArrayOutputStream();
		DataOutputStream dos3 = new DataOutputStream(bas3);

		try {
			dos3.write(ver_request.serialize());
			dos3.close();
			bas3.close();

		} catch (Exception e) {
			return bs;
		}

		ByteArrayOutputStream bas4 = new ByteArrayOutputStream();
		DataOutputStream dos4 = new DataOutputStream(bas4);

		try {
			dos4.write(loginheader.serialize());
			dos4.write(login_request.serialize());
			dos4.close();
			bas4.close();

		} catch (Exception e) {
			return bs;
		}

		// Packet header, version TLV header, version body, then the login header and body. This
		// matches the split used by createUserPassPacketNewSendOld.
		bs = new byte[][] { bas.toByteArray(), bas2.toByteArray(),
				bas3.toByteArray(), bas4.toByteArray() };
		return bs;

	}

	/**
	 * 创建帐号密码验证数据包
	 * 
	 * @param deviceInfo设备信息
	 * @param user用户名
	 * @param password密码
	 * @param channelIndex
	 * @return
	 */
	public static byte[] createUserPassPacketOld(String deviceInfo,
			String user, String password, byte channelIndex, int packetSeq) {
		// Single-array form of the 3.7 login. It differs from createUserPassPacketNewSendOld in
		// that the device id is taken from deviceInfo.
		Log.e("createUserPassPacketOld", "User:" + user + "-Pass:***");
		OwspPacketHeader owsheader = new OwspPacketHeader();
		// packetSeq is written unchanged into the sequence field.
		owsheader.packet_seq = packetSeq;

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 40;

		TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
		ver_request.versionMajor = 3;
		ver_request.versionMinor = 7;
		header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_VersionInfo.GetStructSize();

		TLV_HEADER loginheader = new TLV_HEADER();
		loginheader.tlv_type = 41;

		// The user name and password are copied byte by byte and 0-terminated, the same way as in
		// the other login builders.
		TLV_V_LoginRequest login_request = new TLV_V_LoginRequest();
		byte[] temp = user.getBytes();
		int len = user.length();
		for (int i = 0; i < len; i++) {
			login_request.userName[i] = temp[i];
		}
		login_request.userName[len] = 0;

		temp = password.getBytes();
		len = password.length();
		for (int i = 0; i < len; i++) {
			login_request.password[i] = temp[i];
		}
		login_request.password[len] = 0;

		// deviceInfo is split on a literal '|'. Field 1 is read as the device id only when at
		// least three fields exist: "a|7|b" gives 7, while "a|7" or a null deviceInfo falls back
		// to 1.
		String[] Info = split(deviceInfo, "|");
		if (Info == null || Info.length < 3 || Info[1] == null) {
			login_request.deviceId = 1;
		} else {
			try {
				// If field 1 is not a number, the exception is swallowed and deviceId keeps the
				// value the request object was created with.
				login_request.deviceId = Integer.valueOf(Info[1]).intValue();
			} catch (NumberFormatException e) {

			}
		}

		login_request.flag = 0;
		login_request.channel = channelIndex;
		loginheader.tlv_len = (short) TLV_V_LoginRequest.GetStructSize();
		total_len = total_len
				+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequest
						.GetStructSize());
		total_len += 4;
		owsheader.packet_length = total_len;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		// All five parts go into one stream, so a failure anywhere returns null with nothing
		// partial.
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(ver_request.serialize());
			dos.write(loginheader.serialize());
			dos.write(login_request.serialize());
			Log.e("", "username:" + user + ";passwrold:***");
			dos.close();
			bas.close();

		} catch (Exception e) {
			return bs;
		}

		// The array is header, version TLV, then login TLV, with nothing between them.
		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建帐号密码验证数据包
	 * 
	 * @param deviceInfo设备信息
	 * @param user用户名
	 * @param password密码
	 * @param channelIndex
	 * @return
	 */
	public static byte[] createUserPassPacket(String deviceInfo, String user,
			String password, byte[] channelIndex, int streamType,
			int videoType, int connectionType) {
		// Single-array form of the 5.0 extended login. The device id comes from deviceInfo, and
		// flag is 2 instead of 0.
		Log.e("createUserPassPacket=new", "User:" + user + "-Pass:***");
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_seq = connectionType++;

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 40;

		TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
		// Version 5.0 pairs with TLV_V_LoginRequestEx here, in the same way that version 3.7 pairs
		// with TLV_V_LoginRequest in the older builders.
		ver_request.versionMajor = 5;
		ver_request.versionMinor = 0;
		header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_VersionInfo.GetStructSize();

		TLV_HEADER loginheader = new TLV_HEADER();
		loginheader.tlv_type = 41;

		TLV_V_LoginRequestEx login_request = new TLV_V_LoginRequestEx();
		login_request.encryptType = 0;
		byte[] temp = user.getBytes();
		int len = user.length();
		for (int i = 0; i < len; i++) {
			login_request.userName[i] = temp[i];
		}
		login_request.userName[len] = 0;

		temp = password.getBytes();
		len = password.length();
		for (int i = 0; i < len; i++) {
			login_request.password[i] = temp[i];
		}
		login_request.password[len] = 0;

		// Uses the same deviceInfo rule as createUserPassPacketOld: at least three '|'-separated
		// fields, with field 1 parsed as the id; otherwise the id is 1.
		String[] Info = split(deviceInfo, "|");
		if (Info == null || Info.length < 3 || Info[1] == null) {
			login_request.deviceId = 1;
		} else {
			try {
				login_request.deviceId = Integer.valueOf(Info[1]).intValue();
			} catch (NumberFormatException e) {

			}
		}

		Log.e("", "deviceId:" + login_request.deviceId);

		// flag is 2 here, while the other three login builders send 0.
		login_request.flag = 2;
		// The mask is logged after it is built, so a -1 caused by a channel below 1 shows up in
		// the log.
		login_request.channelMask = getChannelMask(channelIndex);
		Log.e("LoginRequest", "channelMask:" + login_request.channelMask);
		login_request.streamMode = (byte) streamType;
		login_request.dataType = (byte) videoType;
		loginheader.tlv_len = TLV_V_LoginRequestEx.GetStructSize();
		total_len = total_len
				+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequestEx
						.GetStructSize());
		// The total is the version and extended login TLVs plus 4. It is computed before
		// serialization, from the struct sizes.
		total_len += 4;
		owsheader.packet_length = total_len;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		// The order of these writes is the wire order the length assumes. Reordering them would
		// not change the length, but the receiver would read the wrong records.
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(ver_request.serialize());
			dos.write(loginheader.serialize());
			dos.write(login_request.serialize());
			Log.e("", "username:" + user + ";passwrold:***");
			dos.close();
			bas.close();

		} catch (Exception e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建录像控制/加锁/解锁识别包
	 */
	public static byte[] createLockPacket(String lcokPass, byte channel,
			byte action, int connectionType) {
		// Lock and unlock requests use TLV type 425. The password goes into lockPwd with a 0
		// terminator, and deviceId is fixed at 0.
		Log.e("createLockPacket", "action:" + action + "password:***");
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		TLV_HEADER header = new TLV_HEADER();
		// tlv_len is the _TLV_V_Lock_Req struct size. packet_length, by contrast, is measured
		// below from the serialized bytes.
		header.tlv_type = 425;
		header.tlv_len = (short) _TLV_V_Lock_Req.GetStructSize();
		_TLV_V_Lock_Req request = new _TLV_V_Lock_Req();

		// lockPwd must be longer than the password's length() so that the terminator write at
		// index len fits.
		byte[] temp = lcokPass.getBytes();
		int len = lcokPass.length();
		for (int i = 0; i < len; i++) {
			request.lockPwd[i] = temp[i];
		}
		request.lockPwd[len] = 0;

		request.deviceId = 0;

		request.channel = channel;
		request.action = action;

		byte[] bs = null;
		String chl = null;
		// The TLV header and body are serialized once just to measure them. Each byte array is
		// decoded into a String with the platform charset, and the two strings are joined.
		try {
			chl = new String(header.serialize())
					+ new String(request.serialize());

		} catch (IOException e) {
			return bs;
		}

		// packet_length is the character count of that joined String plus 4. The header, TLV
		// header and body are then serialized again for the real output.
		int total_len = chl.length();
		total_len = total_len + 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		// Serialization happens a second time here. If serialize() produces the same bytes each
		// time, the written body matches the measured one.
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建WIFI设置数据包
	 */
	public static byte[] createWifiPacket(String name, String ssid,
			String passWord, long networkType, long enctype,
			int connectionType) {
		// Wi-Fi settings use TLV type 435. The name, SSID and password are each copied with a 0
		// terminator, and the network and encryption types are passed through as longs.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 435;
		header.tlv_len = (short) _TLV_V_WifiConfigRequest.GetStructSize();
		_TLV_V_WifiConfigRequest request = new _TLV_V_WifiConfigRequest();

		// Each of the three buffers must be longer than its string's length(), or the terminator
		// write throws.
		byte[] temp = name.getBytes();
		int len = name.length();
		for (int i = 0; i < len; i++) {
			request.name[i] = temp[i];
		}
		request.name[len] = 0;

		temp = ssid.getBytes();
		len = ssid.length();
		for (int i = 0; i < len; i++) {
			request.ssid[i] = temp[i];
		}
		request.ssid[len] = 0;

		temp = passWord.getBytes();
		len = passWord.length();
		for (int i = 0; i < len; i++) {
			request.password[i] = temp[i];
		}
		request.password[len] = 0;

		request.networkType = networkType;
		request.enctype = enctype;

		byte[] bs = null;
		String chl = null;
		// The packet length is measured with the same String-length step used in createLockPacket.
		try {
			chl = new String(header.serialize())
					+ new String(request.serialize());
		} catch (IOException e) {
			return bs;
		}

		int total_len = chl.length();
		total_len = total_len + 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {

			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建更改加锁密码数据包
	 */
	public static byte[] createLockPassPacket(String oldPassword,
			String newPassword, int connectionType) {
		// Changing the lock password uses TLV type 440, with old and new passwords in fixed
		// 0-terminated buffers.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 440;
		// tlv_len is taken from the body type serialized below.
		header.tlv_len = (short) _TLV_V_MODEIF_LOCKPASS_Req.GetStructSize();
		_TLV_V_MODEIF_LOCKPASS_Req request = new _TLV_V_MODEIF_LOCKPASS_Req();
		// Both buffers need room for the string's length() plus one terminator byte.
		byte[] temp = oldPassword.getBytes();
		int len = oldPassword.length();
		for (int i = 0; i < len; i++) {
			request.old_lockPwd[i] = temp[i];
		}
		request.old_lockPwd[len] = 0;
		temp = newPassword.getBytes();
		len = newPassword.length();
		for (int i = 0; i < len; i++) {
			request.new_lockPwd[i] = temp[i];
		}
		request.new_lockPwd[len] = 0;
		byte[] bs = null;
		String chl = null;
		try {
			chl = new String(header.serialize())
					+ new String(request.serialize());
		} catch (IOException e) {
			return bs;
		}
		// As in the lock and Wi-Fi builders, the length comes from the decoded character count of
		// the serialized TLV, plus 4.
		int total_len = chl.length();
		total_len = total_len + 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建更改密码数据包
	 */
	public static byte[] createPassPacket(String UserName, String oldPassword,
			String newPassword, int connectionType) {
		// Changing a user password uses TLV type 449. The old password, new password and user name
		// are filled in that order, each 0-terminated.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 449;
		header.tlv_len = (short) _TLV_V_RenewUserPwdRequest.GetStructSize();
		_TLV_V_RenewUserPwdRequest request = new _TLV_V_RenewUserPwdRequest();

		// This fill order is independent of the struct's field order, which decides what
		// serialize() writes.
		byte[] temp = oldPassword.getBytes();
		int len = oldPassword.length();
		for (int i = 0; i < len; i++) {
			request.oldpwd[i] = temp[i];
		}
		request.oldpwd[len] = 0;
		temp = newPassword.getBytes();
		len = newPassword.length();
		for (int i = 0; i < len; i++) {
			request.newpwd[i] = temp[i];
		}
		request.newpwd[len] = 0;

		temp = UserName.getBytes();
		len = UserName.length();
		for (int i = 0; i < len; i++) {
			request.name[i] = temp[i];
		}
		request.name[len] = 0;

		byte[] bs = null;
		String chl = null;
		try {
			chl = new String(header.serialize())
					+ new String(request.serialize());
		} catch (IOException e) {
			return bs;
		}
		// The length is measured from the serialized header and body decoded as Strings, plus 4.
		int total_len = chl.length();
		total_len = total_len + 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建编辑录像是否保存
	 */
	public static byte[] createConfigRecordPacket(int cmd, int connectionType) {
		// Record-change request under TLV type 451. It carries only the caller's command value.
		byte[] bs = null;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 451;
		header.tlv_len = (short) _TLV_V_RecordChgRequest.GetStructSize();

		_TLV_V_RecordChgRequest request = new _TLV_V_RecordChgRequest();
		// cmd is stored unchanged; this builder does not check its range.
		request.command = cmd;

		String chl = null;
		try {
			chl = new String(header.serialize())
					+ new String(request.serialize());
		} catch (IOException e) {
			return bs;
		}
		// The length is measured from the decoded String of the serialized TLV, plus 4.
		int total_len = chl.length();
		total_len = total_len + 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建WIFI搜索数据包
	 */
	public static byte[] createWifiSearchPacket(int connectionType) {
		// Wi-Fi scan request under TLV type 433. Its body has only a reverse field, set to 0.
		byte[] bs = null;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 433;
		// tlv_len is taken from _TLV_V_WifiSearchRequest, the type of the body below.
		header.tlv_len = (short) _TLV_V_WifiSearchRequest.GetStructSize();
		_TLV_V_WifiSearchRequest request = new _TLV_V_WifiSearchRequest();

		request.reverse = 0;

		String chl = null;
		try {
			chl = new String(header.serialize())
					+ new String(request.serialize());
		} catch (IOException e) {
			return bs;
		}
		// The length comes from the measured String form of the TLV, plus 4.
		int total_len = chl.length();
		total_len = total_len + 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建云台操作数据包
	 * 
	 * @param remoteCmd
	 * @param deviceInfo设备信息
	 * @param channel
	 * @return
	 */
	public static byte[] createPtzPack(EyeRemoteCommand remoteCmd,
			String deviceInfo, byte channel, int type, int connectionType) {
		// Unknown produces no packet at all, and the method returns null before any building
		// starts.
		if (EyeRemoteCommand.Unknown == remoteCmd)
			return null;

		byte iCommand = 0;
		// Maps each pan/tilt/zoom command to its wire code. For example, DirectLeft becomes 11 and
		// ZoomIn becomes 6.
		switch (remoteCmd) {
		case Stop:
			iCommand = 0;
			break;
		case DirectLeft:
			iCommand = 11;
			break;
		case DirectRight:
			iCommand = 12;
			break;
		case DirectUp:
			iCommand = 9;
			break;
		case DirectDown:
			iCommand = 10;
			break;

		case ApertureInc:
			iCommand = 14;
			break;
		case ApertureDec:
			iCommand = 13;
			break;
		case FocusInc:
			iCommand = 7;
			break;
		case FocusDec:
			iCommand = 8;
			break;
		case ZoomIn:
			iCommand = 6;
			break;
		case ZoomOut:
			iCommand = 5;
			break;
		// Any command not listed above leaves iCommand at 0, the same code Stop sends.
		default:
			break;
		}

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Type 51 is the PTZ control TLV. Here its body is the control request followed by a
		// ControlArgData block.
		header.tlv_type = 51;
		// tlv_len covers both structs, because the argument block travels inside the same TLV as
		// the request.
		header.tlv_len = (short) (TLV_V_PTZControlRequest.GetStructSize() + ControlArgData
				.GetStructSize());

		TLV_V_PTZControlRequest ctrl_request = new TLV_V_PTZControlRequest();
		ctrl_request.cmdCode = iCommand;

		// The device id uses the split rule from the login builders: field 1 of a
		// three-or-more-field '|' string, else 1.
		String[] Info = split(deviceInfo, "|");
		if (Info == null || Info.length < 3 || Info[1] == null) {
			ctrl_request.deviceId = 1;
		} else {
			try {
				ctrl_request.deviceId = Integer.valueOf(Info[1]).intValue();
			} catch (NumberFormatException e) {

			}
		}

		ctrl_request.channel = channel;
		// size is set to 16 when argument data follows. createPtzPackOld, which sends no argument
		// data, sets it to 0.
		ctrl_request.size = 16;
		ControlArgData argData = new ControlArgData();

		// type 1 puts the global PTZstep in arg3 and a fixed 200 in arg4, with arg1 and arg2
		// zeroed.
		if (type == 1) {
			argData.arg1 = 0;
			argData.arg2 = 0;
			argData.arg3 = GlobalUtil.PTZstep;
			argData.arg4 = 200;
		} else if (type == 2) {
			argData.arg1 = GlobalUtil.PTZstep;

		}

		// The total is the TLV header, the request and the argument block, plus the fixed 4.
		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_PTZControlRequest.GetStructSize()
				+ ControlArgData.GetStructSize();
		total_len += 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		// The argument block is written last, directly after the request, to match the tlv_len
		// computed above.
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(ctrl_request.serialize());
			dos.write(argData.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}

		// The channel is logged only after a successful build; the failure path returns before
		// this line.
		Log.e("PTZ Channel Id", "" + channel);
		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建云台操作数据包
	 * 
	 * @param remoteCmd
	 * @param deviceInfo设备信息
	 * @param channel
	 * @return
	 */
	public static byte[] createPtzPack(EyeRemoteCommand remoteCmd,
			String deviceInfo, byte channel, int type, int connectionType,
			int speed) {
		// Same layout as the five-argument createPtzPack, but the caller chooses the speed sent in
		// arg4 for type 1.
		if (EyeRemoteCommand.Unknown == remoteCmd)
			return null;

		byte iCommand = 0;
		switch (remoteCmd) {
		case Stop:
			iCommand = 0;
			// The four directions and Stop are logged at debug level. Aperture, focus and zoom
			// commands map silently.
			Log.d(TAG, "move stop ..............");
			break;
		case DirectLeft:
			iCommand = 11;
			Log.d(TAG, "move left");
			break;
		case DirectRight:
			iCommand = 12;
			Log.d(TAG, "move right");
			break;
		case DirectUp:
			iCommand = 9;
			Log.d(TAG, "move up");
			break;
		case DirectDown:
			iCommand = 10;
			Log.d(TAG, "move down");
			break;

		case ApertureInc:
			iCommand = 14;
			break;
		case ApertureDec:
			iCommand = 13;
			break;
		case FocusInc:
			iCommand = 7;
			break;
		case FocusDec:
			iCommand = 8;
			break;
		case ZoomIn:
			iCommand = 6;
			break;
		case ZoomOut:
			iCommand = 5;
			break;
		default:
			break;
		}

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 51;
		header.tlv_len = (short) (TLV_V_PTZControlRequest.GetStructSize() + ControlArgData
				.GetStructSize());

		TLV_V_PTZControlRequest ctrl_request = new TLV_V_PTZControlRequest();
		ctrl_request.cmdCode = iCommand;

		String[] Info = split(deviceInfo, "|");
		if (Info == null || Info.length < 3 || Info[1] == null) {
			ctrl_request.deviceId = 1;
		} else {
			try {
				ctrl_request.deviceId = Integer.valueOf(Info[1]).intValue();
			} catch (NumberFormatException e) {

			}
		}

		ctrl_request.channel = channel;
		ctrl_request.size = 16;
		ControlArgData argData = new ControlArgData();

		// Only type 1 uses speed. type 2 still sets arg1 from PTZstep and ignores the speed
		// argument.
		if (type == 1) {
			argData.arg1 = 0;
			argData.arg2 = 0;
			argData.arg3 = GlobalUtil.PTZstep;
			// For type 1, the caller's speed replaces the fixed 200 that the other overload sends.
			argData.arg4 = speed;
		} else if (type == 2) {
			argData.arg1 = GlobalUtil.PTZstep;

		}

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_PTZControlRequest.GetStructSize()
				+ ControlArgData.GetStructSize();
		total_len += 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(ctrl_request.serialize());
			dos.write(argData.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}

		Log.e("PTZ Channel Id", "" + channel);
		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建云台操作数据包，旧设备不带参数数据
	 * 
	 * @param remoteCmd
	 * @param deviceInfo设备信息
	 * @param channel
	 * @param type
	 * @param connectionType包序号
	 * @return
	 */
	public static byte[] createPtzPackOld(EyeRemoteCommand remoteCmd,
			String deviceInfo, byte channel, int type, int connectionType) {
		// PTZ form without argument data. The command mapping and device id rule are the same as
		// in createPtzPack.
		if (EyeRemoteCommand.Unknown == remoteCmd)
			return null;

		byte iCommand = 0;
		switch (remoteCmd) {
		case Stop:
			iCommand = 0;
			break;
		case DirectLeft:
			iCommand = 11;
			break;
		case DirectRight:
			iCommand = 12;
			break;
		case DirectUp:
			iCommand = 9;
			break;
		case DirectDown:
			iCommand = 10;
			break;

		case ApertureInc:
			iCommand = 14;
			break;
		case ApertureDec:
			iCommand = 13;
			break;
		case FocusInc:
			iCommand = 7;
			break;
		case FocusDec:
			iCommand = 8;
			break;
		case ZoomIn:
			iCommand = 6;
			break;
		case ZoomOut:
			iCommand = 5;
			break;
		default:
			break;
		}

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 51;
		// tlv_len is only the control request size, since no ControlArgData follows.
		header.tlv_len = (short) TLV_V_PTZControlRequest.GetStructSize();

		TLV_V_PTZControlRequest ctrl_request = new TLV_V_PTZControlRequest();
		ctrl_request.cmdCode = iCommand;

		String[] Info = split(deviceInfo, "|");
		if (Info == null || Info.length < 3 || Info[1] == null) {
			ctrl_request.deviceId = 1;
		} else {
			try {
				ctrl_request.deviceId = Integer.valueOf(Info[1]).intValue();
			} catch (NumberFormatException e) {

			}
		}

		ctrl_request.channel = channel;
		// size 0 marks that no argument block follows, unlike the 16 set in createPtzPack.
		ctrl_request.size = 0;

		// Without the argument block, the total is just the TLV header and request, plus 4.
		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_PTZControlRequest.GetStructSize();
		total_len += 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(ctrl_request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 本地切换通道数据包format:
	 * 
	 * @param srcChan
	 * @param destChan
	 * @param connectionType
	 * @return
	 */
	public static byte[] createChanSwitchPackOld(byte srcChan, byte destChan,
			int connectionType) {

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Type 64 switches from one channel to another and carries source and destination in
		// TLV_V_ChannelRequest.
		header.tlv_type = 64; // TLV type:
		// 切换通道
		header.tlv_len = (short) TLV_V_ChannelRequest.GetStructSize();

		TLV_V_ChannelRequest channel_request = new TLV_V_ChannelRequest();
		// The channel numbers are sent as given. createChanSwitchPack adds 1 to each instead.
		int srcChanId = srcChan;
		int destChanId = destChan;
		channel_request.sourceChannel = (byte) srcChanId;
		channel_request.destChannel = (byte) destChanId;

		// The total is the TLV header plus the channel request, plus the fixed 4.
		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_ChannelRequest.GetStructSize();
		total_len += 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建增加通道数据包
	 * 
	 * @param binchannel
	 * @param dataType
	 * @param connectionType
	 * @return
	 */
	public static byte[] createAddChannelStreamPack(byte[] binchannel,
			byte dataType, int connectionType) {

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Type 352 asks for additional channel streams. Channels are packed into a 64-bit mask,
		// together with a data type byte.
		header.tlv_type = 352; // TLV type:
		// 增加通道流
		header.tlv_len = (short) TLV_V_AddChannelStreamRequest.GetStructSize();

		TLV_V_AddChannelStreamRequest request = new TLV_V_AddChannelStreamRequest();

		// Each requested channel is logged before masking, so the input can be compared with the
		// logged mask.
		for (int i = 0; i < binchannel.length; i++) {
			Log.e("add Channel[]", "" + binchannel[i]);
		}
		// The mask follows getChannelMask's rule: {1, 4} becomes 9, and any entry below 1 becomes
		// -1.
		request.channelMask = getChannelMask(binchannel);
		Log.e("add channelMask", "" + request.channelMask);
		request.dataType = dataType;

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_AddChannelStreamRequest.GetStructSize();
		total_len += 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建停止通道流数据包
	 * 
	 * @param video_channel
	 * @param audio_channel
	 * @param connectionType
	 * @return
	 */
	public static byte[] createStopChannelStreamPack(byte video_channel,
			byte audio_channel, int connectionType) {

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Stops a channel stream with type 66, reusing the LV_V_StopStreamDataRequest body that
		// type 47 uses.
		header.tlv_type = 66; // TLV
		// type:
		// 停止通道流
		header.tlv_len = (short) LV_V_StopStreamDataRequest.GetStructSize();

		LV_V_StopStreamDataRequest request = new LV_V_StopStreamDataRequest();

		// The zero-based arguments become one-based: video_channel 0 is sent as 1. A byte of 127
		// wraps to -128 after the cast.
		request.videoChannel = (byte) (video_channel + 1);
		request.audioChannel = (byte) (audio_channel + 1);

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ LV_V_StopStreamDataRequest.GetStructSize();
		total_len += 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}
		Log.e(TAG, "stop channel Stream request");
		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 本地切换通道数据包format:
	 * 
	 * @param srcChan
	 * @param destChan
	 * @param connectionType
	 * @return
	 */
	public static byte[] createChanSwitchPack(byte srcChan, byte destChan,
			int connectionType) {
		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 64;
		header.tlv_len = (short) TLV_V_ChannelRequest.GetStructSize();

		TLV_V_ChannelRequest channel_request = new TLV_V_ChannelRequest();
		// Converts zero-based channel indices to one-based before the byte cast. srcChan 0 and
		// destChan 2 are sent as 1 and 3.
		int srcChanId = srcChan + 1;
		int destChanId = destChan + 1;
		channel_request.sourceChannel = (byte) srcChanId;
		channel_request.destChannel = (byte) destChanId;

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_ChannelRequest.GetStructSize();
		total_len += 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 组群通道切换数据包format:
	 * 
	 * @param srcChan
	 * @param destChan
	 * @param connectionType
	 * @return
	 */
	public static byte[] createGroupChanSwitchPack(byte[] srcChan,
			byte[] destChan, int connectionType) {
		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Group switching uses type 350 and carries source and destination channel sets as two
		// masks.
		header.tlv_type = 350;
		header.tlv_len = (short) TLV_V_SwitchChannelGroupRequest.GetStructSize();

		TLV_V_SwitchChannelGroupRequest request = new TLV_V_SwitchChannelGroupRequest();
		// Both masks are built from one-based channel lists, so {1, 2} to {3, 4} sends 3 and 12.
		request.sourceChannelMask = getChannelMask(srcChan);
		request.destChannelMask = getChannelMask(destChan);

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_SwitchChannelGroupRequest.GetStructSize();
		total_len += 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}
		Log.e(TAG, "channelGroupSwitch Request");
		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 停止数据流请求数据包
	 * 
	 * @param videoChannel
	 * @param audioChannel
	 * @param reserve
	 * @param connectionType
	 * @return
	 */
	public static byte[] createStopStreamDataReqPack(byte videoChannel,
			byte audioChannel, short reserve, int connectionType) {

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Stop-stream request under type 47. The channels and reserve are sent exactly as passed,
		// with no +1 shift.
		header.tlv_type = 47; // TLV
		// type:
		// 停止数据流
		header.tlv_len = (short) LV_V_StopStreamDataRequest.GetStructSize();

		LV_V_StopStreamDataRequest request = new LV_V_StopStreamDataRequest();
		request.videoChannel = videoChannel;
		request.audioChannel = audioChannel;
		request.reserve = reserve;

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ LV_V_StopStreamDataRequest.GetStructSize();
		total_len += 4;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		// The post-increment affects only the local copy; the sequence written is the passed
		// value.
		owsheader.packet_seq = connectionType++;

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			dos.close();
			bas.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 请求数据流数据包
	 * 
	 * @param videoChannel
	 * @param audioChannel
	 * @param reserve
	 * @param connectionType
	 * @return
	 */
	public static byte[] createStreamDataReqPack(byte videoChannel,
			byte audioChannel, short reserve, int connectionType) {

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Stream-data request under type 44. It uses TLV_V_StreamDataRequest with the same three
		// fields as the stop request.
		header.tlv_type = 44; // TLV type:
		// 请求数据流
		header.tlv_len = (short) TLV_V_StreamDataRequest.GetStructSize();

		TLV_V_StreamDataRequest request = new TLV_V_StreamDataRequest();
		// The channel values are not shifted here; callers pass them in the numbering the device
		// expects.
		request.videoChannel = videoChannel;
		request.audioChannel = audioChannel;
		request.reserve = reserve;

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_StreamDataRequest.GetStructSize();
		total_len += 4;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			dos.close();
			bas.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建音频配置请求数据包
	 * 
	 * @param deviceId
	 * @param channel
	 * @param reserve
	 * @param samplesPerSecond
	 * @param audiobitrate
	 * @param waveFormat
	 * @param channelNumber
	 * @param blockAlign
	 * @param bitsPerSample
	 * @param frameInterval
	 * @param audioreserve
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public static byte[] createAudioConfigPack(int deviceId, byte channel,
			byte[] reserve, int samplesPerSecond, int audiobitrate,
			short waveFormat, short channelNumber, short blockAlign,
			short bitsPerSample, short frameInterval, short audioreserve,
			int connectionType) throws IOException {

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Audio encoding settings use type 308 with a TLV_V_AudioEncode body, which
		// createConfigReqPack also uses for reads.
		header.tlv_type = 308;
		header.tlv_len = (short) TLV_V_AudioEncode.GetStructSize();

		TLV_V_AudioEncode request = new TLV_V_AudioEncode();
		request.deviceId = deviceId;
		request.channel = channel;
		// The caller's reserve bytes are copied in, and a 0 is written just past them.
		// request.reserve must therefore be longer than the passed array.
		byte[] m_temp = reserve;
		int len = reserve.length;
		for (int i = 0; i < len; i++) {
			request.reserve[i] = m_temp[i];
		}
		request.reserve[len] = 0;
		request.samplesPerSecond = samplesPerSecond;
		request.audiobitrate = audiobitrate;
		request.waveFormat = waveFormat;
		request.channelNumber = channelNumber;
		request.blockAlign = blockAlign;
		request.bitsPerSample = bitsPerSample;
		request.frameInterval = frameInterval;
		request.blockAlign = blockAlign;
		request.audioreserve = audioreserve;

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_AudioEncode.GetStructSize();

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		OwspPacketHeader owsheader = new OwspPacketHeader();
		// The fixed 4 is added here inline, instead of being added to total_len first as in most
		// builders.
		owsheader.packet_length = total_len + 4;
		owsheader.packet_seq = connectionType;

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建播放录像请求数据包
	 * 
	 * @param deviceId
	 * @param fileName
	 * @param startTime
	 * @param channelId
	 * @param mode
	 * @param command
	 * @param tcpIP
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public static byte[] createPlayRecordReqPack(int deviceId,
			String fileName, com.sydefen.comm.OWSP_DateTime startTime,
			byte channelId, byte mode, byte command, byte[] tcpIP,
			int connectionType) throws IOException {

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Playback request under type 336. It carries a file name, a start time, the channel, the
		// mode and a command.
		header.tlv_type = 336;
		header.tlv_len = (short) TLV_V_PlayRecordRequest.GetStructSize();

		TLV_V_PlayRecordRequest request = new TLV_V_PlayRecordRequest();

		// m_temp refers to the request's own fileName buffer, so writing through it fills the
		// struct directly.
		byte[] m_temp = request.fileName;
		byte[] temp = fileName.getBytes();
		// The copy length is the encoded byte count here, not length() as in the login builders.
		// Multi-byte characters are copied whole.
		int len = fileName.getBytes().length;
		for (int i = 0; i < len; i++) {
			m_temp[i] = temp[i];
		}
		// The buffer needs space for every encoded byte plus the 0 terminator.
		m_temp[len] = 0;

		// Each start-time field is copied one by one into the request's S-prefixed fields.
		request.Sm_year = startTime.m_year;
		request.Sm_month = startTime.m_month;
		request.Sm_day = startTime.m_day;
		request.Sm_hour = startTime.m_hour;
		request.Sm_minute = startTime.m_minute;
		request.Sm_second = startTime.m_second;
		request.Sm_microsecond = startTime.m_microsecond;

		request.channelId = channelId;
		request.mode = mode;
		request.command = command;

		// Every field sent is logged at error level before serialization, the file name included.
		Log.e("request.deviceId", request.deviceId + "");
		Log.e("request.fileName", new String(request.fileName));

		Log.e("request.Sm_year", request.Sm_year + "");
		Log.e("request.Sm_month", request.Sm_month + "");
		Log.e("request.Sm_day", request.Sm_day + "");
		Log.e("request.Sm_hour", request.Sm_hour + "");
		Log.e("request.Sm_minute", request.Sm_minute + "");
		Log.e("request.Sm_second", request.Sm_second + "");
		Log.e("request.Sm_microsecond",
				request.Sm_microsecond + "");

		Log.e("request.channelId", request.channelId + "");
		Log.e("request.mode", request.mode + "");
		Log.e("request.command", request.command + "");

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_PlayRecordRequest.GetStructSize();

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		// The fixed 4 is added after the stream is created. Only the value set on the header
		// before serialization matters.
		total_len += 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType++;

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建报警控制请求数据包
	 * 
	 * @param deviceId
	 * @param channel
	 * @param command
	 * @param mode
	 * @param reserve
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public static byte[] createAlarmControlPack(int deviceId, byte channel,
			byte command, byte mode, byte reserve, int connectionType)
			throws IOException {

		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Alarm control under type 341. createAlarmConfiPack uses the same type but leaves reserve
		// unset.
		header.tlv_type = 341; // TLV type:
		// alarm
		// controal
		header.tlv_len = (short) _TLV_V_AlarmControl.GetStructSize();

		// All five fields come straight from the arguments, with no channel shift.
		_TLV_V_AlarmControl request = new _TLV_V_AlarmControl();
		request.deviceId = deviceId;
		request.channel = channel;
		request.command = command;
		request.mode = mode;
		request.reserve = reserve;

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ _TLV_V_AlarmControl.GetStructSize();
		total_len += 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建获取配置数据包
	 * 
	 * @param channelIndex
	 * @param type
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public static byte[] createConfigReqPack(byte channelIndex, int type,
			int connectionType) throws IOException {
		TLV_HEADER header = new TLV_HEADER();
		// The TLV type is the caller's type, so the header's type always matches the body chosen
		// below.
		header.tlv_type = (short) type;
		byte[] data = null;
		// total_len starts with the TLV header size, and each branch adds its body size.
		int total_len = TLV_HEADER.GetStructSize();
		// The channel index is zero-based and sent one-based. Index 0 becomes channel 1, and 127
		// wraps to -128.
		byte channel = (byte) (channelIndex + 1);

		// 获取编码配置
		if (type == 401) {
			// Types 401, 413 and 415 send an otherwise empty request that carries only the
			// channel. The device is expected to answer with the current values.
			header.tlv_len = (short) TLV_V_CameraColor.GetStructSize();

			TLV_V_CameraColor request = new TLV_V_CameraColor();
			request.channel = channel;

			data = request.serialize();
			total_len += TLV_V_CameraColor.GetStructSize();
		}

		else if (type == 413) {
			header.tlv_len = (short) TLV_V_VideoEncode.GetStructSize();

			TLV_V_VideoEncode request = new TLV_V_VideoEncode();
			request.channel = channel;

			data = request.serialize();
			total_len += TLV_V_VideoEncode.GetStructSize();
		}

		else if (type == 415) {
			header.tlv_len = (short) TLV_V_AudioEncode.GetStructSize();

			TLV_V_AudioEncode request = new TLV_V_AudioEncode();
			request.channel = channel;

			data = request.serialize();
			total_len += TLV_V_AudioEncode.GetStructSize();
		}

		else if (type == 417) {
			header.tlv_len = (short) TLV_V_Network.GetStructSize();

			// The network and system requests, types 417 and 421, carry no channel field.
			TLV_V_Network request = new TLV_V_Network();
			// 忽略通道
			data = request.serialize();

			total_len += TLV_V_Network.GetStructSize();
		}

		else if (type == 411) {
			header.tlv_len = (short) TLV_V_Record.GetStructSize();

			TLV_V_Record request = new TLV_V_Record();
			request.channel = channel;

			data = request.serialize();

			// Types 411 and 421 add their body size to total_len, so the TLV header size is
			// counted in their packet length.
			total_len += TLV_V_Record.GetStructSize();
		}

		else if (type == 421) {
			header.tlv_len = (short) TLV_V_System.GetStructSize();

			TLV_V_System request = new TLV_V_System();

			data = request.serialize();

			total_len += TLV_V_System.GetStructSize();
		}

		// type must be 401, 411, 413, 415, 417 or 421. For any other value data stays null, and
		// the write below throws NullPointerException, which the IOException handler does not
		// catch.
		total_len += 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType++;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			// The request body is written as raw bytes, since the branch serialized it already.
			dos.write(data);
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建获取配置数据包
	 * 
	 * @param channelIndex
	 * @param type
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public static byte[] createConfigReqPack2(byte channelIndex, int type,
			int connectionType) throws IOException {
		// Same type dispatch and channel shift as createConfigReqPack. It also logs a line once
		// the build succeeds.
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = (short) type;

		byte[] data = null;
		int total_len = TLV_HEADER.GetStructSize();
		// The zero-based channelIndex becomes one-based before the byte cast, as in
		// createConfigReqPack.
		byte channel = (byte) (channelIndex + 1);

		// 获取编码配置
		if (type == 401) {
			header.tlv_len = (short) TLV_V_CameraColor.GetStructSize();

			TLV_V_CameraColor request = new TLV_V_CameraColor();
			request.channel = channel;

			data = request.serialize();
			total_len += TLV_V_CameraColor.GetStructSize();
		}

		else if (type == 413) {
			header.tlv_len = (short) TLV_V_VideoEncode.GetStructSize();

			TLV_V_VideoEncode request = new TLV_V_VideoEncode();
			request.channel = channel;

			data = request.serialize();
			total_len += TLV_V_VideoEncode.GetStructSize();
		}

		else if (type == 415) {
			header.tlv_len = (short) TLV_V_AudioEncode.GetStructSize();

			TLV_V_AudioEncode request = new TLV_V_AudioEncode();
			request.channel = channel;

			data = request.serialize();
			total_len += TLV_V_AudioEncode.GetStructSize();
		}

		else if (type == 417) {
			header.tlv_len = (short) TLV_V_Network.GetStructSize();

			TLV_V_Network request = new TLV_V_Network();
			// 忽略通道
			data = request.serialize();

			total_len += TLV_V_Network.GetStructSize();
		}

		else if (type == 411) {
			header.tlv_len = (short) TLV_V_Record.GetStructSize();

			TLV_V_Record request = new TLV_V_Record();
			request.channel = channel;

			data = request.serialize();

			total_len += TLV_V_Record.GetStructSize();
		}

		else if (type == 421) {
			header.tlv_len = (short) TLV_V_System.GetStructSize();

			TLV_V_System request = new TLV_V_System();

			data = request.serialize();

			total_len += TLV_V_System.GetStructSize();
		}

		total_len += 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		// Any type outside the six handled values leaves data null, and the write below then
		// fails, as in createConfigReqPack.
		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(data);
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		// The log line is reached only after all three writes succeed.
		Log.e("EyeProPacker", "send get config");
		return bs;
	}

	/**
	 * 创建摄像机色彩配置参数数据包
	 * 
	 * @param deviceId
	 * @param channel
	 * @param contrast
	 * @param brightness
	 * @param hue
	 * @param saturation
	 * @param sharpness
	 * @param reserve
	 * @param packetSeq
	 * @return
	 * @throws IOException
	 */
	public static byte[] createColorConfigPack(int deviceId, byte channel,
			byte contrast, byte brightness, byte hue, byte saturation,
			byte sharpness, byte[] reserve, int packetSeq) throws IOException {
		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Color settings use type 301, while createConfigReqPack reads them with type 401 and the
		// same TLV_V_CameraColor body.
		header.tlv_type = 301;
		header.tlv_len = (short) TLV_V_CameraColor.GetStructSize();

		TLV_V_CameraColor request = new TLV_V_CameraColor();
		request.deviceId = deviceId;
		// The zero-based channel is sent one-based, so channel 0 goes out as 1.
		byte channelindex = (byte) (channel + 1);
		request.channel = channelindex;
		// The reserve array reference is stored in the request rather than copied into it.
		request.reserve = reserve;

		request.contrast = contrast;
		request.brightness = brightness;
		request.hue = hue;
		request.saturation = saturation;
		request.sharpness = sharpness;
		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_CameraColor.GetStructSize();
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		total_len += 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = packetSeq;

		byte[] bs = null;
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e1) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建网络参数配置数据包
	 * 
	 * @param deviceId
	 * @param ipHost
	 * @param gateWay
	 * @param dns1
	 * @param dns2
	 * @param mask
	 * @param tcpPort
	 * @param mobilePort
	 * @param mac
	 * @param bitrate
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public static byte[] createNetConfigPack(int deviceId, byte[] ipHost,
			String bJcomHost, byte[] gateWay, byte[] dns1, byte[] dns2,
			byte[] mask, short tcpPort, short httpPort, short ammPort,
			short mobilePort, byte[] mac, byte bitrate, byte IPMode,
			int connectionType) throws IOException {
		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Network settings use type 309 with a TLV_V_Network body. Reads of the same struct use
		// type 417.
		header.tlv_type = 309;
		header.tlv_len = (short) TLV_V_Network.GetStructSize();

		TLV_V_Network request = new TLV_V_Network();
		request.deviceId = deviceId;
		// IP, gateway, DNS, mask and MAC arrays are stored by reference. Their lengths must match
		// what TLV_V_Network.serialize() writes.
		request.hostIP = (ipHost);

		// Only the host name is copied into an existing buffer, byte by byte over length()
		// indices, followed by a 0 terminator.
		byte[] temp = request.hostName;
		byte[] temp2 = bJcomHost.getBytes();
		int len = bJcomHost.length();
		for (int i = 0; i < len; i++) {
			temp[i] = temp2[i];
		}
		temp[len] = 0;

		request.gateway = gateWay;
		request.dnsServer = dns1;
		request.dnsServer2 = dns2;
		request.subnetMask = mask;
		// tcpPort and mobilePort keep their own names, while the other two ports shift names, as
		// shown next.
		request.tcpPort = tcpPort;
		// The httpPort argument goes into udpPort, and ammPort goes into httpPort.
		request.udpPort = httpPort;
		request.httpPort = ammPort;
		request.mobilePort = mobilePort;
		request.mac = mac;
		request.bitrate = bitrate;
		System.out.println("bitrate------" + bitrate);

		request.IPMode = IPMode;
		System.out.println("IPMode------" + IPMode);

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_Network.GetStructSize();
		total_len += 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e1) {
			return bs;
		}

		bs = bas.toByteArray();
		System.out.println("doing createNetConfigPack!!!!");
		return bs;
	}

	/**
	 * 创建视频配置请求数据包
	 * 
	 * @param deviceId
	 * @param channel
	 * @param reserve
	 * @param codec
	 * @param bitrate
	 * @param width
	 * @param height
	 * @param framerate
	 * @param colorDepth
	 * @param videoreserve
	 * @param frameInterval
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public byte[] createVideoConfigPack(int deviceId, byte channel,
			byte[] reserve, int codec, int bitrate, short width, short height,
			byte framerate, byte colorDepth, byte videoreserve,
			byte frameInterval, int connectionType) throws IOException {

		// Video encoding settings use type 307. createConfigReqPack reads them with type 413.
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 307;
		header.tlv_len = (short) TLV_V_VideoEncode.GetStructSize();

		TLV_V_VideoEncode request = new TLV_V_VideoEncode();
		request.deviceId = deviceId;
		request.channel = channel;
		// The caller's reserve bytes are copied into request.reserve with a 0 after them. The
		// request buffer must be at least one byte longer.
		byte[] m_temp = reserve;
		int len = reserve.length;
		for (int i = 0; i < len; i++) {
			request.reserve[i] = m_temp[i];
		}
		request.reserve[len] = 0;
		request.codec = codec;
		request.bitrate = bitrate;
		request.width = width;
		request.height = height;
		request.framerate = framerate;
		request.colorDepth = colorDepth;
		request.videoreserve = videoreserve;
		request.frameInterval = frameInterval;

		// The total is the TLV header plus TLV_V_VideoEncode, then the fixed 4 is added.
		int total_len = TLV_HEADER.GetStructSize()
				+ TLV_V_VideoEncode.GetStructSize();

		total_len += 4;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		byte[] bs = null;
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * AlarmPushConfiRequest数据包
	 * 
	 * @param deviceId
	 * @param serverUrl
	 * @param serverIP
	 * @param serverPort
	 * @param enable
	 * @param reserve
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	private byte[] createAlarmPushConfigPack(int deviceId, byte[] serverUrl,
			byte[] serverIP, short serverPort, byte enable, byte reserve,
			int connectionType) throws IOException {

		// Alarm push settings use type 313, carrying a server URL, a server IP, a port and an
		// enable flag.
		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 313;
		header.tlv_len = (short) TLV_V_AlarmPushConfi.GetStructSize();

		TLV_V_AlarmPushConfi request = new TLV_V_AlarmPushConfi();
		request.deviceId = deviceId;

		// The URL bytes are copied in with a trailing 0. request.serverUrl must be longer than the
		// argument.
		byte[] m_temp = serverUrl;
		int len = serverUrl.length;
		for (int i = 0; i < len; i++) {
			request.serverUrl[i] = m_temp[i];
		}
		request.serverUrl[len] = 0;

		// The same copy-and-terminate rule applies to serverIP.
		m_temp = serverIP;
		len = serverIP.length;
		for (int i = 0; i < len; i++) {
			request.serverIP[i] = m_temp[i];
		}
		request.serverIP[len] = 0;
		request.serverPort = serverPort;
		request.enable = enable;
		request.reserve = reserve;

		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_AlarmPushConfi.GetStructSize();
		total_len += 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建配置录像数据包
	 * 
	 * @param deviceId
	 * @param channel
	 * @param fps
	 * @param quality
	 * @param audio
	 * @param schedule
	 * @param mode
	 * @param resolution
	 * @param bitrate
	 * @param reserve
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public static byte[] createRecordRequestPack(int deviceId, byte channel,
			byte fps, byte quality, byte audio, byte[][] schedule, byte mode,
			byte resolution, byte bitrate, byte reserve, int connectionType)
			throws IOException {
		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();
		// Recording settings use type 306. createConfigReqPack reads them with type 411.
		header.tlv_type = 306;
		header.tlv_len = (short) TLV_V_Record.GetStructSize();

		TLV_V_Record request = new TLV_V_Record();
		request.deviceId = deviceId;
		request.channel = channel;
		request.fps = fps;
		request.quality = quality;
		request.audio = audio;
		// The schedule array is stored by reference. Its shape must match what
		// TLV_V_Record.serialize() writes.
		request.schedule = schedule;
		request.mode = mode;
		request.resolution = resolution;
		request.bitrate = bitrate;

		request.reserve = reserve;
		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_Record.GetStructSize();
		total_len += 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建搜索录像文件数据包
	 * 
	 * @param deviceId
	 * @param channelMask
	 * @param type
	 * @param index
	 * @param count
	 * @param startTime
	 * @param endTime
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public static byte[] createSearchRecordReqPack(int deviceId,
			int channelMask, int type, int index, int count,
			com.sydefen.comm.OWSP_DateTime startTime,
			com.sydefen.comm.OWSP_DateTime endTime, int connectionType)
			throws IOException {

		TLV_HEADER header = new TLV_HEADER();
		// File search uses type 333, with a time window, a record type mask, a channel mask, and
		// paging by index and count.
		header.tlv_type = 333;
		header.tlv_len = (short) TLV_V_SearchFileRequestNew.GetStructSize();

		TLV_V_SearchFileRequestNew request = new TLV_V_SearchFileRequestNew();
		request.deviceId = deviceId;
		// This channelMask is taken as given and is not built with getChannelMask.
		request.channelMask = channelMask;

		// The type argument is sent as the record type mask.
		request.recordTypeMask = type;
		request.index = index;
		request.count = count;

		// Start and end times are copied field by field into the S- and E-prefixed fields.
		request.Sm_year = startTime.m_year;
		request.Sm_month = startTime.m_month;
		request.Sm_day = startTime.m_day;
		request.Sm_hour = startTime.m_hour;
		request.Sm_minute = startTime.m_minute;
		request.Sm_second = startTime.m_second;
		request.Sm_microsecond = startTime.m_microsecond;

		request.Em_year = endTime.m_year;
		request.Em_month = endTime.m_month;
		request.Em_day = endTime.m_day;
		request.Em_hour = endTime.m_hour;
		request.Em_minute = endTime.m_minute;
		request.Em_second = endTime.m_second;
		request.Em_microsecond = endTime.m_microsecond;

		byte[] bs = null;
		String chl;
		try {
			// The TLV is serialized once to measure it. Its decoded String length plus 4 becomes
			// packet_length.
			chl = new String(header.serialize())
					+ new String(request.serialize());
		} catch (IOException e) {
			return bs;
		}

		// The length comes from the decoded character count, not from GetStructSize() as in the
		// neighbouring builders.
		int total_len = chl.length();
		total_len = total_len + 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {

			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建本地system配置数据包
	 * 
	 * @param deviceId
	 * @param deviceName
	 * @param hdOverwrite
	 * @param videoFormat
	 * @param language
	 * @param dateFormat
	 * @param timeFormat
	 * @param reserve
	 * @param connectionType
	 * @return
	 * @throws IOException
	 */
	public static byte[] createSystemConfig(int deviceId, byte[] deviceName,
			byte hdOverwrite, byte videoFormat, byte language, byte dateFormat,
			byte timeFormat, byte[] reserve, int connectionType)
			throws IOException {
		int total_len = 0;
		TLV_HEADER header = new TLV_HEADER();

		// Local system settings use type 311. createConfigReqPack reads them with type 421.
		header.tlv_type = 311;
		header.tlv_len = (short) TLV_V_System.GetStructSize();

		TLV_V_System request = new TLV_V_System();
		request.deviceId = deviceId;
		// deviceName and reserve are stored by reference. Their lengths must match the fixed sizes
		// that TLV_V_System serializes.
		request.deviceName = deviceName;
		request.reserve = reserve;

		request.hdOverwrite = hdOverwrite;
		request.videoFormat = videoFormat;
		request.language = language;
		request.dateFormat = dateFormat;
		request.timeFormat = timeFormat;
		total_len = total_len + TLV_HEADER.GetStructSize()
				+ TLV_V_System.GetStructSize();

		total_len += 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		byte[] bs = null;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建TalkRequest数据包
	 * 
	 * @param deviceId
	 * @param action
	 * @param reserve
	 * @param samplesPerSecond
	 * @param audiobitrate
	 * @param waveFormat
	 * @param channelNumber
	 * @param blockAlign
	 * @param bitsPerSample
	 * @param frameInterval
	 * @param audioreserve
	 * @param connectionType
	 * @return
	 */
	public static byte[] TalkRequestReqPack(int deviceId, byte action,
			byte[] reserve, int samplesPerSecond, int audiobitrate,
			short waveFormat, short channelNumber, short blockAlign,
			short bitsPerSample, short frameInterval, short audioreserve,
			int connectionType) {

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		TLV_HEADER header = new TLV_HEADER();
		// Talk (two-way audio) request under type 331. Only deviceId and action are set on the
		// request.
		header.tlv_type = 331;
		header.tlv_len = (short) TLV_V_TalkRequest.GetStructSize();

		TLV_V_TalkRequest request = new TLV_V_TalkRequest();
		request.deviceId = deviceId;
		request.action = action;

		byte[] bs = null;

		String chl;
		try {
			// The length is measured from the decoded serialized TLV, as in the other
			// String-measured builders, plus 4.
			chl = new String(header.serialize())
					+ new String(request.serialize());
		} catch (IOException e) {
			return bs;
		}

		int total_len = chl.length();
		total_len = total_len + 4;

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;

		owsheader.packet_seq = connectionType;

		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建获取音频压缩格式数据包
	 * 
	 * @param channel
	 * @param connectionType
	 * @return
	 */
	public static byte[] AudioInfoPack(byte channel, int connectionType) {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		TLV_HEADER header = new TLV_HEADER();
		// Type 97 is the audio info request. It is sent here with checksum and reserve at 0, and
		// the given channel.
		header.tlv_type = 97;
		header.tlv_len = (short) TLV_V_AudioInfoRequest.GetStructSize();

		TLV_V_AudioInfoRequest request = new TLV_V_AudioInfoRequest();
		request.checksum = 0;
		request.reserve = 0;
		request.channelId = channel;
		// time is fixed at 200 in every builder that sends the type 97 request.
		request.time = 200;
		byte[] bs = null;
		try {
			// The length is computed inside the try block, but nothing in it throws. The try
			// covers only the writes.
			int total_len = TLV_HEADER.GetStructSize()
					+ TLV_V_AudioInfoRequest.GetStructSize();
			total_len += 4;
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = connectionType;

			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建语音数据包
	 * 
	 * @param TmpEnArr
	 * @param connectionType
	 * @return
	 */
	public static byte[] AudioDataPack(byte[] TmpEnArr, int connectionType) {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		TLV_HEADER header2 = new TLV_HEADER();
		// Type 98 carries raw encoded audio bytes, and the TLV body is the array itself.
		header2.tlv_type = 98;
		// The length is cast to short, so arrays over 32767 bytes produce a negative tlv_len.
		header2.tlv_len = (short) TmpEnArr.length;

		byte[] bs = null;
		try {
			// The total is one TLV header plus the audio bytes, plus 4.
			int total_len = TLV_HEADER.GetStructSize()
					+ TmpEnArr.length;
			total_len += 4;
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = connectionType;

			dos.write(owsheader.serialize());
			dos.write(header2.serialize());
			dos.write(TmpEnArr);
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建语音数据包
	 * 
	 * @param TmpEnArr
	 * @param channel
	 * @param connectionType
	 * @return
	 */
	public static byte[] AudioInfoRequestPack(byte[] TmpEnArr,
			byte channel, int connectionType) {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		// One packet carries two TLVs: a type 97 audio info request followed by a type 98 record
		// with the audio bytes.
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 97;
		header.tlv_len = (short) TLV_V_AudioInfoRequest.GetStructSize();

		TLV_V_AudioInfoRequest request = new TLV_V_AudioInfoRequest();
		request.channelId = channel;
		request.time = 200;

		// The second header describes only the audio bytes. Its length is truncated to short, as
		// in AudioDataPack.
		TLV_HEADER header2 = new TLV_HEADER();
		header2.tlv_type = 98;
		header2.tlv_len = (short) TmpEnArr.length;

		byte[] bs = null;
		try {
			// Two TLV headers are counted, plus the info request body and the audio bytes. With a
			// 100-byte array, the total is 2 headers, the request size, 100, and 4.
			int total_len = TLV_HEADER.GetStructSize() * 2
					+ TLV_V_AudioInfoRequest.GetStructSize() + TmpEnArr.length;
			total_len += 4;
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = connectionType;

			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());

			dos.write(header2.serialize());
			dos.write(TmpEnArr);
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建语音数据包
	 * 
	 * @param TmpEnArr
	 * @param data2
	 * @param channel
	 * @param connectionType
	 * @return
	 */
	public static byte[] AudioInfoRequestPack(byte[] TmpEnArr, byte[] data2,
			byte channel, int connectionType) {
		// Like the three-argument overload, but two byte arrays are sent back to back inside a
		// single type 98 record.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 97;
		header.tlv_len = (short) TLV_V_AudioInfoRequest.GetStructSize();

		TLV_V_AudioInfoRequest request = new TLV_V_AudioInfoRequest();
		request.checksum = 0;
		request.reserve = 0;
		request.channelId = channel;
		request.time = 200;

		TLV_HEADER header2 = new TLV_HEADER();
		header2.tlv_type = 98;
		// tlv_len covers both arrays together, since they share one TLV header.
		header2.tlv_len = (short) (TmpEnArr.length + data2.length);

		byte[] bs = null;
		try {
			// The total counts both TLV headers, the request body and both arrays, plus 4.
			int total_len = TLV_HEADER.GetStructSize() * 2
					+ TLV_V_AudioInfoRequest.GetStructSize() + TmpEnArr.length
					+ data2.length;
			total_len += 4;
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = connectionType;

			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());

			dos.write(header2.serialize());
			dos.write(TmpEnArr);
			dos.write(data2);
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建心跳数据包
	 * 
	 * @param connectionType
	 * @return
	 */
	public static byte[] KeepAliveRequestPack(int connectionType) {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		// Keep-alive uses type 49 with an empty body, so only the two headers are sent.
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 49;
		// tlv_len 0 means no body bytes follow the TLV header.
		header.tlv_len = 0;

		byte[] bs = null;
		try {
			// The total is the TLV header alone plus 4.
			int total_len = TLV_HEADER.GetStructSize();
			OwspPacketHeader owsheader = new OwspPacketHeader();
			total_len += 4;
			owsheader.packet_length = total_len;

			owsheader.packet_seq = connectionType;

			dos.write(owsheader.serialize());
			dos.write(header.serialize());

			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建切换视频模式数据包
	 * 
	 * @param deviceId
	 * @param channel
	 * @param reserve
	 * @param mode
	 * @param connectionType
	 * @return
	 */
	public static byte[] createVideoModePack(int deviceId, byte channel,
			short reserve, int mode, int connectionType) {

		TLV_HEADER header = new TLV_HEADER();
		// Video mode switching uses type 431. deviceId, channel, reserve and mode are passed
		// through without change.
		header.tlv_type = 431;
		header.tlv_len = (short) _TLV_V_VideoModeRequest.GetStructSize();

		_TLV_V_VideoModeRequest request = new _TLV_V_VideoModeRequest();
		request.deviceId = deviceId;
		request.channel = channel;

		request.reserve = reserve;
		request.mode = mode;

		int total_len = TLV_HEADER.GetStructSize()
				+ _TLV_V_VideoModeRequest.GetStructSize();
		total_len += 4;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		byte[] bs = null;
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 创建获取报警信息数据包
	 * 
	 * @param deviceId
	 * @param channel
	 * @param command
	 * @param mode
	 * @param connectionType
	 * @return
	 */
	public static byte[] createAlarmConfiPack(int deviceId, byte channel,
			byte command, byte mode, int connectionType) {
		TLV_HEADER header = new TLV_HEADER();
		// Alarm information request under type 341, the same type createAlarmControlPack uses.
		// Here reserve keeps its initial value.
		header.tlv_type = 341;
		header.tlv_len = (short) _TLV_V_AlarmControl.GetStructSize();

		_TLV_V_AlarmControl request = new _TLV_V_AlarmControl();
		request.deviceId = deviceId;
		request.channel = channel;
		request.command = command;
		request.mode = mode;

		int total_len = TLV_HEADER.GetStructSize()
				+ _TLV_V_AlarmControl.GetStructSize();
		total_len += 4;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = connectionType;

		byte[] bs = null;
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		} catch (IOException e) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * Splits str at each literal occurrence of sp. Unlike String.split, sp is not a regular
	 * expression, so "|" needs no escaping, and empty fields are kept, trailing ones included.
	 * Either argument null returns null.
	 */
	public static String[] split(String str, String sp) {
		ArrayList<String> array = null;
		if (str != null && sp != null) {
			array = new ArrayList<String>();
			int index = -1;
			// Each pass cuts off the text before the next sp and keeps the rest. "a||b|" becomes
			// "a", "", "b", "". An empty sp matches at index 0 without shortening str, so the loop
			// never ends.
			while ((index = str.indexOf(sp)) != -1) {
				array.add(str.substring(0, index));
				str = str.substring(index + sp.length());
			}
			// Whatever follows the last separator is always added, so a string without sp yields
			// one element, and an empty string yields a single "".
			array.add(str);
		} else {
			return null;
		}
		// Converts the list to an array of exactly the collected size.
		return array.toArray(new String[0]);

	}

}

/*
 * Builds OWSP requests with EyeProtocolPacker and checks their bytes at fixed little-endian
 * offsets. It then feeds a hand-built stream of device answers to EyeProtocolParser and records
 * each callback through a dynamic proxy. The public static helpers le, pkt and shorts also serve
 * EyeProtocolParserTest; pkt frames any number of (type, body) TLVs after an 8-byte header.
 */
package com.video.h264;

import static org.junit.Assert.*;

import com.sydefen.comm.EyeRemoteCommand;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EyeProtocolTest {

	public static ByteBuffer le(byte[] b, int pos) {
		ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		bb.position(pos);
		return bb;
	}

	/** A device packet: header, then each (type, body) as a TLV. */
	public static byte[] pkt(Object... tlvs) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < tlvs.length; i += 2) {
			byte[] v = (byte[]) tlvs[i + 1];
			TLV_HEADER h = new TLV_HEADER();
			h.tlv_type = (Integer) tlvs[i];
			h.tlv_len = v.length;
			body.write(h.serialize());
			body.write(v);
		}
		OwspPacketHeader head = new OwspPacketHeader();
		// packet_length counts everything after its own 4-byte field, that is the sequence number
		// plus the TLVs. For example, pkt(98, {1, 2}) gives a body of 6, a length of 10 and 14
		// bytes in all.
		head.packet_length = body.size() + 4;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(head.serialize());
		body.writeTo(out);
		return out.toByteArray();
	}

	/**
	 * Each value becomes a little-endian 16-bit field, so shorts(5, 0) is the four bytes 05 00 00
	 * 00.
	 */
	public static byte[] shorts(int... v) {
		ByteBuffer b = ByteBuffer.allocate(v.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int x : v)
			b.putShort((short) x);
		return b.array();
	}

	@Test
	public void requestsCarryLoginPtzTalkAndVoice() throws Exception {
		byte[] b = EyeProtocolPacker.createUserPassPacket("SN|7|cam", "admin", "pw", new byte[] { 1, 3 }, 1, 2, 9);
		OwspPacketHeader h = OwspPacketHeader.deserialize(b, 0);
		assertEquals(b.length, h.packet_length + 4);
		assertEquals(9, h.packet_seq);
		TLV_HEADER t = TLV_HEADER.deserialize(b, 8);
		assertEquals(40, t.tlv_type);
		// The version TLV's value starts at 12 and holds 5 in its first short. The login TLV
		// follows at 16, and its value runs to the end of the packet.
		assertEquals(5, le(b, 12).getShort());
		t = TLV_HEADER.deserialize(b, 16);
		assertEquals(41, t.tlv_type);
		assertEquals(b.length - 20, t.tlv_len);
		// User and password are zero-padded fields of 32 and 16 bytes, so the password starts at
		// 20 + 32 = 52 and the next field at 68.
		assertEquals("admin\0", new String(b, 20, 6));
		assertEquals("pw\0", new String(b, 52, 3));
		ByteBuffer login = le(b, 68);
		// The 7 is the middle field of "SN|7|cam"; the PTZ packet below carries it in the same
		// way.
		assertEquals(7, login.getInt());
		assertArrayEquals(new byte[] { 2, 0, 1, 2 }, new byte[] { login.get(), login.get(), login.get(), login.get() });
		assertEquals(5, login.getInt()); // channels 1 and 3

		// For Unknown the packer returns null rather than a packet.
		assertNull(EyeProtocolPacker.createPtzPack(EyeRemoteCommand.Unknown, "SN|7|cam", (byte) 0, 1, 1));
		b = EyeProtocolPacker.createPtzPack(EyeRemoteCommand.DirectLeft, "SN|7|cam", (byte) 2, 1, 1);
		assertEquals(51, TLV_HEADER.deserialize(b, 8).tlv_type);
		ByteBuffer ptz = le(b, 12);
		assertEquals(7, ptz.getInt());
		assertEquals(2, ptz.get());
		assertEquals(11, ptz.get());
		assertEquals(16, ptz.getShort());
		assertArrayEquals(new int[] { 0, 0, GlobalUtil.PTZstep, 200 }, new int[] { ptz.getInt(), ptz.getInt(), ptz.getInt(), ptz.getInt() });

		b = EyeProtocolPacker.TalkRequestReqPack(0, (byte) 1, new byte[3], 8000, 64, (short) 31269, (short) 1, (short) 1, (short) 16, (short) 20, (short) 0, 3);
		assertEquals(b.length, OwspPacketHeader.deserialize(b, 0).packet_length + 4);
		assertEquals(331, TLV_HEADER.deserialize(b, 8).tlv_type);
		assertEquals(1, b[16]);

		byte[] voice = { 5, 6, 7 };
		b = EyeProtocolPacker.AudioInfoRequestPack(voice, (byte) 0, 4);
		assertEquals(b.length, OwspPacketHeader.deserialize(b, 0).packet_length + 4);
		assertEquals(97, TLV_HEADER.deserialize(b, 8).tlv_type);
		// The voice TLV follows directly after the audio-info value, at 12 plus that struct's
		// size, and the voice bytes end the packet.
		t = TLV_HEADER.deserialize(b, 12 + TLV_V_AudioInfoRequest.GetStructSize());
		assertEquals(98, t.tlv_type);
		assertEquals(3, t.tlv_len);
		assertArrayEquals(voice, Arrays.copyOfRange(b, b.length - 3, b.length));
	}

	@Test
	public void parserReadsDeviceAnswers() throws Exception {
		final List<Object> calls = new ArrayList<Object>();
		EyeProtocolParser.EyeProtocolParserCallBack cb = (EyeProtocolParser.EyeProtocolParserCallBack) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { EyeProtocolParser.EyeProtocolParserCallBack.class }, (p, m, a) -> {
					calls.add(m.getName());
					if (a.length == 3 && a[0] instanceof byte[]) // frame or audio: its bytes
						calls.add(Arrays.copyOfRange((byte[]) a[0], (Integer) a[1], (Integer) a[1] + (Integer) a[2]));
					else if (a.length == 2 && a[0] instanceof byte[]) // version or talk: the body
						calls.add(le((byte[]) a[0], (Integer) a[1]).getShort());
					else if (a.length == 1 && a[0] instanceof EyeProtocolParser.StreamDataFormat)
						calls.add(((EyeProtocolParser.StreamDataFormat) a[0]).waveFormat);
					else
						calls.add(a[0]);
					return null;
				});
		EyeProtocolParser parser = new EyeProtocolParser(cb);
		EyeParseParam param = new EyeParseParam();
		// waveFormat is read at offset 28 of the stream-format value, so OnStreamFormatInfo should
		// record 31269.
		byte[] format = new byte[TLV_V_StreamDataFormat.GetStructSize()];
		le(format, 28).putShort((short) 31269);
		byte[] iFrame = { 0, 0, 0, 1, 0x67, 1, 2, 3 }, pFrame = { 0, 0, 0, 1, 0x41, 9 };
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		s.write(pkt(40, shorts(5, 0), 42, shorts(2, 0)));
		s.write(pkt(200, format));
		s.write(pkt(98, new byte[] { 1, 2 }));
		s.write(pkt(100, iFrame));
		s.write(pkt(101, pFrame));
		s.write(pkt(332, shorts(1, 0)));
		byte[] all = s.toByteArray();

		int pos = 0, cut = all.length - 10; // the P-frame packet is split across two reads
		param.setBuffer(all, 0, cut);
		// Each successful parse consumes one packet. The loop moves the start to getNewPosRead and
		// stops at the first packet that does not lie wholly before cut.
		while (parser.parse(param) == EyeProtocolParser.ParserState.ParserStateSuc && param.getNewPosRead() < cut)
			param.setBuffer(all, pos = param.getNewPosRead(), cut);
		pos = param.getNewPosRead();
		assertTrue(pos < cut);
		// An incomplete packet gives ParserStateNone and leaves getNewPosRead at its start, so
		// those bytes are kept for the next buffer.
		assertEquals(EyeProtocolParser.ParserState.ParserStateNone, parser.parse(param));
		assertEquals(pos, param.getNewPosRead());
		// From here on, type 98 packets reach the callback.
		parser.setAudio(true);
		param.setBuffer(all, pos, all.length);
		while (param.getNewPosRead() < all.length && parser.parse(param) == EyeProtocolParser.ParserState.ParserStateSuc)
			param.setBuffer(all, param.getNewPosRead(), all.length);

		assertEquals(Arrays.asList("OnVersionInfoResponse", (short) 5, "OnLoginResponse", (short) 2,
				"OnStreamFormatInfo", (short) 31269, "OnVideoIFrameData"), calls.subList(0, 7));
		assertArrayEquals(iFrame, (byte[]) calls.get(7)); // audio arrived while it was off
		assertEquals("OnVideoPFrameData", calls.get(8));
		assertArrayEquals(pFrame, (byte[]) calls.get(9));
		assertEquals(Arrays.asList("TalkResponse", (short) 1), calls.subList(10, 12));

		calls.clear();
		// The 14 bytes are the 8-byte header, a 4-byte TLV header and the two audio bytes; with
		// audio on, they arrive as a three-argument call.
		param.setBuffer(pkt(98, new byte[] { 1, 2 }), 0, 14);
		parser.parse(param);
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) calls.get(1));

		byte[] bad = pkt(42, shorts(1, 0));
		// Overwriting the length field with 300000 declares far more than the 12 bytes present.
		// The parser reports ParserStateErrDate and skips to the buffer's end instead of waiting
		// for more data.
		le(bad, 0).putInt(300000);
		param.setBuffer(bad, 0, bad.length);
		assertEquals(EyeProtocolParser.ParserState.ParserStateErrDate, parser.parse(param));
		assertEquals(bad.length, param.getNewPosRead());
	}
}

/*
 * Checks the client side of the camera link protocol against hand-built packets and small local
 * socket servers. The first test feeds login (type 42) and version (type 40) packets through the
 * parser, then a talk response (type 332) through its deserializer, and reads back the error
 * codes, the stored device version and the audio format. The second test runs a thread that
 * answers relay open requests with a fixed reply, then a thread that plays the LBS server and
 * exchanges RC4-encrypted, length-prefixed messages.
 */
package com.sydefen.comm;

import static com.video.h264.EyeProtocolTest.pkt;
import static com.video.h264.EyeProtocolTest.shorts;
import static org.junit.Assert.*;

import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolParser;
import com.video.h264.GlobalUtil;
import com.video.h264.RC4Test;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.setting.EyeSetting;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkProtocolTest {

	/**
	 * Every hand-built packet and reply here is little-endian, so all of them start from this
	 * buffer.
	 */
	static ByteBuffer le(int n) {
		return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * readFully blocks until exactly n bytes arrive and throws at end of stream, so the server
	 * threads never parse a partial header.
	 */
	static byte[] read(InputStream in, int n) throws Exception {
		byte[] b = new byte[n];
		new DataInputStream(in).readFully(b);
		return b;
	}

	@Test
	public void deviceAnswersSetStreamErrorsVersionAndTalkFormat() throws Exception {
		// Registers "cam" so that setDeviceInfo and the later getDeviceInfo("cam").getVersion()
		// can find it.
		EyeDeviceManager.getInstance().createDeviceInfo("cam");
		// the device saved as the chosen one in the settings gives the ident read back from them
		EyeSetting setting = new EyeSetting(RuntimeEnvironment.getApplication());
		assertTrue(setting.setDeviceInfo("cam"));
		assertEquals("cam", setting.getSettingIdent().getRecordName());
		SourceIdentNet ident = (SourceIdentNet) SourceIdent.createSourceIdent("cam", (byte) 0);
		// Each pair maps a login result code sent in the packet to the error code expected on the
		// transport; 3 has no code of its own here and is expected to give ErrUnknown.
		int[][] expect = { { 1, EyeSourceTransNet.TransErrCode.ErrNone }, { 2, EyeSourceTransNet.TransErrCode.ErrUserPass },
				{ 5, EyeSourceTransNet.TransErrCode.ErrMaxUser }, { 9, EyeSourceTransNet.TransErrCode.ErrInvalidChannel },
				{ 24, EyeSourceTransNet.TransErrCode.ErrNoVideo }, { 3, EyeSourceTransNet.TransErrCode.ErrUnknown } };
		EyeParseParam param = new EyeParseParam();
		for (int[] e : expect) {
			// A fresh transport for each case keeps one case's error code from carrying into the
			// next.
			EyeSourceTransNet trans = new EyeSourceTransNet(ident, null, 1, 2, 0, null);
			byte[] b = pkt(42, shorts(e[0], 0));
			param.setBuffer(b, 0, b.length);
			new EyeProtocolParser(trans).parse(param);
			assertEquals("login result " + e[0], e[1], trans.getErrCode());
		}

		EyeSourceTransNet trans = new EyeSourceTransNet(ident, null, 1, 2, 0, null);
		// A version packet carrying 3 and 7; the asserts expect ErrOldVersion on the transport and
		// version 2 stored on the device.
		byte[] b = pkt(40, shorts(3, 7));
		param.setBuffer(b, 0, b.length);
		new EyeProtocolParser(trans).parse(param);
		assertEquals(EyeSourceTransNet.TransErrCode.ErrOldVersion, trans.getErrCode());
		assertEquals(2, EyeDeviceManager.getInstance().getDeviceInfo("cam").getVersion());

		// The fields take 2+4+4+2 = 12 bytes, so the last 12 of the 24 stay zero; deserialization
		// starts at offset 12 of the packet that pkt builds.
		ByteBuffer talk = le(24).putShort((short) 1).putInt(8000).putInt(64).putShort((short) 31269);
		TLV_V_TalkResponse r = TLV_V_TalkResponse.deserialize(pkt(332, talk.array()), 12);
		assertEquals(1, r.result);
		assertEquals(8000, r.samplesPerSecond);
		assertEquals(31269, r.waveFormat);
	}

	/** Answers each open request with an 80-byte 0xA002 body, and records the request types. */
	static List<Integer> relay(final ServerSocket ss, final int result, final int n) {
		final List<Integer> types = new ArrayList<Integer>();
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < n; i++) {
						Socket s = ss.accept();
						// The request header is a 16-bit type followed by a 16-bit body length;
						// the mask reads a type such as 0xA017 as unsigned.
						ByteBuffer h = ByteBuffer.wrap(read(s.getInputStream(), 4)).order(ByteOrder.LITTLE_ENDIAN);
						types.add(h.getShort() & 0xffff);
						// The body holds the UID padded with NULs, and only the text before the
						// first NUL is echoed back.
						String id = new String(read(s.getInputStream(), h.getShort())).split("\0")[0];
						// The fields after the 4-byte header come to 4+4+32+32+4+2 = 78 bytes, so
						// the last 2 of the 84 stay zero.
						ByteBuffer r = le(84).putShort((short) 0xA002).putShort((short) 80).putInt(result).putInt(1);
						r.put(Arrays.copyOf(id.getBytes(), 32)).put(Arrays.copyOf("localhost".getBytes(), 32));
						// 50000 wraps when stored as a signed short, so the assert that reads back
						// 50000 needs the client to read the port as unsigned.
						r.putInt(5).putShort((short) 50000);
						s.getOutputStream().write(r.array());
						s.close();
					}
				} catch (Exception e) {
				}
			}
		}.start();
		return types;
	}

	@Test
	public void relayServerQueriesAndLbsLookup() throws Exception {
		// Port 0 lets the system pick a free port, which becomes gserverPort so that the client
		// dials this server.
		ServerSocket ss = new ServerSocket(0, 5, InetAddress.getByName("localhost"));
		GooHost.hosts.clear();
		GooHost.hosts.add("localhost");
		GooHost.gserverPort = ss.getLocalPort();
		EyeDeviceInfo dev = new EyeDeviceInfo("cam");
		dev.setUID("ABC");
		// Two requests are answered, the one from queryNetAdd and the one from FailedOpenUdp, and
		// they are recorded as 0xA017 and then 0xA013.
		List<Integer> types = relay(ss, 0, 2);
		assertEquals(SydeFenPack.NetMode.FORWARDING_MODE, new SydeFenPack().queryNetAdd(dev, 1, true));
		assertEquals("localhost", dev.getHost());
		assertEquals(50000, dev.getPort());
		assertEquals(1, dev.getServerIndex());
		assertTrue(new SydeFenPack().FailedOpenUdp(dev));
		assertEquals(Arrays.asList(0xA017, 0xA013), types);

		EyeDeviceInfo offline = new EyeDeviceInfo("cam2");
		offline.setUID("DEF");
		// A result of 2 in the reply is expected to make queryNetAdd return FAILMODE.
		relay(ss, 2, 1);
		assertEquals(SydeFenPack.NetMode.FAILMODE, new SydeFenPack().queryNetAdd(offline, 1, true));
		ss.close();

		GlobalUtil.LBSserver = "localhost";
		final ServerSocket lbs = new ServerSocket(48500, 5, InetAddress.getByName("localhost"));
		final List<String> asked = new ArrayList<String>();
		new Thread() {
			public void run() {
				try {
					Socket s = lbs.accept();
					ByteBuffer len = ByteBuffer.wrap(read(s.getInputStream(), 4)).order(ByteOrder.LITTLE_ENDIAN);
					// The 4-byte length prefix counts itself, so the encrypted body is that length
					// minus 4.
					ByteBuffer q = ByteBuffer.wrap(RC4Test.RC4(read(s.getInputStream(), len.getInt() - 4), "RC4_KEY_PLACEHOLDER"))
							.order(ByteOrder.LITTLE_ENDIAN);
					// Records four 16-bit fields and the text after them; the test expects 3, 0,
					// 5, 1 followed by the UID.
					asked.add(q.getShort() + "," + q.getShort() + "," + q.getShort() + "," + q.getShort() + ","
							+ new String(q.array(), 8, q.capacity() - 8));
					byte[] info = "ABC:relay.example:48501".getBytes();
					// The reply body is 3, 0 as an int, 1, and then the "uid:host:port" text. It
					// is encrypted and then prefixed with its total length, which includes the
					// prefix.
					byte[] body = RC4Test.RC4(le(8 + info.length).putShort((short) 3).putInt(0).putShort((short) 1).put(info).array(),
							"RC4_KEY_PLACEHOLDER");
					s.getOutputStream().write(le(4 + body.length).putInt(4 + body.length).put(body).array());
					s.close();
				} catch (Exception e) {
				}
			}
		}.start();
		// The index is reset to 0 before the lookup, and afterwards the test expects index 2 and
		// the server host taken from the reply.
		dev.setServerIndex(0);
		LBSConnect.getInstance(null).queryDevice(dev);
		lbs.close();
		assertEquals(Arrays.asList("3,0,5,1,ABC"), asked);
		assertEquals("relay.example", dev.getServer());
		assertEquals(2, dev.getServerIndex());
	}
}

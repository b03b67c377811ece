/*
 * Parses a single packet that holds a frame-info TLV and a 70000-byte I-frame TLV through a
 * callback proxy. It expects success, the whole packet consumed and the frame bytes unchanged.
 */
package com.video.h264;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video frame longer than the 16-bit TLV length is taken whole, by the packet length. */
@RunWith(RobolectricTestRunner.class)
public class EyeProtocolParserTest {
	byte[] frame;

	@Test
	public void frameLongerThanTlvLengthArrivesWhole() throws Exception {
		byte[] data = new byte[70000];
		Arrays.fill(data, (byte) 7);
		byte[] p = EyeProtocolTest.pkt(99, new byte[12], 100, data);
		// The proxy returns null for every callback and keeps only the I-frame bytes, copied from
		// the array at the offset and length the parser passes.
		EyeProtocolParser parser = new EyeProtocolParser((EyeProtocolParser.EyeProtocolParserCallBack) java.lang.reflect.Proxy
				.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EyeProtocolParser.EyeProtocolParserCallBack.class },
						(o, m, a) -> {
							if (m.getName().equals("OnVideoIFrameData"))
								frame = Arrays.copyOfRange((byte[]) a[0], (Integer) a[1], (Integer) a[1] + (Integer) a[2]);
							return null;
						}));
		EyeParseParam param = new EyeParseParam();
		param.setBuffer(p, 0, p.length);
		assertEquals(EyeProtocolParser.ParserState.ParserStateSuc, parser.parse(param));
		assertEquals(p.length, param.getNewPosRead());
		assertArrayEquals(data, frame);
	}
}

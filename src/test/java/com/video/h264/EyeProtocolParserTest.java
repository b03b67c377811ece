package com.video.h264;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Video packets are taken whole: split across socket reads, and longer than the 16-bit TLV length. */
@RunWith(RobolectricTestRunner.class)
public class EyeProtocolParserTest {
	byte[] frame;

	@Test
	public void frameSplitAcrossReadsAndLongerThanTlvLengthArrivesWhole() throws Exception {
		byte[] data = new byte[70000];
		Arrays.fill(data, (byte) 7);
		ByteBuffer p = ByteBuffer.allocate(8 + 16 + 4 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		p.putInt(p.capacity() - 4).putInt(1).putShort((short) 99).putShort((short) 12).put(new byte[12]);
		p.putShort((short) 100).putShort((short) data.length).put(data);
		EyeProtocolParser parser = new EyeProtocolParser((EyeProtocolParser.EyeProtocolParserCallBack) java.lang.reflect.Proxy
				.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EyeProtocolParser.EyeProtocolParserCallBack.class },
						(o, m, a) -> {
							if (m.getName().equals("OnVideoIFrameData"))
								frame = Arrays.copyOfRange((byte[]) a[0], (Integer) a[1], (Integer) a[1] + (Integer) a[2]);
							return null;
						}));
		EyeParseParam param = new EyeParseParam();
		param.setBuffer(p.array(), 0, 40000);
		assertEquals(EyeProtocolParser.ParserState.ParserStateNone, parser.parse(param));
		assertEquals(0, param.getNewPosRead());
		param.setBuffer(p.array(), 0, p.capacity());
		assertEquals(EyeProtocolParser.ParserState.ParserStateSuc, parser.parse(param));
		assertEquals(p.capacity(), param.getNewPosRead());
		assertArrayEquals(data, frame);
	}
}

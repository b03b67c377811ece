package com.sydefen.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dalravik.aac.AACAudioDecoder;
import com.zenratro.audioprocessing.SpeexAec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The audio steps of listening and talking: echo cancelling pairs, and AAC decoding. */
@RunWith(RobolectricTestRunner.class)
public class TalkAudioTest {

	@Test
	public void aRecordedChunkWaitsForTwoPlayedChunks() {
		SpeexAec aec = new SpeexAec("test");
		aec.putRecordData(new byte[640], 640);
		aec.putTrackData(new byte[320], 320);
		assertNull(aec.run());
		aec.putTrackData(new byte[320], 320);
		assertNotNull(aec.run());
	}

	@Test
	public void aDecodeReturnsOnlyTheBytesDecoded() {
		AACAudioDecoder decoder = new AACAudioDecoder();
		decoder.configure(null, 8000, 1);
		// the stand-in decoder here decodes nothing
		assertEquals(0, decoder.decode(new byte[16], 0, 16, 0).length);
	}
}

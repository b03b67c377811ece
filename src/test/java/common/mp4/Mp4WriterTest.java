/*
 * Writes three jcodec-encoded 40x24 frames to a temporary file through Mp4Writer, each split
 * across two WriteVideoSample calls. It then reads the file back with jcodec's MP4Demuxer and
 * checks the frame count, the duration, and that the first sample decodes at width 40.
 */
package common.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;

import com.video.h264.LysH264Decode;

/** Recording rests on this: Annex-B frames, handed over in pieces, become a playable .mp4. */
public class Mp4WriterTest {

	@Test
	public void framesWrittenInPiecesReadBackAsSamplesOfAnMp4() throws Exception {
		File file = File.createTempFile("rec", ".mp4");
		Mp4Writer w = new Mp4Writer();
		assertEquals(0, w.Create(file.getPath()));
		w.AddVideoTrack(1000, 40, (short) 40, (short) 24, (byte) 0);
		w.BeginWrite();
		H264Encoder enc = H264Encoder.createH264Encoder();
		Picture p = Picture.create(40, 24, ColorSpace.YUV420J);
		for (int i = 0; i < 3; i++) {
			// Changing one luma byte per pass makes each frame differ from the previous one.
			p.getPlaneData(0)[i] = 100;
			byte[] f = NIOUtils.toArray(enc.encodeFrame(p, ByteBuffer.allocate(enc.estimateBufferSize(p))).getData());
			// Only the second call of each pair passes true as the sixth argument, and the test
			// expects three samples, one per pair, not six.
			w.WriteVideoSample(f, 0, f.length / 2, 0, i == 0, false, 1000);
			w.WriteVideoSample(f, f.length / 2, f.length - f.length / 2, 0, i == 0, true, 1000);
		}
		w.FinishWrite();
		w.Close();
		assertFalse(w.IsOpen());

		MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(file));
		DemuxerTrack track = demuxer.getVideoTrack();
		assertEquals(3, track.getMeta().getTotalFrames());
		// Three samples totalling 0.12 s means 40 ms each.
		assertEquals(0.12, track.getMeta().getTotalDuration(), 1e-6);
		byte[] ps = NIOUtils.toArray(track.getMeta().getCodecPrivate());
		byte[] first = NIOUtils.toArray(track.nextFrame().getData());
		// The codec private data is put in front of the first sample, so the decoder gets the
		// parameter sets together with the frame.
		byte[] annexB = new byte[ps.length + first.length];
		System.arraycopy(ps, 0, annexB, 0, ps.length);
		System.arraycopy(first, 0, annexB, ps.length, first.length);
		LysH264Decode dec = new LysH264Decode();
		dec.init();
		assertTrue(dec.DecodeOneFrameEx(annexB, annexB.length) > 0);
		assertEquals(40, dec.GetPictureWidth());
		file.delete();
	}
}

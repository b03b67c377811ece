package common.mp4;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

/**
 * H.264 Annex-B to MP4 through jcodec's muxer. The NAL units of a frame are gathered until the one
 * marked last, then written as one sample of frameDur ticks; the SPS/PPS go into the avcC box.
 */
public class Mp4Writer {
	private FileChannelWrapper out;
	private MP4Muxer muxer;
	private MuxerTrack track;
	private int timescale, frameDur, width, height;
	private boolean writing;
	private long frameNo;
	private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

	/** Returns 0 when the file is open for writing, -1 otherwise. */
	public synchronized int Create(String path) {
		Close();
		try {
			out = NIOUtils.writableChannel(new File(path));
			muxer = MP4Muxer.createMP4MuxerToChannel(out);
			return 0;
		} catch (IOException e) {
			Close();
			return -1;
		}
	}

	public synchronized void AddVideoTrack(int timescale, int frameDur, short w, short h, byte profile) {
		this.timescale = timescale;
		this.frameDur = frameDur;
		width = w;
		height = h;
	}

	public synchronized void BeginWrite() {
		writing = muxer != null;
		frameNo = 0;
		frame.reset();
	}

	/** ts is not used: each frame lasts frameDur. Ignored unless BeginWrite followed a good Create. */
	public synchronized void WriteVideoSample(byte[] buf, int off, int len, long ts, boolean isSync,
			boolean lastNalOfFrame, int unused) {
		if (!writing)
			return;
		frame.write(buf, off, len);
		if (!lastNalOfFrame)
			return;
		ByteBuffer data = ByteBuffer.wrap(frame.toByteArray());
		frame.reset();
		try {
			if (track == null) {
				Size size = new Size(width, height);
				List<ByteBuffer> sps = H264Utils.getRawSPS(data.duplicate());
				if ((width <= 0 || height <= 0) && !sps.isEmpty())
					size = H264Utils.getPicSize(H264Utils.readSPS(sps.get(0)));
				track = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(size, ColorSpace.YUV420));
			}
			track.addFrame(Packet.createPacket(data, frameNo * frameDur, timescale, frameDur, frameNo,
					isSync ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
			frameNo++;
		} catch (IOException e) {
			// only this frame is lost: the next ones are still written, and FinishWrite's index
			// keeps every frame that made it into the file
		}
	}

	/** Writes the index; a file that got no frame stays without one. */
	public synchronized void FinishWrite() {
		if (!writing)
			return;
		writing = false;
		try {
			if (track != null)
				muxer.finish();
		} catch (IOException e) {
		}
	}

	public synchronized void Close() {
		NIOUtils.closeQuietly(out);
		out = null;
		muxer = null;
		track = null;
		writing = false;
	}

	public synchronized boolean IsOpen() {
		return out != null;
	}
}

// Stand-in for the native side of glnk.media.GlnkPlayer: a thread decodes the data source's
// recording (MP4, or raw H.264 for .h264) with jcodec and hands RGB frames to the renderer.
package shadow.glnk;

import glnk.media.GlnkPlayer;

import java.io.File;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.PictureWithMetadata;
import org.jcodec.codecs.h264.BufferH264ES;
import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * _start needs both a ShadowQiniuCloudDataSource and a ShadowAViewRenderer attached, then runs
 * play on a new thread. Each picture becomes ARGB pixels, drawn once its timestamp since start is
 * reached (40 ms per .h264 frame). _stop clears thread and joins it; a stopped run ends without
 * telling the source.
 */
@Implements(GlnkPlayer.class)
public class ShadowGlnkPlayer {
	@RealObject
	private GlnkPlayer real;
	private long ctx;
	private volatile Thread thread;
	private long t0;
	ShadowQiniuCloudDataSource source;
	ShadowAViewRenderer renderer;

	@Implementation
	protected void native_setup(Object mediaplayer_this) {
		ctx = Cloud.add(this);
		ReflectionHelpers.setField(real, "mNativeContext", ctx);
	}

	@Implementation
	protected boolean isPlaying() {
		Thread t = thread;
		return t != null && t.isAlive();
	}

	@Implementation
	protected void _start() {
		if (isPlaying() || source == null || renderer == null)
			return;
		thread = new Thread(this::play, "GlnkPlayer");
		thread.start();
	}

	@Implementation
	protected void _stop() {
		Thread t = thread;
		thread = null;
		if (t != null) {
			t.interrupt();
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Implementation
	protected void _release() {
		_stop();
		Cloud.CTX.remove(ctx);
		ReflectionHelpers.setField(real, "mNativeContext", 0L);
	}

	private void play() {
		int err = 0;
		t0 = System.currentTimeMillis();
		try {
			File f = source.file;
			if (f.getName().endsWith(".h264")) {
				BufferH264ES es = new BufferH264ES(NIOUtils.fetchFromFile(f));
				H264Decoder dec = new H264Decoder();
				byte[][] buf = Picture.create(1920, 1088, ColorSpace.YUV420J).getData();
				Packet p;
				for (int n = 0; (p = es.nextFrame()) != null; n++) {
					Picture pic = dec.decodeFrame(p.getData(), buf);
					if (pic != null)
						show(pic, n * 40L);
				}
			} else {
				FrameGrab g = FrameGrab.createFrameGrab(NIOUtils.readableChannel(f));
				PictureWithMetadata m;
				while ((m = g.getNativeFrameWithMetadata()) != null)
					show(m.getPicture(), (long) (m.getTimestamp() * 1000));
			}
		} catch (Exception e) {
			if (thread != Thread.currentThread())
				return;
			e.printStackTrace();
			err = -1;
		}
		if (thread == Thread.currentThread())
			source.ends(err);
	}

	private void show(Picture p, long at) throws InterruptedException {
		if (thread != Thread.currentThread())
			throw new InterruptedException();
		Picture rgb = Picture.create(p.getWidth(), p.getHeight(), ColorSpace.RGB);
		ColorUtil.getTransform(p.getColor(), ColorSpace.RGB).transform(p, rgb);
		int w = p.getCroppedWidth(), h = p.getCroppedHeight();
		byte[] d = rgb.getPlaneData(0);
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int i = 3 * (y * p.getWidth() + x);
				px[y * w + x] = 0xff000000 | (d[i] + 128) << 16 | (d[i + 1] + 128) << 8 | (d[i + 2] + 128);
			}
		Thread.sleep(Math.max(0, t0 + at - System.currentTimeMillis()));
		renderer.draw(w, h, px);
	}
}

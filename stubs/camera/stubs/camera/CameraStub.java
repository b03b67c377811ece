// Stands for the camera side of the SDK's network: the LBS lookup (port 48500), the link/relay server (GooHost's port),
// one OWSP camera per device of stubs/server/data.json (H.264 test picture, G.711 A-law sound, PTZ, talk), the token
// check g_token_match.php on GlobalUtil.userURL (plain HTTP, port 80) and, beside it, the SDK's licence server
// p2p_auth.php, which always refuses. Everything listens on 127.0.0.1.
package stubs.camera;

import com.dalravik.g711adec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sydefen.comm.GooHost;
import com.sydefen.comm.MyHttp;
import com.video.h264.Base64;
import com.video.h264.OwspPacketHeader;
import com.video.h264.RC4Test;
import com.video.h264.TLV_HEADER;
import com.video.h264.TLV_V_AudioInfoRequest;
import com.video.h264.TLV_V_VersionInfo;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.json.JSONArray;
import org.json.JSONObject;

public class CameraStub {
	static final String RC4_KEY = "RC4_KEY_PLACEHOLDER", OWNER = "stubs.camera", MAKER = "STUBCAMERA";
	static final int LBS_PORT = 48500, HTTP_PORT = 80, FPS = 10, RATE = 8000, WAVE_ALAW = 31257;
	private static CameraStub running;

	final Map<String, Camera> cameras = new LinkedHashMap<>();
	final Set<String> tokens = new HashSet<>();
	final List<Closeable> open = new CopyOnWriteArrayList<>();
	final CountDownLatch done = new CountDownLatch(1);
	HttpServer http;
	volatile boolean stopped;
	int connectionId;

	/** One device: its factory login (admin, "admin" for a camera, empty for a recorder). */
	public static class Camera {
		public final String id, sn, name, user = "admin", password;
		public final boolean online;
		public final int channels;
		ServerSocket listener;

		Camera(JSONObject d) throws Exception {
			id = d.getString("device_id");
			sn = d.getString("sn");
			name = d.getString("name");
			online = d.getBoolean("online");
			boolean recorder = d.getString("type").equals("录像存储");
			password = recorder ? "" : "admin";
			channels = recorder ? 4 : 1;
		}
	}

	public static synchronized CameraStub start() throws Exception {
		if (running != null)
			return running;
		// a copy started in another class loader (another Robolectric sandbox) is stopped through its owner thread
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals(OWNER)) {
				t.interrupt();
				t.join(5000);
			}
		CameraStub s = new CameraStub();
		try {
			s.open();
		} catch (Exception e) {
			s.stop();
			throw e;
		}
		return running = s;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Camera stand-in: LBS 127.0.0.1:" + LBS_PORT + ", relay 127.0.0.1:" + GooHost.gserverPort
				+ ", token check http://127.0.0.1:" + HTTP_PORT + "/g_token_match.php, licence server /p2p_auth.php (refuses)");
		running.done.await();
	}

	public synchronized void stop() {
		if (stopped)
			return;
		stopped = true;
		if (http != null)
			http.stop(0);
		for (Closeable c : open)
			close(c);
		done.countDown();
		synchronized (CameraStub.class) {
			if (running == this)
				running = null;
		}
	}

	void open() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
				StandardCharsets.UTF_8));
		JSONArray devices = data.getJSONArray("devices");
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		for (int i = 0; i < devices.length(); i++) {
			Camera c = new Camera(devices.getJSONObject(i));
			tokens.add(devices.getJSONObject(i).getString("token"));
			c.listener = listen(new ServerSocket(0, 50, lo), s -> new Session(c, s).run());
			cameras.put(c.id, c);
		}
		listen(new ServerSocket(LBS_PORT, 50, lo), this::lbs);
		listen(new ServerSocket(GooHost.gserverPort, 50, lo), this::relay);
		http = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0);
		http.createContext("/g_token_match.php", this::token);
		http.createContext("/p2p_auth.php", this::licence);
		http.start();
		Thread owner = new Thread(() -> {
			try {
				done.await();
			} catch (InterruptedException e) {
				stop();
			}
		}, OWNER);
		owner.setDaemon(true);
		owner.start();
	}

	interface Handler {
		void serve(Socket s) throws Exception;
	}

	/** Accepts on its own thread and serves each connection on another, until stop() closes the sockets. */
	ServerSocket listen(ServerSocket server, Handler h) {
		open.add(server);
		Thread t = new Thread(() -> {
			while (!stopped) {
				try {
					Socket s = server.accept();
					open.add(s);
					Thread w = new Thread(() -> {
						try {
							h.serve(s);
						} catch (Exception e) {
						} finally {
							close(s);
							open.remove(s);
						}
					}, "stub camera conn");
					w.setDaemon(true);
					w.start();
				} catch (IOException e) {
					break;
				}
			}
		}, "stub camera accept " + server.getLocalPort());
		t.setDaemon(true);
		t.start();
		return server;
	}

	static void close(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	static ByteBuffer le(int n) {
		return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
	}

	static ByteBuffer le(byte[] b) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	static String cstr(ByteBuffer b, int n) {
		byte[] s = new byte[n];
		b.get(s);
		int k = 0;
		while (k < n && s[k] != 0)
			k++;
		return new String(s, 0, k, StandardCharsets.UTF_8);
	}

	/** A zero-padded string field of n bytes, the form cstr reads. */
	static byte[] cfield(String s, int n) {
		return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), n);
	}

	/** LBSConnect: [u32 total][RC4(u16 type, u16 result, u16 len, u16 count, uid)] answered with "uid:relay-ip:port". */
	void lbs(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		while (!stopped) {
			byte[] n = new byte[4];
			in.readFully(n);
			int total = le(n).getInt();
			if (total < 12 || total > 4096)
				return;
			byte[] body = new byte[total - 4];
			in.readFully(body);
			ByteBuffer q = le(RC4Test.RC4(body, RC4_KEY));
			q.position(8);
			byte[] uid = new byte[q.remaining()];
			q.get(uid);
			String id = new String(uid, StandardCharsets.UTF_8);
			byte[] info = (cameras.containsKey(id) ? id + ":127.0.0.1:" + GooHost.gserverPort : "").getBytes(StandardCharsets.UTF_8);
			ByteBuffer a = le(8 + info.length);
			a.putShort((short) 3).putShort((short) (info.length > 0 ? 0 : 1)).putShort((short) (info.length + 2)).putShort((short) 1).put(info);
			ByteBuffer out = le(12 + info.length);
			out.putInt(12 + info.length).put(RC4Test.RC4(a.array(), RC4_KEY));
			s.getOutputStream().write(out.array());
		}
	}

	/**
	 * SydeFenPack's server queries (0xA017/0xA020 open, 0xA013 failed UDP, 0xA019 failed UPnP), each answered with 0xA002:
	 * result 0 with the camera's TCP address (mode 0 direct for the open request, 1 TCP relay for the fallbacks), 1 for an
	 * unknown id, 2 for a device that is offline.
	 */
	void relay(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		while (!stopped) {
			byte[] h = new byte[4];
			in.readFully(h);
			ByteBuffer hb = le(h);
			int type = hb.getShort() & 0xffff, len = hb.getShort() & 0xffff;
			byte[] body = new byte[len];
			in.readFully(body);
			if (type != 0xA017 && type != 0xA020 && type != 0xA013 && type != 0xA019 || len < 32)
				continue;
			String id = cstr(le(body), 32);
			Camera c = cameras.get(id);
			int result = c == null ? 1 : c.online ? 0 : 2;
			ByteBuffer r = le(84);
			r.putShort((short) 0xA002).putShort((short) 80).putInt(result)
					.putInt(type == 0xA017 || type == 0xA020 ? 0 : 1);
			r.put(cfield(id, 32));
			r.put(cfield(result == 0 ? "127.0.0.1" : "", 32));
			synchronized (this) {
				r.putInt(++connectionId);
			}
			r.putShort((short) (result == 0 ? c.listener.getLocalPort() : 0)).putShort((short) 0);
			s.getOutputStream().write(r.array());
		}
	}

	/** MyHttp's token check: body {"token":…}, answer {"re": RC4/Base64 of "1"} for a device token of data.json, else "0". */
	void token(HttpExchange ex) throws IOException {
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String token = new JSONObject(body).optString("token", null);
			byte[] b = new JSONObject().put("re", MyHttp.encryption(tokens.contains(token) ? "1" : "0")).toString()
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
		} catch (Exception e) {
			ex.sendResponseHeaders(400, -1);
		} finally {
			ex.close();
		}
	}

	/** The SDK's licence server (EyeSourceTransNet.CheckLt): it always refuses, with <Result value="0"/> in the form CheckLt reads. */
	void licence(HttpExchange ex) throws IOException {
		byte[] b = Base64.encode(RC4Test.RC4("<Result value=\"0\"/>".getBytes(StandardCharsets.UTF_8), "YOUR_AUTH_RESPONSE_KEY"));
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** One OWSP connection to a camera: login, then the stream on its own thread; PTZ and talk answered here. */
	class Session {
		final Camera cam;
		final Socket sock;
		OutputStream out;
		int seq, channel;
		volatile boolean closed;

		Session(Camera cam, Socket sock) {
			this.cam = cam;
			this.sock = sock;
		}

		void run() {
			try {
				out = sock.getOutputStream();
				DataInputStream in = new DataInputStream(sock.getInputStream());
				while (!stopped) {
					byte[] h = new byte[8];
					in.readFully(h);
					int len = OwspPacketHeader.deserialize(h, 0).packet_length;
					if (len < 4 || len > 200000)
						break;
					byte[] body = new byte[len - 4];
					in.readFully(body);
					for (int p = 0; p + 4 <= body.length;) {
						TLV_HEADER t = TLV_HEADER.deserialize(body, p);
						int n = Math.min(t.tlv_len, body.length - p - 4);
						ByteBuffer v = ByteBuffer.wrap(body, p + 4, n).slice().order(ByteOrder.LITTLE_ENDIAN);
						handle(t.tlv_type, v);
						p += 4 + n;
					}
				}
			} catch (IOException e) {
			} finally {
				closed = true;
				close(sock);
			}
		}

		void handle(int type, ByteBuffer v) throws IOException {
			switch (type) {
			case 41: { // TLV_V_LoginRequestEx
				String user = cstr(v, 32), pass = cstr(v, 16);
				v.getInt();
				v.get();
				v.get();
				int streamMode = v.get(), dataType = v.get();
				long mask = v.getInt() & 0xffffffffL;
				int result = !user.equals(cam.user) || !pass.equals(cam.password) ? 2
						: mask == 0 || (mask & ~((1L << cam.channels) - 1)) != 0 ? 9 : 1;
				TLV_V_VersionInfo ver = new TLV_V_VersionInfo();
				ver.versionMajor = 5;
				send(tlv(40, ver.serialize()), tlv(42, le(4).putShort((short) result).array()));
				if (result == 1) {
					// after a good login a camera tells who it is (TLV_V_DeviceInfo): maker, serial number, name, channels
					ByteBuffer info = le(68).put(cfield(MAKER, 16)).put(cfield(cam.sn, 16)).put(cfield(cam.name, 32))
							.putInt(cam.channels);
					send(tlv(70, info.array()));
					channel = Long.numberOfTrailingZeros(mask);
					Thread t = new Thread(() -> stream(streamMode, dataType), "stub camera stream " + cam.id);
					t.setDaemon(true);
					t.start();
				}
				break;
			}
			case 51: // TLV_V_PTZControlRequest: accepted
				send(tlv(52, le(4).putShort((short) 1).array()));
				break;
			case 331: { // TLV_V_TalkRequest
				ByteBuffer r = le(24).putShort((short) 1).putInt(RATE).putInt(RATE * 8);
				r.putShort((short) WAVE_ALAW).putShort((short) 1).putShort((short) 1).putShort((short) 16)
						.putShort((short) (1000 / FPS));
				send(tlv(332, r.array()));
				break;
			}
			case 49: // keep-alive
				send(tlv(57, new byte[0]));
				break;
			default:
				break;
			}
		}

		byte[] tlv(int type, byte[] value) throws IOException {
			TLV_HEADER h = new TLV_HEADER();
			h.tlv_type = type;
			h.tlv_len = value.length;
			return le(4 + value.length).put(h.serialize()).put(value).array();
		}

		void send(byte[]... tlvs) throws IOException {
			int n = 4;
			for (byte[] t : tlvs)
				n += t.length;
			OwspPacketHeader h = new OwspPacketHeader();
			h.packet_length = n;
			synchronized (this) {
				h.packet_seq = ++seq;
				out.write(h.serialize());
				for (byte[] t : tlvs)
					out.write(t);
				out.flush();
			}
		}

		/** Stream format, then FPS times a second an H.264 frame of a moving box (an I frame each second) and 1/FPS s of a tone. */
		void stream(int streamMode, int dataType) {
			int w = streamMode == 0 ? 320 : 160, h = streamMode == 0 ? 240 : 120;
			try {
				ByteBuffer f = le(40).put((byte) (channel + 1)).put((byte) (channel + 1)).put((byte) dataType).put((byte) 0);
				f.put("H264".getBytes(StandardCharsets.US_ASCII)).putInt(w * h * 2).putShort((short) w).putShort((short) h);
				f.put((byte) FPS).put((byte) 24).putShort((short) 0).putInt(RATE).putInt(RATE * 8);
				f.putShort((short) WAVE_ALAW).putShort((short) 1).putShort((short) 1).putShort((short) 16)
						.putShort((short) (1000 / FPS)).putShort((short) 0);
				send(tlv(200, f.array()));
				H264Encoder enc = H264Encoder.createH264Encoder();
				enc.setKeyInterval(FPS);
				Picture pic = Picture.create(w, h, ColorSpace.YUV420J);
				ByteBuffer buf = ByteBuffer.allocate(enc.estimateBufferSize(pic));
				TLV_V_AudioInfoRequest ai = new TLV_V_AudioInfoRequest();
				ai.channelId = (byte) (channel + 1);
				ai.time = 1000 / FPS;
				long next = System.currentTimeMillis();
				for (int n = 0; !closed && !stopped; n++) {
					if (dataType != 1) {
						draw(pic, n);
						buf.clear();
						VideoEncoder.EncodedFrame e = enc.encodeFrame(pic, buf);
						ByteBuffer d = e.getData();
						byte[] frame = new byte[d.remaining()];
						d.get(frame);
						ByteBuffer info = le(12).put((byte) (channel + 1)).put((byte) 0).putShort((short) 0).putInt(n)
								.putInt(n * 1000 / FPS);
						send(tlv(99, info.array()), tlv(e.isKeyFrame() ? 100 : 101, frame));
					}
					if (dataType != 0)
						send(tlv(97, ai.serialize()), tlv(98, tone(n)));
					next += 1000 / FPS;
					long wait = next - System.currentTimeMillis();
					if (wait > 0)
						Thread.sleep(wait);
				}
			} catch (Exception e) {
				close(sock);
			}
		}

		void draw(Picture pic, int n) {
			int w = pic.getWidth(), h = pic.getHeight(), bx = n * 4 % w, bw = w / 5;
			byte[] y = pic.getPlaneData(0), u = pic.getPlaneData(1), v = pic.getPlaneData(2);
			for (int j = 0; j < h; j++)
				for (int i = 0; i < w; i++)
					y[j * w + i] = (byte) (box(i, j, bx, bw, h) ? 100 : j * 160 / h - 100);
			for (int j = 0; j < h / 2; j++)
				for (int i = 0; i < w / 2; i++) {
					boolean b = box(2 * i, 2 * j, bx, bw, h);
					u[j * (w / 2) + i] = (byte) (b ? -60 : 10 * channel);
					v[j * (w / 2) + i] = (byte) (b ? 70 : -20);
				}
		}

		boolean box(int i, int j, int bx, int bw, int h) {
			return i >= bx && i < bx + bw && j >= h / 3 && j < 2 * h / 3;
		}

		byte[] tone(int n) {
			int k = RATE / FPS;
			ByteBuffer pcm = le(2 * k), alaw = ByteBuffer.allocate(k);
			for (int i = 0; i < k; i++)
				pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * (n * k + i) / RATE)));
			pcm.flip();
			return Arrays.copyOf(alaw.array(), g711adec.EncodeOneFrame(0, pcm, alaw));
		}
	}
}

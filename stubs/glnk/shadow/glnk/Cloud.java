// Stand-in for the cloud storage and object table of the native glnk library: recordings are files
// in <glnk.cloud.dir>/<gid>/<yyyyMMdd>/ (default target/cloud), native contexts are keys of CTX.
package shadow.glnk;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared registry for the shadows: add numbers contexts from 1, day returns a day's files sorted,
 * find searches the day folders for a name, and hash gives hex SHA-1.
 */
final class Cloud {
	static final Map<Long, Object> CTX = new ConcurrentHashMap<>();
	private static final AtomicLong NEXT = new AtomicLong(1);

	static long add(Object o) {
		long id = NEXT.getAndIncrement();
		CTX.put(id, o);
		return id;
	}

	static File root(String gid) {
		return new File(System.getProperty("glnk.cloud.dir", "target/cloud"), gid);
	}

	static File[] day(String gid, int y, int m, int d) {
		File[] f = new File(root(gid), String.format("%04d%02d%02d", y, m, d)).listFiles(File::isFile);
		if (f == null)
			return new File[0];
		Arrays.sort(f);
		return f;
	}

	static File find(String gid, String name) {
		File[] days = root(gid).listFiles();
		for (File d : days == null ? new File[0] : days) {
			File f = new File(d, name);
			if (f.isFile())
				return f;
		}
		return null;
	}

	static String hash(File f) {
		try {
			StringBuilder s = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(f.toPath())))
				s.append(String.format("%02x", b));
			return s.toString();
		} catch (Exception e) {
			return "";
		}
	}
}

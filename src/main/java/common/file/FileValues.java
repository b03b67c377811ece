/*
 * Shares static storage paths, folder and extension names, and sixteen per-slot frame buffers and
 * timestamps. initFileValues must run before the paths are read.
 */
package common.file;

import android.content.Context;

import java.util.LinkedList;

public class FileValues {
	public static String PROJECT_PATH;
	public static String SavePath;
	/** Folders under the save path: 0 photos, 1 videos, 2 thumbnails. */
	public static final String[] createFileUseFor = { "Photo", "Video", "Thumbnail" };
	public static final String[] saveVideoTypes = { ".mp4" };
	public static final String[] imgeArray = { "png", "jpg", "jpeg", "gif" };
	public static final String[] videoArray = { "mp4" };
	@SuppressWarnings("unchecked")
	public static final LinkedList<byte[]>[] decodeFramesBuffer = new LinkedList[16];
	/**
	 * Sixteen timestamps, all zero at start.
	 */
	public static final long[] lastSaveVideoDataTimes = new long[16];
	public static final long MAX_RECONN_TIME = 10000;

	/**
	 * Both paths are null until this runs; PROJECT_PATH comes from the context's internal files
	 * directory.
	 */
	public static void initFileValues(Context context, String savePath) {
		SavePath = savePath;
		PROJECT_PATH = context.getFilesDir().getPath();
	}
}

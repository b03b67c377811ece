/*
 * Stores and finds the app's media on disk: captured pictures, recorded videos with their ".nail"
 * thumbnail companions, per-device thumbnails, and appended byte or text dumps, all under one
 * project folder chosen by getProjectPath. Paths are built as a category folder from
 * FileValues.createFileUseFor, then a device-name folder, then a channel-number folder. createFile
 * turns any such relative path into an existing directory, so most listing and saving methods
 * create folders as a side effect. Listings filter by file extension against FileValues.imgeArray
 * or videoArray and sort by absolute path, which within one folder is time order because saved
 * names are timestamps. Static FileValues arrays hold per-stream frame queues and last-data times,
 * shared by saveOneFrameWithoutDecode, isNeed2Reconn and cleanSaveOneFrameWithouDecodeBuffer.
 */
package common.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;

import com.sydefen.comm.EyeSourceMgr;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.mp4.Mp4Manager;
import common.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;

public class FileManager {
	private static final String TAG = FileManager.class.getSimpleName();

	/**
	 * Result codes of CheckSDCardAvailable; the two failures are negative, so callers can test for
	 * a result below zero.
	 */
	public static final int SDCARD_NO_MOUNTED = -1, SDCARD_IS_OK = 1, SDCARD_NO_SPACE = -2;

	/**
	 * Returns the root folder for every other path here, and creates it if needed. With no mounted
	 * external storage it falls back to FileValues.PROJECT_PATH and makes only that last level
	 * (mkdir). With storage mounted it appends FileValues.SavePath to the storage root and makes
	 * every missing level (mkdirs).
	 */
	public static String getProjectPath() {
		File project;
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			project = new File(FileValues.PROJECT_PATH);
			if (!project.exists()) {
				project.mkdir();
			}
		} else {
			project = new File(Environment.getExternalStorageDirectory() + FileValues.SavePath);
			project.mkdirs();
		}
		return project.getPath();
	}

	/**
	 * Folds the mount check and the space check into one code: SDCARD_NO_MOUNTED if storage is not
	 * mounted, SDCARD_IS_OK if isSDAvailableSpace passes, otherwise SDCARD_NO_SPACE.
	 */
	public static int CheckSDCardAvailable(int sizeMb) {
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return SDCARD_NO_MOUNTED;
		} else {
			if (isSDAvailableSpace(sizeMb)) {
				return SDCARD_IS_OK;
			} else {
				return SDCARD_NO_SPACE;
			}
		}
	}

	/**
	 * Unmounted storage counts as no space. The comparison is strict, so free space exactly equal
	 * to sizeMb fails.
	 */
	public static boolean isSDAvailableSpace(int sizeMb) {
		boolean ishasSpace = false;
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Free bytes are divided down to whole megabytes with integer division. For example,
			// 1000 free blocks of 4096 bytes are 4,096,000 bytes, which gives 3 MB, so a request
			// for 3 MB fails and a request for 2 MB passes.
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			Log.d(TAG, "SD card availableSpare = " + availableSpare);
			if (availableSpare > sizeMb) {
				ishasSpace = true;
			}
		}
		return ishasSpace;
	}

	/**
	 * 根据类型、设备名和通道，获得一个文件的相对路径
	 * 
	 * @param createFileUseFor
	 * @param deviceName
	 * @param channel
	 * @return
	 */
	private static String getRelativePath(int createFileUseFor, String deviceName, int channel) {
		String savePath = "";
		// An index outside createFileUseFor yields "", which createFile resolves to the project
		// root itself. For example, (0, "cam", 2) gives createFileUseFor[0] + "/cam/2", and (0,
		// null, 5) gives only createFileUseFor[0], because the channel is appended only under a
		// non-empty device name.
		if (createFileUseFor >= 0 && createFileUseFor < FileValues.createFileUseFor.length) {
			savePath += FileValues.createFileUseFor[createFileUseFor];
			if (deviceName != null && deviceName.length() > 0) {
				savePath += File.separator + deviceName;
				if (channel >= 0) {
					savePath += File.separator + channel;
				}
			}
		}
		return savePath;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param fileName
	 *            文件名
	 * @return
	 */
	public static File createFile(String fileName) {
		// Despite the name, this makes a directory. The name is resolved relative to
		// getProjectPath, so every caller in this class passes a relative path.
		File dir = new File(getProjectPath(), fileName);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	/**
	 * 创建Project下的文件夹
	 * 
	 * @param createFileUseFor
	 *            本次创建的目的
	 *            设定中有标准的FileValue value
	 * @return
	 */
	public static File createFile(int createFileUseFor) {
		// createFileUseFor must be a valid index into FileValues.createFileUseFor, or the array
		// access throws.
		File dir = FileManager.createFile(FileValues.createFileUseFor[createFileUseFor]);
		return dir;
	}

	/**
	 * 创建视频文件
	 * 
	 * @param bitmap
	 * @param deviceName
	 * @param channel
	 * @param type
	 * @param context
	 * @return
	 */
	public static File createVidoFile(Bitmap bitmap, String deviceName, int channel, int type, Context context) {
		// Videos go under category 1 as category/device/channel. The name is built as a timestamp
		// with ".nail" and then turned into a video name, so the video and its thumbnail share the
		// same base name, which videoPathToThumbnailPath relies on.
		String savePath = getRelativePath(1, deviceName, channel);
		String fileName = getFileNameWithDate() + ".nail";

		String path = createFile(savePath).getPath() + File.separator + fileName;
		File result = createVideoFile(path, type);
		return result;
	}

	/**
	 * An existing file at the path is returned as is rather than truncated. A failed createNewFile
	 * is only printed, and the File is still returned.
	 */
	private static File createVideoFile(String thumbnailPath, int type) {
		String videoPath = thumbnailPathToVideoPath(thumbnailPath, type);
		File mvideoFile = new File(videoPath);
		if (!mvideoFile.exists()) {
			try {
				mvideoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return mvideoFile;
	}

	/**
	 * type indexes FileValues.saveVideoTypes, which must hold the dotted extension, because it
	 * directly replaces ".nail".
	 */
	private static String thumbnailPathToVideoPath(String thumbnailPath, int type) {
		String videoPath = thumbnailPath.replace(".nail", FileValues.saveVideoTypes[type]);
		return videoPath;
	}

	private static void createFileInSystemFile(String filePath, String fileName) {
		File file = new File(filePath, fileName);
		file.mkdir();
	}

	/**
	 *  通过系统时间获取文件名
	 * 
	 * @return
	 */
	public static String getFileNameWithDate() {
		// Names have one-second resolution in the yyyy_MM_dd_HH_mm_ss pattern. Two saves in the
		// same second in the same folder get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date);
	}

	/**
	 * 
	 * @param filePath
	 * @param createFileUseFor
	 *            0 图片, 1 视频, -1 不过滤
	 * @return
	 */
	private static File[] getFiles(String filePath, final int createFileUseFor) {
		File[] files_image = null;

		// Accepts every subfolder, so callers can walk device and channel levels. Plain files pass
		// only if their extension matches the list chosen by createFileUseFor (0 images, 1 videos,
		// -1 everything). Any other value rejects all plain files.
		FileFilter filter = new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				boolean result = false;
				String filePathString = pathname.getAbsolutePath();
				// The extension is the text after the last dot in the absolute path. With no dot,
				// lastIndexOf gives -1 and the whole path is compared, which matches no list
				// entry.
				String tmpName = filePathString.substring(filePathString.lastIndexOf(".") + 1, filePathString.length());// 得到文件的后缀判断是不是图片,可以过滤

				if (tmpName != null) {

					// A directory is recognised by listFiles returning non-null, which plain files
					// never do.
					if (pathname != null && pathname.listFiles() != null) { // 文件夹不过滤
						result = true;
					} else {
						String[] filters = null;
						switch (createFileUseFor) {
						case 0:
							filters = FileValues.imgeArray;
							break;
						case 1:
							filters = FileValues.videoArray;
							break;
						case -1:
							break;
						default:
							return result;
						}

						if (filters != null) {
							final int imgeArrayLen = filters.length;
							for (int i = 0; i < imgeArrayLen; i++) {
								if (tmpName.equals(filters[i])) {
									return true;
								}
							}
						} else {
							result = true;
						}
					}
				}
				return result;
			}
		};
		// The relative path first goes through createFile, so a missing category, device or
		// channel folder is created before listing.
		files_image = createFile(filePath).listFiles(filter);
		return files_image;
	}

	/**
	 * Same filter as the String overload, but lists the given File directly without resolving or
	 * creating it. For a plain file, listFiles returns null, which callers skip.
	 */
	private static File[] getFiles(File file, final int createFileUseFor) {
		File[] files_image = null;

		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				boolean result = false;
				String filePathString = pathname.getAbsolutePath();
				String tmpName = filePathString.substring(filePathString.lastIndexOf(".") + 1, filePathString.length());// 得到文件的后缀判断是不是图片,可以过滤

				if (tmpName != null) {

					if (pathname != null && pathname.listFiles() != null) { // 文件夹不过滤
						result = true;
					} else {
						String[] filters = null;
						switch (createFileUseFor) {
						case 0:
							filters = FileValues.imgeArray;
							break;
						case 1:
							filters = FileValues.videoArray;
							break;
						case -1:
							break;
						default:
							return result;
						}

						if (filters != null) {
							final int imgeArrayLen = filters.length;
							for (int i = 0; i < imgeArrayLen; i++) {
								if (tmpName.equals(filters[i])) {
									return true;
								}
							}
						} else {
							result = true;
						}
					}
				}
				return result;
			}
		};
		files_image = file.listFiles(filter);
		return files_image;
	}

	public static File[] getPictures(String deviceName, int channel) {

		// Returns only image files and subfolders of one channel folder, or null if the listing
		// fails.
		String relativePath = getRelativePath(0, deviceName, channel);

		File files[] = getFiles(relativePath, 0);

		ArrayList<File> fileList = new ArrayList<File>();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				fileList.add(files[i]);
			}

			// The list is sorted by full path and copied back into the original array. Since saved
			// names are timestamps, this puts them in oldest-first order.
			Collections.sort(fileList, new Comparator<File>() {

				@Override
				public int compare(File lhs, File rhs) {
					return lhs.getAbsolutePath().compareTo(rhs.getAbsolutePath());

				}
			});

			for (int i = 0; i < files.length; i++) {
				files[i] = fileList.get(i);
			}

			return files;
		}
		return null;
	}

	/**
	 * Gathers the device's pictures from two levels: images stored directly in the device folder,
	 * and images inside each channel folder.
	 */
	public static File[] getPictures(String deviceName) {
		ArrayList<File> files = new ArrayList<File>();
		String relativePath = FileManager.getRelativePath(0, deviceName, -1);
		File[] allChannels = FileManager.getFiles(relativePath, -1);
		if (allChannels != null)
		for (File channel : allChannels) {
			if (FileManager.isPicture(channel)) {// 直接保存在devices名下的图片
				files.add(channel);
			}
			// For a plain file entry this listing is null and adds nothing. For a channel folder
			// it adds its images and also its subfolders, since the filter passes directories.
			File[] channelPictures = FileManager.getFiles(channel, 0);
			if (channelPictures != null)
				for (File channelPicture : channelPictures) {
					files.add(channelPicture);
				}
		}
		// 排序
		Collections.sort(files, new Comparator<File>() {

			@Override
			public int compare(File lhs, File rhs) {
				return lhs.getAbsolutePath().compareTo(rhs.getAbsolutePath());
			}
		});

		File[] pictures = new File[files.size()];

		for (int i = 0; i < pictures.length; i++) {
			pictures[i] = files.get(i);
		}
		return pictures;
	}

	/**
	 * 获取设置中的图片文件集
	 * 
	 * @return
	 */
	public static File[] getPictures() {
		ArrayList<File> files = new ArrayList<File>();

		String relativePath = FileManager.getRelativePath(0, null, -1);
		// Each entry under the pictures category is treated as a device folder, and its name is
		// fed back into getPictures(String), which covers its channel levels.
		File[] allDevices = FileManager.getFiles(relativePath, -1);
		for (File devices : allDevices) {
			if (FileManager.isPicture(devices)) {// 直接保存在pictures名下的图片
				files.add(devices);
			}
			File[] channelPictures = FileManager.getPictures(devices.getName());
			if (channelPictures != null)
				for (File channelPicture : channelPictures) {
					files.add(channelPicture);
				}
		}
		// 排序
		Collections.sort(files, new Comparator<File>() {

			@Override
			public int compare(File lhs, File rhs) {
				return lhs.getAbsolutePath().compareTo(rhs.getAbsolutePath());
			}
		});

		File[] pictures = new File[files.size()];

		for (int i = 0; i < pictures.length; i++) {
			pictures[i] = files.get(i);
		}
		return pictures;
	}

	/**
	 * Lists device folders and loose files directly under the pictures category, without filtering
	 * or sorting.
	 */
	public static File[] getPictureDirctorFile() {
		String relativePath = FileManager.getRelativePath(0, null, -1);
		File[] allDevices = FileManager.getFiles(relativePath, -1);
		return allDevices;
	}

	public static File[] getPictureDirctorFile(String deviceName) {
		String relativePath = FileManager.getRelativePath(0, deviceName, -1);
		File[] allChannels = FileManager.getFiles(relativePath, -1);
		return allChannels;
	}

	/**
	 * Top-level entries of the videos category, sorted by path; null if the listing fails.
	 */
	public static File[] getVideoDirctorFile() {
		String relativePath = FileManager.getRelativePath(1, null, -1);
		File[] files = FileManager.getFiles(relativePath, -1);

		ArrayList<File> fileList = new ArrayList<File>();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				fileList.add(files[i]);
			}

			Collections.sort(fileList, new Comparator<File>() {

				@Override
				public int compare(File lhs, File rhs) {
					return lhs.getAbsolutePath().compareTo(rhs.getAbsolutePath());

				}
			});

			for (int i = 0; i < files.length; i++) {
				files[i] = fileList.get(i);
			}

			return files;
		}
		return null;
	}

	public static File[] getVideoDirctorFile(String deviceName) {
		String relativePath = FileManager.getRelativePath(1, deviceName, -1);
		File[] allChannels = FileManager.getFiles(relativePath, -1);
		return allChannels;
	}

	/**
	 * Unlike the picture equivalent, this channel listing is not sorted and keeps the directory's
	 * own order.
	 */
	public static File[] getVideos(String deviceName, int channel) {
		String relativePath = getRelativePath(1, deviceName, channel);
		File files[] = getFiles(relativePath, 1);
		return files;
	}

	/**
	 * Mirrors getPictures(String) for videos: videos lying directly in the device folder, plus the
	 * video files and subfolders of each channel folder.
	 */
	public static File[] getVideos(String deviceName) {
		ArrayList<File> files = new ArrayList<File>();

		String relativePath = FileManager.getRelativePath(1, deviceName, -1);
		File[] allChannels = FileManager.getFiles(relativePath, -1);
		if (allChannels != null)
		for (File channel : allChannels) {
			if (FileManager.isVideo(channel)) {// 直接保存在devices名下的视频
				files.add(channel);
			}
			File[] channelVideos = FileManager.getFiles(channel, 1);
			if (channelVideos != null)
				for (File channelVideo : channelVideos) {
					files.add(channelVideo);
				}
		}
		// 排序
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				return lhs.getAbsolutePath().compareTo(rhs.getAbsolutePath());
			}
		});

		for (int i = 0; i < files.size(); i++) {
		}

		File[] videos = new File[files.size()];

		for (int i = 0; i < videos.length; i++) {
			videos[i] = files.get(i);
		}
		return videos;
	}

	/**
	 * 获取设置中的视频文件集
	 * 
	 * @return
	 */
	public static File[] getVideos() {
		ArrayList<File> files = new ArrayList<File>();

		String relativePath = FileManager.getRelativePath(1, null, -1);
		File[] allDevices = FileManager.getFiles(relativePath, -1);
		// Each top-level video entry is handled as a device, and its name is passed to
		// getVideos(String).
		for (File devices : allDevices) {
			if (FileManager.isVideo(devices)) {// 直接保存在devices名下的视频
				files.add(devices);
			}
			File[] channelVideos = FileManager.getVideos(devices.getName());
			if (channelVideos != null) {
				for (File channelVideo : channelVideos) {
					files.add(channelVideo);
				}
			}
		}
		// 排序
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				return lhs.getAbsolutePath().compareTo(rhs.getAbsolutePath());
			}
		});

		File[] Videos = new File[files.size()];

		for (int i = 0; i < Videos.length; i++) {
			Videos[i] = files.get(i);
		}
		return Videos;
	}

	/**
	 * 判断是否是图片
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isPicture(File file) {
		boolean result = false;
		if (file != null) {
			String filePathString = file.getAbsolutePath();
			String tmpName = filePathString.substring(filePathString.lastIndexOf(".") + 1, filePathString.length());// 得到文件的后缀判断是不是图片,可以过滤

			if (tmpName != null) {
				int imgeArrayLen = FileValues.imgeArray.length;
				for (int i = 0; i < imgeArrayLen; i++) {
					if (tmpName.equals(FileValues.imgeArray[i])) {
						return true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 判断是不是视频文件
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isVideo(File file) {
		boolean result = false;
		if (file != null) {
			String filePathString = file.getAbsolutePath();
			String tmpName = filePathString.substring(filePathString.lastIndexOf(".") + 1, filePathString.length());// 得到文件的后缀判断是不是视频

			if (tmpName != null) {
				int videoArrayLen = FileValues.videoArray.length;
				for (int i = 0; i < videoArrayLen; i++) {
					if (tmpName.equals(FileValues.videoArray[i])) {
						return true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 保存抓拍图片
	 * 
	 * @param src
	 * @param Document
	 * @param filename
	 */
	public static void savePhoto(Bitmap src, String Document, String filename) {
		if (src != null) {
			FileOutputStream fos = null;
			File file = null;
			try {
				file = FileManager.createFile(Document);
				fos = new FileOutputStream(file.getPath() + File.separator + filename);
				src.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				Log.d("FileUtil", "Success on savePhoto.");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e("FileUtil", "Error on savePhoto.");

			} finally {
				if (fos != null) {
					try {
						// The stream is flushed and closed in finally, so the file is closed even
						// when compress throws.
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static void savePhoto(Bitmap src, String deviceName, int channel) {
		if (src != null) {
			FileOutputStream fos = null;
			File file = null;
			try {

				// The path is built by hand as pictures/device/channel, the layout getPictures
				// reads. A null deviceName becomes the folder "null" here, unlike in
				// getRelativePath.
				String savePath = FileValues.createFileUseFor[0] + File.separator + deviceName
						+ File.separator + channel;
				// Two captures in the same second map to the same name, and the later one
				// overwrites the earlier.
				String filename = FileManager.getFileNameWithDate() + ".png";
				file = FileManager.createFile(savePath);// 自动建立文件
				fos = new FileOutputStream(file.getPath() + File.separator + filename);
				src.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				Log.d("FileUtil", "Success on savePhoto.");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e("FileUtil", "Error on savePhoto.");

			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns true only when thumbnails are enabled, the device manager is loaded, the device is
	 * known and the image is written. Each failed check returns false without touching disk.
	 */
	public static boolean saveTumbanail(Bitmap src, String deviceName, int channel, Context context) {
		if (!GlobalUtil.SaveThumbnail) {
			return false;
		}
		if (src != null) {
			FileOutputStream fos = null;
			File file = null;
			try {
				String savePath = FileValues.createFileUseFor[2];

				EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();

				if (!deviceMgr.isLoaded()) {
					return false;
				}

				EyeDeviceInfo device = deviceMgr.getDeviceInfo(deviceName);
				if (device == null) {
					return false;
				}

				// The UID is preferred as the file key, and the device name is used only when the
				// UID is empty. Because the name is fixed per device and channel, each save
				// replaces the previous thumbnail, e.g. "ABC(CH1).png".
				String uniqueName = device.getUID();
				if (uniqueName.equals("")) {
					uniqueName = device.getDeviceName();
				}

				String filename = uniqueName + "(CH" + channel + ")" + ".png";
				file = FileManager.createFile(savePath);
				fos = new FileOutputStream(file.getPath() + File.separator + filename);

				int width = src.getWidth();
				int height = src.getHeight();
				int newWidth = GlobalUtil.ThumbnailWidth;
				int newHeight = GlobalUtil.ThumbnailHeight;
				// Width and height are scaled separately to the fixed GlobalUtil size, so the
				// aspect ratio is not kept. For example, 640x480 to 160x120 gives 0.25 on both
				// axes, while 640x360 to 160x120 gives 0.25 and one third.
				float scaleWidth = ((float) newWidth / width);
				float scaleHeight = ((float) newHeight / height);
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				Bitmap newbm = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
				newbm.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				// Returning from inside try still runs finally, which flushes and closes the
				// stream.
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Opens in append mode, so repeated calls with the same name extend the file. Returns false on
	 * any exception, including a null byte array.
	 */
	public static boolean bytesToFile(byte[] bytes, String Document, String fileName, String fileType) {
		boolean result = true;
		try {
			File file = new File(FileManager.createFile(Document), fileName + fileType);
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.write(bytes, 0, bytes.length);
			fos.close();
			Log.d("FileUtil", "Success on bytesToFile.");
		} catch (Exception e) {
			Log.e("FileUtil", "Error on bytesToFile.");
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static boolean stringToFile(String bytes, String Document, String fileName, String fileType) {
		boolean result = true;
		try {

			// FileWriter is in append mode, and the File from createFile turns into its path
			// through string concatenation.
			FileWriter fw = new FileWriter(FileManager.createFile(Document) + File.separator + fileName + fileType, true);

			fw.write(bytes);
			fw.close();

			Log.d("FileUtil", "Success on stringToFile.");
		} catch (Exception e) {
			Log.e("FileUtil", "Error on stringToFile.");
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Returns a copy of arrays with index delectItem removed, or the same array unchanged when the
	 * index is out of range. For example, deleting index 1 from [a, b, c] copies a to slot 0,
	 * skips b, and shifts c to slot 1, giving [a, c].
	 */
	public static File[] deleteFiles(File[] arrays, int delectItem) {
		int len = arrays.length;
		File[] tempArrays = arrays;
		if (len <= 0 || delectItem > len - 1 || delectItem < 0) {
			return tempArrays;
		} else if (len == 1) {
			tempArrays = new File[0];
		} else if (len > 1) {
			tempArrays = new File[len - 1];
			for (int i = 0; i < len; i++) {
				if (i < delectItem) {
					tempArrays[i] = arrays[i];
				} else if (i > delectItem) {
					tempArrays[i - 1] = arrays[i];
				}
			}
		}
		return tempArrays;
	}

	/**
	 * 删除文件
	 * 
	 * @param deleteFile
	 * @return
	 */
	public static boolean deleteFile(File deleteFile) {
		boolean result = false;
		if (deleteFile != null) {
			try {
				File[] files = deleteFile.listFiles();
				if (files != null) { // 删除文件夹
					for (File temp : files) {
						FileManager.deleteFile(temp);
					}
					deleteFile.delete();
				} else if (isVideo(deleteFile)) {
					deleteMp4File(deleteFile);
				} else {
					deleteFile.delete();
				}
				result = true;
			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * Returns the ".nail" file that sits beside a video, or null when the extension is not a known
	 * video type. The file may not exist.
	 */
	public static File getVideoThumbnail(File videoFile) {
		String videoPath = videoFile.getAbsolutePath();
		String thumbnailPath = videoPathToThumbnailPath(videoPath);
		return thumbnailPath == null ? null : new File(thumbnailPath);
	}

	private static void deleteMp4File(File deleteFile) {
		String deleteVideoFilePath = deleteFile.getAbsolutePath();
		String deleteVideoThumbnailPath = videoPathToThumbnailPath(deleteVideoFilePath);
		File deleteThumbnailFile = new File(deleteVideoThumbnailPath);
		// The thumbnail is deleted before the video. A missing thumbnail makes delete() return
		// false without affecting the video delete.
		deleteThumbnailFile.delete();
		deleteFile.delete();
	}

	private static String videoPathToThumbnailPath(String videoPath) {
		String[] types = FileValues.videoArray;
		String thumbnailPath = null;
		for (String type : types) {
			if (videoPath.endsWith(type)) {
				// videoArray entries carry no dot (they are compared with the bare extension), so
				// "." is added here. For example, "2024_x.mp4" with entry "mp4" becomes
				// "2024_x.nail".
				thumbnailPath = videoPath.replace("." + type, ".nail");
				break;
			}
		}
		return thumbnailPath;
	}

	/**
	 * Renames the device folder in both the pictures and videos categories, then passes the rename
	 * on to Mp4Manager and EyeSourceMgr. Null names, or identical names, make it do nothing.
	 */
	public static void changeDeviceFileName(String oldName, String newName) {

		if (oldName != null && newName != null && !oldName.equals(newName)) {
			File[] imageFiles = FileManager.createFile(FileValues.createFileUseFor[0]).listFiles();
			if (imageFiles != null) {
				for (File imageFile : imageFiles) {
					// Only top-level entries whose name equals oldName exactly are renamed. The
					// result of renameTo is not checked.
					if (imageFile.getName().equals(oldName)) {
						String newFilePath = imageFile.getAbsolutePath().replace(oldName, newName);
						File newPath = new File(newFilePath);
						imageFile.renameTo(newPath);
					}
				}
			}
			File[] videoFiles = FileManager.createFile(FileValues.createFileUseFor[1]).listFiles();
			if (videoFiles != null) {
				for (File videoFile : videoFiles) {
					if (videoFile.getName().equals(oldName)) {
						String newFilePath = videoFile.getAbsolutePath().replace(oldName, newName);
						File newPath = new File(newFilePath);
						videoFile.renameTo(newPath);
					}
				}
			}

			Mp4Manager.changeDeviceName(oldName, newName);
			EyeSourceMgr.getInstance().changeDeviceName(oldName, newName);
		}

	}

	/**
	 * Check if this Stream is IFrame
	 * 
	 * @param frameBuf
	 *            the head of the StreamBuffer from net
	 */
	public static boolean isFrameI(byte[] frameBuf) {
		// Starting at all ones keeps the upper bytes nonzero until three real bytes have been
		// shifted in, so the start-code pattern cannot match early.
		int state = -1;
		boolean find = false;
		final int streamLen = frameBuf.length;
		for (int i = 0; i < streamLen; i++) {
			if ((state & 0xFFFFFF1F) == 0x00000105) {
				find = true;
				break;
			} else if ((state & 0xFFFFFF1F) == 0x00000101) {
				break;
			} else {
				state = (state << 8) | frameBuf[i];
			}
		}
		return find;
	}

	/**
	 * Queues a raw frame for one stream index, creating its list on first use, and stamps the
	 * arrival time that isNeed2Reconn measures from. index must lie within both FileValues arrays.
	 */
	public static void saveOneFrameWithoutDecode(byte[] oneFrame, int index) {
		if (FileValues.decodeFramesBuffer[index] == null) {
			FileValues.decodeFramesBuffer[index] = new LinkedList<byte[]>();
		}

		FileValues.decodeFramesBuffer[index].add(oneFrame);
		FileManager.resetLastSaveVideoDataTime(index);
	}

	/**
	 * Returns true at most once per MAX_RECONN_TIME of silence. A zero timestamp (never stamped)
	 * is only initialised, so the first call returns false. When the gap reaches the limit, the
	 * timestamp is reset to now, so the next true needs another full gap. Frames arriving through
	 * saveOneFrameWithoutDecode keep pushing the timestamp forward.
	 */
	public static boolean isNeed2Reconn(int index) {
		boolean result = false;
		long newTime = System.currentTimeMillis();

		if (FileValues.lastSaveVideoDataTimes[index] == 0) {
			FileValues.lastSaveVideoDataTimes[index] = newTime;
		} else {
			if (newTime - FileValues.lastSaveVideoDataTimes[index] >= FileValues.MAX_RECONN_TIME) {
				FileValues.lastSaveVideoDataTimes[index] = newTime;
				result = true;
			}
		}
		return result;
	}

	private static void resetLastSaveVideoDataTime(int index) {
		FileValues.lastSaveVideoDataTimes[index] = System.currentTimeMillis();
	}

	/**
	 * Empties the stream's queue but keeps the list object, so later frames reuse it. An index
	 * that never received a frame is ignored.
	 */
	public static void cleanSaveOneFrameWithouDecodeBuffer(int index) {
		if (FileValues.decodeFramesBuffer[index] != null) {
			FileValues.decodeFramesBuffer[index].clear();
		}
	}

	/**
	 * 获取文件大小
	 */
	public static String getFileSize(File file) {
		if (file == null) {
			return "0Kb";
		} else {
			long fileS = file.length();
			return FormetFileSize(fileS);
		}
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public static String FormetFileSize(long fileS) {

		DecimalFormat df = new DecimalFormat("#.00");

		String fileSizeString = "";

		if (fileS < 1024) {

			fileSizeString = df.format((double) fileS) + "B";

		} else if (fileS < 1048576) {

			fileSizeString = df.format((double) fileS / 1024) + "Kb";

		} else if (fileS < 1073741824) {

			fileSizeString = df.format((double) fileS / 1048576) + "M";

		} else {

			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

}

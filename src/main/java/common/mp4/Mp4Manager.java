package common.mp4;

/**
 * Holds no per-device state, so a device rename needs no work here.
 */
public class Mp4Manager {
	/**
	 * Told after FileManager renamed a device's folders. A recording in progress keeps writing
	 * through its open channel into the renamed folder, so there is nothing to re-point.
	 */
	public static void changeDeviceName(String oldName, String newName) {
	}
}

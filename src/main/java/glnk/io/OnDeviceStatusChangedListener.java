/*
 * Callback that is given a device's new status, keyed by gid.
 */
package glnk.io;

public interface OnDeviceStatusChangedListener {
	void onChanged(String gid, int status);
}

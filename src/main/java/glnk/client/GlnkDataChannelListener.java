/*
 * Callbacks through which a data channel reports connection progress, authorization, mode changes,
 * disconnection and throughput.
 */
package glnk.client;

public interface GlnkDataChannelListener {
	void onConnecting();

	void onConnected(int mode, String localIP, int localPort);

	void onAuthorized(int errcode);

	void onModeChanged(int mode, String oldIP, int oldPort);

	void onDisconnected(int errorCode);

	void onDataRate(int bytesPersecond);

	void onReConnecting();
}

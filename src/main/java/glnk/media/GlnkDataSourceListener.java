/*
 * Adds two IO control callbacks, which GlnkDataSource invokes directly, to the channel listener
 * events.
 */
package glnk.media;

import glnk.client.GlnkDataChannelListener;

public interface GlnkDataSourceListener extends GlnkDataChannelListener{
	
	public void onIOCtrl(int ioType, byte[] data);
	public void onIOCtrlByManu(byte[] data);
	
}

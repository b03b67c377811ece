package glnk.client;

/**
 * Gives subclasses outside the package the native context of a DataChannel.
 */
public class DataChannelProvider {
	/**
	 * Lives in glnk.client, so subclasses elsewhere reach the context through it.
	 */
	protected long provide(DataChannel channel) {
		return channel.getChannelContext();
	}
}

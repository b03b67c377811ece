/*
 * Exposes a GlnkCloud's native cloud handle to subclasses in other packages, since getCloudHandler
 * is package-private.
 */
package glnk.cloud;

public class CloudHandlerProvider {
	protected final long provide(GlnkCloud gcloud) {
		return gcloud.getCloudHandler();
	}
}

package glnk.io;

/**
 * Base of the classes that attach to the GlnkService native context.
 */
public class GlnkServiceProvider {
	/**
	 * user is not used. The context comes only from the service.
	 */
	protected long provide(int user, GlnkService service) {
		return service.getGlnkServiceL();
	}
}

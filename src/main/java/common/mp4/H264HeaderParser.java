package common.mp4;

/** Parser state for a recording's H.264 headers; Mp4Writer reads the SPS/PPS itself, so none is kept. */
public class H264HeaderParser {
	/**
	 * Nothing to reset here, since this class holds no header state.
	 */
	public void Clear() {
	}
}

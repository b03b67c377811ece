// Stand-in for the Umeng update SDK's update description (not available from Maven Central).
package com.umeng.update;

public class UpdateResponse {
	public final String version;

	UpdateResponse(String version) {
		this.version = version;
	}
}

package common.util;

import android.app.Application;

/** Looks resources up by name in the host app's package. */
public class MRes {
	private static Application sApp;

	public MRes(Application app) {
		// The field is static and set here, so id() needs one MRes built first.
		sApp = app;
	}

	public static int id(String type, String name) {
		return sApp.getResources().getIdentifier(name, type, sApp.getPackageName());
	}
}

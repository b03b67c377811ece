/*
 * Holds one shared static GlnkCloud reference that any code can read or assign.
 */
package com.sydefen.config;

import glnk.cloud.GlnkCloud;

public class Config {
	public static GlnkCloud gCloud;

}

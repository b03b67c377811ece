/*
 * Remote control commands: stop, four directions, zoom, focus, aperture steps, and Unknown.
 */
package com.sydefen.comm;

public enum EyeRemoteCommand {
	Unknown, Stop, DirectLeft, DirectRight, DirectUp, DirectDown, ZoomIn, ZoomOut, FocusInc, FocusDec, ApertureInc, ApertureDec
}

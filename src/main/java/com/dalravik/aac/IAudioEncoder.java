/*
 * Encoder contract: configure, encode raw buffers into returned byte arrays, then release.
 */
package com.dalravik.aac;

public interface IAudioEncoder {
	public void configure(String mimeType, int sampleRateInHz, int channels);
	public byte[] encode(byte[] buffer, int size);
	public void release();
}

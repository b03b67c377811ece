/*
 * Decoder contract: configure once, decode chunks into returned byte arrays, then release.
 */
package com.dalravik.aac;

public interface IAudioDecoder {
	public void configure(String mimeType, int sampleRateInHz, int channels);
	public byte[] decode(byte[] buffer, int offset, int size, long presentationTimeUs);
	public void release();
}

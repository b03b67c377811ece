// Stands for the faac AAC encoder wrapper: no faac here, so the encoder yields no bytes (as faac does while it buffers).
package com.sinaapp.bashell;

public class AacEncoder {
	public int inputSamples = 1024;

	public int AACEncoderOpen(int sampleRate, int channels) {
		return 0;
	}

	public byte[] AACEncoderEncode(int handle, byte[] pcm, int len) {
		return new byte[0];
	}

	public void AACEncoderClose(int handle) {
	}
}

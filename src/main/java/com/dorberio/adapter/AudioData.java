package com.dorberio.adapter;

/** One encoded audio frame from the device. */
public class AudioData {
	private final byte[] frameData;

	public AudioData(byte[] frameData) {
		// The array is stored as given and not copied.
		this.frameData = frameData;
	}

	public byte[] getFrameData() {
		return frameData;
	}
}

package com.dorberio.adapter;

/** One encoded video frame from the device. */
public class EyeFrameData {
	public enum FrameType {
		FrameI, FrameP
	}

	private final FrameType type;
	private final byte[] frameData;
	/**
	 * Stays 0 when built with the two-argument constructor.
	 */
	private byte channelId;

	public EyeFrameData(FrameType type, byte[] frameData) {
		this.type = type;
		this.frameData = frameData;
	}

	public EyeFrameData(FrameType type, byte[] frameData, byte channelId) {
		this(type, frameData);
		this.channelId = channelId;
	}

	public FrameType getType() {
		return type;
	}

	public byte[] getFrameData() {
		return frameData;
	}

	/**
	 * FrameI and FrameP are the only two types.
	 */
	public boolean isFrameI() {
		return type == FrameType.FrameI;
	}
}

/*
 * Static wrappers around a native G.726 codec, loaded from the g726Code_sample library when the
 * class is first used; encode and decode pass straight through to native code.
 */
package com.g726;

public class endecode {
	private static boolean hasInit1 = false;
	private static boolean hasInit2 = false;
	/**
	 * The native init runs only on the first call, and the flag is set whatever it returns; later
	 * calls return 1 and ignore a new bit_rate. init2 keeps its own separate flag.
	 */
	public static long g726Init(int bit_rate) {
		if (!hasInit1) {
			int result = init(bit_rate);
			hasInit1 = true;
			return result;
		} else {
			return 1;
		}
	}

	public static long g726Init2(int bit_rate) {
		if (!hasInit2) {
			int result = init2(bit_rate);
			hasInit2 = true;
			return result;
		} else {
			return 1;
		}
	}

	public static int g726Encode(byte[] g726_data, short[] amp, int len) {
		return encode(g726_data, amp, len);
	}

	public static int g726Encode2(byte[] g726_data, byte[] amp, int len) {
		return encode2(g726_data, amp, len);
	}

	public static int g726Decode(short[] amp, byte[] g726_data, int g726_bytes) {
		return decode(amp, g726_data, g726_bytes);
	}

	private native static int init(int bit_rate);
	private native static int init2(int bit_rate);
	private native static int encode(byte[] g726_data, short[] amp, int len);
	private native static int encode2(byte[] g726_data, byte[] amp, int len);
	private native static int decode(short[] amp, byte[] g726_data, int g726_bytes);
	static {
		System.loadLibrary("g726Code_sample");
	}
}

// Stands for speexjni's Speex decoder: no Speex here, so decode gives null, which callers skip.
package com.purplefrog.speexjni;

public class SpeexDecoder {
	public static void init(FrequencyBand band) {
	}

	public static short[] decode(byte[] frame) {
		return null;
	}
}

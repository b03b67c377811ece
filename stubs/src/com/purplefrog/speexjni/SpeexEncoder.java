// Stands for speexjni's Speex encoder: no Speex here, so encode gives null and nothing is sent.
package com.purplefrog.speexjni;

public class SpeexEncoder {
	public static void init(FrequencyBand band, int quality) {
	}

	public static byte[] encode(short[] pcm) {
		return null;
	}
}

/*
 * Adapts the AacEncoder library to IAudioEncoder: configure opens an encoder handle, encode passes
 * each PCM block through that handle, and release closes it, so configure must run first.
 */
package com.dalravik.aac;

import android.util.Log;

import com.sinaapp.bashell.AacEncoder;

public class AACAudioEncoder implements IAudioEncoder {
	static final String TAG="AACAudioEncoder"; 
	private AacEncoder aacEncoder;
	private int hAac;
	private int bufferSize;
	
	public void configure(String mimeType, int sampleRateInHz, int channels){
		aacEncoder = new AacEncoder();
		// The channels argument is not used; the encoder is always opened for one channel.
		hAac = aacEncoder.AACEncoderOpen(sampleRateInHz, 1);
		// Bytes per input block at 16 bits per sample, e.g. 1024 samples give 2048 bytes.
		bufferSize = aacEncoder.inputSamples * 16/8;
		Log.d(TAG, " hAac " + hAac + " paramInt1 " + sampleRateInHz + " bufferSize " + bufferSize);

	}

	public byte[] encode(byte[] buffer, int size) {
		Log.v(TAG, " hAac " + hAac);
		Log.v("faac", "encode: readBuffer length " + buffer.length + " readSize " + size);
		byte[] ret = aacEncoder.AACEncoderEncode(hAac, buffer, size);
		Log.v("faac", "ret:" + ret.length);
		return ret;
	}

	public void release() {
		if (aacEncoder != null) {
			aacEncoder.AACEncoderClose(hAac);
			aacEncoder = null;
		}
	}

}

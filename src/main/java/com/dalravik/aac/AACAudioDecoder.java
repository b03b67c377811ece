package com.dalravik.aac;

import android.media.AudioTrack;
import android.util.Log;

import com.teldezo.utils.DecodeAAC;

import java.util.Arrays;

public class AACAudioDecoder implements IAudioDecoder{
	static final String TAG= "AACAudioDecoder";
	int mGap = 150;
	AudioTrack audioTrack;
	byte[] audioPcmBuffer;

	@Override
	public void configure(String fileName, int sampleRate, int channel) {
		
		// Closes any earlier native session first, so calling configure twice does not leave one
		// open.
		release();

		int pcmRate = sampleRate * 2;
		try {
			// The output buffer is a fixed 8192 bytes, and every decode writes into this same
			// array.
			audioPcmBuffer = new byte[8192];
			
			DecodeAAC.nOpen();
		} catch (Exception e) {
			Log.e(TAG, "configure", e);
			audioTrack = null;
		}
		
	}

	@Override
	public byte[] decode(byte[] buffer, int offset, int size, long presentationTimeUs) {

		int len = DecodeAAC.nDecode(buffer, size, audioPcmBuffer);
		// Returns only the bytes this decode wrote, copied out of the shared buffer.
		return Arrays.copyOf(audioPcmBuffer, len);
	}
	
	// Clean up and releases all resources used by this decoder instance.
	@Override
	public void release() {
		audioPcmBuffer = null;
		
		DecodeAAC.nClose();
	}


}

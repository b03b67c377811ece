/*
 * Java side of a native speexdsp echo canceller: the constructor loads the library, init sets
 * frame size, filter length and sample rate, and release shuts it down. echo turns little-endian
 * 16-bit PCM bytes into shorts, runs the played and recorded frames through the native routine,
 * and packs its output back into bytes.
 */
package com.example.Speexdsp;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeexdspActivity {
    
    private final String TAG = "SpeexdspActivity";
    private final boolean DEBUG = true;
    
    native public int ExitSpeexDsp();
    native public int InitSpeexDsp(int FrameSize,int FilterLength,int SampleRate);
    native public int SpeexDspAEC(short[] echo_frame, short[] noise_frame,short[] out);
    
    public SpeexdspActivity(){
        if (DEBUG)
            Log.d(TAG, "SpeexdspActivity init and load");
        load();

    }
    
    private void load() {
        try {
            // A load failure is only printed, so it surfaces later when a native method is first
            // called.
            System.loadLibrary("speexdsp");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public void release() {
        ExitSpeexDsp();
    }
    
    public int init(int FrameSize,int FilterLength,int SampleRate){
        return InitSpeexDsp(FrameSize,FilterLength,SampleRate);
    }
    
    public byte[] echo(byte[] play_bytes, byte[] record_bytes) {
            // Null or empty input on either side returns null without calling native code.
            if ((play_bytes == null) || (play_bytes.length == 0)|| (record_bytes == null) || (record_bytes.length == 0)) {
                return null;
            }
            
            ByteBuffer byteBuffer;
            // Two bytes per sample, so an odd trailing byte is dropped, e.g. 321 bytes give 160
            // shorts.
            short[] shortPlayBuffer = new short[play_bytes.length / 2];
            short[] shortRecordBuffer = new short[record_bytes.length / 2];
            short[] shortoutBuffer = new short[play_bytes.length / 2];

            byteBuffer = ByteBuffer.wrap(play_bytes).order(ByteOrder.LITTLE_ENDIAN);

            byteBuffer.asShortBuffer().get(shortPlayBuffer);
            
            byteBuffer = ByteBuffer.wrap(record_bytes).order(ByteOrder.LITTLE_ENDIAN);
            
            byteBuffer.asShortBuffer().get(shortRecordBuffer);
            
            SpeexDspAEC(shortPlayBuffer,shortRecordBuffer,shortoutBuffer);
            
            byte[] out_bytes;
            // The output has the same length in bytes as the played frame.
            out_bytes = new byte[play_bytes.length ];
            
            ByteBuffer outBuffer = ByteBuffer.wrap(out_bytes).order(ByteOrder.LITTLE_ENDIAN);
            outBuffer.asShortBuffer().put(shortoutBuffer);
            
            

            return out_bytes;
}

}

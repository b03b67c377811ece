/*
 * Java handle for a native echo canceller: the constructor registers a weak reference to itself
 * with native code, init configures it, echo processes one record/play pair and release frees it.
 */
package com.zenratro.audioprocessing;

import java.lang.ref.WeakReference;

public class Speexdsp {

    /**
     * No Java code here assigns this field.
     */
    private long mNativeInJavaObj;

    public Speexdsp() {
        native_setup(new WeakReference<Speexdsp>(this));
    }

    public void release() {
        native_release();
    }

    public int init(int frameSize, int filterLength, int sampleRate) {
        return native_init(frameSize, filterLength, sampleRate);
    }

    public byte[] echo(final byte[] rec, final byte[] play) {
        // Empty inputs return null before any native call is made.
        if (rec == null || rec.length == 0 || play == null || play.length == 0) {
            return null;
        }
        return native_echo(rec, play);
    }

    private final native int native_setup(Object weak_this);

    private final native void native_release();

    private final native int native_init(int frameSize, int filterLength, int sampleRate);

    private final native byte[] native_echo(final byte[] rec, final byte[] play);
}

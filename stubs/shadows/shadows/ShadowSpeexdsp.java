// Stands for the speexdsp echo canceller behind com.zenratro.audioprocessing.Speexdsp: the recorded bytes pass through unchanged.
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.zenratro.audioprocessing.Speexdsp;

@Implements(Speexdsp.class)
public class ShadowSpeexdsp {
	@Implementation
	protected int native_setup(Object weak_this) {
		return 0;
	}

	@Implementation
	protected void native_release() {
	}

	@Implementation
	protected int native_init(int frameSize, int filterLength, int sampleRate) {
		return 0;
	}

	@Implementation
	protected byte[] native_echo(byte[] rec, byte[] play) {
		return rec.clone();
	}
}
